package com.torvivex.client.activity870;

import android.os.Bundle;
import android.widget.LinearLayout;

import com.torvivex.client.view.SearchView;

/**
 * 搜索activity
 */
public class SearchActivity extends BaseActivity {

	private SearchView searchView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		LinearLayout mainView = (LinearLayout) findViewById(R.id.main_view);
		findViewById(R.id.btn_left).setOnClickListener(this);

		searchView = new SearchView();
		searchView.initView(this, mainView);
		searchView.setView();
	}
}
