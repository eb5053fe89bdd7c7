/*
 * Hosts the photo renderer. It opens a NativeContainer from the fragment arguments, loads its
 * previews into a ViewPager2, lets the user tune post-process settings held in
 * PostProcessController and submits burst captures, with saving gated by billing.
 * onActivityCreated builds the view model, settings binding, observers and click and touch
 * listeners. onResume, which the lifecycle calls later, opens the container once, starts the
 * preview load on a fresh ExportManager and registers for billing; onStop closes that
 * ExportManager and unregisters. Setting changes and seekbar releases come back through
 * applyPostProcess, and captures and purchases come back through onCaptured and the billing
 * callbacks.
 */
package app.preview.ui;

import android.net.Uri;
import android.os.BaseBundle;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.lorvovel.pro.BillingConnector;
import com.lorvovel.pro.BillingListener;
import com.lorvovel.pro.Feature;
import com.lorvovel.pro.camera.NativeContainer;
import com.lorvovel.pro.camera.cpp.NativeCameraBuffer;
import com.lorvovel.pro.camera.cpp.NativeCameraException;
import com.lorvovel.pro.camera.cpp.NativePostProcessSettings;
import com.lorvovel.pro.worker.ImageProcessWorker;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CompletableFuture;

import app.observers.ObserverAdapter;
import app.pager.PagerCallback;
import app.preview.model.LoadCallback;
import postprocess.PostProcessController;
import com.lorvovel.pro.CaptureListener;
import processing.ContainerLoadTask;
import processing.ExportManager;
import app.preview.render.RenderCallbacks;
import app.dispatch.UiTaskRunner;
import app.ui.binding.CameraControlsBinding;
import app.ui.binding.RenderPhotoSettingsBindingImpl;

public class RenderPhotoFragment extends Fragment implements RenderCallbacks, CaptureListener, BillingListener {
    public ViewPager2 viewPager;
    public PostProcessController viewModel;
    public CameraControlsBinding binding;
    public ExportManager exporter;
    public FirebaseAnalytics analytics;
    /**
     * 1 for a video container, the default when no mode is given, and 2 for an in-memory one.
     * onResume derives it from the ContainerMode ordinal plus one, and updateSaveButtons always
     * allows saving in mode 2.
     */
    public int containerMode;
    /**
     * Searched by selectPreviewItem; while it is null, that method selects page 0.
     */
    public List<NativeCameraBuffer> buffers;
    public RecyclerView recyclerView;
    public final PagerCallback pageChangeCallback = new PagerCallback(2, this);

    public static final int initialIndex = 0;

