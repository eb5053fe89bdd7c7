/*
 * Maps an object to a long, with mode choosing how: mode 0 reads a RenderJob's timestamp, and any
 * other mode passes a Long to VideoProcessWorker.toLongValue. An object of the wrong type fails
 * the cast.
 */
package app.preview.ui;

import com.lorvovel.pro.worker.VideoProcessWorker;

import java.util.function.ToLongFunction;

public final class LongValueMapper implements ToLongFunction {
    public final int mode;

    public LongValueMapper(int mode) {
        this.mode = mode;
    }

    @Override
    public final long applyAsLong(Object obj) {
        switch (this.mode) {
            case 0:
                return ((RenderJob) obj).timestamp;
            default:
                return VideoProcessWorker.toLongValue((Long) obj);
        }
    }
}
