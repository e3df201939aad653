/*
 * Inflates R.layout.dialog_gallery and binds two action text views, an empty-state text view and a
 * RecyclerView grid to final fields on a LinearLayout root. Both inflate overloads end in bind,
 * which resolves ids in a fixed order. If a view is missing, bind throws NullPointerException
 * naming the first one not found, so a returned binding always holds all four views.
 */
package com.dorrarel.wordcloudstudio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorrarel.wordcloudstudio.R;

public final class DialogGalleryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnClearAll;

  @NonNull
  public final TextView btnClose;

  /**
   * emptyState and galleryGrid are both present in every binding; nothing in this class switches
   * their visibility.
   */
  @NonNull
  public final TextView emptyState;

  @NonNull
  public final RecyclerView galleryGrid;

  private DialogGalleryBinding(@NonNull LinearLayout rootView, @NonNull TextView btnClearAll,
      @NonNull TextView btnClose, @NonNull TextView emptyState,
      @NonNull RecyclerView galleryGrid) {
    this.rootView = rootView;
    this.btnClearAll = btnClearAll;
    this.btnClose = btnClose;
    this.emptyState = emptyState;
    this.galleryGrid = galleryGrid;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogGalleryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogGalleryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params while inflating; the root joins parent through addView
    // when attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_gallery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogGalleryBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets each failed lookup jump straight to the error path with id already
    // set. For example, a missing empty_state breaks after btn_clear_all and btn_close were found,
    // and gallery_grid is never looked up.
    missingId: {
      id = R.id.btn_clear_all;
      TextView btnClearAll = ViewBindings.findChildViewById(rootView, id);
      if (btnClearAll == null) {
        break missingId;
      }

      id = R.id.btn_close;
      TextView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.empty_state;
      TextView emptyState = ViewBindings.findChildViewById(rootView, id);
      if (emptyState == null) {
        break missingId;
      }

      id = R.id.gallery_grid;
      RecyclerView galleryGrid = ViewBindings.findChildViewById(rootView, id);
      if (galleryGrid == null) {
        break missingId;
      }

      return new DialogGalleryBinding((LinearLayout) rootView, btnClearAll, btnClose, emptyState,
          galleryGrid);
    }
    // The message text is the resource name of the id held when the block was left.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
