package com.torvivex.client.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;

import com.torvivex.client.activity870.MainActivity;
import com.torvivex.client.activity870.R;
import com.torvivex.client.adapter.Torvivex_lib_GuidePagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页：首次访问看完进入首页，从设置进入("showguide")看完返回设置
 */
public class GuideView extends BaseView {

	private String mode;

	public GuideView(Context context) {
		super.initView(context);
	}

	public void setView(String mode) {
		this.mode = mode;
		mActivity.setContentView(R.layout.torvivex_lib_guide);
		LayoutInflater inflater = LayoutInflater.from(mContext);
		List<View> pages = new ArrayList<View>();
		pages.add(inflater.inflate(R.layout.torvivex_lib_guide_1, null));
		pages.add(inflater.inflate(R.layout.torvivex_lib_guide_2, null));
		View lastPage = inflater.inflate(R.layout.torvivex_lib_guide_3, null);
		lastPage.setOnClickListener(this);
		pages.add(lastPage);
		ViewPager guidePager = (ViewPager) mActivity.findViewById(R.id.guide_pager);
		guidePager.setAdapter(new Torvivex_lib_GuidePagerAdapter(pages));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.guide_view_3) {
			if ("showguide".equals(mode)) {
				onBackPressed();
			} else {
				onStartActivity(mContext, MainActivity.class);
			}
		}
	}
}
