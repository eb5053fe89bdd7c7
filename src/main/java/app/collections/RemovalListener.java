package app.collections;

// Told by LinkedEntryMap before an entry is unlinked.
public interface RemovalListener {
    void onEntryRemoved(LinkedEntry entry);
}
