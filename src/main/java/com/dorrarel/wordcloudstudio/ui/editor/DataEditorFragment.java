/*
 * A bottom-sheet editor that works on a private copy of the shared view model's word-frequency
 * list. It has two panes: one turns typed or pasted text into word counts through TextAnalyzer,
 * and the other edits the list directly and moves it to and from CSV through the system document
 * picker. Analysis, manual adds, removals and imports change only the copy, which the RecyclerView
 * adapter wraps as the same list object, so each change is followed by an adapter notification.
 * Apply hands a new list of the working items to the view model and dismisses, while Cancel drops
 * every edit. CSV picker results arrive later in onActivityResult and are told apart by request
 * code.
 */
package com.dorrarel.wordcloudstudio.ui.editor;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrarel.wordcloudstudio.Adapter.WordFrequencyAdapter;
import com.dorrarel.wordcloudstudio.R;
import com.dorrarel.wordcloudstudio.data.SharedViewModel;
import com.dorrarel.wordcloudstudio.data.model.WordFrequencyItem;
import com.dorrarel.wordcloudstudio.utils.CsvHelper;
import com.dorrarel.wordcloudstudio.utils.TextAnalyzer;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Bottom-sheet dialog for editing word cloud data.
 * <p>
 * Two sub-tabs:
 *   1. Generate from Text — paste raw text, auto-analyse word frequency.
 *   2. Word List Management — manually add/remove words, import/export CSV.
 * <p>
 * Changes are written back to SharedViewModel on "Apply".
 */
public class DataEditorFragment extends BottomSheetDialogFragment {

    /**
     * These request codes let onActivityResult tell an import pick from an export destination.
     * Both picker results come back through the same callback.
     */
    private static final int CSV_IMPORT = 101;
    private static final int CSV_EXPORT = 102;

    // Default sample text
    private static final String DEFAULT_INTRO_TEXT = """
            🥳WordCloudStudio is the ultimate word cloud and word art maker — AI-powered with 10,000+ masks & 1,942 fonts. Create tag clouds, typography posters, GIFs, and video exports.\u2764\ufe0f
            
            Why choose WordCloudStudio?
            
            • Color Palette: 8 presets + unlimited custom colors for unique word cloud designs
            • Background Image: Custom backgrounds with adjustable opacity, blur & fit modes
            • Gallery: Save, browse, reuse & share your word cloud creations anytime
            • AI-customised templates: meet your needs with AI Prompt
            • Custom templates: Personalise your templates for unique results
            • Massive fonts: 1,942 fonts to beautify your word cloud style
            • Vast Template Library: 10,000+ templates, still growing with user demand
            • Video Recording: Capture the rendering process in stunning HD video
            • GIF Animation: Convert word clouds into eye-catching animated GIFs
            • Stop Words Processing: Auto-filter common stop words for precise data
            • Transparent background: Adjust background color transparency
            • Rapid Text Extraction: Extract and visualize data from text sources
            • Precise Keyword Adjustment: Fine-tune keywords and word frequencies
            • Data import/export: Manage large amounts of data seamlessly
            • Image Export & Copy: Export word clouds as images or copy to clipboard
            • Cross-Platform: Enjoy flexibility across iOS, macOS, iPad & Vision Pro
            
            Where to use WordCloudStudio?
            
            • Marketing: Eye-catching word clouds for ads, social media, and promotions
            • Education: Enhance presentations, study materials, and classroom posters
            • Business: Visualize data in reports, proposals, and presentations
            • Social Media: Unique, shareable word clouds for profiles and stories
            • Data Analysis: Present textual data in visual format for researchers
            • Creative Projects: Integrate word clouds into graphic design and artwork
            • Events: Beautiful word cloud invitations for parties and gatherings
            • Customer Feedback: Display reviews in a visually engaging way
            • Book Summaries: Summarize books and movies highlighting key themes
            • Team Building: Visually represent group ideas and discussions
            • Presentations: Enhance speeches with word clouds emphasizing key points
            • Merchandise: Create designs for T-shirts, hoodies, and more
            • Gift Customization: Personalize mugs, posters, and cards with word clouds
            
            Download now and subscribe to unlock full access!""";

    private TextView tabText;
    private TextView tabWord;
    private LinearLayout textTab;
    private LinearLayout wordTab;
    private EditText textInput;
    private CheckBox removeStopWords;
    private EditText wordInput;
    private EditText freqInput;
    private RecyclerView wordListRecycler;

