/*
 * A View that records finger strokes as Path objects and renders them black on white. Eraser
 * strokes are painted white at twice the brush width rather than clearing pixels. Touch down
 * starts a new path, moves extend it, and touch up stores it as a PathStroke with the width and
 * mode in effect at that moment. onDraw and getBitmap replay the same stroke list over a white
 * fill, so the export matches the screen except for a stroke still in progress. The two Paint
 * objects are shared by all strokes, and their widths are rewritten before each stroke is drawn.
 */
package com.dorrarel.wordcloudstudio.ui.drawing;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Custom drawing canvas that supports pen drawing, eraser, and undo.
 * Renders strokes with configurable brush size.
 * Produces a mask bitmap (white background, dark strokes = draw area).
 */
public class DrawingCanvas extends View {

    private Paint drawPaint;
    private Paint eraserPaint;
    private Path currentPath;
    /**
     * Holds strokes oldest first. Undo removes from the end, and redraws replay them in this order
     * so later eraser strokes cover earlier pen strokes.
     */
    private List<PathStroke> strokes;
    /**
     * The pen width in pixels, 12 until setBrushSize is called. The eraser uses double this value.
     */
    private float brushSize = 12f;
    private boolean eraserMode = false;

    /**
     * A finished stroke. The width stored is the one drawn at touch-up: the brush size, or twice it
     * for the eraser.
     */
    private static class PathStroke {
        final Path path;
        final float width;
        final boolean isEraser;

        PathStroke(Path path, float width, boolean isEraser) {
            this.path = path;
            this.width = width;
            this.isEraser = isEraser;
        }
    }

    public DrawingCanvas(Context context) {
        super(context);
        init();
    }

    public DrawingCanvas(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        drawPaint = new Paint();
        drawPaint.setColor(0xFF000000); // black drawing
        drawPaint.setStyle(Paint.Style.STROKE);
        drawPaint.setStrokeCap(Paint.Cap.ROUND);
        drawPaint.setStrokeJoin(Paint.Join.ROUND);
        drawPaint.setAntiAlias(true);
        drawPaint.setStrokeWidth(brushSize);

        eraserPaint = new Paint();
        eraserPaint.setColor(0xFFFFFFFF); // white paints over strokes
        eraserPaint.setStyle(Paint.Style.STROKE);
        eraserPaint.setStrokeCap(Paint.Cap.ROUND);
        eraserPaint.setStrokeJoin(Paint.Join.ROUND);
        eraserPaint.setAntiAlias(true);
        eraserPaint.setStrokeWidth(brushSize * 2);

        strokes = new ArrayList<>();
        currentPath = new Path();

        // White background for mask
        setBackgroundColor(0xFFFFFFFF);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Filling white here, as getBitmap also does, gives the preview and the export the same
        // base.
        canvas.drawColor(0xFFFFFFFF);

        for (PathStroke stroke : strokes) {
            Paint p = stroke.isEraser ? eraserPaint : drawPaint;
            // The paints are shared, so the width must be set for each stroke. Otherwise every
            // stroke would draw at whatever width was set last.
            p.setStrokeWidth(stroke.width);
            canvas.drawPath(stroke.path, p);
        }

        // Draw current in-progress path
        Paint current = eraserMode ? eraserPaint : drawPaint;
        // This resets the width that the loop left at the last stroke's value. For example, after
        // a stored 24px eraser stroke, the pen preview goes back to brushSize 12.
        current.setStrokeWidth(eraserMode ? brushSize * 2 : brushSize);
        canvas.drawPath(currentPath, current);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A fresh Path is used so the previous one, now held by a stored PathStroke, is
                // never extended.
                currentPath = new Path();
                currentPath.moveTo(x, y);
                invalidate();
                // Returning true on DOWN is what makes the view receive the MOVE and UP events
                // that follow.
                return true;

            case MotionEvent.ACTION_MOVE:
                currentPath.lineTo(x, y);
                invalidate();
                return true;

            case MotionEvent.ACTION_UP:
                currentPath.lineTo(x, y);
                // The width and mode are captured at touch-up, so later slider changes do not
                // resize this stroke. For example, brush 12 in eraser mode stores width 24 with
                // isEraser true.
                strokes.add(new PathStroke(currentPath, eraserMode ? brushSize * 2 : brushSize, eraserMode));
                currentPath = new Path();
                invalidate();
                return true;

            // Other actions, such as cancel, return false and leave currentPath untouched until
            // the next touch down replaces it.
            default:
                return false;
        }
    }

    public void setBrushSize(float size) {
        // Only strokes finished after this call use the new size. Strokes already stored keep the
        // width captured when they were finished.
        this.brushSize = size;
        drawPaint.setStrokeWidth(size);
        eraserPaint.setStrokeWidth(size * 2);
    }

    public void setEraserMode(boolean enabled) {
        // There is no invalidate here. The in-progress path picks up the new mode at the next
        // redraw.
        this.eraserMode = enabled;
    }

    public boolean isEraserMode() {
        return eraserMode;
    }

    public void undo() {
        if (!strokes.isEmpty()) {
            // Removes only the most recent finished stroke. An eraser stroke counts as one entry,
            // so undoing it brings back what it covered. Does nothing when the list is empty.
            strokes.remove(strokes.size() - 1);
            invalidate();
        }
    }

    public void clear() {
        strokes.clear();
        // Also discards any path still being drawn, so a stroke in progress disappears too.
        currentPath = new Path();
        invalidate();
    }

    /**
     * Returns true even when every stored stroke is an eraser stroke and the image looks blank.
     */
    public boolean hasStrokes() {
        return !strokes.isEmpty();
    }

    /**
     * Renders all strokes to a new Bitmap for export as mask.
     * White background, black strokes, white eraser areas.
     *
     * @return ARGB_8888 bitmap of the view's size
     */
    public Bitmap getBitmap() {
        // Sized to the view's current dimensions, so the view must already be laid out with
        // non-zero size. The path still in progress is not included.
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(0xFFFFFFFF);

        for (PathStroke stroke : strokes) {
            Paint p = stroke.isEraser ? eraserPaint : drawPaint;
            p.setStrokeWidth(stroke.width);
            canvas.drawPath(stroke.path, p);
        }

        return bitmap;
    }
}
