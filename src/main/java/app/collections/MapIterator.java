/*
 * Walks linked entries from a start entry to an end entry, in either direction, and survives
 * removals: onEntryRemoved adjusts both cursors before the entry is unlinked. next returns the
 * current entry and advances through following. following stops after the end entry, so the end
 * entry is returned too.
 */
package app.collections;

import java.util.Iterator;

/**
 * Walks a LinkedEntryMap from start to expectedEnd: kind 0 forward (next links), kind 1 backward
 * (previous links). Removals reported to it keep the walk on the remaining entries.
 */
public class MapIterator implements Iterator, RemovalListener {
    public LinkedEntry expectedEnd;
    public LinkedEntry nextEntry;
    public final int kind;

    public MapIterator(LinkedEntry start, LinkedEntry expectedEnd, int kind) {
        this.expectedEnd = expectedEnd;
        this.nextEntry = start;
        this.kind = kind;
    }

    private LinkedEntry forward(LinkedEntry entry) {
        return kind == 0 ? entry.next : entry.previous;
    }

    private LinkedEntry backward(LinkedEntry entry) {
        return kind == 0 ? entry.previous : entry.next;
    }

    private LinkedEntry following() {
        // Returning null at the end entry makes the end inclusive: that entry is returned once,
        // then hasNext turns false. A null end, set when both cursors fell on one removed entry,
        // also ends the walk.
        if (nextEntry == expectedEnd || expectedEnd == null) {
            return null;
        }
        return forward(nextEntry);
    }

    @Override
    public void onEntryRemoved(LinkedEntry entry) {
        // Removing the only entry left in the walk clears both cursors. The later checks then no
        // longer match it.
        if (expectedEnd == entry && entry == nextEntry) {
            nextEntry = null;
            expectedEnd = null;
        }
        // A removed end moves one step back toward the start, so the walk still stops among the
        // remaining entries.
        if (expectedEnd == entry) {
            expectedEnd = backward(expectedEnd);
        }
        // This works because the listener is told before unlinking. The removed entry's links
        // still lead to its neighbour.
        if (nextEntry == entry) {
            nextEntry = following();
        }
    }

    @Override
    public boolean hasNext() {
        return nextEntry != null;
    }

    @Override
    public Object next() {
        LinkedEntry result = nextEntry;
        nextEntry = following();
        return result;
    }
}
