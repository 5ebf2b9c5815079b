// Tests of the account screens: register, log in four ways, bind a phone, a new password, log out.
package com.example.virtualaccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.example.virtualaccount.wxapi.WXEntryActivity;
import com.quarevex.myself.MySetting;
import com.tencent.connect.auth.QQAuth;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.user.login.AgainPassWord;
import com.user.login.BindPhoneActivity;
import com.user.login.FastLogin;
import com.user.login.ForgetPassWord;
import com.user.login.UserLogin;
import com.user.login.UserRegistration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/**
 * Each test starts from the store that AppTestCase resets. It drives the screens by typing into
 * and pressing view ids, then checks the prefs, MyApplication.userInfo and the store rows.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountsTest extends AppTestCase {

	/** A user the server holds (password abc123, a payment account), not logged in on the device. */
	private Map<String, Object> account(String phone, String openId) {
		// The returned map is the one assertLoggedIn compares the saved login against; a null
		// openId means no QQ or WeChat sign-in maps to this user.
		Map<String, Object> user = store.insert("users");
		user.put("phone", phone);
		user.put("password", "abc123");
		user.put("nickname", "老用户");
		user.put("boundBank", true);
		user.put("openId", openId);
		return user;
	}

	/** UserLogin and FastLogin drop a tap within 500 ms of the last one, on any screen. */
	private static void tap(Activity activity, int id) throws InterruptedException {
		// 510 ms is just past the 500 ms guard, so every tap counts even when taps follow each
		// other within one test.
		Thread.sleep(510);
		press(activity, id);
	}

	/**
	 * Checks both places a login writes, the "userInfo" prefs and the in-memory
	 * MyApplication.userInfo, so a screen that filled only one of them fails.
	 */
	private static void assertLoggedIn(Map<String, Object> user) {
		assertTrue(prefs().getBoolean("loginState", false));
		assertEquals(user.get("id"), prefs().getString("id", ""));
		assertEquals(user.get("phone"), prefs().getString("phone", ""));
		assertEquals(user.get("id"), MyApplication.userInfo.getId());
		assertTrue(MyApplication.userInfo.isLogin());
	}

	@Test
	public void registerAsksACodeThenMakesTheAccount() {
		UserRegistration reg = start(UserRegistration.class, new Intent());
		type(reg, R.id.phone_input, "13800000001");
		// The code button makes the server record a code under purpose "register", which sentCode
		// waits for and reads back as the SMS would.
		press(reg, R.id.code_bt);
		type(reg, R.id.validate_code, sentCode("13800000001", "register"));
		type(reg, R.id.pass_input, "abc123");
		type(reg, R.id.again_pass_input, "abc123");
		press(reg, R.id.reg_submit);
		waitForToast("注册成功");
		// On success the screen moves on to UserLogin rather than logging in.
		next(reg, UserLogin.class);
		assertEquals("abc123", store.where("users", "phone", "13800000001").get(0).get("password"));
		assertFalse(store.requestLines.toString().contains("abc123"));// sent in the body, kept out of the URL
	}

	@Test
	public void registerRefusesATakenPhoneAWrongCodeAndAnExpiredOne() {
		account("13800000002", null);
		UserRegistration reg = start(UserRegistration.class, new Intent());
		type(reg, R.id.phone_input, "13800000002");
		press(reg, R.id.code_bt);
		// The taken phone is refused at the code request, before any code or password is typed.
		waitForToast("手机号已注册");

		// A new screen instance gives the second case empty fields.
		reg = start(UserRegistration.class, new Intent());
		type(reg, R.id.phone_input, "13800000003");
		press(reg, R.id.code_bt);
		String code = sentCode("13800000003", "register");
		// Picks a code certain to differ from the real one: 000000, unless that is the sent code,
		// then 111111.
		type(reg, R.id.validate_code, code.equals("000000") ? "111111" : "000000");
		type(reg, R.id.pass_input, "abc123");
		type(reg, R.id.again_pass_input, "abc123");
		press(reg, R.id.reg_submit);
		waitForToast("验证码错误");
		// Backdates the stored code by 600000 ms (ten minutes), so resubmitting the right digits
		// must now give "expired" instead of "wrong".
		store.where("codes", "phone", "13800000003").get(0).put("time", System.currentTimeMillis() - 600000);
		type(reg, R.id.validate_code, code);
		press(reg, R.id.reg_submit);
		waitForToast("验证码过期");
		// Neither refused submit may leave a user row behind.
		assertTrue(store.where("users", "phone", "13800000003").isEmpty());
	}

	@Test
	public void passwordLoginStoresTheUserAndRefusesAWrongPasswordAndAnUnknownPhone() throws Exception {
		Map<String, Object> user = account("13800000004", null);
		UserLogin login = start(UserLogin.class, new Intent());
		// No account has 13900000000, so the first try must report an unknown phone.
		type(login, R.id.phone_input, "13900000000");
		type(login, R.id.pass_input, "abc123");
		tap(login, R.id.login_submit);
		waitForToast("手机号未注册");
		type(login, R.id.phone_input, "13800000004");
		type(login, R.id.pass_input, "abc999");
		tap(login, R.id.login_submit);
		waitForToast("密码错误");
		type(login, R.id.pass_input, "abc123");
		tap(login, R.id.login_submit);
		// A successful password login finishes UserLogin with result 200 for the screen that
		// started it, instead of starting a new one.
		waitFor(login::isFinishing);
		assertEquals(200, shadowOf(login).getResultCode());
		assertLoggedIn(user);
		assertEquals("老用户", MyApplication.nickName);
		assertTrue(prefs().getBoolean("boundBank", false));
		assertFalse(store.requestLines.toString().contains("abc"));// the passwords went in the bodies
	}

	@Test
	public void smsCodeLoginStoresTheUserWithItsPaymentAccount() throws Exception {
		Map<String, Object> user = account("13800000005", null);
		FastLogin fast = start(FastLogin.class, new Intent());
		type(fast, R.id.phone_input, "13800000005");
		// FastLogin has the same 500 ms guard as UserLogin, hence tap rather than press.
		tap(fast, R.id.code_bt);
		waitForToast("获取验证码成功！");
		// FastLogin records its code under purpose "quickly"; asking for any other purpose would
		// wait out the ten-second timeout.
		type(fast, R.id.validate_code, sentCode("13800000005", "quickly"));
		tap(fast, R.id.reg_submit);
		waitForToast("登录成功！");
		// Unlike the password login, this one goes on to MainActivity.
		next(fast, MainActivity.class);
		assertLoggedIn(user);
		assertTrue(prefs().getBoolean("boundBank", false));
		assertTrue(MyApplication.userInfo.isBoundBank());
	}

	@Test
	public void aForgottenPasswordIsReplacedThenLogsIn() throws Exception {
		Map<String, Object> user = account("13800000006", null);
		ForgetPassWord forget = start(ForgetPassWord.class, new Intent());
		// 13900000006 has no account, so the code request must be refused.
		type(forget, R.id.phone_input, "13900000006");
		press(forget, R.id.code_bt);
		waitForToast("该手机尚未注册！");

		forget = start(ForgetPassWord.class, new Intent());
		type(forget, R.id.phone_input, "13800000006");
		press(forget, R.id.code_bt);
		waitForToast("获取验证码成功！");
		assertTrue(forget.findViewById(R.id.forget_submit).isEnabled());
		// ForgetPassWord records its code under purpose "test".
		type(forget, R.id.validate_code, sentCode("13800000006", "test"));
		press(forget, R.id.forget_submit);
		AgainPassWord again = next(forget, AgainPassWord.class);
		type(again, R.id.password_input, "new456");
		press(again, R.id.submit);
		waitForToast("密码修改成功");
		// After the change the app returns to UserLogin, and logging in with new456 proves the
		// stored password was replaced.
		UserLogin login = next(again, UserLogin.class);
		type(login, R.id.phone_input, "13800000006");
		type(login, R.id.pass_input, "new456");
		tap(login, R.id.login_submit);
		waitFor(login::isFinishing);
		assertLoggedIn(user);
	}

	@Test
	public void aNewPasswordNeedsTheRightCode() {
		account("13800000007", null);
		// No code was ever sent for this phone, so 123456 cannot match and the password must stay
		// abc123.
		Intent intent = new Intent().putExtra("phone", "13800000007").putExtra("code", "123456");
		AgainPassWord again = start(AgainPassWord.class, intent);
		type(again, R.id.password_input, "new456");
		press(again, R.id.submit);
		waitForToast("验证码错误");
		assertEquals("abc123", store.where("users", "phone", "13800000007").get(0).get("password"));
	}

	@Test
	public void qqLoginOfAUserWithAPhone() throws Exception {
		Map<String, Object> user = account("13800000008", "qq-8");
		// Makes the QQ sign-in report openId qq-8, which matches the account made above.
		QQAuth.signedInOpenId = "qq-8";
		UserLogin login = start(UserLogin.class, new Intent());
		tap(login, R.id.share_qq);
		waitFor(login::isFinishing);
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		assertEquals(200, shadowOf(login).getResultCode());
		assertLoggedIn(user);
	}

	@Test
	public void aRefusedQqLoginDoesNotSaySuccess() throws Exception {
		// An empty openId is the refused sign-in case.
		QQAuth.signedInOpenId = "";
		UserLogin login = start(UserLogin.class, new Intent());
		tap(login, R.id.share_qq);
		// There is no reply to wait for, so the looper is run for a fixed 1.5 s before checking
		// that nothing happened.
		long end = System.currentTimeMillis() + 1500;
		waitFor(() -> System.currentTimeMillis() > end);
		assertNull(ShadowToast.getTextOfLatestToast());
		assertFalse(login.isFinishing());
		// A refused sign-in must not create a user row.
		assertTrue(store.table("users").isEmpty());
	}

	@Test
	public void aThirdPartyLoginWithoutAPhoneBindsOneThenIsLoggedIn() throws Exception {
		// No account has openId qq-new, so the login must create a row without a phone and send
		// the user to BindPhoneActivity instead of logging in.
		QQAuth.signedInOpenId = "qq-new";
		UserLogin login = start(UserLogin.class, new Intent());
		tap(login, R.id.share_qq);
		waitFor(login::isFinishing);
		BindPhoneActivity bind = next(login, BindPhoneActivity.class);
		Map<String, Object> user = store.where("users", "openId", "qq-new").get(0);
		assertNull(user.get("phone"));
		// The user stays logged out until a phone is bound.
		assertFalse(prefs().getBoolean("loginState", false));

		type(bind, R.id.phone_input_bind, "13800000009");
		press(bind, R.id.code_bt_bind);
		waitForToast("获取验证码成功！");
		// Binding asks for its code under purpose "register", like registration.
		String code = sentCode("13800000009", "register");
		type(bind, R.id.validate_code_bind, code.equals("000000") ? "111111" : "000000");
		press(bind, R.id.reg_submit_bind);
		waitForToast("验证码错误");
		type(bind, R.id.validate_code_bind, code);
		press(bind, R.id.reg_submit_bind);
		waitForToast("绑定成功");
		MainActivity main = next(bind, MainActivity.class);
		// user is the row read before binding, and it now holds the phone, so binding updated that
		// row rather than adding a new one.
		assertEquals("13800000009", user.get("phone"));
		assertLoggedIn(user);
		// Once logged in, MainActivity no longer shows its not-logged-in row.
		assertNotEquals(View.VISIBLE, main.findViewById(R.id.no_login).getVisibility());
	}

	@Test
	public void weChatLoginExchangesItsCodeForTheUser() throws Exception {
		Map<String, Object> user = account("13800000010", "wx-10");
		WXAPIFactory.signedInOpenId = "wx-10";
		UserLogin login = start(UserLogin.class, new Intent());
		tap(login, R.id.share_weixin);
		// next builds WXEntryActivity from the intent UserLogin started. Its code exchange is what
		// writes the login, so the test polls the prefs rather than a finishing screen.
		next(login, WXEntryActivity.class);
		waitFor(() -> prefs().getBoolean("loginState", false));
		assertLoggedIn(user);
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void logOutClearsTheLogin() {
		// Starts logged in with a bound payment account, so the test can see both the login and
		// the account cleared.
		loggedIn("13800000011", true);
		MainActivity main = start(MainActivity.class, new Intent());
		press(main, R.id.frag_myself);
		press(main, R.id.seting);
		// Settings is opened for a result; its intent is replayed to MainActivity with result 110,
		// as a real logout returns it.
		IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
		MySetting setting = start(MySetting.class, request.intent);
		press(setting, R.id.exit_login);
		assertEquals(110, shadowOf(setting).getResultCode());
		shadowOf(main).receiveResult(request.intent, 110, null);
		// Runs what the result posted before the checks below.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(prefs().getBoolean("loginState", true));
		assertEquals("", prefs().getString("id", null));
		assertFalse(MyApplication.userInfo.isLogin());
		assertFalse(MyApplication.userInfo.isBoundBank());
		assertFalse(prefs().getBoolean("boundBank", true));
		assertEquals(View.VISIBLE, main.findViewById(R.id.no_login).getVisibility());
	}

	@Test
	public void aUserWhoHasBoundAPhoneLogsOutToTheLoginRow() {
		loggedIn("13800000012", true);
		// Built with the bindSuccess extra, the way MainActivity is reached after binding a phone.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
				new Intent().putExtra("bindSuccess", "bindSuccess")).setup();
		MainActivity main = controller.get();
		press(main, R.id.frag_myself);
		press(main, R.id.seting);
		IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
		press(start(MySetting.class, request.intent), R.id.exit_login);
		// The result arrives while MainActivity is stopped and is handled after restart and
		// resume, as on returning from settings, so the login row must be right after those
		// callbacks too.
		controller.pause().stop();
		shadowOf(main).receiveResult(request.intent, 110, null);
		controller.restart().resume();
		assertEquals(View.VISIBLE, main.findViewById(R.id.no_login).getVisibility());
	}
}
