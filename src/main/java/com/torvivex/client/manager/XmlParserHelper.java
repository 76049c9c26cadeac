/*
 * Reads XML files with a pull parser in two ways: one fills a caller's map with color values, and
 * the other collects the attributes of each item element into a list of maps. For colors, each
 * <color> element's first attribute value becomes the key and its parsed text becomes the value.
 * The path-based overload opens the file, reads it as UTF-8 and delegates to the parser-based
 * overload, always closing the stream afterwards. The drawable reader walks the whole document
 * itself and returns null instead of partial results when anything fails.
 */
package com.torvivex.client.manager;

import android.graphics.Color;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class XmlParserHelper {
	/**
	 * Tag names are compared with equals against getName, so matching is case-sensitive.
	 */
	static String COLOR_TAG = "color";
	static String ITEM_TAG = "item";

	/**
	 * 解析drawable color xml
	 * 
	 * @param parser
	 * @param mResTagMap
	 */
	public static boolean parserColorFile(XmlPullParser parser, HashMap<String, Integer> mResTagMap) {
		// With a null argument the map is left untouched and nothing is parsed.
		if (parser == null || mResTagMap == null) {
			return false;
		}
		try {
			int type = parser.getEventType();
			while (type != XmlPullParser.END_DOCUMENT) {
				// getName is only meaningful at START_TAG; for other events the equals check below
				// simply fails.
				String localName = parser.getName();
				if (type == XmlPullParser.START_TAG) {
					if (COLOR_TAG.equals(localName)) {
						// The key is the first attribute's value whatever its name, so <color
						// name="bg">#FF0000</color> stores "bg" -> 0xFFFF0000; a later color with
						// the same key overwrites the earlier one.
						String name = parser.getAttributeValue(0);
						// nextText leaves the parser on the element's END_TAG, so the next() below
						// moves past the whole element.
						String val = parser.nextText();
						if (val != null && val.length() > 0) {
							System.out.println("#######name:" + name + " val:" + val);
							// Color.parseColor throws IllegalArgumentException on malformed text,
							// which none of the catches below handle, so it reaches the caller.
							mResTagMap.put(name, Color.parseColor(val));
						}
					}
				}
				type = parser.next();
			}
			// True even when no color element was found; entries added before a failure stay in
			// the map.
			return true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Returns false when the path is null, the file is missing, or anything throws, including the
	 * color parse.
	 */
	public static boolean parserColorFile(String filePath, HashMap<String, Integer> mResTagMap) {
		boolean isSuc = false;
		if (filePath != null) {
			File file = new File(filePath);
			if (file.exists()) {
				InputStream is = null;
				try {
					is = new FileInputStream(file);
					XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
					XmlPullParser parser = factory.newPullParser();
					parser.setInput(is, "utf-8");
					isSuc = parserColorFile(parser, mResTagMap);
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (is != null) {
						try {
							is.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
		return isSuc;
	}

	public static ArrayList<HashMap<String, String>> parserStateListDrawableFile(String filePath) {
		ArrayList<HashMap<String, String>> resultMap = null;
		File file = new File(filePath);
		if (!file.exists()) {
			return null;
		}
		resultMap = new ArrayList<HashMap<String, String>>();
		InputStream is = null;
		try {
			is = new FileInputStream(file);
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser parser = factory.newPullParser();
			parser.setInput(is, "utf-8");
			int type = parser.getEventType();
			while (type != XmlPullParser.END_DOCUMENT) {
				String localName = parser.getName();
				if (type == XmlPullParser.START_TAG) {
					if (ITEM_TAG.equals(localName)) {
						// Attributes with empty values are dropped, so <item state_pressed="true"
						// drawable=""/> yields {state_pressed=true}.
						int count = parser.getAttributeCount();
						HashMap<String, String> titem = new HashMap<String, String>();
						for (int i = 0; i < count; i++) {
							String name = parser.getAttributeName(i);
							String val = parser.getAttributeValue(i);
							if (val != null && val.length() > 0) {
								titem.put(name, val);
								System.out.println("#######name:" + name + " val:" + val);
							}
						}
						// Every item is added in document order, even if its map ends up empty.
						resultMap.add(titem);
					}
				}
				type = parser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure discards the items collected so far.
			resultMap = null;
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return resultMap;
	}

}
