/*
 * Runs the app's launcher activity under Robolectric from a plain main method and reports what its
 * home screen hands the word-cloud page. main starts the server process from
 * stubs/AppServerStub.java, polls port 8787 until it answers, runs the start test through JUnit
 * and destroys the server process in a finally. The test registers a pass-through H.264 encoder,
 * launches the activity the manifest names and plays the page's load. It then idles the main
 * looper until both the word list and a render call exist, saves a screenshot and prints the
 * parsed render state.
 */
package com.dorrarel.wordcloudstudio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.dorrarel.wordcloudstudio.data.SharedViewModel;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import androidx.lifecycle.ViewModelProvider;
import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaCodec;

import java.io.File;
import java.io.FileOutputStream;
import java.net.Socket;

/**
 * The start: runs the app under Robolectric, its host, the way Android starts it (the launcher
 * activity of the manifest), with the server stand-in running and the device's H.264 encoder stood
 * in. It lets the app settle, writes a screenshot of the home screen to target/home.png and prints
 * what the screen hands the word-cloud page. Run with: mvn -B -q test-compile exec:exec
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    public static void main(String[] args) throws Exception {
        Process stub = new ProcessBuilder("java", "stubs/AppServerStub.java").inheritIO().start();
        Result result;
        try {
            // At most 100 tries 100 ms apart, about ten seconds; if the port never opens, the
            // tests run anyway.
            for (int i = 0; i < 100 && !listening(); i++) Thread.sleep(100);
            result = JUnitCore.runClasses(Start.class);
        } finally {
            // Destroyed in finally, so the server process ends even when the run throws.
            stub.destroy();
        }
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        // Exits with 0 only when every test passed, so the calling build step fails otherwise.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    private static boolean listening() {
        // A connection that opens means the server is listening; try-with-resources closes it at
        // once.
        try (Socket ignored = new Socket("127.0.0.1", 8787)) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Test
    public void start() throws Exception {
        // The device's encoder, stood in: it passes the frames through.
        ShadowMediaCodec.addEncoder("video/avc", new ShadowMediaCodec.CodecConfig(1 << 20, 1 << 20,
                (in, out) -> out.put(in)));
        // Finds the launcher activity the way the system does, so the run follows what the
        // manifest declares rather than a fixed class.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        // setup() takes the activity through create, start and resume, with the launch intent as
        // its intent.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

        // Returns the same activity-scoped instance that the screens use, so its LiveData shows
        // what the app loaded.
        SharedViewModel vm = new ViewModelProvider((AppCompatActivity) activity).get(SharedViewModel.class);
        WebView web = activity.findViewById(R.id.word_cloud_web);
        // Robolectric loads no page, so the client's onPageFinished is called by hand with the
        // last URL the screen loaded.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        // Up to 200 rounds of 50 ms, about ten seconds; it stops once the word list is non-empty
        // and some script has been evaluated in the page.
        for (int i = 0; i < 200 && (vm.getWordFrequencyList().getValue().isEmpty()
                || shadowOf(web).getLastEvaluatedJavascript() == null); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // One more idle runs work posted during the last round before the window is drawn.
        shadowOf(Looper.getMainLooper()).idle();

        View root = activity.getWindow().getDecorView();
        // ARGB_8888 at the decor view's own size; native graphics mode makes draw produce real
        // pixels.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        File png = new File("target/home.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        String call = shadowOf(web).getLastEvaluatedJavascript();
        // The call has the form render(<json>, function...; the text between "render(" and the
        // first ", function" is the state object.
        JsonObject state = JsonParser.parseString(call.substring("render(".length(), call.indexOf(", function")))
                .getAsJsonObject();
        JsonArray words = state.getAsJsonArray("list");
        System.out.println("Page: " + shadowOf(web).getLastLoadedUrl());
        System.out.println("Words handed to the page (" + words.size() + "): " + words);
        // The palette is not part of the parsed state, so its name is read from the view model.
        System.out.println("Font: " + state.get("font").getAsString() + ", shape: " + state.get("shape").getAsString()
                + ", palette: " + vm.getSelectedColorPalette().getValue().getDisplayName()
                + ", size: " + state.get("width") + "x" + state.get("height"));
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }
}
