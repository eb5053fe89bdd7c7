/*
 * Previews and exports one recording with adjustable render settings. onCreate builds a RenderJob
 * from the arguments, onViewCreated wires the settings controls and view model observers, and
 * onStart creates the VideoFrameProcessor that onStop closes again. The processor reports back
 * through the RenderListener callbacks (onMetadata, onPreview, onFrame, onFinished); post moves
 * each of them onto the UI thread. Each settings change goes through updatePreview, which turns
 * the view model values into per-channel gains and offsets on the processor and resubmits the
 * frame shown. An export enqueues VideoProcessWorker in mode 4, and billing callbacks refresh the
 * unlock controls and price.
 */
package com.lorvovel.pro.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.lorvovel.pro.BillingConnector;
import com.lorvovel.pro.BillingListener;
import com.lorvovel.pro.Feature;
import com.lorvovel.pro.PurchaseManager;
import com.lorvovel.pro.R;
import com.lorvovel.pro.camera.cpp.NativeRawContainerMetadata;
import com.lorvovel.pro.processor.cpp.NativeExportOptions;
import com.lorvovel.pro.worker.VideoProcessWorker;

import java.util.Map;

import app.dispatch.UiTaskRunner;
import app.preview.ui.ProgressSeekListener;
import app.preview.ui.RenderJob;
import app.preview.ui.RenderListener;
import app.preview.ui.RenderProgressTask;
import app.preview.ui.RenderTouchListener;
import app.preview.ui.RenderVideoCheckedListener;
import app.preview.ui.RenderVideoClickListener;
import app.preview.ui.RenderVideoLabelObserver;
import app.preview.ui.RenderVideoRefreshTask;
import app.preview.ui.RenderVideoTextObserver;
import app.preview.ui.VideoFrameProcessor;
import app.ui.binding.CameraSettingsBinding;
import camera.VideoRecordingType;
import render.CodecOption;
import render.RenderPreset;
import viewmodel.CameraSettingsViewModel;

/**
 * Render-video screen: plays or scrubs the recording through VideoFrameProcessor with the render
 * settings applied, and exports it with VideoProcessWorker. Arguments: videoName, videoUris (Uris
 * joined by ';'), play (start playing once the first frame is shown).
 */
public final class RenderVideoFragment extends Fragment implements RenderListener, BillingListener {

