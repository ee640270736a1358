/*
 * Base fragment that inflates the layout from getLayoutId, binds ButterKnife fields to it and then
 * runs initView and initData. The framework drives the order: onAttach stores the host,
 * onCreateView inflates and binds, onViewCreated runs the two hooks, and onDestroyView releases
 * the bindings.
 */
package com.library.common.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.library.common.utils.PermissionUtil;

import butterknife.ButterKnife;
import butterknife.Unbinder;

public abstract class BaseFragment extends Fragment {
    protected Context mContext;
    protected AppCompatActivity mActivity;
    private Unbinder unbinder;

    public abstract int getLayoutId();

    public abstract void initView();

    public abstract void initData();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        // The host must be an AppCompatActivity; any other context makes this cast throw
        // ClassCastException.
        mActivity = (AppCompatActivity) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the framework adds the returned view to container itself;
        // attaching it here as well would give the view two parents.
        View view = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both hooks run after binding in onCreateView, so bound fields are already set; initView
        // always comes before initData.
        initView();
        initData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The view is destroyed while the fragment object may live on, so the bound view fields
        // are cleared here.
        unbinder.unbind();
    }

    /**
     * 沉浸式状态栏下用该View占出状态栏的高度
     */
    public void setStatusBarView(View view) {
        // getIdentifier returns 0 when the system dimen is not found, and the height then falls
        // back to 0; for example, a 24dp value on a 3.0-density screen gives 72 px.
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        // The view must already carry layout params, as an inflated view does, or the next line
        // dereferences null.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = id > 0 ? getResources().getDimensionPixelSize(id) : 0;
        view.setLayoutParams(params);
    }

    public void openActivity(Class<?> cls) {
        startActivity(new Intent(mContext, cls));
    }

    public void requestPermission(String[] permissions, PermissionsListener listener) {
        // The system delivers the answer to the host activity, so the listener fires only when
        // that activity passes it on to PermissionUtil.onResult, as CommonBaseActivity does.
        PermissionUtil.request(mActivity, permissions, listener);
    }
}
