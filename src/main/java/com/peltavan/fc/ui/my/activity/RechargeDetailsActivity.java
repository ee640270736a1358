/*
 * Shows one recharge record: initView sets the title, then initData writes the intent extras
 * bankCard, rechargeAmount, time and bankName into a single text view, one per line.
 */
package com.peltavan.fc.ui.my.activity;

import android.widget.TextView;

import com.peltavan.fc.R;
import com.peltavan.fc.base.CommonBaseActivity;

/**
 * 充值成功流水，显示传入的银行卡、金额、时间和银行
 */
public class RechargeDetailsActivity extends CommonBaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_page;
    }

    @Override
    public void initView() {
        mTitleBar.initTitle(true, null, "充值详情");
    }

    @Override
    public void initData() {
        TextView content = findViewById(R.id.tv_content);
        // An extra that was never put comes back from getStringExtra as null, and string
        // concatenation then prints it as the word null after its label.
        content.setText("银行卡：" + getIntent().getStringExtra("bankCard")
                + "\n充值金额：" + getIntent().getStringExtra("rechargeAmount")
                + "\n时间：" + getIntent().getStringExtra("time")
                + "\n银行：" + getIntent().getStringExtra("bankName"));
    }
}
