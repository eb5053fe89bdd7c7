package app.dispatch;

/**
 * Two view-tag keys for UiTaskRunner case 0: views get System.nanoTime() under timestampTagId and
 * lose their tag under clearedTagId. -1 skips that step.
 */
public final class ViewTagConfig {
    public final int timestampTagId;
    public final int clearedTagId;

    public ViewTagConfig(int timestampTagId, int clearedTagId) {
        this.timestampTagId = timestampTagId;
        this.clearedTagId = clearedTagId;
    }
}
