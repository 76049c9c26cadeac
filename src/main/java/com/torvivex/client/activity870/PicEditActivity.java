/*
 * Drives the picture editing screen through a PicEditView: onCreate picks a start mode from the
 * "action" extra, state is saved and restored through the view, and activity results and the back
 * key are routed to it.
 */
package com.torvivex.client.activity870;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.torvivex.client.view.PicEditView;

/**
 * 图片编辑页面：包括添加图片，修改图片（旋转，删除等功能）
 * 
 */
public class PicEditActivity extends BaseActivity {

	private PicEditView picEditView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		picEditView = new PicEditView();
		picEditView.getView(this);

		Intent i = getIntent();
		String action = i.getStringExtra("action");
		// A recreated activity restores the view from saved state instead of repeating the start
		// action, so taking or opening a photo is not started again.
		if (savedInstanceState != null) {
			picEditView.onRestoreInstanceState(savedInstanceState);
		} else {
			/* 拍照并预览结果 */
			if ("takePic".equals(action)) {
				String picFilePath = i.getStringExtra("picFilePath");
				String picTmpFilePath = i.getStringExtra("picTmpFilePath");
				picEditView.initView(picFilePath, picTmpFilePath);
				picEditView.takePic();
			} else if ("openPho".equals(action)) {//打开手机照片 并预览结果
				String picFilePath = i.getStringExtra("picFilePath");
				picEditView.initView(picFilePath, null);
				picEditView.openPho();
			} else if ("editPho".equals(action)) {
				picEditView.initView(i.getStringExtra("picPath"));
				picEditView.setImgDesc(i.getStringExtra("imgDesc"));
				picEditView.setView();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		picEditView.onViewResult(requestCode, resultCode, data);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		picEditView.onSaveInstanceState(outState);
		super.onSaveInstanceState(outState);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		// Back is always consumed here and handled by the view, so the default back behaviour
		// never runs.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			picEditView.onBack(); 
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.gc();
	}
}
