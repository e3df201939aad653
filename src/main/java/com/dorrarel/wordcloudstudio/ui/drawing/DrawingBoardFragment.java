/*
 * Shows a full-height bottom sheet that cannot be dragged. It wraps a DrawingCanvas and adds a
 * brush-width slider, a pen/eraser toggle, and undo, clear, cancel and apply controls. Apply
 * copies the canvas to a bitmap, encodes it as a base64 PNG through ImageUtils, passes the string
 * to the registered listener and then dismisses. If no listener is set, Apply still dismisses and
 * the mask is not delivered anywhere. The canvas reference is cleared in onDestroyView, so a late
 * Apply returns without doing anything.
 */
package com.dorrarel.wordcloudstudio.ui.drawing;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorrarel.wordcloudstudio.R;
import com.dorrarel.wordcloudstudio.utils.ImageUtils;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * Dialog for drawing a custom mask shape for word cloud generation.
 * Users draw with their finger/stylus on a canvas, the drawing is
 * converted to a base64 PNG mask passed to the listener.
 * <p>
 * Features: pen drawing, eraser, adjustable brush size, undo, clear, apply.
 */
public class DrawingBoardFragment extends BottomSheetDialogFragment {

    /**
     * Receives the encoded mask. It is called at most once per Apply press, and only after the
     * bitmap was captured and the encoded string is non-empty.
     */
    public interface OnDrawingAppliedListener {
        void onDrawingApplied(String maskBase64);
    }

    /**
     * Set by the caller and may be null. When it is null, Apply closes the sheet without
     * delivering the mask.
     */
    private OnDrawingAppliedListener listener;
    private DrawingCanvas drawingCanvas;
    private TextView brushLabel;
    /**
     * Mirrors the canvas's own eraser flag. The toggle flips this value and pushes it to the
     * canvas so the two stay in step. It starts false, which matches the canvas default and the
     * button's initial pink-on-secondary look.
     */
    private boolean eraserMode = false;
    private TextView eraserToggleBtn;

    public void setOnDrawingAppliedListener(OnDrawingAppliedListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The cast holds because BottomSheetDialogFragment builds a BottomSheetDialog.
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        // The sheet's container view is only looked up once the dialog is shown, so the behavior
        // is configured in the show listener.
        dialog.setOnShowListener(di -> {
            View bottomSheet = dialog.findViewById(R.id.design_bottom_sheet);
            if (bottomSheet != null) {
                BottomSheetBehavior<View> behavior =
                        BottomSheetBehavior.from(bottomSheet);
                // With dragging off, vertical finger strokes on the canvas are not treated as
                // gestures that move or close the sheet. Expanding the sheet gives the canvas its
                // full height.
                behavior.setDraggable(false);
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        });
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_draw_board, container, false);

        drawingCanvas = view.findViewById(R.id.draw_canvas);
        brushLabel = view.findViewById(R.id.brush_label);
        SeekBar brushSeek = view.findViewById(R.id.brush_size);

        // Brush size slider
        brushSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress 0 or 1 is raised to 2, so a stroke is never thinner than 2px. For
                // example, progress 0 gives size 2, and the label shows 2. This runs only when the
                // slider changes, so until then the canvas keeps its own default width.
                float size = Math.max(2, progress);  // minimum 2px
                drawingCanvas.setBrushSize(size);
                brushLabel.setText(getString(R.string.brush_size, (int) size));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {}
        });

        // Eraser toggle
        eraserToggleBtn = view.findViewById(R.id.btn_eraser);
        eraserToggleBtn.setTextColor(0xFFE91E63);
        eraserToggleBtn.setOnClickListener(v -> {
            // The new mode applies only to strokes started from now on. Finished strokes keep
            // their own eraser flag.
            eraserMode = !eraserMode;
            drawingCanvas.setEraserMode(eraserMode);
            // The label names the mode that the next press would switch to, not the current one.
            eraserToggleBtn.setText(eraserMode ? "Pen" : "Eraser");
            if (eraserMode) {
                eraserToggleBtn.setBackgroundResource(R.drawable.od_btn_primary);
                eraserToggleBtn.setTextColor(0xFFFFFFFF);
            } else {
                eraserToggleBtn.setBackgroundResource(R.drawable.od_btn_secondary);
                eraserToggleBtn.setTextColor(0xFFE91E63);
            }
        });

        // Undo
        TextView btnUndo = view.findViewById(R.id.btn_undo);
        btnUndo.setTextColor(0xFFFF9800);
        btnUndo.setOnClickListener(v -> drawingCanvas.undo());

        // Clear
        TextView btnClear = view.findViewById(R.id.btn_clear);
        btnClear.setTextColor(0xFFF44336);
        btnClear.setOnClickListener(v -> drawingCanvas.clear());

        // Cancel
        view.findViewById(R.id.btn_cancel).setOnClickListener(v -> dismiss());

        // Apply
        view.findViewById(R.id.btn_apply).setOnClickListener(v -> applyDrawing());

        return view;
    }

    private void applyDrawing() {
        // Guards against Apply arriving after onDestroyView has cleared the reference.
        if (drawingCanvas == null) return;

        // Check if canvas has been laid out (prevents 0x0 bitmap crash)
        if (drawingCanvas.getWidth() <= 0 || drawingCanvas.getHeight() <= 0) {
            // getBitmap creates a bitmap of the view's current size, and Bitmap.createBitmap
            // throws on a zero width or height, so a canvas that has not been measured is rejected
            // here.
            Toast.makeText(requireContext(), "Canvas not ready, try again", Toast.LENGTH_SHORT).show();
            return;
        }

        Bitmap drawingBitmap = drawingCanvas.getBitmap();
        if (drawingBitmap == null) {
            Toast.makeText(requireContext(), "Failed to capture drawing", Toast.LENGTH_SHORT).show();
            return;
        }

        // Encode drawing as PNG mask (white bg, dark strokes)
        String maskBase64 = ImageUtils.encodeToBase64(
                drawingBitmap, ImageUtils.ImageFormat.PNG, true);

        // An empty result from the encoder is treated as a failure, so the sheet stays open and
        // the listener is not called.
        if (maskBase64.isEmpty()) {
            Toast.makeText(requireContext(), "Failed to encode mask", Toast.LENGTH_SHORT).show();
            return;
        }

        // The listener runs before dismiss, while the fragment is still attached.
        if (listener != null) {
            listener.onDrawingApplied(maskBase64);
        }
        dismiss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the reference lets the view hierarchy be freed and makes applyDrawing return
        // early if it is reached afterwards.
        drawingCanvas = null;
    }
}
