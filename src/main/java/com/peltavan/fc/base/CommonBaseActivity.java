/*
 * Base activity that stacks a TitleBar above the subclass layout in a vertical LinearLayout, binds
 * ButterKnife fields, then runs initView and initData, all within onCreate. It records resume and
 * pause times. It sends permission requests through PermissionUtil and forwards the system's
 * answer back to it, and it can show simple message dialogs.
 */
package com.peltavan.fc.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.library.common.base.PermissionsListener;
import com.library.common.utils.PermissionUtil;
import com.library.common.widgets.TitleBar;
import com.peltavan.fc.dialog.AlertFragmentDialog;

import butterknife.ButterKnife;

/**
 * 页面基类：标题栏下显示getLayoutId()的布局
 */
public abstract class CommonBaseActivity extends AppCompatActivity {
    protected Context mContext;
    /**
     * The same object as mContext, typed as this class for subclass helpers.
     */
    protected CommonBaseActivity mActivity;
    protected TitleBar mTitleBar;
    /** 页面停留时间，用于埋点 */
    protected long mStartTime;
    /**
     * Set in onPause; mEndTime minus mStartTime is the length of the last visit. For example,
     * resuming at 10000 and pausing at 13500 gives 3500 ms.
     */
    protected long mEndTime;

    public abstract int getLayoutId();

    public abstract void initView();

    public abstract void initData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mActivity = this;
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        mTitleBar = new TitleBar(this);
        root.addView(mTitleBar);
        // attachToRoot true appends the subclass layout below the title bar inside root.
        LayoutInflater.from(this).inflate(getLayoutId(), root, true);
        setContentView(root);
        // Binding must follow setContentView so that the bound views can be found.
        ButterKnife.bind(this);
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mStartTime = System.currentTimeMillis();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mEndTime = System.currentTimeMillis();
    }

    public void toActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    public void checkPermissions(String[] permissions, PermissionsListener listener) {
        PermissionUtil.request(this, permissions, listener);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Without this call PermissionUtil never hears the answer, and listeners passed to
        // checkPermissions or to a hosted BaseFragment are never called.
        PermissionUtil.onResult(this, requestCode, permissions, grantResults);
    }

    /**
     * @param finish 点击确定后是否关闭页面
     */
    public void showMessage(String message, final boolean finish) {
        // build() both creates and shows the dialog; with no left text it has only the confirm
        // button.
        new AlertFragmentDialog.Builder(this).setContent(message).setRightBtnText("确定")
                .setRightCallBack(new AlertFragmentDialog.RightClickCallBack() {
                    @Override
                    public void onRightClick() {
                        if (finish) {
                            finish();
                        }
                    }
                }).build();
    }
}
