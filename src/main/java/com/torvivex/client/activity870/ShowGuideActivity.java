/*
 * Shows the guide screen by creating a GuideView for this activity and setting it up with the
 * "showguide" key.
 */
package com.torvivex.client.activity870;

import android.os.Bundle;

import com.torvivex.client.view.GuideView;

public class ShowGuideActivity extends BaseActivity{
	GuideView guideView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		guideView = new GuideView(this);
		guideView.setView("showguide");
	}
}
