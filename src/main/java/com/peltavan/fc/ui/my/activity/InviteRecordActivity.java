/*
 * Opens a screen built from the shared page layout under the fixed title 邀请记录; initData loads
 * nothing, so the screen shows only that title and the layout's static content.
 */
package com.peltavan.fc.ui.my.activity;

import com.peltavan.fc.R;
import com.peltavan.fc.base.CommonBaseActivity;

/**
 * 邀请记录
 */
public class InviteRecordActivity extends CommonBaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_page;
    }

    @Override
    public void initView() {
        mTitleBar.initTitle(true, null, "邀请记录");
    }

    @Override
    public void initData() {
    }
}
