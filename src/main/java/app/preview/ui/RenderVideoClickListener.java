/*
 * Routes clicks on the render-video screen by mode. Mode 0 builds NativeExportOptions from the
 * CameraSettingsViewModel and starts or defers the export; mode 1 closes the screen; mode 2
 * replays the preview from frame 0; mode 3 copies the clip's recorded white balance into the view
 * model. Mode 4 opens the purchase screen, and mode 5 and any other mode apply the RenderPreset
 * held in the clicked view's tag. When the saved output folder is missing or not writable, export
 * keeps the options in pendingExportOptions and opens the folder picker instead.
 */
package app.preview.ui;

import android.content.Context;
import android.content.Intent;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.Build;
import android.util.Size;
import android.view.View;

import com.lorvovel.pro.Feature;
import com.lorvovel.pro.PurchaseActivity;
import com.lorvovel.pro.PurchaseManager;
import com.lorvovel.pro.camera.cpp.NativeRawContainerMetadata;
import com.lorvovel.pro.processor.cpp.NativeExportOptions;
import com.lorvovel.pro.ui.ManageVideosFragment;
import com.lorvovel.pro.ui.RenderVideoFragment;

import java.util.Map;

import app.lorvovel.util.AppUtils;
import camera.VideoRecordingType;
import export.BitDepth;
import export.ChromaSubsampling;
import render.CodecOption;
import render.RenderPreset;
import viewmodel.CameraSettingsViewModel;

public final class RenderVideoClickListener implements View.OnClickListener {
    public final int mode;
    public final RenderVideoFragment fragment;

