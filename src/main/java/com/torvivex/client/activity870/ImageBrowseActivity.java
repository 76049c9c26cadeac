package com.torvivex.client.activity870;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torvivex.client.bean.ImgListBean;
import com.torvivex.client.bean.PostDetailTypeBean;
import com.torvivex.client.image.browse.ImagePagerAdapter;
import com.torvivex.client.image.browse.TorvivexViewPager;
import com.torvivex.client.image.loader.BasicAsyncImgLoader;
import com.torvivex.client.listener.ThemeSwitchListener;
import com.torvivex.client.manager.ThemeResManager;
import com.torvivex.client.service.CopyFileService;
import com.torvivex.client.task.AsyncTaskWithoutHandler;
import com.torvivex.client.task.UserTask;

public class ImageBrowseActivity extends BaseActivity implements ThemeSwitchListener {

	private TorvivexViewPager imgPager;
	
	private ImgListBean imgList = null;
	
	private ProgressBar loading = null;
	
	private String imgUrl;
	
	private TextView p_tv;
	
	private TextView save;
	
	private ImagePagerAdapter adapter = null;
	
	private ThemeResManager mThemeResMgr = null;
	
	private View mTitleBar = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_browser);
		
		Intent intent = getIntent();
		imgUrl = intent.getStringExtra("imgUrl");
		imgList = (ImgListBean) intent.getSerializableExtra("imgList");
		
		mTitleBar = findViewById(R.id.title_bar);
		leftBtn = (ImageView) findViewById(R.id.btn_left);
		leftBtn.setOnClickListener(this);
		save = (TextView) findViewById(R.id.save);
		save.setOnClickListener(this);
		
		p_tv = (TextView) findViewById(R.id.p_tv);
		
		loading = (ProgressBar) findViewById(R.id.data_loading);
		imgPager = (TorvivexViewPager) findViewById(R.id.img_pager);
		
		initData();
		
		mThemeResMgr = ThemeResManager.getInstance(getApplicationContext());
		mThemeResMgr.getThemeLoader().addThemeSwitchListener(this);
		switchTheme();
	}
	
	private void initData() {
		AsyncTaskWithoutHandler asyncTask = new AsyncTaskWithoutHandler(this);
		asyncTask.registerCallback(new UserTask.TaskCallback<Integer, Void, Integer>() {

			@Override
			public Integer call(UserTask<Integer, Void, Integer> task, Integer[] params) throws Exception {
				int imgPos = 0;
				for(PostDetailTypeBean dataBean : imgList.getImgList()){
					if(imgUrl.equals(dataBean.getMsg())){
						break;
					}
					imgPos++;
				}
				Message msg = handler.obtainMessage();
				// 4: image list ready, set up the pager
				msg.what = 4;
				msg.obj = imgPos;
				handler.sendMessage(msg);
				return 0;
			}
		});
		asyncTask.execute(0);
	}
	
	@Override
	public void switchTheme() {
		int titlebarColor = mThemeResMgr.getColor(this, "titlebar_back");
		mTitleBar.setBackgroundColor(titlebarColor);
		int titleColor = mThemeResMgr.getColor(this, "titlebar_title_text");
		save.setTextColor(titleColor);
		p_tv.setTextColor(titleColor);
	}
	
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 4:
				int imgPos = (Integer) msg.obj;
				adapter = new ImagePagerAdapter(ImageBrowseActivity.this, imgList.getImgList(), imgPager);
				imgPager.setAdapter(adapter);
				imgPager.setOnPageChangeListener(new PagerChangeListener());
				imgPager.setCurrentItem(imgPos);
				setPTv(imgPos);
				loading.setVisibility(View.GONE);
				break;
			case 4099:
				String path = (String) msg.obj;
				showToastLong(getString(R.string.save_success_for) + path);
				break;
			case 4102:
				showToastShort(R.string.save_error);
				break;
			case 4103:
				showToastShort(R.string.no_pic_for_save);
				break;
			case 4101:
				showToastShort(R.string.no_sdcard);
				break;
			case 2:
				showToastShort(R.string.save_error);
				break;
			}
		}
	};
	
	private void setPTv(int position){
		String tx = (position + 1) + " / " + adapter.getDataSize();
		p_tv.setText(tx);
	}
	
	class PagerChangeListener implements ViewPager.OnPageChangeListener{

		@Override
		public void onPageSelected(int position) {
			setPTv(position);
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
			
		}
		
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.save:
			copyFile();
			break;
		}
	}
	
	private void copyFile(){
		CopyFileService.getInstance().initService(this);
		CopyFileService.getInstance().copyFile(handler,
				imgList.getImgList().get(imgPager.getCurrentItem()).getMsg());
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		BasicAsyncImgLoader.myGc();
	}

}
