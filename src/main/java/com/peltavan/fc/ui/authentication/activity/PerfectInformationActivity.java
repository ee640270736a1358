/*
 * Page on the shared activity_page layout; its title bar has a back button that, given a null
 * listener, finishes the page. It loads no data.
 */
package com.peltavan.fc.ui.authentication.activity;

import com.peltavan.fc.R;
import com.peltavan.fc.base.CommonBaseActivity;

/**
 * 完善资料
 */
public class PerfectInformationActivity extends CommonBaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_page;
    }

    @Override
    public void initView() {
        mTitleBar.initTitle(true, null, "完善资料");
    }

    @Override
    public void initData() {
    }
}
