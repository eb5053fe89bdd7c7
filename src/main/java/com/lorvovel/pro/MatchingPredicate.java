package com.lorvovel.pro;

import java.util.function.Predicate;

import app.preview.ui.RenderJob;

// Kind 1: matches the jobs that carry the captured job's name.
public final class MatchingPredicate implements Predicate {
    public final int kind;
    public final Object captured;

    public MatchingPredicate(int kind, Object captured) {
        this.kind = kind;
        this.captured = captured;
    }

    @Override
    public final boolean test(Object obj) {
        return ((RenderJob) obj).name.equals(((RenderJob) captured).name);
    }
}