    @Override
    public final View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(com.lorvovel.pro.R.layout.render_photo_fragment, container, false);
    }

    @Override
    public final void onResume() {
        super.onResume();

        View v = getView();
        if(v != null) {
            v.findViewById(com.lorvovel.pro.R.id.saveProgressBar).setVisibility(View.INVISIBLE);
        }

        // A new ExportManager on each resume, closed in onStop; captures and preview loads run on
        // its executor.
        exporter = new ExportManager();

        // Without arguments this returns before updateSaveButtons and the billing registration
        // below, so the save button keeps its previous state.
        if(getArguments() == null)
            return;

        // The container lives in the view model, so it is opened only once and kept when the
        // fragment resumes again.
        if(viewModel.getContainer() == null)
        {
            BaseBundle args = getArguments();
            String modeStr = args.getString("containerMode");

            boolean isFrontCamera = args.getBoolean("isCameraFrontFacing", false);
            viewModel.frontFacing.setValue(isFrontCamera);

            containerMode = 1;
            if(modeStr != null) {
                // The first ContainerMode constant gives 1 and the second gives 2; a name that is
                // not a constant makes valueOf throw IllegalArgumentException.
                containerMode = ContainerMode.valueOf(modeStr).ordinal() + 1;
            }

            RenderJob renderJob = null;

            // Check if we have an in-memory container
            if(containerMode == 2) {
                renderJob = new RenderJob("_in_memory");
            }
            else if(containerMode == 1) {
                String videoName = args.getString("videoName");
                String videoUris = args.getString("videoUris");

                // If either argument is missing, renderJob stays null and the RuntimeException
                // below is thrown; a mode above 2 ends the same way.
                if (videoName != null && videoUris != null) {
                    renderJob = new RenderJob(videoName);

                    // videoUris holds URIs separated by ';', each parsed and added to the job's
                    // uris, so "a;b" gives two.
                    String[] uriStrs = videoUris.split(";");
                    for (String uriStr : uriStrs) {
                        Uri uri = Uri.parse(uriStr);
                        renderJob.uris.add(uri);
                    }
                }
            }

            if(renderJob != null) {
                try {
                    // The last argument is true only for the in-memory mode.
                    NativeContainer container = new NativeContainer(
                            requireContext(),
                            renderJob,
                            containerMode == 2);

                    viewModel.setContainer(container);
                }
                catch(NativeCameraException | IOException e) {
                    // Checked failures from opening the container are rethrown unchecked, carrying
                    // only their message.
                    throw new RuntimeException(e.getMessage());
                }
            }
            else {
                throw new RuntimeException("Unable to open container");
            }
        }

        if (viewModel.getContainer() != null) {
            PostProcessController controller = viewModel;
            NativeContainer container = controller.getContainer();
            ExportManager exportManager = exporter;

            // Load the previews once
            if (controller.previews.getValue() == null) {
                LoadCallback loadCallback = new LoadCallback(controller);
                Objects.requireNonNull(container);
                // The load runs asynchronously on the exporter's executor, with the controller
                // handed to LoadCallback.
                CompletableFuture.runAsync(
                        new ContainerLoadTask(exportManager, container, loadCallback, 1),
                        exportManager.executor);
            }
            // Registered whether or not a load was started, so previews already held are observed
            // too; the observer of an earlier resume is removed first.
            controller.previews.removeObservers(getViewLifecycleOwner());
            controller.previews.observe(getViewLifecycleOwner(), new PhotoFragmentObserver(this, 0));
        }

        updateSaveButtons();

        // Added on every resume and removed in onStop, so these calls must stay paired with that
        // removal.
        BillingConnector.INSTANCE.addPurchase(this);
        BillingConnector.INSTANCE.startConnection();
    }

    /**
     * Saving is allowed in in-memory mode or when the renderer feature is available in-app.
     * Otherwise the purchase controls show and the save button is disabled and dimmed to half
     * opacity.
     */
    public final void updateSaveButtons() {
        if(containerMode == 2 || BillingConnector.INSTANCE.supportsInApp(Feature.PHOTO_FROM_VIDEO_RENDERER)) {
            binding.purchaseControls.setVisibility(View.GONE);

            requireView().findViewById(com.lorvovel.pro.R.id.saveBtn).setEnabled(true);
            requireView().findViewById(com.lorvovel.pro.R.id.saveBtn).setAlpha(1.0f);
        }
        else {
            binding.purchaseControls.setVisibility(View.VISIBLE);

            requireView().findViewById(com.lorvovel.pro.R.id.saveBtn).setEnabled(false);
            requireView().findViewById(com.lorvovel.pro.R.id.saveBtn).setAlpha(0.5f);

            // With a subscription available, unlockButton, which opens the purchase screen, is
            // disabled.
            if(BillingConnector.INSTANCE.supportsSubscription(Feature.PHOTO_FROM_VIDEO_RENDERER)) {
                binding.unlockButton.setEnabled(false);
            }
            else {
                binding.unlockButton.setEnabled(true);
            }
        }
    }

    @Override
    public final void onStop() {
        super.onStop();

        // exporter is null if onResume() never ran. The billing listener added in onResume() is removed here as
        // well.
        if(exporter != null) {
            exporter.close();
        }

        // Cleared so that a later onStop without a resume in between does not close the same
        // exporter twice.
        exporter = null;

        BillingConnector.INSTANCE.removePurchase(this);
    }

    /**
     * Regenerates the preview of the current page with the view model's settings.
     * RenderPhotoObserver passes quality 2 on a setting change, and RenderTouchListener passes 3
     * on a seekbar release. Nothing happens before an adapter is set or when the page index is not
     * below the item count, e.g. with no items.
     */
    public final void applyPostProcess(int quality) {
        BufferPreviewAdapter adapter = (BufferPreviewAdapter) viewPager.getAdapter();
        if(adapter == null) {
            return;
        }

        NativePostProcessSettings postProcessSettings = viewModel.getPostProcessSettings();
        int position = viewPager.getCurrentItem();

        if(position < adapter.items.size()) {
            // Only the value 3 turns replacePending off.
            final boolean replacePending = quality != 3;
            adapter.listener.generatePreview(
                    adapter.container,
                    adapter.items.get(position).buffer,
                    postProcessSettings,
                    quality,
                    adapter.items.get(position).bitmap,
                    adapter,
                    replacePending);
        }
    }

    @Override
    public final void onBillingReady() {
    }

    @Override
    public final void onBillingDisconnected() {
    }

    @Override
    public final void onBillingPurchasesUpdated() {
        // Posted to the UI thread because updateSaveButtons touches views; requireActivity throws
        // if the fragment is not attached.
        requireActivity().runOnUiThread(
                this::updateSaveButtons);
    }

    @Override
    public final void onBillingProductsUpdated(Map productMap) {
        if(productMap.containsKey(Feature.PHOTO_FROM_VIDEO_RENDERER)) {
            String productId = (String) productMap.get(Feature.PHOTO_FROM_VIDEO_RENDERER);
            // Only a map holding the renderer feature is acted on; its product id is handed to
            // UiTaskRunner on the UI thread.
            requireActivity().runOnUiThread(new UiTaskRunner(13, this, productId));
        }
    }

    @Override
    public final void onCaptured(long timestamp) {
        // Below STARTED the call is dropped, and the save button stays disabled until
        // updateSaveButtons sets it again.
        if(!getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            return;
        }

        Log.i("LorvoVel", "Image captured!");

        requireView().findViewById(com.lorvovel.pro.R.id.saveBtn).setEnabled(true);

        // ExistingWorkPolicy.KEEP drops this request while unfinished work with the same name
        // exists, so repeated captures keep at most one such work pending.
        OneTimeWorkRequest notifyWork = new OneTimeWorkRequest.Builder(ImageProcessWorker.class).build();
        // The unique name "ImageProcessor" is the one onActivityCreated() observes through
        // getWorkInfosForUniqueWorkLiveData.
        WorkManager.getInstance(requireContext()).enqueueUniqueWork("ImageProcessor", ExistingWorkPolicy.KEEP, notifyWork);
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Scoped to this fragment, so the same controller, with its container and previews, is
        // returned after a configuration change.
        viewModel = new ViewModelProvider(this).get(PostProcessController.class);
        analytics = FirebaseAnalytics.getInstance(requireActivity());

        recyclerView = requireView().findViewById(com.lorvovel.pro.R.id.previewList);
        viewPager = requireView().findViewById(com.lorvovel.pro.R.id.previewPager);

        LinearLayoutManager layoutManager = new LinearLayoutManager(
                getContext(),
                RecyclerView.HORIZONTAL,
                false);

        // Setup RecyclerView
        recyclerView.setLayoutManager(layoutManager);

        //
        // Initialize post process controls
        //

        View settingsView = requireView().findViewById(com.lorvovel.pro.R.id.previewSettings);
        binding = new RenderPhotoSettingsBindingImpl(settingsView);

        RenderPhotoSettingsBindingImpl settingsBinding = (RenderPhotoSettingsBindingImpl) binding;
        settingsBinding.viewModel = viewModel;
        synchronized (settingsBinding) {
            // The flag is set while holding the binding's lock, and requestRebind then schedules a
            // rebind that picks up the new viewModel.
            settingsBinding.dirtyFlags |= 0x10000L;
        }
        settingsBinding.requestRebind();

        // Lets LiveData bound in the layout update the views while this fragment lives.
        binding.setLifecycleOwner(this);

        // Each setting maps to its own RenderPhotoObserver kind, whose number differs from its
        // order here. burstCount goes through ObserverAdapter and the three save options through
        // PhotoFragmentObserver kinds 3 to 5.
        viewModel.shadows.observe(getViewLifecycleOwner(), new RenderPhotoObserver(this, binding, 0));
        viewModel.whitePoint.observe(getViewLifecycleOwner(), new RenderPhotoObserver(this, binding, 3));
        viewModel.blacks.observe(getViewLifecycleOwner(), new RenderPhotoObserver(this, binding, 4));
        viewModel.sharpen0.observe(getViewLifecycleOwner(), new RenderPhotoObserver(this, binding, 5));
        viewModel.exposure.observe(getViewLifecycleOwner(), new RenderPhotoObserver(this, binding, 6));
        viewModel.saturation.observe(getViewLifecycleOwner(), new RenderPhotoObserver(this, binding, 7));
        viewModel.temperature.observe(getViewLifecycleOwner(), new RenderPhotoObserver(this, binding, 8));
        viewModel.tint.observe(getViewLifecycleOwner(), new RenderPhotoObserver(this, binding, 9));
        viewModel.sharpen1.observe(getViewLifecycleOwner(), new RenderPhotoObserver(this, binding, 10));
        viewModel.pop.observe(getViewLifecycleOwner(), new RenderPhotoObserver(this, binding, 11));
        viewModel.contrast.observe(getViewLifecycleOwner(), new RenderPhotoObserver(this, binding, 1));
        viewModel.burstCount.observe(getViewLifecycleOwner(), new ObserverAdapter(16, binding));
        viewModel.denoise.observe(getViewLifecycleOwner(), new RenderPhotoObserver(this, binding, 2));
        viewModel.saveRaw.observe(getViewLifecycleOwner(), new PhotoFragmentObserver(this, 3));
        viewModel.saveJpeg.observe(getViewLifecycleOwner(), new PhotoFragmentObserver(this, 4));
        viewModel.saveRawNoiseReduction.observe(getViewLifecycleOwner(), new PhotoFragmentObserver(this, 5));

        //
        // Listen for save button pressed
        //

        requireView().findViewById(com.lorvovel.pro.R.id.saveBtn).setOnClickListener(new RenderPhotoClickListener(this, 0));

        requireView().findViewById(com.lorvovel.pro.R.id.asShotWhiteBalanceBtn).setOnClickListener(new RenderPhotoClickListener(this, 1));

        int[] resourceIds = new int[] {
                com.lorvovel.pro.R.id.photoShadowsSeekbar, com.lorvovel.pro.R.id.videoWhitePointSeekBar,
                com.lorvovel.pro.R.id.photoExposureSeekBar, com.lorvovel.pro.R.id.videoContrastSeekBar,
                com.lorvovel.pro.R.id.blacksSeekBar, com.lorvovel.pro.R.id.videoSaturationSeekBar,
                com.lorvovel.pro.R.id.sharpnessSeekBar, com.lorvovel.pro.R.id.detailSeekBar,
                com.lorvovel.pro.R.id.popSeekBar, com.lorvovel.pro.R.id.videoTemperatureSeekBar,
                com.lorvovel.pro.R.id.videoTintSeekBar
        };

        // A release on any of these eleven seekbars calls applyPostProcess(3) through
        // RenderTouchListener kind 0.
        for (int resourceId : resourceIds) {
            View view = requireView().findViewById(resourceId);
            view.setOnTouchListener(new RenderTouchListener(0, this));
        }

        // Set viewpager callback
        viewPager.registerOnPageChangeCallback(pageChangeCallback);

        // unlockButton opens the purchase screen: action 2 falls to the default branch.
        binding.unlockButton.setOnClickListener(new RenderPhotoClickListener(this, 2));

        if(getContext() != null) {
            // PhotoFragmentObserver kind 1 watches the work that onCaptured enqueues; this is
            // skipped when no context is attached.
            WorkManager.getInstance(getContext()).getWorkInfosForUniqueWorkLiveData("ImageProcessor").observe(getViewLifecycleOwner(), new PhotoFragmentObserver(this, 1));
        }
    }

    /**
     * Shows the page whose buffer matches the first element of the last pair in the list,
     * comparing against buffers with compareTo == 0; e.g. if it matches buffers[2], page 2 is
     * selected. With no match or null buffers the pager goes to page 0. An empty list, or a state
     * below STARTED, leaves the pager unchanged.
     */
    public final void selectPreviewItem(List cameraBufferBitmap) {
        Log.i("LorvoVel", getLifecycle().getCurrentState().name());
        if (!getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            return;
        }

        if(cameraBufferBitmap.isEmpty()) {
            return;
        }

        // Elements must be Pair objects with a NativeCameraBuffer first, or a ClassCastException
        // follows.
        Pair bufferBitmapPair = (Pair) cameraBufferBitmap.get(cameraBufferBitmap.size() - 1);

        int selectedIndex = 0;

        if(buffers != null) {
            for(int i = 0; i < buffers.size(); ++i) {
                if(buffers.get(i).compareTo((NativeCameraBuffer) bufferBitmapPair.first) == 0) {
                    selectedIndex = i;
                    break;
                }
            }
        }

        viewPager.setCurrentItem(selectedIndex);
    }
}
