/*
 * Inflates R.layout.dialog_mask_server and binds nine views: four text views named as buttons, a
 * page label, an EditText search field, a RecyclerView grid, and two LinearLayout containers for
 * error and loading states. inflate creates the tree and passes it to bind. bind checks all nine
 * ids in declaration order before constructing the object, so any returned binding has every field
 * non-null. A missing view ends in NullPointerException naming its resource.
 */
package com.dorrarel.wordcloudstudio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorrarel.wordcloudstudio.R;

public final class DialogMaskServerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnNext;

  @NonNull
  public final TextView btnPrev;

  @NonNull
  public final TextView btnRetry;

  @NonNull
  public final TextView btnSearch;

  /**
   * errorState and loadingState are typed LinearLayout, so their lookups fail with
   * ClassCastException if the layout uses another container class under those ids.
   */
  @NonNull
  public final LinearLayout errorState;

  @NonNull
  public final TextView labelPage;

  @NonNull
  public final LinearLayout loadingState;

  @NonNull
  public final RecyclerView maskGrid;

  @NonNull
  public final EditText maskSearch;

  private DialogMaskServerBinding(@NonNull LinearLayout rootView, @NonNull TextView btnNext,
      @NonNull TextView btnPrev, @NonNull TextView btnRetry, @NonNull TextView btnSearch,
      @NonNull LinearLayout errorState, @NonNull TextView labelPage,
      @NonNull LinearLayout loadingState, @NonNull RecyclerView maskGrid,
      @NonNull EditText maskSearch) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.btnPrev = btnPrev;
    this.btnRetry = btnRetry;
    this.btnSearch = btnSearch;
    this.errorState = errorState;
    this.labelPage = labelPage;
    this.loadingState = loadingState;
    this.maskGrid = maskGrid;
    this.maskSearch = maskSearch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMaskServerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMaskServerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but without attaching gives the root parent-derived layout params;
    // attaching follows only when requested and requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_mask_server, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMaskServerBinding bind(@NonNull View rootView) {
    int id;
    // Nine lookups share this block, and the first null breaks out, leaving id at that view's
    // identifier. If everything is present except loading_state, six checks pass, the seventh
    // breaks with id equal to R.id.loading_state, and mask_grid and mask_search are never looked
    // up.
    missingId: {
      id = R.id.btn_next;
      TextView btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.btn_prev;
      TextView btnPrev = ViewBindings.findChildViewById(rootView, id);
      if (btnPrev == null) {
        break missingId;
      }

      id = R.id.btn_retry;
      TextView btnRetry = ViewBindings.findChildViewById(rootView, id);
      if (btnRetry == null) {
        break missingId;
      }

      id = R.id.btn_search;
      TextView btnSearch = ViewBindings.findChildViewById(rootView, id);
      if (btnSearch == null) {
        break missingId;
      }

      id = R.id.error_state;
      LinearLayout errorState = ViewBindings.findChildViewById(rootView, id);
      if (errorState == null) {
        break missingId;
      }

      id = R.id.label_page;
      TextView labelPage = ViewBindings.findChildViewById(rootView, id);
      if (labelPage == null) {
        break missingId;
      }

      id = R.id.loading_state;
      LinearLayout loadingState = ViewBindings.findChildViewById(rootView, id);
      if (loadingState == null) {
        break missingId;
      }

      id = R.id.mask_grid;
      RecyclerView maskGrid = ViewBindings.findChildViewById(rootView, id);
      if (maskGrid == null) {
        break missingId;
      }

      id = R.id.mask_search;
      EditText maskSearch = ViewBindings.findChildViewById(rootView, id);
      if (maskSearch == null) {
        break missingId;
      }

      // Reached only when all nine lookups returned views; the root is cast to LinearLayout here.
      return new DialogMaskServerBinding((LinearLayout) rootView, btnNext, btnPrev, btnRetry,
          btnSearch, errorState, labelPage, loadingState, maskGrid, maskSearch);
    }
    // getResourceName expands the id into a readable name for the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
