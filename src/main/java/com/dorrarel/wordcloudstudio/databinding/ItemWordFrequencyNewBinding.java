/*
 * Binds the item_word_frequency_new layout, a LinearLayout holding an ImageButton and two
 * TextViews, to typed final fields. Both inflate overloads end in bind, which checks delete_word,
 * frequency_text and word_text in that order. It throws a NullPointerException naming the first
 * one that is absent, and otherwise builds the binding through the private constructor.
 */
package com.dorrarel.wordcloudstudio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorrarel.wordcloudstudio.R;

public final class ItemWordFrequencyNewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton deleteWord;

  /**
   * frequency_text and word_text are also ids in word_frequency_item. Lookups are scoped to the
   * passed root, so a row of one layout never resolves to views of the other.
   */
  @NonNull
  public final TextView frequencyText;

  @NonNull
  public final TextView wordText;

  private ItemWordFrequencyNewBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton deleteWord, @NonNull TextView frequencyText,
      @NonNull TextView wordText) {
    this.rootView = rootView;
    this.deleteWord = deleteWord;
    this.frequencyText = frequencyText;
    this.wordText = wordText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWordFrequencyNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWordFrequencyNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, so bind sees the row rather than the parent. The parent, if given,
    // only supplies layout params, and the row is added to it below only on request.
    View root = inflater.inflate(R.layout.item_word_frequency_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWordFrequencyNewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.delete_word;
      ImageButton deleteWord = ViewBindings.findChildViewById(rootView, id);
      if (deleteWord == null) {
        break missingId;
      }

      id = R.id.frequency_text;
      TextView frequencyText = ViewBindings.findChildViewById(rootView, id);
      if (frequencyText == null) {
        break missingId;
      }

      id = R.id.word_text;
      TextView wordText = ViewBindings.findChildViewById(rootView, id);
      if (wordText == null) {
        break missingId;
      }

      // Cast to LinearLayout; any other root type fails here instead of with the missing-view
      // message.
      return new ItemWordFrequencyNewBinding((LinearLayout) rootView, deleteWord, frequencyText,
          wordText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
