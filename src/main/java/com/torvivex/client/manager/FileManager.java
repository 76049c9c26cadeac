/*
 * Builds absolute path strings for the app's folders on external storage and in the system data
 * directory by joining a storage root, Global.TORVIVEX_PATH with the configured uid appended, a
 * directory name and a file name.
 */
package com.torvivex.client.manager;

import android.os.Environment;

import com.torvivex.client.config.Global;
import com.torvivex.client.config.TorvivexConfig;

public class FileManager {

	public static String getSDCardPath(){
		return Environment.getExternalStorageDirectory().toString();
	}
	
	public static String getDataDirPath(){
		return Environment.getDataDirectory().toString();
	}
	
	public static String getTorvivexBaseDirPath(){
		return Global.TORVIVEX_PATH + TorvivexConfig.getUid();
	}
	
	public static String getTorvivexSDDirPath(String dirName){
		// Nothing is inserted between the root, base path and dirName, so any separators must
		// already be in Global.TORVIVEX_PATH and dirName.
		return getSDCardPath() + getTorvivexBaseDirPath() + dirName;
	}
	
	public static String getTorvivexDataDirPath(String dirName){
		return getDataDirPath() + getTorvivexBaseDirPath() + dirName;
	}
	
	public static String getTorvivexSDFilePath(String dirName, String fileName){
		// A "/" is added only between the directory and the file name.
		return getTorvivexSDDirPath(dirName) + "/" + fileName;
	}
	
	public static String getTorvivexDataFilePath(String dirName, String fileName){
		return getTorvivexDataDirPath(dirName) + "/" + fileName;
	}

}
