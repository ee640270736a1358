/*
 * Builds a 48dp-high horizontal bar in code: a back icon, a close icon, a title that takes the
 * remaining width and a text button on the right. The constructor adds the four children, applies
 * default colours and icons, and hides everything except the title; callers then reveal parts
 * through initTitle, showCloseButton and setRightButton. The style setters return the bar so they
 * can be chained. The default back action and setLightContent cast the context to Activity, so the
 * bar must be created with an activity context.
 */
package com.library.common.widgets;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.library.common.R;

/**
 * 页面标题栏：返回、关闭、标题、右侧按钮
 */
public class TitleBar extends LinearLayout {
    private final ImageView backButton;
    private final ImageView closeButton;
    private final TextView titleText;
    private final TextView rightButton;

    public TitleBar(Context context) {
        super(context);
        // 48dp in pixels, for example 96 px at density 2.0. The same value sizes the square icon
        // slots, and a quarter of it (24 px in that case) pads the right button.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
        // CommonBaseActivity adds the bar without params, so these LinearLayout params are the
        // ones used.
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, height));
        setGravity(Gravity.CENTER_VERTICAL);
        backButton = new ImageView(context);
        closeButton = new ImageView(context);
        titleText = new TextView(context);
        titleText.setGravity(Gravity.CENTER);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleText.setSingleLine();
        titleText.setEllipsize(TextUtils.TruncateAt.END);
        rightButton = new TextView(context);
        rightButton.setPadding(height / 4, 0, height / 4, 0);
        addView(backButton, new LayoutParams(height, height));
        addView(closeButton, new LayoutParams(height, height));
        // Width 0 with weight 1 gives the title whatever space the other children leave, so hiding
        // a button widens the title.
        addView(titleText, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        addView(rightButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        rightButton.setGravity(Gravity.CENTER);
        // These setters run only after every child exists, because setTitleColor also colours the
        // right button.
        setBackgroundRes(R.color.white).setTitleColor(ContextCompat.getColor(context, R.color.title_text))
                .setBackIcon(R.mipmap.icon_back).setCloseIcon(R.mipmap.icon_close);
        backButton.setVisibility(GONE);
        hideCloseButton();
        // Empty text hides the right button and clears any listener on it.
        setRightButton("", null);
    }

    /**
     * @param backListener 为null时返回键关闭页面
     */
    public void initTitle(boolean showBack, OnClickListener backListener, String title) {
        backButton.setVisibility(showBack ? VISIBLE : GONE);
        // With no listener the back button finishes the host, which requires the context to be an
        // Activity.
        backButton.setOnClickListener(backListener != null ? backListener : new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity) getContext()).finish();
            }
        });
        setTitle(title);
    }

    public View getTitleLayout() {
        // Returns the bar itself, so hiding the result hides the whole bar, as MainActivity does.
        return this;
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

    /**
     * 文字为空时隐藏右侧按钮
     */
    public void setRightButton(String text, OnClickListener listener) {
        rightButton.setText(text);
        rightButton.setOnClickListener(listener);
        // TextUtils.isEmpty treats null and "" alike, while a single space still shows the button.
        rightButton.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    public void showCloseButton(OnClickListener listener) {
        closeButton.setOnClickListener(listener);
        closeButton.setVisibility(VISIBLE);
    }

    public void hideCloseButton() {
        closeButton.setVisibility(GONE);
    }

    public TitleBar setTitleColor(int color) {
        titleText.setTextColor(color);
        rightButton.setTextColor(color);
        return this;
    }

    public TitleBar setCloseIcon(int resId) {
        closeButton.setImageResource(resId);
        return this;
    }

    public TitleBar setBackIcon(int resId) {
        backButton.setImageResource(resId);
        return this;
    }

    /**
     * @param light 深色标题栏上用浅色的状态栏图标
     */
    public TitleBar setLightContent(boolean light) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = ((Activity) getContext()).getWindow().getDecorView();
            int flags = decor.getSystemUiVisibility();
            // Only the light-status-bar bit changes and the mask keeps all other flags. light=true
            // clears the bit, giving light icons; false sets it, giving dark icons. Below
            // Marshmallow nothing happens.
            decor.setSystemUiVisibility(light ? flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    : flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        return this;
    }

    public TitleBar setBackgroundRes(int resId) {
        setBackgroundResource(resId);
        return this;
    }
}
