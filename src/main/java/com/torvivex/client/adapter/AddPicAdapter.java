package com.torvivex.client.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvivex.client.activity870.R;
import com.torvivex.client.bean.AddPicItemBean;
import com.torvivex.client.image.loader.ImageDisplayer;
import com.torvivex.client.listener.AddPicListener;
import com.torvivex.client.listener.SimpleImageDisplayingListener;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 发帖、回复时添加图片的表格适配器：最后一项是添加按钮
 */
public class AddPicAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<HashMap<String, AddPicItemBean>> picListData;
	private GridView gridView;
	private AddPicListener listener;

	public AddPicAdapter(Context context,
			ArrayList<HashMap<String, AddPicItemBean>> picListData,
			GridView gridView, AddPicListener listener) {
		this.mContext = context;
		this.picListData = picListData;
		this.gridView = gridView;
		this.listener = listener;
		ImageDisplayer.getInstance().init(context);
	}

	@Override
	public int getCount() {
		return picListData.size();
	}

	@Override
	public Object getItem(int position) {
		return picListData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.add_pic_item, null);
			holder.pic = (ImageView) convertView.findViewById(R.id.pic_img);
			holder.uploadState = (RelativeLayout) convertView.findViewById(R.id.upload_state_layout);
			holder.uploadControl = (ImageButton) convertView.findViewById(R.id.upload_control);
			holder.progress = (TextView) convertView.findViewById(R.id.progress_view);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final AddPicItemBean picItem = picListData.get(position).get("data");
		picItem.setPosition(position);
		// 上传时按这些标记找到对应的控件
		holder.pic.setTag(picItem);
		holder.uploadState.setTag(picItem.getPicPath() + "upload_state_layout");
		holder.uploadControl.setTag(picItem.getPicPath() + "upload_control");
		holder.progress.setTag(picItem.getPicPath() + "progress_view");

		if (picItem.isAddPic()) {
			holder.pic.setImageBitmap(null);
			ImageDisplayer.getInstance().displayImage(picItem, new SimpleImageDisplayingListener() {
				@Override
				public void onLoadingComplete(AddPicItemBean item, Bitmap loadedImage) {
					ImageView iv = (ImageView) gridView.findViewWithTag(item);
					if (iv != null) {
						iv.setImageBitmap(loadedImage);
					}
				}
			});
			holder.pic.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					listener.onEditPic(picItem);
				}
			});
		} else {
			holder.pic.setImageResource(android.R.drawable.ic_input_add);
			holder.pic.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					listener.onAddPic(picItem);
				}
			});
		}

		// 上传状态：1 完成，2 失败，3 上传中
		int status = picItem.getUploadStatus();
		holder.uploadState.setVisibility(picItem.isAddPic() && status != 0 ? View.VISIBLE : View.GONE);
		holder.uploadControl.setVisibility(status == 2 ? View.VISIBLE : View.GONE);
		holder.progress.setText(picItem.getProgress());
		holder.uploadControl.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				listener.onReSend();
			}
		});
		return convertView;
	}

	private class ViewHolder {
		public ImageView pic;
		public RelativeLayout uploadState;
		public ImageButton uploadControl;
		public TextView progress;
	}
}
