/*
 * Inflates R.layout.dialog_draw_board and holds eight of its views: a brush label and SeekBar,
 * five text views, and a DrawingCanvas from the app's ui.drawing package. Callers get it through
 * inflate or bind. bind checks each id in declaration order and builds the binding only when all
 * eight resolve; otherwise it throws NullPointerException naming the first missing id.
 */
package com.dorrarel.wordcloudstudio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorrarel.wordcloudstudio.R;
import com.dorrarel.wordcloudstudio.ui.drawing.DrawingCanvas;

public final class DialogDrawBoardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView brushLabel;

  @NonNull
  public final SeekBar brushSize;

  @NonNull
  public final TextView btnApply;

  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final TextView btnClear;

  @NonNull
  public final TextView btnEraser;

  @NonNull
  public final TextView btnUndo;

  /**
   * Typed as the app's DrawingCanvas view class. The lookup casts to it, so the element with id
   * draw_canvas must be that class or a subclass.
   */
  @NonNull
  public final DrawingCanvas drawCanvas;

  private DialogDrawBoardBinding(@NonNull LinearLayout rootView, @NonNull TextView brushLabel,
      @NonNull SeekBar brushSize, @NonNull TextView btnApply, @NonNull TextView btnCancel,
      @NonNull TextView btnClear, @NonNull TextView btnEraser, @NonNull TextView btnUndo,
      @NonNull DrawingCanvas drawCanvas) {
    this.rootView = rootView;
    this.brushLabel = brushLabel;
    this.brushSize = brushSize;
    this.btnApply = btnApply;
    this.btnCancel = btnCancel;
    this.btnClear = btnClear;
    this.btnEraser = btnEraser;
    this.btnUndo = btnUndo;
    this.drawCanvas = drawCanvas;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDrawBoardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDrawBoardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params during inflation. addView runs afterwards and only on
    // request, so attachToParent true with a null parent fails there.
    View root = inflater.inflate(R.layout.dialog_draw_board, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDrawBoardBinding bind(@NonNull View rootView) {
    int id;
    // A null from any lookup breaks out with id left at the failed identifier. For example, if
    // btn_clear is missing, brush_label through btn_cancel are found first and the error names
    // btn_clear, while btn_eraser, btn_undo and draw_canvas are never looked up.
    missingId: {
      id = R.id.brush_label;
      TextView brushLabel = ViewBindings.findChildViewById(rootView, id);
      if (brushLabel == null) {
        break missingId;
      }

      id = R.id.brush_size;
      SeekBar brushSize = ViewBindings.findChildViewById(rootView, id);
      if (brushSize == null) {
        break missingId;
      }

      id = R.id.btn_apply;
      TextView btnApply = ViewBindings.findChildViewById(rootView, id);
      if (btnApply == null) {
        break missingId;
      }

      id = R.id.btn_cancel;
      TextView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_clear;
      TextView btnClear = ViewBindings.findChildViewById(rootView, id);
      if (btnClear == null) {
        break missingId;
      }

      id = R.id.btn_eraser;
      TextView btnEraser = ViewBindings.findChildViewById(rootView, id);
      if (btnEraser == null) {
        break missingId;
      }

      id = R.id.btn_undo;
      TextView btnUndo = ViewBindings.findChildViewById(rootView, id);
      if (btnUndo == null) {
        break missingId;
      }

      id = R.id.draw_canvas;
      DrawingCanvas drawCanvas = ViewBindings.findChildViewById(rootView, id);
      if (drawCanvas == null) {
        break missingId;
      }

      // The root cast to LinearLayout happens only after all eight views were found.
      return new DialogDrawBoardBinding((LinearLayout) rootView, brushLabel, brushSize, btnApply,
          btnCancel, btnClear, btnEraser, btnUndo, drawCanvas);
    }
    // Resolves the failed id to its resource name, so the message identifies the view rather than
    // a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
