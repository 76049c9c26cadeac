package com.torvivex.client.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.torvivex.client.Await;
import com.torvivex.client.activity870.LoginActivity;
import com.torvivex.client.activity870.NoticeActivity;
import com.torvivex.client.activity870.R;
import com.torvivex.client.config.TorvivexConfig;
import com.torvivex.standin.StandinServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** A screen on BaseView when nobody is logged in: the error view, the way to log in and back. */
@RunWith(RobolectricTestRunner.class)
public class BaseViewTest {

	@Test
	public void notLoggedInOffersLogin() throws Exception {
		StandinServer.start();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), NoticeActivity.class)
				.putExtra("urls", TorvivexConfig.getWebUrl() + "home.php?mod=space&do=notice&id=1");
		NoticeActivity activity = Robolectric.buildActivity(NoticeActivity.class, intent).setup().get();
		View loginHint = activity.findViewById(R.id.login_hint);
		Await.until(() -> loginHint.getVisibility() == View.VISIBLE);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.load_layout).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.load_pb).getVisibility());

		loginHint.performClick();
		ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
		shadowOf(activity).receiveResult(login.intent, Activity.RESULT_OK, null);
		assertEquals(View.GONE, loginHint.getVisibility());

		activity.findViewById(R.id.btn_left).performClick();
		assertTrue(activity.isFinishing());
	}
}
