package viewmodel;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * Values of the settings screen. SettingsFragment loads them from camera_prefs; the memory values
 * are kept 512 lower than the stored megabytes, so a slider at 0 means 512 MB.
 */
public class SettingsViewModel extends ViewModel {
    public final MutableLiveData<Integer> memoryUse = new MutableLiveData<>();
    public final MutableLiveData<Integer> rawVideoMemoryUse = new MutableLiveData<>();
    public final MutableLiveData<Integer> jpegQuality = new MutableLiveData<>();
    public final MutableLiveData<Boolean> autoNightMode = new MutableLiveData<>();
    // Observed by SettingsFragment but neither stored nor bound to a view
    public final MutableLiveData<Boolean> firstOption = new MutableLiveData<>();
    public final MutableLiveData<Boolean> secondOption = new MutableLiveData<>();
    public final MutableLiveData<Boolean> rawVideoToDng = new MutableLiveData<>();
    public final MutableLiveData<Boolean> splitRawVideoWrites = new MutableLiveData<>();
    public final MutableLiveData<String> rawVideoOutputUri = new MutableLiveData<>();
    public final MutableLiveData<String> secondRawVideoOutputUri = new MutableLiveData<>();

    // Writes every value to camera_prefs, the memory values back in megabytes
    public void save(Context context) {
        context.getSharedPreferences("camera_prefs", Context.MODE_PRIVATE).edit()
                .putInt("memory_use_megabytes", memoryUse.getValue() + 512)
                .putInt("raw_video_memory_use_megabytes", rawVideoMemoryUse.getValue() + 512)
                .putInt("jpeg_quality", jpegQuality.getValue())
                .putBoolean("auto_night_mode", autoNightMode.getValue())
                .putBoolean("raw_video_to_dng", rawVideoToDng.getValue())
                .putBoolean("split_raw_video_writes", splitRawVideoWrites.getValue())
                .putString("raw_video_temp_output_uri", rawVideoOutputUri.getValue())
                .putString("raw_video_temp_output_uri_2", secondRawVideoOutputUri.getValue())
                .apply();
    }
}
