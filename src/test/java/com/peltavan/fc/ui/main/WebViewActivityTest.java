/*
 * Drives WebViewActivity under Robolectric without a device. Each test starts the activity from a
 * plain host activity through one of its static start forms, building it from the intent that
 * start fired. The test then calls the shadowed WebView's client callbacks, the JavaScript bridge
 * registered as nativeMethod, dialog buttons and lifecycle steps directly. It checks what starts
 * next, what the screen shows and which EventBus events arrive. setUp seeds the mall, home and
 * username preferences and subscribes the test to every event; tearDown unsubscribes and destroys
 * every controller.
 */
package com.peltavan.fc.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.peltavan.fc.ScreenText;
import com.peltavan.fc.events.AuthenticationRefreshEvent;
import com.peltavan.fc.events.ChangeTabMainEvent;
import com.peltavan.fc.events.FragmentRefreshEvent;
import com.peltavan.fc.events.LoanEvent;
import com.peltavan.fc.events.LoginEvent;
import com.peltavan.fc.events.ToMoxieEvent;
import com.peltavan.fc.ui.login.activity.ForgetPwdActivity;
import com.peltavan.fc.ui.my.activity.InviteRecordActivity;
import com.peltavan.fc.ui.my.activity.RechargeDetailsActivity;
import com.peltavan.fc.ui.my.activity.TransactionRecordActivity;
import com.peltavan.fc.ui.authentication.activity.PerfectInformationActivity;
import com.peltavan.fc.ui.repayment.activity.RepaymentActivity;
import com.library.common.utils.SpUtil;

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
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {
    /**
     * All the seeded addresses share this base, and relative page paths are expected to load under
     * it.
     */
    private static final String BASE = "http://localhost:8080/";
    /**
     * Index 0 is always the host and index 1 is the first WebViewActivity a test opens; later
     * tests rely on that when they call controllers.get(1).
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();
    /**
     * Events are kept in the order they were posted, so tests can check which events a call posts
     * and in what sequence.
     */
    private final List<Object> events = new ArrayList<>();
    private Application app;
    private Activity host;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The values are committed before any activity exists: mallUrl decides which links stay
        // inside the page, HappyIousUrl is the page loaded after a timeout, and username is passed
        // on by bridge jump 4.
        app.getSharedPreferences(SpUtil.NAME, Context.MODE_PRIVATE).edit()
                .putString("mallUrl", BASE + "mall").putString("HappyIousUrl", BASE + "home").putString("username", "lee").commit();
        // Registering before the host starts means events posted while any activity is created are
        // captured too.
        EventBus.getDefault().register(this);
        // A bare Activity serves as the host; its shadow records the intents that
        // WebViewActivity.start fires.
        ActivityController<Activity> hostController = Robolectric.buildActivity(Activity.class).setup();
        controllers.add(hostController);
        host = hostController.get();
    }

    @After
    public void tearDown() {
        // EventBus.getDefault is process-wide, so a leftover registration would keep feeding
        // events to this finished test object.
        EventBus.getDefault().unregister(this);
        for (ActivityController<?> controller : controllers) {
            // Destroy runs each activity's onDestroy, which can post events; the subscriber was
            // removed just before, so those events are not recorded.
            controller.pause().stop().destroy();
        }
    }

    /**
     * An Object parameter makes this method receive events of every type, because EventBus
     * delivers an event to subscribers of its supertypes.
     */
    @Subscribe
    public void onEvent(Object event) {
        events.add(event);
    }

    /**
     * The intent the start action fired is taken from the host and used to build the activity, so
     * the activity sees exactly the extras that start put.
     */
    private WebViewActivity open(Runnable start) {
        start.run();
        ActivityController<WebViewActivity> controller =
                Robolectric.buildActivity(WebViewActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        controllers.add(controller);
        return controller.get();
    }

    private WebViewActivity open(String url, boolean showTitle) {
        return open(() -> WebViewActivity.start(host, url, showTitle));
    }

    /**
     * The activity installs its own client on the WebView, and the shadow exposes it so tests can
     * call page callbacks without any network.
     */
    private WebViewClient client(WebViewActivity activity) {
        return shadowOf(activity.mWebView).getWebViewClient();
    }

    private List<String> screen(Activity activity) {
        return ScreenText.of(activity.getWindow().getDecorView());
    }

    /**
     * getNextStartedActivity removes the intent it returns, so null means nothing was started
     * since the last call; the assertNull checks rely on this.
     */
    private Intent started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Runs posted main-thread work first, because a dialog may be shown from posted work rather
     * than inside the triggering call.
     */
    private AlertDialog latestDialog() {
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Idles after the click so that work posted by the button handler, such as starting an
     * activity or finishing, has happened before the asserts.
     */
    private void click(Dialog dialog, int which) {
        ((AlertDialog) dialog).getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Registering a PackageInfo makes the package manager report that package as installed, which
     * switches the activity from its dialog path to launching the app.
     */
    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    @Test
    public void startFormsPutTheirExtras() {
        WebViewActivity.start(host, "a");
        WebViewActivity.start(host, "b", false);
        WebViewActivity.start(host, "c", 4);
        WebViewActivity.start(host, "d", "标题");
        // the latest started comes first
        String[] expected = {"d 0 true 标题", "c 4 true null", "b 0 false null", "a 0 true null"};
        for (String line : expected) {
            Intent intent = shadowOf(host).getNextStartedActivity();
            assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
            // start(host, c, 4) yields c 4 true null. The fallback -1 never appears, so every form
            // puts a type, and false only shows up where it is passed.
            assertEquals(line, intent.getStringExtra("url") + " " + intent.getIntExtra("type", -1) + " "
                    + intent.getBooleanExtra("isShowTitle", false) + " " + intent.getStringExtra("title"));
        }
    }

    @Test
    public void titledPageLoadsAddressShowsTitleAndGoesBack() {
        WebViewActivity activity = open(() -> WebViewActivity.start(host, "page/a", "标题"));
        // The relative path page/a is loaded as the base followed by page/a.
        assertEquals(BASE + "page/a", shadowOf(activity.mWebView).getLastLoadedUrl());
        assertTrue(screen(activity).contains("标题"));
        assertEquals(View.VISIBLE, activity.mWebView.getVisibility());

        // With back history present, the title bar's back button should step back in the page
        // rather than close the activity.
        shadowOf(activity.mWebView).setCanGoBack(true);
        // The title passed to start stays after a later page finishes; the test expects it not to
        // be replaced by anything the page supplies.
        client(activity).onPageFinished(activity.mWebView, BASE + "page/b");
        assertTrue(screen(activity).contains("标题"));
        ViewGroup titleBar = titleBar(activity);
        // Child 0 is the back button and child 1 the close button; close is fetched before any
        // click so it is still the same view later.
        View close = titleBar.getChildAt(1);
        titleBar.getChildAt(0).performClick();
        assertEquals(1, shadowOf(activity.mWebView).getGoBackInvocations());
        // Going back once inside the page leaves the activity open, whereas close finishes it even
        // when back history exists.
        assertFalse(activity.isFinishing());
        close.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void untitledPageHidesBarsAndShowsLoadingUntilPageEnds() {
        WebViewActivity activity = open("https://example.com/full", false);
        // A full address is loaded unchanged, with no base put in front of it.
        assertEquals("https://example.com/full", shadowOf(activity.mWebView).getLastLoadedUrl());
        assertEquals(View.GONE, activity.mProgressBar.getVisibility());
        assertEquals(View.GONE, activity.mWebView.getVisibility());
        // Without a title, the title bar is hidden too, so no text is visible until the page
        // itself shows.
        assertTrue(screen(activity).isEmpty());

        client(activity).onPageStarted(activity.mWebView, "https://example.com/full", null);
        // While loading, the web view is INVISIBLE: it stays in the layout but draws nothing, and
        // becomes VISIBLE when loading finishes.
        assertEquals(View.INVISIBLE, activity.mWebView.getVisibility());
        client(activity).onPageFinished(activity.mWebView, "https://example.com/full");
        assertEquals(View.VISIBLE, activity.mWebView.getVisibility());

        // With no back history, back finishes the activity instead of stepping back.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void linksAreRoutedByKind() {
        WebViewActivity activity = open("page", true);
        WebViewClient client = client(activity);

        // A path ending in timeout is consumed: it shows the 页面超时 toast and loads the seeded home
        // address instead.
        assertTrue(client.shouldOverrideUrlLoading(activity.mWebView, BASE + "timeout"));
        assertEquals("页面超时", ShadowToast.getTextOfLatestToast());
        assertEquals(BASE + "home", shadowOf(activity.mWebView).getLastLoadedUrl());

        // Returning false lets the WebView load addresses under the mall base itself.
        assertFalse(client.shouldOverrideUrlLoading(activity.mWebView, BASE + "mall/item"));
        // Any other http link is consumed and passed to a VIEW intent carrying that address.
        assertTrue(client.shouldOverrideUrlLoading(activity.mWebView, "https://example.com/"));
        assertEquals(Uri.parse("https://example.com/"), started(activity).getData());
        // A market link is consumed but starts nothing, which the following null check proves.
        assertTrue(client.shouldOverrideUrlLoading(activity.mWebView, "market://details"));
        assertNull(started(activity));

        // The alipays scheme with no app installed opens a dialog, and its positive button opens a
        // web page instead.
        client.shouldOverrideUrlLoading(activity.mWebView, "alipays://pay?x=1");
        click(latestDialog(), Dialog.BUTTON_POSITIVE);
        assertEquals(Uri.parse("https://m.alipay.com"), started(activity).getData());
        client.shouldOverrideUrlLoading(activity.mWebView, "weixin://pay");
        // The weixin scheme with no app installed shows a dialog whose message names the missing
        // app.
        assertTrue(((TextView) latestDialog().findViewById(android.R.id.message)).getText().toString().contains("微信"));

        install("com.tencent.mm");
        // Once com.tencent.mm is installed, the same link is consumed and opened directly as a
        // VIEW intent.
        assertTrue(client.shouldOverrideUrlLoading(activity.mWebView, "weixin://pay"));
        assertEquals(Uri.parse("weixin://pay"), started(activity).getData());

        WebViewActivity untitled = open("page", false);
        // In an untitled activity, a mall link is consumed and finishes the activity instead of
        // loading in it.
        assertTrue(client(untitled).shouldOverrideUrlLoading(untitled.mWebView, BASE + "mall/item"));
        assertTrue(untitled.isFinishing());
    }

    @Test
    public void loadErrorShowsErrorLayoutThatReloads() {
        WebViewActivity activity = open("page", true);
        // Error code -2 with a working network swaps the web view for the error layout that shows
        // 加载失败.
        client(activity).onReceivedError(activity.mWebView, -2, "failed", BASE + "page");
        assertTrue(screen(activity).contains("加载失败"));
        assertEquals(View.GONE, activity.mWebView.getVisibility());
        ScreenText.find(activity.getWindow().getDecorView(), "重新加载").performClick();
        // The 重新加载 button reloads the current page once rather than loading a new address.
        assertEquals(1, shadowOf(activity.mWebView).getReloadInvocations());

        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the same error show the 请检查您的网络 text instead, so the message
        // depends on connectivity.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        client(activity).onReceivedError(activity.mWebView, -2, "failed", BASE + "page");
        assertTrue(screen(activity).contains("请检查您的网络"));

        final boolean[] cancelled = {false};
        // The handler records cancel; a true flag shows that SSL errors are refused rather than
        // continued, and the null SslError is never needed.
        client(activity).onReceivedSslError(activity.mWebView, new SslErrorHandler() {
            @Override
            public void cancel() {
                cancelled[0] = true;
            }
        }, null);
        assertTrue(cancelled[0]);

        // The arguments are the address, user agent, content disposition, mime type and a length
        // of 1; the download is handed to a VIEW intent for that address.
        shadowOf(activity.mWebView).getDownloadListener().onDownloadStart(BASE + "app.apk", "", "", "", 1);
        Intent download = started(activity);
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals(Uri.parse(BASE + "app.apk"), download.getData());
    }

    /** CommonBaseActivity shows the title bar above the page's layout */
    private ViewGroup titleBar(WebViewActivity activity) {
        // The progress bar's grandparent is the root that holds the title bar at index 0, above
        // the page layout.
        return (ViewGroup) ((ViewGroup) activity.mProgressBar.getParent().getParent()).getChildAt(0);
    }

    @Test
    public void bridgeJumpsToNativePages() {
        WebViewActivity activity = open("page", true);
        // The bridge object is found under the JavaScript name nativeMethod and called directly,
        // as page script would call it.
        WebViewActivity.JavaMethod bridge = (WebViewActivity.JavaMethod) shadowOf(activity.mWebView).getJavascriptInterface("nativeMethod");
        // Each row gives a jump code, the activity it should start, and the main tab it should
        // select, or null when no tab event is expected.
        Object[][] jumps = {
                {"1", MainActivity.class, FragmentFactory.FragmentStatus.Lend},
                {"2", MainActivity.class, FragmentFactory.FragmentStatus.Repay},
                {"3", PerfectInformationActivity.class, null},
                {"4", ForgetPwdActivity.class, null},
                {"5", InviteRecordActivity.class, null},
                {"6", MainActivity.class, FragmentFactory.FragmentStatus.Mall},
                {"8", MainActivity.class, FragmentFactory.FragmentStatus.Card},
                {"9", TransactionRecordActivity.class, null},
                {"10", WebViewActivity.class, null},
                {"11", RepaymentActivity.class, null},
        };
        for (Object[] jump : jumps) {
            // Cleared so that events.get(0) belongs to the current jump only.
            events.clear();
            bridge.jumpNative((String) jump[0]);
            Intent intent = started(activity);
            assertEquals(((Class<?>) jump[1]).getName(), intent.getComponent().getClassName());
            if (jump[2] != null) {
                // Tab codes post a ChangeTabMainEvent with that tab as well as starting
                // MainActivity.
                assertEquals(jump[2], ((ChangeTabMainEvent) events.get(0)).getStatus());
            }
            if ("4".equals(jump[0])) {
                // Code 4 passes the username seeded in setUp; code 10 opens the login page without
                // a title bar.
                assertEquals("lee", intent.getStringExtra("username"));
            } else if ("10".equals(jump[0])) {
                assertEquals("login", intent.getStringExtra("url"));
                assertFalse(intent.getBooleanExtra("isShowTitle", true));
            }
        }
        // Code 7 is not in the table and starts nothing.
        bridge.jumpNative("7");
        assertNull(started(activity));

        // The four arguments map in order to bankCard, rechargeAmount, time and bankName, the
        // extras RechargeDetailsActivity prints.
        bridge.jumpRechargeSuccess("6222", "100", "2026-12-15", "ICBC");
        Intent recharge = started(activity);
        assertEquals("6222 100 2026-12-15 ICBC", recharge.getStringExtra("bankCard") + " " + recharge.getStringExtra("rechargeAmount")
                + " " + recharge.getStringExtra("time") + " " + recharge.getStringExtra("bankName"));
        bridge.sendMessage("10086", "hi");
        Intent sms = started(activity);
        // sendMessage opens an smsto address for the number and puts the text under sms_body.
        assertEquals(Uri.parse("smsto:10086"), sms.getData());
        assertEquals("hi", sms.getStringExtra("sms_body"));

        events.clear();
        // loanSuccess returns to MainActivity and posts two events in order: first the Card tab,
        // then refresh type 8.
        bridge.loanSuccess();
        assertEquals(MainActivity.class.getName(), started(activity).getComponent().getClassName());
        assertEquals(FragmentFactory.FragmentStatus.Card, ((ChangeTabMainEvent) events.get(0)).getStatus());
        assertEquals(8, ((FragmentRefreshEvent) events.get(1)).getType());

        // Code 0 closes the web page itself.
        bridge.jumpNative("0");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void bridgeCopiesSharesAndShowsDialogs() {
        WebViewActivity activity = open("page", true);
        WebViewActivity.JavaMethod bridge = (WebViewActivity.JavaMethod) shadowOf(activity.mWebView).getJavascriptInterface("nativeMethod");

        // The JSON keys match CopyTextBean: text goes to the clipboard and tip is shown as a
        // toast.
        bridge.copyTextMethod("{\"text\":\"code-1\",\"tip\":\"已复制\"}");
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("code-1", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制", ShadowToast.getTextOfLatestToast());

        bridge.shareMethod("{\"type\":0,\"share_title\":\"T\",\"share_body\":\"B\",\"share_url\":\"" + BASE + "s\"}");
        Intent chooser = started(activity);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Type 0 shares at once through a chooser whose text is the title, body and address joined
        // by newlines, then toasts 分享成功.
        assertEquals("T\nB\n" + BASE + "s", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        // Type 1 starts nothing yet; it only adds a 分享 button to the title bar, and clicking that
        // button opens the chooser.
        bridge.shareMethod("{\"type\":1,\"share_url\":\"" + BASE + "s\"}");
        assertNull(started(activity));
        ScreenText.find(activity.getWindow().getDecorView(), "分享").performClick();
        assertEquals(Intent.ACTION_CHOOSER, started(activity).getAction());
        // Text that is not JSON is ignored: nothing starts and no exception reaches the caller.
        bridge.shareMethod("not json");
        assertNull(started(activity));

        // Has no assertion; the call only has to complete without throwing.
        bridge.sobot();

        events.clear();
        // A flag of 0 shows and posts nothing. A flag of 1 adds the DiscountCoupon fragment and
        // posts refresh 11, so exactly one event is expected.
        bridge.showDiscountCouponDialog("{\"is_discount_coupon\":\"0\"}");
        bridge.showDiscountCouponDialog("{\"is_discount_coupon\":\"1\"}");
        // Fragment transactions commit through the main looper, so the fragment is only added
        // after idling.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("DiscountCoupon").isAdded());
        assertEquals(11, ((FragmentRefreshEvent) events.get(0)).getType());
        assertEquals(1, events.size());

        // isShowRight adds a title-bar button with the given label; clicking it opens a web page
        // for the given path.
        bridge.isShowRight("规则", "rule");
        ScreenText.find(activity.getWindow().getDecorView(), "规则").performClick();
        assertEquals("rule", started(activity).getStringExtra("url"));

        bridge.repaymentResult("还款成功", "明细");
        AlertDialog dialog = latestDialog();
        // With two arguments the dialog message joins them with a newline.
        assertEquals("还款成功\n明细", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        events.clear();
        bridge.repaymentResult("还款成功");
        // The one-argument dialog's positive button posts refresh 6 and then finishes the
        // activity.
        click(latestDialog(), Dialog.BUTTON_POSITIVE);
        assertEquals(6, ((FragmentRefreshEvent) events.get(0)).getType());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void bridgeCallsPhoneThroughPermissionFlow() {
        WebViewActivity activity = open("page", true);
        WebViewActivity.JavaMethod bridge = (WebViewActivity.JavaMethod) shadowOf(activity.mWebView).getJavascriptInterface("nativeMethod");

        bridge.callPhoneMethod("400-100");
        // Without the phone permission, confirming the call requests the permission instead of
        // dialing.
        click(latestDialog(), Dialog.BUTTON_POSITIVE);
        int requestCode = shadowOf(activity).getLastRequestedPermission().requestCode;
        // The request code is read from the recorded request, so the denial is matched to that
        // request.
        activity.onRequestPermissionsResult(requestCode, new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("拨号权限已被禁止", ((TextView) latestDialog().findViewById(android.R.id.message)).getText().toString());
        // Robolectric records the permission request as a started intent; popping it leaves the
        // queue empty, so the next check proves the denial started no call.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", started(activity).getAction());
        assertNull(started(activity));

        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        bridge.callPhoneMethod("400-100");
        click(latestDialog(), Dialog.BUTTON_POSITIVE);
        Intent call = started(activity);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // With the permission granted, confirming dials straight away, and the dash is removed:
        // 400-100 becomes tel:400100.
        assertEquals(Uri.parse("tel:400100"), call.getData());
    }

    @Test
    public void bridgePostsResultsAndChecksPayApps() {
        WebViewActivity activity = open("page", true);
        WebViewActivity.JavaMethod bridge = (WebViewActivity.JavaMethod) shadowOf(activity.mWebView).getJavascriptInterface("nativeMethod");

        // uploadLoanData and toMoxie only post events; toMoxie passes its argument on as the
        // event's data.
        bridge.uploadLoanData();
        assertTrue(events.get(0) instanceof LoanEvent);
        bridge.toMoxie("data");
        assertEquals("data", ((ToMoxieEvent) events.get(1)).data);
        events.clear();
        // authenticationResult posts an authentication refresh of type 0, then a fragment refresh
        // of type 7, toasts its message and finishes the activity.
        bridge.authenticationResult("认证完成");
        assertEquals(0, ((AuthenticationRefreshEvent) events.get(0)).type);
        assertEquals(7, ((FragmentRefreshEvent) events.get(1)).getType());
        assertEquals("认证完成", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());

        // Both checks are false until something can handle a VIEW intent for the scheme.
        assertFalse(bridge.hasWeixinPay());
        assertFalse(bridge.hasAliPay());
        for (String scheme : new String[]{"weixin://", "alipays://"}) {
            ResolveInfo info = new ResolveInfo();
            info.activityInfo = new android.content.pm.ActivityInfo();
            // activityInfo needs a package and a name to count as a resolvable match; the scheme
            // is reused only as a filler value.
            info.activityInfo.packageName = scheme;
            info.activityInfo.name = scheme;
            shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(scheme)), info);
        }
        assertTrue(bridge.hasWeixinPay());
        assertTrue(bridge.hasAliPay());
    }

    @Test
    public void bridgeSetsTitleBackgroundUntilPageChanges() {
        WebViewActivity activity = open("page", true);
        WebViewActivity.JavaMethod bridge = (WebViewActivity.JavaMethod) shadowOf(activity.mWebView).getJavascriptInterface("nativeMethod");
        // Finishing the page and putting it in history makes it the current page, so starting a
        // different address below counts as a page change.
        client(activity).onPageFinished(activity.mWebView, BASE + "page");
        shadowOf(activity.mWebView).pushEntryToHistory(BASE + "page");
        ViewGroup titleBar = titleBar(activity);

        bridge.setTitleBg("#FF0000");
        // #FF0000 is parsed as opaque red, 0xFFFF0000, and applied to both the title bar
        // background and the status bar.
        assertEquals(0xFFFF0000, ((ColorDrawable) titleBar.getBackground()).getColor());
        assertEquals(0xFFFF0000, activity.getWindow().getStatusBarColor());

        client(activity).onPageStarted(activity.mWebView, BASE + "other", null);
        // Starting a different address resets both colours to opaque white.
        assertEquals(0xFFFFFFFF, ((ColorDrawable) titleBar.getBackground()).getColor());
        assertEquals(0xFFFFFFFF, activity.getWindow().getStatusBarColor());
    }

    @Test
    public void alipayVerifyReloadsOnReturn() throws InterruptedException {
        WebViewActivity activity = open("page", true);
        // Mixed content is set to compatibility mode, which allows some insecure resources on
        // secure pages.
        assertEquals(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE, activity.mWebView.getSettings().getMixedContentMode());
        WebViewActivity.JavaMethod bridge = (WebViewActivity.JavaMethod) shadowOf(activity.mWebView).getJavascriptInterface("nativeMethod");
        // Bridge methods are called from a thread other than the main one; join makes sure the
        // dialog request was posted before the main looper is idled.
        Thread bridgeThread = new Thread(() -> bridge.doVerify(BASE + "verify"));
        bridgeThread.start();
        bridgeThread.join();
        // Without the app, doVerify asks whether to download it, and confirming opens a web page.
        assertEquals("是否下载并安装支付宝完成认证?", ((TextView) latestDialog().findViewById(android.R.id.message)).getText().toString());
        click(latestDialog(), Dialog.BUTTON_POSITIVE);
        assertEquals(Uri.parse("https://m.alipay.com"), started(activity).getData());

        install("com.eg.android.AlipayGphone");
        bridge.doVerify(BASE + "verify");
        // With the app installed, doVerify launches the app's scheme with the verify address
        // percent-encoded as the url parameter, and keeps a dialog showing.
        assertTrue(started(activity).getDataString().startsWith("alipays://platformapi/startapp?appId=20000067&url=http%3A%2F%2Flocalhost"));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        events.clear();
        // Returning to the activity from stopped after the verify launch reloads the page once and
        // posts an authentication refresh of type 8.
        controllers.get(1).pause().stop().resume();
        assertEquals(1, shadowOf(activity.mWebView).getReloadInvocations());
        assertEquals(8, ((AuthenticationRefreshEvent) events.get(0)).type);
        controllers.get(1).pause().resume();
        // A later pause and resume does not reload again, so the reload happens once per verify.
        assertEquals(1, shadowOf(activity.mWebView).getReloadInvocations());
    }

    @Test
    public void lifecycleReloadsClosesAndPostsOnDestroy() {
        // A page whose address is kxbtMainPage reloads on every resume, so one pause and resume
        // adds exactly one reload.
        WebViewActivity main = open("kxbtMainPage", true);
        int reloads = shadowOf(main.mWebView).getReloadInvocations();
        controllers.get(1).pause().resume();
        assertEquals(reloads + 1, shadowOf(main.mWebView).getReloadInvocations());

        WebViewActivity login = open(() -> com.peltavan.fc.app.App.toLogin(host));
        WebViewActivity titled = open("login", true);
        EventBus.getDefault().post(new LoginEvent());
        // A LoginEvent finishes the activity opened through App.toLogin, but not one opened by
        // start for login with a title.
        assertTrue(login.isFinishing());
        assertFalse(titled.isFinishing());

        // Clearing the logs first means the match below can only come from this activity.
        ShadowLog.clear();
        events.clear();
        ActivityController<WebViewActivity> repayment = Robolectric.buildActivity(WebViewActivity.class,
                new Intent(app, WebViewActivity.class).putExtra("url", "repayment").putExtra("type", 4)).setup();
        // Destroying a type 4 repayment page posts refresh 6 and logs a page event with the id
        // p_certify_bank through BuriedPointUtils.onPageEvent.
        repayment.pause().stop().destroy();
        assertEquals(6, ((FragmentRefreshEvent) events.get(0)).getType());
        assertTrue(ShadowLog.getLogsForTag("LogUtils").stream().anyMatch(log -> log.msg.startsWith("page p_certify_bank")));
        events.clear();
        // Destroying a sign/signInfoList page posts refresh 10 instead.
        Robolectric.buildActivity(WebViewActivity.class, new Intent(app, WebViewActivity.class).putExtra("url", "sign/signInfoList")).setup().destroy();
        assertEquals(10, ((FragmentRefreshEvent) events.get(0)).getType());

        shadowOf(main.mWebView).setCanGoBack(true);
        main.onBackPressed();
        // Back with history steps back in the page.
        assertEquals(1, shadowOf(main.mWebView).getGoBackInvocations());
        // After a page ends with toNative=true, back finishes the activity even though history
        // still exists.
        client(main).onPageFinished(main.mWebView, BASE + "page?toNative=true");
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
