package com.torvivex.client.activity870;

import android.app.Activity;
import android.app.ProgressDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

/**
 * Activity基类：返回按钮、提示信息、进度框和页面切换
 */
public class BaseActivity extends Activity implements View.OnClickListener {
	protected ImageView leftBtn;
	private ProgressDialog pd;

	/**
	 * 左边的按钮：返回
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_left) {
			finish();
			onBackTransition();
		}
	}

	protected void showToastShort(int resId) {
		Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
	}

	protected void showToastLong(int resId) {
		Toast.makeText(this, resId, Toast.LENGTH_LONG).show();
	}

	protected void showToastLong(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
	}

	protected void showProgress() {
		if (pd == null) {
			pd = new ProgressDialog(this);
			pd.setMessage(getString(R.string.load_ing));
		}
		pd.show();
	}

	protected void dismissProgress() {
		if (pd != null && pd.isShowing()) {
			pd.dismiss();
		}
	}

	protected void onGoTransition() {
		overridePendingTransition(R.anim.activity_left_in, R.anim.activity_left_out);
	}

	protected void onBackTransition() {
		overridePendingTransition(R.anim.activity_right_in, R.anim.activity_right_out);
	}
}
