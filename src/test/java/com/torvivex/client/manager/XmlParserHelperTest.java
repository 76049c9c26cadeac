package com.torvivex.client.manager;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class XmlParserHelperTest {

	private static String write(String name, String text) throws IOException {
		File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
		FileWriter writer = new FileWriter(file);
		writer.write(text);
		writer.close();
		return file.getPath();
	}

	@Test
	public void themeFolderColorsAndStateListsAreRead() throws IOException {
		HashMap<String, Integer> colors = new HashMap<String, Integer>();
		XmlParserHelper.parserColorFile(write("colors.xml", "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n"
				+ "<color name=\"titlebar_back\">#ff123456</color>\n<color name=\"titlebar_title_text\">#80ffffff</color>\n</resources>\n"), colors);
		assertEquals(Integer.valueOf(0xff123456), colors.get("titlebar_back"));
		assertEquals(Integer.valueOf(0x80ffffff), colors.get("titlebar_title_text"));

		ArrayList<HashMap<String, String>> items = XmlParserHelper.parserStateListDrawableFile(write("barbut_selector.xml",
				"<selector xmlns:android=\"http://schemas.android.com/apk/res/android\">\n"
				+ "<item android:state_pressed=\"true\" android:drawable=\"@color/titlebar_back\"/>\n"
				+ "<item android:state_pressed=\"false\" android:drawable=\"@drawable/bg\"/>\n</selector>\n"));
		assertEquals(2, items.size());
		assertEquals("true", items.get(0).get("android:state_pressed"));
		assertEquals("@color/titlebar_back", items.get(0).get("android:drawable"));
		assertEquals("@drawable/bg", items.get(1).get("android:drawable"));
	}
}
