package test.library;

import static org.junit.Assert.*;

import app.lorvovel.util.AppUtils;

import java.net.URI;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.NoSuchElementException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsTextTest {
    @Test
    public void parsesQueries() throws Exception {
        HashMap<String, String> m = new HashMap<>();
        AppUtils.parseQuery(new URI("lorvovel://open?a=b%20c&flag&x=1&x=2"), m);
        assertEquals("b c", m.get("a"));
        assertTrue(m.containsKey("flag") && m.get("flag") == null);
        assertEquals("2", m.get("x"));
        HashMap<String, String> empty = new HashMap<>();
        AppUtils.parseQuery(new URI("lorvovel://open?"), empty);
        assertTrue(empty.isEmpty());
        assertThrows(IllegalArgumentException.class, () -> AppUtils.parseQuery(new URI("lorvovel://open?a=b=c"), m));
    }

    @Test
    public void formatsNumbers() {
        assertEquals("+1.50", AppUtils.formatSignedFloat(1.5f));
        assertEquals("-1.50", AppUtils.formatSignedFloat(-1.5f));
        assertEquals("+0.00", AppUtils.formatSignedFloat(0f));
        assertEquals("00:01:31", AppUtils.formatDuration(90500));
        assertEquals("25:00:00", AppUtils.formatDuration(90_000_000f));
        assertEquals(3.0, AppUtils.log2(8), 1e-9);
        assertEquals(Double.NEGATIVE_INFINITY, AppUtils.log2(0), 0);
        assertTrue(Double.isNaN(AppUtils.log2(-1)));
    }

    @Test
    public void sizesMapsAndTakesFirstEntry() {
        assertEquals(5, AppUtils.growCapacity(3));
        assertEquals(17, AppUtils.growCapacity(12));
        assertEquals(2, AppUtils.growCapacity(1));
        assertEquals(-4, AppUtils.growCapacity(-4));
        assertEquals(Integer.MAX_VALUE, AppUtils.growCapacity(1 << 30));
        LinkedHashMap<String, Integer> m = new LinkedHashMap<>();
        m.put("b", 2);
        m.put("a", 1);
        Map first = AppUtils.firstEntryMap(m);
        assertEquals(Map.of("b", 2), first);
        assertThrows(UnsupportedOperationException.class, () -> first.put("c", 3));
        assertThrows(NoSuchElementException.class, () -> AppUtils.firstEntryMap(new LinkedHashMap()));
    }
}
