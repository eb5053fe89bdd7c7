/*
 * Reacts to LiveData changes for the photo preview fragment, with one observer class whose kind
 * picks the branch. A list of camera buffers is stored on the fragment, and its post-process
 * settings are resolved from current settings, defaults or the first buffer. A kind-2 observer is
 * then registered on those settings, and it builds the pager and thumbnail adapters and queues
 * thumbnails for the first few buffers. Other kinds show save progress from WorkManager and
 * persist the raw, JPEG and raw noise-reduction save toggles.
 */
package app.preview.ui;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import com.lorvovel.pro.R;
import com.lorvovel.pro.camera.NativeContainer;
import com.lorvovel.pro.camera.cpp.NativeCameraBuffer;
import com.lorvovel.pro.camera.cpp.NativePostProcessSettings;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.work.Data;
import androidx.work.WorkInfo;

import app.common.AdapterBinding;
import jobs.ThumbnailTask;
import processing.ExportManager;
import processing.PostProcessTask;
import postprocess.PostProcessController;
import app.postprocess.PostProcessRequest;

public final class PhotoFragmentObserver implements Observer {
    public final RenderPhotoFragment hostedPreviewFragment;
    /**
     * 0 means a buffer list, 1 a WorkInfo list, 2 settings, 3 the raw toggle and 4 the JPEG
     * toggle; any other value means the raw noise-reduction toggle.
     */
    public final int kind;

    public PhotoFragmentObserver(RenderPhotoFragment fragment, int kind) {
        this.kind = kind;
        this.hostedPreviewFragment = fragment;
    }

