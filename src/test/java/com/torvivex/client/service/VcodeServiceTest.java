package com.torvivex.client.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.torvivex.client.Await;
import com.torvivex.client.activity870.LoginActivity;
import com.torvivex.client.activity870.R;
import com.torvivex.client.util.CommonUtil;
import com.torvivex.standin.StandinServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The login screen loads the form data and the captcha picture, and they let the user in. */
@RunWith(RobolectricTestRunner.class)
public class VcodeServiceTest {

	@Test
	public void loginWithTheLoadedCaptcha() throws Exception {
		StandinServer server = StandinServer.start();
		LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
		ImageView vcode = activity.findViewById(R.id.vcode);
		Await.until(() -> vcode.getVisibility() == View.VISIBLE);
		assertNotNull(vcode.getDrawable());

		((EditText) activity.findViewById(R.id.edit_username)).setText("alice");
		((EditText) activity.findViewById(R.id.edit_password)).setText("alice123");
		String sechash = CommonUtil.getAuthCode(activity).getSechash();
		((EditText) activity.findViewById(R.id.edit_vcode)).setText(server.captchas.get(sechash));
		activity.findViewById(R.id.login).performClick();
		Await.until(activity::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
	}
}
