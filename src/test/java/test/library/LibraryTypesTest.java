package test.library;

import static org.junit.Assert.*;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.graphics.Typeface;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import app.collections.IndexedLinkedMap;
import app.collections.LinkedEntryIterator;
import app.collections.LinkedEntryMap;
import app.component.DeferredHolder;
import app.component.DeferredListHolder;
import app.dispatch.UiTaskRunner;
import app.dispatch.ViewTagConfig;
import app.flatbuffer.FlatTable;
import app.inject.ProviderRef;
import app.util.HexDigits;
import app.work.system.JobComponentHolder;
import com.lorvovel.pro.R;
import crashlytics.breadcrumbs.LoggingBreadcrumbHandler;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class LibraryTypesTest {
    public static class Jobs extends JobService {
        @Override public boolean onStartJob(JobParameters p) { return true; }
        @Override public boolean onStopJob(JobParameters p) { return false; }
    }

    @Test
    public void uiTaskRunnerLibraryCases() {
        View v = new View(RuntimeEnvironment.getApplication());
        v.setTag(R.id.aboutText, "old");
        new UiTaskRunner(0, new ViewTagConfig(R.id.buyButton, R.id.aboutText), new View[]{v}).run();
        assertTrue(v.getTag(R.id.buyButton) instanceof Long);
        assertNull(v.getTag(R.id.aboutText));

        Typeface[] got = {null};
        new UiTaskRunner(1, (app.lorvovel.util.TypefaceCallback) t -> got[0] = t, Typeface.MONOSPACE).run();
        assertSame(Typeface.MONOSPACE, got[0]);

        Jobs jobs = Robolectric.setupService(Jobs.class);
        new UiTaskRunner(2, jobs, null).run();
        assertTrue(Shadows.shadowOf(jobs).getIsJobFinished());

        List<ProviderRef> told = new ArrayList<>();
        DeferredHolder holder = new DeferredHolder(told::add);
        assertNull(holder.get());
        ProviderRef five = () -> 5;
        new UiTaskRunner(3, holder, five).run();
        assertEquals(5, holder.get());
        assertEquals(List.of(five), told);
        assertThrows(IllegalStateException.class, () -> new UiTaskRunner(3, holder, five).run());

        DeferredListHolder list = new DeferredListHolder(Collections.singletonList(() -> "a"));
        new UiTaskRunner(4, list, (ProviderRef) () -> "b").run();
        assertEquals(2, list.providers.size());
        assertTrue(list.get().containsAll(List.of("a", "b")));
        new UiTaskRunner(4, list, (ProviderRef) () -> "c").run();
        assertTrue(list.get().contains("c"));
    }

    @Test
    public void linkedMapsIterateThroughRemovals() {
        LinkedEntryMap map = new IndexedLinkedMap();
        map.put("a", 1);
        map.put("b", 2);
        map.put("c", 3);
        assertEquals(1, map.put("a", 9)); // existing key keeps its value
        Iterator it = map.iterator();
        assertEquals("a", ((Map.Entry) it.next()).getKey());
        map.remove("b");
        assertEquals("c", ((Map.Entry) it.next()).getKey());
        assertFalse(it.hasNext());
        assertNull(map.remove("missing"));
        assertEquals("[a=1, c=3]", map.toString());
        LinkedEntryMap plain = new LinkedEntryMap();
        plain.put("a", 1);
        plain.put("c", 3);
        assertEquals(plain, map);
        assertEquals(plain.hashCode(), map.hashCode());
        LinkedEntryIterator walker = new LinkedEntryIterator(map);
        map.listeners.put(walker, false);
        assertEquals("a", ((Map.Entry) walker.next()).getKey());
        map.remove("a");            // the walker stood on it: it restarts at the new head
        assertEquals("c", ((Map.Entry) walker.next()).getKey());
        map.put("a", 1);
        Iterator last = map.iterator();
        last.next();
        map.remove("c");
        map.remove("a");
        assertFalse(last.hasNext());
    }

    @Test
    public void smallLibraryPieces() {
        ByteBuffer bb = ByteBuffer.allocate(16).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        bb.putInt(8, -4);           // table at 8, vtable at 12
        bb.putShort(12, (short) 4); // vtable of 4 bytes
        bb.putShort(14, (short) 6); // field 0 at offset 6
        FlatTable t = new FlatTable() { };
        t.init(8, bb);
        assertEquals(12, t.vtableStart);
        assertEquals(6, t.getVtableField(2));
        assertEquals(0, t.getVtableField(4)); // past the vtable
        t.init(0, null);
        assertEquals(0, t.vtableSize);

        assertEquals(0, HexDigits.ZERO);
        JobComponentHolder holder = new JobComponentHolder(RuntimeEnvironment.getApplication());
        assertEquals("androidx.work.impl.background.systemjob.SystemJobService", holder.componentName.getClassName());
        assertEquals("WM-SystemJobInfoConvert", JobComponentHolder.TAG);
        String[] seen = {null};
        new LoggingBreadcrumbHandler().registerHandler(b -> seen[0] = b);
        assertNull(seen[0]);
    }
}
