package com.torvivex.client.view;

import android.app.Dialog;
import android.content.Context;

/**
 * 使用自定义主题的Dialog
 */
public class MyDialog extends Dialog {

	public MyDialog(Context context, int theme) {
		super(context, theme);
	}
}
