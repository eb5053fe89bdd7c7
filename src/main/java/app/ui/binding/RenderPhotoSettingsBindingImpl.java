/*
 * The constructor maps view ids to binding slots, builds the control array and attaches one
 * ControlValueDispatcher per control for the view-to-model direction. It then marks every bit
 * dirty. executeBindings handles model-to-view: for each dirty control it re-registers the
 * matching LiveData and pushes its value into the seek bar or check box. setVariable and
 * onFieldChange only set dirty bits.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.databinding.InverseBindingListener;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.SeekBarBindingAdapter;
import androidx.lifecycle.LiveData;

import com.lorvovel.pro.R;

import postprocess.PostProcessController;

/**
 * Binding of layout render_photo_settings: its 13 seek bars and 3 check boxes are bound two-way
 * to PostProcessController. Dirty bits 0-15: the controls' LiveData; bit 16: the view model.
 */
public class RenderPhotoSettingsBindingImpl extends CameraControlsBinding {
    // Bound views in the order of CameraControlsBinding's parameters (binding slots 1-32).
    private static final int[] IDS = {R.id.photoExposureSeekBar, R.id.photoSharpnessText, R.id.photoBlacksText,
            R.id.detailSeekBar, R.id.photoPopText, R.id.saveRawCheckBox, R.id.photoExposureText, R.id.burstSeekBar,
            R.id.photoBurstText, R.id.popSeekBar, R.id.videoTemperatureSeekBar, R.id.videoTintSeekBar,
            R.id.photoContrastText, R.id.photoSettingsPanel, R.id.unlockButton, R.id.purchaseControls,
            R.id.photoSaturationText, R.id.saveRawNoiseReductionCheckBox, R.id.saveJpegCheckBox, R.id.photoShadowsText,
            R.id.photoShadowsSeekbar, R.id.photoDetailText, R.id.sharpnessSeekBar, R.id.photoDenoiseText,
            R.id.photoTemperatureText, R.id.photoTintText, R.id.denoiseSeekBar, R.id.videoContrastSeekBar,
            R.id.videoSaturationSeekBar, R.id.blacksSeekBar, R.id.videoWhitePointSeekBar, R.id.photoWhitePointText};
    /**
     * Guarded by this object's monitor. Bits are set by setVariable, onFieldChange and
     * invalidateAll, and cleared in executeBindings.
     */
    public long dirtyFlags;
    // The two-way controls in dirty-bit order, which is also the order of the dispatcher's ids.
    private final View[] controls;

    public RenderPhotoSettingsBindingImpl(View root) {
        // IDS.length + 1 slots are needed because no id maps to slot 0, so the bound views fill
        // slots 1 to 32.
        this(root, mapBindings(null, root, IDS.length + 1, null, idMap()));
    }

    private static SparseIntArray idMap() {
        SparseIntArray map = new SparseIntArray();
        for (int i = 0; i < IDS.length; i++) {
            // Example: IDS[0], photoExposureSeekBar, maps to slot 1, which the constructor casts
            // to the first SeekBar parameter.
            map.put(IDS[i], i + 1);
        }
        return map;
    }

