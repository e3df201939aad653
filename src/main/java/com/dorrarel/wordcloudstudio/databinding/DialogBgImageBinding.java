/*
 * Inflates R.layout.dialog_bg_image and gathers fifteen of its views into final typed fields
 * beside a LinearLayout root: text views, a row container, two SeekBars, labels and an ImageView
 * inside a FrameLayout. Callers go through inflate, which builds the tree and delegates to bind,
 * or they call bind directly on an already inflated root. bind resolves every id before it
 * constructs the object, so a binding exists only when all fifteen views were found. Otherwise it
 * throws NullPointerException naming the first id that failed.
 */
package com.dorrarel.wordcloudstudio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorrarel.wordcloudstudio.R;

public final class DialogBgImageBinding implements ViewBinding {
  /**
   * Root of the inflated tree, reachable only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnDone;

  @NonNull
  public final TextView btnPick;

  @NonNull
  public final TextView btnRemove;

  @NonNull
  public final TextView fitContain;

  @NonNull
  public final TextView fitCover;

  @NonNull
  public final TextView fitRepeat;

  /**
   * The container registered under fit_row; bind looks it up by its own id, separately from the
   * four fit text views.
   */
  @NonNull
  public final LinearLayout fitRow;

  @NonNull
  public final TextView fitStretch;

  @NonNull
  public final TextView labelBlur;

  @NonNull
  public final TextView labelOpacity;

  @NonNull
  public final ImageView preview;

  @NonNull
  public final FrameLayout previewContainer;

  @NonNull
  public final TextView previewHint;

  @NonNull
  public final SeekBar sliderBlur;

  @NonNull
  public final SeekBar sliderOpacity;

  private DialogBgImageBinding(@NonNull LinearLayout rootView, @NonNull TextView btnDone,
      @NonNull TextView btnPick, @NonNull TextView btnRemove, @NonNull TextView fitContain,
      @NonNull TextView fitCover, @NonNull TextView fitRepeat, @NonNull LinearLayout fitRow,
      @NonNull TextView fitStretch, @NonNull TextView labelBlur, @NonNull TextView labelOpacity,
      @NonNull ImageView preview, @NonNull FrameLayout previewContainer,
      @NonNull TextView previewHint, @NonNull SeekBar sliderBlur, @NonNull SeekBar sliderOpacity) {
    this.rootView = rootView;
    this.btnDone = btnDone;
    this.btnPick = btnPick;
    this.btnRemove = btnRemove;
    this.fitContain = fitContain;
    this.fitCover = fitCover;
    this.fitRepeat = fitRepeat;
    this.fitRow = fitRow;
    this.fitStretch = fitStretch;
    this.labelBlur = labelBlur;
    this.labelOpacity = labelOpacity;
    this.preview = preview;
    this.previewContainer = previewContainer;
    this.previewHint = previewHint;
    this.sliderBlur = sliderBlur;
    this.sliderOpacity = sliderOpacity;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBgImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBgImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root layout params from parent. addView
    // runs only when attachToParent is true, and that case fails if parent is null.
    View root = inflater.inflate(R.layout.dialog_bg_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBgImageBinding bind(@NonNull View rootView) {
    // Always holds the identifier of the lookup just tried, so after a break it names the view
    // that was missing.
    int id;
    // Leaving this labeled block by break skips the constructor and falls to the error path below.
    // Lookups run in field order, so with btn_done and btn_pick present but btn_remove absent, the
    // third check breaks with id set to R.id.btn_remove, and the message names that resource.
    missingId: {
      id = R.id.btn_done;
      // findChildViewById searches below rootView and casts to the declared type, so a view with
      // the right id but a different class fails with ClassCastException instead of the missing-id
      // message.
      TextView btnDone = ViewBindings.findChildViewById(rootView, id);
      if (btnDone == null) {
        break missingId;
      }

      id = R.id.btn_pick;
      TextView btnPick = ViewBindings.findChildViewById(rootView, id);
      if (btnPick == null) {
        break missingId;
      }

      id = R.id.btn_remove;
      TextView btnRemove = ViewBindings.findChildViewById(rootView, id);
      if (btnRemove == null) {
        break missingId;
      }

      id = R.id.fit_contain;
      TextView fitContain = ViewBindings.findChildViewById(rootView, id);
      if (fitContain == null) {
        break missingId;
      }

      id = R.id.fit_cover;
      TextView fitCover = ViewBindings.findChildViewById(rootView, id);
      if (fitCover == null) {
        break missingId;
      }

      id = R.id.fit_repeat;
      TextView fitRepeat = ViewBindings.findChildViewById(rootView, id);
      if (fitRepeat == null) {
        break missingId;
      }

      id = R.id.fit_row;
      LinearLayout fitRow = ViewBindings.findChildViewById(rootView, id);
      if (fitRow == null) {
        break missingId;
      }

      id = R.id.fit_stretch;
      TextView fitStretch = ViewBindings.findChildViewById(rootView, id);
      if (fitStretch == null) {
        break missingId;
      }

      id = R.id.label_blur;
      TextView labelBlur = ViewBindings.findChildViewById(rootView, id);
      if (labelBlur == null) {
        break missingId;
      }

      id = R.id.label_opacity;
      TextView labelOpacity = ViewBindings.findChildViewById(rootView, id);
      if (labelOpacity == null) {
        break missingId;
      }

      id = R.id.preview;
      ImageView preview = ViewBindings.findChildViewById(rootView, id);
      if (preview == null) {
        break missingId;
      }

      id = R.id.preview_container;
      FrameLayout previewContainer = ViewBindings.findChildViewById(rootView, id);
      if (previewContainer == null) {
        break missingId;
      }

      id = R.id.preview_hint;
      TextView previewHint = ViewBindings.findChildViewById(rootView, id);
      if (previewHint == null) {
        break missingId;
      }

      id = R.id.slider_blur;
      SeekBar sliderBlur = ViewBindings.findChildViewById(rootView, id);
      if (sliderBlur == null) {
        break missingId;
      }

      id = R.id.slider_opacity;
      SeekBar sliderOpacity = ViewBindings.findChildViewById(rootView, id);
      if (sliderOpacity == null) {
        break missingId;
      }

      // The root is cast only after all fifteen lookups succeed; a root that is not a LinearLayout
      // throws ClassCastException here.
      return new DialogBgImageBinding((LinearLayout) rootView, btnDone, btnPick, btnRemove,
          fitContain, fitCover, fitRepeat, fitRow, fitStretch, labelBlur, labelOpacity, preview,
          previewContainer, previewHint, sliderBlur, sliderOpacity);
    }
    // getResourceName turns the numeric id into its full package:type/entry name for the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