    /**
     * Scoped to this fragment through ViewModelProvider(this), so the settings outlive a
     * configuration change of the fragment's view.
     */
    public CameraSettingsViewModel viewModel;
    public CameraSettingsBinding binding;
    /**
     * Null until the first onMetadata; while null, updateControls treats the recording as not a
     * timelapse and never shows the resolution warning.
     */
    public NativeRawContainerMetadata containerMetadata;
    /**
     * Read by onOutputFolderPicked; while it is null, a picked folder is ignored and nothing is
     * exported.
     */
    public NativeExportOptions pendingExportOptions;
    public ActivityResultLauncher<Uri> outputFolderLauncher;
    /**
     * Exists only between onStart and onStop; callers copy it to a local and return when it or its
     * metadata is null.
     */
    public VideoFrameProcessor frameProcessor;
    // Frame index where the locked preview starts to fade (RenderProgressTask).
    public int watermarkFadeStart;
    public ImageView previewImage;
    public SeekBar progressBar;
    /**
     * The recording's name and its part Uris in argument order, shared with the processor and the
     * export.
     */
    public RenderJob job;
    /**
     * When true, onFinished keeps playing from the frame shown until the last frame.
     */
    public boolean play;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = new ViewModelProvider(this).get(CameraSettingsViewModel.class);
        // The ActivityResult API needs the launcher registered before the fragment is started, so
        // this cannot move into a click handler.
        outputFolderLauncher = registerForActivityResult(new ActivityResultContracts.OpenDocumentTree(), this::onOutputFolderPicked);
        Bundle args = requireArguments();
        play = args.getBoolean("play");
        job = new RenderJob(args.getString("videoName"));
        // Each ';'-separated entry becomes one part in order; for example "A;B" gives the two
        // parts A and B.
        for (String uri : args.getString("videoUris").split(";")) {
            job.uris.add(Uri.parse(uri));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.render_video_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        previewImage = view.findViewById(R.id.previewImage);
        progressBar = view.findViewById(R.id.progressBar);
        progressBar.setOnSeekBarChangeListener(new ProgressSeekListener(this));
        // One listener class serves every button, told apart by the number passed; the export,
        // purchase and preset buttons below use 0, 4 and 5.
        view.findViewById(R.id.replayBtn).setOnClickListener(new RenderVideoClickListener(this, 2));
        view.findViewById(R.id.closeBtn).setOnClickListener(new RenderVideoClickListener(this, 1));
        view.findViewById(R.id.asShotWhiteBalanceBtn).setOnClickListener(new RenderVideoClickListener(this, 3));

        // The binding covers only the renderSettings subtree; the preview, progress bar and
        // buttons above are found directly.
        binding = new CameraSettingsBinding(view.findViewById(R.id.renderSettings));
        // The view's lifecycle owner stops the layout's LiveData bindings together with the view,
        // not with the fragment.
        binding.setLifecycleOwner(getViewLifecycleOwner());
        binding.exportBtn.setOnClickListener(new RenderVideoClickListener(this, 0));
        binding.purchaseBtn.setOnClickListener(new RenderVideoClickListener(this, 4));
        binding.transferFuncGroup.setOnCheckedChangeListener(new RenderVideoCheckedListener(this));
        // The warning for a resolution larger than the recording follows the choice.
        view.<RadioGroup>findViewById(R.id.scaleGroup).setOnCheckedChangeListener((group, id) -> updateControls());
        binding.setViewModel(viewModel);
        // Applies the view model values to the controls now instead of on the next frame.
        binding.executePendingBindings();

        LinearLayout presets = view.findViewById(R.id.presetsLayout);
        for (RenderPreset preset : RenderPreset.values()) {
            Button button = new Button(requireContext());
            button.setText(preset.label);
            // The preset goes in the tag, since every preset button shares click code 5.
            button.setTag(preset);
            button.setOnClickListener(new RenderVideoClickListener(this, 5));
            presets.addView(button);
        }
        // Set before the buttons are added, so the check() below fires it and selectedCodec holds
        // the first codec from the start.
        binding.videoCodecs.setOnCheckedChangeListener((group, id) -> {
            // The tag is the CodecOption stored on each button when the list is built.
            viewModel.selectedCodec.setValue((CodecOption) group.findViewById(id).getTag());
            updateControls();
        });
        for (CodecOption codec : CodecOption.list()) {
            RadioButton button = new RadioButton(requireContext());
            button.setText(codec.toString());
            button.setTag(codec);
            binding.videoCodecs.addView(button);
            // True only after the first button is added, so the first entry of CodecOption.list()
            // starts checked. check() has to follow addView, because RadioGroup gives a child
            // without an id its id when the child is added.
            if (binding.videoCodecs.getChildCount() == 1) {
                binding.videoCodecs.check(button.getId());
            }
        }

        // Label observers: denoise, EV, shadows, white point, contrast, black point, saturation, K, tint, Mbps.
        viewModel.spatialDenoise.observe(getViewLifecycleOwner(), new RenderVideoLabelObserver(this, binding, 0));
        viewModel.exposure.observe(getViewLifecycleOwner(), new RenderVideoLabelObserver(this, binding, 1));
        viewModel.shadows.observe(getViewLifecycleOwner(), new RenderVideoLabelObserver(this, binding, 2));
        viewModel.whitePoint.observe(getViewLifecycleOwner(), new RenderVideoLabelObserver(this, binding, 3));
        viewModel.contrast.observe(getViewLifecycleOwner(), new RenderVideoLabelObserver(this, binding, 4));
        viewModel.blackPoint.observe(getViewLifecycleOwner(), new RenderVideoLabelObserver(this, binding, 5));
        viewModel.saturation.observe(getViewLifecycleOwner(), new RenderVideoLabelObserver(this, binding, 6));
        viewModel.temperature.observe(getViewLifecycleOwner(), new RenderVideoLabelObserver(this, binding, 7));
        viewModel.tint.observe(getViewLifecycleOwner(), new RenderVideoLabelObserver(this, binding, 8));
        viewModel.bitrate.observe(getViewLifecycleOwner(), new RenderVideoLabelObserver(this, binding, 9));
        // These three write plain text into the binding rather than formatted labels, told apart
        // by 0 to 2.
        viewModel.stackFrames.observe(getViewLifecycleOwner(), new RenderVideoTextObserver(binding, 0));
        viewModel.chromaEps.observe(getViewLifecycleOwner(), new RenderVideoTextObserver(binding, 1));
        viewModel.cineformQuality.observe(getViewLifecycleOwner(), new RenderVideoTextObserver(binding, 2));

        // Releasing a tone or white-balance slider renders the full-size preview.
        for (SeekBar seekBar : new SeekBar[] {binding.exposureSeekBar, binding.shadowsSeekBar, binding.contrastSeekBar, binding.whitePointSeekBar,
                binding.blackPointSeekBar, binding.saturationSeekBar, binding.temperatureSeekBar, binding.tintSeekBar}) {
            seekBar.setOnTouchListener(new RenderTouchListener(1, this));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // A new processor on every start, with this fragment as its listener; its first metadata
        // callback triggers the first render.
        frameProcessor = new VideoFrameProcessor(requireContext(), job, this);
        // Registered before the connection starts, so the callbacks of connecting can reach this
        // fragment.
        BillingConnector.INSTANCE.addPurchase(this);
        BillingConnector.INSTANCE.startConnection();
        // Shows the current unlock state before billing has answered.
        updateControls();
    }

    @Override
    public void onStop() {
        super.onStop();
        BillingConnector.INSTANCE.removePurchase(this);
        frameProcessor.close();
        // Cleared so that callbacks and preview requests arriving after stop find no processor and
        // return.
        frameProcessor = null;
    }

    // Runs r on the UI thread while the fragment has an activity (render callbacks come from worker threads).
    private void post(Runnable r) {
        // Null once the fragment is detached; a callback arriving then is dropped.
        FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(r);
        }
    }

