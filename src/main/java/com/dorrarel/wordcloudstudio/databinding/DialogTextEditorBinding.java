/*
 * Binds the dialog_text_editor layout to nineteen child views under a LinearLayout root, the most
 * fields of any binding here. inflate creates the tree from R.layout.dialog_text_editor and passes
 * the root to bind. bind looks up each child by ID in a fixed order and stops at the first one
 * missing, throwing a NullPointerException that names it. The children include two LinearLayout
 * containers (textInputTab and wordListTab), two TextViews (tabTextInput and tabWordList), a
 * FrameLayout, several EditTexts, a CheckBox and a RecyclerView. This class sets no listeners,
 * adapters or visibility; it only holds final, non-null view references.
 */
package com.dorrarel.wordcloudstudio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorrarel.wordcloudstudio.R;

public final class DialogTextEditorBinding implements ViewBinding {
  /**
   * Kept private; getRoot exposes it with the LinearLayout type, so callers need no cast.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * addWord is the only ImageButton; the other action-named fields (analyzeText, applyChanges,
   * cancelEdit, clearAll, clearText, exportCsv, importCsv, pasteText) are plain TextViews.
   */
  @NonNull
  public final ImageButton addWord;

  @NonNull
  public final TextView analyzeText;

  @NonNull
  public final TextView applyChanges;

  @NonNull
  public final TextView cancelEdit;

  @NonNull
  public final TextView clearAll;

  @NonNull
  public final TextView clearText;

  /**
   * bind only checks that each ID exists below the root; it does not check whether textInputTab or
   * wordListTab sit inside contentContainer.
   */
  @NonNull
  public final FrameLayout contentContainer;

  @NonNull
  public final TextView exportCsv;

  @NonNull
  public final EditText frequencyInput;

  @NonNull
  public final TextView importCsv;

  @NonNull
  public final TextView pasteText;

  /**
   * The binding keeps no copy of the checked state; only the CheckBox holds it.
   */
  @NonNull
  public final CheckBox removeStopWords;

  @NonNull
  public final TextView tabTextInput;

  @NonNull
  public final TextView tabWordList;

  @NonNull
  public final EditText textInput;

  @NonNull
  public final LinearLayout textInputTab;

  @NonNull
  public final EditText wordInput;

  /**
   * This class sets neither an adapter nor a layout manager on the RecyclerView.
   */
  @NonNull
  public final RecyclerView wordListRecycler;

  @NonNull
  public final LinearLayout wordListTab;

