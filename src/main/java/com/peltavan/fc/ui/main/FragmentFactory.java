/*
 * Maps each home tab to its fragment: Mall goes to PurchaseStagesFragment.getInstance, and every
 * other tab gets a new TabFragment that only shows the tab name.
 */
package com.peltavan.fc.ui.main;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltavan.fc.ui.my.fragment.PurchaseStagesFragment;

/**
 * 首页各tab的页面
 */
public class FragmentFactory {
    public enum FragmentStatus {
        Lend, Repay, Mall, Card
    }

    public static Fragment createFragment(FragmentStatus status) {
        if (status == FragmentStatus.Mall) {
            return PurchaseStagesFragment.getInstance();
        }
        Fragment fragment = new TabFragment();
        Bundle args = new Bundle();
        // The name travels in the arguments Bundle, which the system restores with the fragment
        // after recreation.
        args.putString("tab", status.name());
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 本程序里没有页面的tab，显示tab名
     */
    public static class TabFragment extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            TextView view = new TextView(inflater.getContext());
            view.setGravity(Gravity.CENTER);
            // getArguments is non-null only for fragments made by createFragment; a TabFragment
            // created any other way would throw here.
            view.setText(getArguments().getString("tab"));
            return view;
        }
    }
}
