/*
 * Shows a list of bitmaps as a looping full-screen preview, encodes them to an MP4 on a background
 * thread, and offers the file for sharing. onCreateView wires the views, starts the loop on a
 * main-thread handler and gives encoding to a single-thread executor. The result comes back
 * through the same handler, which labels and enables the export button. The worker sets videoFile
 * and the export click reads it; the button stays disabled unless encoding succeeded. The loop
 * stops on pause and restarts on resume, and both the loop and the executor stop on destroy.
 */
package com.dorrarel.wordcloudstudio.ui.home;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;

import com.dorrarel.wordcloudstudio.R;
import com.dorrarel.wordcloudstudio.utils.VideoEncoder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class VideoPreviewDialog extends DialogFragment {

    /**
     * The caller's list itself, not a copy; the animator skips any bitmap that has since been
     * recycled.
     */
    private final List<Bitmap> frames;
    /**
     * Set on the worker thread and null until then; shareFile treats null as not ready.
     */
    private File videoFile;
    private ImageView preview;
    private TextView infoText;
    private ProgressBar progressBar;
    private TextView exportBtn;

    /**
     * Work posted here from the encoder thread runs on the main thread, where the views may be
     * changed.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private Runnable frameAnimator;
    /**
     * Starts at 0 to match the first frame shown in onCreateView, so the loop begins with the
     * second.
     */
    private int frameIndex = 0;

    /**
     * The system recreates the dialog with this one (after a rotation, say): the frames were held
     * in memory only, so it has none to show.
     */
    public VideoPreviewDialog() {
        this(new ArrayList<>());
    }

    public VideoPreviewDialog(List<Bitmap> frames) {
        this.frames = frames;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_video_preview, container, false);

        preview = view.findViewById(R.id.video_preview);
        infoText = view.findViewById(R.id.label_frames);
        progressBar = view.findViewById(R.id.progress_bar);
        exportBtn = view.findViewById(R.id.btn_export);
        TextView cancelBtn = view.findViewById(R.id.btn_cancel);
        View closeBtn = view.findViewById(R.id.btn_close);

        // Close button
        closeBtn.setOnClickListener(v -> dismiss());

        // Info text (the video runs at VideoEncoder.FRAME_RATE frames per second)
        int durationSec = frames.size() / VideoEncoder.FRAME_RATE;
        infoText.setText(frames.size() + " frames \u00b7 " + durationSec + "s");

        // Show first frame
        if (!frames.isEmpty()) {
            preview.setImageBitmap(frames.get(0));
        }
        startFrameAnimation();

        // Export button initially disabled until encoding is done
        exportBtn.setEnabled(false);

        // Export & share handlers
        exportBtn.setOnClickListener(v -> shareFile(videoFile, "video/mp4"));
        cancelBtn.setOnClickListener(v -> dismiss());

        // Start background encoding (immediately)
        encodeVideo();

        return view;
    }

    /** Encode video in background, then enable the export button. */
    private void encodeVideo() {
        executor.execute(() -> {
            try {
                // getExternalFilesDir returns null when that storage is unavailable, hence the
                // fallback to the app's external root.
                File moviesDir = requireContext().getExternalFilesDir(Environment.DIRECTORY_MOVIES);
                if (moviesDir == null) {
                    moviesDir = requireContext().getExternalFilesDir(null);
                }
                // The timestamp gives each encoding its own file name.
                videoFile = new File(moviesDir, "wordcloud_" + System.currentTimeMillis() + ".mp4");

                boolean encoded = VideoEncoder.encode(frames, videoFile);

                // UI changes must be made on the main thread, so the result is posted to the
                // handler.
                handler.post(() -> {
                    // The dialog may have been closed while the encoder ran.
                    if (!isAdded()) return;
                    progressBar.setVisibility(View.GONE);
                    // Size in whole kilobytes: 1,536,000 bytes shows as 1500.
                    exportBtn.setText(encoded ? getString(R.string.btn_export_video_kb, (int) (videoFile.length() / 1024))
                            : getString(R.string.label_export_failed));
                    exportBtn.setEnabled(encoded);

                });
            } catch (Exception e) {
                // Any exception from the directory lookup or the encoder lands here; the export
                // button stays disabled.
                handler.post(() -> {
                    progressBar.setVisibility(View.GONE);
                    infoText.setText("Export failed: " + e.getMessage());
                });
            }
        });
    }

    // ── Share & Export ──────────────────────────────────────────

    private void shareFile(File file, String mimeType) {
        // Covers a click before encoding finished or after it failed.
        if (file == null || !file.exists()) {
            Toast.makeText(requireContext(), "File not ready", Toast.LENGTH_SHORT).show();
            return;
        }
        // FileProvider throws IllegalArgumentException for files outside the paths configured for
        // this authority.
        Uri uri = FileProvider.getUriForFile(requireContext(),
                "com.dorrarel.wordcloudstudio.fileprovider", file);
        Intent intent = new Intent(Intent.ACTION_SEND)
                .setType(mimeType)
                .putExtra(Intent.EXTRA_STREAM, uri)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(intent, "Share Word Cloud"));
    }

    // ── Frame animation ─────────────────────────────────────────

    private void startFrameAnimation() {
        // With zero or one frame frameAnimator stays null, so the lifecycle methods have nothing
        // to stop or restart.
        if (frames.size() <= 1) return;
        frameAnimator = new Runnable() {
            @Override
            public void run() {
                if (preview == null || frames.isEmpty()) return;
                // Wraps around: with 3 frames the index runs 1, 2, 0, 1, and so on.
                frameIndex = (frameIndex + 1) % frames.size();
                Bitmap bmp = frames.get(frameIndex);
                if (bmp != null && !bmp.isRecycled()) {
                    preview.setImageBitmap(bmp);
                }
                // Reposting itself every 100 ms plays the preview at 10 frames per second,
                // whatever FRAME_RATE is.
                handler.postDelayed(this, 100);
            }
        };
        handler.postDelayed(frameAnimator, 100);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The animation stops on pause; it goes on from here, and runs once.
        if (frameAnimator != null) {
            handler.removeCallbacks(frameAnimator);
            handler.postDelayed(frameAnimator, 100);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (frameAnimator != null) {
            handler.removeCallbacks(frameAnimator);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // shutdownNow interrupts the encoder; the isAdded check keeps late results from touching a
        // closed dialog.
        executor.shutdownNow();
        if (frameAnimator != null) {
            handler.removeCallbacks(frameAnimator);
        }
    }
}
