package com.lorvovel.pro;

import java.util.function.ToIntFunction;

/**
 * Unboxes an Integer. kind is the lambda-group index the shrinker gave it (1 = Integer::intValue),
 * the only kind in use.
 */
public final class ToIntMapper implements ToIntFunction<Integer> {
    public ToIntMapper(int kind) {
        if (kind != 1) {
            throw new IllegalArgumentException("Unknown mapper " + kind);
        }
    }

    @Override
    public int applyAsInt(Integer value) {
        return value;
    }
}
