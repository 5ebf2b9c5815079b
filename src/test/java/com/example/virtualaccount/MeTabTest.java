/*
 * Exercises the me tab and the screens it leads to: logged-out refusals, nickname, signature and
 * avatar, security questions, real-name check, phone rebinding, merchant fee, payment accounts,
 * favourites, feedback, the update download, the service tab and the about page. Each test logs a
 * user in through the store where needed and drives the screens by view id. It then reads back
 * what changed in the store rows, the shared preferences or MyApplication.userInfo. Toast waits
 * mark when a server answer has arrived, and settle covers requests whose right outcome is that
 * nothing changes.
 */
package com.example.virtualaccount;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alipay.sdk.pay.demo.PayDemoActivity;
import com.quarevex.myself.AboutMe;
import com.quarevex.myself.AccountSafe;
import com.quarevex.myself.Authentication;
import com.quarevex.myself.BusinessCertific;
import com.quarevex.myself.ChoosePayWayActivity;
import com.quarevex.myself.FeedBack;
import com.quarevex.myself.HAGViewPager;
import com.quarevex.myself.MyCollection;
import com.quarevex.myself.MyNickName;
import com.quarevex.myself.MyPrivacy;
import com.quarevex.myself.MySetting;
import com.quarevex.myself.PayUserActivity;
import com.quarevex.myself.PseronalProfile;
import com.quarevex.myself.SecurityPassword;
import com.quarevex.myself.SoftwareAbout;
import com.quarevex.myself.Unbundling;
import com.quarevex.myself.UserNotice;
import com.quarevex.service.PushMainActivity;
import com.velteTo.util.UpdateService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/** The me tab (issue 9): profile, security, real name, merchant, payment accounts, favourites, settings, update, service tab. */
@RunWith(RobolectricTestRunner.class)
public class MeTabTest extends AppTestCase {

	private static final String PHONE = "13800000001";

	private static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	private static String pref(String key) {
		return prefs().getString(key, null);
	}

	/**
	 * Starts the main screen and switches to the me tab, idling so its views are laid out and its
	 * first requests are sent.
	 */
	private static MainActivity meTab() {
		MainActivity main = start(MainActivity.class, new Intent());
		press(main, R.id.frag_myself);
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	/** A real picture of the given size, as a server file holds it. */
	private static byte[] png(int width, int height) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", out);
		return out.toByteArray();
	}

	/** Lets a request that must change nothing reach the server and come back. */
	private static void settle() throws InterruptedException {
		// A refused request produces no result to wait for, so this sleeps ten times 50 ms, about
		// half a second, idling the main looper after each sleep to deliver any answer.
		for (int i = 0; i < 10; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void theMeTabRefusesItsRowsToALoggedOutUserAndShowsTheUsersNameAndAvatarOnceLoggedIn() throws Exception {
		MainActivity main = meTab();
		// Opening the me tab checks for updates and first toasts that the app is current.
		waitForToast("已是最新版本。");
		View root = main.getWindow().getDecorView();
		for (int row : new int[] { R.id.user_headpic, R.id.my_publish, R.id.my_collection_list, R.id.my_bankCard,
				R.id.my_itemthere, R.id.businessCertific }) {
			// Reset before each click so the latest toast belongs to that click.
			ShadowToast.reset();
			click(root, row);
			assertEquals("亲！请先登录", ShadowToast.getTextOfLatestToast());
		}
		// None of the rows opened a screen for the logged-out user.
		assertNull(shadowOf(main).getNextStartedActivity());
		assertTrue(main.findViewById(R.id.no_login).isShown());

		Map<String, Object> user = loggedIn(PHONE, false);
		// A 7 × 5 picture is served as the avatar, and its path is set both on the account row and
		// in the preferences.
		store.files.put("head/a.png", png(7, 5));
		user.put("head", "head/a.png");
		prefs().edit().putString("head", "head/a.png").commit();
		main = meTab();
		assertEquals("用户0001", text(main, R.id.user_nickname));
		assertTrue(main.findViewById(R.id.account_adm).isShown());
		assertFalse(main.findViewById(R.id.no_login).isShown());
		android.widget.ImageView head = (android.widget.ImageView) main.findViewById(R.id.user_headpic);
		// The avatar loads asynchronously, so the wait checks the decoded width and the height is
		// read afterwards.
		waitFor(() -> head.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) head.getDrawable()).getBitmap().getWidth() == 7);
		assertEquals(5, ((BitmapDrawable) head.getDrawable()).getBitmap().getHeight());
	}

