/*
 * Inflates R.layout.dialog_font_picker and keeps its RecyclerView list and EditText search field
 * as final fields beside the LinearLayout root. inflate delegates to bind, which requires both
 * views. If either is missing, bind throws NullPointerException with that view's resource name.
 */
package com.dorrarel.wordcloudstudio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorrarel.wordcloudstudio.R;

public final class DialogFontPickerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView fontList;

  @NonNull
  public final EditText fontSearch;

  private DialogFontPickerBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView fontList,
      @NonNull EditText fontSearch) {
    this.rootView = rootView;
    this.fontList = fontList;
    this.fontSearch = fontSearch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFontPickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFontPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but no attach gives the root layout params derived from parent; adding
    // happens below only when asked.
    View root = inflater.inflate(R.layout.dialog_font_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFontPickerBinding bind(@NonNull View rootView) {
    int id;
    // font_list is checked before font_search, so when both are absent the message names font_list
    // only.
    missingId: {
      id = R.id.font_list;
      RecyclerView fontList = ViewBindings.findChildViewById(rootView, id);
      if (fontList == null) {
        break missingId;
      }

      id = R.id.font_search;
      EditText fontSearch = ViewBindings.findChildViewById(rootView, id);
      if (fontSearch == null) {
        break missingId;
      }

      // The root is cast to LinearLayout here, after both children are found; a different root
      // class raises ClassCastException.
      return new DialogFontPickerBinding((LinearLayout) rootView, fontList, fontSearch);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
