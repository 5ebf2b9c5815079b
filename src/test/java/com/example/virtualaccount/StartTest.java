package com.example.virtualaccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTestCase {

	@Test
	public void firstRunShowsTheGuideThenTheMainScreen() {
		JudegmentPage judge = start(JudegmentPage.class, new Intent());
		GuidePage guide = next(judge, GuidePage.class);
		ViewPager pager = (ViewPager) guide.findViewById(R.id.guidePage);
		pager.setCurrentItem(2);
		click(pager, R.id.imageComing);
		LauncherActivity launcher = next(guide, LauncherActivity.class);
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
		MainActivity main = next(launcher, MainActivity.class);
		ListView games = (ListView) main.findViewById(R.id.list_hotgame);
		waitFor(() -> games.getAdapter() != null);
		assertEquals(5, games.getAdapter().getCount());
		assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE).getBoolean("pagerFrist", true));
	}
}
