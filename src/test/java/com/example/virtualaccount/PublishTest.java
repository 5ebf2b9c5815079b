// Issue 6: choosing game, area and server, then publishing game currency, equipment and an account.
package com.example.virtualaccount;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcel;
import android.provider.MediaStore;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.example.sortlistview.ActivityAddFriends;
import com.filter.sortlistview.SortModel;
import com.quarevex.publish.EquipmentPulish;
import com.quarevex.publish.GameCurrencyPulish;
import com.test.upload.TestUpload;
import com.velteTo.util.GlobleConnectUrlUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PublishTest extends AppTestCase {

	/**
	 * Set before each test by loggedIn; onlyGoods compares its "id" entry with the stored goods'
	 * userId, so every publish must be tied to this seller.
	 */
	private Map<String, Object> user;

	@Before
	public void seller() {
		// Static data is emptied first so that a game, area or login left over from an earlier
		// test cannot leak into this one.
		SaveStaticVar.emptyData();
		user = loggedIn("13800000006", true);
	}

	@Test
	public void aUserWithAPaymentAccountPicksGameAreaAndServer() {
		// Goes through the whole pick path (popup entry, game, area, server, confirm) and checks
		// only what arrives in the "bundle" extra the form is started with.
		GameCurrencyPulish form = pick(R.id.more_window_delete, GameCurrencyPulish.class);
		Bundle bundle = form.getIntent().getBundleExtra("bundle");
		assertEquals("星辰传说", bundle.getString("gameName"));
		assertEquals("网通二区", bundle.getString("gameServer"));
		assertEquals("洛阳花会", bundle.getString("gameZone"));
		assertEquals("游戏币", bundle.getString("selectType"));
	}

	@Test
	public void anIncompletePickIsRefused() {
		// The "game" extra picks which kind of goods the choice screen leads to; the pick order
		// below tests each refusal before its step is done.
		ActivityAddFriends aaf = start(ActivityAddFriends.class, new Intent().putExtra("game", "装备"));
		click(aaf, R.id.curr_select, "请选择游戏");
		click(aaf, R.id.select_qufu, "请先选择游戏");
		choose(aaf, "龙城霸业");
		click(aaf, R.id.select_fufu, "请先选择区");
		click(aaf, R.id.curr_select, "请选择游戏区");
		// The area list opens only after a game is chosen, so each press here follows the choose
		// that unlocks it.
		press(aaf, R.id.select_qufu);
		choose(aaf, "电信一区");
		click(aaf, R.id.curr_select, "请选择游戏服");
		press(aaf, R.id.select_fufu);
		choose(aaf, "华山论剑");
		// With game, area and server all chosen, clearing the login flag leaves the login check as
		// the only reason for the last refusal.
		MyApplication.userInfo.setLogin(false);
		click(aaf, R.id.curr_select, "请先登入");
	}

	@Test
	public void theChoiceScreenCanBePutAway() {
		ActivityController<ActivityAddFriends> screen = Robolectric.buildActivity(ActivityAddFriends.class,
				new Intent().putExtra("game", "账号")).setup();
		choose(screen.get(), "星辰传说");
		Bundle state = new Bundle();
		screen.pause().stop().saveInstanceState(state);
		Parcel parcel = Parcel.obtain();
		// No assertion follows, so the test passes only if saving the stopped screen's state and
		// writing it to a Parcel both complete without throwing.
		state.writeToParcel(parcel, 0);// as the system keeps the state of a stopped screen
		parcel.recycle();
	}

	@Test
	public void theGameListThatComesAfterTheScreenWasLeftIsShownOnReturn() {
		ActivityController<ActivityAddFriends> left;
		synchronized (store) {// the server answers only after one screen was put away and one closed
			left = Robolectric.buildActivity(ActivityAddFriends.class, new Intent().putExtra("game", "账号")).setup();
			left.pause().stop().saveInstanceState(new Bundle());
			ActivityController<ActivityAddFriends> closed = Robolectric.buildActivity(ActivityAddFriends.class,
					new Intent().putExtra("game", "装备")).setup();
			// One screen leaves through its back button and is destroyed while the answers are
			// held back, so any reply meant for it arrives after it is gone.
			press(closed.get(), R.id.my_back);
			closed.pause().stop().destroy();
		}
		ActivityAddFriends aaf = left.get();
		// First waits for the left screen to have shown exactly one reply, then lets a further
		// second pass so that any later reply has time to land before the screen returns.
		waitFor(() -> aaf.repliesShown == 1);
		long end = System.currentTimeMillis() + 1000;
		waitFor(() -> System.currentTimeMillis() > end);
		// The game list must still be choosable after the restart, which choose checks by polling
		// the list.
		left.restart().start().resume();
		choose(aaf, "星辰传说");
	}

	@Test
	public void publishingGameCurrencyStoresGoodsThatBrowsingLists() throws Exception {
		GameCurrencyPulish form = pick(R.id.more_window_delete, GameCurrencyPulish.class);
		type(form, R.id.intor_pro, "一千万金币");
		type(form, R.id.describe, "120");
		type(form, R.id.stock_number, "5");
		press(form, R.id.submit_currency);
		// Publishing waits on a confirmation dialog whose message mentions "服务费"; nothing is
		// stored until its positive button is pressed.
		waitFor(() -> String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()).contains("服务费"));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> ShadowToast.showedToast("发布成功！"));
		Map<String, Object> goods = onlyGoods();
		// Joining the fields into one string checks type, title, price, stock, way and sellerType
		// in a single assertion; no picture was added, and way is "0" for this non-auction
		// publish.
		assertEquals("游戏币 一千万金币 120 5 0 个人", goods.get("type") + " " + goods.get("title") + " " + goods.get("price")
				+ " " + goods.get("stock") + " " + goods.get("way") + " " + goods.get("sellerType"));
		// With no picture the stored path is the text "null", not an absent value.
		assertEquals("null", goods.get("picturePath"));
		assertTrue(listed(goods, "game", "星辰传说", "type", "游戏币"));
	}

	@Test
	public void publishingEquipmentWithAPictureStoresGoodsThatBrowsingLists() throws Exception {
		EquipmentPulish form = pick(R.id.more_window_online, EquipmentPulish.class);
		fill(form, R.id.shop_introduction, R.id.price_in, R.id.stock_save);
		// The first item of the position dialog is taken, and the stored equippedType below must
		// match it.
		press(form, R.id.equipment_postition);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		byte[] picture = addPicture(form, R.id.grid_upload_pictures, true);
		click(form, R.id.right_equipment, "发布成功");
		Map<String, Object> goods = onlyGoods();
		assertEquals("装备 武器 0", goods.get("type") + " " + goods.get("equippedType") + " " + goods.get("way"));
		// The bytes served back by /file/download for the stored path must equal the bytes of the
		// picked file.
		assertArrayEquals(picture, get("/file/download?path=" + goods.get("picturePath")));
		assertTrue(listed(goods, "game", "星辰传说", "type", "装备", "equippedType", "武器"));
	}

	@Test
	public void publishingAnAccountWithPicturesStoresGoodsThatBrowsingLists() throws Exception {
		TestUpload form = pick(R.id.more_window_local, TestUpload.class);
		fill(form, R.id.intor_pro, R.id.priceYuan, R.id.roleRank);
		byte[] first = addPicture(form, R.id.grid_upload_pictures, true);
		byte[] second = addPicture(form, R.id.grid_upload_pictures, false);
		click(form, R.id.button1, "发布成功");
		Map<String, Object> goods = onlyGoods();
		// An account is stored with stock "1" even though fill typed "3" into roleRank.
		assertEquals("账号 个人 1", goods.get("type") + " " + goods.get("sellerType") + " " + goods.get("stock"));
		String[] paths = ((String) goods.get("picturePath")).split(",");
		assertEquals(2, paths.length);
		// The stored paths come in reverse order of adding: the second picture's path is first.
		assertArrayEquals(second, store.files.get(paths[0]));
		assertArrayEquals(first, store.files.get(paths[1]));
		assertTrue(listed(goods, "game", "星辰传说", "space", "网通二区", "server", "洛阳花会", "type", "账号"));
	}

	@Test
	public void anAuctionWithoutHoursIsRefusedAndCanBeSentAgain() {
		EquipmentPulish form = start(EquipmentPulish.class, formIntent("装备"));
		fill(form, R.id.shop_introduction, R.id.price_in, R.id.stock_save);
		// Dismissing the hours dialog leaves the auction mode set but with no hours chosen, which
		// is what the first submit is refused for.
		press(form, R.id.binding_jinjia);
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		click(form, R.id.right_equipment, "发布失败，请检查所填项");
		assertTrue(store.table("goods").isEmpty());
		// After a refusal the submit button must be clickable again, or the second attempt below
		// could not be sent.
		assertTrue(form.findViewById(R.id.right_equipment).isClickable());
		press(form, R.id.binding_jinjia);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		click(form, R.id.right_equipment, "发布成功");
		Map<String, Object> goods = onlyGoods();
		assertEquals("1", goods.get("way"));
		// Integer division drops the fraction, so a deadline 8 hours ahead read 50 ms later gives
		// 28,799,950 / 3,600,000 = 7; the range 7 to 8 allows for that truncation.
		long hours = (Long.parseLong((String) goods.get("deadTime")) - System.currentTimeMillis()) / 3600000;
		assertTrue(hours >= 7 && hours <= 8);
	}

	@Test
	public void aCurrencyFormThatCannotReachTheServerSaysSo() {
		String publish = GlobleConnectUrlUtil.publishShopUrl;
		// Port 1 on the loopback address refuses connections; the test relies on the form taking
		// the URL while it starts.
		GlobleConnectUrlUtil.publishShopUrl = "http://127.0.0.1:1/goods/publish";// no server there
		GameCurrencyPulish form;
		try {
			form = start(GameCurrencyPulish.class, formIntent("游戏币"));
		} finally {
			// Restored in finally so later tests see the real URL even if starting the form
			// throws.
			GlobleConnectUrlUtil.publishShopUrl = publish;
		}
		type(form, R.id.describe, "120");
		press(form, R.id.submit_currency);
		waitForToast("访问服务器出错，请稍候再试。");
		// After the error toast, no dialog may be left showing.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void theFormsRefuseAMalformedPrice() {
		GameCurrencyPulish currency = start(GameCurrencyPulish.class, formIntent("游戏币"));
		// Each form has its own price check and its own toast wording; a decimal, a unit suffix
		// and letters are each refused.
		type(currency, R.id.describe, "12.5");
		click(currency, R.id.submit_currency, "请检查填写格式");
		EquipmentPulish equipment = start(EquipmentPulish.class, formIntent("装备"));
		type(equipment, R.id.price_in, "12元");
		type(equipment, R.id.stock_save, "1");
		click(equipment, R.id.right_equipment, "请检查填写的格式");
		TestUpload account = start(TestUpload.class, formIntent("账号"));
		type(account, R.id.priceYuan, "abc");
		click(account, R.id.button1, "请检查填写项的格式");
		// None of the refused submits may store any goods.
		assertTrue(store.table("goods").isEmpty());
	}

	/** From the main screen's publish popup through the game, area and server lists to the form. */
	private <T extends Activity> T pick(int entry, Class<T> form) {
		MainActivity main = start(MainActivity.class, new Intent());
		press(main, R.id.frag_publishtt);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		click(popup.getContentView(), entry);
		ActivityAddFriends aaf = next(main, ActivityAddFriends.class);
		choose(aaf, "星辰传说");
		// The game list must show every game the store holds, no more and no fewer.
		assertEquals(store.games.size(), ((ListView) aaf.findViewById(R.id.country_lvcountry)).getCount());
		press(aaf, R.id.select_qufu);
		choose(aaf, "网通二区");
		press(aaf, R.id.select_fufu);
		choose(aaf, "洛阳花会");
		press(aaf, R.id.curr_select);
		return next(aaf, form);
	}

	/** Waits until the A-Z list shows the name, then taps it. */
	private static void choose(Activity aaf, String name) {
		// The list fills in after a server reply, so this polls until the row exists and then
		// looks it up again for the click.
		waitFor(() -> row(aaf, name) >= 0);
		ListView list = (ListView) aaf.findViewById(R.id.country_lvcountry);
		list.performItemClick(null, row(aaf, name), 0);
	}

	private static int row(Activity aaf, String name) {
		ListView list = (ListView) aaf.findViewById(R.id.country_lvcountry);
		// The null checks let row return -1 while the list or its adapter is not there yet,
		// instead of throwing during polling.
		for (int i = 0; list != null && list.getAdapter() != null && i < list.getCount(); i++) {
			if (((SortModel) list.getItemAtPosition(i)).getName().equals(name)) {
				return i;
			}
		}
		return -1;
	}

	/** What ActivityAddFriends sends to a form. */
	private static Intent formIntent(String type) {
		Bundle bundle = new Bundle();
		bundle.putString("gameName", "星辰传说");
		bundle.putString("gameServer", "网通二区");
		bundle.putString("gameZone", "洛阳花会");
		bundle.putString("selectType", type);
		return new Intent().putExtra("bundle", bundle);
	}

	private static void fill(Activity form, int title, int price, int number) {
		type(form, title, "满级");
		type(form, price, "88");
		type(form, number, "3");
	}

	/**
	 * Taps and waits for the toast (the main screen left behind may toast too). The server answers
	 * only once the tap has been handled, as a slow one does.
	 */
	private void click(Activity activity, int id, String toast) {
		// Clearing old toasts stops an earlier toast with the same text from satisfying the wait.
		ShadowToast.reset();
		synchronized (store) {
			press(activity, id);
		}
		waitFor(() -> ShadowToast.showedToast(toast));
	}

	/** Taps the add cell and answers the gallery pick or the camera with a picture file of its own. */
	private static byte[] addPicture(Activity form, int grid, boolean gallery) throws Exception {
		AdapterView<?> cells = (AdapterView<?>) form.findViewById(grid);
		// The add cell is the last cell in the grid, so its position is getCount() - 1.
		cells.performItemClick(null, cells.getCount() - 1, 0);
		// External storage is reported as mounted before the source is chosen.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Item 1 of the source dialog is the gallery and item 0 is the camera.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(gallery ? 1 : 0);
		IntentForResult asked = shadowOf(form).getNextStartedActivityForResult();
		// nanoTime makes each picture's bytes differ, so two pictures in one test can be told
		// apart on the server.
		byte[] bytes = ("picture " + System.nanoTime()).getBytes();
		File file = gallery ? File.createTempFile("pick", ".jpg")
				: new File(((Uri) asked.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		Files.write(file.toPath(), bytes);
		shadowOf(form).receiveResult(asked.intent, Activity.RESULT_OK, gallery ? new Intent().setData(Uri.fromFile(file)) : null);
		return bytes;
	}

	/** Whether the browse path /goods/screen lists the goods for the given name, value pairs. */
	private static boolean listed(Map<String, Object> goods, String... query) throws Exception {
		String path = "/goods/screen?page=0";
		for (int i = 0; i < query.length; i += 2) {
			// Only the values are URL-encoded, since they hold non-ASCII game names; for example,
			// the pair "type", "装备" is appended as "&type=" followed by the UTF-8 percent-encoded
			// value.
			path += "&" + query[i] + "=" + URLEncoder.encode(query[i + 1], "UTF-8");
		}
		// A match is a plain text search of the JSON reply for "id":"<id>", so the reply must
		// quote the id as a string.
		return new String(get(path), StandardCharsets.UTF_8).contains("\"id\":\"" + goods.get("id") + "\"");
	}

	private static byte[] get(String path) throws Exception {
		// Paths are resolved against GlobleConnectUrlUtil.URLHead, the same base the forms publish
		// to.
		try (InputStream in = new URL(GlobleConnectUrlUtil.URLHead + path).openStream()) {
			return in.readAllBytes();
		}
	}

	private Map<String, Object> onlyGoods() {
		// Exactly one goods row must exist; that row is returned after its seller and game, area
		// and server are checked.
		assertEquals(1, store.table("goods").size());
		Map<String, Object> goods = store.table("goods").values().iterator().next();
		assertEquals(user.get("id"), goods.get("userId"));
		assertEquals("星辰传说 网通二区 洛阳花会", goods.get("game") + " " + goods.get("space") + " " + goods.get("server"));
		return goods;
	}
}
