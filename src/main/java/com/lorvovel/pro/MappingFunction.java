package com.lorvovel.pro;

import android.net.Uri;

import java.util.function.Function;

import app.preview.ui.VideoEntry;

// Stream mapping lambdas. 5: a part Uri to its string; 6: a list entry to its job.
public final class MappingFunction implements Function {
    public final int kind;

    public MappingFunction(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object apply(Object obj) {
        switch (kind) {
            case 5:
                return ((Uri) obj).toString();
            default:
                return ((VideoEntry) obj).item;
        }
    }
}
