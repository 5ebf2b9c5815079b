/*
 * Base class for the Robolectric tests. Before each test it points the test at the shared
 * StubServer store, resets it and clears leftover static state. Screens are driven by view id, and
 * replies that arrive from other threads are awaited by polling the main looper. waitFor is the
 * loop that every other wait goes through (waitForToast, after, sentCode), while start and next
 * build fully set-up activities. After each test, closeWindows drains pending work and removes
 * leftover windows, so one test's threads cannot reach the next test's views.
 */
package com.example.virtualaccount;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.android.volley.Request;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import backend.Store;
import backend.UserRoutes;
import backend.StubServer;

/** Base of the tests: the stub backend, emptied before each test, and waits on the main looper. */
public abstract class AppTestCase {

	/**
	 * The store of the StubServer singleton, fetched again before every test.
	 */
	protected Store store;

	@Before
	public void startBackend() {
		store = StubServer.get().store;
		store.reset();
		// goodsBeans is static app state, so it is cleared along with the store or goods from the
		// previous test would carry over.
		MyApplication.goodsBeans.clear();
	}

	/**
	 * Lets the replies still on their way reach this test's screens (until the server and the main
	 * looper have been quiet a while), then closes the test's windows: countdown threads that
	 * outlive a test would otherwise post their ticks into the next one's views.
	 */
	@After
	public void closeWindows() throws InterruptedException {
		long end = System.currentTimeMillis() + 5000;
		// Stops after three checks in a row find no request in flight and an idle looper (about
		// 150 ms of quiet), or at the 5 s cap; any busy check resets the count to 0.
		for (int quiet = 0; quiet < 3 && System.currentTimeMillis() < end;) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
			quiet = StubServer.get().busy.get() == 0 && shadowOf(Looper.getMainLooper()).isIdle() ? quiet + 1 : 0;
		}
		// The window list is copied first because removeView changes it during the loop.
		for (View root : new java.util.ArrayList<View>(WindowManagerGlobal.getInstance().getWindowViews())) {
			WindowManagerGlobal.getInstance().removeView(root, true);
		}
	}

	/**
	 * A user that the server holds and that is logged in on the device, stored as a password login
	 * stores it (prefs "userInfo" and MyApplication.userInfo). For tests whose job starts logged in.
	 */
	protected Map<String, Object> loggedIn(String phone, boolean boundBank) {
		// newUser supplies the id and createTime read below.
		Map<String, Object> user = UserRoutes.newUser(store);
		user.put("phone", phone);
		user.put("password", "abc123");
		// The nickname is 用户 plus the phone from index 7, e.g. 13800000011 gives 用户0011.
		user.put("nickname", "用户" + phone.substring(7));
		user.put("boundBank", boundBank);
		String id = (String) user.get("id");
		// commit writes at once, so a screen started right after reads the login.
		prefs().edit().putString("id", id).putString("nickname", (String) user.get("nickname")).putString("phone", phone)
				.putString("creatTime", (String) user.get("createTime")).putBoolean("boundBank", boundBank)
				.putBoolean("loginState", true).commit();
		MyApplication.userInfo.setId(id);
		MyApplication.userInfo.setNickname((String) user.get("nickname"));
		MyApplication.userInfo.setPhone(phone);
		MyApplication.userInfo.setCreateTime((String) user.get("createTime"));
		MyApplication.userInfo.setBoundBank(boundBank);
		MyApplication.userInfo.setLogin(true);
		MyApplication.nickName = (String) user.get("nickname");
		return user;
	}

	/** Runs the main looper until the condition holds (a reply has come), for at most ten seconds. */
	protected static void waitFor(Callable<Boolean> condition) {
		// The condition is checked on the test thread just after each idle, so it sees the effects
		// of every runnable the replies posted; it is checked about every 20 ms.
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				if (Boolean.TRUE.equals(condition.call())) {
					return;
				}
				Thread.sleep(20);
			} catch (Exception e) {
				// An exception thrown by the condition fails the test at once instead of being
				// retried.
				throw new AssertionError(e);
			}
		}
		fail("timed out waiting");
	}

	/** Waits until the latest toast is the given text. */
	protected static void waitForToast(String text) {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	protected static <T extends Activity> T start(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The activity the given one started last, built and shown. */
	protected static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		// Fails when nothing was started or another screen was; getNextStartedActivity also
		// removes the intent, so each started screen can be taken only once.
		if (intent == null || !intent.getComponent().getClassName().equals(type.getName())) {
			fail("expected " + type.getName() + " but got " + intent);
		}
		return start(type, intent);
	}

	protected static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	protected static void click(View root, int id) {
		root.findViewById(id).performClick();
	}

	protected static void press(Activity activity, int id) {
		// Searches the whole decor view, so ids inside fragments are found too.
		click(activity.getWindow().getDecorView(), id);
	}

	/** The screen that the given one starts next, once the server's reply has come. */
	protected static <T extends Activity> T after(Activity from, Class<T> type) {
		// peek leaves the intent in place for next to take.
		waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
		return next(from, type);
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	protected static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
	}

	/** The app's requests to addresses that start with url whose replies have not yet reached it. */
	protected static List<Request<?>> queued(String url) {
		List<Request<?>> found = new ArrayList<Request<?>>();
		// cancelAll serves only to visit every queued request: the filter always returns false, so
		// nothing is cancelled.
		MyApplication.getHttpQueues().cancelAll(request -> {
			if (request.getUrl().startsWith(url)) {
				found.add(request);
			}
			return false;
		});
		return found;
	}

	/** The code that /user/getCode sent to the phone for the purpose (the SMS the user reads). */
	protected String sentCode(String phone, String purpose) {
		// A one-element array lets the lambda hand its result out.
		String[] code = new String[1];
		waitFor(() -> {
			// Scans every code sent to the phone; when several match the purpose, the last one in
			// the list wins.
			for (Map<String, Object> sent : store.where("codes", "phone", phone)) {
				if (purpose.equals(sent.get("purpose"))) {
					code[0] = String.valueOf(sent.get("code"));
				}
			}
			return code[0] != null;
		});
		return code[0];
	}
}
