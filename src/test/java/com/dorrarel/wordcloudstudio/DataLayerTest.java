/*
 * Checks the Room word table and SharedViewModel against a real database under Robolectric. Each
 * test waits for the app's first-launch seeding, reads rows on a worker thread through offMain,
 * and polls the view model's LiveData with waitFor. tearDown clears the process-wide singletons so
 * the next test gets a fresh database.
 */
package com.dorrarel.wordcloudstudio;

import static com.dorrarel.wordcloudstudio.TestSupport.offMain;
import static com.dorrarel.wordcloudstudio.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import org.robolectric.RuntimeEnvironment;

import com.dorrarel.wordcloudstudio.data.SharedViewModel;
import com.dorrarel.wordcloudstudio.data.local.AppDatabase;
import com.dorrarel.wordcloudstudio.data.local.DataRowDao;
import com.dorrarel.wordcloudstudio.data.model.DataRowEntity;
import com.dorrarel.wordcloudstudio.data.model.WordFrequencyItem;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {

    @After
    public void tearDown() throws Exception {
        // Without this the next test would reuse this test's database instance.
        TestSupport.resetSingletons();
    }

    @Test
    public void firstLaunchSeedsTheWordTableOnceAndTheViewModelListsIt() throws Exception {
        WordCloudApp app = (WordCloudApp) RuntimeEnvironment.getApplication();
        DataRowDao dao = AppDatabase.getInstance(app).dataRowDao();
        // Seeding runs off the main thread, so the test waits for its last row before reading.
        awaitSeeded(dao);
        List<DataRowEntity> rows = offMain(dao::getAllSync);
        // The first and last rows pin both ends of the order that getAllSync returns, which the
        // view model must reproduce.
        DataRowEntity last = rows.get(rows.size() - 1);
        assertEquals("WordCloudStudio", last.getInfo());
        assertEquals(100, last.getNumber());
        assertEquals("❤️", rows.get(0).getInfo());

        // A second onCreate must not seed again; the 300 ms sleep gives any seeding time to run
        // before the count is compared.
        app.onCreate(); // a second launch on the same table
        Thread.sleep(300);
        assertEquals(rows.size(), (int) offMain(dao::getCount));

        SharedViewModel vm = new SharedViewModel(app);
        // The view model loads asynchronously, so the size is polled; then each key and value is
        // compared with the rows, index by index.
        waitFor("stored words", () -> vm.getWordFrequencyList().getValue().size() == rows.size());
        List<WordFrequencyItem> listed = vm.getWordFrequencyList().getValue();
        for (int i = 0; i < rows.size(); i++) {
            assertEquals(rows.get(i).getInfo(), listed.get(i).getKey());
            assertEquals(rows.get(i).getNumber(), listed.get(i).getValue());
        }
    }

    @Test
    public void updateWordFrequencyListReplacesTheStoredList() throws Exception {
        WordCloudApp app = (WordCloudApp) RuntimeEnvironment.getApplication();
        DataRowDao dao = AppDatabase.getInstance(app).dataRowDao();
        awaitSeeded(dao);
        SharedViewModel vm = new SharedViewModel(app);
        // The two items replace the whole seeded list, so the stored count falls to exactly 2.
        vm.updateWordFrequencyList(Arrays.asList(new WordFrequencyItem("alpha", 3), new WordFrequencyItem("beta", 9)));
        waitFor("stored list", () -> offMain(dao::getCount) == 2);

        // A new view model reads from the database, which shows the list was stored and not only
        // held in memory, with its order and values kept.
        SharedViewModel next = new SharedViewModel(app);
        waitFor("read back", () -> next.getWordFrequencyList().getValue().size() == 2);
        assertEquals("alpha", next.getWordFrequencyList().getValue().get(0).getKey());
        assertEquals(9, next.getWordFrequencyList().getValue().get(1).getValue());
    }

    /** WordCloudStudio is the last seeded row. */
    static void awaitSeeded(DataRowDao dao) {
        waitFor("seeding", () -> offMain(dao::getAllSync).stream()
                .anyMatch(r -> r.getInfo().equals("WordCloudStudio")));
    }
}
