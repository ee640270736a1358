/*
 * Dialog fragment showing a fixed congratulation message with one button; its null listener means
 * a tap just closes the dialog. newInstance returns a fresh instance on every call.
 */
package com.peltavan.fc.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.peltavan.fc.ui.lend.bean.CouponDiscountBean;

/**
 * 优惠券弹框
 */
public class DiscountCouponDialog extends DialogFragment {
    public static DiscountCouponDialog newInstance(CouponDiscountBean bean) {
        return new DiscountCouponDialog();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity()).setMessage("恭喜您获得优惠券").setPositiveButton("我知道了", null).create();
    }
}
