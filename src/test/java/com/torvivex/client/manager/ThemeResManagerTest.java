package com.torvivex.client.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.torvivex.client.listener.ThemeResLoader;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ThemeResManagerTest {

	private Context context;

	private void write(String name, String text) throws IOException {
		File file = new File(context.getFilesDir(), "theme/green/" + name);
		file.getParentFile().mkdirs();
		FileWriter writer = new FileWriter(file);
		writer.write(text);
		writer.close();
	}

	@Before
	@After
	public void forgetTheme() {
		// the loaders are singletons of the app process: each test starts with a fresh one
		ThemeLoader._instance = null;
		ThemeResManager._instance = null;
	}

	@Test
	public void fileThemeGivesItsColorsAndStateLists() throws IOException {
		context = RuntimeEnvironment.getApplication();
		write("colors.xml", "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n"
				+ "<color name=\"titlebar_back\">#ff2e8b57</color>\n<color name=\"barbut_pressed\">#80206040</color>\n</resources>\n");
		write("barbut_selector.xml", "<selector xmlns:android=\"http://schemas.android.com/apk/res/android\">\n"
				+ "<item android:state_pressed=\"true\" android:drawable=\"@color/barbut_pressed\"/>\n"
				+ "<item android:state_pressed=\"false\" android:drawable=\"@color/titlebar_back\"/>\n</selector>\n");
		write("tab_selector.xml", "<selector xmlns:android=\"http://schemas.android.com/apk/res/android\">\n"
				+ "<item android:state_pressed=\"true\" android:drawable=\"@color/barbut_pressed\"/>\n"
				+ "<item android:drawable=\"@color/titlebar_back\"/>\n</selector>\n");

		ThemeLoader.getInstance(context).switchTheme(context, ThemeLoader.THEME_TYPE_FILE, "green");
		forgetTheme();
		ThemeResManager manager = ThemeResManager.getInstance(context);

		assertEquals(0xff2e8b57, manager.getColor(context, "titlebar_back"));
		Drawable button = manager.getDrawable(context, "barbut_selector");
		button.setState(new int[] { android.R.attr.state_pressed });
		assertEquals(0x80206040, ((ColorDrawable) button.getCurrent()).getColor());
		button.setState(new int[] {});
		assertEquals(0xff2e8b57, ((ColorDrawable) button.getCurrent()).getColor());
		// an item with no state is the normal one
		Drawable tab = manager.getDrawable(context, "tab_selector");
		tab.setState(new int[] {});
		assertEquals(0xff2e8b57, ((ColorDrawable) tab.getCurrent()).getColor());
		// neither the theme's state list nor the app's own (left_block_selector) gives a bitmap
		assertNull(manager.getBitmap(context, "barbut_selector", Bitmap.Config.ARGB_8888));
		assertNull(manager.getBitmap(context, "left_block_selector", Bitmap.Config.ARGB_8888));
	}

	@Test
	public void apkThemeGivesTheColorsOfItsOwnPackage() {
		context = RuntimeEnvironment.getApplication();
		ThemeResLoader framework = ThemeResManager.ThemeResLoaderFactory.createThemeResLoader(ThemeLoader.THEME_TYPE_APK, "android");
		assertEquals(context.getResources().getColor(android.R.color.holo_blue_light), framework.getColor(context, "holo_blue_light"));
	}
}
