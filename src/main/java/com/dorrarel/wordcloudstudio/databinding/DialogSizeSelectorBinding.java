/*
 * Binds the dialog_size_selector layout: three EditText fields (inputH, inputW, inputTag), a
 * TextView btnAdd and a LinearLayout sizeList, all under a LinearLayout root. inflate builds the
 * tree and hands it to bind. bind finds the five children by ID in a fixed order. It either
 * returns a binding with every field non-null or throws a NullPointerException naming the first
 * missing ID.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorrarel.wordcloudstudio.R;

public final class DialogSizeSelectorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * btnAdd is a TextView, not a Button, so it exposes only the TextView API.
   */
  @NonNull
  public final TextView btnAdd;

  @NonNull
  public final EditText inputH;

  @NonNull
  public final EditText inputTag;

  @NonNull
  public final EditText inputW;

  /**
   * sizeList is held only as a container reference; nothing here adds children to it.
   */
  @NonNull
  public final LinearLayout sizeList;

  private DialogSizeSelectorBinding(@NonNull LinearLayout rootView, @NonNull TextView btnAdd,
      @NonNull EditText inputH, @NonNull EditText inputTag, @NonNull EditText inputW,
      @NonNull LinearLayout sizeList) {
    this.rootView = rootView;
    this.btnAdd = btnAdd;
    this.inputH = inputH;
    this.inputTag = inputTag;
    this.inputW = inputW;
    this.sizeList = sizeList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSizeSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): the root is not attached and gets no parent layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSizeSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate is told not to attach, so the view is added once, by addView below; that call needs
    // a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_size_selector, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSizeSelectorBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so that a missing view can be reported by name.
    int id;
    // Checks run in the order btn_add, input_h, input_tag, input_w, size_list. If both input_h and
    // size_list are absent, only input_h appears in the message, because the block exits at the
    // first null.
    missingId: {
      id = R.id.btn_add;
      TextView btnAdd = ViewBindings.findChildViewById(rootView, id);
      if (btnAdd == null) {
        break missingId;
      }

      id = R.id.input_h;
      EditText inputH = ViewBindings.findChildViewById(rootView, id);
      if (inputH == null) {
        break missingId;
      }

      id = R.id.input_tag;
      EditText inputTag = ViewBindings.findChildViewById(rootView, id);
      if (inputTag == null) {
        break missingId;
      }

      id = R.id.input_w;
      EditText inputW = ViewBindings.findChildViewById(rootView, id);
      if (inputW == null) {
        break missingId;
      }

      id = R.id.size_list;
      LinearLayout sizeList = ViewBindings.findChildViewById(rootView, id);
      if (sizeList == null) {
        break missingId;
      }

      // Reached only after all five lookups succeed; the cast needs the root view to be a
      // LinearLayout.
      return new DialogSizeSelectorBinding((LinearLayout) rootView, btnAdd, inputH, inputTag,
          inputW, sizeList);
    }
    // The resource name is used in place of the raw integer, so the failure points at a readable
    // ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
