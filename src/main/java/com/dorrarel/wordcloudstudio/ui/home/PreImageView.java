/*
 * Hosts one content view, centered, and lets the user zoom and move it by setting that view's
 * scale and translation, over a blue tint with a 10-pixel grid. Every touch reaches onTouchEvent,
 * which gives it to a ScaleGestureDetector first. While a pinch is under way, the listener's
 * isScaling flag pauses one-finger panning. Pinching, dragging and the zoom methods all change the
 * shared scale, transX and transY fields, then call applyTransform to copy them onto the content
 * view. clampTranslation limits how far the content can move for the current scale, and does
 * nothing until both views have a size.
 */
package com.dorrarel.wordcloudstudio.ui.home;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Handles pinch-zoom and pan for the wordcloud preview.
 * Wraps the contentView and draws a tinted grid background behind it.
 */
public class PreImageView extends FrameLayout {

    /**
     * Both pinching and the 0.15 steps of zoomIn and zoomOut stay within these bounds.
     */
    private static final float MIN_SCALE = 0.1f;
    private static final float MAX_SCALE = 10.0f;

    private final View contentView;
    private final ScaleGestureDetector scaleDetector;
    private final Paint gridPaint;

    /**
     * These three fields hold the zoom state; applyTransform is the only place they reach the
     * content view.
     */
    private float scale = 1.0f;
    private float transX = 0f;
    private float transY = 0f;

    /**
     * Focus from the previous scale event, so each onScale step adds only the focus movement since
     * then.
     */
    private float lastFocusX = 0f;
    private float lastFocusY = 0f;

    /**
     * Pan position of the tracked finger; INVALID_POINTER_ID means no finger is tracked and moves
     * are ignored.
     */
    private float lastTouchX = 0f;
    private float lastTouchY = 0f;
    private int activePointerId = MotionEvent.INVALID_POINTER_ID;
    private boolean isScaling = false;

    public PreImageView(Context context, View contentView) {
        super(context);
        this.contentView = contentView;
        this.scaleDetector = new ScaleGestureDetector(context, new ScaleListener());

        gridPaint = new Paint();
        gridPaint.setColor(Color.argb(80, 255, 255, 255));
        gridPaint.setStrokeWidth(1f);

        // ViewGroups skip onDraw by default, so without this the tint and grid would not be drawn.
        setWillNotDraw(false);
        setClipChildren(true);

        // Add contentView centered
        LayoutParams params = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        // Centering makes a translation of zero mean "centered", which the symmetric bounds in
        // clampTranslation rely on.
        params.gravity = Gravity.CENTER;
        addView(contentView, params);
    }

    /**
     * As a result the content view itself never receives touch events.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Always intercept so we receive all moves for panning
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // onDraw runs before the children are drawn, so the grid lies behind the content.
        super.onDraw(canvas);
        // Light blue tint
        canvas.drawColor(Color.argb(25, 0, 0, 255));
        // Draw fine grid lines on background
        int w = getWidth();
        int h = getHeight();
        // Lines every 10 pixels: a 1080-pixel-wide view gets 108 vertical lines.
        int step = 10;
        for (int x = 0; x < w; x += step) {
            canvas.drawLine(x, 0, x, h, gridPaint);
        }
        for (int y = 0; y < h; y += step) {
            canvas.drawLine(0, y, w, y, gridPaint);
        }
    }

    // ── Zoom controls ────────────────────────────────────────────

    public void zoomIn() {
        scale = Math.min(MAX_SCALE, scale + 0.15f);
        // The allowed pan range depends on scale, so translation is clamped again after every
        // scale change.
        clampTranslation();
        applyTransform();
    }

    public void zoomOut() {
        scale = Math.max(MIN_SCALE, scale - 0.15f);
        clampTranslation();
        applyTransform();
    }

    /**
     * No clamp is needed, since zero is always inside the allowed range.
     */
    public void resetZoom() {
        scale = 1.0f;
        transX = 0f;
        transY = 0f;
        applyTransform();
    }

    public float getCurrentScale() {
        return scale;
    }