	@Test
	public void theNicknameAndTheSignatureAreChangedFromTheAccountPage() {
		Map<String, Object> user = loggedIn(PHONE, false);
		MainActivity main = meTab();
		press(main, R.id.account_adm);
		HAGViewPager pager = next(main, HAGViewPager.class);
		shadowOf(Looper.getMainLooper()).idle();
		press(pager, R.id.My_nickname);
		MyNickName nick = next(pager, MyNickName.class);
		type(nick, R.id.inputNickName, "夜行者");
		press(nick, R.id.submit_save);
		// The order lists behind the screens may toast their own load later: ask for the toast shown.
		waitFor(() -> ShadowToast.showedToast("修改成功"));
		assertEquals("夜行者", user.get("nickname"));
		// Saving returns to the account page, which shows the new name.
		pager = next(nick, HAGViewPager.class);
		assertEquals("夜行者", text(pager, R.id.user_nickname));

		shadowOf(Looper.getMainLooper()).idle();
		press(pager, R.id.personal_profile);
		PseronalProfile profile = next(pager, PseronalProfile.class);
		// An empty signature is refused with a toast, and the page stays open.
		press(profile, R.id.submit_save);
		assertEquals("请输入内容。。。", ShadowToast.getTextOfLatestToast());
		type(profile, R.id.tv_content, "trade & play 24h");
		press(profile, R.id.submit_save);
		waitFor(profile::isFinishing);
		assertTrue(ShadowToast.showedToast("提交成功！"));
		assertEquals("trade & play 24h", user.get("signature"));
		// The signature is stored both on the server and in the preferences.
		assertEquals("trade & play 24h", pref("signature"));
	}

