/*
 * Checks that widget rows round-trip through the Room DAO of the shared WidgetStore singleton.
 * Each test installs a WidgetStore.DatabaseHolder on that singleton and takes the DAO from it.
 * Every query goes through onWorker, which runs it on the single worker thread and blocks for the
 * answer. Because the holder lives on the singleton, tearDown clears it and stops the worker so no
 * test inherits another's database. Besides create, load, update and delete, the tests cover a
 * null DAO while no holder is set and a rejected insert that reuses an existing id.
 */
package zoo.widget.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J10: widget records in the Room database, set up the way ZooWgtApplication sets up the store. */
@RunWith(RobolectricTestRunner.class)
public class WidgetStoreTest {
    // Room refuses queries on the main thread; the app runs them on its worker thread.
    private final ExecutorService worker = Executors.newSingleThreadExecutor();

    @After
    public void tearDown() {
        // shutdownNow interrupts anything still queued, and nulling holder makes the next
        // getInstance() start without a database.
        worker.shutdownNow();
        WidgetStore.getInstance().holder = null;
    }

    private <T> T onWorker(Callable<T> call) throws Exception {
        // get() blocks the test thread until the call finishes, and an exception thrown inside the
        // call is rethrown wrapped in ExecutionException.
        return worker.submit(call).get();
    }

    private static ZooWgtData record(String uuid, long layoutId, String json) {
        // id is left unset so the insert assigns one, which the test reads from insert's return
        // value; andWidgetId is fixed at 12 so the update to 44 is visible.
        ZooWgtData data = new ZooWgtData();
        data.zooWidgetUuid = uuid;
        data.layoutId = layoutId;
        data.zooWidgetId = 7L;
        data.andWidgetId = 12;
        data.zooWidgetData = json;
        return data;
    }

    @Test
    public void createLoadUpdateDelete() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        WidgetStore store = WidgetStore.getInstance();
        store.holder = new WidgetStore.DatabaseHolder(context);
        ZooWgtDao dao = store.getDao();

        // The returned id is kept to compare against the id of the row loaded back by uuid.
        long id = onWorker(() -> dao.insert(record("uuid-1", 100L, "{\"a\":1}")));
        onWorker(() -> dao.insert(record("uuid-2", 113L, "{\"b\":2}")));
        List<ZooWgtData> all = onWorker(dao::getAll);
        assertEquals(2, all.size());

        ZooWgtData saved = onWorker(() -> dao.findByUuid("uuid-1"));
        assertEquals(id, (long) saved.id);
        assertEquals(Long.valueOf(100L), saved.layoutId);
        assertEquals(Integer.valueOf(12), saved.andWidgetId);
        // The loaded object keeps its id, so update targets that row; both the JSON text and
        // andWidgetId change so the reload checks two columns.
        saved.zooWidgetData = "{\"a\":3}";
        saved.andWidgetId = 44;
        onWorker(() -> { dao.update(saved); return null; });
        ZooWgtData updated = onWorker(() -> dao.findByUuid("uuid-1"));
        assertEquals("{\"a\":3}", updated.zooWidgetData);
        assertEquals(Integer.valueOf(44), updated.andWidgetId);

        // Deleting uuid-1 leaves only uuid-2, which is the single row the reopen below must still
        // find.
        onWorker(() -> { dao.delete(updated); return null; });
        assertNull(onWorker(() -> dao.findByUuid("uuid-1")));
        assertEquals(1, onWorker(dao::getAll).size());

        // A later start opens the same file: the checked-in schema validates and the rows stay.
        store.holder = new WidgetStore.DatabaseHolder(context);
        // getDao is called again here because the earlier dao belongs to the first holder.
        List<ZooWgtData> reopened = onWorker(store.getDao()::getAll);
        assertEquals(1, reopened.size());
        assertEquals("uuid-2", reopened.get(0).zooWidgetUuid);
    }

    @Test
    public void noDaoBeforeTheApplicationSetsTheHolder() {
        WidgetStore.getInstance().holder = null;
        // getDao answers null rather than throwing when holder is null.
        assertNull(WidgetStore.getInstance().getDao());
    }

    @Test
    public void insertWithAnExistingIdFailsAndKeepsTheRow() throws Exception {
        WidgetStore store = WidgetStore.getInstance();
        store.holder = new WidgetStore.DatabaseHolder(RuntimeEnvironment.getApplication());
        ZooWgtDao dao = store.getDao();
        long id = onWorker(() -> dao.insert(record("first", 100L, "{}")));
        ZooWgtData clash = record("second", 101L, "{}");
        // Copying the first row's id makes the second insert collide on the primary key.
        clash.id = (int) id;
        boolean failed = onWorker(() -> {
            try {
                dao.insert(clash);
                return false;
            } catch (RuntimeException expected) {
                return true;
            }
        });
        assertTrue(failed);
        // The failed insert leaves the first row in place and writes nothing for the second uuid.
        assertNotNull(onWorker(() -> dao.findByUuid("first")));
        assertNull(onWorker(() -> dao.findByUuid("second")));
    }
}
