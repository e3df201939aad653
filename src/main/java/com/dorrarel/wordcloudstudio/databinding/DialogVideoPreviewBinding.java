/*
 * Binds the dialog_video_preview layout to six children under a LinearLayout root: TextViews
 * btnCancel, btnClose, btnExport and labelFrames, plus a ProgressBar and an ImageView. inflate
 * creates the tree and passes the root to bind. bind finds the six children by ID in a fixed order
 * and either returns a binding with every field non-null or throws a NullPointerException naming
 * the first missing ID. This class sets no listeners, progress values or images.
 */
package com.dorrarel.wordcloudstudio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorrarel.wordcloudstudio.R;

public final class DialogVideoPreviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnCancel;

  /**
   * Here btnClose is a TextView, while DialogPaywallBinding's btnClose is an ImageButton; both are
   * found with R.id.btn_close, so the same ID name is reused across the two layouts.
   */
  @NonNull
  public final TextView btnClose;

  @NonNull
  public final TextView btnExport;

  @NonNull
  public final TextView labelFrames;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * videoPreview is an ImageView, and this class assigns no drawable or bitmap to it.
   */
  @NonNull
  public final ImageView videoPreview;

  private DialogVideoPreviewBinding(@NonNull LinearLayout rootView, @NonNull TextView btnCancel,
      @NonNull TextView btnClose, @NonNull TextView btnExport, @NonNull TextView labelFrames,
      @NonNull ProgressBar progressBar, @NonNull ImageView videoPreview) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnClose = btnClose;
    this.btnExport = btnExport;
    this.labelFrames = labelFrames;
    this.progressBar = progressBar;
    this.videoPreview = videoPreview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogVideoPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated without parent layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogVideoPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so addView below is the only place the view joins parent; it
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_video_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogVideoPreviewBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so that a missing view can be reported by name.
    int id;
    // Checks run in the order btn_cancel, btn_close, btn_export, label_frames, progress_bar,
    // video_preview. For example, if progress_bar is missing, the four earlier views are found,
    // the checks stop there, and video_preview is never searched.
    missingId: {
      id = R.id.btn_cancel;
      TextView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_close;
      TextView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btn_export;
      TextView btnExport = ViewBindings.findChildViewById(rootView, id);
      if (btnExport == null) {
        break missingId;
      }

      id = R.id.label_frames;
      TextView labelFrames = ViewBindings.findChildViewById(rootView, id);
      if (labelFrames == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.video_preview;
      ImageView videoPreview = ViewBindings.findChildViewById(rootView, id);
      if (videoPreview == null) {
        break missingId;
      }

      // Reached only when all six views were found; the cast needs the root view to be a
      // LinearLayout.
      return new DialogVideoPreviewBinding((LinearLayout) rootView, btnCancel, btnClose, btnExport,
          labelFrames, progressBar, videoPreview);
    }
    // Converts the failing ID held in id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
