/*
 * Test helper that reads a view tree the way a user sees it. It walks the tree depth first, in
 * child order, and collects the non-empty text of every shown TextView, including buttons, because
 * they extend TextView. find instead uses Android's own text search to return a clickable view by
 * its label.
 */
package com.peltavan.fc;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The texts that a view tree shows on the screen.
 */
public class ScreenText {
    public static List<String> of(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    /** The first view on the screen that shows this text, such as a button. */
    public static View find(View root, String text) {
        ArrayList<View> views = new ArrayList<>();
        root.findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
        // Throws IndexOutOfBoundsException when no view carries the text, so a test that expects
        // the label fails right here.
        return views.get(0);
    }

    private static void collect(View view, List<String> texts) {
        // isShown is false when this view or any ancestor is hidden, so one check drops the whole
        // hidden subtree.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
