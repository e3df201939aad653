package com.dorrarel.wordcloudstudio;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.dorrarel.wordcloudstudio.data.GalleryManager;
import com.dorrarel.wordcloudstudio.data.SharedViewModel;
import com.dorrarel.wordcloudstudio.data.local.AppDatabase;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

/** Helpers the tests share: waiting for the app's worker threads, and a fresh database a test. */
public final class TestSupport {
    private TestSupport() {}

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void waitFor(String what, BooleanSupplier condition) {
        waitFor(what, 10, condition);
    }

    public static void waitFor(String what, int seconds, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + seconds * 1000L;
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

    /** Runs a database call on a worker thread, since Room refuses the main thread, and returns its result. */
    public static <T> T offMain(Callable<T> query) {
        ExecutorService worker = Executors.newSingleThreadExecutor();
        try {
            return worker.submit(query).get();
        } catch (Exception e) {
            throw new AssertionError(e);
        } finally {
            worker.shutdown();
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void click(View view) {
        view.performClick();
        idle();
    }

    /** Lays a view out at 700 px wide, so that lists and canvases have their rows and size. */
    public static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 700, view.getMeasuredHeight());
    }

    private static ActivityController<MainActivity> home;

    /** Starts the app on its home screen, with the page loaded and the stored words read. */
    public static MainActivity startHome() {
        home = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = home.get();
        finishPageLoad(activity.findViewById(R.id.word_cloud_web));
        SharedViewModel vm = new ViewModelProvider(activity).get(SharedViewModel.class);
        waitFor("words", () -> !vm.getWordFrequencyList().getValue().isEmpty());
        return activity;
    }

    /** The system recreates home's activity, as after a rotation: returns the new one. */
    public static MainActivity recreateHome() {
        MainActivity activity = home.recreate().get();
        finishPageLoad(activity.findViewById(R.id.word_cloud_web));
        return activity;
    }

    /** The screen that home opened with the given class, or null. */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T opened(MainActivity activity, Class<T> type) {
        Fragment home = activity.getSupportFragmentManager().findFragmentById(R.id.main_container);
        return (T) home.getChildFragmentManager().findFragmentByTag(type.getSimpleName());
    }

    /** Plays the file picker that the app started last: it returns this file. */
    public static Intent answerPicker(Activity activity, File file) {
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        idle();
        return request;
    }

    /** Writes a small PNG picture (a dark square) to a file. */
    public static File pngFile(File dir, String name) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF202020);
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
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

    /** The app keeps one database (and more) a process; each Robolectric test is a new process for it. */
    public static void resetSingletons() throws Exception {
        Field db = AppDatabase.class.getDeclaredField("INSTANCE");
        db.setAccessible(true);
        db.set(null, null);
        Field gallery = GalleryManager.class.getDeclaredField("INSTANCE");
        gallery.setAccessible(true);
        gallery.set(null, null);
        // FileProvider keeps its roots a process; each test has other folders.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }
}
