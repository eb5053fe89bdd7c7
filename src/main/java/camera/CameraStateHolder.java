package camera;

import android.view.View;
import android.widget.TextView;

import com.lorvovel.pro.R;

/**
 * The camera screen's recording state views: the timer and the stats overlay that
 * RecordingTimerTask updates (UiTaskRunner case 9).
 */
public final class CameraStateHolder {
    public final TimerViews timerLayout;
    public final StatsViews statsLayout;

    public CameraStateHolder(View root) {
        this.timerLayout = new TimerViews(root.findViewById(R.id.elapsedTimeText));
        this.statsLayout = new StatsViews(root.findViewById(R.id.memoryUseText), root.findViewById(R.id.deviceStorageText),
                root.findViewById(R.id.outputFpsText), root.findViewById(R.id.sizeText), root.findViewById(R.id.framesText));
    }

    public static final class TimerViews {
        // Elapsed time of a recording, or the time left of a timelapse.
        public final View elapsedTimeText;

        TimerViews(View elapsedTimeText) {
            this.elapsedTimeText = elapsedTimeText;
        }
    }

    public static final class StatsViews {
        public final TextView memoryUseText;
        public final TextView deviceStorageText;
        public final TextView outputFpsText;
        public final TextView sizeText;
        // Dropped frames of a recording, captured frames of a timelapse.
        public final TextView framesText;

        StatsViews(TextView memoryUseText, TextView deviceStorageText, TextView outputFpsText, TextView sizeText, TextView framesText) {
            this.memoryUseText = memoryUseText;
            this.deviceStorageText = deviceStorageText;
            this.outputFpsText = outputFpsText;
            this.sizeText = sizeText;
            this.framesText = framesText;
        }
    }
}