    @Override
    public void onMetadata(NativeRawContainerMetadata metadata) {
        post(() -> {
            // Taken before the assignment, so only the first metadata of this fragment starts the
            // as-shot white balance.
            boolean first = containerMetadata == null;
            containerMetadata = metadata;
            // The first time, the white balance starts "as shot".
            if (first) {
                // Runs the same handler as the as-shot button; there is no clicked view, so it
                // gets null.
                new RenderVideoClickListener(this, 3).onClick(null);
            }
            updateControls();
            // A forced render, so the first frame appears at full size.
            updatePreview(true);
        });
    }

    @Override
    public void onPreview(Bitmap bitmap, boolean preview) {
        post(() -> previewImage.setImageBitmap(bitmap));
    }

    @Override
    public void onFrame(Bitmap bitmap, int frameIndex, int numFrames) {
        // The progress bar and watermark fade are updated by RenderProgressTask on the UI thread.
        post(new RenderProgressTask(this, frameIndex, numFrames));
    }

    // After a single render or at the end of playback; a player continues from the frame shown.
    @Override
    public void onFinished() {
        post(() -> {
            VideoFrameProcessor processor = frameProcessor;
            // Playback resumes only while frames remain. With 100 frames and frame 99 shown it
            // stops; with frame 42 shown it plays on from 42.
            if (play && processor != null && processor.metadata != null && processor.lastFrameIndex.get() < processor.metadata.numFrames - 1) {
                // The fade restarts from the frame where playback resumes.
                watermarkFadeStart = processor.lastFrameIndex.get();
                processor.play();
            }
            updateControls();
        });
    }

