/*
 * Robolectric tests that start MainActivity with a stored mall address and check the fragment
 * tagged "Mall": its WebView loading, how its WebViewClient routes links, its reaction to refresh
 * events, its error layout, and the JavaScript bridge it registers as "nativeMethod". Every test
 * first calls launch, which writes SharedPreferences and then builds the activity; tearDown needs
 * the controller that launch sets. The test object is itself an EventBus subscriber that records
 * each posted event in order. Tests clear that record before an action and read it by index
 * afterwards. The helpers idle the main looper before reading fragments or dialogs, so that posted
 * transactions and shows have run.
 */
package com.peltavan.fc.ui.my.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.library.common.utils.SpUtil;
import com.peltavan.fc.ScreenText;
import com.peltavan.fc.events.ChangeTabMainEvent;
import com.peltavan.fc.events.FragmentRefreshEvent;
import com.peltavan.fc.events.MallUrlRefreshEvent;
import com.peltavan.fc.ui.main.FragmentFactory;
import com.peltavan.fc.ui.main.MainActivity;
import com.peltavan.fc.ui.main.WebViewActivity;
import com.peltavan.fc.ui.my.activity.RechargeDetailsActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MallTabTest {
    private static final String MALL = "http://localhost:8080/mall";
    /**
     * Holds every event posted while this test is registered, in posting order; assertions index
     * into it, so tests clear it right before the action under check.
     */
    private final List<Object> events = new ArrayList<>();
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() {
        // Registering before launch also records events posted while the activity starts; the
        // Object parameter of onEvent makes EventBus deliver every event type here.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        // controller is set only by launch, so each test must call launch before this runs.
        controller.pause().stop().destroy();
    }

    @Subscribe
    public void onEvent(Object event) {
        events.add(event);
    }

    private PurchaseStagesFragment launch(String mallUrl) {
        // commit writes synchronously, so mallUrl and username are already stored when setup()
        // creates the activity and its fragments read them.
        RuntimeEnvironment.getApplication().getSharedPreferences(SpUtil.NAME, Context.MODE_PRIVATE).edit()
                .putString("mallUrl", mallUrl).putString("username", "lee").commit();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        return mall();
    }

    private PurchaseStagesFragment mall() {
        // Idling runs pending fragment transactions; after another tab has replaced the mall, the
        // lookup gives null, which tabEventShowsThatTab relies on.
        shadowOf(Looper.getMainLooper()).idle();
        return (PurchaseStagesFragment) activity.getSupportFragmentManager().findFragmentByTag("Mall");
    }

    private String loaded(PurchaseStagesFragment fragment) {
        // Gives null when the WebView was never asked to load anything.
        return shadowOf(fragment.mWebView).getLastLoadedUrl();
    }

    private WebViewClient client(PurchaseStagesFragment fragment) {
        return shadowOf(fragment.mWebView).getWebViewClient();
    }

    private Intent started() {
        // Each call consumes one recorded intent and gives null when none is left, so a null
        // proves that the last action started nothing new.
        return shadowOf(activity).getNextStartedActivity();
    }

    private AlertDialog dialog() {
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private void click(int which) {
        // Idling after the click lets work posted by the button handler run before the test
        // asserts.
        dialog().getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<String> screen() {
        return ScreenText.of(activity.getWindow().getDecorView());
    }

    @Test
    public void launcherOpensMallLoadingStoredAddress() {
        // A bare "mall" stored value must come out as the full MALL address, so the fragment has
        // to prefix a base address to it.
        PurchaseStagesFragment fragment = launch("mall");
        assertEquals("http://localhost:8080/mall", loaded(fragment));
        // Robolectric's WebView renders nothing, so the test drives the client callbacks itself;
        // the view has to stay GONE until onPageFinished.
        assertEquals(View.GONE, fragment.mWebView.getVisibility());
        client(fragment).onPageStarted(fragment.mWebView, MALL, null);
        client(fragment).onPageFinished(fragment.mWebView, MALL);
        assertEquals(View.VISIBLE, fragment.mWebView.getVisibility());
    }

    @Test
    public void launcherWithNoMallAddressLoadsNothing() {
        assertNull(loaded(launch("")));
    }

    @Test
    public void mallLinksAreRoutedByKind() {
        PurchaseStagesFragment fragment = launch(MALL);
        WebViewClient client = client(fragment);
        // The timeout path must return false, show the toast and leave MALL as the last loaded
        // address.
        assertFalse(client.shouldOverrideUrlLoading(fragment.mWebView, MALL + "/timeout"));
        assertEquals("页面超时", ShadowToast.getTextOfLatestToast());
        assertEquals(MALL, loaded(fragment));
        // Addresses on the mall host and http(s) links ending in error/error stay inside the
        // WebView and start no activity.
        assertFalse(client.shouldOverrideUrlLoading(fragment.mWebView, MALL + "/item"));
        assertFalse(client.shouldOverrideUrlLoading(fragment.mWebView, "https://example.com/error/error"));
        assertNull(started());

        assertTrue(client.shouldOverrideUrlLoading(fragment.mWebView, "https://example.com/a"));
        // The default true is passed but false is expected, so the extra must be present and false
        // for a plain link; the next pair flips both to prove showTitle=true sets it.
        assertFalse(started().getBooleanExtra("isShowTitle", true));
        assertTrue(client.shouldOverrideUrlLoading(fragment.mWebView, "https://example.com/a?showTitle=true"));
        assertTrue(started().getBooleanExtra("isShowTitle", false));
        assertTrue(client.shouldOverrideUrlLoading(fragment.mWebView, "alipays://pay"));
        assertEquals(Uri.parse("alipays://pay"), started().getData());
        // Unlike the https error link above, a weixin address with the same path is still handed
        // out as intent data, so the error rule only covers http(s) links.
        assertTrue(client.shouldOverrideUrlLoading(fragment.mWebView, "weixin://error/error"));
        assertEquals(Uri.parse("weixin://error/error"), started().getData());
    }

    @Test
    public void refreshEventsReloadTheMall() {
        PurchaseStagesFragment fragment = launch(MALL);
        RuntimeEnvironment.getApplication().getSharedPreferences(SpUtil.NAME, Context.MODE_PRIVATE).edit()
                .putString("mallUrl", MALL + "/new").commit();
        // Type 6 must not reload, although the stored address has just changed; type 1 must reload
        // from storage and pick up MALL/new.
        EventBus.getDefault().post(new FragmentRefreshEvent(6));
        assertEquals(MALL, loaded(fragment));
        EventBus.getDefault().post(new FragmentRefreshEvent(1));
        assertEquals(MALL + "/new", loaded(fragment));
        EventBus.getDefault().post(new MallUrlRefreshEvent(MALL + "/other"));
        assertEquals(MALL + "/other", loaded(fragment));
        // An empty address must be ignored, which leaves MALL/other loaded.
        EventBus.getDefault().post(new MallUrlRefreshEvent(""));
        assertEquals(MALL + "/other", loaded(fragment));
    }

    @Test
    public void loadErrorShowsErrorLayoutThatReloadsTheMall() {
        PurchaseStagesFragment fragment = launch(MALL);
        fragment.mWebView.loadUrl(MALL + "/item");
        // Error code -2 followed by onPageFinished must bring up the "加载失败" layout.
        client(fragment).onReceivedError(fragment.mWebView, -2, "failed", MALL);
        client(fragment).onPageFinished(fragment.mWebView, MALL);
        assertTrue(screen().contains("加载失败"));
        ScreenText.find(activity.getWindow().getDecorView(), "重新加载").performClick();
        // The retry button has to load MALL again in place of the /item page that was last loaded.
        assertEquals(MALL, loaded(fragment));

        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the same error must show the network message without any
        // onPageFinished call.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        client(fragment).onReceivedError(fragment.mWebView, -2, "failed", MALL);
        assertTrue(screen().contains("请检查您的网络"));
    }

    @Test
    public void bridgeJumpsCopiesSharesAndShowsDialogs() {
        PurchaseStagesFragment fragment = launch(MALL);
        // The bridge object is fetched from the shadow under the name the fragment registered it
        // with.
        PurchaseStagesFragment.JavaMethod bridge = (PurchaseStagesFragment.JavaMethod) shadowOf(fragment.mWebView).getJavascriptInterface("nativeMethod");
        // Each row holds the code passed to jumpNative, the simple class name of the activity it
        // must start, and the tab name expected in a ChangeTabMainEvent, or null when no tab
        // switch is expected.
        String[][] jumps = {{"1", "MainActivity", "Lend"}, {"2", "MainActivity", "Repay"}, {"3", "PerfectInformationActivity", null},
                {"4", "ForgetPwdActivity", null}, {"5", "InviteRecordActivity", null}, {"6", "MainActivity", "Mall"},
                {"8", "MainActivity", "Card"}, {"9", "TransactionRecordActivity", null}, {"10", "WebViewActivity", null},
                {"11", "RepaymentActivity", null}};
        for (String[] jump : jumps) {
            events.clear();
            bridge.jumpNative(jump[0]);
            // Idling runs anything the bridge posted to the main thread before the started intent
            // is read.
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent = started();
            assertTrue(intent.getComponent().getClassName().endsWith("." + jump[1]));
            if (jump[2] != null) {
                assertEquals(jump[2], ((ChangeTabMainEvent) events.get(0)).getStatus().name());
                // Switching back to the mall tab and reading it again means that the next jump
                // acts on a live mall fragment.
                EventBus.getDefault().post(new ChangeTabMainEvent(FragmentFactory.FragmentStatus.Mall));
                mall();
            }
        }
        fragment = mall();
        fragment.mWebView.loadUrl(MALL + "/item");
        // Code 7 must start nothing and reload MALL over the /item page.
        bridge.jumpNative("7");
        assertEquals(MALL, loaded(fragment));

        bridge.jumpRechargeSuccess("6222", "100", "2026-12-15");
        Intent recharge = started();
        assertEquals(RechargeDetailsActivity.class.getName(), recharge.getComponent().getClassName());
        // The three extras are joined with spaces, so one assertion checks all of them and their
        // order.
        assertEquals("6222 100 2026-12-15", recharge.getStringExtra("bankCard") + " " + recharge.getStringExtra("rechargeAmount")
                + " " + recharge.getStringExtra("time"));
        bridge.sendMessage("10086", "hi");
        assertEquals(Uri.parse("smsto:10086"), started().getData());

        // The JSON text goes to the clipboard and its tip is shown as a toast.
        bridge.copyTextMethod("{\"text\":\"code-2\",\"tip\":\"已复制\"}");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("code-2", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制", ShadowToast.getTextOfLatestToast());

        bridge.sobot();
        bridge.shareMethod("{\"type\":1,\"share_url\":\"" + MALL + "\"}");
        // This null covers both sobot() and the type 1 share: neither of them may start an
        // activity.
        assertNull(started());
        bridge.shareMethod("{\"type\":0,\"share_body\":\"B\",\"share_url\":\"" + MALL + "\"}");
        // started() gives the chooser, whose EXTRA_INTENT carries the send intent; its text must
        // be the body and then the address, on separate lines.
        Intent share = started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("B\n" + MALL, share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());

        events.clear();
        bridge.showDiscountCouponDialog("{\"is_discount_coupon\":\"1\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(fragment.getChildFragmentManager().findFragmentByTag("DiscountCoupon").isAdded());
        // Coupon flag "1" must add the child fragment tagged "DiscountCoupon" and post a type 11
        // refresh as the first event.
        assertEquals(11, ((FragmentRefreshEvent) events.get(0)).getType());

        events.clear();
        bridge.repaymentResult("还款成功");
        // A one-argument result must show a dialog whose first text on screen is the "温馨提示" title.
        assertEquals("温馨提示", ScreenText.of(dialog().getWindow().getDecorView()).get(0));
        click(Dialog.BUTTON_NEGATIVE);
        bridge.repaymentResult("还款成功", "明细");
        assertEquals("还款成功\n明细", ((TextView) dialog().findViewById(android.R.id.message)).getText().toString());
        click(Dialog.BUTTON_POSITIVE);
        // After both buttons have been handled, the first two recorded events must both be type 6
        // refreshes.
        assertEquals(6, ((FragmentRefreshEvent) events.get(0)).getType());
        assertEquals(6, ((FragmentRefreshEvent) events.get(1)).getType());

        bridge.jumpNative("0");
        // Code "0" must finish the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void bridgeCallsPhoneThroughPermissionFlow() {
        PurchaseStagesFragment fragment = launch(MALL);
        PurchaseStagesFragment.JavaMethod bridge = (PurchaseStagesFragment.JavaMethod) shadowOf(fragment.mWebView).getJavascriptInterface("nativeMethod");
        bridge.callPhoneMethod("400-200");
        click(Dialog.BUTTON_POSITIVE);
        // The confirm button must ask for CALL_PHONE; the code Robolectric recorded is fed back as
        // a denial.
        int requestCode = shadowOf(activity).getLastRequestedPermission().requestCode;
        activity.onRequestPermissionsResult(requestCode, new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("拨号权限已被禁止", ((TextView) dialog().findViewById(android.R.id.message)).getText().toString());
        // Robolectric records the permission request as a started intent with this action, so the
        // intent left behind is that request.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", started().getAction());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        bridge.callPhoneMethod("400-200");
        click(Dialog.BUTTON_POSITIVE);
        // Once the permission is granted, confirming dials directly, and the hyphen in "400-200"
        // is dropped from the tel address.
        assertEquals(Uri.parse("tel:400200"), started().getData());
    }

    @Test
    public void tabEventShowsThatTab() {
        launch(MALL);
        EventBus.getDefault().post(new ChangeTabMainEvent(FragmentFactory.FragmentStatus.Lend));
        // Showing the Lend tab must remove the mall fragment, leaving only "Lend" as screen text;
        // returning must create a mall fragment that loads MALL again.
        assertNull(mall());
        assertEquals("[Lend]", screen().toString());
        EventBus.getDefault().post(new ChangeTabMainEvent(FragmentFactory.FragmentStatus.Mall));
        assertEquals(MALL, loaded(mall()));
    }
}
