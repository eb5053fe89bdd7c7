package com.lorvovel.pro;

import android.content.DialogInterface;

/**
 * A dialog button that only closes the dialog. kind is the shrinker's lambda-group index (2 = dismiss).
 */
public final class DialogClickListener implements DialogInterface.OnClickListener {
    public DialogClickListener(int kind) {
        if (kind != 2) {
            throw new IllegalArgumentException("Unknown listener " + kind);
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
