/*
 * Static helpers that store one typed value in a named private preferences file and read it back
 * by a requested class. setData picks the editor method from the value's runtime type and commits
 * at once. getData picks the getter from the class argument and returns an empty string, false or
 * zero when the key is absent.
 */
package com.torvivex.client.manager;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesManager {
	
	public final static String APP_HEIGHT = "app_height";
	
	@SuppressWarnings("deprecation")
	public static boolean setData(Context context, String spName, String key, Object value){
		
		SharedPreferences sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		
		if( value instanceof String ){
			editor.putString(key, (String)value);
		}else if( value instanceof Boolean ){
			editor.putBoolean(key, (Boolean)value);
		}else if( value instanceof Float ){
			editor.putFloat(key, (Float)value);
		}else if( value instanceof Integer ){
			editor.putInt(key, (Integer)value);
		}else if( value instanceof Long ){
			editor.putLong(key, (Long)value);
		}else{
			// Any other type, including a null value, is rejected before anything is written.
			throw new IllegalArgumentException("error value type");
		}
		
		// commit writes synchronously and returns whether the write succeeded.
		return editor.commit();
	}
	
	@SuppressWarnings("deprecation")
	public static Object getData(Context context, String spName, String key, Class<?> valueClass){
		// Stays null when valueClass is none of the five supported classes. It also stays null
		// when the stored value has a different type, because the ClassCastException from the
		// getter is swallowed.
		Object value = null;
		try{
			SharedPreferences sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
					
			if( valueClass.equals(String.class) ){
				value = sp.getString(key, "");
			}else if( valueClass.equals(Boolean.class) ){
				value = sp.getBoolean(key, false);
			}else if( valueClass.equals(Float.class) ){
				value = sp.getFloat(key, 0f);
			}else if( valueClass.equals(Integer.class) ){
				value = sp.getInt(key, 0);
			}else if( valueClass.equals(Long.class) ){
				value = sp.getLong(key, 0);
			}
		}catch(ClassCastException e){
			
		}
		
		return value;
		
	}

}