    @Override
    public void onChanged(Object result) {
        switch (this.kind) {
            case 0:
                List<NativeCameraBuffer> buffers = (List<NativeCameraBuffer>) result;

                // An empty list returns before storing, so fragment.buffers keeps its previous
                // value.
                if (buffers.isEmpty()) {
                    Log.i(TAG, "No available images in container");
                    return;
                }

                final RenderPhotoFragment fragment = hostedPreviewFragment;
                // Stored first because the kind-2 branch reads fragment.buffers when it builds the
                // adapters.
                fragment.buffers = buffers;
                NativeContainer container = fragment.viewModel.getContainer();

                if (container != null) {
                    PostProcessController viewModel = fragment.viewModel;
                    Context context = fragment.getContext();
                    NativeCameraBuffer buffer = buffers.get(0);
                    ExportManager exporter = fragment.exporter;
                    LiveData settingsLiveData;
                    // Settings already computed win. Otherwise settings come from the first buffer, or from
                    // defaults when it is null.
                    if (viewModel.currentSettings.getValue() != null) {
                        settingsLiveData = viewModel.currentSettings;
                    } else {
                        if (buffer == null) {
                            // Show thumbnails with default settings
                            NativePostProcessSettings postProcessSettings = new NativePostProcessSettings();
                            viewModel.currentSettings.setValue(postProcessSettings);
                            viewModel.generatePreview(10000000L, 100, postProcessSettings);
                            settingsLiveData = viewModel.currentSettings;
                        } else {
                            // Use the exposure time and iso of the first buffer.
                            int iso = buffer.iso;
                            long exposureTime = buffer.exposureTime;
                            final PostProcessRequest processedRequest = new PostProcessRequest(viewModel, context, exposureTime, iso);
                            // The task runs on the exporter's executor, so the settings may still
                            // be unset when the observer below is registered.
                            exporter.executor.submit(new PostProcessTask(exporter, container, processedRequest));
                            settingsLiveData = viewModel.currentSettings;
                        }
                    }

                    // LiveData delivers the current value to a new active observer, so settings
                    // that already exist reach the kind-2 branch at once, and settings set later
                    // reach it when they arrive.
                    settingsLiveData.observe(fragment.getViewLifecycleOwner(), new PhotoFragmentObserver(fragment, 2));
                }
                return;
            case 1:
                List<WorkInfo> inProgressWorks = (List) result;
                WorkInfo firstRunningWork = null;
                // Only the first RUNNING entry is used; any other running work is ignored.
                Iterator it = inProgressWorks.iterator();
                while (it.hasNext()) {
                    WorkInfo work = (WorkInfo) it.next();
                    if (work.getState() == WorkInfo.State.RUNNING) {
                        firstRunningWork = work;
                        break;
                    }
                }
                if (firstRunningWork != null) {
                    Data saveData = firstRunningWork.getProgress();
                    View view = hostedPreviewFragment.getView();
                    if (view != null) {
                        // The bar is reset to 0 whenever a work is running, and it moves only if
                        // the progress data carries state 1001.
                        view.findViewById(R.id.saveProgressBar).setVisibility(View.VISIBLE);
                        ((ProgressBar) view.findViewById(R.id.saveProgressBar)).setProgress(0);

                    }
                    if (saveData.getInt("state", -1) == 1001) {
                        int progress = saveData.getInt("progress", 0);

                        View progressView = hostedPreviewFragment.getView();
                        if (progressView != null) {
                            progressView.findViewById(R.id.saveProgressBar).setVisibility(View.VISIBLE);
                            ((ProgressBar) progressView.findViewById(R.id.saveProgressBar)).setProgress(progress);
                        }
                    }
                } else {
                    // INVISIBLE hides the bar but keeps its layout space.
                    View view = hostedPreviewFragment.getView();
                    if (view != null) {
                        view.findViewById(R.id.saveProgressBar).setVisibility(View.INVISIBLE);
                    }
                }
                return;
            case 2:
                NativePostProcessSettings settings = (NativePostProcessSettings) result;
                NativeContainer container2 = hostedPreviewFragment.viewModel.getContainer();
                if (container2 != null) {
                    // These edits change the settings object held by the LiveData, and the
                    // thumbnail adapter receives that same object.
                    settings.flipped = hostedPreviewFragment.viewModel.frontFacing.getValue();
                    settings.exposure = 0.0f;
                    // Shadows are capped at 8: for example 10 becomes 8, and 3 stays 3.
                    settings.shadows = Math.min(8.0f, settings.shadows);

                    BufferPreviewAdapter previewAdapter = new BufferPreviewAdapter(
                            hostedPreviewFragment.getContext(), container2, hostedPreviewFragment.exporter, hostedPreviewFragment.buffers);
                    hostedPreviewFragment.viewPager.setAdapter(previewAdapter);

                    ThumbnailAdapter thumbnailAdapter = new ThumbnailAdapter(
                            hostedPreviewFragment.requireContext(), container2, hostedPreviewFragment.exporter, settings, hostedPreviewFragment.buffers);

                    // Kind 4 ties the thumbnail adapter's listener to this fragment and the
                    // preview adapter.
                    thumbnailAdapter.listener = new AdapterBinding(4, hostedPreviewFragment, previewAdapter);
                    hostedPreviewFragment.recyclerView.setAdapter(thumbnailAdapter);

                    if (!hostedPreviewFragment.buffers.isEmpty()) {
                        ExportManager previewExportManager = hostedPreviewFragment.exporter;

                        // Takes at most the first four buffers: ten buffers give indices 0 to 3,
                        // two give both. subList is a view backed by fragment.buffers.
                        List<NativeCameraBuffer> imagesChunk = hostedPreviewFragment.buffers.subList(0, Math.min(4, hostedPreviewFragment.buffers.size()));

                        if (imagesChunk.isEmpty()) {
                            hostedPreviewFragment.selectPreviewItem(new ArrayList());
                        }

                        // Runs on the exporter's executor.
                        previewExportManager.executor.submit(new ThumbnailTask(previewExportManager, imagesChunk, container2, hostedPreviewFragment, 1));


                    }

                }
                return;
            case 3:
                Boolean enableRaw = (Boolean) result;
                // Case 3 saves the raw toggle to preferences.
                hostedPreviewFragment.getContext().getSharedPreferences("camera_prefs", Context.MODE_PRIVATE).edit().putBoolean("ui_save_raw", enableRaw).apply();

                // Turning raw off while JPEG is also off switches JPEG on, so at least one output
                // format stays enabled; case 4 mirrors this for raw.
                if (!enableRaw) {
                    PostProcessController viewModel = hostedPreviewFragment.viewModel;
                    boolean saveJpeg = (Boolean) viewModel.getValueOrDefault(viewModel.saveJpeg, false);
                    if (!saveJpeg) {
                        hostedPreviewFragment.viewModel.saveJpeg.setValue(true);
                    }
                }
                return;
            case 4:
                Boolean enableJpeg = (Boolean) result;
                hostedPreviewFragment.getContext().getSharedPreferences("camera_prefs", Context.MODE_PRIVATE).edit().putBoolean("ui_save_jpeg", enableJpeg).apply();

                if (!enableJpeg) {
                    PostProcessController viewModel = hostedPreviewFragment.viewModel;
                    boolean saveRaw = (Boolean) viewModel.getValueOrDefault(viewModel.saveRaw, false);
                    if (!saveRaw) {
                        hostedPreviewFragment.viewModel.saveRaw.setValue(true);
                    }
                }
                return;
            default:
                // Every kind above 4 falls here and saves the raw noise-reduction toggle.
                Boolean enableRawNr = (Boolean) result;
                hostedPreviewFragment.getContext().getSharedPreferences("camera_prefs", Context.MODE_PRIVATE).edit().putBoolean("ui_save_raw_noise_reduction", enableRawNr).apply();
                return;
        }
    }

    /**
     * Log tag used by the empty-buffer message.
     */
    private static final String TAG = "LorvoVel";
}
