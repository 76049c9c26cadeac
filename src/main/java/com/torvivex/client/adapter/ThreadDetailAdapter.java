/*
 * Binds a post's detail data to a ListView, one row per entry of its message list, and that
 * entry's item type picks one of seven row layouts whose views are cached in a holder on the row.
 * Text rows are sized by setTxSize from the user's size setting and the tag on each TextView.
 * Image rows load through the shared async loader, which checks the loaded URI against the view's
 * tag so a recycled row shows only its own picture. setHeaderView fills the header with the title
 * and an ad gallery fed by AdService. The adapter also handles gallery clicks, and myGc stops the
 * ad timer.
 */
package com.torvivex.client.adapter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.torvivex.client.activity870.ImageBrowseActivity;
import com.torvivex.client.activity870.R;
import com.torvivex.client.activity870.UserInfoActivity;
import com.torvivex.client.bean.AdBean;
import com.torvivex.client.bean.AdListBean;
import com.torvivex.client.bean.PostDetailTypeBean;
import com.torvivex.client.bean.PostDetialListBean;
import com.torvivex.client.bean.ThreadDetailBean;
import com.torvivex.client.config.Global;
import com.torvivex.client.image.browse.FailReason;
import com.torvivex.client.image.display.BitmapDisplayer;
import com.torvivex.client.image.display.FadeInBitmapDisplayer;
import com.torvivex.client.image.loader.AsyncImageLoader;
import com.torvivex.client.listener.SimpleImageLoadingListener;
import com.torvivex.client.service.AdService;
import com.torvivex.client.util.CommonUtil;
import com.torvivex.client.util.LogUtil;
import com.torvivex.client.view.AdGallery;

/**
 * 
 * 帖子详情适配器类
 * 
 * 
 */