    private WordFrequencyAdapter adapter;
    /**
     * This same list object is handed to the adapter. It is only ever modified in place with
     * clear, add, addAll, remove and sort, never reassigned, so the adapter keeps showing the
     * current contents.
     */
    private List<WordFrequencyItem> wordList;
    private SharedViewModel vm;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_text_editor, container, false);

        // Scoped to the activity, so this sheet reads and writes the same view model instance as
        // the screen that opened it.
        vm = new ViewModelProvider(requireActivity()).get(SharedViewModel.class);

        // Working copy
        wordList = new ArrayList<>();
        // The list and its items are copies of the view model's. Adding, removing or changing
        // entries does not reach the view model until Apply.
        List<WordFrequencyItem> initial = vm.getWordFrequencyList().getValue();
        // The LiveData value can be null if nothing has been set yet. In that case editing starts
        // from an empty list.
        if (initial != null) {
            for (WordFrequencyItem item : initial) wordList.add(new WordFrequencyItem(item.getKey(), item.getValue()));
        }

        // ── View references ──
        tabText = view.findViewById(R.id.tab_text_input);
        tabWord = view.findViewById(R.id.tab_word_list);
        textTab = view.findViewById(R.id.text_input_tab);
        wordTab = view.findViewById(R.id.word_list_tab);
        textInput = view.findViewById(R.id.text_input);
        removeStopWords = view.findViewById(R.id.remove_stop_words);
        wordInput = view.findViewById(R.id.word_input);
        freqInput = view.findViewById(R.id.frequency_input);
        wordListRecycler = view.findViewById(R.id.word_list_recycler);
        TextView analyzeBtn = view.findViewById(R.id.analyze_text);
        TextView clearAllBtn = view.findViewById(R.id.clear_all);
        TextView cancelBtn = view.findViewById(R.id.cancel_edit);
        TextView applyBtn = view.findViewById(R.id.apply_changes);

        // Default sample text
        textInput.setText(DEFAULT_INTRO_TEXT);

        // ── Tab switching ──
        tabText.setOnClickListener(v -> {
            // Tab switching only swaps pane visibility and highlight colours, blue for the active
            // tab and grey for the other. Both panes share one working list.
            textTab.setVisibility(View.VISIBLE);
            wordTab.setVisibility(View.GONE);
            tabText.setTextColor(0xFF2196F3);
            tabWord.setTextColor(0xFF6B6964);
        });

        tabWord.setOnClickListener(v -> {
            textTab.setVisibility(View.GONE);
            wordTab.setVisibility(View.VISIBLE);
            tabWord.setTextColor(0xFF2196F3);
            tabText.setTextColor(0xFF6B6964);
        });

        // ── Analyze text ──
        analyzeBtn.setOnClickListener(v -> {
            // The text is trimmed, so input that is only whitespace counts as empty and shows the
            // prompt instead of running analysis.
            String text = textInput.getText().toString().trim();
            if (TextUtils.isEmpty(text)) {
                Toast.makeText(requireContext(), R.string.toast_enter_text_first, Toast.LENGTH_SHORT).show();
                return;
            }
            boolean skipStopWords = removeStopWords.isChecked();
            List<WordFrequencyItem> result = TextAnalyzer.analyzeText(text, skipStopWords);
            // Analysis replaces the working list rather than merging into it, so manual entries
            // and earlier imports are dropped. Using clear and addAll keeps the adapter's list
            // reference valid.
            wordList.clear();
            wordList.addAll(result);
            adapter.notifyDataSetChanged();
            // The view switches to the word pane so the result is visible at once. The toast
            // reports result.size(), for example 40 when 40 words were extracted.
            wordTab.setVisibility(View.VISIBLE);
            textTab.setVisibility(View.GONE);
            tabWord.setTextColor(0xFF2196F3);
            tabText.setTextColor(0xFF6B6964);
            Toast.makeText(requireContext(),
                    getString(R.string.toast_words_extracted, result.size()),
                    Toast.LENGTH_SHORT).show();
        });

        // ── Clear / Paste ──
        view.findViewById(R.id.clear_text).setOnClickListener(v -> textInput.setText(""));
        view.findViewById(R.id.paste_text).setOnClickListener(v -> {
            ClipboardManager cm = (ClipboardManager)
                    requireContext().getSystemService(Context.CLIPBOARD_SERVICE);
            if (cm != null && cm.hasPrimaryClip()) {
                ClipData clip = cm.getPrimaryClip();
                if (clip != null && clip.getItemCount() > 0) {
                    CharSequence text = clip.getItemAt(0).getText();
                    if (!TextUtils.isEmpty(text)) {
                        // A selection index is -1 when the field has no cursor, and clamping it
                        // makes the paste insert at the start. Start can also exceed end after a
                        // backward selection, so min and max order the range. For example, a
                        // selection of 10 to 4 replaces characters 4 through 10 with the clip
                        // text.
                        int start = Math.max(textInput.getSelectionStart(), 0);
                        int end = Math.max(textInput.getSelectionEnd(), 0);
                        textInput.getText().replace(Math.min(start, end),
                                Math.max(start, end), text, 0, text.length());
                    }
                }
            }
        });

        // ── Manual word add ──
        view.findViewById(R.id.add_word).setOnClickListener(v -> {
            String word = wordInput.getText().toString().trim();
            String freqStr = freqInput.getText().toString().trim();
            // Both fields are required. If either is empty the press is ignored without a message,
            // and the fields keep their text.
            if (word.isEmpty() || freqStr.isEmpty()) return;
            try {
                int freq = Integer.parseInt(freqStr);
                // Zero or negative counts return here, and non-numeric text is caught below. In
                // both cases nothing changes and the inputs are not cleared.
                if (freq <= 0) return;
                boolean found = false;
                for (WordFrequencyItem item : wordList) {
                    // Matching ignores case, so an existing word gets a new frequency instead of a
                    // duplicate entry. For example, if "Cloud" has 3 and the user enters "cloud"
                    // with 7, "Cloud" is set to 7 and keeps its original spelling.
                    if (item.getKey().equalsIgnoreCase(word)) {
                        item.setValue(freq);
                        found = true;
                        break;
                    }
                }
                if (!found) wordList.add(new WordFrequencyItem(word, freq));
                // Sorts by descending frequency. List.sort is stable, so words with equal counts
                // keep their relative order.
                wordList.sort((a, b) -> Integer.compare(b.getValue(), a.getValue()));
                adapter.notifyDataSetChanged();
                wordInput.setText("");
                freqInput.setText("");
            } catch (NumberFormatException ignored) {}
        });

        // ── CSV import ──
        view.findViewById(R.id.import_csv).setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            // Any file type can be picked from the document picker, and its content is parsed as
            // CSV whatever its declared type.
            intent.setType("*/*");
            startActivityForResult(intent, CSV_IMPORT);
        });

        // ── CSV export ──
        view.findViewById(R.id.export_csv).setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("text/csv");
            // This is only a suggested file name, which the user can change in the picker before
            // the file is created.
            intent.putExtra(Intent.EXTRA_TITLE, "wordcloud.csv");
            startActivityForResult(intent, CSV_EXPORT);
        });

        // ── Recycler ──
        wordListRecycler.setLayoutManager(new LinearLayoutManager(requireContext()));
        // The click handlers above refer to adapter, but they only run after this assignment. The
        // removal callback checks bounds, so a position that no longer exists is ignored, and
        // notifyItemRemoved updates just that row.
        adapter = new WordFrequencyAdapter(wordList, position -> {
            if (position >= 0 && position < wordList.size()) {
                wordList.remove(position);
                adapter.notifyItemRemoved(position);
            }
        });
        wordListRecycler.setAdapter(adapter);

        // ── Actions ──
        clearAllBtn.setOnClickListener(v -> {
            // Empties both the list and the text box. The view model keeps its data unless Apply
            // is pressed afterwards.
            wordList.clear();
            adapter.notifyDataSetChanged();
            textInput.setText("");
        });
        cancelBtn.setOnClickListener(v -> dismiss());
        applyBtn.setOnClickListener(v -> applyAndClose());

        return view;
    }

    private void applyAndClose() {
        // A new list is passed, so the view model does not hold the adapter's list object. The
        // item objects inside it are shared, not copied.
        vm.updateWordFrequencyList(new ArrayList<>(wordList));
        dismiss();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker, or a result without a URI, leaves the list and files untouched.
        if (resultCode != Activity.RESULT_OK || data == null || data.getData() == null) return;
        Uri uri = data.getData();

        try {
            if (requestCode == CSV_IMPORT) {
                InputStream is = requireContext().getContentResolver().openInputStream(uri);
                if (is == null) return;
                List<String[]> rows = CsvHelper.parseCsv(is);
                // The list is cleared only after parseCsv returns. If parsing throws, the existing
                // entries stay and the import-failed toast is shown.
                wordList.clear();
                for (String[] row : rows) {
                    try {
                        // Each row is checked on its own, and rows with fewer than two columns or
                        // a non-integer second column are skipped. For example, a header row
                        // "word,count" fails parseInt and is dropped. Zero and negative counts are
                        // accepted here.
                        wordList.add(new WordFrequencyItem(row[0], Integer.parseInt(row[1])));
                    } catch (Exception ignored) {}
                }
                wordList.sort((a, b) -> Integer.compare(b.getValue(), a.getValue()));
                adapter.notifyDataSetChanged();
            } else if (requestCode == CSV_EXPORT) {
                OutputStream os = requireContext().getContentResolver().openOutputStream(uri);
                if (os == null) return;
                List<String[]> rows = new ArrayList<>();
                for (WordFrequencyItem item : wordList) {
                    // Each row is written as the word followed by its count, in the working list's
                    // current order.
                    rows.add(new String[]{item.getKey(), String.valueOf(item.getValue())});
                }
                CsvHelper.writeCsv(os, rows);
            }
        } catch (Exception e) {
            // Any exception while opening, parsing or writing leads to one message, chosen by the
            // request code. Partial results from before the failure stay as they are.
            Toast.makeText(requireContext(), requestCode == CSV_IMPORT ? R.string.label_import_failed
                    : R.string.label_export_failed, Toast.LENGTH_SHORT).show();
        }
    }
}
