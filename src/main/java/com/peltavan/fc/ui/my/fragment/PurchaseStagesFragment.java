/*
 * Hosts the mall web page in a WebView and connects it to native screens. initData registers for
 * EventBus, sets up the WebView through initWebView, then loads the stored mall path through
 * HttpManager.getUrl. The page calls JavaMethod under the name "nativeMethod" to open activities,
 * switch main tabs, dial, share and show dialogs, and most of these calls move to the UI thread
 * first. MyWebViewClient decides which links stay in this view, drives the LoadingLayout status
 * and records each finished URL in mallUrl. Event subscribers reload the page when the stored URL
 * changes.
 */
package com.peltavan.fc.ui.my.fragment;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.peltavan.fc.R;
import com.peltavan.fc.app.App;
import com.peltavan.fc.base.CommonBaseActivity;
import com.peltavan.fc.config.KeyConfig;
import com.peltavan.fc.dialog.AlertFragmentDialog;
import com.peltavan.fc.dialog.DiscountCouponDialog;
import com.peltavan.fc.events.ChangeTabMainEvent;
import com.peltavan.fc.events.FragmentRefreshEvent;
import com.peltavan.fc.events.MallUrlRefreshEvent;
import com.peltavan.fc.http.HttpManager;
import com.peltavan.fc.ui.authentication.activity.PerfectInformationActivity;
import com.peltavan.fc.ui.lend.bean.CouponDiscountBean;
import com.peltavan.fc.ui.login.activity.ForgetPwdActivity;
import com.peltavan.fc.ui.main.FragmentFactory;
import com.peltavan.fc.ui.main.MainActivity;
import com.peltavan.fc.ui.main.WebViewActivity;
import com.peltavan.fc.ui.my.activity.InviteRecordActivity;
import com.peltavan.fc.ui.my.activity.RechargeDetailsActivity;
import com.peltavan.fc.ui.my.activity.TransactionRecordActivity;
import com.peltavan.fc.ui.my.bean.CopyTextBean;
import com.peltavan.fc.ui.my.bean.WebShareBean;
import com.peltavan.fc.ui.repayment.activity.RepaymentActivity;
import com.peltavan.fc.util.BuriedPointUtils;
import com.library.common.base.BaseFragment;
import com.library.common.base.PermissionsListener;
import com.library.common.utils.ConvertUtil;
import com.library.common.utils.LogUtils;
import com.library.common.utils.NetUtil;
import com.library.common.utils.SpUtil;
import com.library.common.utils.ToastUtil;
import com.library.common.widgets.loading.LoadingLayout;
import com.sobot.chat.SobotApi;
import com.sobot.chat.api.model.Information;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.lang.ref.WeakReference;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PurchaseStagesFragment extends BaseFragment {

    /**
     * Shows the loading, error and no-network states over the page; MyWebViewClient sets it to
     * SUCCESS only when a page finishes with no error recorded.
     */
    @BindView(R.id.loading_layout)
    LoadingLayout mLoadingLayout;

    /**
     * On API 21 and below, initWebView replaces this field with a new instance, so any reference
     * taken before that call points to a view that is no longer in the layout.
     */
    @BindView(R.id.web_view)
    WebView mWebView;

    /**
     * Only passed to setStatusBarView in initData.
     */
    @BindView(R.id.fl_status_view)
    FrameLayout mFlStatusView;

    /**
     * Created once by getInstance and never cleared by the code here, so later calls return the
     * same object.
     */
    private static PurchaseStagesFragment instance;
    /**
     * Holds the stored mall path until a page finishes; after that onPageFinished overwrites it
     * with the full URL of the page that loaded. loadMallUrl always passes whatever this holds
     * through HttpManager.getUrl.
     */
    public String mallUrl;

    /**
     * Lazily creates the instance on the first call and returns that same object on every call
     * after it.
     */
    public static PurchaseStagesFragment getInstance() {
        if (instance == null) {
            instance = new PurchaseStagesFragment();
        }
        return instance;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_purchase_stages;
    }

    @Override
    public void initView() {

    }

    /**
     * The WebView is set up before the first loadUrl so that the settings, the bridge and the
     * clients are in place, and on old APIs so that the replacement view is the one that loads. If
     * no mall path is stored, nothing loads and the loading status is left untouched until a
     * refresh event provides a path.
     */
    @Override
    public void initData() {
        EventBus.getDefault().register(this);
        setStatusBarView(mFlStatusView);
        initWebView();
        mallUrl = SpUtil.getString("mallUrl");
        if (!TextUtils.isEmpty(mallUrl)) {
            mLoadingLayout.setStatus(LoadingLayout.LOADING);
            loadMallUrl();
        }
    }

    /**
     * Does no empty check itself: initData and onMallUrlRefresh check before calling it, but
     * onEventMainThread does not.
     */
    public void loadMallUrl() {
        mWebView.loadUrl(HttpManager.getUrl(mallUrl));
    }

    /**
     * Must run before any loadUrl. Every client and listener registered here receives this
     * fragment, and each of them holds it only through a WeakReference.
     */
    public void initWebView() {
        //API 21及以下用ApplicationContext重新创建WebView
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
            // The new view keeps the old parent, layout params and id, so the layout and later
            // lookups by id behave as before. Only the context changes, to the application
            // context.
            FrameLayout mWebViewContainer = (FrameLayout) mWebView.getParent();
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mWebView.getLayoutParams();
            int id = mWebView.getId();
            mWebViewContainer.removeView(mWebView);
            mWebView = new WebView(getContext().getApplicationContext());
            mWebView.setLayoutParams(lp);
            mWebView.setId(id);
            mWebViewContainer.addView(mWebView);
        }
        //滚动条覆盖在内容外侧
        mWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        //web设置属性
        WebSettings settings = mWebView.getSettings();
        // JavaScript has to be enabled for the page to reach the nativeMethod bridge added below.
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);
        //不使用缓存
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        //启用支持DOM storage API
        settings.setDomStorageEnabled(true);
        //支持viewport
        settings.setUseWideViewPort(true);
        //自适应网页
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //缩放至屏幕大小
        settings.setLoadWithOverviewMode(true);
        //允许JS打开新窗口
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDatabaseEnabled(true);
        // setMixedContentMode exists only from API 21, hence the version guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        //设置与js交互的权限
        mWebView.addJavascriptInterface(new JavaMethod(), "nativeMethod");

        //设置下载
        mWebView.setDownloadListener(new MyWebViewDownLoadListener(this));

        //设置Web视图
        mWebView.setWebViewClient(new MyWebViewClient(this));
        //设置WebChromeClient
        mWebView.setWebChromeClient(new MyWebChromeClient(this));

    }

    /**
     * The WebView calls these methods on its own background thread, not the UI thread. For that
     * reason most of them post their work through getActivity().runOnUiThread, which needs the
     * fragment to still be attached. copyTextMethod and sobot run directly on the calling thread.
     */
    public class JavaMethod {
        //按H5传入的编号跳转原生页面
        @JavascriptInterface
        public void jumpNative(String action) {
            // Maps the action code from the page to a native step. "0" finishes the host activity.
            // "1", "2", "6" and "8" bring MainActivity to the front with CLEAR_TOP and post a tab
            // change to Lend, Repay, Mall or Card. "3", "5", "9" and "11" open a screen, "4" opens
            // password reset with the stored username, "7" reloads the mall page and "10" goes to
            // login. Any other code does nothing.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if ("0".equals(action)) {
                        getActivity().finish();
                    } else if ("1".equals(action)) {
                        Intent intent = new Intent(getContext(), MainActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        // The tab is chosen by this event, posted after startActivity. It is not
                        // sticky, so only subscribers registered at the moment of posting receive
                        // it.
                        EventBus.getDefault().post(new ChangeTabMainEvent(FragmentFactory.FragmentStatus.Lend));
                    } else if ("2".equals(action)) {
                        Intent intent = new Intent(getContext(), MainActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        EventBus.getDefault().post(new ChangeTabMainEvent(FragmentFactory.FragmentStatus.Repay));
                    } else if ("3".equals(action)) {
                        openActivity(PerfectInformationActivity.class);
                    } else if ("4".equals(action)) {
                        Intent intent = new Intent(mContext, ForgetPwdActivity.class);
                        intent.putExtra("username", SpUtil.getString("username"));
                        startActivity(intent);
                    } else if ("5".equals(action)) {
                        openActivity(InviteRecordActivity.class);
                    } else if ("6".equals(action)) {
                        Intent intent = new Intent(getContext(), MainActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        EventBus.getDefault().post(new ChangeTabMainEvent(FragmentFactory.FragmentStatus.Mall));
                    } else if ("7".equals(action)) {
                        // Reads the path from SpUtil rather than mallUrl, because onPageFinished
                        // has already replaced mallUrl with the URL of the last page.
                        mWebView.loadUrl(HttpManager.getUrl(SpUtil.getString("mallUrl")));
                    } else if ("8".equals(action)) {
                        Intent intent = new Intent(getContext(), MainActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        EventBus.getDefault().post(new ChangeTabMainEvent(FragmentFactory.FragmentStatus.Card));
                    } else if ("9".equals(action)) {
                        openActivity(TransactionRecordActivity.class);
                    } else if ("10".equals(action)) {
                        App.toLogin(mContext);
                    } else if ("11".equals(action)) {
                        openActivity(RepaymentActivity.class);
                    }
                }
            });
        }

        @JavascriptInterface
        public void jumpRechargeSuccess(String bankCard, String rechargeAmount, String time) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The three strings from the page go into the extras unchanged; nothing here
                    // checks or parses them.
                    Intent intent = new Intent(getContext(), RechargeDetailsActivity.class);
                    intent.putExtra("bankCard", bankCard);
                    intent.putExtra("rechargeAmount", rechargeAmount);
                    intent.putExtra("time", time);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
            });
        }

        @JavascriptInterface
        public void sendMessage(String phone, String body) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // An smsto URI opens a messaging app with the recipient and body filled in.
                    // Nothing is sent until the user sends it, so no SMS permission is needed.
                    Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phone));
                    intent.putExtra("sms_body", body);
                    startActivity(intent);
                }
            });
        }

        @JavascriptInterface
        public void copyTextMethod(String json) {
            // Runs on the bridge thread. The JSON must parse into a CopyTextBean, whose text goes
            // to the clipboard and whose tip is shown as a toast.
            CopyTextBean copyTextBean = ConvertUtil.toObject(json, CopyTextBean.class);
            ClipboardManager clipboard = (ClipboardManager) getContext()
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("text", copyTextBean.getText());
            clipboard.setPrimaryClip(clip);
            ToastUtil.showToast(copyTextBean.getTip());
        }

        @JavascriptInterface
        public void callPhoneMethod(final String phone) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Asks for confirmation first. The CALL_PHONE permission is requested only
                    // after the user taps call, and on grant the number has its dashes removed and
                    // is trimmed, e.g. "400-123-4567" becomes "4001234567" before the call starts.
                    new AlertFragmentDialog.Builder(mActivity).setTitle("拨号确认").setContent(phone).setLeftBtnText("取消").setRightBtnText("呼叫").setRightCallBack(new AlertFragmentDialog.RightClickCallBack() {
                        @Override
                        public void onRightClick() {
                            //需要动态申请电话打电话权限
                            requestPermission(new String[]{Manifest.permission.CALL_PHONE}, new PermissionsListener() {
                                @Override
                                public void onGranted() {
                                    String newPhone = phone.replaceAll("-", "").trim();
                                    //系统拨打电话的动作,ACTION_DIAL 不需要权限
                                    startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
                                            + newPhone)));
                                }

                                @Override
                                public void onDenied(List<String> permissions, boolean neverAsk) {
                                    // A simple denial is silent; the message appears only when the
                                    // user has chosen not to be asked again.
                                    if (neverAsk) {
                                        ((CommonBaseActivity) getActivity()).showMessage("拨号权限已被禁止", false);
                                    }
                                }
                            });
                        }
                    }).build();
                }
            });
        }

        @JavascriptInterface
        public void sobot() {
            // Builds the chat configuration from KeyConfig values with voice input enabled, then
            // opens the chat from the host activity.
            Information info = new Information();
            info.setAppkey(KeyConfig.SOBOT_APP_KEY);
            info.setUseVoice(true);
            info.setInitModeType(2);
            SobotApi.a(mContext);
            info.setColor(KeyConfig.SOBOT_TITLE_COLOR);
            info.setTranReceptionistFlag(0);
            SobotApi.startSobotChat(mActivity, info);
            // Set after the chat has started; the app logo is used for both notification icons.
            SobotApi.setNotificationFlag(mContext, true, R.mipmap.icon_logo, R.mipmap.icon_logo);
        }

        @JavascriptInterface
        public void shareMethod(String json) {
            LogUtils.log("shareBean=" + json);
            // Unparseable JSON yields null, and the call then ends without doing anything.
            final WebShareBean shareBean = ConvertUtil.toObject(json, WebShareBean.class);
            if (shareBean == null) {
                return;
            }
            if (shareBean.getType() == 1) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            } else {
                // Any type other than 1 opens the Umeng share panel for QQ, WeChat, Qzone and
                // WeChat Moments. It shares share_url as a web link with share_body as its
                // description and share_logo as its thumbnail, and shareListener reports the
                // result.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        UMImage thumb = new UMImage(getContext(), shareBean.getShare_logo());
                        UMWeb web = new UMWeb(shareBean.getShare_url());
                        web.setDescription(shareBean.getShare_body());
                        web.setThumb(thumb);
                        new ShareAction(mActivity).setDisplayList(SHARE_MEDIA.QQ,
                                SHARE_MEDIA.WEIXIN, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN_CIRCLE)
                                .withMedia(web).setCallback(shareListener).open();
                    }
                });
            }

        }

        @JavascriptInterface
        public void showDiscountCouponDialog(String json) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The dialog appears only when is_discount_coupon is exactly the string "1".
                    // Showing it records the "e_alert_coupon" event and posts
                    // FragmentRefreshEvent(11). The child fragment manager ties the dialog to this
                    // fragment.
                    CouponDiscountBean couponDiscountBean = ConvertUtil.toObject(json, CouponDiscountBean.class);
                    if (couponDiscountBean != null) {
                        if ("1".equals(couponDiscountBean.getIs_discount_coupon())) {
                            BuriedPointUtils.getInstance().onEvent("e_alert_coupon");
                            DiscountCouponDialog.newInstance(couponDiscountBean).show(getChildFragmentManager(), "DiscountCoupon");
                            // Type 11 is not among the types this fragment's own subscriber reacts
                            // to (0 and 1), so other subscribers handle it.
                            EventBus.getDefault().post(new FragmentRefreshEvent(11));
                        }
                    }
                }
            });

        }

        /**
         * JavaScript picks the overload by argument count. This one shows a titled dialog with a
         * single left button, and dismissing it posts FragmentRefreshEvent(6).
         */
        @JavascriptInterface
        public void repaymentResult(final String message) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new AlertFragmentDialog.Builder(mActivity)
                            .setTitle("温馨提示")
                            .setContent(message)
                            .setLeftBtnText("我知道了")
                            .setLeftCallBack(new AlertFragmentDialog.LeftClickCallBack() {
                                @Override
                                public void dialogLeftBtnClick() {
                                    EventBus.getDefault().post(new FragmentRefreshEvent(6));
                                }
                            }).build();
                }
            });
        }

        /**
         * With a detail string, the dialog shows it in a detail area and uses a single right
         * button. That button posts the same refresh event as the one-argument version.
         */
        @JavascriptInterface
        public void repaymentResult(final String message, final String detail) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new AlertFragmentDialog.Builder(mActivity).setContent(message).setShowDetail(true)
                            .setDetail(detail).setRightBtnText("我知道了")
                            .setRightCallBack(new AlertFragmentDialog.RightClickCallBack() {
                                @Override
                                public void onRightClick() {
                                    EventBus.getDefault().post(new FragmentRefreshEvent(6));
                                }
                            }).build();
                }
            });
        }
    }

    /**
     * Overrides only keep the default behaviour; the fragment is held weakly so the WebView does
     * not keep it from being collected.
     */
    private static class MyWebChromeClient extends WebChromeClient {
        private WeakReference<PurchaseStagesFragment> fragmentRef;

        public MyWebChromeClient(PurchaseStagesFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }

    }

    /**
     * Connects page loads to the LoadingLayout and routes each navigation either into this
     * WebView, to WebViewActivity or to an external app.
     */
    private static class MyWebViewClient extends WebViewClient {

        private WeakReference<PurchaseStagesFragment> fragmentRef;

        /**
         * Set by showLoadError and cleared by onPageStarted. onPageFinished checks it so that a
         * failed load keeps its error status instead of switching to SUCCESS.
         */
        private boolean hasError;

        public MyWebViewClient(PurchaseStagesFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            showLoadError();
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            showLoadError();
        }

        /**
         * Chooses NO_NETWORK or ERROR from NetUtil.isConnected. The reload button always loads the
         * stored mall path, not the URL that failed.
         */
        private void showLoadError() {
            hasError = true;
            if (!NetUtil.isConnected(fragmentRef.get().mContext)) {
                fragmentRef.get().mLoadingLayout.setErrorText("请检查您的网络").setStatus(LoadingLayout.NO_NETWORK);
            } else {
                fragmentRef.get().mLoadingLayout.setErrorText("加载失败").setStatus(LoadingLayout.ERROR);
            }
            fragmentRef.get().mLoadingLayout.setReloadButtonText("重新加载").setOnReloadListener(new LoadingLayout.OnReloadListener() {
                @Override
                public void onReload(View v) {
                    fragmentRef.get().mWebView.loadUrl(HttpManager.getUrl(SpUtil.getString("mallUrl")));
                }
            });
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true keeps this WebView from loading the URL. A URL containing "timeout"
            // shows a toast, reloads the mall path and returns false. Any other URL that does not
            // start with the stored path, is not an error page and is not alipays or weixin opens
            // in WebViewActivity, including non-http schemes such as tel. alipays and weixin links
            // start an external app. http or https mall and error pages load here.
            Uri uri = Uri.parse(url);
            boolean flag = false;

            //页面超时拦截
            if (url.contains("timeout")) {
                ToastUtil.showToast("页面超时");
                view.loadUrl(HttpManager.getUrl(SpUtil.getString("mallUrl")));
            } else {
                //商城地址或错误页在当前WebView中处理，微信或支付宝链接直接打开
                //其他链接交给WebViewActivity打开
                if (!url.startsWith(SpUtil.getString("mallUrl")) && !url.contains("error/error")
                        && !"alipays".equals(uri.getScheme()) && !"weixin".equals(uri.getScheme())) {
                    flag = true;
                    // A titled WebViewActivity is chosen when the URL asks for it with
                    // showTitle=true or contains androidToVip; every other outside link opens
                    // without the title.
                    if (url.contains("showTitle=true") || url.contains("androidToVip")) {
                        WebViewActivity.start(fragmentRef.get().getContext(), url, true);
                    } else {
                        WebViewActivity.start(fragmentRef.get().getContext(), url, false);
                    }
                } else if (!url.startsWith("http:") && !url.startsWith("https:")) {
                    flag = true;
                    //微信或支付宝开头的url
                    if ("alipays".equals(uri.getScheme()) || "weixin".equals(uri.getScheme())) {
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            fragmentRef.get().startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            return flag;
                        }
                    }
                } else {
                    flag = false;
                }
            }
            return flag;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any certificate problem cancels the request instead of continuing with it.
            handler.cancel();

        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Clears the error flag left by a previous failed load so that this load can reach
            // SUCCESS.
            hasError = false;
            //GONE时改为INVISIBLE
            if (fragmentRef.get().mWebView.getVisibility() == View.GONE) {
                fragmentRef.get().mWebView.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The fragment may already have been collected, since it is held only weakly.
            if (fragmentRef.get() != null) {
                if (!hasError) {
                    fragmentRef.get().mLoadingLayout.setStatus(LoadingLayout.SUCCESS);
                }
                LogUtils.log("当前的url_" + fragmentRef.get().mallUrl);
                // The log prints the previous value before it is replaced with the URL that just
                // finished.
                fragmentRef.get().mallUrl = url;
            }
        }
    }

    /**
     * Sends every download URL to whatever app handles ACTION_VIEW; the user agent, MIME type and
     * length are ignored.
     */
    private static class MyWebViewDownLoadListener implements DownloadListener {

        private WeakReference<PurchaseStagesFragment> fragmentRef;

        public MyWebViewDownLoadListener(PurchaseStagesFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onDownloadStart(String url, String userAgent,
                                    String contentDisposition, String mimetype,
                                    long contentLength) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            fragmentRef.get().startActivity(intent);

        }
    }

    /**
     * Types 0 and 1 re-read the stored path and reload, even when it is empty. Other types, such
     * as 6 and 11 posted from the bridge, are ignored here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FragmentRefreshEvent event) {
        if (event.getType() == 1 ||
                event.getType() == 0) {
            mallUrl = SpUtil.getString("mallUrl");
            loadMallUrl();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMallUrlRefresh(MallUrlRefreshEvent event) {
        // mallUrl is overwritten even with an empty value; only the reload is skipped in that
        // case.
        mallUrl = event.getMallUrl();
        if (!TextUtils.isEmpty(mallUrl)) {
            loadMallUrl();
        }
    }

    /**
     * Registration happens in initData, so unregistering here stops events from reaching a
     * fragment whose views have been released.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Also unregisters when the fragment itself is destroyed.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * A single static listener serves every share; it shows a toast only on success or failure.
     */
    private static UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

            //分享开始的回调
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            ToastUtil.showToast("分享成功");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            ToastUtil.showToast("分享失败");


        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
        }
    };


}
