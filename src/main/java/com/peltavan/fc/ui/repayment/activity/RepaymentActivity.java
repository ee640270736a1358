/*
 * Opens a screen built from the shared page layout under the fixed title 还款; initData loads
 * nothing, so the screen shows only that title and the layout's static content.
 */
package com.peltavan.fc.ui.repayment.activity;

import com.peltavan.fc.R;
import com.peltavan.fc.base.CommonBaseActivity;

/**
 * 还款
 */
public class RepaymentActivity extends CommonBaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_page;
    }

    @Override
    public void initView() {
        mTitleBar.initTitle(true, null, "还款");
    }

    @Override
    public void initData() {
    }
}
