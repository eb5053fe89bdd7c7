/*
 * Walks a LinkedEntryMap from head and, as a RemovalListener, moves its cursor when the map
 * removes the entry it stands on.
 */
package app.collections;

import java.util.Iterator;

public class LinkedEntryIterator implements Iterator, RemovalListener {
    public final LinkedEntryMap map;
    public LinkedEntry current;
    public boolean atStart;

    public LinkedEntryIterator(LinkedEntryMap map) {
        this.map = map;
        atStart = true;
    }

    /**
     * Runs before the entry is unlinked, so previous is still valid; stepping back makes next()
     * return the removed entry's successor, or the new head when there was no predecessor.
     */
    public void onEntryRemoved(LinkedEntry entry) {
        if (entry == current) {
            current = current.previous;
            atStart = current == null;
        }
    }

    @Override
    public boolean hasNext() {
        if (atStart) {
            return map.head != null;
        } else {
            return current != null && current.next != null;
        }
    }

    @Override
    public Object next() {
        if (atStart) {
            atStart = false;
            current = map.head;
        } else {
            // Past the end, next() returns null instead of throwing.
            current = current != null ? current.next : null;
        }
        return current;
    }
}
