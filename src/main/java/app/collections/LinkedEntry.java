/*
 * Key/value node with final key and value and mutable next and previous links, serving both as a
 * list node and as a Map.Entry.
 */
package app.collections;

import java.util.Map;

public class LinkedEntry implements Map.Entry {
    public LinkedEntry next;
    public LinkedEntry previous;
    public final Object key;
    public final Object value;

    public LinkedEntry(Object key, Object value) {
        this.key = key;
        this.value = value;
    }

    /**
     * Equal only to another LinkedEntry with equal key and value; key and value must be non-null,
     * since equals and hashCode call methods on them.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof LinkedEntry)) {
            return false;
        }
        LinkedEntry other = (LinkedEntry) obj;
        return this.key.equals(other.key) && this.value.equals(other.value);
    }

    public Object getKey() {
        return this.key;
    }

    public Object getValue() {
        return this.value;
    }

    /**
     * XOR of the key and value hashes, the combination Map.Entry defines, so equal entries hash
     * alike.
     */
    public int hashCode() {
        return this.key.hashCode() ^ this.value.hashCode();
    }

    /**
     * Values cannot change in place; put on an existing key keeps the old entry and its value.
     */
    public Object setValue(Object value) {
        throw new UnsupportedOperationException("An entry modification is not supported");
    }

    public String toString() {
        return this.key + "=" + this.value;
    }
}