    public RenderVideoClickListener(RenderVideoFragment fragment, int i) {
        this.mode = i;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // Set only on the PRORES path below.
        int codecProfile;
        Size size;
        RenderVideoFragment fragment = this.fragment;
        switch (this.mode) {
            case 0:
                // Export needs the view model, the clip's container metadata and a selected codec;
                // if any is null the click does nothing.
                if (fragment.viewModel != null && fragment.containerMetadata != null && fragment.viewModel.selectedCodec.getValue() != null) {
                    CodecOption codecOption = fragment.viewModel.selectedCodec.getValue();
                    CameraSettingsViewModel cameraSettingsViewModel = fragment.viewModel;
                    // The codec enum's constant name is the codec string handed to
                    // NativeExportOptions and compared with PRORES and CINEFORM below.
                    String name = codecOption.codecType.name();
                    // Resolution flags are tried from original down to 1080p and the first true
                    // one wins, so with none set the output is 1280x720. Original passes -1 as
                    // both width and height.
                    Boolean originalResolution = (Boolean) cameraSettingsViewModel.getValueOrDefault(cameraSettingsViewModel.resolutionOriginal, Boolean.FALSE);
                    if (originalResolution.booleanValue()) {
                        size = new Size(-1, -1);
                    } else if (((Boolean) cameraSettingsViewModel.getValueOrDefault(cameraSettingsViewModel.resolution4k, Boolean.FALSE)).booleanValue()) {
                        size = new Size(3840, 2160);
                    } else if (((Boolean) cameraSettingsViewModel.getValueOrDefault(cameraSettingsViewModel.resolution1440p, Boolean.FALSE)).booleanValue()) {
                        size = new Size(2560, 1440);
                    } else if (((Boolean) cameraSettingsViewModel.getValueOrDefault(cameraSettingsViewModel.resolution1080p, Boolean.FALSE)).booleanValue()) {
                        size = new Size(1920, 1080);
                    } else {
                        size = new Size(1280, 720);
                    }
                    // Arguments in order: codec name, "aac", width, height, chroma, bit depth and
                    // bitrate. Chroma flags are tried 444, 422, 420 with 444 as fallback, and bit
                    // depth is tried 8, 10, 12 with 8 as fallback. Bitrate is in Mbps (the label
                    // shows it that way) and becomes bits per second, e.g. 50 gives 50,000,000;
                    // int arithmetic holds only up to 2147.
                    NativeExportOptions exportOptions = new NativeExportOptions(name, "aac", size.getWidth(), size.getHeight(), ((Boolean) cameraSettingsViewModel.getValueOrDefault(cameraSettingsViewModel.chroma444, Boolean.FALSE)).booleanValue() ? ChromaSubsampling.YUV_444 : ((Boolean) cameraSettingsViewModel.getValueOrDefault(cameraSettingsViewModel.chroma422, Boolean.FALSE)).booleanValue() ? ChromaSubsampling.YUV_422 : ((Boolean) cameraSettingsViewModel.getValueOrDefault(cameraSettingsViewModel.chroma420, Boolean.FALSE)).booleanValue() ? ChromaSubsampling.YUV_420 : ChromaSubsampling.YUV_444, ((Boolean) cameraSettingsViewModel.getValueOrDefault(cameraSettingsViewModel.bitDepth8, Boolean.FALSE)).booleanValue() ? BitDepth.BIT_DEPTH8 : ((Boolean) cameraSettingsViewModel.getValueOrDefault(cameraSettingsViewModel.bitDepth10, Boolean.FALSE)).booleanValue() ? BitDepth.BIT_DEPTH10 : ((Boolean) cameraSettingsViewModel.getValueOrDefault(cameraSettingsViewModel.bitDepth12, Boolean.FALSE)).booleanValue() ? BitDepth.BIT_DEPTH12 : BitDepth.BIT_DEPTH8, ((Integer) cameraSettingsViewModel.getValueOrDefault(cameraSettingsViewModel.bitrate, CameraSettingsViewModel.DEFAULT_BITRATE)).intValue() * 1000 * 1000);
                    // The setting counts groups of four, as its label shows, so 3 gives 12 stacked
                    // frames; a TIMELAPSE clip clears this again below.
                    exportOptions.stackFrames = ((Integer) cameraSettingsViewModel.getValueOrDefault(cameraSettingsViewModel.stackFrames, 0)).intValue() * 4;
                    exportOptions.spatialDenoiseLevel = ((Integer) cameraSettingsViewModel.getValueOrDefault(cameraSettingsViewModel.spatialDenoise, 0)).intValue();
                    // Thousandths: 250 becomes 0.25.
                    exportOptions.chromaEps = ((Integer) cameraSettingsViewModel.getValueOrDefault(cameraSettingsViewModel.chromaEps, 0)).intValue() / 1000.0f;
                    exportOptions.transferFunc = cameraSettingsViewModel.getTransferFunction();
                    exportOptions.exposure = cameraSettingsViewModel.getExposure();
                    // The slider value shown as a percent is divided by 25, so 50 becomes 2.0.
                    exportOptions.shadows = ((Integer) cameraSettingsViewModel.getValueOrDefault(cameraSettingsViewModel.shadows, 0)).intValue() / 25.0f;
                    exportOptions.contrast = ((Integer) cameraSettingsViewModel.getValueOrDefault(cameraSettingsViewModel.contrast, 0)).intValue() / 100.0f;
                    // Linear map around the default: 50 gives 1.25 - 0.25 = 1.0, 0 gives 1.25 and
                    // 100 gives 0.75.
                    exportOptions.whitePoint = (((Integer) cameraSettingsViewModel.getValueOrDefault(cameraSettingsViewModel.whitePoint, 50)).intValue() * (-0.005f)) + 1.25f;
                    // 80 becomes 0.1.
                    exportOptions.blackPoint = ((Integer) cameraSettingsViewModel.getValueOrDefault(cameraSettingsViewModel.blackPoint, 0)).intValue() / 800.0f;
                    exportOptions.saturation = cameraSettingsViewModel.getSaturation();
                    exportOptions.temperature = cameraSettingsViewModel.getTemperature();
                    exportOptions.tint = cameraSettingsViewModel.getTint();
                    // Profile flags are tried 0 through 5 and the first true one wins, with 1 as
                    // the fallback; the result goes into the _profile encoder option.
                    if (name.equals("PRORES")) {
                        Map<String, Object> videoEncoderOptions = exportOptions.videoEncoderOptions;
                        if (((Boolean) cameraSettingsViewModel.getValueOrDefault(cameraSettingsViewModel.proresProfile0, Boolean.FALSE)).booleanValue()) {
                            codecProfile = 0;
                        } else if (((Boolean) cameraSettingsViewModel.getValueOrDefault(cameraSettingsViewModel.proresProfile1, Boolean.FALSE)).booleanValue()) {
                            codecProfile = 1;
                        } else if (((Boolean) cameraSettingsViewModel.getValueOrDefault(cameraSettingsViewModel.proresProfile2, Boolean.FALSE)).booleanValue()) {
                            codecProfile = 2;
                        } else if (((Boolean) cameraSettingsViewModel.getValueOrDefault(cameraSettingsViewModel.proresProfile3, Boolean.FALSE)).booleanValue()) {
                            codecProfile = 3;
                        } else if (((Boolean) cameraSettingsViewModel.getValueOrDefault(cameraSettingsViewModel.proresProfile4, Boolean.FALSE)).booleanValue()) {
                            codecProfile = 4;
                        } else if (((Boolean) cameraSettingsViewModel.getValueOrDefault(cameraSettingsViewModel.proresProfile5, Boolean.FALSE)).booleanValue()) {
                            codecProfile = 5;
                        } else {
                            codecProfile = 1;
                        }
                        videoEncoderOptions.put("_profile", Integer.valueOf(codecProfile));
                    } else if (name.equals("CINEFORM")) {
                        // The profile counts down as quality rises: quality 0 gives 12 and quality
                        // 4 gives 8.
                        exportOptions.videoEncoderOptions.put("_profile", Integer.valueOf(12 - ((Integer) cameraSettingsViewModel.getValueOrDefault(cameraSettingsViewModel.cineformQuality, 0)).intValue()));
                    }
                    // These four colour keys are set for every codec: YUV 420 semi-planar input,
                    // BT.709 primaries, SDR video transfer and limited range.
                    exportOptions.videoEncoderOptions.put("color-format", MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar);
                    exportOptions.videoEncoderOptions.put("color-standard", MediaFormat.COLOR_STANDARD_BT709);
                    exportOptions.videoEncoderOptions.put("color-transfer", MediaFormat.COLOR_TRANSFER_SDR_VIDEO);
                    exportOptions.videoEncoderOptions.put("color-range", MediaFormat.COLOR_RANGE_LIMITED);
                    // While the renderer feature is locked the export is watermarked; once
                    // unlocked, embedWatermark is left as NativeExportOptions set it.
                    if (!PurchaseManager.INSTANCE.isUnlocked(Feature.VIDEO_RENDERER)) {
                        exportOptions.embedWatermark = true;
                    }
                    // VIDEO passes -1. TIMELAPSE takes the first set flag of 120, 60, 30, 24, else
                    // -1, and clears stackFrames. Any other type leaves fps and stackFrames as set
                    // above.
                    if (fragment.containerMetadata.getVideoRecordingType() == VideoRecordingType.VIDEO) {
                        exportOptions.fps = -1;
                    } else if (fragment.containerMetadata.getVideoRecordingType() == VideoRecordingType.TIMELAPSE) {
                        exportOptions.fps = ((Boolean) cameraSettingsViewModel.getValueOrDefault(cameraSettingsViewModel.fps120, Boolean.FALSE)).booleanValue() ? 120 : ((Boolean) cameraSettingsViewModel.getValueOrDefault(cameraSettingsViewModel.fps60, Boolean.FALSE)).booleanValue() ? 60 : ((Boolean) cameraSettingsViewModel.getValueOrDefault(cameraSettingsViewModel.fps30, Boolean.FALSE)).booleanValue() ? 30 : ((Boolean) cameraSettingsViewModel.getValueOrDefault(cameraSettingsViewModel.fps24, Boolean.FALSE)).booleanValue() ? 24 : -1;
                        exportOptions.stackFrames = 0;
                    }
                    // Keep the recorded white balance when the chosen one is close to it
                    if (Math.abs(fragment.containerMetadata.temperature - exportOptions.temperature) < 5 && Math.abs(fragment.containerMetadata.tint - exportOptions.tint) < 5) {
                        exportOptions.temperature = -1;
                        exportOptions.tint = -1;
                    }
                    // The selected CodecOption's MIME type and encoder name go in under
                    // underscore-prefixed keys, like _profile.
                    exportOptions.videoEncoderOptions.put("_encoder_mime_type", codecOption.codecType.mimeType);
                    exportOptions.videoEncoderOptions.put("_encoder_name", codecOption.encoderName);
                    // Quality is set only on Android P or later and only for a positive upper
                    // bound, and it always takes the top of the range.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && codecOption.qualityRange != null && codecOption.qualityRange.getUpper() > 0) {
                        exportOptions.videoEncoderOptions.put("quality", codecOption.qualityRange.getUpper());
                    }
                    // Complexity likewise takes the top of its range when that is positive, with
                    // no API-level check.
                    if (codecOption.complexityRange != null && codecOption.complexityRange.getUpper() > 0) {
                        exportOptions.videoEncoderOptions.put("complexity", codecOption.complexityRange.getUpper());
                    }
                    // Profile and level are copied only when the codec option carries a
                    // profileLevel.
                    if (codecOption.profileLevel != null) {
                        exportOptions.videoEncoderOptions.put("profile", Integer.valueOf(codecOption.profileLevel.profile));
                        exportOptions.videoEncoderOptions.put("level", Integer.valueOf(codecOption.profileLevel.level));
                    }
                    // The output folder is a URI string kept under raw_video_output_uri in the
                    // private camera_prefs preferences.
                    String savedFolder = fragment.requireActivity().getSharedPreferences("camera_prefs", Context.MODE_PRIVATE).getString("raw_video_output_uri", null);
                    // With no saved folder, the options are kept in pendingExportOptions and the
                    // picker opens; no export starts here.
                    if (savedFolder == null) {
                        fragment.pendingExportOptions = exportOptions;
                        AppUtils.openFileBrowser(fragment.requireContext(), fragment.outputFolderLauncher);
                        return;
                    } else {
                        Uri folderUri = Uri.parse(savedFolder);
                        // A saved folder that can't be written to is treated like a missing one.
                        if (!ManageVideosFragment.outputFolder(fragment.requireContext(), folderUri).canWrite()) {
                            fragment.pendingExportOptions = exportOptions;
                            AppUtils.openFileBrowser(fragment.requireContext(), fragment.outputFolderLauncher);
                            return;
                        } else {
                            // startExport gets the saved folder, and then the hosting activity is
                            // finished.
                            fragment.startExport(exportOptions, folderUri);
                            fragment.requireActivity().finish();
                            return;
                        }
                    }
                }
                return;
            case 1:
                fragment.onCloseClicked();
                return;
            case 2:
                VideoFrameProcessor videoFrameProcessor = fragment.frameProcessor;
                // Playback restarts from frame 0 only when the processor is not closed. The
                // controls refresh in either case.
                if (videoFrameProcessor != null && videoFrameProcessor.state != VideoFrameProcessor.STATE_CLOSED) {
                    videoFrameProcessor.resume();
                    videoFrameProcessor.lastFrameIndex.set(0);
                    videoFrameProcessor.submitFrame(0, true);
                }
                fragment.updateControls();
                return;
            case 3:
                NativeRawContainerMetadata metadata = fragment.containerMetadata;
                if (metadata != null) {
                    // Converts to the sliders' scale, rounded: temperature minus 2000 and tint
                    // plus 150, so a recorded 5500 and -20 set 3500 and 130.
                    fragment.viewModel.temperature.setValue(Math.round(metadata.temperature) - 2000);
                    fragment.viewModel.tint.setValue(Math.round(fragment.containerMetadata.tint + 150.0f));
                    return;
                }
                return;
            case 4:
                Intent intent = new Intent(fragment.requireContext(), PurchaseActivity.class);
                intent.putExtra("product_id", "video_renderer");
                fragment.startActivity(intent);
                return;
            case 5:
                // Preset buttons carry their RenderPreset as the view tag, and an untagged view
                // does nothing; mode 5 and the default branch behave the same.
                RenderPreset renderPreset = (RenderPreset) view.getTag();
                if (renderPreset != null) {
                    fragment.applyPreset(renderPreset);
                    return;
                }
                return;
            default:
                RenderPreset renderPreset2 = (RenderPreset) view.getTag();
                if (renderPreset2 != null) {
                    fragment.applyPreset(renderPreset2);
                    return;
                }
                return;
        }
    }
}