  /**
   * Private, so instances come only from bind, which has already checked that every argument is
   * non-null; the arguments follow the field order.
   */
  private DialogTextEditorBinding(@NonNull LinearLayout rootView, @NonNull ImageButton addWord,
      @NonNull TextView analyzeText, @NonNull TextView applyChanges, @NonNull TextView cancelEdit,
      @NonNull TextView clearAll, @NonNull TextView clearText, @NonNull FrameLayout contentContainer,
      @NonNull TextView exportCsv, @NonNull EditText frequencyInput, @NonNull TextView importCsv,
      @NonNull TextView pasteText, @NonNull CheckBox removeStopWords, @NonNull TextView tabTextInput,
      @NonNull TextView tabWordList, @NonNull EditText textInput,
      @NonNull LinearLayout textInputTab, @NonNull EditText wordInput,
      @NonNull RecyclerView wordListRecycler, @NonNull LinearLayout wordListTab) {
    this.rootView = rootView;
    this.addWord = addWord;
    this.analyzeText = analyzeText;
    this.applyChanges = applyChanges;
    this.cancelEdit = cancelEdit;
    this.clearAll = clearAll;
    this.clearText = clearText;
    this.contentContainer = contentContainer;
    this.exportCsv = exportCsv;
    this.frequencyInput = frequencyInput;
    this.importCsv = importCsv;
    this.pasteText = pasteText;
    this.removeStopWords = removeStopWords;
    this.tabTextInput = tabTextInput;
    this.tabWordList = tabWordList;
    this.textInput = textInput;
    this.textInputTab = textInputTab;
    this.wordInput = wordInput;
    this.wordListRecycler = wordListRecycler;
    this.wordListTab = wordListTab;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTextEditorBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload with no parent: the root keeps no parent layout params and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTextEditorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attachToRoot false gives the root layout params from parent
    // without adding it. The addView below does the adding and needs a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_text_editor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTextEditorBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so that a missing view can be reported by name.
    int id;
    // The nineteen lookups run in constructor-argument order, and a break leaves id at the ID that
    // failed. For example, if analyze_text is missing, add_word has already been found, the
    // exception names analyze_text, and apply_changes onward are never searched.
    missingId: {
      id = R.id.add_word;
      ImageButton addWord = ViewBindings.findChildViewById(rootView, id);
      if (addWord == null) {
        break missingId;
      }

      id = R.id.analyze_text;
      TextView analyzeText = ViewBindings.findChildViewById(rootView, id);
      if (analyzeText == null) {
        break missingId;
      }

      id = R.id.apply_changes;
      TextView applyChanges = ViewBindings.findChildViewById(rootView, id);
      if (applyChanges == null) {
        break missingId;
      }

      id = R.id.cancel_edit;
      TextView cancelEdit = ViewBindings.findChildViewById(rootView, id);
      if (cancelEdit == null) {
        break missingId;
      }

      id = R.id.clear_all;
      TextView clearAll = ViewBindings.findChildViewById(rootView, id);
      if (clearAll == null) {
        break missingId;
      }

      id = R.id.clear_text;
      TextView clearText = ViewBindings.findChildViewById(rootView, id);
      if (clearText == null) {
        break missingId;
      }

      id = R.id.content_container;
      FrameLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.export_csv;
      TextView exportCsv = ViewBindings.findChildViewById(rootView, id);
      if (exportCsv == null) {
        break missingId;
      }

      id = R.id.frequency_input;
      EditText frequencyInput = ViewBindings.findChildViewById(rootView, id);
      if (frequencyInput == null) {
        break missingId;
      }

      id = R.id.import_csv;
      TextView importCsv = ViewBindings.findChildViewById(rootView, id);
      if (importCsv == null) {
        break missingId;
      }

      id = R.id.paste_text;
      TextView pasteText = ViewBindings.findChildViewById(rootView, id);
      if (pasteText == null) {
        break missingId;
      }

      id = R.id.remove_stop_words;
      CheckBox removeStopWords = ViewBindings.findChildViewById(rootView, id);
      if (removeStopWords == null) {
        break missingId;
      }

      id = R.id.tab_text_input;
      TextView tabTextInput = ViewBindings.findChildViewById(rootView, id);
      if (tabTextInput == null) {
        break missingId;
      }

      id = R.id.tab_word_list;
      TextView tabWordList = ViewBindings.findChildViewById(rootView, id);
      if (tabWordList == null) {
        break missingId;
      }

      id = R.id.text_input;
      EditText textInput = ViewBindings.findChildViewById(rootView, id);
      if (textInput == null) {
        break missingId;
      }

      id = R.id.text_input_tab;
      LinearLayout textInputTab = ViewBindings.findChildViewById(rootView, id);
      if (textInputTab == null) {
        break missingId;
      }

      id = R.id.word_input;
      EditText wordInput = ViewBindings.findChildViewById(rootView, id);
      if (wordInput == null) {
        break missingId;
      }

      id = R.id.word_list_recycler;
      RecyclerView wordListRecycler = ViewBindings.findChildViewById(rootView, id);
      if (wordListRecycler == null) {
        break missingId;
      }

      id = R.id.word_list_tab;
      LinearLayout wordListTab = ViewBindings.findChildViewById(rootView, id);
      if (wordListTab == null) {
        break missingId;
      }

      // Every local here was checked for null above, which is what makes the constructor's
      // @NonNull parameters hold. The cast needs the root to be a LinearLayout.
      return new DialogTextEditorBinding((LinearLayout) rootView, addWord, analyzeText, applyChanges,
          cancelEdit, clearAll, clearText, contentContainer, exportCsv, frequencyInput, importCsv,
          pasteText, removeStopWords, tabTextInput, tabWordList, textInput, textInputTab,
          wordInput, wordListRecycler, wordListTab);
    }
    // The name comes from the view's Resources, so the message shows the full resource name, not
    // the integer ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
