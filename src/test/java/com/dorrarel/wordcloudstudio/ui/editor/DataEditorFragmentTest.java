/*
 * Opens the data editor from the home screen's data button, drives its fields and buttons, and
 * then checks SharedViewModel or the WebView page state. open() must run before find or click,
 * because both look inside the editor fragment that open stores. apply() presses apply and turns
 * the view model's list into "word=count" strings, so each test compares one plain list. The tests
 * cover analysing text with and without stop words, empty input, adding words, cancelling,
 * deleting rows, and CSV import and export.
 */
package com.dorrarel.wordcloudstudio.ui.editor;

import static com.dorrarel.wordcloudstudio.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrarel.wordcloudstudio.MainActivity;
import com.dorrarel.wordcloudstudio.R;
import com.dorrarel.wordcloudstudio.TestSupport;
import com.dorrarel.wordcloudstudio.data.SharedViewModel;
import com.dorrarel.wordcloudstudio.data.model.WordFrequencyItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DataEditorFragmentTest {
    private MainActivity activity;
    private SharedViewModel vm;
    private DataEditorFragment editor;

    @Before
    public void setUp() {
        activity = TestSupport.startHome();
        // The provider is keyed to the activity, so it returns the same SharedViewModel instance
        // that the editor writes to on apply.
        vm = new ViewModelProvider(activity).get(SharedViewModel.class);
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.resetSingletons();
    }

    private void open() {
        TestSupport.click(activity.findViewById(R.id.btn_data));
        // The editor is reached the way a user would, by clicking home's data button. opened()
        // returns the DataEditorFragment that the click put on screen.
        editor = TestSupport.opened(activity, DataEditorFragment.class);
    }

    private <T extends View> T find(int id) {
        // The search covers only the editor's own view tree, so an id is matched among the
        // editor's views and not among home's views.
        return editor.requireView().findViewById(id);
    }

    private void click(int id) {
        TestSupport.click(find(id));
    }

    /** Applies the editor's list and returns what SharedViewModel then holds, as "word=count". */
    private List<String> apply() {
        click(R.id.apply_changes);
        List<String> words = new ArrayList<>();
        // The strings keep the view model's list order, so the comparisons also check the sort
        // order.
        for (WordFrequencyItem item : vm.getWordFrequencyList().getValue()) words.add(item.getKey() + "=" + item.getValue());
        return words;
    }

    private void analyze(String text, boolean removeStopWords) {
        ((EditText) find(R.id.text_input)).setText(text);
        ((CheckBox) find(R.id.remove_stop_words)).setChecked(removeStopWords);
        // Both the text and the stop-word box are set before analyze is pressed. The result
        // reaches the view model only after apply().
        click(R.id.analyze_text);
    }

    @Test
    public void analyzeCountsTheWordsWithOrWithoutStopWordsAndApplyReachesThePage() {
        open();
        // Without stop-word removal, the sentence gives four distinct words per the toast: the,
        // river, and, stone. This means "The" and "the" are counted as one word.
        analyze("The river and the stone, the river.", false);
        assertEquals(activity.getString(R.string.toast_words_extracted, 4), ShadowToast.getTextOfLatestToast());
        // With stop words removed, only river (twice) and stone (once) are left, and apply() lists
        // them highest count first.
        analyze("The river and the stone, the river.", true);
        assertEquals(Arrays.asList("river=2", "stone=1"), apply());
        // The page state holds the list as [word, count] pairs, which shows that apply reached the
        // WebView.
        assertEquals("[[\"river\",2],[\"stone\",1]]",
                TestSupport.pageState(activity.findViewById(R.id.word_cloud_web)).getAsJsonArray("list").toString());
    }

    @Test
    public void analyzeOnEmptyTextAsksForText() {
        open();
        // Text made only of spaces counts as empty and brings up the enter-text toast.
        analyze("   ", true);
        assertEquals(activity.getString(R.string.toast_enter_text_first), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void addedWordsTakeTheirPlaceByCount() {
        // The list is seeded before open(), so the editor starts from Cloud=9 and sky=2.
        vm.updateWordFrequencyList(new ArrayList<>(Arrays.asList(new WordFrequencyItem("Cloud", 9), new WordFrequencyItem("sky", 2))));
        open();
        ((EditText) find(R.id.word_input)).setText("lake");
        ((EditText) find(R.id.frequency_input)).setText("5");
        // lake with count 5 is placed above sky, because the list is ordered by count.
        click(R.id.add_word);
        ((EditText) find(R.id.word_input)).setText("cloud");
        ((EditText) find(R.id.frequency_input)).setText("1");
        // "cloud" matches the existing "Cloud" without regard to case. The expected list shows the
        // count replaced by 1 rather than added, the original spelling kept, and the row moved to
        // the end.
        click(R.id.add_word);
        assertEquals(Arrays.asList("lake=5", "sky=2", "Cloud=1"), apply());
    }

    @Test
    public void cancelLeavesTheWordsAsTheyWere() {
        vm.updateWordFrequencyList(new ArrayList<>(Arrays.asList(new WordFrequencyItem("Cloud", 9))));
        open();
        ((EditText) find(R.id.word_input)).setText("cloud");
        ((EditText) find(R.id.frequency_input)).setText("1");
        click(R.id.add_word);
        // Cancel drops the pending edit, so the view model still has Cloud at 9.
        click(R.id.cancel_edit);
        assertEquals(9, vm.getWordFrequencyList().getValue().get(0).getValue());
    }

    private void deleteRow(String word) {
        // Rows exist as children only after layout. Each call lays out again and matches the row
        // by its word text, so a word without a laid-out row ends in an AssertionError.
        RecyclerView list = find(R.id.word_list_recycler);
        TestSupport.layOut(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.word_text)).getText().toString().equals(word)) {
                row.findViewById(R.id.delete_word).performClick();
                return;
            }
        }
        throw new AssertionError("no row " + word);
    }

    @Test
    public void deletingTwoRowsRemovesThoseTwoWords() {
        vm.updateWordFrequencyList(new ArrayList<>(Arrays.asList(new WordFrequencyItem("a", 4),
                new WordFrequencyItem("b", 3), new WordFrequencyItem("c", 2), new WordFrequencyItem("d", 1))));
        open();
        click(R.id.tab_word_list);
        deleteRow("b");
        // deleteRow searches by text again, so this second delete targets c even though removing b
        // moved it up a row.
        deleteRow("c");
        assertEquals(Arrays.asList("a=4", "d=1"), apply());
    }

    @Test
    public void importedCsvReplacesTheListAndExportWritesIt() throws Exception {
        File csv = new File(activity.getCacheDir(), "in.csv");
        // The line "bad,x" has no numeric count and is left out of the result, while the two valid
        // lines are imported.
        Files.write(csv.toPath(), "sun,3\nmoon,7\nbad,x\n".getBytes(StandardCharsets.UTF_8));
        File out = new File(activity.getCacheDir(), "out.csv");
        open();
        click(R.id.import_csv);
        // answerPicker returns the intent it answered, so the action shows that import asked to
        // open a document.
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, TestSupport.answerPicker(activity, csv).getAction());
        click(R.id.export_csv);
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, TestSupport.answerPicker(activity, out).getAction());
        // Export writes the file asynchronously, so the test waits for the file to exist.
        waitFor("export", out::exists);
        // Export writes the imported words highest count first, one "word,count" per line with a
        // trailing newline.
        assertEquals("moon,7\nsun,3\n", new String(Files.readAllBytes(out.toPath()), StandardCharsets.UTF_8));
        assertEquals(Arrays.asList("moon=7", "sun=3"), apply());
    }
}
