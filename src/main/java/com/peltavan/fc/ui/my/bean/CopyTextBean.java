/*
 * Read-only pair of a text and a tip; with no setters or constructor, only reflection, such as
 * JSON parsing, fills the fields.
 */
package com.peltavan.fc.ui.my.bean;

public class CopyTextBean {
    private String text;
    private String tip;

    public String getText() {
        return text;
    }

    public String getTip() {
        return tip;
    }
}
