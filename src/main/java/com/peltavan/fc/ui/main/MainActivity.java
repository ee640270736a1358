/*
 * Home page that hides the inherited title bar and shows one tab fragment in fl_main_content. It
 * registers with EventBus in initData, which runs inside onCreate, and unregisters in onDestroy.
 * Each ChangeTabMainEvent arrives on the main thread and swaps the tab.
 */
package com.peltavan.fc.ui.main;

import android.view.View;

import com.peltavan.fc.R;
import com.peltavan.fc.base.CommonBaseActivity;
import com.peltavan.fc.events.ChangeTabMainEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页：显示当前tab的页面，启动时为商城
 */
public class MainActivity extends CommonBaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initView() {
        mTitleBar.getTitleLayout().setVisibility(View.GONE);
    }

    @Override
    public void initData() {
        EventBus.getDefault().register(this);
        // Runs on every onCreate, so a recreated activity starts on Mall again.
        showTab(FragmentFactory.FragmentStatus.Mall);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeTab(ChangeTabMainEvent event) {
        showTab(event.getStatus());
    }

    private void showTab(FragmentFactory.FragmentStatus status) {
        // replace removes the previous tab's fragment, and each switch builds a new one; the enum
        // name serves as the fragment tag.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_main_content, FragmentFactory.createFragment(status), status.name())
                .commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
