/*
 * Abstract base for post-composing screens: it keeps a grid of picture slots, opens
 * PicEditActivity to take, pick or edit a picture, and shows upload progress and send results.
 * picListData backs the grid; each entry is a map holding an AddPicItemBean under the key "data",
 * and add_pic_p records which entry a pending PicEditActivity result belongs to. Adapter callbacks
 * (onAddPic, onEditPic) set add_pic_p and start PicEditActivity, then onViewResult applies the
 * returned path, description, thumbnail or deletion to that entry. Upload callbacks post to
 * handler, mHandler turns numbered messages into progress, toast and finish actions, and isSending
 * blocks picture changes and leaving while a send runs.
 */
package com.torvivex.client.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvivex.client.activity870.PicEditActivity;
import com.torvivex.client.activity870.R;
import com.torvivex.client.adapter.AddPicAdapter;
import com.torvivex.client.bean.AddPicItemBean;
import com.torvivex.client.bean.PostThreadBean;
import com.torvivex.client.bean.ReplyInfoDataBean;
import com.torvivex.client.bean.UploadPicResponseBean;
import com.torvivex.client.config.Global;
import com.torvivex.client.image.display.BitmapDisplayer;
import com.torvivex.client.image.display.FadeInBitmapDisplayer;
import com.torvivex.client.image.loader.BasicAsyncImgLoader;
import com.torvivex.client.listener.AddPicListener;
import com.torvivex.client.listener.UploadPicListener;
import com.torvivex.client.service.AddPicService;
import com.torvivex.client.service.PostMsgService;
import com.torvivex.client.service.TailService;
import com.torvivex.client.util.CommonUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public abstract class PostBaseView extends BaseView implements UploadPicListener, AddPicListener{
	/**
	 * Index into picListData of the slot being filled or edited; set before PicEditActivity is
	 * started and read back in onViewResult.
	 */
	protected int add_pic_p;
	
	protected PostThreadBean postThread = new PostThreadBean();	
	/**
	 * While true, adding or editing pictures shows the progress indicator instead, and the back
	 * path only shows a "sending" toast.
	 */
	protected boolean isSending = false;
	protected ReplyInfoDataBean replyInfoData = null;
	
	/**
	 * Set when the camera flow starts and saved with the instance state, so a recreated view knows
	 * a picture was being taken.
	 */
	protected boolean isTakePicture = false;
	
	protected NoScrollGridView add_pic_gv = null;
	
	// addPic GridView的适配类
	protected AddPicAdapter addPicAdapter = null;
	
	// addPic GridView的数据
	protected ArrayList<HashMap<String, AddPicItemBean>> picListData = new ArrayList<HashMap<String, AddPicItemBean>>();	
		
	/**
	 * Message codes: 1 shows progress; 2 is a failed send; 3 hides progress; 4 is a successful
	 * send that sets RESULT_OK and closes the activity; 5 is a failure with an optional server
	 * text; 6 shows a loaded verification-code bitmap; 7 stores reply info; 8 refreshes the
	 * picture grid.
	 */
	protected Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				showProgressNoMsg();
				break;
			case 2:
				isSending = false;
				showToastLong(R.string.send_fail);
				dismissProgress();
				break;
			case 3:
				dismissProgress();
				break;
			case 4:
				isSending = false;
				showToastLong(R.string.send_success);
				mActivity.setResult(Activity.RESULT_OK);
				mActivity.finish();
				onBackPressed();
				break;
			case 5:
				isSending = false;
				String fmsg = (String) msg.obj;
				// An empty or missing message falls back to the generic send_fail text.
				if (fmsg == null || "".equals(fmsg)) {
					showToastLong(R.string.send_fail);
				} else {
					showToastLong(fmsg);
				}
				break;
			case 6:
				// Hide the spinner before showing the image so the two never appear together.
				progressbar_vcode.setVisibility(View.GONE);
				vcode.setVisibility(View.VISIBLE);
				Bitmap bitmap = (Bitmap) msg.obj;
				vcode.setImageBitmap(bitmap);
				break;
			case 7:
				replyInfoData = (ReplyInfoDataBean) msg.obj;
				break;
			case 8:
				addPicAdapter.notifyDataSetChanged();
			default:
				break;
			}
			
		}
		
	};
	/**
	 * Upload-state updates for single grid cells. Each case finds the cell's views by tag, formed
	 * as the picture path plus a fixed suffix, so the cells must carry those tags.
	 */
	protected Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch(msg.what) {
			// Progress, start and complete all show the state layout, hide the retry control and
			// print the current progress text.
			case 16386:
				AddPicItemBean picItem = (AddPicItemBean) msg.obj;
				RelativeLayout _upload_state_layout = (RelativeLayout) add_pic_gv.findViewWithTag(picItem.getPicPath() + "upload_state_layout");
				ImageButton _upload_control = (ImageButton) add_pic_gv.findViewWithTag(picItem.getPicPath() + "upload_control");
				TextView _progress_view = (TextView) add_pic_gv.findViewWithTag(picItem.getPicPath() + "progress_view");
				
				_upload_state_layout.setVisibility(View.VISIBLE);
				_upload_control.setVisibility(View.GONE);
				_progress_view.setText(picItem.getProgress());
				break;
			case 16387:
				picItem = (AddPicItemBean) msg.obj;
				_upload_state_layout = (RelativeLayout) add_pic_gv.findViewWithTag(picItem.getPicPath() + "upload_state_layout");
				_upload_control = (ImageButton) add_pic_gv.findViewWithTag(picItem.getPicPath() + "upload_control");
				_progress_view = (TextView) add_pic_gv.findViewWithTag(picItem.getPicPath() + "progress_view");
				_upload_state_layout.setVisibility(View.VISIBLE);
				_upload_control.setVisibility(View.GONE);
				_progress_view.setText(picItem.getProgress());
				break;
			// Upload error: the retry control is shown on that cell instead of a progress text.
			case 16388:
				picItem = (AddPicItemBean) msg.obj;
				_upload_state_layout = (RelativeLayout) add_pic_gv.findViewWithTag(picItem.getPicPath() + "upload_state_layout");
				_upload_control = (ImageButton) add_pic_gv.findViewWithTag(picItem.getPicPath() + "upload_control");
				
				_upload_state_layout.setVisibility(View.VISIBLE);
				_upload_control.setVisibility(View.VISIBLE);
				break;
			case 16385:
				picItem = (AddPicItemBean) msg.obj;
				_upload_state_layout = (RelativeLayout) add_pic_gv.findViewWithTag(picItem.getPicPath() + "upload_state_layout");
				_upload_control = (ImageButton) add_pic_gv.findViewWithTag(picItem.getPicPath() + "upload_control");
				_progress_view = (TextView) add_pic_gv.findViewWithTag(picItem.getPicPath() + "progress_view");
				
				_upload_state_layout.setVisibility(View.VISIBLE);
				_upload_control.setVisibility(View.GONE);
				_progress_view.setText(picItem.getProgress());
				break;
			// Sent when an upload error arrives with no picture item, so there is no cell to mark
			// and the whole send is treated as failed.
			case 4195329:
				isSending = false;
				showToastLong(R.string.send_fail);
				dismissProgress();
				break;
			}
		}
	};
	
	protected void setView() {
		TailService.getInstance().getNewTail(mContext);
	}
	

	/**
	 * Seeds the list with one entry whose addPic flag is false, the empty slot the user taps to
	 * add a picture. add_pic_gv must already be bound, or the adapter cannot be attached.
	 */
	protected void initData() {
		// 添加 addPicAdapter 的数据		
		HashMap<String, AddPicItemBean> map = new HashMap<String, AddPicItemBean>();
		AddPicItemBean picItem = new AddPicItemBean();
		picItem.setAddPic(false);
		map.put("data", picItem);
		picListData.add(map);
		
		addPicAdapter = new AddPicAdapter(mContext, picListData, add_pic_gv, this);
		add_pic_gv.setAdapter(addPicAdapter);	
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		// Tapping the popup's background closes the add-picture chooser.
		case R.id.add_pic_tis_layout:
			popDialog.dismiss();
			break;
		case R.id.take_pic:
			takePicture();
			if (popDialog != null) {
				popDialog.dismiss();
			}
			break;
		case R.id.open_photo:
			openPhoto();
			if (popDialog != null) {
				popDialog.dismiss();
			}
			break;
		case R.id.add_picture:
			// While sending, repeat the progress indicator instead of letting the picture set
			// change.
			if (isSending) {
				showProgressNoMsg();
			} else {
				openAddPicDialog();
			}
			break;
		case R.id.dialog_layout:
			giveUpEditDialog.dismiss();
			break;
		case R.id.dialog_button_ok:
			giveUpEditDialog.dismiss();
			onBackPressed();
			break;
		case R.id.dialog_button_cancle:
			giveUpEditDialog.dismiss();
			break;
		// The title bar's left button follows the same confirm-before-leaving logic as the back
		// key.
		case R.id.btn_left:
			onKeyCodeBackDown();
			break;
		}
	}
	
	/**
	 * Applies a PicEditActivity result to the slot at add_pic_p. Results without RESULT_OK or
	 * without data are ignored.
	 */
	protected void onViewResult(int requestCode, int resultCode, Intent data) {
		
		// Camera result: fill the slot, then append a fresh empty slot so another picture can be
		// added. Example: [empty] with add_pic_p 0 becomes [pic, empty].
		if(resultCode == Activity.RESULT_OK && requestCode == Global.TAKE_PICTURE_REQUEST_CODE && data != null) {
			String picFilePath = data.getStringExtra("picFilePath");
			String imgDesc = data.getStringExtra("imgDesc");
			AddPicItemBean picItem = picListData.get(add_pic_p).get("data");
			picItem.setPicPath(picFilePath);
			picItem.setImgDesc(imgDesc);
			picItem.setAddPic(true);
			
			HashMap<String, AddPicItemBean> map = new HashMap<String, AddPicItemBean>();
			AddPicItemBean addPicItem = new AddPicItemBean();
			addPicItem.setAddPic(false);
			map.put("data", addPicItem);
			picListData.add(map);
			
			// The adapter can still be null if initData has not run on this instance, so create it
			// here rather than only refreshing.
			if (addPicAdapter == null) {
				addPicAdapter = new AddPicAdapter(mContext, picListData, add_pic_gv, this);
				add_pic_gv.setAdapter(addPicAdapter);
			} else {
				addPicAdapter.notifyDataSetChanged();
			}
		} else if (resultCode == Activity.RESULT_OK && requestCode == Global.OPEN_PHOTO_REQUEST_CODE && data != null) {
			String picFilePath = data.getStringExtra("picFilePath");
			String imgDesc = data.getStringExtra("imgDesc");
			AddPicItemBean picItem = picListData.get(add_pic_p).get("data");
			picItem.setImgDesc(imgDesc);
			picItem.setPicPath(picFilePath);
			picItem.setAddPic(true);
			
			HashMap<String, AddPicItemBean> map = new HashMap<String, AddPicItemBean>();
			AddPicItemBean addPicItem = new AddPicItemBean();
			addPicItem.setAddPic(false);
			map.put("data", addPicItem);
			picListData.add(map);
			
			if (addPicAdapter == null) {
				addPicAdapter = new AddPicAdapter(mContext, picListData, add_pic_gv, this);
				add_pic_gv.setAdapter(addPicAdapter);				
			} else {
				addPicAdapter.notifyDataSetChanged();
			}
		} else if (resultCode == Activity.RESULT_OK && requestCode == Global.EDIT_PHOTO_REQUEST_CODE && data != null) {
			String result = data.getStringExtra("result");
			// An edit may change only the description; it is stored whenever the extra is present,
			// whatever the result type.
			if (data != null && data.getStringExtra("imgDesc") != null) {
				AddPicItemBean picItem = picListData.get(add_pic_p).get("data");
				String imgDesc = data.getStringExtra("imgDesc");
				picItem.setImgDesc(imgDesc);
			}
			if ("thumb".equals(result)) {
				AddPicItemBean picItem = picListData.get(add_pic_p).get("data");
				// The thumbnail ImageView is tagged with the item object itself, not its path.
				ImageView pic=(ImageView) add_pic_gv.findViewWithTag(picItem);
				Bitmap thumb = data.getParcelableExtra("thumb");
				// Fades the new thumbnail in over 500 ms.
				BitmapDisplayer bmpDisplay = new FadeInBitmapDisplayer(500);
				bmpDisplay.display(thumb, pic);
			} else if ("del".equals(result)) {
				// With a single entry, that entry is reset rather than removed, so the grid always
				// keeps one slot. Otherwise [pic0, empty] with add_pic_p 0 becomes [empty].
				if (picListData.size() == 1) {
					AddPicItemBean picItem = picListData.get(add_pic_p).get("data");
					picItem.setPicPath(null);
					picItem.setAddPic(false);
				} else {
					picListData.remove(add_pic_p);
				}
				
				addPicAdapter.notifyDataSetChanged();
			}
		}
	}
	
	/**
	 * Keeps the slot index, camera flag and picture list so they survive the activity being
	 * recreated while PicEditActivity is in front.
	 */
	protected void onSaveInstanceState(Bundle outState) {
		outState.putInt("add_pic_p", add_pic_p);
		
		outState.putBoolean("isTakePicture", isTakePicture);
		outState.putSerializable("picListData", picListData);
	}
	
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// Missing keys fall back to slot 0 and no camera flow.
		add_pic_p = savedInstanceState.getInt("add_pic_p", 0);
		
		isTakePicture = savedInstanceState.getBoolean("isTakePicture", false);
		picListData = (ArrayList<HashMap<String, AddPicItemBean>>) savedInstanceState.getSerializable("picListData");
		if (isTakePicture) {
			onViewResult(Global.TAKE_PICTURE_REQUEST_CODE, Activity.RESULT_OK, null);
		}
	}
	
	protected void openAddPicDialog() {
		View view = LayoutInflater.from(mContext).inflate(R.layout.add_pic_tis_layout, null);
		LinearLayout dialogTip = (LinearLayout) view.findViewById(R.id.add_pic_tis_layout);
		dialogTip.setOnClickListener(this);
		Button takePic = (Button) view.findViewById(R.id.take_pic);
		Button openPhoto = (Button) view.findViewById(R.id.open_photo);
		
		// Full-screen focusable popup. The background drawable is what lets the back key and
		// outside touches close a PopupWindow.
		popDialog = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true); 
		popDialog.setBackgroundDrawable(new BitmapDrawable());
		// The title bar is only the anchor that supplies a window; placement is centered
		// horizontally at offset 0,0.
		popDialog.showAtLocation((View) mActivity.findViewById(R.id.title_bar), Gravity.CENTER_HORIZONTAL, 0, 0);
		popDialog.update();
		
		takePic.setOnClickListener(this);
		openPhoto.setOnClickListener(this);
	}
	
	/**
	 * Needs an SD card and two files from AddPicService. Any failed step shows the same no_sdcard
	 * toast and launches nothing.
	 */
	protected void takePicture() {
		if (!CommonUtil.hasSDCard()) {
			showToastShort(R.string.no_sdcard);
		} else {
			File picFile = AddPicService.getInstance().createPicFile(mContext);
			if (picFile == null) {
				showToastShort(R.string.no_sdcard);
			} else {
				File picTmpFile = AddPicService.getInstance().createPicTmpFile(picFile.getName());
				if (picTmpFile == null) {
					showToastShort(R.string.no_sdcard);
				} else {
					Intent intent = new Intent(mContext, PicEditActivity.class);
					intent.putExtra("action", "takePic");
					intent.putExtra("picTmpFilePath", picFile.getPath());
					intent.putExtra("picFilePath", picTmpFile.getPath());
					
					// Set before launching so the saved state records that the camera flow is
					// under way.
					isTakePicture = true;
					
					mActivity.startActivityForResult(intent, Global.TAKE_PICTURE_REQUEST_CODE);
					onGoTransition();
				}
			}
		}
	}
	
	/**
	 * Gallery pick needs only one target file, which PicEditActivity receives as picFilePath.
	 */
	protected void openPhoto() {
		if (!CommonUtil.hasSDCard()) {
			showToastShort(R.string.no_sdcard);
		} else {
			File picFile = AddPicService.getInstance().createPicFile(mContext);
			if (picFile == null) {
				showToastShort(R.string.no_sdcard);
			} else {
				Intent intent = new Intent(mContext, PicEditActivity.class);
				intent.putExtra("action", "openPho");
				intent.putExtra("picFilePath", picFile.getPath());
				
				mActivity.startActivityForResult(intent, Global.OPEN_PHOTO_REQUEST_CODE);
				onGoTransition();
			}
		}
	}
	
	/**
	 * The upload callbacks only post to handler, so cell views are changed on the thread that
	 * created this view.
	 */
	@Override
	public void onUploadPicStart(AddPicItemBean picItem) {
		Message msg = handler.obtainMessage(16385, picItem);
		handler.sendMessage(msg);
	}

	@Override
	public void onUploadPicProgress(AddPicItemBean picItem) {
		Message msg = handler.obtainMessage(16386, picItem);
		handler.sendMessage(msg);
	}

	@Override
	public void onUploadPicComplete(AddPicItemBean picItem) {
		Message msg = handler.obtainMessage(16387, picItem);
		handler.sendMessage(msg);
	}

	@Override
	public void onUploadPicError(AddPicItemBean picItem) {
		// A null item means the failure is not tied to one picture and ends the send.
		if (picItem == null) {
			handler.sendEmptyMessage(4195329);
			return;
		}
		Message msg = handler.obtainMessage(16388, picItem);
		handler.sendMessage(msg);
	}

	@Override
	public void onUploadPicResponse(AddPicItemBean picItem, UploadPicResponseBean uploadPicResponse) {
	}
	
	/**
	 * Remembers which slot was tapped so onViewResult can fill it, unless a send is running.
	 */
	@Override
	public void onAddPic(AddPicItemBean picItem) {
		if (isSending) {
			mHandler.sendEmptyMessage(1);
		} else {
			add_pic_p = picItem.getPosition();
			openAddPicDialog();
		}
	}

	/**
	 * Opens PicEditActivity on the existing picture and description; the result comes back through
	 * onViewResult with EDIT_PHOTO_REQUEST_CODE.
	 */
	@Override
	public void onEditPic(AddPicItemBean picItem) {
		if (isSending) {
			mHandler.sendEmptyMessage(1);
		} else {
			add_pic_p = picItem.getPosition();
			
			Intent i = new Intent(mContext, PicEditActivity.class);
			i.putExtra("picPath", picItem.getPicPath());
			i.putExtra("action", "editPho");
			i.putExtra("imgDesc", picItem.getImgDesc());
			
			mActivity.startActivityForResult(i, Global.EDIT_PHOTO_REQUEST_CODE); 
			onGoTransition();
		}
	}

	@Override
	public void onReSend() {
		sendData();
	}

	/**
	 * Asks for confirmation if there is a non-empty subject, a non-empty message, or more than one
	 * grid entry (at least one picture besides the empty slot). Otherwise it leaves at once.
	 * Returns true only while a send is running.
	 */
	public boolean onKeyCodeBackDown() {
		if (isSending) {
			showToastShort(R.string.send_ing);
		} else {
			// 弹关闭确认框
			if (subject != null && !"".equals(subject.getText().toString())) {
				onBack();
			} else if (message != null && !"".equals(message.getText().toString())) {
				onBack();
			} else if(picListData != null && picListData.size() > 1){
				onBack();
			} else {
				onBackPressed();
			}
		}
		
		return isSending;
	}
	
	/**
	 * Builds the give-up-edit confirmation: OK dismisses it and goes back, while cancel or a tap
	 * on the background only dismisses it, all through onClick.
	 */
	private void onBack() {
		View view = LayoutInflater.from(mContext).inflate(R.layout.btn2_dialog_layout, null);
		LinearLayout dialogLayout = (LinearLayout) view.findViewById(R.id.dialog_layout);
		dialogLayout.setOnClickListener(this);
		TextView ok = (TextView) view.findViewById(R.id.dialog_button_ok);
		ok.setText(R.string.confirm);
		TextView quit = (TextView) view.findViewById(R.id.dialog_button_cancle);
		quit.setText(R.string.cancle);
		TextView describe = (TextView) view.findViewById(R.id.dialog_content);
		TextView titletv = (TextView) view.findViewById(R.id.dialog_title);
		titletv.setText(R.string.hint_dialog_title);
		describe.setText(R.string.give_up_edit);
		
		giveUpEditDialog = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        giveUpEditDialog.setBackgroundDrawable(new BitmapDrawable());
        giveUpEditDialog.showAtLocation((View) mActivity.findViewById(R.id.title_bar), Gravity.CENTER_HORIZONTAL, 0, 0);
        giveUpEditDialog.update();
        
        ok.setOnClickListener(this);
        quit.setOnClickListener(this);
	}
	
	/**
	 * 释放内存
	 */
	public void onMyGc() {
		PostMsgService.getInstance().clearData();
		BasicAsyncImgLoader.myGc();
	}
	
	/**
	 * Input and display views that subclasses bind; subject and message may stay null, which the
	 * back logic allows.
	 */
	protected EditText subject;
	protected EditText message;
	protected EditText edit_vcode;
	protected ImageView vcode;
	protected ImageView add_face;
	protected ImageView add_picture;
	protected ProgressBar progressbar_vcode;
	protected PopupWindow giveUpEditDialog;
	
	/**
	 * Posts the composed content; also called by onReSend to retry.
	 */
	public abstract void sendData();
	
	
}
