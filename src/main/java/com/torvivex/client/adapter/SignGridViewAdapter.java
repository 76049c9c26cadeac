/*
 * Shows a grid of sign-in face images whose URLs come from SignQdxqlistBean items. Each image is
 * loaded through the shared AsyncImageLoader and shown through a FadeInBitmapDisplayer. The image
 * view's tag holds its URL. When a load finishes later, the callback looks the ImageView up in the
 * grid by that URL, so only a view currently tagged with it gets painted. The selection marker
 * appears only on the first cell.
 */
package com.torvivex.client.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.torvivex.client.activity870.R;
import com.torvivex.client.bean.SignQdxqlistBean;
import com.torvivex.client.image.display.BitmapDisplayer;
import com.torvivex.client.image.display.FadeInBitmapDisplayer;
import com.torvivex.client.image.loader.AsyncImageLoader;
import com.torvivex.client.listener.SimpleImageLoadingListener;

import java.util.List;

/**
 * 签到表情显示adapter
 * 
 */
public class SignGridViewAdapter extends BaseAdapter {
    private Context mContext;
    private List<SignQdxqlistBean> faceUrls = null;
    private BitmapDisplayer displayer = new FadeInBitmapDisplayer(500);
    private AsyncImageLoader asyncLoader = AsyncImageLoader.getInstance();
    private GridView gv;
    
    /**
     * The list must not be null, because getCount reads its size directly. The loader is
     * initialised here before any cell requests an image.
     */
    public SignGridViewAdapter(Context context,List<SignQdxqlistBean> faceUrls,GridView gridView) {
        mContext = context;
        this.faceUrls = faceUrls;
        this.gv = gridView;
        asyncLoader.initImageLoader(mContext);
    }
    @Override
    public int getCount() {
        return faceUrls.size();
    }
    @Override
    public Object getItem(int position) {
        return faceUrls.get(position);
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
                    R.layout.sign_grid_adapter_view, null);
            viewholder.signFace = (ImageView) contentView.findViewById(R.id.sign_face);
            viewholder.selectFace = (ImageView) contentView.findViewById(R.id.sign_selected_face);
            contentView.setTag(viewholder);
        }else{
        	viewholder = (ViewHolder) contentView.getTag();
        }
        // The marker carries its position as an Integer tag. The face's URL tag is reset and its
        // old bitmap cleared on every bind, so a recycled cell neither shows the previous face nor
        // matches a callback meant for it.
        viewholder.selectFace.setTag(Integer.valueOf(position));
        viewholder.signFace.setTag(faceUrls.get(position).getImgurl());
        viewholder.signFace.setImageBitmap(null);
        Bitmap gifBitmap = asyncLoader.imageLoader(faceUrls.get(position).getImgurl(), false,new SimpleImageLoadingListener(){
        	@Override
        	public void onLoadingComplete(String imageUri,Bitmap loadedImage){
        		// The lookup searches the grid by tag. If no view now carries this URL,
        		// findViewWithTag returns null and the bitmap is dropped.
        		ImageView iv = (ImageView) SignGridViewAdapter.this.gv.findViewWithTag(imageUri);
        		if(iv!=null){
        			displayer.display(loadedImage,iv);
        		}
        	}
        });
 	
        // A bitmap returned directly is displayed at once.
        if(gifBitmap!=null){
        	displayer.display(gifBitmap,viewholder.signFace);
        }
        // Only position 0 shows the selected marker; every other cell hides it.
        viewholder.selectFace.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        return contentView;
    }
    
    private final class ViewHolder {
        public ImageView signFace;
        public ImageView selectFace;
    }
}
