package com.welvavio.mobileinfo;

import android.content.Context;

public class MDBYMobileInfoAsyncTask extends MDBYMobileUserTask<Integer, Void, Integer> {

	public MDBYMobileInfoAsyncTask(Context context) {
		super(context);
		
	}
	@Override
	protected void onTaskPrepare() {
		super.onTaskPrepare();
	}
  
	@Override
	protected void onTaskFinished(Context context,Integer result) {
        
	}

	@Override
	protected void onErrorHandle(Context context,Exception e) {

	}


}
