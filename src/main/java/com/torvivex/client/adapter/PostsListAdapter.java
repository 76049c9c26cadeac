/*
 * Binds rows stored as maps to the R.layout.posts row view. Each map holds a PostsBean under "pb"
 * and a Boolean under "isClick". The constructor reads the first row's bean to decide whether the
 * views and replies columns exist, and getView applies that choice when it inflates a row. getView
 * then colours the title by the click flag and fills the text, the attachment icon and a top-flag
 * icon. notifyList replaces the list without checking the columns again.
 */
package com.torvivex.client.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvivex.client.activity870.R;
import com.torvivex.client.bean.PostsBean;

import java.util.List;
import java.util.Map;

/**
 * 帖子列表的种子
 * 
 * 
 */
public class PostsListAdapter extends BaseAdapter {
	
	private Context context;
	private List<Map<String, Object>> postslist;
	private boolean hasViews = false;		//是否有点击量列模型
	private boolean hasReply = false;		//是否含有回复列模型
	
	/**
	 * Needs a non-empty list whose first map holds a PostsBean under "pb"; an empty list makes
	 * get(0) throw. A column is present when the first bean's value is neither null nor empty.
	 */
	public PostsListAdapter(Context context, List<Map<String, Object>> postslist){
		this.context = context;
		this.postslist = postslist;
		PostsBean postsbean = (PostsBean) this.postslist.get(0).get("pb");
		String views = postsbean.getViews();
		String reply = postsbean.getReplies();
		if("".equalsIgnoreCase(views) || null == views){
			hasViews = false;
		}else{
			hasViews = true;
		}
		
		if("".equalsIgnoreCase(reply) || null == reply){
			hasReply = false;
		}else{
			hasReply = true;
		}
	}
	
	/**
	 * 更新数据
	 * @param postslist
	 */
	public void notifyList(List<Map<String, Object>> postslist){
		// A null list is kept without a refresh call, and getCount reports 0 for it.
		this.postslist = postslist;
		if(postslist!=null){
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return postslist == null ? 0 : postslist.size();
	}

	@Override
	public Map<String, Object> getItem(int position) {		
		return postslist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public List<Map<String, Object>> getData(){
		return postslist;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		
		if(convertView == null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.posts, null);
			holder.title = (TextView) convertView.findViewById(R.id.post_title);
			holder.views = (TextView) convertView.findViewById(R.id.views);
			holder.replies = (TextView) convertView.findViewById(R.id.replies);
			holder.lastposter = (TextView) convertView.findViewById(R.id.lastposter);
			holder.lastpost = (TextView) convertView.findViewById(R.id.lastpost);
			holder.gotPic = (ImageView) convertView.findViewById(R.id.got_pic);
			holder.topFlag = (ImageView) convertView.findViewById(R.id.top_flag);
			// This runs only for newly inflated rows, so recycled rows keep the column state they
			// were built with. When there is no replies column, the views column is hidden too,
			// whatever hasViews says.
			if(!hasReply){
				holder.replies.setVisibility(View.GONE);	//回复列消失
				holder.views.setVisibility(View.GONE);	//点击量列消失
			}
			
			if(!hasViews){	//是否有点击量
				holder.views.setVisibility(View.GONE);	//点击量列消失
			}
			
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		
		PostsBean postsbean = (PostsBean) postslist.get(position).get("pb");
		// Unboxing means every map needs a non-null Boolean under "isClick", or this line throws.
		// The colour is set on every bind, so a recycled row does not keep the previous row's
		// clicked colour.
		boolean isClick = (Boolean) postslist.get(position).get("isClick");
		if(isClick){
			holder.title.setTextColor(context.getResources().getColor(R.color.post_title_click));
		}else{
			holder.title.setTextColor(context.getResources().getColor(R.color.post_title_word));
		}
		
		holder.views.setText(postsbean.getViews());
		holder.lastposter.setText(postsbean.getLastposter());
		holder.lastpost.setText(postsbean.getLastpost());
		holder.replies.setText(postsbean.getReplies());
		// "0" shows the picture icon; any other value, null included, hides it.
		if("0".equals(postsbean.getAttachment())){
			holder.gotPic.setVisibility(View.VISIBLE);
		}else{
			holder.gotPic.setVisibility(View.GONE);
		}
		
		String topFlag = postsbean.getTopFlag();
		// "1", "2" and "3" each pick an icon and put a full-width space before the title; any
		// other value hides the icon. Each branch sets visibility, so recycled rows are reset.
		if("1".equals(topFlag)){
			holder.topFlag.setVisibility(View.VISIBLE);
			holder.topFlag.setImageResource(R.drawable.local_top);
			holder.title.setText("　"+postsbean.getTitle());
		}else if ("2".equals(topFlag)) {
			holder.topFlag.setVisibility(View.VISIBLE);
			holder.topFlag.setImageResource(R.drawable.classify_top);
			holder.title.setText("　"+postsbean.getTitle());
		}else if ("3".equals(topFlag)) {
			holder.topFlag.setVisibility(View.VISIBLE);
			holder.topFlag.setImageResource(R.drawable.whole_top);
			holder.title.setText("　"+postsbean.getTitle());
		}else{
			holder.topFlag.setVisibility(View.GONE);
			holder.title.setText(postsbean.getTitle());
		}
		
		return convertView;
	}
	
	/**
	 * Caches the row's child views so a recycled row is filled without looking them up again.
	 */
	private final class ViewHolder {
		public TextView title;
		public TextView views;
		public TextView replies;
		public TextView lastposter;
		public TextView lastpost;
		public ImageView gotPic;//是否有图片
		public ImageView topFlag;//置顶标识
	}

}
