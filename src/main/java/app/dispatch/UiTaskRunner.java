/*
 * Holds a task code, a target and one argument, so the work can be passed wherever a Runnable is
 * taken and done later. run() casts the target and argument to the types its case expects, so a
 * mismatched pair fails with ClassCastException. The cases tag views, forward typeface and
 * job-finished callbacks, hand off deferred providers, relay camera activity events, refresh
 * recording stats, set up post-processing previews, delete video files and set purchase button
 * state. Any code without its own case, including 5 and anything above 13, takes the default path,
 * which treats the target as a video render fragment.
 */
package app.dispatch;

import android.app.job.JobParameters;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.StatFs;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.lorvovel.pro.BillingConnector;
import com.lorvovel.pro.CameraActivity;
import com.lorvovel.pro.Feature;
import com.lorvovel.pro.R;
import com.lorvovel.pro.RecordingTimerTask;
import com.lorvovel.pro.camera.cpp.NativeCameraBuffer;
import com.lorvovel.pro.camera.cpp.NativePostProcessSettings;
import com.lorvovel.pro.camera.cpp.NativeVideoRecordingStats;
import com.lorvovel.pro.ui.ManageVideosFragment;
import com.lorvovel.pro.ui.RenderVideoFragment;

import app.component.DeferredHolder;
import app.component.DeferredListHolder;
import app.preview.render.RenderCallbacks;
import app.core.CameraEvent;
import app.inject.ProviderListener;
import app.inject.ProviderRef;
import postprocess.PostProcessController;
import app.postprocess.PostProcessRequest;
import app.preview.ui.RenderJob;
import app.preview.ui.RenderPhotoFragment;

import java.util.List;
import java.util.Locale;

import app.lorvovel.util.AppUtils;
import app.lorvovel.util.TypefaceCallback;

// Runs one of several deferred tasks, selected by task type, on a target with one argument.
public final class UiTaskRunner implements Runnable {

    /**
     * Selects the case in run(). All three fields are final and are set only by the constructor.
     */
    public final int taskType;
    public final Object target;
    public final Object argument;

