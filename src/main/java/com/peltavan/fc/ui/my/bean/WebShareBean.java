/*
 * Read-only share request with snake_case fields and no setters, so only reflection, such as
 * parsing JSON with the keys type, share_title, share_body, share_url and share_logo, fills them.
 */
package com.peltavan.fc.ui.my.bean;

public class WebShareBean {
    /** 1 标题栏右侧显示分享按钮，其他 直接分享 */
    private int type;
    private String share_title;
    private String share_body;
    private String share_url;
    private String share_logo;

    public int getType() {
        return type;
    }

    public String getShare_title() {
        return share_title;
    }

    public String getShare_body() {
        return share_body;
    }

    public String getShare_url() {
        return share_url;
    }

    public String getShare_logo() {
        return share_logo;
    }
}
