/*
 * Hosts one WebView page whose URL comes from the start intent, and bridges that page to native
 * screens, sharing, dialing, the clipboard, support chat and external payment apps. start builds
 * the intent. initData registers with EventBus, then initWebView reads the extras and configures
 * the view, and finally the URL is resolved through HttpManager.getUrl and loaded. MyWebViewClient
 * and MyWebChromeClient hold the activity weakly and update the shared fields url, title,
 * toNative, titleBgUrl and the title bar as each page starts and finishes. JavaMethod, exposed to
 * page scripts as nativeMethod, carries out page requests, and onDestroy tears down the WebView,
 * posts refresh events chosen by the last URL and unregisters.
 */
package com.peltavan.fc.ui.main;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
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
import android.widget.ProgressBar;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.peltavan.fc.app.App;
import com.peltavan.fc.base.CommonBaseActivity;
import com.peltavan.fc.config.KeyConfig;
import com.peltavan.fc.dialog.AlertFragmentDialog;
import com.peltavan.fc.dialog.DiscountCouponDialog;
import com.peltavan.fc.events.AuthenticationRefreshEvent;
import com.peltavan.fc.events.BaseEvent;
import com.peltavan.fc.events.ChangeTabMainEvent;
import com.peltavan.fc.events.FragmentRefreshEvent;
import com.peltavan.fc.events.LoanEvent;
import com.peltavan.fc.events.LoginEvent;
import com.peltavan.fc.events.LoginFailEvent;
import com.peltavan.fc.events.ToMoxieEvent;
import com.peltavan.fc.http.HttpManager;
import com.peltavan.fc.R;
import com.peltavan.fc.ui.authentication.activity.PerfectInformationActivity;
import com.peltavan.fc.ui.lend.bean.CouponDiscountBean;
import com.peltavan.fc.ui.login.activity.ForgetPwdActivity;
import com.peltavan.fc.ui.my.activity.InviteRecordActivity;
import com.peltavan.fc.ui.my.activity.RechargeDetailsActivity;
import com.peltavan.fc.ui.my.activity.TransactionRecordActivity;
import com.peltavan.fc.ui.my.bean.CopyTextBean;
import com.peltavan.fc.ui.my.bean.WebShareBean;
import com.peltavan.fc.ui.repayment.activity.RepaymentActivity;
import com.peltavan.fc.util.BuriedPointUtils;
import com.library.common.base.PermissionsListener;
import com.library.common.utils.ConvertUtil;
import com.library.common.utils.LogUtils;
import com.library.common.utils.NetUtil;
import com.library.common.utils.SpUtil;
import com.library.common.utils.StatusBarUtil;
import com.library.common.utils.StringUtil;
import com.library.common.utils.ToastUtil;
import com.library.common.utils.Tool;
import com.library.common.widgets.loading.LoadingLayout;
import com.sobot.chat.SobotApi;
import com.sobot.chat.api.model.Information;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WebViewActivity extends CommonBaseActivity {
    /**
     * Bound from the layout, but initWebView replaces it with a new instance on SDK levels up to
     * LOLLIPOP, so any reference taken before initWebView runs can point to a detached view.
     */
    @BindView(R.id.web_view)
    WebView mWebView;

    @BindView(R.id.progressbar)
    ProgressBar mProgressBar;
    /**
     * The overlay is driven only when the title bar is hidden: it shows loading from initData
     * until onPageFinished sets SUCCESS, and showError switches it to an error or no-network state
     * with a reload button.
     */
    @BindView(R.id.loading_layout)
    LoadingLayout mLoadingLayout;
    /**
     * Comes from the "title" extra; onPageFinished replaces it with the page's document title
     * whenever that extra is blank or absent.
     */
    private String title;
    /**
     * Starts as the "url" extra and is rewritten by HttpManager.getUrl in initData. It is then
     * overwritten with every finished page URL, so onResume, event, onDestroy and the same-host
     * check in shouldOverrideUrlLoading all read the most recently finished page rather than the
     * first one.
     */
    private String url;
    /**
     * Recomputed in onPageFinished from whether the finished URL contains "toNative=true"; while
     * it is true, both back paths close the activity instead of walking WebView history.
     */
    private boolean toNative;
    /**
     * Read from the "type" extra with default 0. Only the values 4, 5 and 8 have an effect, and
     * only in onDestroy, where each picks a page event name.
     */
    private int type;

    /**
     * False hides the title bar and progress bar and uses the LoadingLayout overlay instead. It is
     * also the condition for finishing on login events and on links that start with the stored
     * mallUrl.
     */
    private boolean showTitle;

    /**
     * Set by doVerify just before launching the external app. onStop then hides the loading it
     * showed, and onResume reloads, posts AuthenticationRefreshEvent(8) and clears the flag, so
     * the event fires once per verification round.
     */
    private boolean verifying;

    /**
     * URL of the page that last called setTitleBg. onPageStarted restores the default title bar
     * style and clears this field once a different URL starts loading.
     */
    private String titleBgUrl;

    /**
     * Each shorter overload delegates to the five-argument form, defaulting to an empty title,
     * type 0 and a visible title bar.
     */
    public static void start(Context context, String url) {
        start(context, url, "", 0, true);
    }

    public static void start(Context context, String url, boolean showTitle) {
        start(context, url, "", 0, showTitle);
    }

    public static void start(Context context, String url, int type) {
        start(context, url, "", type, true);
    }

    public static void start(Context context, String url, String title) {
        start(context, url, title, 0, true);
    }

    public static void start(Context context, String url, String title, int type, boolean showTitle) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("type", type);
        intent.putExtra("isShowTitle", showTitle);
        // The title extra is put only when non-empty, so getStringExtra("title") then returns
        // null, and onPageFinished treats that as blank and uses the page title.
        if (!TextUtils.isEmpty(title)) {
            intent.putExtra("title", title);
        }
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_loan_webview;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

        // Registration comes before loading so that login events reach event() while the page is
        // open; onDestroy unregisters.
        EventBus.getDefault().register(this);
        // Must run before the url check below, because url is still null until initWebView reads
        // it from the intent.
        initWebView();

        // With an empty or missing URL nothing is loaded, and the title bar's back listener is
        // never installed.
        if (!TextUtils.isEmpty(url)) {
            url = HttpManager.getUrl(url);

            if (!showTitle) {
                // With the title bar hidden, the overlay shows loading until onPageFinished
                // reports success or showError reports failure.
                mLoadingLayout.setStatus(LoadingLayout.LOADING);
            }

            mWebView.loadUrl(url);
            // The title bar back arrow follows the same rule as onBackPressed: step back in
            // history unless toNative is set or there is no history.
            mTitleBar.initTitle(true, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mWebView.canGoBack() && !toNative) {
                        mWebView.goBack();
                    } else {
                        finish();
                    }
                }
            }, title == null ? "" : title);
        }
    }

    public void initWebView() {
        // On these older SDK levels the inflated WebView is swapped for one built on the
        // application context. Its id and layout params are kept, and it is inserted at index 0 so
        // it stays underneath siblings such as the progress bar and loading overlay. The casts
        // assume a FrameLayout parent.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
            FrameLayout parent = (FrameLayout) mWebView.getParent();
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mWebView.getLayoutParams();
            int id = mWebView.getId();
            parent.removeView(mWebView);
            mWebView = new WebView(getApplicationContext());
            mWebView.setLayoutParams(layoutParams);
            mWebView.setId(id);
            parent.addView(mWebView, 0);
        }
        // The extras are read here rather than in initData, so every field initData checks is
        // filled before the first load.
        if (getIntent() != null) {
            title = getIntent().getStringExtra("title");
            url = getIntent().getStringExtra("url");
            type = getIntent().getIntExtra("type", 0);
            // The default is true, so callers that never put "isShowTitle" get a visible title
            // bar.
            showTitle = getIntent().getBooleanExtra("isShowTitle", true);

            if (!showTitle) {
                mTitleBar.getTitleLayout().setVisibility(View.GONE);

                mProgressBar.setVisibility(View.GONE);
            }
        }

        mWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

        WebSettings settings = mWebView.getSettings();
        // JavaScript must be on for page scripts to reach the nativeMethod bridge.
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);
        // Every load bypasses the cache, so the reloads triggered in onResume always fetch fresh
        // content.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setDomStorageEnabled(true);

        //适应手机屏幕
        settings.setUseWideViewPort(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        //设置支持数据库
        settings.setDatabaseEnabled(true);
        // setMixedContentMode exists only from LOLLIPOP, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // Scripts call these as nativeMethod.x(...); only methods annotated with
        // @JavascriptInterface are reachable.
        mWebView.addJavascriptInterface(new JavaMethod(), "nativeMethod");
        // Each helper receives this activity and holds it through a WeakReference.
        mWebView.setDownloadListener(new MyWebViewDownLoadListener(this));
        mWebView.setWebViewClient(new MyWebViewClient(this));
        mWebView.setWebChromeClient(new MyWebChromeClient(this));

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Hides the loading that doVerify showed once the activity leaves the foreground for the
        // external app.
        if (verifying) {
            App.hideLoading();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads when the current URL contains "kxbtMainPage" or when returning from a doVerify
        // round. Clearing verifying afterwards makes the AuthenticationRefreshEvent a one-time
        // post.
        if (!TextUtils.isEmpty(url) && (url.contains("kxbtMainPage") || verifying)) {
            mWebView.reload();
            if(verifying) {
                EventBus.getDefault().post(new AuthenticationRefreshEvent(8));
            }
            verifying = false;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(BaseEvent event) {
        if ((event instanceof LoginEvent || event instanceof LoginFailEvent) && !TextUtils.isEmpty(url) && url.contains("login") && !showTitle) {
            // 在登录页登录成功或失败
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is torn down before the base class so that loading and scripts stop first.
        destroyWebView();
        super.onDestroy();
        // The last finished URL decides the refresh: "repayment" posts FragmentRefreshEvent(6),
        // otherwise "sign/signInfoList" posts 10. A URL containing both posts only 6.
        if (!TextUtils.isEmpty(url) && url.contains("repayment")) {
            EventBus.getDefault().post(new FragmentRefreshEvent(6));
        } else if (!TextUtils.isEmpty(url) && url.contains("sign/signInfoList")) {
            EventBus.getDefault().post(new FragmentRefreshEvent(10));
        }

        // mStartTime and mEndTime come from the base class; the event name depends on the launch
        // type, for example type 5 records "p_certify_phoneAgent".
        if (type == 4) {
            BuriedPointUtils.getInstance().onPageEvent("p_certify_bank", mStartTime, mEndTime);
        } else if (type == 5) {
            BuriedPointUtils.getInstance().onPageEvent("p_certify_phoneAgent", mStartTime, mEndTime);
        } else if (type == 8) {
            BuriedPointUtils.getInstance().onPageEvent("p_certify_zhima", mStartTime, mEndTime);
        }
        // UMShareAPI is released for this activity, and unregistering comes last so events posted
        // above are still delivered.
        UMShareAPI.get(this).release();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Forwards saved state to UMShareAPI so an in-progress share can survive recreation.
        UMShareAPI.get(this).onSaveInstanceState(outState);
    }

    /**
     * Detaches the view from its parent first, then stops loading, disables JavaScript, clears
     * history, content and child views, and finally destroys it. Any Throwable from destroy is
     * dropped so onDestroy carries on. A null WebView or null parent skips those steps.
     */
    public void destroyWebView() {
        if (mWebView != null) {
            ViewParent parent = mWebView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(mWebView);
            }

            mWebView.stopLoading();
            mWebView.getSettings().setJavaScriptEnabled(false);
            mWebView.clearHistory();
            mWebView.clearView();
            mWebView.removeAllViews();

            try {
                mWebView.destroy();
            } catch (Throwable ex) {

            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding results to UMShareAPI is what lets the share client report back to
        // shareListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Steps back in page history unless the current page set toNative or there is nothing to
        // go back to, in which case the activity closes.
        if (mWebView.canGoBack() && !toNative) {
            mWebView.goBack();
        } else {
            finish();
        }
    }

    /**
     * Bridge methods are called on a WebView thread, not the UI thread. Methods that touch views
     * or show dialogs therefore wrap their work in runOnUiThread, while loanSuccess,
     * copyTextMethod, authenticationResult, uploadLoanData, toMoxie, the app branch of doVerify
     * and the two has-app checks run directly on that thread.
     */
    public class JavaMethod {
        @JavascriptInterface
        public void jumpNative(final String value) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if ("0".equals(value)) {
                        finish();
                    } else if ("1".equals(value)) {
                        //借款
                        Intent intent = new Intent(WebViewActivity.this, MainActivity.class);
                        // CLEAR_TOP brings the existing MainActivity to the top and finishes
                        // anything above it. The tab event is posted after startActivity so
                        // MainActivity's subscriber switches tabs once it is in front.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        EventBus.getDefault().post(new ChangeTabMainEvent(FragmentFactory.FragmentStatus.Lend));
                    } else if ("2".equals(value)) {
                        //还款
                        Intent intent = new Intent(WebViewActivity.this, MainActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        EventBus.getDefault().post(new ChangeTabMainEvent(FragmentFactory.FragmentStatus.Repay));
                    } else if ("3".equals(value)) {
                        //完善资料
                        toActivity(PerfectInformationActivity.class);
                    } else if ("4".equals(value)) {
                        //修改密码
                        Intent intent = new Intent(mContext, ForgetPwdActivity.class);
                        // The stored username is passed along so the reset screen knows which
                        // account it is for.
                        intent.putExtra("username", SpUtil.getString("username"));
                        startActivity(intent);
                    } else if ("5".equals(value)) {
                        toActivity(InviteRecordActivity.class);
                    } else if ("6".equals(value)) {
                        //特惠商城
                        Intent intent = new Intent(WebViewActivity.this, MainActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        EventBus.getDefault().post(new ChangeTabMainEvent(FragmentFactory.FragmentStatus.Mall));
                    } else if ("8".equals(value)) {
                        Intent intent = new Intent(WebViewActivity.this, MainActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        EventBus.getDefault().post(new ChangeTabMainEvent(FragmentFactory.FragmentStatus.Card));
                    } else if ("9".equals(value)) {
                        //交易记录
                        toActivity(TransactionRecordActivity.class);
                    } else if ("10".equals(value)) {
                        //登录页
                        App.toLogin(mContext);
                    } else if ("11".equals(value)) {
                        //还款
                        toActivity(RepaymentActivity.class);
                    }
                }
            });
        }

        @JavascriptInterface
        public void jumpRechargeSuccess(final String bankCard, final String rechargeAmount,
                                        final String time, final String bankName) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    //充值成功流水
                    Intent intent = new Intent(WebViewActivity.this, RechargeDetailsActivity.class);
                    intent.putExtra("bankCard", bankCard);
                    intent.putExtra("rechargeAmount", rechargeAmount);
                    intent.putExtra("time", time);
                    intent.putExtra("bankName", bankName);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
            });
        }

        @JavascriptInterface
        public void sendMessage(final String phone, final String body) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Intent it = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phone));
                    it.putExtra("sms_body", body);
                    startActivity(it);
                }
            });
        }

        @JavascriptInterface
        public void loanSuccess() {
            //借款成功
            Intent intent = new Intent(mActivity, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            EventBus.getDefault().post(new ChangeTabMainEvent(FragmentFactory.FragmentStatus.Card));
            EventBus.getDefault().post(new FragmentRefreshEvent(8));
        }

        //复制文本内容
        @JavascriptInterface
        @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
        public void copyTextMethod(String s) {
            CopyTextBean copyTextBean = ConvertUtil.toObject(s, CopyTextBean.class);
            ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            //将文本内容放到系统剪贴板里。
            cm.setPrimaryClip(ClipData.newPlainText("text", copyTextBean.getText()));
            ToastUtil.showToast(copyTextBean.getTip());
        }


        @JavascriptInterface
        public void callPhoneMethod(final String phone) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new AlertFragmentDialog.Builder(mActivity)
                            .setTitle("拨号确认").setContent(phone)
                            .setLeftBtnText("取消").setRightBtnText("呼叫").setRightCallBack(new AlertFragmentDialog.RightClickCallBack() {
                        @Override
                        public void onRightClick() {
                            checkPermissions(new String[]{android.Manifest.permission.CALL_PHONE}, new PermissionsListener() {
                                @Override
                                public void onGranted() {
                                    String phoneNum = phone.replaceAll("-", "").trim();
                                    if (ActivityCompat.checkSelfPermission(mContext, android.Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNum));
                                        startActivity(intent);
                                    }
                                }

                                @Override
                                public void onDenied(List<String> deniedPermissions, boolean alwaysDeniedPermission) {
                                    if (alwaysDeniedPermission) mActivity.showMessage("拨号权限已被禁止", false);
                                }
                            });
                        }
                    }).build();
                }
            });
        }

        @JavascriptInterface
        public void sobot() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Information information = new Information();
                    information.setAppkey(KeyConfig.SOBOT_APP_KEY);
                    information.setUseVoice(true);
                    information.setInitModeType(2);

                    SobotApi.a(mContext);
                    information.setColor(KeyConfig.SOBOT_TITLE_COLOR);
                    information.setTranReceptionistFlag(0);
                    SobotApi.startSobotChat(mActivity, information);
                    SobotApi.setNotificationFlag(mContext, true, R.mipmap.icon_logo, R.mipmap.icon_logo);

                }
            });
        }

        @JavascriptInterface
        public void shareMethod(String s) {
            LogUtils.log("shareBean=" + s);
            final WebShareBean shareBean = ConvertUtil.toObject(s, WebShareBean.class);
            if (shareBean == null) return;

            if (shareBean.getType() == 1) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // onPageStarted clears this button on the next navigation, so a page has
                        // to call shareMethod again on every load.
                        mTitleBar.setRightButton("分享", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                UMWeb web = new UMWeb(shareBean.getShare_url());
                                web.setTitle(shareBean.getShare_title());//标题
                                web.setDescription(shareBean.getShare_body());//描述
                                UMImage thumb = new UMImage(WebViewActivity.this, shareBean.getShare_logo());
                                web.setThumb(thumb);//缩略图
                                new ShareAction(mActivity).setDisplayList(SHARE_MEDIA.QQ,
                                        SHARE_MEDIA.WEIXIN, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN_CIRCLE)
                                        .withMedia(web)
                                        .setCallback(shareListener)
                                        .open();
                            }
                        });

                    }
                });
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        UMWeb web = new UMWeb(shareBean.getShare_url());
                        web.setTitle(shareBean.getShare_title());//标题
                        web.setDescription(shareBean.getShare_body());//描述
                        UMImage thumb = new UMImage(WebViewActivity.this, shareBean.getShare_logo());
                        web.setThumb(thumb);//缩略图
                        new ShareAction(mActivity).setDisplayList(SHARE_MEDIA.QQ,
                                SHARE_MEDIA.WEIXIN, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN_CIRCLE)
                                .withMedia(web)
                                .setCallback(shareListener)
                                .open();
                    }
                });

            }

        }

        /**
         * 红包
         */
        @JavascriptInterface
        public void showDiscountCouponDialog(final String s) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    CouponDiscountBean couponDiscountBean = ConvertUtil.toObject(s, CouponDiscountBean.class);
                    if (couponDiscountBean != null) {
                        if ("1".equals(couponDiscountBean.getIs_discount_coupon())) {
                            BuriedPointUtils.getInstance().onEvent("e_alert_coupon");
                            DiscountCouponDialog.newInstance(couponDiscountBean).show(getSupportFragmentManager(), "DiscountCoupon");
                            EventBus.getDefault().post(new FragmentRefreshEvent(11));
                        }
                    }
                }
            });
        }

        /**
         * 认证结果
         **/
        @JavascriptInterface
        public void authenticationResult(String message) {
            EventBus.getDefault().post(new AuthenticationRefreshEvent(0));
            EventBus.getDefault().post(new FragmentRefreshEvent(7));
            ToastUtil.showToast(message);
            finish();

        }

        /**
         * 借贷信息上传
         **/
        @JavascriptInterface
        public void uploadLoanData() {
            EventBus.getDefault().post(new LoanEvent(mContext));
        }

        /**
         * 还款结果
         */
        @JavascriptInterface
        public void repaymentResult(final String message) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new AlertFragmentDialog.Builder(mActivity).setContent(message).setRightBtnText("我知道了").setRightCallBack(new AlertFragmentDialog.RightClickCallBack() {
                        @Override
                        public void onRightClick() {
                            EventBus.getDefault().post(new FragmentRefreshEvent(6));
                            finish();
                        }
                    }).build();
                }
            });
        }

        /**
         * 还款结果
         */
        @JavascriptInterface
        public void repaymentResult(final String message, final String detail) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new AlertFragmentDialog.Builder(mActivity).setContent(message).setShowDetail(true).setDetail(detail).setRightBtnText("我知道了").setRightCallBack(new AlertFragmentDialog.RightClickCallBack() {
                        @Override
                        public void onRightClick() {
                            EventBus.getDefault().post(new FragmentRefreshEvent(6));
                            finish();
                        }
                    }).build();
                }
            });
        }

        /**
         * 显示标题栏右侧按钮
         **/
        @JavascriptInterface
        public void isShowRight(final String title, final String targetUrl) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!TextUtils.isEmpty(title)) {
                        mTitleBar.setRightButton(title, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                WebViewActivity.start(mContext, targetUrl);
                            }
                        });
                    }

                }
            });

        }

        /**
         * 魔蝎开始认证
         */
        @JavascriptInterface
        public void toMoxie(String data) {
            EventBus.getDefault().post(new ToMoxieEvent(data));
            finish();
        }

        /**
         * 跳转支付宝认证
         */
        @JavascriptInterface
        public void doVerify(String url) {
            if (Tool.isAliPayInstalled(mContext)) {
                verifying = true;
                App.loadingDefault(mActivity);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("alipays://platformapi/startapp?appId=20000067&url=" + URLEncoder.encode(url)));
                startActivity(intent);
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        new AlertDialog.Builder(mActivity)
                                .setMessage("是否下载并安装支付宝完成认证?")
                                .setPositiveButton("好的", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent intent = new Intent(Intent.ACTION_VIEW);
                                        intent.setData(Uri.parse("https://m.alipay.com"));
                                        startActivity(intent);
                                    }
                                })
                                .setNegativeButton("算了", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }).show();
                    }
                });
            }
        }

        /**
         * 是否安装微信
         **/
        @JavascriptInterface
        public boolean hasWeixinPay() {
            PackageManager packageManager = mActivity.getPackageManager();
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("weixin://"));
            List<ResolveInfo> list = packageManager.queryIntentActivities(intent, PackageManager.GET_RESOLVED_FILTER);
            if (list != null && list.size() > 0) {
                return true;
            } else {
                return false;
            }
        }

        /**
         * 是否安装支付宝
         **/
        @JavascriptInterface
        public boolean hasAliPay() {
            PackageManager packageManager = mActivity.getPackageManager();
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("alipays://"));
            List<ResolveInfo> list = packageManager.queryIntentActivities(intent, PackageManager.GET_RESOLVED_FILTER);
            if (list != null && list.size() > 0) {
                return true;
            } else {
                return false;
            }
        }

        /**
         * 设置标题栏颜色
         *
         * @param value 十六进制颜色值 或者 图片网络路径
         */
        @JavascriptInterface
        public void setTitleBg(final String value) {
            if (!TextUtils.isEmpty(value)) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Recording the page URL lets onPageStarted tell when navigation leaves
                        // this page and restore the default look.
                        titleBgUrl = mWebView.getUrl();
                        if (value.startsWith("#")) {
                            mTitleBar.getTitleLayout().setBackgroundColor(Color.parseColor(value));
                            StatusBarUtil.setStatusBarColor(mActivity, value);
                        } else {
                            Glide.with(mContext).load(value).into(new SimpleTarget<GlideDrawable>() {
                                @Override
                                public void onResourceReady(GlideDrawable glideDrawable,
                                              GlideAnimation<? super GlideDrawable> glideAnimation) {

                                    // The bounds are set to the image's intrinsic size before it
                                    // becomes the background.
                                    glideDrawable.setBounds(0, 0, glideDrawable.getIntrinsicWidth(),
                                            glideDrawable.getIntrinsicHeight());
                                    mTitleBar.getTitleLayout().setBackground(glideDrawable);
                                }
                            });
                            StatusBarUtil.setStatusBarColorRes(mActivity, R.color.status_bar_red);

                        }

                        mTitleBar.setTitleColor(Color.WHITE).setCloseIcon(R.mipmap.icon_white_close).setBackIcon(R.mipmap.icon_white_back).setLightContent(true);
                    }
                });
            }

        }
    }

    /**
     * Holds the activity weakly so the WebView does not keep a destroyed activity alive.
     */
    private static class MyWebChromeClient extends WebChromeClient {
        private WeakReference<WebViewActivity> activity;

        public MyWebChromeClient(WebViewActivity activity) {
            this.activity = new WeakReference<WebViewActivity>(activity);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Progress goes to the bar only while the activity is alive and the title bar is
            // shown.
            if (activity.get() != null && activity.get().mProgressBar != null && activity.get().showTitle) {
                activity.get().mProgressBar.setProgress(newProgress);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            // Does nothing beyond the default; the title bar text is set in onPageFinished
            // instead.
            super.onReceivedTitle(view, title);
        }

    }

    private static class MyWebViewClient extends WebViewClient {
        private WeakReference<WebViewActivity> activity;
        /**
         * Set by showError and reset in onPageStarted, so onPageFinished of a failed load leaves
         * the error overlay showing.
         */
        private boolean loadFailed;

        public MyWebViewClient(WebViewActivity activity) {
            this.activity = new WeakReference<WebViewActivity>(activity);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Both onReceivedError overloads route to showError: the platform calls this one
            // before API 23 and the request-based one from API 23.
            super.onReceivedError(view, errorCode, description, failingUrl);
            showError();
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            showError();
        }

        /**
         * Chooses NO_NETWORK or ERROR depending on NetUtil.isConnected. The reload button reloads
         * the WebView, which triggers onPageStarted and clears loadFailed.
         */
        private void showError() {
            loadFailed = true;
            if (!NetUtil.isConnected(activity.get())) {
                activity.get().mLoadingLayout.setErrorText("请检查您的网络").setStatus(LoadingLayout.NO_NETWORK);
            } else {
                activity.get().mLoadingLayout.setErrorText("加载失败").setStatus(LoadingLayout.ERROR);
            }
            activity.get().mLoadingLayout.setReloadButtonText("重新加载").setOnReloadListener(new LoadingLayout.OnReloadListener() {
                @Override
                public void onReload(View v) {
                    activity.get().mWebView.reload();
                }
            });
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtils.log("url=" + url);
            Uri uri = Uri.parse(url);
            if (url.contains("timeout")) {
                ToastUtil.showToast("页面超时");
                view.loadUrl(SpUtil.getString("HappyIousUrl"));
                return true;
            } else if (url.startsWith(SpUtil.getString("mallUrl"))) {
                if (!activity.get().showTitle) {
                    activity.get().finish();
                    return true;
                }
            }
            if (url.startsWith("http:") || url.startsWith("https:")) {
                //当前站点的链接在本页打开，其他站点交给浏览器，不让它调用nativeMethod
                if (TextUtils.equals(uri.getHost(), Uri.parse(activity.get().url).getHost())) {
                    return false;
                }
                try {
                    activity.get().startActivity(new Intent(Intent.ACTION_VIEW, uri));
                } catch (ActivityNotFoundException e) {
                }
                return true;
            }
            // Returning true cancels the navigation, so schemes such as tel: or intent: are
            // dropped without opening anything.
            if (!"alipays".equals(uri.getScheme()) && !"weixin".equals(uri.getScheme())) {
                return true;
            }
            String message = null;
            String setUpUrl = null;
            // When the app is installed, both stay null and the link is launched directly;
            // otherwise message and install page are set for the dialog.
            if ("alipays".equals(uri.getScheme()) && !Tool.isAliPayInstalled(activity.get().mContext)) {
                message = "支付宝";
                setUpUrl = "https://m.alipay.com";
            } else if ("weixin".equals(uri.getScheme()) && !Tool.isWeixinInstalled(activity.get().mContext)) {
                message = "微信";
                setUpUrl = "https://weixin.qq.com/m";
            }
            if (TextUtils.isEmpty(message) && TextUtils.isEmpty(setUpUrl)) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    activity.get().startActivity(intent);
                } catch (ActivityNotFoundException e) {
                }
                return true;
            }
            // Copied into a final local so the dialog listener can use it.
            final String downloadUrl = setUpUrl;
            new AlertDialog.Builder(activity.get().mContext)
                    .setMessage("您尚未安装" + message + ",是否下载并安装?")
                    .setPositiveButton("好的", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(downloadUrl));
                            activity.get().mContext.startActivity(intent);
                        }
                    })
                    .setNegativeButton("算了", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
            return true;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // 证书校验失败时不继续加载
            handler.cancel();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            loadFailed = false;
            if (activity.get().mWebView.getVisibility() == View.GONE) {
                activity.get().mWebView.setVisibility(View.INVISIBLE);

            }

            if (activity.get() != null) {
                if (activity.get().mProgressBar != null && activity.get().showTitle) {
                    activity.get().mProgressBar.setVisibility(View.VISIBLE);
                }

                // Clears right buttons installed by shareMethod or isShowRight, so they apply only
                // to the page that set them.
                activity.get().mTitleBar.setRightButton("", null);
                // 离开设置过标题栏背景的页面后恢复默认样式
                if (!TextUtils.isEmpty(activity.get().titleBgUrl) && !TextUtils.equals(activity.get().titleBgUrl, url)) {
                    activity.get().mTitleBar.setTitleColor(ContextCompat.getColor(activity.get(), R.color.title_text))
                            .setCloseIcon(R.mipmap.icon_close).setBackIcon(R.mipmap.icon_back).setLightContent(false)
                            .setBackgroundRes(R.color.white);
                    StatusBarUtil.setStatusBarColorRes(activity.get(), R.color.white);
                    activity.get().titleBgUrl = null;
                }


            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            if (activity.get() != null) {

                activity.get().url = url;
                LogUtils.log("url=====" + activity.get().url);
                if (StringUtil.isBlank(activity.get().getIntent().getStringExtra("title"))) {
                    activity.get().title = view.getTitle();
                    activity.get().mTitleBar.setTitle(view.getTitle());
                }

                if (activity.get().mProgressBar != null && activity.get().showTitle) {
                    activity.get().mProgressBar.setVisibility(View.GONE);
                }

                if (view.canGoBack()) {
                    activity.get().mTitleBar.showCloseButton(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            activity.get().finish();
                        }
                    });
                } else {
                    activity.get().mTitleBar.hideCloseButton();
                }
                // For example, finishing a URL ending in "?toNative=true" makes back leave the
                // activity from that page, and the next page without the marker resets the flag.
                if (url.contains("toNative=true")) {
                    activity.get().toNative = true;
                } else {
                    activity.get().toNative = false;
                }

                // With the title bar hidden, the overlay switches to success only if this load did
                // not fail; otherwise the error set by showError stays.
                if (!activity.get().showTitle) {
                    if (!loadFailed) {
                        activity.get().mLoadingLayout.setStatus(LoadingLayout.SUCCESS);
                    }
                }
            }


        }
    }

    /**
     * Hands every download to an external VIEW intent for the URL; the user agent, disposition,
     * MIME type and length are not used.
     */
    private static class MyWebViewDownLoadListener implements DownloadListener {
        private WeakReference<WebViewActivity> activity;

        public MyWebViewDownLoadListener(WebViewActivity activity) {
            this.activity = new WeakReference<WebViewActivity>(activity);
        }

        @Override
        public void onDownloadStart(String url, String userAgent,
                                    String contentDisposition, String mimetype,
                                    long contentLength) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            activity.get().startActivity(intent);
        }
    }

    /**
     * Static and shared by all instances. It only toasts on success or error and ignores the start
     * and cancel callbacks.
     */
    private static UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            ToastUtil.showToast("分享成功");
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            ToastUtil.showToast("分享失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {

        }
    };
}
