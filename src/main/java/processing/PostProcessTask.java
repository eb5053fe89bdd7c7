package processing;

import com.lorvovel.pro.camera.NativeContainer;

import app.dispatch.UiTaskRunner;
import app.postprocess.PostProcessRequest;

/** Estimates the settings of a frame (exposure time, ISO) and applies them on the main thread (UiTaskRunner 10). */
public final class PostProcessTask implements Runnable {
    public final ExportManager exporter;
    public final NativeContainer container;
    public final PostProcessRequest request;

    public PostProcessTask(ExportManager exporter, NativeContainer container, PostProcessRequest request) {
        this.exporter = exporter;
        this.container = container;
        this.request = request;
    }

    @Override
    public void run() {
        exporter.handler.post(new UiTaskRunner(10, request,
                container.estimateSettings(request.timestamp, request.exposureCompensation)));
    }
}