	@Test
	public void aPictureFromTheGalleryIsUploadedAsTheNewAvatar() throws Exception {
		Map<String, Object> user = loggedIn(PHONE, false);
		HAGViewPager pager = start(HAGViewPager.class, new Intent());
		press(pager, R.id.user_headpic);
		AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
		// Item 1 of the chooser picks from the gallery. The pick's result leads to a crop request,
		// whose result carries a 250 × 250 bitmap as "data".
		shadowOf(chooser).clickOnItem(1);
		Intent pick = shadowOf(pager).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(pager).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
		Intent crop = shadowOf(pager).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		Bitmap cropped = Bitmap.createBitmap(250, 250, Bitmap.Config.ARGB_8888);
		shadowOf(pager).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));

		// The upload has finished once the preferences hold the new path, which also matches the
		// account row and the local user info.
		waitFor(() -> pref("head") != null);
		String path = (String) user.get("head");
		assertEquals(path, pref("head"));
		assertEquals(path, MyApplication.userInfo.getHead());
		File sent = new File(android.os.Environment.getExternalStorageDirectory(), "uploadTest.jpg");
		// The bytes the server stored equal the file the app wrote before uploading.
		assertArrayEquals(Files.readAllBytes(sent.toPath()), store.files.get(path));
	}

	@Test
	public void securityQuestionsAreSetFromTheAccountSafetyPage() {
		Map<String, Object> user = loggedIn(PHONE, false);
		AccountSafe safe = start(AccountSafe.class, new Intent());
		press(safe, R.id.mibaosetting);
		SecurityPassword questions = next(safe, SecurityPassword.class);
		shadowOf(Looper.getMainLooper()).idle();
		// Only two answers are given, so the submit is refused with a toast.
		type(questions, R.id.inputanswer1, "0101");
		type(questions, R.id.inputanswer2, "杭州");
		press(questions, R.id.right_submit);
		assertEquals("请检查输入项", ShadowToast.getTextOfLatestToast());
		type(questions, R.id.inputanswer3, "三国演义");
		press(questions, R.id.right_submit);
		waitForToast("密保设置成功");
		next(questions, AccountSafe.class);
		// The three fixed questions are stored with the answers in the same order, and the local
		// user info marks security as set.
		assertEquals(Arrays.asList("您母亲的生日?", "您的出生地?", "您喜欢的书籍?"), user.get("questions"));
		assertEquals(Arrays.asList("0101", "杭州", "三国演义"), user.get("answers"));
		assertTrue(MyApplication.userInfo.isSecurity());
	}

	@Test
	public void theRealNameIsVerifiedAndThenShownOnThePrivacyPage() {
		Map<String, Object> user = loggedIn(PHONE, false);
		AccountSafe safe = start(AccountSafe.class, new Intent());
		press(safe, R.id.renzheng);
		Authentication auth = next(safe, Authentication.class);
		type(auth, R.id.real_name, "张三");
		type(auth, R.id.identity_card, "33010219900101");
		press(auth, R.id.right_submit);
		// A 14-character number is refused on the screen, and the 18-character number is then
		// accepted by the server.
		assertEquals("请输入正确的身份证号码", ShadowToast.getTextOfLatestToast());
		type(auth, R.id.identity_card, "33010219900101123X");
		press(auth, R.id.right_submit);
		waitForToast("实名认证成功");
		next(auth, AccountSafe.class);
		// The verified flag and the real name are stored on the account, and the privacy page then
		// shows them with the id number and the phone.
		assertEquals(true, user.get("realName"));
		assertEquals("张三", user.get("userName"));

		HAGViewPager pager = start(HAGViewPager.class, new Intent());
		shadowOf(Looper.getMainLooper()).idle();
		press(pager, R.id.My_privacy);
		MyPrivacy privacy = next(pager, MyPrivacy.class);
		assertEquals("张三", text(privacy, R.id.realName));
		assertEquals("33010219900101123X", text(privacy, R.id.identity));
		assertEquals(PHONE, text(privacy, R.id.phone_number));
	}

	@Test
	public void thePhoneIsReboundWithTheRealNameAndIdCard() {
		Map<String, Object> user = loggedIn(PHONE, false);
		Unbundling rebind = start(Unbundling.class, new Intent());
		shadowOf(Looper.getMainLooper()).idle();
		View root = rebind.getWindow().getDecorView();
		click(root, R.id.fragment_reg_submit);
		// Without real-name verification, rebinding is refused before any code is requested.
		assertEquals("尚未实名认证，不能进行此操作。", ShadowToast.getTextOfLatestToast());

		user.put("realName", true);
		user.put("userName", "张三");
		user.put("personId", "33010219900101123X");
		// The screen checks its local copy of the flag, so both the account row and
		// MyApplication.userInfo are set.
		MyApplication.userInfo.setRealName(true);
		type(rebind, R.id.fragment_tv_name2, "张三");
		type(rebind, R.id.fragment_tv_IDcard, "33010219900101123X");
		type(rebind, R.id.fragment_tv_Number, "13900000002");
		click(root, R.id.fragment_code_bt);
		waitForToast("获取验证码成功");
		// The code sent to the new phone for the "security" purpose is read back and typed in.
		type(rebind, R.id.fragment_tv_CaptchaNumber, sentCode("13900000002", "security"));
		click(root, R.id.fragment_reg_submit);
		waitForToast("手机号更换成功");
		assertEquals("13900000002", user.get("phone"));
	}

	@Test
	public void thePhoneIsReboundWithTheSecurityAnswersAndAWrongAnswerIsRefused() {
		Map<String, Object> user = loggedIn(PHONE, false);
		user.put("security", true);
		user.put("questions", Arrays.asList("您喜欢的颜色?", "您的出生地?", "您父亲的生日是?"));
		user.put("answers", Arrays.asList("蓝色", "杭州", "0202"));
		MyApplication.userInfo.setSecurity(true);
		Unbundling rebind = start(Unbundling.class, new Intent());
		((ViewPager) rebind.findViewById(R.id.vPager)).setCurrentItem(1);
		View root = rebind.getWindow().getDecorView();
		// Page 1 of the pager asks the security questions, and the wait lets the stored questions
		// arrive.
		waitFor(() -> text(rebind, R.id.tab2_tv_name3).equals("您父亲的生日是?"));
		type(rebind, R.id.tv_Answer1, "蓝色");
		type(rebind, R.id.tv_Answer2, "上海");
		type(rebind, R.id.tv_Answer3, "0202");
		click(root, R.id.reg_submit);
		// The second answer is wrong, so verification fails and the button keeps its first-step
		// text.
		waitForToast("密保错误");
		assertEquals("下一步", text(rebind, R.id.reg_submit));

		type(rebind, R.id.tv_Answer2, "杭州");
		click(root, R.id.reg_submit);
		waitForToast("密保验证成功");
		// Once the answers pass, the phone entry appears, and the code for the "bindings" purpose
		// completes the rebinding.
		assertTrue(rebind.findViewById(R.id.tab2_rl_get_phone).isShown());
		type(rebind, R.id.tv_Number, "13900000003");
		click(root, R.id.code_bt);
		type(rebind, R.id.tv_CaptchaNumber, sentCode("13900000003", "bindings"));
		click(root, R.id.reg_submit);
		waitForToast("手机号更换成功");
		assertEquals("13900000003", user.get("phone"));
	}

	@Test
	public void merchantCertificationReachesPaymentAndStaysUnpaid() {
		Map<String, Object> user = loggedIn(PHONE, false);
		BusinessCertific certific = start(BusinessCertific.class, new Intent());
		press(certific, R.id.right_submit);
		PayDemoActivity pay = after(certific, PayDemoActivity.class);
		// Certification opens payment at a price of 240, with a fee row that belongs to the user.
		assertEquals("240", pay.getIntent().getStringExtra("price"));
		Map<String, Object> fee = store.table("fees").get(pay.getIntent().getStringExtra("orderId"));
		assertEquals(user.get("id"), fee.get("userId"));
		ViewGroup form = (ViewGroup) ((ViewGroup) pay.findViewById(android.R.id.content)).getChildAt(0);
		// The pay button is the last child of the payment form.
		form.getChildAt(form.getChildCount() - 1).performClick();
		waitForToast("支付失败");
		// The failed payment leaves the fee unpaid and the user not a merchant.
		assertEquals(false, fee.get("paid"));
		assertEquals(false, user.get("merchant"));

		// With the local user marked as a merchant, certification is refused on the screen.
		MyApplication.userInfo.setMerchant(true);
		press(certific, R.id.right_submit);
		assertEquals("你已是认证商家，不可重复认证。", ShadowToast.getTextOfLatestToast());

		MyApplication.userInfo.setMerchant(false);
		// With the account gone, the server refuses certification and no payment screen opens.
		store.table("users").remove(user.get("id"));// the server refuses an account it no longer holds
		press(certific, R.id.right_submit);
		waitForToast("认证失败，请稍后再试");
		assertNull(shadowOf(certific).getNextStartedActivity());
	}

	@Test
	public void twoPaymentAccountsAreAddedOneMadeDefaultAndOneDeleted() {
		Map<String, Object> user = loggedIn(PHONE, false);
		// Built through a controller so the screen can be stopped and restarted later to reload
		// its list.
		ActivityController<PayUserActivity> controller = Robolectric.buildActivity(PayUserActivity.class, new Intent()).setup();
		PayUserActivity accounts = controller.get();
		// A user with no accounts is told so on opening.
		waitForToast("暂未添加收款账户");
		View root = accounts.getWindow().getDecorView();
		click(root, R.id.pay_user_iv_list);
		click(root, R.id.btn_alipay);
		ChoosePayWayActivity alipay = next(accounts, ChoosePayWayActivity.class);
		type(alipay, R.id.et_pay_number, "zhang@example.com");
		type(alipay, R.id.et_cpay_number, "zhang@example.com");
		type(alipay, R.id.et_pay_name, "张三");
		press(alipay, R.id.choose_pay_btn_confirm);
		waitFor(alipay::isFinishing);
		assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
		// Adding the first account marks the local user as bound.
		assertTrue(MyApplication.userInfo.isBoundBank());

		click(root, R.id.pay_user_iv_list);
		click(root, R.id.btn_payCard);
		ChoosePayWayActivity card = next(accounts, ChoosePayWayActivity.class);
		type(card, R.id.et_pay_number, "1234");
		type(card, R.id.et_cpay_number, "1234");
		type(card, R.id.et_pay_name, "张三");
		press(card, R.id.choose_pay_btn_confirm);
		// A 4-digit card number is refused on the form, which stays open.
		assertEquals("银行卡位数不正确或两次账号输入不一致，请确认", ShadowToast.getTextOfLatestToast());
		type(card, R.id.et_pay_number, "6228480012345678901");
		type(card, R.id.et_cpay_number, "6228480012345678901");
		press(card, R.id.choose_pay_btn_confirm);
		waitFor(card::isFinishing);

		// Restarting the screen reloads the list from the server, now with both accounts.
		controller.pause().stop().restart();
		ListView list = (ListView) accounts.findViewById(R.id.play_user_lv);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		View bankRow = list.getAdapter().getView(1, null, list);
		assertEquals("中国农业银行", ((TextView) bankRow.findViewById(R.id.tv_bank_name)).getText().toString());
		// The new card is not yet the default, so its default label is empty.
		assertEquals("", ((TextView) bankRow.findViewById(R.id.tv_pay_defaul)).getText().toString());

		// A row click opens a popup; its btn_photo button makes the account the default and
		// btn_cancel_photo deletes it.
		list.performItemClick(bankRow, 1, 1);
		PopupWindow popup = shadowOf((android.app.Application) app()).getLatestPopupWindow();
		click(popup.getContentView(), R.id.btn_photo);
		waitForToast("已设为默认账户");
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("默认", ((TextView) row.findViewById(R.id.tv_pay_defaul)).getText().toString());

		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		popup = shadowOf((android.app.Application) app()).getLatestPopupWindow();
		click(popup.getContentView(), R.id.btn_cancel_photo);
		waitForToast("删除成功");
		// Deleting the first row leaves only the card, both in the list and in the store.
		assertEquals(1, list.getAdapter().getCount());
		List<Map<String, Object>> left = store.where("accounts", "userId", user.get("id"));
		assertEquals(1, left.size());
		assertEquals("6228480012345678901", left.get(0).get("account"));
	}

	@Test
	public void aRecycledRowShowsItsOwnBankAndTheListIsLaidOutAgainOnReturn() {
		Map<String, Object> user = loggedIn(PHONE, true);
		for (String[] card : new String[][] { { "6228480012345678901", "中国农业银行" }, { "6217000012345678901", "中国建设银行" } }) {
			Map<String, Object> row = store.insert("accounts");
			row.put("userId", user.get("id"));
			row.put("account", card[0]);
			row.put("type", "2");
			row.put("name", "张三");
			row.put("defaul", false);
			row.put("miaoShu", card[1]);
		}
		ActivityController<PayUserActivity> controller = Robolectric.buildActivity(PayUserActivity.class, new Intent()).setup();
		ListView list = (ListView) controller.get().findViewById(R.id.play_user_lv);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		// The view made for the first bank is bound to the second, and must show the second bank's
		// name and logo.
		View row = list.getAdapter().getView(1, list.getAdapter().getView(0, null, list), list);
		assertEquals("中国建设银行", text(row, R.id.tv_bank_name));
		assertEquals(R.drawable.jsbank_logo, shadowOf(((ImageView) row.findViewById(R.id.iv_bank_logo)).getDrawable()).getCreatedFromResId());

		synchronized (store) {// back on the screen before the server answers: no rows left of the list it cleared
			controller.pause().stop().restart().start().resume();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			// After the screen returns and clears its list, the ListView must hold no more
			// children than the adapter has rows.
			assertEquals(list.getAdapter().getCount(), list.getChildCount());
		}
		// Once the store is released, the reload brings both rows back.
		waitFor(() -> list.getAdapter().getCount() == 2);
	}

	/** Goods of another seller, each followed by the user. */
	private void follow(Map<String, Object> user, String... titles) {
		for (String title : titles) {
			Map<String, Object> goods = store.insert("goods");
			// Each goods row belongs to seller 999 and has the text "null" as its picture path.
			goods.put("goodsId", goods.get("id"));
			goods.put("userId", "999");
			goods.put("title", title);
			goods.put("game", "梦幻西游");
			goods.put("space", "一区");
			goods.put("server", "紫禁城");
			goods.put("type", "账号");
			goods.put("way", "0");
			goods.put("price", "100");
			goods.put("picturePath", "null");
			// One attention row per goods ties that goods to the user.
			Map<String, Object> followed = store.insert("attentions");
			followed.put("userId", user.get("id"));
			followed.put("goodsId", goods.get("id"));
		}
	}

	@Test
	public void theFavouritesListWhatWasFollowedAndOneIsRemoved() {
		Map<String, Object> user = loggedIn(PHONE, false);
		follow(user, "满级战士账号", "屠龙刀");
		MyCollection favourites = start(MyCollection.class, new Intent());
		ListView list = (ListView) favourites.findViewById(R.id.mylisview);
		waitFor(() -> list.getAdapter() != null);
		assertEquals(2, list.getAdapter().getCount());
		View first = list.getAdapter().getView(0, null, list);
		assertEquals("商品介绍：满级战士账号", ((TextView) first.findViewById(R.id.introduce)).getText().toString());
		assertEquals("游戏名：梦幻西游/一区/紫禁城", ((TextView) first.findViewById(R.id.gamezone)).getText().toString());

		// Unfollowing the first goods removes its row from the list and its attention from the
		// store, leaving 屠龙刀.
		click(first, R.id.shop_guanzhu);
		waitForToast("你已取消关注");
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("屠龙刀", store.table("goods").get(store.where("attentions", "userId", user.get("id")).get(0).get("goodsId")).get("title"));
	}

	@Test
	public void twoFavouritesRemovedBeforeTheServerAnswersLeaveTheThird() {
		follow(loggedIn(PHONE, false), "满级战士账号", "屠龙刀", "金币");
		MyCollection favourites = start(MyCollection.class, new Intent());
		ListView list = (ListView) favourites.findViewById(R.id.mylisview);
		waitFor(() -> list.getAdapter() != null);
		// Both unfollows are sent before either answer arrives, and the list must drop exactly
		// those two rows and keep the third.
		click(list.getAdapter().getView(0, null, list), R.id.shop_guanzhu);
		click(list.getAdapter().getView(1, null, list), R.id.shop_guanzhu);
		waitFor(() -> list.getAdapter().getCount() == 1);
		assertEquals("商品介绍：金币", text(list.getAdapter().getView(0, null, list), R.id.introduce));
	}

	@Test
	public void feedbackFromTheSettingsIsStoredAndAnEmptyOneRefused() throws Exception {
		Map<String, Object> user = loggedIn(PHONE, false);
		MySetting setting = start(MySetting.class, new Intent());
		press(setting, R.id.feedBack);
		FeedBack feedBack = next(setting, FeedBack.class);
		// Blank text is refused: after settling, the page is still open and no proposal is stored.
		type(feedBack, R.id.feedback_text, "   ");
		press(feedBack, R.id.submit_feed);
		settle();
		assertFalse(feedBack.isFinishing());
		assertTrue(store.table("proposals").isEmpty());

		type(feedBack, R.id.feedback_text, "希望增加手游分类");
		press(feedBack, R.id.submit_feed);
		waitForToast("感谢您的反馈！");
		// After the thanks the app returns to the main screen, and the stored proposal carries the
		// user and the text.
		next(feedBack, MainActivity.class);
		Map<String, Object> proposal = store.table("proposals").values().iterator().next();
		assertEquals(user.get("id"), proposal.get("userId"));
		assertEquals("希望增加手游分类", proposal.get("advice"));
	}

	@Test
	public void theUpdateCheckSaysCurrentThenDownloadsTheServersNewerFileAndOffersToInstallIt() throws Exception {
		Map<String, Object> version = store.insert("versions");
		version.put("versions", "1.0");
		version.put("desc", "当前版本");
		version.put("downPath", "apk/1.0.apk");
		MainActivity main = meTab();
		press(main, R.id.check_up);
		// With only version 1.0 on the server, the check names that version and offers no update.
		waitForToast("当前版本为：1.0,暂无更新");

		Map<String, Object> newer = store.insert("versions");
		newer.put("versions", "2.0");
		newer.put("desc", "新增竞拍提醒");
		newer.put("downPath", "apk/2.0.apk");
		byte[] apk = "PK new version".getBytes("UTF-8");
		store.files.put("apk/2.0.apk", apk);
		// A newer 2.0 row with a stored file makes the check offer an update showing its
		// description.
		press(main, R.id.check_up);
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("新增竞拍提醒", ((TextView) dialog.findViewById(R.id.tv_content_dialog_newVersion)).getText().toString());
		dialog.findViewById(R.id.btn_confirm).performClick();

		// Confirming starts UpdateService. Robolectric records the start but does not run the
		// service, so the test builds and starts it itself.
		Intent service = shadowOf(main).getNextStartedService();
		assertEquals(UpdateService.class.getName(), service.getComponent().getClassName());
		Robolectric.buildService(UpdateService.class, service).create().startCommand(0, 1);
		// The download ends by starting an install intent of the package-archive type, whose file
		// holds exactly the served bytes.
		waitFor(() -> shadowOf((android.app.Application) app()).peekNextStartedActivity() != null);
		Intent install = shadowOf((android.app.Application) app()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertArrayEquals(apk, Files.readAllBytes(new File(install.getData().getPath()).toPath()));
	}

	@Test
	public void theServiceTabOpensTheMessageAndOrderNotices() {
		MainActivity main = start(MainActivity.class, new Intent());
		View root = main.getWindow().getDecorView();
		click(root, R.id.frag_service);
		shadowOf(Looper.getMainLooper()).idle();
		// The service tab's two rows open the same notice screen with different titles and
		// empty-list texts.
		click(root, R.id.tv_message);
		PushMainActivity messages = next(main, PushMainActivity.class);
		assertEquals("消息通知", text(messages, R.id.tv_Push));
		assertEquals("暂无消息通知！", text(messages, R.id.tv_info));
		click(root, R.id.tv_order);
		PushMainActivity orders = next(main, PushMainActivity.class);
		assertEquals("订单通知", text(orders, R.id.tv_Push));
		assertEquals("暂无订单通知！", text(orders, R.id.tv_info));
	}

	@Test
	public void theAboutPageOpensTheUserNoticeAndTheSoftwarePage() {
		MainActivity main = meTab();
		press(main, R.id.about_me);
		AboutMe about = next(main, AboutMe.class);
		press(about, R.id.renzheng);
		next(about, UserNotice.class);
		press(about, R.id.softwareKnow);
		next(about, SoftwareAbout.class);
		// The third row toasts that the app it needs is missing, because nothing is installed
		// under Robolectric.
		press(about, R.id.textview6);
		assertEquals("本机未安装QQ应用", ShadowToast.getTextOfLatestToast());
	}
}
