/*
 * Dialog fragment that builds an AlertDialog from the settings gathered in its Builder.
 * Builder.build creates the fragment, hands it the builder itself and shows it; onCreateDialog
 * later reads the title, content, detail, button texts and callbacks from that builder. The
 * builder lives only in the instance field and is not saved in arguments, so a fragment the system
 * recreates has none and closes itself.
 */
package com.peltavan.fc.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

/**
 * 提示框：标题、内容、详情（setShowDetail(true)时显示）、左右按钮
 */
public class AlertFragmentDialog extends DialogFragment {
    private Builder builder;

    public interface LeftClickCallBack {
        void dialogLeftBtnClick();
    }

    public interface RightClickCallBack {
        void onRightClick();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (builder == null) {
            // 页面重建后没有回调可用，不再恢复
            dismiss();
            return super.onCreateDialog(savedInstanceState);
        }
        String message = builder.content;
        // The detail is appended on its own line only when it is enabled and non-empty. For
        // example, content "A" with detail "B" gives "A\nB", and a null content then reads as the
        // text null.
        if (builder.showDetail && !TextUtils.isEmpty(builder.detail)) {
            message = message + "\n" + builder.detail;
        }
        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity()).setTitle(builder.title).setMessage(message);
        // A button appears only when its text is non-empty, so a callback set without text never
        // runs.
        if (!TextUtils.isEmpty(builder.leftBtnText)) {
            dialog.setNegativeButton(builder.leftBtnText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    // With no callback, a click only closes the dialog.
                    if (builder.leftCallBack != null) {
                        builder.leftCallBack.dialogLeftBtnClick();
                    }
                }
            });
        }
        if (!TextUtils.isEmpty(builder.rightBtnText)) {
            dialog.setPositiveButton(builder.rightBtnText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    if (builder.rightCallBack != null) {
                        builder.rightCallBack.onRightClick();
                    }
                }
            });
        }
        return dialog.create();
    }

    public static class Builder {
        /**
         * Used only in build, to reach the activity's support FragmentManager.
         */
        private final FragmentActivity activity;
        private String title;
        private String content;
        private boolean showDetail;
        private String detail;
        private String leftBtnText;
        private String rightBtnText;
        private LeftClickCallBack leftCallBack;
        private RightClickCallBack rightCallBack;

        public Builder(FragmentActivity activity) {
            this.activity = activity;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setShowDetail(boolean showDetail) {
            this.showDetail = showDetail;
            return this;
        }

        public Builder setDetail(String detail) {
            this.detail = detail;
            return this;
        }

        public Builder setLeftBtnText(String leftBtnText) {
            this.leftBtnText = leftBtnText;
            return this;
        }

        public Builder setRightBtnText(String rightBtnText) {
            this.rightBtnText = rightBtnText;
            return this;
        }

        public Builder setLeftCallBack(LeftClickCallBack leftCallBack) {
            this.leftCallBack = leftCallBack;
            return this;
        }

        public Builder setRightCallBack(RightClickCallBack rightCallBack) {
            this.rightCallBack = rightCallBack;
            return this;
        }

        /**
         * 创建并显示
         */
        public AlertFragmentDialog build() {
            AlertFragmentDialog dialog = new AlertFragmentDialog();
            // The builder is shared, not copied, and show commits asynchronously, so setters
            // called on it before the dialog is created still take effect.
            dialog.builder = this;
            // DialogFragment.show commits a transaction, so this must run before the activity
            // saves its state, or it throws IllegalStateException.
            dialog.show(activity.getSupportFragmentManager(), "AlertFragmentDialog");
            return dialog;
        }
    }
}