public class ThreadDetailAdapter extends BaseAdapter implements
		AdapterView.OnItemClickListener {

	private PopupWindow replyTip;
	private Context mContext = null;
	private PostDetialListBean mData = null;// 数据
	private AdGalleryAdapter adAdapter = null;// 广告适配器

	private AdGallery adGallery = null;
	private boolean isShowImg = true;// 是否显示图片
	/**
	 * Text-size code used by setTxSize: "h" and "l" pick their own dimensions, and any other
	 * value, including null, falls back to the medium ones.
	 */
	private String tx_size = "m";
	/**
	 * One displayer is shared by every row and by both the immediate and the deferred image paths.
	 */
	private BitmapDisplayer displayer = new FadeInBitmapDisplayer(500);
	/**
	 * getItemViewType compares these values directly with each bean's item type, so they must
	 * match those codes. ListView also requires every returned type to lie in
	 * 0..getViewTypeCount()-1.
	 */
	private final int TYPE_1 = 0;// 头部用户信息
	private final int TYPE_2 = 1;// 内容信息
	private final int TYPE_3 = 2;// 图片信息
	private final int TYPE_4 = 3;// 表情信息
	private final int TYPE_5 = 4;// 含段落信息
	private final int TYPE_6 = 5;// 含图片段落信息
	private final int TYPE_7 = 6;// 含表情段落信息

	/**
	 * Singleton loader shared across adapters. It is initialised in the constructor before getView
	 * asks it for any image.
	 */
	private AsyncImageLoader asyncLoader = AsyncImageLoader.getInstance();

	private LayoutInflater mInflater;

	private ListView lv;

	public ThreadDetailAdapter(Context context, PostDetialListBean data,
			ListView lv) {
		mContext = context;
		mData = data;
		this.lv = lv;
		mInflater = LayoutInflater.from(mContext);

		// Only the exact string "false" turns images off; a missing or other value keeps them on.
		if ("false".equals(CommonUtil.getSetUpInfo(mContext, "img_on_off"))) {
			isShowImg = false;
		}

		tx_size = CommonUtil.getDetailTxContentSize(mContext);

		asyncLoader.initImageLoader(mContext);

	}

	/**
	 * 设置头部数据
	 * 
	 * @param headView
	 */
	public void setHeaderView(LinearLayout headView, String postTitle,
			Handler mHandler) {
		TextView post_title = (TextView) headView
				.findViewById(R.id.postlist_top);
		// The gallery stays hidden until the ad callback below delivers at least one ad.
		adGallery = (AdGallery) headView.findViewById(R.id.ad_gallery);
		adGallery.setVisibility(View.GONE);
		adGallery.setSpacing(10);
		adGallery.setOnItemClickListener(this);

		// The "title" tag must be set before setTxSize, which reads it to choose the title
		// dimensions.
		post_title.setTag("title");
		setTxSize(post_title);
		post_title.setText(postTitle);

		AdService adService = AdService.getInstance();
		adService.initService(mContext);
		adService.showAdData(mHandler, false, "1", new AdService.AdDataCallback() {
			public void getAdData(AdListBean adListBean) {
				if (adGallery != null && adListBean != null
						&& adListBean.getData() != null
						&& adListBean.getData().size() >= 1) {
					// The first non-empty delivery creates the gallery adapter and shows the
					// gallery. Later deliveries reuse it and only push new data.
					if (adAdapter == null) {
						adGallery.setVisibility(View.VISIBLE);
						// The cast comes before the division: 1/6 in int arithmetic is 0, while
						// (float) 1 / 6 is about 0.167.
						adAdapter = new AdGalleryAdapter(mContext, adListBean
								.getData(), adGallery, (float) 1 / 6);
						adGallery.setAdapter(adAdapter);
						// Starts the gallery far from index 0, e.g. 3 ads → 300000000. The product
						// stays within int only while there are at most 21 ads.
						adGallery.setSelection(adListBean.getData().size()
								* 100000000);
					} else {
						adAdapter.notifyData(adListBean.getData());
						adGallery.setSelection(adListBean.getData().size()
								* 100000000);
					}

					// adAdapter is non-null here because the branch above has just created it or
					// already had it. "1" starts the timer on the caller's handler; any other
					// value cancels it.
					if ("1".equals(adListBean.getIsscroll())) {
						adAdapter.setTimer(mHandler);
					} else {
						adAdapter.timerCancle();
					}
				}
			}
		});
	}

	/**
	 * 刷新列表
	 * 
	 * @param detailList
	 */
	public void notifyList(PostDetialListBean detailList) {
		// A null list is stored, so getCount then returns 0, but the list view is not told to
		// refresh.
		this.mData = detailList;
		if (mData != null)
			notifyDataSetChanged();
	}

	public int getCount() {
		// getView reads mData without a null check and relies on this returning 0 while mData is
		// null.
		return mData != null ? mData.getForummsginfo().size() : 0;
	}

	public Object getItem(int position) {
		return mData != null ? mData.getForummsginfo().get(position) : null;
	}

	public long getItemId(int position) {
		return 0;
	}

	@Override
	public int getItemViewType(int position) {
		LogUtil.e("getItemViewType--position:", position + "");
		// A null bean or an unknown item type both fall back to the plain content layout, e.g.
		// item type 9 → TYPE_2.
		ThreadDetailBean tdBean = (ThreadDetailBean) getItem(position);
		if (tdBean == null) {
			LogUtil.e("getItemViewType--tdBean:", "tdBean == null");
			return TYPE_2;
		}
		if (tdBean.getItemType() == TYPE_1) {
			return TYPE_1;
		} else if (tdBean.getItemType() == TYPE_2) {
			return TYPE_2;
		} else if (tdBean.getItemType() == TYPE_3) {
			return TYPE_3;
		} else if (tdBean.getItemType() == TYPE_4) {
			return TYPE_4;
		} else if (tdBean.getItemType() == TYPE_5) {
			return TYPE_5;
		} else if (tdBean.getItemType() == TYPE_6) {
			return TYPE_6;
		} else if (tdBean.getItemType() == TYPE_7) {
			return TYPE_7;
		} else {
			return TYPE_2;
		}
	}

	@Override
	public int getViewTypeCount() {
		// Must cover the seven type values 0..6 returned by getItemViewType.
		return 7;
	}

	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder1 holder1 = null;
		ViewHolder2 holder2 = null;
		ViewHolder3 holder3 = null;
		ViewHolder4 holder4 = null;
		ViewHolder5 holder5 = null;
		ViewHolder6 holder6 = null;
		ViewHolder7 holder7 = null;

		// The type is computed before the view is inspected because ListView passes back only
		// views created for the same type. That is why the tag cast in the reuse branch gets the
		// matching holder class.
		int type = getItemViewType(position);
		if (view == null) {
			switch (type) {
			case TYPE_1:
				holder1 = new ViewHolder1();
				view = mInflater.inflate(R.layout.view_holder_1, null);
				holder1.personImage = (ImageView) view
						.findViewById(R.id.personal_pic);
				holder1.username = (TextView) view
						.findViewById(R.id.personal_name);
				holder1.time = (TextView) view.findViewById(R.id.post_time);
				holder1.floor = (TextView) view.findViewById(R.id.floor);
				view.setTag(holder1);
				break;
			case TYPE_2:
				holder2 = new ViewHolder2();
				view = mInflater.inflate(R.layout.view_holder_2, null);
				holder2.viewHolder2 = (LinearLayout) view
						.findViewById(R.id.view_hold_2);
				holder2.content = (TextView) view.findViewById(R.id.content);
				view.setTag(holder2);
				break;
			case TYPE_3:
				holder3 = new ViewHolder3();
				view = mInflater.inflate(R.layout.view_holder_3, null);
				holder3.viewHolder3 = (LinearLayout) view
						.findViewById(R.id.view_hold_3);
				holder3.img = (ImageView) view.findViewById(R.id.img);
				view.setTag(holder3);
				break;
			case TYPE_4:
				holder4 = new ViewHolder4();
				view = mInflater.inflate(R.layout.view_holder_4, null);
				holder4.viewHolder4 = (LinearLayout) view
						.findViewById(R.id.view_hold_4);
				holder4.gif = (ImageView) view.findViewById(R.id.gif);
				view.setTag(holder4);
				break;
			case TYPE_5:
				holder5 = new ViewHolder5();
				view = mInflater.inflate(R.layout.view_holder_5, null);
				holder5.viewHolder5 = (LinearLayout) view
						.findViewById(R.id.view_hold_5);
				holder5.content = (TextView) view.findViewById(R.id.content);
				view.setTag(holder5);
				break;
			case TYPE_6:
				holder6 = new ViewHolder6();
				view = mInflater.inflate(R.layout.view_holder_6, null);
				holder6.viewHolder6 = (LinearLayout) view
						.findViewById(R.id.view_hold_6);
				holder6.img = (ImageView) view.findViewById(R.id.img);
				view.setTag(holder6);
				break;
			case TYPE_7:
				holder7 = new ViewHolder7();
				view = mInflater.inflate(R.layout.view_holder_7, null);
				holder7.viewHolder7 = (LinearLayout) view
						.findViewById(R.id.view_hold_7);
				holder7.gif = (ImageView) view.findViewById(R.id.gif);
				view.setTag(holder7);
				break;
			}
		} else {
			switch (type) {
			case TYPE_1:
				holder1 = (ViewHolder1) view
						.getTag();
				break;
			case TYPE_2:
				holder2 = (ViewHolder2) view
						.getTag();
				break;
			case TYPE_3:
				holder3 = (ViewHolder3) view
						.getTag();
				break;
			case TYPE_4:
				holder4 = (ViewHolder4) view
						.getTag();
				break;
			case TYPE_5:
				holder5 = (ViewHolder5) view
						.getTag();
				break;
			case TYPE_6:
				holder6 = (ViewHolder6) view
						.getTag();
				break;
			case TYPE_7:
				holder7 = (ViewHolder7) view
						.getTag();
				break;
			}
		}
		Bitmap bitmap = null;
		ThreadDetailBean threadBean = null;
		PostDetailTypeBean ptBean = null;
		// mData is non-null here, since getCount returns 0 otherwise and no rows are requested.
		threadBean = mData.getForummsginfo().get(position);
		switch (type) {
		case TYPE_1:
			setTxSize(holder1.username);
			setTxSize(holder1.time);
			setTxSize(holder1.floor);
			holder1.username.setText(threadBean.getAuthor());
			holder1.time.setText(threadBean.getDateline());
			holder1.floor.setText(threadBean.getFloor());

			// The avatar carries two tags. The default tag holds the user-space URL read by the
			// click listener, and the keyed tag holds the avatar URL checked by the load callback.
			holder1.personImage.setTag(threadBean.getUserSpaceUrl());
			holder1.personImage.setTag(R.id.personal_pic, threadBean.getAvatarUrl());

			// Resets to the default icon first so a recycled row never shows the previous post's
			// avatar while loading.
			holder1.personImage.setImageResource(R.drawable.default_user_icon);
			final ImageView personImage = holder1.personImage;
			// A non-null return is displayed at once below. A later result from the listener is
			// displayed only if the view's avatar tag still equals that URI, because the row may
			// since have been rebound to another post.
			bitmap = asyncLoader.imageLoader(threadBean.getAvatarUrl(), false,
					new SimpleImageLoadingListener() {
						@Override
						public void onLoadingComplete(String imageUri,
								Bitmap loadedImage) {
							if (imageUri.equals(personImage.getTag(R.id.personal_pic))) {
								displayer.display(loadedImage, personImage);
							}
						}
					});
			if (bitmap != null) {
				displayer.display(bitmap, holder1.personImage);
			}

			holder1.personImage.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// The URL is read from the tag at click time, so a recycled row opens the user
					// it currently shows.
					String userSpaceUrl = (String) v.getTag();
					// An empty URL shows a toast instead of opening the user page.
					if (!"".equals(userSpaceUrl)) {
						Intent uiIntent = new Intent(mContext,
								UserInfoActivity.class);
						uiIntent.putExtra("userSpaceUrl", userSpaceUrl);
						// The cast requires the adapter to have been built with an Activity
						// context.
						mContext.startActivity(uiIntent);
						((Activity) mContext).overridePendingTransition(
								R.anim.activity_left_in,
								R.anim.activity_left_out);
					} else {
						Toast.makeText(mContext, R.string.no_visitor_info,
								Toast.LENGTH_SHORT).show();
					}
				}
			});
			break;
		case TYPE_2:
			if (threadBean.getPdTypeBean() != null) {
				// Line spacing is 1.2 times the font height. The "content" tag must precede
				// setTxSize so it picks the content dimensions.
				holder2.content.setLineSpacing(0f, 1.2f);
				holder2.content.setText(threadBean.getPdTypeBean().getMsg());
				holder2.content.setTag("content");
				setTxSize(holder2.content);
				// The reply URL is stored under a separate key so it does not overwrite the
				// "content" tag read by setTxSize.
				holder2.content.setTag(
						R.id.thread_detail_view_item_long_click_listener,
						threadBean.getReplyUrl());
			}
			break;
		case TYPE_3:
			// With images switched off in settings, picture rows are bound with nothing.
			if (isShowImg) {
				ptBean = threadBean.getPdTypeBean();

				// The image URL tag serves both the click handler and the check in the load
				// callbacks.
				holder3.img.setTag(ptBean.getMsg());
				holder3.img.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						String imgUrl = (String) v.getTag();
						Intent intent = new Intent(mContext,
								ImageBrowseActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("imgUrl", imgUrl);
						// The whole image list is passed along with the tapped URL, so the browse
						// screen receives every picture of the post.
						bundle.putSerializable("imgList", mData.getImgList());
						intent.putExtras(bundle);
						((Activity) mContext).startActivityForResult(intent,
								Global.OPEN_IMAGE_BROWSE_REQUEST_CODE);
						((Activity) mContext).overridePendingTransition(
								R.anim.activity_left_in,
								R.anim.activity_left_out);
					}
				});
				// Placeholder shown until the load finishes or fails.
				holder3.img.setImageResource(R.drawable.nopic);
				final ImageView img = holder3.img;
				bitmap = asyncLoader.imageLoader(ptBean.getMsg(), true,
						new SimpleImageLoadingListener() {
							@Override
							public void onLoadingComplete(String imageUri,
									Bitmap loadedImage) {
								if (imageUri.equals(img.getTag())) {
									displayer.display(loadedImage, img);
								}
							}

							@Override
							public void onLoadingFailed(String imageUri,
									FailReason failReason) {
								// A failed load shows the failure image only if the view still
								// belongs to that URI.
								if (imageUri.equals(img.getTag())) {
									displayer.display(R.drawable.load_pic_fail,
											img);
								}
							}
						});
				if (bitmap != null) {
					displayer.display(bitmap, holder3.img);
				}
			}
			break;
		case TYPE_4:
			ptBean = threadBean.getPdTypeBean();

			// Face rows use the same tag-and-compare scheme as picture rows, with the face failure
			// image on error.
			holder4.gif.setTag(ptBean.getMsg());
			final ImageView gif = holder4.gif;
			bitmap = asyncLoader.imageLoader(ptBean.getMsg(), false,
					new SimpleImageLoadingListener() {
						@Override
						public void onLoadingComplete(String imageUri,
								Bitmap loadedImage) {
							if (imageUri.equals(gif.getTag())) {
								displayer.display(loadedImage, gif);
							}
						}

						@Override
						public void onLoadingFailed(String imageUri,
								FailReason failReason) {
							if (imageUri.equals(gif.getTag())) {
								displayer.display(R.drawable.load_face_fail, gif);
							}
						}
					});
			if (bitmap != null) {
				displayer.display(bitmap, holder4.gif);
			}
			break;
		case TYPE_5:
			if (threadBean.getPdTypeBean() != null) {
				holder5.content.setLineSpacing(0f, 1.2f);
				holder5.content.setText(threadBean.getPdTypeBean().getMsg());
				// "block_content" matches neither "title" nor "content", so setTxSize uses the
				// generic h_ts, l_ts or m_ts dimensions for paragraph text.
				holder5.content.setTag("block_content");
				setTxSize(holder5.content);
				holder5.content.setTag(
						R.id.thread_detail_view_item_long_click_listener,
						threadBean.getReplyUrl());
			}
			break;
		}

		return view;
	}

	public class ViewHolder1 {
		public LinearLayout viewHolder1 = null;
		public ImageView personImage = null;// 头像
		public TextView username = null; // 帖子发表人
		public TextView time = null; // 帖子发表时间
		public TextView floor = null; // 帖子楼号
	}

	public class ViewHolder2 {
		public LinearLayout viewHolder2 = null;
		public TextView content = null;
	}

	public class ViewHolder3 {
		public LinearLayout viewHolder3 = null;
		public ImageView img = null;
	}

	public class ViewHolder4 {
		public LinearLayout viewHolder4 = null;
		public ImageView gif = null;
	}

	public class ViewHolder5 {
		public LinearLayout viewHolder5 = null;
		public TextView content = null;
	}

	public class ViewHolder6 {
		public LinearLayout viewHolder6 = null;
		public ImageView img = null;
	}

	public class ViewHolder7 {
		public LinearLayout viewHolder7 = null;
		public ImageView gif = null;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Ad clicks arrive here because setHeaderView registers this adapter as the gallery's
		// listener. The click is counted before the link is opened.
		AdBean ad = (AdBean) adAdapter.getItem(position);
		AdService.getInstance().postAdCount(ad.getAdID());
		Uri uri = null;
		// Uri.parse throws NullPointerException for a null address. Catching it leaves uri null,
		// and the method then returns without opening anything.
		try {
			uri = Uri.parse(ad.getWebUrl());
		} catch (NullPointerException e) {
		}
		if (uri == null) {
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		try {
			// Tries the stock browser component first. If that activity does not exist, an
			// implicit view intent lets the system choose a handler.
			intent.setClassName("com.android.browser",
					"com.android.browser.BrowserActivity");
			mContext.startActivity(intent);
		} catch (ActivityNotFoundException ex) {
			intent = new Intent(Intent.ACTION_VIEW, uri);
			mContext.startActivity(intent);
		}
	}

	/**
	 * The view's tag picks the group ("title", "content", or anything else), and tx_size picks the
	 * level inside it. For example, tag "content" with "h" gives content_h_ts, and an untagged
	 * view with "x" gives m_ts.
	 */
	private void setTxSize(TextView tv) {
		if ("title".equals((String) tv.getTag())) {
			if ("h".equals(tx_size)) {
				// getDimension already returns pixels, so the size is applied in px to avoid a
				// second scaling.
				tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(
						R.dimen.title_h_ts));
			} else if ("l".equals(tx_size)) {
				tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(
						R.dimen.title_l_ts));
			} else {
				tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(
						R.dimen.title_m_ts));
			}
		} else if ("content".equals((String) tv.getTag())) {
			if ("h".equals(tx_size)) {
				tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(
						R.dimen.content_h_ts));
			} else if ("l".equals(tx_size)) {
				tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(
						R.dimen.content_l_ts));
			} else {
				tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(
						R.dimen.content_m_ts));
			}
		} else {
			if ("h".equals(tx_size)) {
				tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(
						R.dimen.h_ts));
			} else if ("l".equals(tx_size)) {
				tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(
						R.dimen.l_ts));
			} else {
				tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(
						R.dimen.m_ts));
			}
		}
	}

	public String getTx_size() {
		return tx_size;
	}

	/**
	 * Only rows bound after this call pick up the new size, so visible rows need a data-set
	 * refresh. The header title keeps its size until setHeaderView runs again.
	 */
	public void setTx_size(String tx_size) {
		this.tx_size = tx_size;
	}

	/**
	 * Cancels the ad auto-scroll timer and drops the gallery adapter. A later ad delivery would
	 * then build a fresh one.
	 */
	public void myGc() {
		if (adAdapter != null) {
			adAdapter.timerCancle();
			adAdapter = null;
		}
		System.gc();
	}

}
