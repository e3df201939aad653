/*
 * Inflates R.layout.dialog_color_picker and exposes four of its views as final fields on a
 * LinearLayout-rooted binding: a text view, a GridLayout, an opacity label and an opacity SeekBar.
 * inflate builds the tree and passes it to bind. bind looks up each id in turn and constructs the
 * binding only if all four are present, else it throws NullPointerException with the missing
 * view's resource name.
 */
package com.dorrarel.wordcloudstudio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorrarel.wordcloudstudio.R;

public final class DialogColorPickerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnDone;

  @NonNull
  public final GridLayout colorGrid;

  @NonNull
  public final TextView opacityLabel;

  @NonNull
  public final SeekBar opacitySlider;

  private DialogColorPickerBinding(@NonNull LinearLayout rootView, @NonNull TextView btnDone,
      @NonNull GridLayout colorGrid, @NonNull TextView opacityLabel,
      @NonNull SeekBar opacitySlider) {
    this.rootView = rootView;
    this.btnDone = btnDone;
    this.colorGrid = colorGrid;
    this.opacityLabel = opacityLabel;
    this.opacitySlider = opacitySlider;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogColorPickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogColorPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets parent shape the root's layout params; attaching
    // happens by hand afterwards, and only when requested.
    View root = inflater.inflate(R.layout.dialog_color_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogColorPickerBinding bind(@NonNull View rootView) {
    int id;
    // Leaving this block by break means a lookup returned null, and id still holds that lookup's
    // identifier. For example, if color_grid is absent, the second check breaks with id equal to
    // R.id.color_grid, so the exception names it and the two later lookups never run.
    missingId: {
      id = R.id.btn_done;
      TextView btnDone = ViewBindings.findChildViewById(rootView, id);
      if (btnDone == null) {
        break missingId;
      }

      id = R.id.color_grid;
      GridLayout colorGrid = ViewBindings.findChildViewById(rootView, id);
      if (colorGrid == null) {
        break missingId;
      }

      id = R.id.opacity_label;
      TextView opacityLabel = ViewBindings.findChildViewById(rootView, id);
      if (opacityLabel == null) {
        break missingId;
      }

      id = R.id.opacity_slider;
      SeekBar opacitySlider = ViewBindings.findChildViewById(rootView, id);
      if (opacitySlider == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only once all four children have resolved.
      return new DialogColorPickerBinding((LinearLayout) rootView, btnDone, colorGrid, opacityLabel,
          opacitySlider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
