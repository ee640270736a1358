/*
 * ButterKnife binding for WebViewActivity. The constructor looks up the web view, the progress bar
 * and the loading layout by id in source and stores them in the target's fields, and unbind sets
 * those fields back to null. It must run after the target's layout is set, because
 * findRequiredViewAsType throws IllegalStateException when a view is missing or has the wrong
 * type.
 */
package com.peltavan.fc.ui.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.peltavan.fc.R;
import com.library.common.widgets.loading.LoadingLayout;

public class WebViewActivity_ViewBinding<T extends WebViewActivity> implements  Unbinder {
  protected T target;

  @UiThread
  public WebViewActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mWebView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'mWebView'", WebView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'mProgressBar'", ProgressBar.class);
    target.mLoadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'mLoadingLayout'", LoadingLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, since the first one cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mWebView = null;
    target.mProgressBar = null;
    target.mLoadingLayout = null;

    this.target = null;
  }
}
