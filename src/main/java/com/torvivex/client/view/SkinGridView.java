/*
 * Shows theme thumbnails in a grid added to a host layout and switches the app theme. Tapping
 * position 0 applies the built-in package theme; other positions either apply a downloaded theme
 * package or start a download through SkinService, whose outcome returns on mHandler. applyTheme
 * runs a worker thread that unpacks a file theme and then hands control back to mHandler with code
 * 259, while codes 257 and 258 open and close the progress dialog around the switch.
 */
package com.torvivex.client.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torvivex.client.activity870.R;
import com.torvivex.client.adapter.SkinGridViewAdapter;
import com.torvivex.client.config.Global;
import com.torvivex.client.manager.FileManager;
import com.torvivex.client.manager.ThemeLoader;
import com.torvivex.client.service.SkinService;
import com.torvivex.client.util.FileUtil;

import java.io.File;

/**
 * 换肤页面
 * 
 */
public class SkinGridView extends BaseView {
	
	private GridView gridView;
	private SkinGridViewAdapter adapter = null;
	private int clickPosition = -1;
	/**
	 * Parallel arrays indexed by grid position; index 0 is the built-in theme, which the adapter
	 * knows as "yellow".
	 */
	private int[] skins = {R.drawable.theme_yellow, R.drawable.theme_black, R.drawable.theme_blue, R.drawable.theme_green};
	private String[] mThemeNames = {"yellow", "black", "blue", "green"};
	/**
	 * Host view whose background follows the theme; set in initView before switchTheme first reads
	 * it.
	 */
	private View mParent = null;

	public void initView(Context context, LinearLayout mainView, View parent) {
		super.initView(context);
		View gridViewLayout = LayoutInflater.from(context).inflate(R.layout.skin_gridview, null);
		mainView.addView(gridViewLayout);
		
		gridView = (GridView) gridViewLayout.findViewById(R.id.skin_grid);
		mParent = parent;
		titleBar = mActivity.findViewById(R.id.title_bar);
		leftBtn = (ImageView) mActivity.findViewById(R.id.btn_left);
		leftBtn.setVisibility(View.VISIBLE);
		ImageView mainBtnLeft = (ImageView) mActivity.findViewById(R.id.main_btn_left);
		mainBtnLeft.setVisibility(View.GONE);
		TextView titleImage = (TextView) mActivity.findViewById(R.id.title_image);
		titleImage.setVisibility(View.GONE);
		title = (TextView) mActivity.findViewById(R.id.title_text);
		title.setText(R.string.theme_choice);
		leftBtn.setImageResource(R.drawable.back);
		leftBtn.setBackgroundResource(R.drawable.titlebar_backbut_selector);
		leftBtn.setOnClickListener(this);
		
		adapter = new SkinGridViewAdapter(context, skins, mThemeNames, mThemeResMgr.getThemeLoader().getThemeName());
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new GridViewListener());
		
