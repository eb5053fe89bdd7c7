package fontprovider;

import java.util.Comparator;

/**
 * Orders byte arrays by length, then by the first differing byte (signed). kind is the shrinker's
 * lambda-group index; 0 is the only one in use.
 */
public final class ByteArrayComparator implements Comparator<byte[]> {
    public ByteArrayComparator(int kind) {
        if (kind != 0) {
            throw new IllegalArgumentException("Unknown comparator " + kind);
        }
    }

    @Override
    public int compare(byte[] l, byte[] r) {
        if (l.length != r.length) {
            return l.length - r.length;
        }
        for (int i = 0; i < l.length; i++) {
            if (l[i] != r[i]) {
                return l[i] - r[i];
            }
        }
        return 0;
    }
}
