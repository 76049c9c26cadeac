package com.torvivex.client.activity870;

import android.os.Bundle;
import android.widget.LinearLayout;

import com.torvivex.client.view.SetUpView;

/**
 * 设置activity
 */
public class SetActivity extends BaseActivity {

	private SetUpView setUpView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		LinearLayout mainView = (LinearLayout) findViewById(R.id.main_view);

		setUpView = new SetUpView();
		setUpView.initView(this, mainView);
		setUpView.setView();
	}
}
