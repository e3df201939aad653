package com.dorrarel.wordcloudstudio;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import com.dorrarel.wordcloudstudio.data.GalleryManager;
import com.dorrarel.wordcloudstudio.data.local.AppDatabase;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/** Helpers the tests share: waiting for the app's worker threads, and a fresh database a test. */
public final class TestSupport {
    private TestSupport() {}

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Plays the page's part: its loading has finished. */
    public static void finishPageLoad(WebView web) {
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The state that home last handed the page with render(state, color). */
    public static JsonObject pageState(WebView web) {
        String call = shadowOf(web).getLastEvaluatedJavascript();
        return JsonParser.parseString(call.substring("render(".length(), call.indexOf(", function")))
                .getAsJsonObject();
    }

    /** The app keeps one database a process; each Robolectric test is a new process for it. */
    public static void resetSingletons() throws Exception {
        Field db = AppDatabase.class.getDeclaredField("INSTANCE");
        db.setAccessible(true);
        db.set(null, null);
        Field gallery = GalleryManager.class.getDeclaredField("INSTANCE");
        gallery.setAccessible(true);
        gallery.set(null, null);
    }
}