    private RenderPhotoSettingsBindingImpl(View root, Object[] b) {
        super(root, (SeekBar) b[1], (TextView) b[2], (TextView) b[3], (SeekBar) b[4], (TextView) b[5],
                (CheckBox) b[6], (TextView) b[7], (SeekBar) b[8], (TextView) b[9], (SeekBar) b[10], (SeekBar) b[11],
                (SeekBar) b[12], (TextView) b[13], (LinearLayout) b[14], (Button) b[15], (LinearLayout) b[16],
                (TextView) b[17], (CheckBox) b[18], (CheckBox) b[19], (TextView) b[20], (SeekBar) b[21],
                (TextView) b[22], (SeekBar) b[23], (TextView) b[24], (TextView) b[25], (TextView) b[26],
                (SeekBar) b[27], (SeekBar) b[28], (SeekBar) b[29], (SeekBar) b[30], (SeekBar) b[31], (TextView) b[32]);
        // Index i is dirty bit i, the dispatcher id and the index into executeBindings' LiveData
        // array, so all three orders must stay equal.
        controls = new View[] {photoShadowsSeekbar, videoContrastSeekBar, videoWhitePointSeekBar, saveRawCheckBox, videoTemperatureSeekBar,
                saveJpegCheckBox, sharpnessSeekBar, videoSaturationSeekBar, photoExposureSeekBar, burstSeekBar, videoTintSeekBar,
                denoiseSeekBar, blacksSeekBar, detailSeekBar, popSeekBar, saveRawNoiseReductionCheckBox};
        for (int i = 0; i < controls.length; i++) {
            InverseBindingListener listener = new ControlValueDispatcher(this, i);
            // Seek bars report progress changes and check boxes report checked changes; the other
            // listener slots stay null.
            if (controls[i] instanceof SeekBar) {
                SeekBarBindingAdapter.setOnSeekBarChangeListener((SeekBar) controls[i], null, null, null, listener);
            } else {
                CompoundButtonBindingAdapter.setListeners((CompoundButton) controls[i], null, listener);
            }
        }
        setRootTag(root);
        // Sets all 17 bits, so the first executeBindings pushes every control's model value, or
        // defaults when there is no model.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        long dirty;
        synchronized (this) {
            // Copying and clearing under the lock keeps flags set during this pass for the next
            // pass.
            dirty = dirtyFlags;
            dirtyFlags = 0;
        }
        PostProcessController vm = viewModel;
        // Without a view model the array is all null, so every control is unregistered and set to
        // 0 or unchecked.
        LiveData[] data = vm == null ? new LiveData[controls.length] : new LiveData[] {vm.shadows, vm.contrast,
                vm.whitePoint, vm.saveRaw, vm.temperature, vm.saveJpeg, vm.sharpen0, vm.saturation, vm.exposure,
                vm.burstCount, vm.tint, vm.denoise, vm.blacks, vm.sharpen1, vm.pop, vm.saveRawNoiseReduction};
        for (int i = 0; i < controls.length; i++) {
            // Bit 16, the view model, rebinds every control; otherwise only control i. Example:
            // onFieldChange with id 9 sets 0x200, refreshing only burstSeekBar.
            if ((dirty & (0x10000L | 1L << i)) != 0) {
                // Registers with local field id i, so a later change of that LiveData comes back
                // to onFieldChange as localFieldId i.
                updateLiveDataRegistration(i, data[i]);
                Object value = data[i] == null ? null : data[i].getValue();
                if (controls[i] instanceof SeekBar) {
                    // safeUnbox turns a null value into 0 or false. The binding adapters skip the
                    // write when the control already holds the value, which keeps a pushed value
                    // from echoing back through the dispatcher.
                    SeekBarBindingAdapter.setProgress((SeekBar) controls[i], safeUnbox((Integer) value));
                } else {
                    CompoundButtonBindingAdapter.setChecked((CompoundButton) controls[i], safeUnbox((Boolean) value));
                }
            }
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x1ffff sets bits 0 to 16: the 16 controls and the view model.
            dirtyFlags = 0x1ffffL;
        }
        requestRebind();
    }

    // Public, so RenderPhotoFragment can ask for a rebind once it has set the view model.
    @Override
    public void requestRebind() {
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Any value that is not a PostProcessController, null included, is refused and the current
        // model stays. variableId is not checked.
        if (!(variable instanceof PostProcessController)) {
            return false;
        }
        viewModel = (PostProcessController) variable;
        synchronized (this) {
            dirtyFlags |= 0x10000L;
        }
        requestRebind();
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        synchronized (this) {
            dirtyFlags |= 1L << localFieldId;
        }
        // Returning true for every change lets the base class schedule a rebind for any registered
        // LiveData update.
        return true;
    }
}
