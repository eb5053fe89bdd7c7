package app.postprocess;

import android.content.Context;

import postprocess.PostProcessController;

/** An estimate asked for the first frame; UiTaskRunner case 10 applies the result to controller. */
public final class PostProcessRequest {
    public final PostProcessController controller;
    public final Context context;
    // The frame's exposure time (ns) and ISO.
    public final long timestamp;
    public final int exposureCompensation;

    public PostProcessRequest(PostProcessController controller, Context context, long exposureTime, int iso) {
        this.controller = controller;
        this.context = context;
        this.timestamp = exposureTime;
        this.exposureCompensation = iso;
    }
}
