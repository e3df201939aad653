/*
 * Maps the word_frequency_item layout, a ConstraintLayout with an ImageButton and two TextViews,
 * onto final typed fields. It follows the same inflate-then-bind path as the other row bindings.
 * Its children match those of ItemWordFrequencyNewBinding in type, but its root is a
 * ConstraintLayout and its button sits under delete_button.
 */
package com.dorrarel.wordcloudstudio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorrarel.wordcloudstudio.R;

public final class WordFrequencyItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton deleteButton;

  @NonNull
  public final TextView frequencyText;

  @NonNull
  public final TextView wordText;

  private WordFrequencyItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton deleteButton, @NonNull TextView frequencyText,
      @NonNull TextView wordText) {
    this.rootView = rootView;
    this.deleteButton = deleteButton;
    this.frequencyText = frequencyText;
    this.wordText = wordText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WordFrequencyItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WordFrequencyItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the inflater fit the root's layout params to that
    // container while still returning the row itself, which bind needs.
    View root = inflater.inflate(R.layout.word_frequency_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WordFrequencyItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.delete_button;
      // Same delete_button id as in item_word_frequency, but typed ImageButton here, so the view
      // under that id must be an ImageButton in this layout.
      ImageButton deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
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

      return new WordFrequencyItemBinding((ConstraintLayout) rootView, deleteButton, frequencyText,
          wordText);
    }
    // id still holds the lookup that failed, for example word_text when the first two were found,
    // and that name goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
