package app.preview.ui;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.a1_2;

import com.lorvovel.pro.R;

import app.contract.ResultContract;
import app.lifecycle.FontCallbackWorker;
import app.settings.SettingsViewModel;
import app.ui.binding.SettingsBinding;
import app.ui.binding.StorageSettingsBinding;

/**
 * Storage and capture settings screen; values live in SettingsViewModel and in the camera_prefs
 * preferences.
 */
public class SettingsFragment extends androidx.fragment.app.s_2 {

    public static final int REQUEST_KIND = 0;

    public SettingsBinding binding;
    public SettingsViewModel viewModel;
    public androidx.activity.result.d pickerLauncher;
    public int uriTarget = 0;

    @Override
    public final void A(Context context) {
        super.A(context);
        // The picker launcher is created on attach, with the kind-0 callback that stores the
        // chosen URI.
        pickerLauncher = (androidx.activity.result.d) U(new ResultContract(0), new SettingsCallback(this, 0));
    }

    @Override
    public final View C(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.settings_fragment, container, false);
    }

    @Override
    public final void H() {
        P = true;

        // The view model exists only after y has run, so nothing is saved before that.
        if(viewModel != null) {
            viewModel.save(W());
        }
    }

    @Override
    public final void y() {
        P = true;

        FontCallbackWorker provider = new FontCallbackWorker((a1_2) this);

        this.viewModel = (SettingsViewModel) provider.get(SettingsViewModel.class);
        View rootView = X().findViewById(R.id.settingsLayout);
        int defaultFlags = SettingsBinding.DEFAULT_FLAGS;
        this.binding = (SettingsBinding) androidx.databinding.c_2.a.b(rootView, R.layout.settings_fragment);
        ((StorageSettingsBinding) this.binding).viewModel = this.viewModel;

        synchronized((StorageSettingsBinding) this.binding) {
            ((StorageSettingsBinding) this.binding).dirtyFlags |= 32;
        }

        synchronized((StorageSettingsBinding) this.binding) {
            ((StorageSettingsBinding) this.binding).getClass();
        }

        ((StorageSettingsBinding) this.binding).t();
        this.binding.w(this);

        ActivityManager activityManager = (ActivityManager) W().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();

        activityManager.getMemoryInfo(memoryInfo);

        // Usable memory in MB: total minus 1 GB, capped at 4 GB
        int maxMemory = Math.min((int) (memoryInfo.totalMem / 1048576 - 1024), 4096);

        // The bars start at 0 for 512 MB, so their range is maxMemory minus 512. For example, 3 GB
        // total gives 2048 and a bar max of 1536.
        this.binding.memoryUseBar.setMax(maxMemory - 512);
        this.binding.rawVideoMemoryUseBar.setMax(maxMemory - 512);

        // The kinds passed here must match the cases in SettingsClickListener.
        this.binding.selectOutputButton.setOnClickListener(new SettingsClickListener(this, 0));
        this.binding.selectSecondOutputButton.setOnClickListener(new SettingsClickListener(this, 1));
        this.binding.clearOutputButton.setOnClickListener(new SettingsClickListener(this, 2));
        this.binding.clearSecondOutputButton.setOnClickListener(new SettingsClickListener(this, 3));

        // Output URIs are shown straight from preferences here, and again by the kind 5 and 6
        // observers.
        SharedPreferences preferences = W().getSharedPreferences("camera_prefs", Context.MODE_PRIVATE);
        String outputUri = preferences.getString("raw_video_temp_output_uri", null);

        if (outputUri != null) {
            this.binding.outputUriText.setText(outputUri);
        }

        outputUri = preferences.getString("raw_video_temp_output_uri_2", null);

        if (outputUri != null) {
            this.binding.secondOutputUriText.setText(outputUri);
        }

        this.binding.aboutButton.setOnClickListener(new SettingsClickListener(this, 4));

        SettingsBinding binding = this.binding;

        // Observers are registered before the stored values are loaded below. Kinds 1 to 4 save
        // the whole model on each change.
        this.viewModel.memoryUse.e(this.w(), new SettingsObserver(binding, 0));
        this.viewModel.rawVideoMemoryUse.e(this.w(), new SettingsObserver(binding, 1));
        this.viewModel.jpegQuality.e(this.w(), new SettingsObserver(binding, 2));
        this.viewModel.autoNightMode.e(this.w(), new SettingsCallback(this, 1));
        this.viewModel.firstOption.e(this.w(), new SettingsCallback(this, 2));
        this.viewModel.secondOption.e(this.w(), new SettingsCallback(this, 3));
        this.viewModel.rawVideoToDng.e(this.w(), new SettingsCallback(this, 4));
        this.viewModel.splitRawVideoWrites.e(this.w(), new SettingsObserver(binding, 3));
        this.viewModel.rawVideoOutputUri.e(this.w(), new SettingsCallback(this, 5));
        this.viewModel.secondRawVideoOutputUri.e(this.w(), new SettingsCallback(this, 6));

        // Load the stored settings into the view model
        SettingsViewModel viewModel = this.viewModel;
        Context context = W();
        viewModel.getClass();
        SharedPreferences settingsPreferences = context.getSharedPreferences("camera_prefs", 0);
        // Memory is stored in MB and kept 512 lower in the view model, so the defaults 512 and
        // 1024 become 0 and 512.
        viewModel.memoryUse.k(settingsPreferences.getInt("memory_use_megabytes", 512) - 512);
        viewModel.rawVideoMemoryUse.k(settingsPreferences.getInt("raw_video_memory_use_megabytes", 1024) - 512);
        // Defaults: JPEG quality 95, night mode and DNG on, split writes off, no output URIs.
        viewModel.jpegQuality.k(settingsPreferences.getInt("jpeg_quality", 95));
        viewModel.autoNightMode.k(settingsPreferences.getBoolean("auto_night_mode", true));
        viewModel.rawVideoToDng.k(settingsPreferences.getBoolean("raw_video_to_dng", true));
        viewModel.rawVideoOutputUri.k(settingsPreferences.getString("raw_video_temp_output_uri", null));
        viewModel.secondRawVideoOutputUri.k(settingsPreferences.getString("raw_video_temp_output_uri_2", null));
        viewModel.splitRawVideoWrites.k(settingsPreferences.getBoolean("split_raw_video_writes", false));
    }
}
