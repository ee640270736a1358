/*
 * Frame layout that wraps the content declared inside it in XML and overlays a status panel
 * holding a progress bar, an error text and a reload button. The panel is added after inflation,
 * so it is the last, topmost child. setStatus then shows either the content or the panel, with
 * only the parts for the given state. The layout must be inflated from XML, because only the
 * inflater calls onFinishInflate and so adds the panel.
 */
package com.library.common.widgets.loading;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 包住内容的加载布局：0 显示内容，2 加载失败，3 无网络，4 加载中
 */
public class LoadingLayout extends FrameLayout {
    public static final int SUCCESS = 0;
    public static final int ERROR = 2;
    public static final int NO_NETWORK = 3;
    public static final int LOADING = 4;

    private final LinearLayout statusView;
    private final ProgressBar progressBar;
    private final TextView errorText;
    private final Button reloadButton;
    private OnReloadListener onReloadListener;

    public interface OnReloadListener {
        void onReload(View v);
    }

    public LoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        statusView = new LinearLayout(context);
        statusView.setOrientation(LinearLayout.VERTICAL);
        statusView.setGravity(Gravity.CENTER);
        progressBar = new ProgressBar(context);
        errorText = new TextView(context);
        reloadButton = new Button(context);
        reloadButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click made before setOnReloadListener has been called does nothing.
                if (onReloadListener != null) {
                    onReloadListener.onReload(v);
                }
            }
        });
        statusView.addView(progressBar);
        statusView.addView(errorText);
        statusView.addView(reloadButton);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Added after the inflated children, so it draws above them, and MATCH_PARENT makes it
        // cover the whole area.
        addView(statusView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setStatus(SUCCESS);
    }

    public void setStatus(int status) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != statusView) {
                // Content visibility is forced rather than restored: SUCCESS makes every content
                // child VISIBLE even if it was hidden before.
                child.setVisibility(status == SUCCESS ? VISIBLE : GONE);
            }
        }
        // Both failure states look the same; the caller tells them apart with setErrorText.
        boolean failed = status == ERROR || status == NO_NETWORK;
        // LOADING shows only the progress bar, while ERROR and NO_NETWORK show only the text and
        // the button. Any other value still shows the panel with all three parts hidden; for
        // example, 1 gives an empty panel over hidden content.
        statusView.setVisibility(status == SUCCESS ? GONE : VISIBLE);
        progressBar.setVisibility(status == LOADING ? VISIBLE : GONE);
        errorText.setVisibility(failed ? VISIBLE : GONE);
        reloadButton.setVisibility(failed ? VISIBLE : GONE);
    }

    public LoadingLayout setErrorText(String text) {
        errorText.setText(text);
        return this;
    }

    public LoadingLayout setReloadButtonText(String text) {
        reloadButton.setText(text);
        return this;
    }

    public void setOnReloadListener(OnReloadListener listener) {
        this.onReloadListener = listener;
    }
}
