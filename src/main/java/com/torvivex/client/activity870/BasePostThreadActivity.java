package com.torvivex.client.activity870;

import android.view.KeyEvent;

/**
 * 发帖、回复的基类：返回键交给界面处理（发送中提示、放弃编辑确认）
 */
public abstract class BasePostThreadActivity extends BaseActivity {

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onKeyCodeBackDown();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 按下返回键，由界面决定是否关闭
	 */
	protected abstract boolean onKeyCodeBackDown();
}