    // ── Touch handling ───────────────────────────────────────────

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees each event first, so onScaleBegin can set isScaling before the MOVE
        // case checks it.
        scaleDetector.onTouchEvent(event);

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                activePointerId = event.getPointerId(0);
                lastTouchX = event.getX();
                lastTouchY = event.getY();
                break;

            case MotionEvent.ACTION_MOVE:
                if (!isScaling && activePointerId >= 0) {
                    int pointerIndex = event.findPointerIndex(activePointerId);
                    if (pointerIndex >= 0) {
                        float dx = event.getX(pointerIndex) - lastTouchX;
                        float dy = event.getY(pointerIndex) - lastTouchY;
                        lastTouchX = event.getX(pointerIndex);
                        lastTouchY = event.getY(pointerIndex);
                        // Translation is in the parent's pixels, so the content follows the finger
                        // one to one at any zoom.
                        transX += dx;
                        transY += dy;
                        clampTranslation();
                        applyTransform();
                    }
                }
                break;

            case MotionEvent.ACTION_POINTER_UP: {
                // A finger left the screen, say after a pinch: the pan goes on with one that stays,
                // from where it is now.
                int stays = event.getActionIndex() == 0 ? 1 : 0;
                activePointerId = event.getPointerId(stays);
                lastTouchX = event.getX(stays);
                lastTouchY = event.getY(stays);
                break;
            }

            // Pinch steps are not clamped, so the final position is clamped here once the gesture
            // ends.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                activePointerId = MotionEvent.INVALID_POINTER_ID;
                isScaling = false;
                clampTranslation();
                applyTransform();
                break;
        }
        return true;
    }

    // ── Scale listener ───────────────────────────────────────────

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            isScaling = true;
            lastFocusX = detector.getFocusX();
            lastFocusY = detector.getFocusY();
            return true;
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            float factor = detector.getScaleFactor();
            // The factor is relative to the last event: scale 2.0 with factor 1.1 gives 2.2, then
            // it is clamped.
            scale *= factor;
            scale = Math.max(MIN_SCALE, Math.min(scale, MAX_SCALE));

            float focusX = detector.getFocusX();
            float focusY = detector.getFocusY();
            // Only the focus movement pans the content; the zoom itself pivots on the content's
            // center, set in applyTransform.
            transX += focusX - lastFocusX;
            transY += focusY - lastFocusY;
            lastFocusX = focusX;
            lastFocusY = focusY;

            applyTransform();
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            // Clearing the flag lets a finger that stays down go back to panning.
            isScaling = false;
            clampTranslation();
            applyTransform();
        }
    }

    // ── Helpers ──────────────────────────────────────────────────

    private void applyTransform() {
        // Set pivot to center of the contentView
        float contentW = contentView.getWidth();
        float contentH = contentView.getHeight();
        // Before layout the size is zero and the pivot falls back to the corner.
        contentView.setPivotX(contentW > 0 ? contentW / 2f : 0f);
        contentView.setPivotY(contentH > 0 ? contentH / 2f : 0f);

        contentView.setScaleX(scale);
        contentView.setScaleY(scale);
        contentView.setTranslationX(transX);
        contentView.setTranslationY(transY);
    }

    private void clampTranslation() {
        int cw = contentView.getWidth();
        int ch = contentView.getHeight();
        int vw = getWidth();
        int vh = getHeight();
        // Before layout the sizes are zero, and the translation is left as it is.
        if (vw <= 0 || vh <= 0 || cw <= 0 || ch <= 0) return;

        // Example: content 800 wide at scale 2 is 1600; in a 1000-wide view maxTx is 300, so each
        // edge can reach the view's edge. At scale 1, 800 < 1000 gives 0, which pins the content
        // at the center.
        float maxTx = Math.max(0f, (cw * scale - vw) / 2f);
        float maxTy = Math.max(0f, (ch * scale - vh) / 2f);
        transX = Math.min(maxTx, Math.max(-maxTx, transX));
        transY = Math.min(maxTy, Math.max(-maxTy, transY));
    }
}
