package com.welvavio.mobileinfo;

import android.content.Context;

public class MDBYMobileInfoAsyncTask extends MDBYMobileUserTask<Integer, Void, Integer> {

	public MDBYMobileInfoAsyncTask(Context bContext) {
		super(bContext);
		
	}
	@Override
	protected void onTaskPrepare() {
		super.onTaskPrepare();
	}
  
	@Override
	protected void onTaskFinished(Context cContext,Integer result) {
        
	}

	@Override
	protected void onErrorHandle(Context aContext,Exception e) {

	}


}