		mThemeResMgr.getThemeLoader().addThemeSwitchListener(this);
		switchTheme();
	}
	
	/**
	 * 下载主题图片
	 */
	public void downloadTheme(String themeName) {
		SkinService skinService = new SkinService(mContext);
		skinService.loadPic(mHandler, themeName);
	}
	
	/**
	 * 根据配置切换主题，子类实现此方法
	 * 此方法一般在initView()方法中初始化主题数据后调用。
	 */
	@Override
	public void switchTheme() {
		super.switchTheme();
		int titlebarColor = mThemeResMgr.getColor(mContext, "titlebar_back");
		titleBar.setBackgroundColor(titlebarColor);
		leftBtn.setBackgroundDrawable(mThemeResMgr.getDrawable(mContext, "barbut_selector"));
		mParent.setBackgroundDrawable(mThemeResMgr.getDrawable(mContext, "bg"));
	}
	
	/**
	 * 应用新的主题
	 */
	public void applyTheme(final int type, final String themeName) {
		final String curTheme = mThemeResMgr.getThemeLoader().getThemeName();
		// Nothing to do when the target is already active; for the built-in theme the package name
		// counts as current when the loader reports no theme name.
		if (themeName.equals(curTheme) || (themeName.equals(mContext.getPackageName()) && curTheme == null)) {
			Toast.makeText(mContext, "不需要切换主题", Toast.LENGTH_SHORT).show();
			return;
		}
		mHandler.sendEmptyMessage(257);
		new Thread(){
			@Override
			public void run() {
				// 让指示性圆圈转一点时间
				try {
					// Short pause so the dialog opened by code 257 has time to appear.
					sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// A file theme is unpacked from <themeName>.zip in the external theme folder into
				// the app's files directory, after any earlier copy is removed.
				if (type == ThemeLoader.THEME_TYPE_FILE) {
					// 取得外部主题包所在路径
					String themePath = FileManager.getTorvivexSDDirPath(Global.THEME_PATH);
					String sourcePath = themePath + File.separator + themeName + ".zip";
					
					// 取得去解压的路径
					// 外部存储空间由于有大小限制，解压的时候，有可能不成功
					String dataPath = mContext.getFilesDir().getAbsolutePath() + Global.THEME_PATH;
					
					// 首先删除要解压的文件夹
					String desFilePath = dataPath + File.separator + themeName;
					FileUtil.deleteFolder(desFilePath);
					
					// 解压主题包
					boolean result = FileUtil.unZipFile(sourcePath, dataPath);
					if (!result) {
						mHandler.sendEmptyMessage(258);
						// Toast 只能在主线程中显示
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(mContext, "使用主题失败", Toast.LENGTH_SHORT).show();
								// 选中项回到仍在使用的主题
								adapter.switchTheme(mThemeResMgr.getThemeLoader().getThemeType() == ThemeLoader.THEME_TYPE_FILE ? curTheme : "yellow");
							}
						});
						return;
					}
				}
				
				// Reached on success or for a non-file theme; the name and type go to the main
				// thread, where the loader switch and adapter update run.
				Message msg = mHandler.obtainMessage();
				msg.what = 259;
				msg.obj = themeName;
				msg.arg1 = type;
				msg.sendToTarget();
			}
		}.start();
	}

	/**
	 * Kept so code 258 can close the dialog shown for code 257; null until the first switch.
	 */
	ProgressDialog mSwitchThemeDialog = null;
	
	private void showDialog() {
		// 显示圆盘状态，指示正在进行的操作
		mSwitchThemeDialog = ProgressDialog.show(mActivity, "", "努力切换主题中...");
		mSwitchThemeDialog.show();
	}
	
	private void dismissDialog() {
		if (mSwitchThemeDialog != null) {
			mSwitchThemeDialog.dismiss();
		}
	}
	
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what) {
			case 5:
				showToastLong(R.string.no_net);
				break;
			case 6:
				// Codes 6 and 4 both end a download by removing its pending item; only 4 reports
				// success.
				String theme = (String) msg.obj;
				adapter.removeDLItem(theme);
				break;
			case 4:
				String themeName = (String) msg.obj;
				adapter.removeDLItem(themeName);
				Toast.makeText(mContext, "主题下载成功", Toast.LENGTH_SHORT).show();
				break;
			case 257:
				showDialog();
				break;
			case 258:
				dismissDialog();
				break;
			case 259:
				String apply = (String) msg.obj;
				int type = msg.arg1;
				// Applies the theme, moves the grid selection, then closes the dialog by posting
				// 258 instead of calling dismissDialog directly.
				mThemeResMgr.getThemeLoader().switchTheme(mActivity, type, apply);
				
				adapter.switchTheme(apply);
				mHandler.sendEmptyMessage(258);
				break;
			}
		};
	};
	
	/**
	 * 点击监听器
	 */
	class GridViewListener implements AdapterView.OnItemClickListener{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Position 0 applies the APK theme under the package name; otherwise, e.g. tapping
			// position 2 uses "blue": applied at once if already downloaded, else marked as
			// downloading and fetched.
			if (position != 0) {
				final String fileName = mThemeNames[position];
				// 判断本地是否下载过
				if (adapter.hasDownloaded(fileName)) {
					applyTheme(ThemeLoader.THEME_TYPE_FILE, fileName);
					// Selection moves right away; if unpacking fails the worker moves it back.
					adapter.switchTheme(fileName);
				} else {
					adapter.addDownloadItem(fileName);
					downloadTheme(fileName);
				}
			} else {
				applyTheme(ThemeLoader.THEME_TYPE_APK, mContext.getPackageName());
				adapter.switchTheme("yellow");
			}
		}
		
    }
	
}
