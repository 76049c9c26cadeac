/*
 * Adapts an array of tab-separated strings to a list, showing one HTML-formatted label per row;
 * rows reuse the recycled layout when the list supplies one.
 */
package com.torvivex.client.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvivex.client.activity870.R;

/**
 * 
 * 版块分类适配器
 * 
 *
 */
public class ThreadCategoryAdapter extends BaseAdapter{
	
	private Context mContext;
	private String[] items;
	
	public ThreadCategoryAdapter(Context context, String[] items){
		mContext = context;
		this.items = items;
	}

	public int getCount() {
		return items.length;
	}

	public Object getItem(int position) {
		return items[position];
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout layout = null;
		if(convertView == null){
			layout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.thread_category_adapter_layout, null);
		}else{
			layout = (LinearLayout) convertView;
		}
		TextView txt = (TextView) layout.findViewById(R.id.txt_view);
		// Each item must contain a tab: the text after the first tab is shown, parsed as HTML, so
		// "12\t<b>News</b>" shows a bold "News". An item with no tab makes index 1 throw.
		txt.setText(Html.fromHtml(items[position].split("\t")[1]));
		return layout;
	}

}
