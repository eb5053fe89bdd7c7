/*
 * Checks small library pieces: the AppUtils text and number helpers, the numbered task kinds of
 * UiTaskRunner, the deferred holders, iteration of the linked entry maps while entries are
 * removed, and a FlatTable vtable lookup. Each test builds its inputs inline and asserts on the
 * returned values or the changed state.
 */
package test.library;

import static org.junit.Assert.*;

import android.app.job.JobService;
import android.graphics.Typeface;
import android.view.View;

import app.collections.*;
import app.component.*;
import app.dispatch.*;
import app.flatbuffer.FlatTable;
import app.inject.ProviderRef;
import app.lorvovel.util.*;
import app.work.system.JobComponentHolder;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.lorvovel.pro.R;
import crashlytics.breadcrumbs.LoggingBreadcrumbHandler;
import java.net.URI;
import java.nio.*;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class LibraryTypesTest {
    @Test
    public void textAndNumbers() throws Exception {
        HashMap<String, String> m = new HashMap<>();
        // Expected: "b%20c" is percent-decoded to "b c", a key without '=' maps to null, and the
        // repeated key x keeps its last value, 2.
        AppUtils.parseQuery(new URI("lorvovel://open?a=b%20c&flag&x=1&x=2"), m);
        // Copied into a TreeMap so the keys print in sorted order.
        assertEquals("{a=b c, flag=null, x=2}", new TreeMap<>(m).toString());
        AppUtils.parseQuery(new URI("lorvovel://open?"), m); // empty query: nothing added
        assertEquals(3, m.size());
        // A pair holding a second '=' is rejected.
        assertThrows(IllegalArgumentException.class, () -> AppUtils.parseQuery(new URI("lorvovel://o?a=b=c"), m));
        // Two decimals with an explicit sign; zero prints as +0.00.
        assertEquals("+1.50 -1.50 +0.00", AppUtils.formatSignedFloat(1.5f) + " " + AppUtils.formatSignedFloat(-1.5f) + " " + AppUtils.formatSignedFloat(0));
        // 90500 ms is 90.5 s and shows as 00:01:31. 9e7 ms is 25 hours, and the hours field does
        // not wrap at 24.
        assertEquals("00:01:31 25:00:00", AppUtils.formatDuration(90500) + " " + AppUtils.formatDuration(9e7f));
        assertEquals(3.0, AppUtils.log2(8), 1e-9);
        assertTrue(Double.isNaN(AppUtils.log2(-1)));
        // 3 gives 5, 12 gives 17 and 1 gives 2. A negative value passes through unchanged, and 1
        // << 30 is capped at Integer.MAX_VALUE.
        assertEquals(List.of(5, 17, 2, -4, Integer.MAX_VALUE), List.of(AppUtils.growCapacity(3), AppUtils.growCapacity(12),
                AppUtils.growCapacity(1), AppUtils.growCapacity(-4), AppUtils.growCapacity(1 << 30)));
        // Entries go in as b then a, so b is the first entry and is the only one kept by
        // firstEntryMap.
        LinkedHashMap<String, Integer> two = new LinkedHashMap<>(Map.of("b", 2));
        two.put("a", 1);
        assertEquals(Map.of("b", 2), AppUtils.firstEntryMap(two));
        assertThrows(NoSuchElementException.class, () -> AppUtils.firstEntryMap(new LinkedHashMap()));
    }

    @Test
    public void uiTaskRunnerLibraryCases() {
        View v = new View(RuntimeEnvironment.getApplication());
        v.setTag(R.id.aboutText, "old");
        // Task 0 with a ViewTagConfig stores a Long under the first id and clears the tag under
        // the second id.
        new UiTaskRunner(0, new ViewTagConfig(R.id.buyButton, R.id.aboutText), new View[]{v}).run();
        assertTrue(v.getTag(R.id.buyButton) instanceof Long);
        assertNull(v.getTag(R.id.aboutText));
        Typeface[] got = {null};
        // Task 1 hands the typeface to the callback.
        new UiTaskRunner(1, (TypefaceCallback) t -> got[0] = t, Typeface.MONOSPACE).run();
        assertSame(Typeface.MONOSPACE, got[0]);
        JobService jobs = Robolectric.setupService(JobInfoSchedulerService.class);
        // Task 2 finishes the job service.
        new UiTaskRunner(2, jobs, null).run();
        assertTrue(Shadows.shadowOf(jobs).getIsJobFinished());

        List<ProviderRef> told = new ArrayList<>();
        // told collects every ProviderRef the holder receives; get() is null until one arrives.
        DeferredHolder holder = new DeferredHolder(told::add);
        assertNull(holder.get());
        ProviderRef five = () -> 5;
        new UiTaskRunner(3, holder, five).run();
        assertEquals(5, holder.get());
        assertEquals(List.of(five), told);
        assertThrows(IllegalStateException.class, () -> new UiTaskRunner(3, holder, five).run()); // only once
        DeferredListHolder list = new DeferredListHolder(List.of(() -> "a"));
        // Before this call list is unresolved, so "b" waits in a queue until get() merges it with
        // "a".
        new UiTaskRunner(4, list, (ProviderRef) () -> "b").run(); // queued
        assertEquals(Set.of("a", "b"), list.get());
        new UiTaskRunner(4, list, (ProviderRef) () -> "c").run(); // resolved at once
        assertEquals(Set.of("a", "b", "c"), list.get());
    }

    @Test
    public void linkedMapsIterateThroughRemovals() {
        LinkedEntryMap map = new IndexedLinkedMap();
        map.put("a", 1);
        map.put("b", 2);
        map.put("c", 3);
        assertEquals(1, map.put("a", 9)); // existing key keeps its value
        Iterator it = map.iterator();
        assertEquals("a=1", it.next().toString());
        // The iterator has passed "a"; removing "b" makes its next step land on "c".
        map.remove("b");
        assertEquals("c=3", it.next().toString());
        assertFalse(it.hasNext());
        assertNull(map.remove("missing"));
        LinkedEntryMap plain = new LinkedEntryMap();
        plain.put("a", 1);
        plain.put("c", 3);
        // Equality compares contents, so the indexed map equals a plain map with the same entries.
        assertEquals(plain, map);
        assertEquals("[a=1, c=3]", map.toString());
        LinkedEntryIterator walker = new LinkedEntryIterator(map);
        // Registers the walker as a listener so it is told when an entry is removed.
        map.listeners.put(walker, false);
        walker.next();
        map.remove("a"); // the walker stood on it: it restarts at the new head
        assertEquals("c=3", walker.next().toString());
    }

    @Test
    public void smallLibraryPieces() {
        // The int -4 at 8 puts the vtable at 8 - (-4) = 12. The short 4 at 12 is the vtable's size
        // and the short 6 at 14 is field 0's offset.
        ByteBuffer bb = ByteBuffer.allocate(16).order(ByteOrder.LITTLE_ENDIAN).putInt(8, -4).putShort(12, (short) 4).putShort(14, (short) 6);
        FlatTable t = new FlatTable() { };
        t.init(8, bb); // table at 8, its 4-byte vtable at 12 with field 0 at offset 6
        // Vtable offset 2 is the slot for field 0, which holds 6.
        assertEquals(6, t.getVtableField(2));
        assertEquals(0, t.getVtableField(4)); // past the vtable
        assertEquals(0, app.util.HexDigits.ZERO);
        assertEquals("androidx.work.impl.background.systemjob.SystemJobService",
                new JobComponentHolder(RuntimeEnvironment.getApplication()).componentName.getClassName());
        assertEquals("WM-SystemJobInfoConvert", JobComponentHolder.TAG);
        // The handler is only registered; registering alone must not call it.
        new LoggingBreadcrumbHandler().registerHandler(b -> fail("never called"));
    }
}
