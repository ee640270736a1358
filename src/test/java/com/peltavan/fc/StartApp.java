/*
 * Runs the app once under Robolectric instead of a device. An optional mall address is stored in
 * the app's shared preferences first, so it is already there when MainActivity is created. The
 * activity is then built from a launcher intent and driven through setup, and pending main-thread
 * work is run. After that, the test prints the activity class, the tag of the fragment in the main
 * container, every visible text and the last address loaded into the web view. Finally it pauses,
 * stops and destroys the activity.
 */
package com.peltavan.fc;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.library.common.utils.SpUtil;
import com.peltavan.fc.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the app as a phone's launcher would (Robolectric is the host: it creates App, then MainActivity) and
 * prints what the screen shows. Run by the README's start command; not part of the test suite.
 * -DmallUrl=ADDRESS stores the mall address where the app reads it, as the rest of the program would.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() {
        // Without -DmallUrl nothing is stored, and the app starts with whatever its preferences
        // already hold.
        String mallUrl = System.getProperty("mallUrl");
        if (mallUrl != null) {
            // commit writes synchronously, so the value is saved before buildActivity runs the
            // activity's onCreate.
            RuntimeEnvironment.getApplication().getSharedPreferences(SpUtil.NAME, Context.MODE_PRIVATE).edit()
                    .putString("mallUrl", mallUrl).commit();
        }
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // setup drives create, start, post-create, resume and visible, which leaves the activity
        // as a launcher would leave it on screen.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, launcher).setup();
        // Runs work posted to the main looper, such as fragment transactions, so the tab and the
        // page load exist before anything is printed.
        shadowOf(Looper.getMainLooper()).idle();
        MainActivity activity = controller.get();

        System.out.println("screen: " + activity.getClass().getSimpleName());
        // The tag names the tab that MainActivity placed in its content container on start.
        System.out.println("tab: " + activity.getSupportFragmentManager().findFragmentById(R.id.fl_main_content).getTag());
        System.out.println("texts: " + ScreenText.of(activity.getWindow().getDecorView()));
        WebView webView = activity.findViewById(R.id.web_view);
        // The shadow records the last address passed to loadUrl; it prints null if the page never
        // asked to load.
        System.out.println("mall page loaded: " + shadowOf(webView).getLastLoadedUrl());
        // The full teardown runs onDestroy, so anything the activity registered at start is
        // released before the run ends.
        controller.pause().stop().destroy();
    }
}
