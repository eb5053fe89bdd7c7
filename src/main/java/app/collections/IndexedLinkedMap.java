package app.collections;

import java.util.HashMap;

/**
 * Adds a hash index over the linked list, so findEntry avoids walking from head.
 */
public class IndexedLinkedMap extends LinkedEntryMap {
    public HashMap<Object, LinkedEntry> index;

    public IndexedLinkedMap() {
        index = new HashMap<>();
    }

    @Override
    public LinkedEntry findEntry(Object key) {
        return index.get(key);
    }

    /**
     * An existing key keeps its old value, which is returned. The index gains the node together
     * with the list so the two stay in step.
     */
    @Override
    public Object put(Object key, Object value) {
        LinkedEntry entry = findEntry(key);
        if (entry != null) {
            return entry.getValue();
        }

        HashMap<Object, LinkedEntry> map = this.index;
        LinkedEntry entry2 = new LinkedEntry(key, value);
        this.size = this.size + 1;
        if (this.tail == null) {
            this.head = entry2;
            this.tail = entry2;
        } else {
            this.tail.next = entry2;
            entry2.previous = this.tail;
            this.tail = entry2;
        }
        map.put(key, entry2);
        return null;
    }

    @Override
    public Object remove(Object key) {
        // super.remove looks the entry up through this index, so the index entry is dropped only
        // afterwards.
        Object value = super.remove(key);
        index.remove(key);
        return value;
    }
}
