/*
 * Screen for editing one picture before it is attached, either fresh from the camera or gallery or
 * already saved at picFilePath. The camera and gallery paths hand the chosen image to
 * AddPicService, which reports back through handler; loading, rotating and saving go through
 * PicEditService, which reports back through mHandler. Each rotation is counted in degree, and the
 * complete button either returns the untouched path or writes the rotated bitmap first. getView
 * must run before either initView or setImgDesc, because those use the views it looks up.
 */
package com.torvivex.client.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torvivex.client.activity870.ImgDescActivity;
import com.torvivex.client.activity870.R;
import com.torvivex.client.config.Global;
import com.torvivex.client.image.display.BitmapDisplayer;
import com.torvivex.client.image.display.FadeInBitmapDisplayer;
import com.torvivex.client.manager.ThemeResManager;
import com.torvivex.client.service.AddPicService;
import com.torvivex.client.service.PicEditService;

import java.io.File;

public class PicEditView extends BaseView {

	/**
	 * Bitmap shown in pic and passed to each rotation; every rotation result replaces it, and myGc
	 * recycles it.
	 */
	private Bitmap rBmp = null;

	private Button left_rotate;
	private Button right_rotate;
	private TextView complete;
	private View pic_edit_layout;
	private Button del_pic;
	/**
	 * Running rotation total, minus 90 per left turn and plus 90 per right turn, so a left turn
	 * then a right turn gives 0.
	 */
	private float degree = 0;
	/**
	 * Blocks a second rotate or complete while one is running; message 5 or 4098 on mHandler
	 * clears it.
	 */
	private boolean isRotating = false;

	private ProgressBar loading;
	private ImageView pic;

	/**
	 * The camera writes its full-size output to this file, and onBack2 deletes it.
	 */
	protected String picTmpFilePath = null;
	protected String picFilePath = null;

	/**
	 * Saved with the instance state so that onRestoreInstanceState can replay the camera result
	 * after the activity is recreated.
	 */
	protected boolean isTakePicture = false;

	private BitmapDisplayer bmpDisplay = new FadeInBitmapDisplayer(500);

	/**
	 * True only in the flow that edits an existing picture; then onBack keeps the file and the
	 * delete button is shown.
	 */
	protected boolean needThumb = false;
	
	protected String imgDesc = null;
	
	private TextView text_desc_tv;
	private Button location;
	private Button text_description;
	
	public void getView(Context context) {
		super.initView(context);
		mActivity.setContentView(R.layout.pic_edit);

		pic_edit_layout = mActivity.findViewById(R.id.pic_edit_layout);
		leftBtn = (ImageView) mActivity.findViewById(R.id.btn_left);
		complete = (TextView) mActivity.findViewById(R.id.complete);
		text_desc_tv=(TextView)mActivity.findViewById(R.id.text_desc_tv);
		right_rotate = (Button) mActivity.findViewById(R.id.right_rotate);
		left_rotate = (Button) mActivity.findViewById(R.id.left_rotate);
		del_pic = (Button) mActivity.findViewById(R.id.del_pic);
		text_description =(Button)mActivity.findViewById(R.id.text_description);
		location=(Button)mActivity.findViewById(R.id.location);
		
		text_description.setOnClickListener(this);
		location.setOnClickListener(this);
		
		leftBtn.setOnClickListener(this);
		complete.setOnClickListener(this);
		right_rotate.setOnClickListener(this);
		left_rotate.setOnClickListener(this);
		del_pic.setOnClickListener(this);

		// Rotate and complete stay hidden until a bitmap arrives through message 8196 or 4.
		left_rotate.setVisibility(View.GONE);
		right_rotate.setVisibility(View.GONE);
		complete.setVisibility(View.GONE);

		pic = (ImageView) mActivity.findViewById(R.id.pic);
		loading = (ProgressBar) mActivity.findViewById(R.id.loading);

		titleBar = mActivity.findViewById(R.id.title_bar);
		ThemeResManager.getInstance(mContext).getThemeLoader().addThemeSwitchListener(this);
		switchTheme();
	}
	
	@Override
	public void switchTheme() {
		super.switchTheme();
		complete.setTextColor(mThemeResMgr.getColor(mContext, "titlebar_title_text"));
	}

	/**
	 * Flow for a new picture: the edit panel stays hidden until AddPicService delivers the bitmap.
	 */
	public void initView(String picPath, String picTmpPath) {
		this.picFilePath = picPath;
		this.picTmpFilePath = picTmpPath;
		pic_edit_layout.setVisibility(View.GONE);
		del_pic.setVisibility(View.GONE);
	}

	public void initView(String picPath) {
		needThumb = true;
		this.picFilePath = picPath;
		pic_edit_layout.setVisibility(View.VISIBLE);
		del_pic.setVisibility(View.VISIBLE);
	}

