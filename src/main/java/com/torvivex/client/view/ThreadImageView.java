/*
 * Draws a list-thread image, taking the bitmap from the shared soft-reference cache keyed by the
 * view's String tag or a bundled placeholder when no cached bitmap exists. Each draw scales the
 * bitmap to a width based on half the screen, keeps its aspect ratio, and resizes the view to
 * match before drawing.
 */
package com.torvivex.client.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.torvivex.client.activity870.R;
import com.torvivex.client.image.loader.BasicAsyncImgLoader;
import com.torvivex.client.util.CommonUtil;

import java.lang.ref.SoftReference;

public class ThreadImageView extends ImageView {
    /**
     * Reassigned on every draw; holds whichever bitmap, cached or placeholder, is being drawn.
     */
    private Bitmap bitmap = null;
    private int halfWidth;
    private Matrix matrix = new Matrix();
    private int ratio = 1;
    private Paint paint = new Paint();
    private Bitmap dfBitmap = null;

    public ThreadImageView(Context context) {
        super(context);
        init(context);
    }

    public ThreadImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ThreadImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // The context must be an Activity, or these casts throw ClassCastException.
        halfWidth = CommonUtil.getWidthPx((Activity) context) / 2;
        ratio = (int) (CommonUtil.getDensityRatio((Activity) context) + 0.5);
        // Decoded once per view and reused whenever the cache has no entry or its soft reference
        // has been cleared.
        dfBitmap = BitmapFactory.decodeResource(getResources(), R.drawable
                .nopic);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The tag is the cache key, so whoever loads images must set it to the same String used in
        // softCache.
        String tag = (String) this.getTag();
        SoftReference<Bitmap> imgSoft = BasicAsyncImgLoader.softCache.get(tag);
        if (imgSoft == null) {
            bitmap = dfBitmap;
        } else {
            bitmap = imgSoft.get();
            if (bitmap == null) {
                bitmap = dfBitmap;
            }
        }
        int outWidth = bitmap.getWidth();
        int outHeight = bitmap.getHeight();

        // Wide images use half the screen width; small ones are doubled
        int newWidth = halfWidth;
        // With a screen 1080 px wide, halfWidth is 540: a 200×150 image is under 270, so it
        // becomes 400×300, while an 800×600 image becomes 540×405 (integer division).
        if (outWidth < halfWidth / 2) {
            newWidth = outWidth * 2;
        }
        int newHeight = outHeight * newWidth / outWidth;

        float scaleWidth = ((float) newWidth) / outWidth;
        float scaleHeight = ((float) newHeight) / outHeight;
        matrix.setScale(scaleWidth, scaleHeight);
        // Layout params are replaced only when the size changes, so repeated draws of the same
        // image do not keep requesting a new layout.
        if (getLayoutParams() == null || getLayoutParams().width != newWidth || getLayoutParams().height != newHeight) {
            setLayoutParams(newWidth, newHeight);
        }
        canvas.drawBitmap(bitmap, matrix, null);

    }

    /**
     * Always uses LinearLayout params, which assumes the parent is a LinearLayout.
     */
    public void setLayoutParams(int newWidth, int newHeight) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(newWidth, newHeight);
        super.setLayoutParams(params);
    }
}
