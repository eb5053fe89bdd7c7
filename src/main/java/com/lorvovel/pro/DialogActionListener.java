package com.lorvovel.pro;

import android.content.DialogInterface;

import com.lorvovel.pro.ui.ManageVideosFragment;

import java.util.concurrent.CompletableFuture;

import app.dispatch.UiTaskRunner;
import app.preview.ui.RenderJob;

// Kind 1 (the delete dialog's yes): deletes the job's files off the UI thread, then reloads the
// list, which drops the row.
public final class DialogActionListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object first;
    public final Object second;

    public DialogActionListener(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ManageVideosFragment fragment = (ManageVideosFragment) first;
        CompletableFuture.runAsync(new UiTaskRunner(12, fragment, (RenderJob) second)).thenRun(fragment::reloadVideos);
    }
}
