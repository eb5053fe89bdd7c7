/*
 * Settings screen that binds a SettingsViewModel to a StorageSettingsBinding, wires buttons and
 * observers, and loads values from the camera_prefs shared preferences. The folder picker is
 * registered in onAttach with SettingsCallback kind 0 as its result handler, and the buttons set
 * uriTarget before launching it. onActivityCreated sets things up in this order: view model and
 * binding, memory slider limits, click listeners, URI texts from preferences, observers, and
 * finally the stored values. onPause saves the view model back once it exists.
 */
package app.preview.ui;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.lifecycle.ViewModelProvider;

import com.lorvovel.pro.R;

import app.ui.binding.SettingsBinding;
import app.ui.binding.StorageSettingsBinding;
import viewmodel.SettingsViewModel;

public class SettingsFragment extends androidx.fragment.app.Fragment {

    public static final int REQUEST_KIND = 0;

    public SettingsBinding binding;
    public SettingsViewModel viewModel;
    /**
     * Launcher for the system folder picker; its result goes to SettingsCallback, which stores the
     * URI selected by uriTarget.
     */
    public ActivityResultLauncher pickerLauncher;
    /**
     * 0 sends the next picked folder to the first output URI and any other value to the second.
     */
    public int uriTarget = 0;

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // Activity result registration has to happen before the fragment is created, which
        // onAttach satisfies.
        pickerLauncher = registerForActivityResult(new ActivityResultContracts.OpenDocumentTree(), new SettingsCallback(this, 0));
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.settings_fragment, container, false);
    }

    @Override
    public final void onPause() {
        super.onPause();

        // The view model exists only after onActivityCreated has run, so nothing is saved before that.
        if(viewModel != null) {
            viewModel.save(requireContext());
        }
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        ViewModelProvider provider = new ViewModelProvider(this);

        this.viewModel = provider.get(SettingsViewModel.class);
        View rootView = requireView().findViewById(R.id.settingsLayout);
        this.binding = new StorageSettingsBinding(rootView);
        this.binding.viewModel = this.viewModel;

        synchronized((StorageSettingsBinding) this.binding) {
            ((StorageSettingsBinding) this.binding).pendingBits |= 32;
        }

        this.binding.invalidateAll();
        // With a lifecycle owner, the binding follows LiveData changes in the view model.
        this.binding.setLifecycleOwner(this);

        ActivityManager activityManager = (ActivityManager) requireContext().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();

        activityManager.getMemoryInfo(memoryInfo);

        // Usable memory in MB: total minus 1 GB, capped at 4 GB
        int maxMemory = Math.min((int) (memoryInfo.totalMem / 1048576 - 1024), 4096);

        // Slider position p stands for p + 512 MB. On a 6144 MB device, 6144 - 1024 = 5120 is
        // capped to 4096, so the max is 3584 and the range is 512 to 4096 MB. On a 3072 MB device
        // the max is 1536, a range of 512 to 2048 MB.
        this.binding.memorySeekBar.setMax(maxMemory - 512);
        this.binding.rawVideoMemorySeekBar.setMax(maxMemory - 512);

        // The action numbers 0 to 4 select the matching cases in SettingsClickListener.onClick.
        this.binding.selectOutputButton.setOnClickListener(new SettingsClickListener(this, 0));
        this.binding.selectSecondOutputButton.setOnClickListener(new SettingsClickListener(this, 1));
        this.binding.clearOutputButton.setOnClickListener(new SettingsClickListener(this, 2));
        this.binding.clearSecondOutputButton.setOnClickListener(new SettingsClickListener(this, 3));

        // Fills the URI texts directly from preferences; the URI observers set them again when the
        // stored values are loaded into the view model below.
        SharedPreferences preferences = requireContext().getSharedPreferences("camera_prefs", Context.MODE_PRIVATE);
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

        // Observers are tied to the view lifecycle, so they stop with the view. SettingsObserver
        // kinds update texts and visibility, SettingsCallback kinds 1 to 4 save, and kinds 5 and 6
        // show the output URIs.
        this.viewModel.memoryUse.observe(this.getViewLifecycleOwner(), new SettingsObserver(binding, 0));
        this.viewModel.rawVideoMemoryUse.observe(this.getViewLifecycleOwner(), new SettingsObserver(binding, 1));
        this.viewModel.jpegQuality.observe(this.getViewLifecycleOwner(), new SettingsObserver(binding, 2));
        this.viewModel.autoNightMode.observe(this.getViewLifecycleOwner(), new SettingsCallback(this, 1));
        this.viewModel.firstOption.observe(this.getViewLifecycleOwner(), new SettingsCallback(this, 2));
        this.viewModel.secondOption.observe(this.getViewLifecycleOwner(), new SettingsCallback(this, 3));
        this.viewModel.rawVideoToDng.observe(this.getViewLifecycleOwner(), new SettingsCallback(this, 4));
        this.viewModel.splitRawVideoWrites.observe(this.getViewLifecycleOwner(), new SettingsObserver(binding, 3));
        this.viewModel.rawVideoOutputUri.observe(this.getViewLifecycleOwner(), new SettingsCallback(this, 5));
        this.viewModel.secondRawVideoOutputUri.observe(this.getViewLifecycleOwner(), new SettingsCallback(this, 6));

        // Load the stored settings into the view model
        SettingsViewModel viewModel = this.viewModel;
        Context context = requireContext();
        SharedPreferences settingsPreferences = context.getSharedPreferences("camera_prefs", Context.MODE_PRIVATE);
        // Stored megabytes become slider positions 512 lower: the defaults of 512 MB and 1024 MB
        // give positions 0 and 512, and SettingsObserver adds the 512 back for display.
        viewModel.memoryUse.setValue(settingsPreferences.getInt("memory_use_megabytes", 512) - 512);
        viewModel.rawVideoMemoryUse.setValue(settingsPreferences.getInt("raw_video_memory_use_megabytes", 1024) - 512);
        viewModel.jpegQuality.setValue(settingsPreferences.getInt("jpeg_quality", 95));
        viewModel.autoNightMode.setValue(settingsPreferences.getBoolean("auto_night_mode", true));
        viewModel.rawVideoToDng.setValue(settingsPreferences.getBoolean("raw_video_to_dng", true));
        viewModel.rawVideoOutputUri.setValue(settingsPreferences.getString("raw_video_temp_output_uri", null));
        viewModel.secondRawVideoOutputUri.setValue(settingsPreferences.getString("raw_video_temp_output_uri_2", null));
        viewModel.splitRawVideoWrites.setValue(settingsPreferences.getBoolean("split_raw_video_writes", false));
    }
}
