/*
 * Inflates R.layout.dialog_palette and exposes a single LinearLayout child, paletteContainer, next
 * to the LinearLayout root. With only one required view, bind checks it directly instead of
 * tracking the id in a variable inside a labeled block.
 */
package com.dorrarel.wordcloudstudio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorrarel.wordcloudstudio.R;

public final class DialogPaletteBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout paletteContainer;

  private DialogPaletteBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout paletteContainer) {
    this.rootView = rootView;
    this.paletteContainer = paletteContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPaletteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPaletteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but no attach gives the root layout params from parent; addView
    // follows only when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_palette, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPaletteBinding bind(@NonNull View rootView) {
    // Looked up below the root, so paletteContainer is a descendant view distinct from the root,
    // unlike ActivityMainBinding, where one view fills both fields.
    LinearLayout paletteContainer = ViewBindings.findChildViewById(rootView, R.id.palette_container);
    if (paletteContainer == null) {
      // The same id constant feeds the error message, since only one lookup can fail.
      String missingId = rootView.getResources().getResourceName(R.id.palette_container);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new DialogPaletteBinding((LinearLayout) rootView, paletteContainer);
  }
}
