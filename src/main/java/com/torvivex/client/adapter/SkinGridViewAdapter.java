/*
 * Shows a grid of theme previews. Each cell is a drawable with an overlay whose state comes from
 * three sources: whether a zip named after the theme exists in the theme folder, whether the name
 * is in the in-memory downloading list, and which position is in use. drawables and mThemeNames
 * are parallel arrays indexed by position. switchTheme, addDownloadItem and removeDLItem change
 * that state and call notifyDataSetChanged. Callers must update the adapter through these methods
 * for the grid to redraw.
 */
package com.torvivex.client.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvivex.client.activity870.R;
import com.torvivex.client.config.Global;
import com.torvivex.client.manager.FileManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SkinGridViewAdapter extends BaseAdapter {
	private Context mContext;
	private int[] drawables;
	private int loadPosition = -1;//正在下载
	/**
	 * Index into both arrays for the theme in use; it stays 0 when no name matches.
	 */
	private int usingPosition = 0;//正在使用
	private String[] mThemeNames = null;//主题名称
	/**
	 * This is a list, not a set, so a name added twice needs two removals before it stops showing
	 * as downloading.
	 */
	private List <String> mDownloadingThemes = new ArrayList<String>();
	
	/**
	 * themeNames must be at least as long as drawables. With duplicate names the last match wins:
	 * names a, b, b with curTheme b give position 2.
	 */
	public SkinGridViewAdapter(Context context,int[] drawables,String[] themeNames,String curTheme) {
		this.drawables = drawables;
		this.mContext = context;
		this.mThemeNames = themeNames;
		
		for (int i = 0; i < drawables.length; i++) {
			String theme = mThemeNames[i];
			if (theme.equals(curTheme)){
				this.usingPosition = i;
			}
		}
	}

	@Override
	public int getCount() {
		return drawables == null ? 0 : drawables.length;
	}

	@Override
	public Object getItem(int position) {
		return drawables[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		ViewHolder viewholder = null;
		if (contentView == null) {
			viewholder = new ViewHolder();
			contentView = LayoutInflater.from(mContext).inflate(
					R.layout.skin_grid_adapter_view, null);
			viewholder.skinPic = (ImageView) contentView
					.findViewById(R.id.skin_image);
			viewholder.shadowLayout = (RelativeLayout) contentView
					.findViewById(R.id.skin_loadind_shadow);
			viewholder.loadText = (TextView) contentView
					.findViewById(R.id.skin_loading_text);

			viewholder.progressBar = (ProgressBar) contentView
					.findViewById(R.id.skin_loading_pb);
			viewholder.choosed = (ImageView) contentView
					.findViewById(R.id.skin_choosed);
			contentView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) contentView.getTag();
		}
		viewholder.skinPic.setImageResource(drawables[position]);
		String themeName = mThemeNames[position];

		// The overlay blocks run in order, and later ones override earlier ones. Position 0 never
		// gets the download overlay. For example, a theme that is in use and also downloading
		// shows the chosen overlay, because the in-use block runs after the downloading block.
		if (hasDownloaded(themeName) || position == 0) {
			viewholder.shadowLayout.setVisibility(View.GONE);
		} 
		contentView.setEnabled(true);
		if (mDownloadingThemes.contains(themeName)) {
			System.out.println("adapter download ...." + themeName);
			viewholder.shadowLayout.setVisibility(View.VISIBLE);
			viewholder.shadowLayout.setBackgroundColor(mContext.getResources()
					.getColor(R.color.skin_loadind_shadow));
			viewholder.progressBar.setVisibility(View.VISIBLE);
			viewholder.loadText.setVisibility(View.VISIBLE);
			viewholder.loadText.setText(R.string.skin_loading);
			viewholder.choosed.setVisibility(View.GONE);
		}
		if (position == usingPosition) {
			viewholder.shadowLayout.setVisibility(View.VISIBLE);
			viewholder.shadowLayout.setBackgroundColor(mContext.getResources()
					.getColor(R.color.skin_loadind_shadow_choosed));
			viewholder.progressBar.setVisibility(View.GONE);
			viewholder.loadText.setVisibility(View.VISIBLE);
			viewholder.loadText.setText("");
			viewholder.choosed.setVisibility(View.VISIBLE);
		}

		// This block runs last. A non-zero theme in use whose zip is missing and that is not
		// downloading therefore shows the download prompt instead of the chosen mark.
		if (!hasDownloaded(themeName) && !mDownloadingThemes.contains(themeName)
				&& position != 0) {
			viewholder.shadowLayout.setVisibility(View.VISIBLE);
			viewholder.shadowLayout.setBackgroundColor(mContext.getResources()
					.getColor(R.color.skin_loadind_shadow));
			viewholder.progressBar.setVisibility(View.GONE);
			viewholder.loadText.setVisibility(View.VISIBLE);
			viewholder.loadText.setText(R.string.skin_load);
			viewholder.choosed.setVisibility(View.GONE);
		}

		return contentView;
	}

	private final class ViewHolder {
		public ImageView skinPic;
		public RelativeLayout shadowLayout;
		public TextView loadText;
		public ProgressBar progressBar;
		public ImageView choosed;
	}
	
	public boolean hasDownloaded(String fileName) {
		// A theme counts as downloaded when the file "name.zip" exists in the theme directory that
		// FileManager returns.
		String themePath = FileManager.getTorvivexSDDirPath(Global.THEME_PATH)
				+ File.separator + fileName + ".zip";
		File dl = new File(themePath);
		return dl.exists();
	}
	
	/**
	 * 切换主题
	 * @param themeName
	 */
	public void switchTheme(String themeName) {
		// The first matching name wins. An unknown name leaves usingPosition unchanged and
		// triggers no redraw.
		int count = mThemeNames.length;
		for (int i = 0; i < count; i++) {
			if (mThemeNames[i].equals(themeName)) {
				usingPosition = i;
			
				notifyDataSetChanged();
				return;
			}
		}
	}
	
	/**
	 * 下载队列添加项目
	 * @param fileName
	 */
	
	public void addDownloadItem(String fileName){
		System.out.println("adapter add downloadtask "+fileName);
		// The redraw makes this cell show the loading overlay, with the progress bar and the
		// loading text.
		mDownloadingThemes.add(fileName);
		notifyDataSetChanged();
	}
	
	/**
	 * 移除下载队列中的项目
	 * @param fileName
	 */
	public void removeDLItem(String fileName){
		System.out.println("adapter add removeDLItem "+fileName);
		// Only one occurrence is removed. The grid is redrawn even if the name was not in the
		// list.
		if (mDownloadingThemes.contains(fileName)){
			mDownloadingThemes.remove(fileName);
		}
		notifyDataSetChanged();
	}
	
	/**
	 * 查询指定文件的下载状态，目前总是返回false
	 * @param fileName
	 */
	public boolean downloading(String fileName){
		return false;
	}
}
