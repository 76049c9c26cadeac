package com.torvivex.client.activity870;

import android.os.Bundle;
import android.widget.LinearLayout;

import com.torvivex.client.view.MyTrackThreadView;

/**
 * 我的足迹activity
 */
public class MyTrackActivity extends BaseActivity {

	private MyTrackThreadView myTrackView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		LinearLayout mainView = (LinearLayout) findViewById(R.id.main_view);

		myTrackView = new MyTrackThreadView();
		myTrackView.initView(this, mainView);
		myTrackView.setView();
	}
}
