/*
 * Shows an update dialog in two modes, chosen by the int extra "message". With no extra (id 0), it
 * shows the update text from CommonUtil.getUpdateData, and OK starts UpdateService with op 2 while
 * cancel calls closeService. Otherwise the extra is shown as a string resource id, and either
 * button calls closeService and finishes.
 */
package com.torvivex.client.activity870;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.torvivex.client.config.AppConfig;
import com.torvivex.client.util.CommonUtil;

public class UpdateDialogActivity extends Activity implements android.view.View.OnClickListener
{

	private TextView dialog_msg;

	private TextView dialog_btn_ok;
	private TextView dialog_btn_cancel;
	int id;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Intent intent = getIntent();
		id = intent.getIntExtra("message", 0);
		setContentView(R.layout.btn2_update_dialog_layout);
		dialog_msg = (TextView) findViewById(R.id.update_dialog_content);
		dialog_btn_ok = (TextView) findViewById(R.id.update_dialog_button_ok);
		dialog_btn_cancel = (TextView) findViewById(R.id.update_dialog_button_cancle);
		dialog_btn_ok.setOnClickListener(this);
		dialog_btn_cancel.setOnClickListener(this);
		// getIntExtra returns 0 when "message" is absent, so the update-info mode is the default.
		if (intent == null || id==0)
		{
			String str=CommonUtil.getUpdateData(this).getContent();
			if(str!=null && !"".equals(str))
			{
			    // Each newline followed by a literal "&nbsp;" becomes a newline with indent
			    // spaces, so the entity is not shown as text.
			    str=str.replaceAll("\n&nbsp;", "\n　  ");
			    dialog_msg.setText(str);
			    dialog_msg.setMovementMethod(ScrollingMovementMethod.getInstance());
			}
			else
			{
				Toast.makeText(this, R.string.failure_to_getupdate_info, Toast.LENGTH_SHORT).show();
				
			}
		}
		else
		{
			// In message mode the labels are swapped: the ok button reads cancel and the cancel
			// button reads ok. onClick treats both buttons alike here.
			dialog_msg.setText(id);
			dialog_btn_ok.setText(R.string.cancle);
			dialog_btn_cancel.setText(R.string.ok);
		}
	}

	@Override
	public void onClick(View v)
	{
		if(id==0){
			if (v == dialog_btn_ok)
			{
				Intent intent = new Intent(this, UpdateService.class);
				intent.putExtra("op", 2);
				startService(intent);
				finish();
			}
			if (v == dialog_btn_cancel)
			{
				AppConfig.getInstance().closeService(this);
				finish();
			}
		}else{
			AppConfig.getInstance().closeService(this);
			finish();
		}
		
	}


}
