package com.torvivex.client.activity870;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 图片描述activity：编辑图片的文字描述，完成后返回imgDesc
 */
public class ImgDescActivity extends BaseActivity {

	private EditText descEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.img_description);
		((TextView) findViewById(R.id.title_text)).setText(R.string.img_disc_tis);
		leftBtn = (ImageView) findViewById(R.id.btn_left);
		leftBtn.setImageResource(R.drawable.back);
		leftBtn.setOnClickListener(this);
		findViewById(R.id.main_btn_left).setVisibility(View.GONE);
		TextView complete = (TextView) findViewById(R.id.send);
		complete.setText(R.string.complete);
		complete.setOnClickListener(this);
		descEdit = (EditText) findViewById(R.id.text_desc_tv);
		descEdit.setText(getIntent().getStringExtra("imgDesc"));
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.send) {
			Intent data = new Intent();
			data.putExtra("imgDesc", descEdit.getText().toString());
			setResult(RESULT_OK, data);
			finish();
			onBackTransition();
		}
	}
}
