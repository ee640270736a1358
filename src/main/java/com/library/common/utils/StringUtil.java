/*
 * Tests for blank text; trim strips every character up to U+0020, so a string of only tabs and
 * newlines counts as blank.
 */
package com.library.common.utils;

public class StringUtil {
    /**
     * null、空串或只有空白字符
     */
    public static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }
}
