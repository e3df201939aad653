/*
 * Holds typed references to the views of the fragment_home layout, so callers reach each button,
 * bar, container and the WebView through fields instead of repeated lookups. Either inflate
 * overload creates the view tree and passes it to bind. bind finds every required child by id and
 * stops at the first one that is absent; if all are present it builds the instance through the
 * private constructor. The fields are final and set once, so a binding always reflects the single
 * tree it was built from, and a new tree needs a new binding. A missing id surfaces as a
 * NullPointerException naming that id, not as a null field.
 */
package com.dorrarel.wordcloudstudio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorrarel.wordcloudstudio.R;

/**
 * Implements ViewBinding, so generic code can take any of these bindings and reach the inflated
 * tree through getRoot.
 */
public final class FragmentHomeBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot; its type is ConstraintLayout because bind casts
   * the passed root to that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout actionBar;

  /**
   * Typed as a plain View, unlike the other buttons, so only View methods are available on it
   * without a cast.
   */
  @NonNull
  public final View btnBgColor;

  @NonNull
  public final ImageButton btnBgImage;

  @NonNull
  public final TextView btnColorPalette;

  @NonNull
  public final ImageButton btnCustomMask;

  @NonNull
  public final ImageButton btnData;

  @NonNull
  public final ImageButton btnDrawing;

  @NonNull
  public final TextView btnFont;

  @NonNull
  public final ImageButton btnGallery;

  @NonNull
  public final ImageButton btnHelp;

  @NonNull
  public final ImageButton btnServerMask;

  @NonNull
  public final TextView btnShape;

  @NonNull
  public final ImageButton btnShare;

  @NonNull
  public final ImageButton btnTransform;

  @NonNull
  public final ImageButton btnVideo;

  @NonNull
  public final ImageButton btnVip;

  @NonNull
  public final ImageButton btnZoomIn;

  @NonNull
  public final ImageButton btnZoomOut;

  @NonNull
  public final ImageButton btnZoomReset;

  @NonNull
  public final HorizontalScrollView configBar;

  @NonNull
  public final TextView labelVideo;

  @NonNull
  public final FrameLayout previewContainer;

  @NonNull
  public final FrameLayout sizeSelectorContainer;

  @NonNull
  public final WebView wordCloudWeb;

  /**
   * Private, so instances come only from bind, which supplies each view after checking that it is
   * non-null; the arguments are stored unchanged.
   */
  private FragmentHomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout actionBar, @NonNull View btnBgColor, @NonNull ImageButton btnBgImage,
      @NonNull TextView btnColorPalette, @NonNull ImageButton btnCustomMask,
      @NonNull ImageButton btnData, @NonNull ImageButton btnDrawing, @NonNull TextView btnFont,
      @NonNull ImageButton btnGallery, @NonNull ImageButton btnHelp,
      @NonNull ImageButton btnServerMask, @NonNull TextView btnShape, @NonNull ImageButton btnShare,
      @NonNull ImageButton btnTransform, @NonNull ImageButton btnVideo, @NonNull ImageButton btnVip,
      @NonNull ImageButton btnZoomIn, @NonNull ImageButton btnZoomOut,
      @NonNull ImageButton btnZoomReset, @NonNull HorizontalScrollView configBar,
      @NonNull TextView labelVideo, @NonNull FrameLayout previewContainer,
      @NonNull FrameLayout sizeSelectorContainer, @NonNull WebView wordCloudWeb) {
    this.rootView = rootView;
    this.actionBar = actionBar;
    this.btnBgColor = btnBgColor;
    this.btnBgImage = btnBgImage;
    this.btnColorPalette = btnColorPalette;
    this.btnCustomMask = btnCustomMask;
    this.btnData = btnData;
    this.btnDrawing = btnDrawing;
    this.btnFont = btnFont;
    this.btnGallery = btnGallery;
    this.btnHelp = btnHelp;
    this.btnServerMask = btnServerMask;
    this.btnShape = btnShape;
    this.btnShare = btnShare;
    this.btnTransform = btnTransform;
    this.btnVideo = btnVideo;
    this.btnVip = btnVip;
    this.btnZoomIn = btnZoomIn;
    this.btnZoomOut = btnZoomOut;
    this.btnZoomReset = btnZoomReset;
    this.configBar = configBar;
    this.labelVideo = labelVideo;
    this.previewContainer = previewContainer;
    this.sizeSelectorContainer = sizeSelectorContainer;
    this.wordCloudWeb = wordCloudWeb;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false, so the returned root is detached and
    // the caller decides where to add it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, and the parent is passed only so it can produce
    // layout params that fit that container. Attaching is done by hand afterwards, because an
    // attaching inflate would return the parent instead of the layout's own root, and bind would
    // then search the wrong view.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a missing child id still throws even when the root has
    // already been added to the parent.
    return bind(root);
  }

  /**
   * Accepts a root inflated elsewhere as well as one from inflate. The root must be a
   * ConstraintLayout, since the final constructor call casts it.
   */
  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // id is reassigned before every lookup, so after a break it holds exactly the id that returned
    // null, and later lookups are not attempted.
    missingId: {
      // Lookups run in this fixed order, which decides which id is reported. For example, if both
      // btn_font and btn_shape are absent, btn_font is checked first and becomes the one named in
      // the exception.
      id = R.id.action_bar;
      LinearLayout actionBar = ViewBindings.findChildViewById(rootView, id);
      if (actionBar == null) {
        break missingId;
      }

      id = R.id.btn_bg_color;
      View btnBgColor = ViewBindings.findChildViewById(rootView, id);
      if (btnBgColor == null) {
        break missingId;
      }

      id = R.id.btn_bg_image;
      ImageButton btnBgImage = ViewBindings.findChildViewById(rootView, id);
      if (btnBgImage == null) {
        break missingId;
      }

      id = R.id.btn_color_palette;
      TextView btnColorPalette = ViewBindings.findChildViewById(rootView, id);
      if (btnColorPalette == null) {
        break missingId;
      }

      id = R.id.btn_custom_mask;
      ImageButton btnCustomMask = ViewBindings.findChildViewById(rootView, id);
      if (btnCustomMask == null) {
        break missingId;
      }

      id = R.id.btn_data;
      ImageButton btnData = ViewBindings.findChildViewById(rootView, id);
      if (btnData == null) {
        break missingId;
      }

      id = R.id.btn_drawing;
      ImageButton btnDrawing = ViewBindings.findChildViewById(rootView, id);
      if (btnDrawing == null) {
        break missingId;
      }

      id = R.id.btn_font;
      TextView btnFont = ViewBindings.findChildViewById(rootView, id);
      if (btnFont == null) {
        break missingId;
      }

      id = R.id.btn_gallery;
      ImageButton btnGallery = ViewBindings.findChildViewById(rootView, id);
      if (btnGallery == null) {
        break missingId;
      }

      id = R.id.btn_help;
      ImageButton btnHelp = ViewBindings.findChildViewById(rootView, id);
      if (btnHelp == null) {
        break missingId;
      }

      id = R.id.btn_server_mask;
      ImageButton btnServerMask = ViewBindings.findChildViewById(rootView, id);
      if (btnServerMask == null) {
        break missingId;
      }

      id = R.id.btn_shape;
      TextView btnShape = ViewBindings.findChildViewById(rootView, id);
      if (btnShape == null) {
        break missingId;
      }

      id = R.id.btn_share;
      ImageButton btnShare = ViewBindings.findChildViewById(rootView, id);
      if (btnShare == null) {
        break missingId;
      }

      id = R.id.btn_transform;
      ImageButton btnTransform = ViewBindings.findChildViewById(rootView, id);
      if (btnTransform == null) {
        break missingId;
      }

      id = R.id.btn_video;
      ImageButton btnVideo = ViewBindings.findChildViewById(rootView, id);
      if (btnVideo == null) {
        break missingId;
      }

      id = R.id.btn_vip;
      ImageButton btnVip = ViewBindings.findChildViewById(rootView, id);
      if (btnVip == null) {
        break missingId;
      }

      id = R.id.btn_zoom_in;
      ImageButton btnZoomIn = ViewBindings.findChildViewById(rootView, id);
      if (btnZoomIn == null) {
        break missingId;
      }

      id = R.id.btn_zoom_out;
      ImageButton btnZoomOut = ViewBindings.findChildViewById(rootView, id);
      if (btnZoomOut == null) {
        break missingId;
      }

      id = R.id.btn_zoom_reset;
      ImageButton btnZoomReset = ViewBindings.findChildViewById(rootView, id);
      if (btnZoomReset == null) {
        break missingId;
      }

      id = R.id.config_bar;
      HorizontalScrollView configBar = ViewBindings.findChildViewById(rootView, id);
      if (configBar == null) {
        break missingId;
      }

      id = R.id.label_video;
      TextView labelVideo = ViewBindings.findChildViewById(rootView, id);
      if (labelVideo == null) {
        break missingId;
      }

      id = R.id.preview_container;
      FrameLayout previewContainer = ViewBindings.findChildViewById(rootView, id);
      if (previewContainer == null) {
        break missingId;
      }

      id = R.id.size_selector_container;
      FrameLayout sizeSelectorContainer = ViewBindings.findChildViewById(rootView, id);
      if (sizeSelectorContainer == null) {
        break missingId;
      }

      id = R.id.word_cloud_web;
      // Last of the 24 lookups; reaching the return below means every child was found.
      WebView wordCloudWeb = ViewBindings.findChildViewById(rootView, id);
      if (wordCloudWeb == null) {
        break missingId;
      }

      // The cast is the only check on the root's type, so a root of another type fails here with a
      // ClassCastException rather than with the missing-view message.
      return new FragmentHomeBinding((ConstraintLayout) rootView, actionBar, btnBgColor,
          btnBgImage, btnColorPalette, btnCustomMask, btnData, btnDrawing, btnFont, btnGallery,
          btnHelp, btnServerMask, btnShape, btnShare, btnTransform, btnVideo, btnVip, btnZoomIn,
          btnZoomOut, btnZoomReset, configBar, labelVideo, previewContainer, sizeSelectorContainer,
          wordCloudWeb);
    }
    // Reached only through a break. getResourceName turns the numeric id into its full resource
    // name for the message, and it throws its own exception if the id is unknown to these
    // resources.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here makes a layout that lacks a view fail at bind time with the id named, not
    // later at the first use of that view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
