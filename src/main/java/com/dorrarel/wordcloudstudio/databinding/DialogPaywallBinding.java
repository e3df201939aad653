/*
 * Binds the dialog_paywall layout to typed view fields. inflate builds the tree from
 * R.layout.dialog_paywall, attaches it to a parent if asked, and passes the root to bind. bind
 * finds seven child views by ID and stores them as final fields. bind either returns an instance
 * with every field non-null or throws a NullPointerException naming the first ID it could not
 * find. The root must be a LinearLayout, because bind casts it and getRoot returns it with that
 * type.
 */
package com.dorrarel.wordcloudstudio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.dorrarel.wordcloudstudio.R;

public final class DialogPaywallBinding implements ViewBinding {
  /**
   * Set only from the view given to bind; it is private and reachable through getRoot, which
   * returns it already typed as LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btnClose;

  /**
   * btnRestore is typed as a TextView, not a Button, so code using it works against the TextView
   * API.
   */
  @NonNull
  public final TextView btnRestore;

  @NonNull
  public final TextView labelTitle;

  @NonNull
  public final LottieAnimationView paywallAnimation;

  @NonNull
  public final LinearLayout paywallLoading;

  @NonNull
  public final TextView paywallLoadingHint;

  /**
   * Found by R.id.paywall_webview like the other views; this class applies no WebView settings and
   * loads no content.
   */
  @NonNull
  public final WebView paywallWebview;

  private DialogPaywallBinding(@NonNull LinearLayout rootView, @NonNull ImageButton btnClose,
      @NonNull TextView btnRestore, @NonNull TextView labelTitle,
      @NonNull LottieAnimationView paywallAnimation, @NonNull LinearLayout paywallLoading,
      @NonNull TextView paywallLoadingHint, @NonNull WebView paywallWebview) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnRestore = btnRestore;
    this.labelTitle = labelTitle;
    this.paywallAnimation = paywallAnimation;
    this.paywallLoading = paywallLoading;
    this.paywallLoadingHint = paywallLoadingHint;
    this.paywallWebview = paywallWebview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPaywallBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, so the root is inflated without parent-derived
    // layout params and stays detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPaywallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false, so the inflater can build layout params from
    // it without adding the view; attachToParent true needs a non-null parent, since addView below
    // is called on it directly.
    View root = inflater.inflate(R.layout.dialog_paywall, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPaywallBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so that a missing view can be reported by name.
    int id;
    // The labeled block lets any failed lookup jump past the constructor to the throw below, with
    // id still holding the failing ID. For example, if btn_close is found but btn_restore is not,
    // the message names btn_restore and the later views are never searched.
    missingId: {
      id = R.id.btn_close;
      ImageButton btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btn_restore;
      TextView btnRestore = ViewBindings.findChildViewById(rootView, id);
      if (btnRestore == null) {
        break missingId;
      }

      id = R.id.label_title;
      TextView labelTitle = ViewBindings.findChildViewById(rootView, id);
      if (labelTitle == null) {
        break missingId;
      }

      id = R.id.paywall_animation;
      LottieAnimationView paywallAnimation = ViewBindings.findChildViewById(rootView, id);
      if (paywallAnimation == null) {
        break missingId;
      }

      id = R.id.paywall_loading;
      LinearLayout paywallLoading = ViewBindings.findChildViewById(rootView, id);
      if (paywallLoading == null) {
        break missingId;
      }

      id = R.id.paywall_loading_hint;
      TextView paywallLoadingHint = ViewBindings.findChildViewById(rootView, id);
      if (paywallLoadingHint == null) {
        break missingId;
      }

      id = R.id.paywall_webview;
      WebView paywallWebview = ViewBindings.findChildViewById(rootView, id);
      if (paywallWebview == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeed. The cast needs the root itself to be a
      // LinearLayout; any other root type fails here with a ClassCastException, not the
      // missing-view error.
      return new DialogPaywallBinding((LinearLayout) rootView, btnClose, btnRestore, labelTitle,
          paywallAnimation, paywallLoading, paywallLoadingHint, paywallWebview);
    }
    // getResourceName turns the numeric ID into its package:type/entry name, so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
