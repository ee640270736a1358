/*
 * Binds the three @BindView fields of PurchaseStagesFragment to views in the inflated layout and
 * releases them again. The constructor looks up each id in source and fails if a view is missing
 * or has the wrong type. unbind sets the fields to null.
 */
package com.peltavan.fc.ui.my.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.peltavan.fc.R;
import com.library.common.widgets.loading.LoadingLayout;

public class PurchaseStagesFragment_ViewBinding<T extends PurchaseStagesFragment> implements  Unbinder {
  protected T target;

  @UiThread
  public PurchaseStagesFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mLoadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'mLoadingLayout'", LoadingLayout.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'mWebView'", WebView.class);
    target.mFlStatusView = Utils.findRequiredViewAsType(source, R.id.fl_status_view, "field 'mFlStatusView'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mLoadingLayout = null;
    target.mWebView = null;
    target.mFlStatusView = null;

    this.target = null;
  }
}
