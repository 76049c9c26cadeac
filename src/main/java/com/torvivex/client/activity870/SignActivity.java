/*
 * Creates a SignView, binds it to this activity and has it load its data through getInfo. Results
 * from activities it launches are passed back to it before the base class sees them.
 */
package com.torvivex.client.activity870;

import android.content.Intent;
import android.os.Bundle;

import com.torvivex.client.view.SignView;

public class SignActivity extends BaseActivity {
	
    private SignView signGridView;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	signGridView = new SignView();
    	signGridView.initView(this);
        signGridView.getInfo();
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		signGridView.onViewResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}
}
