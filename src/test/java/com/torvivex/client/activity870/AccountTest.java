package com.torvivex.client.activity870;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torvivex.client.Await;
import com.torvivex.client.config.AppConfig;
import com.torvivex.client.config.TorvivexConfig;
import com.torvivex.client.util.CommonUtil;
import com.torvivex.standin.StandinServer;

import java.net.URL;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The account: log in and out from the left menu, QQ log-in, the web pages, the daily sign-in, profiles. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	@After
	public void closeDB() throws Exception {
		StandinServer.start().seccode.put("login", true);
		AppConfig.getInstance().closeDB();
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static PopupWindow popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	@Test
	public void logInWithTheSecurityQuestionSeeMyProfileAndLogOut() throws Exception {
		StandinServer standin = StandinServer.start();
		standin.seccode.put("login", false);
		MainActivity main = MainTest.startMain();
		assertEquals(main.getString(R.string.login), text(main, R.id.use_login));
		main.findViewById(R.id.use_login).performClick();
		ShadowActivity.IntentForResult open = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(101, open.requestCode);
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, open.intent).setup().get();
		View question = login.findViewById(R.id.security_question_layout);
		Await.until(() -> question.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, login.findViewById(R.id.vcode_layout).getVisibility());

		login.findViewById(R.id.login).performClick();
		assertEquals(login.getString(R.string.no_username), text(login, R.id.login_hint));
		((EditText) login.findViewById(R.id.edit_username)).setText("bob");
		((EditText) login.findViewById(R.id.edit_password)).setText("wrong");
		login.findViewById(R.id.login).performClick();
		Await.until(() -> "登录失败，用户名或密码错误".equals(text(login, R.id.login_hint)));

		((EditText) login.findViewById(R.id.edit_password)).setText("bob123");
		login.findViewById(R.id.security_question).performClick();
		ListView questions = (ListView) popup().getContentView().findViewById(R.id.question_list);
		assertEquals(standin.questions.size(), questions.getAdapter().getCount());
		questions.performItemClick(null, 1, 0);
		assertEquals(standin.questions.get(1), text(login, R.id.security_question));
		login.findViewById(R.id.login).performClick();
		assertEquals(login.getString(R.string.no_answer), text(login, R.id.login_hint));
		((EditText) login.findViewById(R.id.question_answer)).setText("Mary");
		login.findViewById(R.id.login).performClick();
		Await.until(login::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		shadowOf(main).receiveResult(open.intent, Activity.RESULT_OK, null);
		assertEquals("bob", text(main, R.id.user_name));
		assertEquals(main.getString(R.string.use_quit_login), text(main, R.id.use_login));

		// my profile, from the avatar of the left menu
		main.findViewById(R.id.use_name).performClick();
		Intent profile = shadowOf(main).getNextStartedActivity();
		PersonalInfoActivity mine = Robolectric.buildActivity(PersonalInfoActivity.class, profile).setup().get();
		Await.until(() -> "bob".equals(text(mine, R.id.user_name)));
		StandinServer.User bob = standin.user("bob");
		assertEquals(bob.group, text(mine, R.id.user_group));
		assertEquals(bob.regdate, text(mine, R.id.register_time));
		assertEquals("" + bob.friends, text(mine, R.id.gf));
		assertTrue(CommonUtil.getSetUpInfo(mine, "userImgUrl").contains("avatar_" + bob.uid));

		// the login screen keeps the name and password
		LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertEquals("bob", text(again, R.id.edit_username));
		assertEquals("bob123", text(again, R.id.edit_password));

		// log out
		main.findViewById(R.id.use_login).performClick();
		popup().getContentView().findViewById(R.id.dialog_button_ok).performClick();
		assertEquals(main.getString(R.string.login), text(main, R.id.use_login));
		assertEquals("", CommonUtil.getCookie(main));
		main.findViewById(R.id.use_sign).performClick();
		assertEquals(main.getString(R.string.login_tip), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void qqLogInAndTheForumsWebPages() throws Exception {
		MainActivity main = MainTest.startMain();
		main.findViewById(R.id.use_login).performClick();
		ShadowActivity.IntentForResult open = shadowOf(main).getNextStartedActivityForResult();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, open.intent).setup().get();
		Await.until(() -> CommonUtil.getAuthCode(login).getQqloginUrl() != null);

		login.findViewById(R.id.torvivex_web_register).performClick();
		TorvivexWebRegisterActivity register = Robolectric.buildActivity(TorvivexWebRegisterActivity.class,
				shadowOf(login).getNextStartedActivity()).setup().get();
		assertEquals(TorvivexConfig.getWebUrl() + "member.php?mod=register", finishPage(register.findViewById(R.id.torvivex_web)));
		assertEquals(View.GONE, register.findViewById(R.id.web_title_bar_progressBar).getVisibility());
		login.findViewById(R.id.web_template).performClick();
		TorvivexWebActivity web = Robolectric.buildActivity(TorvivexWebActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
		assertEquals(TorvivexConfig.getWebUrl(), finishPage(web.findViewById(R.id.torvivex_web)));
		// back on a first page leaves it
		back(register);
		back(web);
		assertTrue(register.isFinishing() && web.isFinishing());

		// QQ: the page's link leads to the callback, which sets the forum cookie in the WebView
		login.findViewById(R.id.qq_login).performClick();
		ShadowActivity.IntentForResult qqOpen = shadowOf(login).getNextStartedActivityForResult();
		// a QQ account the forum does not know
		QqLoginActivity unknown = qqLogIn(qqOpen.intent, "auth=0");
		assertEquals(unknown.getString(R.string.no_binding), ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, unknown.findViewById(R.id.load_layout).getVisibility());
		assertEquals("", CommonUtil.getCookie(unknown));
		String callback = qqOpen.intent.getStringExtra("qqLoginUrl").replace("op=init", "op=callback");
		QqLoginActivity qq = qqLogIn(qqOpen.intent, new URL(callback).openConnection().getHeaderField("Set-Cookie"));
		assertEquals(qq.getString(R.string.welcome_home), ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, qq.findViewById(R.id.load_layout).getVisibility());
		shadowOf(login).receiveResult(qqOpen.intent, Activity.RESULT_OK, null);
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		shadowOf(main).receiveResult(open.intent, Activity.RESULT_OK, null);
		assertEquals(main.getString(R.string.use_quit_login), text(main, R.id.use_login));
		assertTrue(CommonUtil.getLoginInfo(main).getUserSpaceUrl().contains("uid=" + StandinServer.start().user("carol").uid));
	}

	@Test
	public void signInOnceADayAfterLoggingInAgain() throws Exception {
		StandinServer standin = StandinServer.start();
		MainTest.logIn("alice");
		Application app = RuntimeEnvironment.getApplication();
		CommonUtil.saveCookie(app, "auth=0");
		MainActivity main = MainTest.startMain();
		main.findViewById(R.id.use_sign).performClick();
		SignActivity sign = Robolectric.buildActivity(SignActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		View loginHint = sign.findViewById(R.id.login_hint);
		Await.until(() -> loginHint.getVisibility() == View.VISIBLE);
		loginHint.performClick();
		ShadowActivity.IntentForResult login = shadowOf(sign).getNextStartedActivityForResult();
		assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
		MainTest.logIn("alice");
		shadowOf(sign).receiveResult(login.intent, Activity.RESULT_OK, null);

		GridView moods = (GridView) sign.findViewById(R.id.sign_grid);
		Await.until(() -> moods.getAdapter() != null);
		assertEquals(standin.sign.moods.size(), moods.getAdapter().getCount());
		// the first face's cell, reused for the second, no longer shows it chosen
		View cell = moods.getAdapter().getView(0, null, moods);
		assertEquals(View.GONE, moods.getAdapter().getView(1, cell, moods).findViewById(R.id.sign_selected_face).getVisibility());
		assertTrue(text(sign, R.id.sign_info).contains("今日已有"));
		assertEquals(standin.sign.fastreply.get(0).get("fastreplyName"), text(sign, R.id.today_say_word));
		moods.performItemClick(moods.getChildAt(1), 1, 1);
		// a say the forum finds too short (its spaces aside) is refused, and the loading view goes
		((EditText) sign.findViewById(R.id.today_say_word)).setText("ok ");
		sign.findViewById(R.id.send).performClick();
		Await.until(() -> "您的签到说明太短了，至少 3 个字".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.GONE, sign.findViewById(R.id.load_layout).getVisibility());
		sign.findViewById(R.id.today_say_word_more).performClick();
		((ListView) popup().getContentView().findViewById(R.id.sign_pattern_list)).performItemClick(null, 1, 0);
		assertEquals(standin.sign.fastreply.get(1).get("fastreplyName"), text(sign, R.id.today_say_word));
		sign.findViewById(R.id.send).performClick();
		View signed = sign.findViewById(R.id.sign_flag);
		Await.until(() -> signed.getVisibility() == View.VISIBLE);
		StandinServer.Sign done = standin.signins.get(standin.signins.size() - 1);
		assertEquals("alice", done.username);
		assertEquals(standin.sign.moods.get(1).get("value"), done.mood);
		assertEquals(standin.sign.fastreply.get(1).get("fastreplyName"), done.say);
		assertEquals(View.GONE, sign.findViewById(R.id.sign_layout).getVisibility());

		// a second try today is refused
		sign.findViewById(R.id.send).performClick();
		assertEquals(sign.getString(R.string.signed), ShadowToast.getTextOfLatestToast());
		sign.findViewById(R.id.btn_left).performClick();
		assertTrue(sign.isFinishing());
		MainActivity later = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(main.getString(R.string.use_signed), text(later, R.id.use_sign));
	}

	/** as a tap on an avatar in a thread opens it */
	@Test
	public void anotherUsersProfile() throws Exception {
		StandinServer standin = StandinServer.start();
		StandinServer.User alice = standin.user("alice");
		Intent avatar = new Intent(RuntimeEnvironment.getApplication(), UserInfoActivity.class)
				.putExtra("userSpaceUrl", TorvivexConfig.getWebUrl() + "home.php?mod=space&uid=" + alice.uid + "&do=profile");
		UserInfoActivity user = Robolectric.buildActivity(UserInfoActivity.class, avatar).setup().get();
		Await.until(() -> alice.username.equals(text(user, R.id.user_name)));
		assertEquals(alice.group, text(user, R.id.user_group));
		assertEquals(alice.lastvisit, text(user, R.id.last_time));
		assertEquals("" + alice.prestige, text(user, R.id.prestige));
		assertEquals(View.GONE, user.findViewById(R.id.load_layout).getVisibility());
	}

	/** the QQ page, through to its callback page, which has set the cookie */
	static QqLoginActivity qqLogIn(Intent intent, String cookie) {
		QqLoginActivity qq = Robolectric.buildActivity(QqLoginActivity.class, intent).setup().get();
		WebView page = qq.findViewById(R.id.web_login);
		assertEquals(intent.getStringExtra("qqLoginUrl"), shadowOf(page).getLastLoadedUrl());
		String callback = intent.getStringExtra("qqLoginUrl").replace("op=init", "op=callback");
		CookieManager.getInstance().setCookie(callback, cookie);
		shadowOf(page).getWebViewClient().onPageStarted(page, callback, null);
		shadowOf(page).getWebViewClient().onPageFinished(page, callback);
		assertEquals(View.VISIBLE, qq.findViewById(R.id.load_layout).getVisibility());
		Await.until(qq::isFinishing);
		return qq;
	}

	/** the back key pressed and let go */
	static void back(Activity activity) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	/** the page loaded, as the WebView tells its client; returns its address */
	static String finishPage(WebView view) {
		String url = shadowOf(view).getLastLoadedUrl();
		shadowOf(view).getWebViewClient().onPageFinished(view, url);
		assertTrue(shadowOf(view).getLastLoadedUrl().startsWith("javascript:"));
		return url;
	}
}
