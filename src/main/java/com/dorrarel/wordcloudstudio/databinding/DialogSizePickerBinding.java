/*
 * Binds the dialog_size_picker layout, whose root is a LinearLayout, to a SeekBar and TextView
 * pair for height and another for width. inflate creates the tree and passes its root to bind.
 * bind finds the four children by ID and fails with a NullPointerException naming the first one
 * that is absent.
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

public final class DialogSizePickerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Height and width each have a SeekBar and a TextView, and nothing in this class links a bar to
   * its text or registers listeners.
   */
  @NonNull
  public final SeekBar heightSeekbar;

  @NonNull
  public final TextView heightText;

  @NonNull
  public final SeekBar widthSeekbar;

  @NonNull
  public final TextView widthText;

  private DialogSizePickerBinding(@NonNull LinearLayout rootView, @NonNull SeekBar heightSeekbar,
      @NonNull TextView heightText, @NonNull SeekBar widthSeekbar, @NonNull TextView widthText) {
    this.rootView = rootView;
    this.heightSeekbar = heightSeekbar;
    this.heightText = heightText;
    this.widthSeekbar = widthSeekbar;
    this.widthText = widthText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSizePickerBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated without parent layout params and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSizePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, and the explicit addView does the attaching; that
    // call needs parent to be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_size_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSizePickerBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so that a missing view can be reported by name.
    int id;
    // Lookups run in the order height_seekbar, height_text, width_seekbar, width_text. If both
    // height_text and width_text are missing, only height_text is reported.
    missingId: {
      id = R.id.height_seekbar;
      SeekBar heightSeekbar = ViewBindings.findChildViewById(rootView, id);
      if (heightSeekbar == null) {
        break missingId;
      }

      id = R.id.height_text;
      TextView heightText = ViewBindings.findChildViewById(rootView, id);
      if (heightText == null) {
        break missingId;
      }

      id = R.id.width_seekbar;
      SeekBar widthSeekbar = ViewBindings.findChildViewById(rootView, id);
      if (widthSeekbar == null) {
        break missingId;
      }

      id = R.id.width_text;
      TextView widthText = ViewBindings.findChildViewById(rootView, id);
      if (widthText == null) {
        break missingId;
      }

      // The root is cast to LinearLayout; a root of another type throws a ClassCastException here,
      // after all four lookups have passed.
      return new DialogSizePickerBinding((LinearLayout) rootView, heightSeekbar, heightText,
          widthSeekbar, widthText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