    public void updateControls() {
        // Called from listeners and callbacks that can run before onViewCreated; there is nothing
        // to update without a binding.
        if (binding == null) {
            return;
        }
        CodecOption codec = viewModel.selectedCodec.getValue();
        // With no codec selected the type is empty, so all three codec sections are hidden.
        String type = codec != null ? codec.codecType.name() : "";
        binding.proResSettings.setVisibility(type.equals("PRORES") ? View.VISIBLE : View.GONE);
        binding.cineFormSettings.setVisibility(type.equals("CINEFORM") ? View.VISIBLE : View.GONE);
        binding.commonCodecSettings.setVisibility(type.equals("H264") || type.equals("HEVC") ? View.VISIBLE : View.GONE);
        // Timelapses choose an output rate and never stack frames.
        boolean timelapse = containerMetadata != null && containerMetadata.getVideoRecordingType() == VideoRecordingType.TIMELAPSE;
        binding.frameRateSelection.setVisibility(timelapse ? View.VISIBLE : View.GONE);
        binding.temporalDenoiseLayout.setVisibility(timelapse ? View.GONE : View.VISIBLE);
        // The highest resolution flag set wins; for example 4k off and 1440p on give 1440. With
        // none set the height is 0, so the warning stays hidden.
        int height = Boolean.TRUE.equals(viewModel.resolution4k.getValue()) ? 2160 : Boolean.TRUE.equals(viewModel.resolution1440p.getValue()) ? 1440
                : Boolean.TRUE.equals(viewModel.resolution1080p.getValue()) ? 1080 : Boolean.TRUE.equals(viewModel.resolution720p.getValue()) ? 720 : 0;
        // For example, choosing 2160 for a recording 1080 rows high shows the warning.
        binding.exportResolutionWarning.setVisibility(containerMetadata != null && height > containerMetadata.height ? View.VISIBLE : View.GONE);
        boolean unlocked = PurchaseManager.INSTANCE.isUnlocked(Feature.VIDEO_RENDERER);
        binding.purchaseLayout.setVisibility(unlocked ? View.GONE : View.VISIBLE);
        // Unlocking brings the preview back to full opacity, in case the locked playback faded it.
        if (unlocked) {
            previewImage.setImageAlpha(255);
        }
    }

    public void updatePreview() {
        updatePreview(true);
    }

    /**
     * Renders the frame shown with the settings: exposure as gain, the chosen white balance
     * relative to the recorded one as per-channel gains, the black point as offset. Forced renders
     * use the large bitmap; others (slider drags) may be dropped while one is queued.
     */
    public void updatePreview(boolean force) {
        // A local copy, since onStop can clear the field between the check and its use.
        VideoFrameProcessor processor = frameProcessor;
        if (processor == null || processor.metadata == null) {
            return;
        }
        // Exposure is in stops: +1 gives gain 2, -1 gives 0.5.
        float gain = (float) Math.pow(2, viewModel.getExposure());
        // The chosen temperature over the recorded one, whose divisor is at least 1000. For
        // example, 6500 over 5000 gives 1.3, so channel 0 is multiplied by 1.3 and channel 2
        // divided by it.
        float warm = viewModel.getTemperature() / Math.max(1000f, processor.metadata.temperature);
        // The recorded tint term over the chosen one, whose divisor is at least 10. With a
        // recorded tint of 0 and a chosen tint of 20, the result is 100/80 = 1.25; at a chosen
        // tint of 90 or more, the divisor stays 10.
        float green = (100 - processor.metadata.tint) / Math.max(10f, 100 - viewModel.getTint());
        // The black point lowers all channels; 40 gives an offset of -0.05, and an unset value
        // gives 0.
        float black = -((Integer) viewModel.getValueOrDefault(viewModel.blackPoint, 0)) / 800.0f;
        processor.channel0Gain = gain * warm;
        processor.channel1Gain = gain * green;
        processor.channel2Gain = gain / warm;
        processor.channel0Offset = processor.channel1Offset = processor.channel2Offset = black;
        // The gains and offsets are set before submitFrame, so the frame queued next renders with
        // them.
        processor.updateThread();
        processor.submitFrame(processor.shownFrame(), force);
    }

