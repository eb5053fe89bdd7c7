/*
 * Stores key/value entries in a doubly linked list in insertion order and finds them by a linear
 * search on key equals. put appends at the tail and never replaces an existing value; remove
 * unlinks an entry after telling every registered listener. iterator() registers each new iterator
 * in a WeakHashMap, so live iterators hear of removals and unreferenced ones drop out. equals,
 * hashCode and toString each walk the list through iterator().
 */
package app.collections;

import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

public class LinkedEntryMap implements Iterable {
    /**
     * Only the key set is read; the Boolean values carry no meaning.
     */
    public WeakHashMap<RemovalListener, Boolean> listeners;
    public LinkedEntry head;
    public int size;
    public LinkedEntry tail;

    public LinkedEntryMap() {
        listeners = new WeakHashMap<>();
        size = 0;
    }

    public LinkedEntry findEntry(Object key) {
        LinkedEntry entry = this.head;
        while (entry != null && !entry.getKey().equals(key)) {
            entry = entry.next;
        }
        return entry;
    }

    public Object put(Object key, Object value) {
        LinkedEntry entry = findEntry(key);
        // An existing key keeps its entry, and its old value is returned; the new value is
        // dropped.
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
        return null;
    }

    public Object remove(Object key) {
        LinkedEntry entry = findEntry(key);
        if (entry == null) {
            return null;
        }

        this.size = this.size - 1;
        // Listeners run before the links change, so they can still follow entry.previous to
        // reposition.
        if (!this.listeners.isEmpty()) {
            for (RemovalListener listener: this.listeners.keySet()) {
                listener.onEntryRemoved(entry);
            }
        }
        // Removing B from A,B,C sets A.next to C and C.previous to A; removing the head or the
        // tail moves head or tail to the neighbour instead.
        LinkedEntry neighbor = entry.previous;
        if (neighbor != null) {
            neighbor.next = entry.next;
        } else {
            this.head = entry.next;
        }
        neighbor = entry.next;
        if (neighbor != null) {
            neighbor.previous = entry.previous;
        } else {
            this.tail = entry.previous;
        }
        entry.next = null;
        entry.previous = null;
        return entry.getValue();
    }

    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }

        if (!(o instanceof LinkedEntryMap)) {
            return false;
        }

        LinkedEntryMap rhs = (LinkedEntryMap) o;
        // Sizes are compared first, then entries pairwise in iteration order, so maps holding the
        // same pairs in a different order are not equal.
        if (this.size != rhs.size) {
            return false;
        }

        Iterator it1 = iterator();
        Iterator it2 = rhs.iterator();
        while (true) {
            if (it1.hasNext() && it2.hasNext()) {
                Map.Entry lhsEntry = (Map.Entry) it1.next();
                Object rhsEntry = it2.next();

                if (lhsEntry == null && rhsEntry != null) {
                    return false;
                }

                if (lhsEntry != null && !lhsEntry.equals(rhsEntry)) {
                    return false;
                }
            } else if (it1.hasNext() || it2.hasNext()) {
                return false;
            } else {
                return true;
            }
        }
    }

    public int hashCode() {
        // Sum of entry hashes, so maps with the same pairs in any order hash alike, as equals
        // requires of equal maps.
        int hash = 0;
        Iterator iter = iterator();
        while (iter.hasNext()) {
            hash += ((Map.Entry) iter.next()).hashCode();
        }
        return hash;
    }

    @Override
    public Iterator iterator() {
        // Every iterator, including those made inside equals, hashCode and toString, stays in
        // listeners while it is reachable.
        MapIterator result = new MapIterator(head, tail, 0);
        listeners.put(result, Boolean.FALSE);
        return result;
    }

    /**
     * Builds text such as [a=1, b=2] from each entry's toString.
     */
    public String toString() {
        StringBuilder buffer = new StringBuilder();
        buffer.append("[");
        Iterator iter = iterator();
        while (iter.hasNext()) {
            buffer.append(((Map.Entry) iter.next()).toString());
            if (iter.hasNext()) {
                buffer.append(", ");
            }
        }
        buffer.append("]");
        return buffer.toString();
    }
}
