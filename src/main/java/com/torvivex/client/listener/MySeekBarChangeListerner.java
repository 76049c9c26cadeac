/*
 * Snaps a text-size seek bar to one of three stops when the drag ends and saves the chosen size.
 */
package com.torvivex.client.listener;

import android.content.Context;
import android.widget.SeekBar;

import com.torvivex.client.util.CommonUtil;

public class MySeekBarChangeListerner implements SeekBar.OnSeekBarChangeListener {

	private Context mContext;
	private int seekBarCurrent;

	public MySeekBarChangeListerner(Context ctx) {
		mContext = ctx;
	}

	// 变化时调用的,参数seekBar是改变之后的对象,i是当前的进度
	public void onProgressChanged(SeekBar seekBar, int i, boolean fromUser) {

		// Keeps the latest progress, from the user or from code, for the snap on release.
		seekBarCurrent = i;
	}

	// 开始被拖动时调用此方法,参数seekBar是改变之后的对象
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	// SeekBar停止移动的时候回触发此方法,参数是改变之后的seekBar
	public void onStopTrackingTouch(SeekBar seekBar) {

		// Below 34 snaps to 6 and saves "l", 34 to 66 snaps to 50 and saves "m", anything higher
		// snaps to 94 and saves "h"; for example, a release at 70 gives 94.
		if (seekBarCurrent < 34) {

			seekBar.setProgress(6);

			CommonUtil.saveDetailTxContentSize(mContext, "l");

		} else if (34 <= seekBarCurrent && seekBarCurrent < 67) {

			seekBar.setProgress(50);
			CommonUtil.saveDetailTxContentSize(mContext, "m");

		} else {

			seekBar.setProgress(94);
			CommonUtil.saveDetailTxContentSize(mContext, "h");

		}
	}
}
