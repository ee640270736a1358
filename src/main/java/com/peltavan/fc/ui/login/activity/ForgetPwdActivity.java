/*
 * Page on the shared activity_page layout that sets its title, lets the back button close it, and
 * prints the username extra from its intent into tv_content. A missing extra prints as null, and
 * the layout must contain tv_content.
 */
package com.peltavan.fc.ui.login.activity;

import android.widget.TextView;

import com.peltavan.fc.R;
import com.peltavan.fc.base.CommonBaseActivity;

/**
 * 修改密码，显示传入的用户名
 */
public class ForgetPwdActivity extends CommonBaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_page;
    }

    @Override
    public void initView() {
        mTitleBar.initTitle(true, null, "修改密码");
    }

    @Override
    public void initData() {
        TextView content = findViewById(R.id.tv_content);
        content.setText("用户名：" + getIntent().getStringExtra("username"));
    }
}
