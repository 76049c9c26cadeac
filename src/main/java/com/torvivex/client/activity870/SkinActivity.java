/*
 * Inflates the skin layout, finds its container and root views, and passes both to a SkinGridView
 * that drives the screen; the activity keeps no reference to it.
 */
package com.torvivex.client.activity870;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.torvivex.client.view.SkinGridView;

public class SkinActivity extends BaseActivity{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.skin_activity);
		LinearLayout skinView=(LinearLayout) findViewById(R.id.skin_main_view);
		View main=findViewById(R.id.main);
		SkinGridView skinGridView=new SkinGridView();
		skinGridView.initView(this,skinView,main);
	}
	
}