    public void onSettingsChanged(boolean force) {
        updatePreview(force);
    }

    public void applyPreset(RenderPreset preset) {
        // Only the six tone values change; denoise, white balance and the codec settings keep
        // their values, and a single forced render follows.
        viewModel.exposure.setValue(preset.exposure);
        viewModel.shadows.setValue(preset.shadows);
        viewModel.contrast.setValue(preset.contrast);
        viewModel.whitePoint.setValue(preset.whitePoint);
        viewModel.blackPoint.setValue(preset.blackPoint);
        viewModel.saturation.setValue(preset.saturation);
        updatePreview(true);
    }

    // D-pad left (DpadLeftPredicate): one frame back.
    public void previousFrame() {
        VideoFrameProcessor processor = frameProcessor;
        if (processor == null || processor.metadata == null) {
            return;
        }
        processor.resume();
        // Clamped at 0, so at the first frame the same frame is rendered again.
        int frame = Math.max(0, processor.shownFrame() - 1);
        // Stored as the last frame, so onFinished's continue check sees the frame stepped to.
        processor.lastFrameIndex.set(frame);
        processor.submitFrame(frame, true);
    }

    public void onCloseClicked() {
        requireActivity().finish();
    }

    // VideoProcessWorker mode 4 renders the recording with the options into the folder.
    public void startExport(NativeExportOptions options, Uri folder) {
        // The keys name, uris, output and mode are the ones VideoProcessWorker reads, next to the
        // keys from options.toData(); the Uris keep the job's order.
        Data data = new Data.Builder()
                .putAll(options.toData())
                .putString("name", job.name)
                .putStringArray("uris", job.uris.stream().map(Uri::toString).toArray(String[]::new))
                .putString("output", folder.toString())
                .putInt("mode", 4)
                .build();
        // The export runs as separate work, so it goes on after this activity finishes.
        WorkManager.getInstance(requireContext()).enqueue(new OneTimeWorkRequest.Builder(VideoProcessWorker.class).setInputData(data).build());
    }

    // The folder picked for an export waiting on RenderVideoClickListener; it is kept for later exports.
    private void onOutputFolderPicked(Uri folder) {
        // The picker returns null when cancelled.
        if (folder == null || pendingExportOptions == null) {
            return;
        }
        Context context = requireContext();
        // The grant lasts beyond this activity, so the worker and later sessions can still write
        // into the folder.
        context.getContentResolver().takePersistableUriPermission(folder, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        // Saved as the default output folder for later exports.
        context.getSharedPreferences("camera_prefs", Context.MODE_PRIVATE).edit().putString("raw_video_output_uri", folder.toString()).apply();
        startExport(pendingExportOptions, folder);
        // The screen closes once the export is queued.
        requireActivity().finish();
    }

    @Override
    public void onBillingReady() {
        // Each billing state change reruns the control refresh on the UI thread.
        post(new RenderVideoRefreshTask(this, 0));
    }

    @Override
    public void onBillingDisconnected() {
        post(new RenderVideoRefreshTask(this, 0));
    }

    @Override
    public void onBillingPurchasesUpdated() {
        post(new RenderVideoRefreshTask(this, 0));
        // Also reruns the unlock-button update, with no price.
        post(new UiTaskRunner(5, this, null));
    }

    // The unlock button shows the price (UiTaskRunner's default case).
    @Override
    public void onBillingProductsUpdated(Map<Feature, String> prices) {
        // Other features' prices are ignored; the button updates only when the renderer's price is
        // known.
        if (prices.containsKey(Feature.VIDEO_RENDERER)) {
            post(new UiTaskRunner(5, this, prices.get(Feature.VIDEO_RENDERER)));
        }
    }
}