	public void setView() {
		// The decoded bitmap comes back on mHandler as message 4, which shows the rotate and
		// complete buttons.
		PicEditService.getInstance().createBitmap(mContext, mHandler, picFilePath);
	}

	// Receives the progress and results of AddPicService
	protected Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				loading.setVisibility(View.VISIBLE);
				break;
			case 3:
				loading.setVisibility(View.GONE);
				break;
			// Only records the resulting path as a tag on pic; nothing is displayed for this
			// message.
			case 8195:
				loading.setVisibility(View.GONE);
				String fPath = (String) msg.obj;
				pic.setTag(R.id.post_thread_add_pic_pic_path_id, fPath);
				break;
			case 8196:
				loading.setVisibility(View.GONE);
				pic_edit_layout.setVisibility(View.VISIBLE);
				left_rotate.setVisibility(View.VISIBLE);
				right_rotate.setVisibility(View.VISIBLE);
				complete.setVisibility(View.VISIBLE);
				rBmp = (Bitmap) msg.obj;
				bmpDisplay.display(rBmp, pic);
				break;
			case 8197:
				loading.setVisibility(View.GONE);
				showToastShort(R.string.add_pic_error);
				break;
			}
		}

	};

	public void takePic() {
		File picTmpFile = new File(picTmpFilePath);
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra("orientation", 0);
		// The full image goes to the temporary file rather than into the result intent, so
		// onViewResult checks that this file exists instead of reading data.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(picTmpFile));
		isTakePicture = true;
		mActivity.startActivityForResult(intent, Global.TAKE_PICTURE_REQUEST_CODE);
	}

	public void openPho() {
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		mActivity.startActivityForResult(intent, Global.OPEN_PHOTO_REQUEST_CODE);
		onGoTransition();
	}

	/**
	 * Any other result, such as a cancelled capture or pick, falls through to onBack2, which
	 * removes the temporary file and leaves the screen.
	 */
	public void onViewResult(int requestCode, int resultCode, final Intent data) {
		if (resultCode == Activity.RESULT_OK && requestCode == Global.TAKE_PICTURE_REQUEST_CODE) {
			if (picFilePath != null && picTmpFilePath != null) {
				File picTmpFile = new File(picTmpFilePath);
				if (picTmpFile.exists()) {
					AddPicService.getInstance().addPic(mContext, handler, picTmpFilePath, picFilePath);
				} else {
					showToastShort(R.string.add_pic_error);
				}
			} else {
				showToastShort(R.string.add_pic_error);
			}
		} else if (resultCode == Activity.RESULT_OK && requestCode == Global.OPEN_PHOTO_REQUEST_CODE) {
			if (data != null) {
				AddPicService.getInstance().addPic(mContext, handler, data, picFilePath);
			} else {
				showToastShort(R.string.add_pic_error);
			}
		} else if(requestCode == Global.IMG_DESC_REQUEST_CODE){
			if(data!=null){
				String imgDesc=data.getStringExtra("imgDesc");
				setImgDesc(imgDesc);
			}
		} else {
			onBack2();
		}
	}

	public void onSaveInstanceState(Bundle outState) {
		outState.putBoolean("isTakePicture", isTakePicture);
		outState.putString("picFilePath", picFilePath);
		outState.putString("picTmpFilePath", picTmpFilePath);
		outState.putFloat("degree", degree);
		outState.putBoolean("needThumb", needThumb);
		outState.putString("imgDesc", imgDesc);
	}

	public void onRestoreInstanceState(Bundle savedInstanceState) {
		// Keys match those written in onSaveInstanceState, and the camera branch never reads data,
		// so replaying it with null works.
		isTakePicture = savedInstanceState.getBoolean("isTakePicture", false);
		picFilePath = savedInstanceState.getString("picFilePath", null);
		picTmpFilePath = savedInstanceState.getString("picTmpFilePath", null);
		degree = savedInstanceState.getFloat("degree", 0);
		// With no default given, a missing key reads as false.
		needThumb = savedInstanceState.getBoolean("needThumb");
		imgDesc = savedInstanceState.getString("imgDesc", null); 
		if (isTakePicture) {
			onViewResult(Global.TAKE_PICTURE_REQUEST_CODE, Activity.RESULT_OK, null);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			onBack();
			break;
		case R.id.left_rotate:
			if (!isRotating) {
				isRotating = true;
				// Direction 1 is left and 0 is right; degree changes only when message 5 arrives,
				// using its arg1.
				PicEditService.getInstance().rotateBitmap(mContext, mHandler, rBmp, 1);
			}
			break;
		case R.id.right_rotate:
			if (!isRotating) {
				isRotating = true;
				PicEditService.getInstance().rotateBitmap(mContext, mHandler, rBmp, 0);
			}
			break;
		case R.id.complete:
			if (!isRotating) {
				isRotating = true;
				// a whole number of full turns leaves the file unchanged
				if (Math.abs(degree / 90) % 4 == 0) {
					onResult();
				} else {
					// Finishes through mHandler, with message 8 carrying a thumbnail or message 7
					// returning the path.
					PicEditService.getInstance().copyBitmap(mContext, mHandler, picFilePath, rBmp, needThumb);
				}
			}
			break;
		case R.id.del_pic:
			// Returns a "del" result and then goes back through onBack2.
			onResult(true);
			break;
		case R.id.text_description:
			Intent i=new Intent(mContext,ImgDescActivity.class);
			i.putExtra("imgDesc", imgDesc);
			mActivity.startActivityForResult(i, Global.IMG_DESC_REQUEST_CODE);
			onGoTransition();
			break;
		case R.id.location:
			showToastShort(R.string.coding);
			break;
		}
	}

	/**
	 * Applies the left or right step to degree after a rotation succeeds, not when the button is
	 * pressed.
	 */
	private void degreeCount(int direction) {
		if (direction == 1) {
			degree = degree - 90;
		} else {
			degree = degree + 90;
		}
	}

	// Receives the progress and results of PicEditService
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				loading.setVisibility(View.VISIBLE);
				break;
			case 3:
				loading.setVisibility(View.GONE);
				break;
			case 4:
				rBmp = (Bitmap) msg.obj;
				bmpDisplay.display(rBmp, pic);
				left_rotate.setVisibility(View.VISIBLE);
				right_rotate.setVisibility(View.VISIBLE);
				complete.setVisibility(View.VISIBLE);
				break;
			case 8:
				Bitmap thumb = (Bitmap) msg.obj;
				onResult(thumb);
				break;
			case 5:
				try {
					// If the cast or display fails, the exception is ignored and degree stays as
					// it was, but finally still clears isRotating so the buttons keep working.
					rBmp = (Bitmap) msg.obj;
					if (rBmp != null && !rBmp.isRecycled()) {
						pic.setImageBitmap(rBmp);
					}
					degreeCount(msg.arg1);
				} catch (Exception e) {
				} finally {
					isRotating = false;
				}
				break;
			// Clears the rotation guard without touching degree or the bitmap.
			case 4098:
				isRotating = false;
				break;
			case 6:
				onBackPressed();
				break;
			case 7:
				onResult();
				break;
			}
		}
	};

	/**
	 * putExtras merges the bundle's "result" and "thumb" entries into the same extras that already
	 * hold imgDesc.
	 */
	private void onResult(Bitmap thumb) {
		Intent data = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("result", "thumb");
		bundle.putParcelable("thumb", thumb);
		data.putExtra("imgDesc", imgDesc);
		data.putExtras(bundle);
		mActivity.setResult(Activity.RESULT_OK, data);
		mActivity.finish();
		onBackTransition();
		// Called after finish, so the bitmap is recycled only once the result has been set.
		myGc();
	}

	private void onResult() {
		Intent data = new Intent();
		data.putExtra("picFilePath", picFilePath);
		data.putExtra("imgDesc", imgDesc);
		mActivity.setResult(Activity.RESULT_OK, data);
		mActivity.finish();
		onBackTransition();
		myGc();
	}

	private void onResult(boolean del) {
		Intent data = new Intent();
		data.putExtra("result", "del");
		// onBack2 then deletes the temporary file; the destination file is deleted only when
		// needThumb is false.
		mActivity.setResult(Activity.RESULT_OK, data);
		onBack2();
	}

	/**
	 * In the new-picture flow the file at picFilePath is deleted on leaving, so an abandoned
	 * capture leaves no file; the editing flow keeps it.
	 */
	public void onBack() {
		
		if (picFilePath!=null && !needThumb) {
			File pFile = new File(picFilePath);
			if (pFile != null && pFile.exists()) {
				pFile.delete();
			}
		}

		onBackPressed();
		myGc();
	}

	private void onBack2() {
		if (picTmpFilePath != null) {
			File pTmpFile = new File(picTmpFilePath);
			if (pTmpFile != null && pTmpFile.exists()) {

				pTmpFile.delete();

			}
		}
		onBack();

	}

	/**
	 * Recycles the bitmap at most once and drops the references to it and to pic before requesting
	 * a collection.
	 */
	public void myGc() {
		if (rBmp != null && !rBmp.isRecycled()) {
			rBmp.recycle();
		}
		rBmp = null;
		pic = null;
		System.gc();
	}

	public String getImgDesc() {
		return imgDesc;
	}

	public void setImgDesc(String imgDesc) {
		this.imgDesc = imgDesc;
		// A null or empty description hides the label and clears its text.
		if(imgDesc!=null && !"".equals(imgDesc)){
			text_desc_tv.setText(imgDesc);
			text_desc_tv.setVisibility(View.VISIBLE);
		} else {
			text_desc_tv.setVisibility(View.GONE);
			text_desc_tv.setText("");
		}
	}
}
