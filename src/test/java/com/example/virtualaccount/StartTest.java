/*
 * Robolectric tests of start-up and the main screen. JudegmentPage chooses the guide or the
 * launcher by the "pagerFrist" preference, and the launcher moves on to MainActivity after a
 * delay. MainActivity fills its home tab, switches tabs, guards the publish popup, and checks the
 * store's versions rows for an update through the stub server.
 */
package com.example.virtualaccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.Map;

import backend.StubServer;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTestCase {


	@Test
	public void firstRunShowsTheGuideThenTheHomeTabWithTheServersGames() {
		JudegmentPage judge = start(JudegmentPage.class, new Intent());
		GuidePage guide = next(judge, GuidePage.class);
		ViewPager pager = (ViewPager) guide.findViewById(R.id.guidePage);
		pager.setCurrentItem(2);
		// The third guide page holds imageComing. The launcher then needs 3 seconds of idle before
		// it starts MainActivity.
		click(pager, R.id.imageComing);
		LauncherActivity launcher = next(guide, LauncherActivity.class);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		MainActivity main = next(launcher, MainActivity.class);
		ListView games = (ListView) main.findViewById(R.id.list_hotgame);
		waitFor(() -> games.getAdapter() != null);
		// Each row shows two games, title1 and title2, so row 0 holds the store's first two games
		// and 5 rows hold up to 10.
		assertEquals(5, games.getAdapter().getCount());
		View row = games.getAdapter().getView(0, null, games);
		assertEquals(store.games.get(0).get("name"), ((TextView) row.findViewById(R.id.game_title1)).getText().toString());
		assertEquals(store.games.get(1).get("name"), ((TextView) row.findViewById(R.id.game_title2)).getText().toString());
		for (int i = 0; i < 5; i++) {
			row = games.getAdapter().getView(i, null, games);
			System.out.println("home tab: " + ((TextView) row.findViewById(R.id.game_title1)).getText() + " | "
					+ ((TextView) row.findViewById(R.id.game_title2)).getText());
		}
		// Passing through the guide stores pagerFrist as false, which makes a later run skip it.
		assertFalse(prefs().getBoolean("pagerFrist", true));
	}

	@Test
	public void aLaterRunSkipsTheGuide() {
		// commit writes at once, before the page reads the preference.
		prefs().edit().putBoolean("pagerFrist", false).commit();
		JudegmentPage judge = start(JudegmentPage.class, new Intent());
		next(judge, LauncherActivity.class);
	}

	@Test
	public void theTabsSwitchBetweenHomeOrdersServiceAndMe() {
		MainActivity main = start(MainActivity.class, new Intent());
		int[] tabs = { R.id.frag_order, R.id.frag_service, R.id.frag_myself, R.id.frag_home };
		int[] shown = { R.id.rg_top_bar, R.id.tv_message, R.id.seting, R.id.list_hotgame };
		// Each press must show only its own tab's view. Home comes last, so the loop also returns
		// to it from another tab.
		for (int i = 0; i < tabs.length; i++) {
			press(main, tabs[i]);
			shadowOf(Looper.getMainLooper()).idle();
			for (int j = 0; j < shown.length; j++) {
				assertEquals(i == j, main.findViewById(shown[j]).isShown());
			}
		}
	}

	@Test
	public void thePublishEntriesRefuseAUserWithoutAPaymentAccount() {
		MainActivity main = start(MainActivity.class, new Intent());
		press(main, R.id.frag_publishtt);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		for (int entry : new int[] { R.id.more_window_local, R.id.more_window_online, R.id.more_window_delete }) {
			// Reset before each entry so the previous entry's toast cannot pass the check.
			org.robolectric.shadows.ShadowToast.reset();
			click(popup.getContentView(), entry);
			assertEquals("为保证正常交易，请添加收款账户。", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		}
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void theUpdateCheckOffersANewerVersionOnlyWhenTheServerHoldsOne() {
		Map<String, Object> same = store.insert("versions");
		same.put("versions", "1.0");
		same.put("desc", "当前版本");
		same.put("downPath", "apk/1.0.apk");
		MainActivity main = start(MainActivity.class, new Intent());
		// A server version of 1.0 is not taken as newer, so once the reply has had time to come,
		// no dialog appears.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		Map<String, Object> newer = store.insert("versions");
		newer.put("versions", "2.0");
		newer.put("desc", "修复了若干问题");
		newer.put("downPath", "apk/2.0.apk");
		start(MainActivity.class, new Intent());
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("修复了若干问题", ((TextView) dialog.findViewById(R.id.tv_content_dialog_newVersion)).getText().toString());
	}

	@Test
	public void theUpdateCheckRanksVersionsNumberByNumber() {
		// The installed version is set to 1.9 against the server's 1.10. Compared as text, 1.10
		// sorts before 1.9, but number by number 10 is above 9, so the dialog must show.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionName = "1.9";
		Map<String, Object> newer = store.insert("versions");
		newer.put("versions", "1.10");
		newer.put("desc", "修复了若干问题");
		newer.put("downPath", "apk/1.10.apk");
		start(MainActivity.class, new Intent());
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void anUpdateCheckWhoseReplyIsEmptySaysTheServerFailed() {
		StubServer server = StubServer.get();
		// The current route is kept and restored in finally, so later tests get the normal update
		// reply even if this one fails.
		StubServer.Route now = server.route("/versions/getNow");
		server.route("/versions/getNow", req -> "");
		try {
			start(MainActivity.class, new Intent());
			waitForToast("访问服务器出错。");
		} finally {
			server.route("/versions/getNow", now);
		}
	}
}
