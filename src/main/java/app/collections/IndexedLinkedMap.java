/*
 * Keeps the parent's insertion-ordered linked list and adds a HashMap from key to entry, so
 * findEntry is one hash lookup instead of a walk from head; put and remove keep the index in step
 * with the list.
 */
package app.collections;

import java.util.HashMap;

public class IndexedLinkedMap extends LinkedEntryMap {
    public HashMap<Object, LinkedEntry> index;

    public IndexedLinkedMap() {
        index = new HashMap<>();
    }

    @Override
    public LinkedEntry findEntry(Object key) {
        return index.get(key);
    }

    @Override
    public Object put(Object key, Object value) {
        LinkedEntry entry = findEntry(key);
        if (entry != null) {
            return entry.getValue();
        }

        LinkedEntry newEntry = new LinkedEntry(key, value);
        this.size = this.size + 1;
        if (this.tail == null) {
            this.head = newEntry;
            this.tail = newEntry;
        } else {
            this.tail.next = newEntry;
            newEntry.previous = this.tail;
            this.tail = newEntry;
        }
        this.index.put(key, newEntry);
        return null;
    }

    @Override
    public Object remove(Object key) {
        // super.remove finds the entry through the overridden findEntry, so the index must still
        // hold the key at this point; removing it first would make super.remove find nothing and
        // leave the node linked.
        Object value = super.remove(key);
        index.remove(key);
        return value;
    }
}
