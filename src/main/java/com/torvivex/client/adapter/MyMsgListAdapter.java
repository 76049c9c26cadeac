package com.torvivex.client.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.torvivex.client.activity870.R;
import com.torvivex.client.bean.MyMessageBean;
import com.torvivex.client.image.loader.AsyncImageLoader;
import com.torvivex.client.listener.SimpleImageLoadingListener;

import java.util.List;

/**
 * 我的消息、提醒列表适配器
 */
public class MyMsgListAdapter extends BaseAdapter {
	private Context mContext;
	private List<MyMessageBean> msgListData;
	private ListView msgList;
	private AsyncImageLoader asyncLoader = AsyncImageLoader.getInstance();

	public MyMsgListAdapter(Context context, List<MyMessageBean> msgListData,
			int rdoId, ListView msgList) {
		this.mContext = context;
		this.msgListData = msgListData;
		this.msgList = msgList;
		asyncLoader.initImageLoader(context);
	}

	@Override
	public int getCount() {
		return msgListData == null ? 0 : msgListData.size();
	}

	@Override
	public Object getItem(int position) {
		return msgListData.get(position);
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.my_message_row, null);
			holder.personImg = (ImageView) convertView.findViewById(R.id.my_msg_person_img);
			holder.personName = (TextView) convertView.findViewById(R.id.my_msg_person_name);
			holder.time = (TextView) convertView.findViewById(R.id.my_msg_time);
			holder.title = (TextView) convertView.findViewById(R.id.my_msg_title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MyMessageBean msgBean = msgListData.get(position);
		holder.personName.setText(msgBean.getUserName());
		holder.time.setText(msgBean.getPosttime());
		holder.title.setText(msgBean.getTitle());

		String avtUrl = msgBean.getAvtUrl();
		holder.personImg.setTag(avtUrl);
		holder.personImg.setImageResource(R.drawable.default_user_icon);
		if (avtUrl != null && !"".equals(avtUrl)) {
			Bitmap bitmap = asyncLoader.imageLoader(avtUrl, false,
					new SimpleImageLoadingListener() {
						@Override
						public void onLoadingComplete(String imageUri, Bitmap loadedImage) {
							if (imageUri.equals(holder.personImg.getTag())) {
								holder.personImg.setImageBitmap(loadedImage);
							}
						}
					});
			if (bitmap != null) {
				holder.personImg.setImageBitmap(bitmap);
			}
		}
		return convertView;
	}

	private class ViewHolder {
		public ImageView personImg;
		public TextView personName;
		public TextView time;
		public TextView title;
	}
}