    public UiTaskRunner(int taskType, Object target, Object argument) {
        this.taskType = taskType;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {

        switch (taskType) {


            case 0: {
                ViewTagConfig vt = (ViewTagConfig) target;
                View[] views = (View[]) argument;
                // A tag id of -1 turns off that pass. Stamping runs before clearing, so if both
                // ids are equal the tag ends up null.
                if (vt.timestampTagId != -1) {
                    for (View child : views) {
                        child.setTag(vt.timestampTagId, System.nanoTime());
                    }
                }
                if (vt.clearedTagId != -1) {
                    for (View view : views) {
                        view.setTag(vt.clearedTagId, null);
                    }
                }
                break;
            }

            case 1: {
                TypefaceCallback cb = (TypefaceCallback) target;
                Typeface fc = (Typeface) argument;

                cb.onTypefaceLoaded(fc);
                
                break;
            }

            case 2: {
                JobInfoSchedulerService jobSchedulerSvc = (JobInfoSchedulerService) target;
                JobParameters jobParameters = (JobParameters) argument;

                // Passing false to jobFinished tells the job scheduler that this job needs no
                // reschedule.
                jobSchedulerSvc.jobFinished(jobParameters, false);

                break;
            }

            case 3: {
                DeferredHolder dh = (DeferredHolder) target;
                ProviderRef providerRef = (ProviderRef) argument;

                // This check runs outside the lock, so only the swap below is atomic. A second
                // provide() is rejected here before the listener is touched.
                if (dh.provider != DeferredHolder.EMPTY_PROVIDER) {
                    throw new IllegalStateException("provide() can be called only once.");
                }

                ProviderListener oldListener;

                // The listener is taken and cleared under the lock, and the call after it runs
                // outside the lock, so the listener code never runs while the lock is held.
                synchronized (dh) {
                    oldListener = dh.listener;
                    dh.listener = null;
                    dh.provider = providerRef;
                }

                // Notify the listener.
                oldListener.onProvided(providerRef);

                break;
            }

            case 4: {
                DeferredListHolder dh = (DeferredListHolder) target;
                ProviderRef providerRef = (ProviderRef) argument;
                synchronized (dh) {
                    // A null values list means the holder has not been resolved yet, so the
                    // provider is queued. Otherwise its value is fetched at once and appended.
                    if (dh.values == null) {
                        dh.providers.add(providerRef);
                    } else {
                        dh.values.add(providerRef.get());
                    }
                }
                break;
            }
            
            case 6: {
                CameraActivity activity = (CameraActivity) target;
                NativeCameraBuffer.ScreenOrientation orientation = (NativeCameraBuffer.ScreenOrientation) argument;

                CameraActivity.onScreenOrientationChanged(activity, orientation);

                break;

            }

            case 7: {
                CameraActivity activity = (CameraActivity) target;
                CameraEvent event = (CameraEvent) argument;

                CameraActivity.onCameraEvent(activity, event);
                break;
            }

            case 8: {
                CameraActivity activity = (CameraActivity) target;
                List buffers = (List) argument;

                CameraActivity.onBuffersReceived(activity, buffers);

                break;

            }

            case 9: {
                RecordingTimerTask timerTask = (RecordingTimerTask) target;
                NativeVideoRecordingStats stats = (NativeVideoRecordingStats) argument;

                // Without timelapse, diff is the elapsed time in milliseconds. With timelapse and
                // a positive sessionId it becomes the time left, counting down from sessionId
                // seconds: sessionId 60 after 15000 ms gives 45000.
                long diff = System.currentTimeMillis() - timerTask.startTime;

                if (timerTask.timelapse && timerTask.sessionId > 0) {
                    diff = timerTask.sessionId * 1000L - diff;
                }

                final String formattedTime = AppUtils.formatDuration(diff);

                ((TextView) timerTask.binding.timerLayout.elapsedTimeText).setText(formattedTime);

                StatFs stat = new StatFs(timerTask.activity.getFilesDir().getPath());
                // This is the free fraction of the volume that holds the app's files directory.
                // 0.3 free rounds to 30, so deviceStorageUse is 70.
                float freeSpace = (float) stat.getAvailableBytes() / stat.getTotalBytes();
                int deviceStorageUse = 100 - Math.round(freeSpace * 100.0f);

                String memoryText = timerTask.activity.getString(R.string.memory_use, String.valueOf(Math.round(stats.memoryUse * 100)));
                String storageText = timerTask.activity.getString(R.string.device_storage, String.valueOf(deviceStorageUse));

                timerTask.binding.statsLayout.memoryUseText.setText(memoryText);
                timerTask.binding.statsLayout.deviceStorageText.setText(storageText);

                // Storage use above 75 percent, and memory use above half in the check below, turn
                // the text to the cancelAction colour. Otherwise it is reset to white, so a
                // warning colour clears once the value drops.
                if (deviceStorageUse > 75) {
                    timerTask.binding.statsLayout.deviceStorageText.setTextColor(timerTask.activity.getColor(R.color.cancelAction));
                }
                else {
                    timerTask.binding.statsLayout.deviceStorageText.setTextColor(timerTask.activity.getColor(R.color.white));
                }

                if (stats.memoryUse > 0.5) {
                    timerTask.binding.statsLayout.memoryUseText.setTextColor(timerTask.activity.getColor(R.color.cancelAction));
                }
                else {
                    timerTask.binding.statsLayout.memoryUseText.setTextColor(timerTask.activity.getColor(R.color.white));
                }

                // stats.size is in bytes. 2147483648 bytes is 2048 MB, which is over 1024, so it
                // shows as "2.00 GB". 536870912 bytes shows as "512 MB".
                float mb = (float) stats.size / 1024 / 1024;
                String sizeText;

                if (mb > 1024) {
                    mb /= 1024;
                    sizeText =  String.format(Locale.US, "%.2f GB", mb);
                }
                else {
                    sizeText =  String.format(Locale.US, "%d MB", Math.round(mb));
                }

                sizeText = timerTask.activity.getString(R.string.size, sizeText);

                final String fpsText;
                // FPS is shown only while diff is above 1500 ms. In timelapse mode diff is the
                // time left, so the value turns to "-" in the last 1.5 seconds.
                if (diff > 1500) {
                    fpsText = timerTask.activity.getString(R.string.output_fps, String.format(Locale.US, "%.2f", stats.writeFps));
                }
                else {
                    fpsText = timerTask.activity.getString(R.string.output_fps, "-");
                }

                timerTask.binding.statsLayout.outputFpsText.setText(fpsText);
                timerTask.binding.statsLayout.sizeText.setText(sizeText);

                final String frameText;

                if (timerTask.timelapse) {
                    frameText = timerTask.activity.getString(R.string.captured_frames, stats.capturedFrames);
                }
                else {
                    frameText = timerTask.activity.getString(R.string.dropped_frames, stats.droppedFrames);
                }

                timerTask.binding.statsLayout.framesText.setText(frameText);

                // Dropped frames count as a warning only in normal recording and only above 5.
                // Timelapse always shows its captured-frame count in white.
                if (timerTask.timelapse || stats.droppedFrames <= 5) {
                    timerTask.binding.statsLayout.framesText.setTextColor(timerTask.activity.getColor(R.color.white));
                }
                else {
                    timerTask.binding.statsLayout.framesText.setTextColor(timerTask.activity.getColor(R.color.cancelAction));
                }

                // With timelapse on, this fires once the countdown reaches or passes zero. It is
                // also reached whenever diff is not positive in normal recording.
                if(diff <= 0) {
                    timerTask.activity.onTimelapseFinished();
                }

                break;
            }

            case 10: {
                PostProcessRequest req = (PostProcessRequest) target;
                NativePostProcessSettings baseSettings = (NativePostProcessSettings) argument;
                
                final PostProcessController ppc = req.controller;
                final Context context = req.context;
                final long frameTimestamp = req.timestamp;
                final int exposureCompensation = req.exposureCompensation;

                // Missing keys fall back to JPEG quality 95 with every save option off.
                SharedPreferences prefs = context.getSharedPreferences("camera_prefs", Context.MODE_PRIVATE);

                // The stored preferences are pushed into the controller before any preview is
                // generated, so generatePreview sees the current save options and quality.
                ppc.jpegQuality.setValue(prefs.getInt("jpeg_quality", 95));
                ppc.saveRaw.setValue(prefs.getBoolean("ui_save_raw", false));
                ppc.saveJpeg.setValue(prefs.getBoolean("ui_save_jpeg", false));
                ppc.saveRawNoiseReduction.setValue(prefs.getBoolean("ui_save_raw_noise_reduction", false));

                if (baseSettings == null) {
                    baseSettings = new NativePostProcessSettings();
                }

                // The unmodified settings are stored as their own clone, so the slider changes
                // made to adjustedSettings below do not reach originalSettings.
                ppc.originalSettings.setValue(baseSettings.clone());

                NativePostProcessSettings adjustedSettings = baseSettings.clone();
        
                // Sliders map to settings as follows, with defaults when unset (see
                // PostProcessController.applySliders). Blues and greens are centred on 50 and
                // scaled by 0.4, so 75 gives 10.0 and 50 gives 0.
                ppc.applySliders(adjustedSettings);

                int blue = (((Integer) ppc.getValueOrDefault(ppc.blues, 50)) - 50);
                int green = (((Integer) ppc.getValueOrDefault(ppc.greens, 50)) - 50);

                // These assignments run after applySliders, so they replace any blues or greens it
                // set. 25 maps to -10.0 and 50 maps to 0.
                adjustedSettings.blues = blue / 100.0f * 40.0f;
                adjustedSettings.greens = green / 100.0f * 40.0f;

                ppc.currentSettings.setValue(adjustedSettings);

                // currentSettings is published before the preview request, so observers already
                // hold the settings the preview is built from.
                ppc.generatePreview(frameTimestamp, exposureCompensation, adjustedSettings);

                break;
            }
            
            case 11: {
                RenderCallbacks listener = (RenderCallbacks) target;
                List uiItemList = (List) argument;

                listener.selectPreviewItem(uiItemList);

                break;
            }
            
            case 12: {
                ManageVideosFragment mvf = (ManageVideosFragment) target;
                RenderJob renderJob = (RenderJob) argument;

                boolean deleted = false;
                // deleted starts false and is OR-ed with each deleteFile result, so one success
                // keeps it true.
                deleted |= AppUtils.deleteFile(mvf.requireContext(), renderJob.uri);
                    
                // Each of the job's uris is deleted along with a sibling whose string has every "mcraw"
                // replaced by "gcsv", so clip.mcraw pairs with clip.gcsv. The sibling's result
                // does not count toward deleted.
                for(Uri file : renderJob.uris) {
                    deleted |= AppUtils.deleteFile(mvf.requireContext(), file);

                    Uri gcsvFile = Uri.parse(file.toString().replace("mcraw", "gcsv"));

                    AppUtils.deleteFile(mvf.requireContext(), gcsvFile);
                }

                // This is logged when the main file or at least one of its uris was removed.
                if(deleted) {
                    Log.d("LorvoVel", "Deleted " + renderJob.name);
                }

                break;
            }

            case 13: {
                final RenderPhotoFragment photoFragment = (RenderPhotoFragment) target;
                final String price = (String) argument;

                // When the feature is reported as subscribed, the button shows the pending text
                // and is disabled. Otherwise it is re-enabled, and a null price leaves the
                // button's current text as it is.
                if (BillingConnector.INSTANCE.supportsSubscription(Feature.PHOTO_FROM_VIDEO_RENDERER)) {
                    photoFragment.binding.unlockButton.setText(photoFragment.getString(R.string.purchase_pending));
                    photoFragment.binding.unlockButton.setEnabled(false);
                }
                else {
                    String purchaseText = photoFragment.getString(R.string.photo_render);

                    if (price != null) {
                        photoFragment.binding.unlockButton.setText(photoFragment.requireContext().getResources().getString(R.string.unlock_with_price, purchaseText, price));
                    }

                    photoFragment.binding.unlockButton.setEnabled(true);
                }

                break;
            }

            default: {
                final RenderVideoFragment videoFragment = (RenderVideoFragment) target;
                final String price = (String) argument;

                // A fragment without a context is skipped before getString and requireContext,
                // because requireContext throws IllegalStateException when the fragment is not
                // attached.
                if (videoFragment.getContext() == null) {
                    break;
                }

                if (BillingConnector.INSTANCE.supportsSubscription(Feature.VIDEO_RENDERER)) {
                    videoFragment.binding.purchaseBtn.setText(videoFragment.getString(R.string.purchase_pending));
                    videoFragment.binding.purchaseBtn.setEnabled(false);
                }
                else if (price != null) {
                    String purchaseText = videoFragment.getString(R.string.video_render);

                    videoFragment.binding.purchaseBtn.setText(videoFragment.requireContext().getResources().getString(R.string.unlock_with_price, purchaseText, price));
                    videoFragment.binding.purchaseBtn.setEnabled(true);
                }
                
                break;
            }
        }
    }
}
