/*
 * Binds a storage settings screen to a SettingsViewModel. Five LiveData fields (two flags, memory
 * use, raw video memory use and JPEG quality) drive two check boxes and three seek bars, and
 * listeners are attached to those views for changes going the other way. The constructor collects
 * the views with mapBindings(), passes them to SettingsBinding and requests a first rebind.
 * pendingBits is a dirty bit set guarded by this object's lock. onFieldChange() sets one bit per
 * changed LiveData, and invalidateAll() sets bit 6. executeBindings() takes and clears the bits,
 * then updates only the views whose masks intersect them.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.SeekBarBindingAdapter;
import androidx.lifecycle.MutableLiveData;

import com.lorvovel.pro.R;
import common.RawVideoMemoryListener;
import viewmodel.SettingsViewModel;

public final class StorageSettingsBinding extends SettingsBinding {
    /**
     * Maps view IDs to slots 6-16. Slots 0-5 are not listed here; they hold the ScrollView, the
     * two check boxes and the three seek bars cast from indexes 0-5.
     */
    public static final SparseIntArray VIEW_INDEXES;

    public StorageSettingsBinding(View root) {
        this(root, bindViews(root));
    }

    private StorageSettingsBinding(View root, Object[] bindings) {
        super(root,
                (TextView) bindings[16],
                (SeekBar) bindings[5],
                (TextView) bindings[15],
                (SeekBar) bindings[1],
                (TextView) bindings[6],
                (SeekBar) bindings[2],
                (TextView) bindings[7],
                (Button) bindings[9],
                (Button) bindings[13],
                (TextView) bindings[10],
                (TextView) bindings[14],
                (Button) bindings[8],
                (Button) bindings[12],
                (ScrollView) bindings[0],
                (CheckBox) bindings[3],
                (LinearLayout) bindings[11]);

        // The listener fields, and pendingBits = -1, are initialized once super() returns, before
        // this line, so the listeners already exist when the first rebind attaches them.
        this.jpegQualitySeekBar.setTag(null);
        // Slot 4 is not passed to the superclass constructor, so this class keeps that check box
        // in its own field.
        this.rawVideoToDngCheckBox = (CheckBox) bindings[4];
        this.rawVideoToDngCheckBox.setTag(null);

        this.rawVideoMemorySeekBar.setTag(null);
        this.memorySeekBar.setTag(null);

        this.scrollView.setTag(null);
        this.splitRawVideoWritesCheckBox.setTag(null);
        // Lets DataBindingUtil.getBinding(root) return this object for the root view.
        root.setTag(R.id.dataBinding, this);

        synchronized(this) {
            // Replaces the initial -1 with bit 6 alone. Every view mask in executeBindings()
            // includes 64, so this one bit makes the first pass read all five LiveData fields and
            // attach the listeners.
            this.pendingBits = 64;
        }

        // Schedules executeBindings() rather than running it now, so the views update on the next
        // binding pass.
        this.requestRebind();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
            // Overwrites any pending bits instead of OR-ing them in. Nothing is lost, because bit
            // 6 already covers every field.
            this.pendingBits = 64;
        }

        this.requestRebind();
    }

    // There is no generated BR class: the one variable, the view model, is taken whatever its id.
    @Override
    public final boolean setVariable(int variableId, Object variable) {
        // A null variable also fails this test, so setVariable(id, null) returns false and cannot
        // clear a view model once set. A variable of any other type leaves the current one in
        // place.
        if (!(variable instanceof SettingsViewModel)) {
            return false;
        }

        this.viewModel = (SettingsViewModel) variable;
        // Queues a full rebind, so the LiveData registrations move from the old view model's
        // fields to the new one's.
        this.invalidateAll();
        return true;
    }

    // Collects the layout's views into an array indexed as in VIEW_INDEXES
    private static Object[] bindViews(View root) {
        // 17 slots because the highest slot cast in the constructor is 16.
        return ViewDataBinding.mapBindings(null, root, 17, null, VIEW_INDEXES);
    }

    @Override
    public final boolean hasPendingBindings() {
        // Reports true while any dirty bit is set, from construction until executeBindings()
        // clears the bits.
        synchronized(this) {
            return this.pendingBits != 0L;
        }
    }

    /**
     * Called by ViewDataBinding when a LiveData registered in slot localFieldId changes, and
     * LiveData changes arrive with fieldId 0. Slot n sets bit 1 << n; for example, slot 3
     * (rawVideoMemoryUse) sets 8. Returning true makes the base class request a rebind. Slots
     * above 4 are never registered here, so they return false.
     */
    @Override
    public final boolean onFieldChange(int localFieldId, Object observable, int fieldId) {
        switch(localFieldId) {
            case 0:
                if (fieldId == 0) {
                    synchronized(this) {
                        this.pendingBits |= 1;
                    }

                    return true;
                }

                return false;
            case 1:
                if (fieldId == 0) {
                    synchronized(this) {
                        this.pendingBits |= 2;
                    }

                    return true;
                }

                return false;
            case 2:
                if (fieldId == 0) {
                    synchronized(this) {
                        this.pendingBits |= 4;
                    }

                    return true;
                }

                return false;
            case 3:
                if (fieldId == 0) {
                    synchronized(this) {
                        this.pendingBits |= 8;
                    }

                    return true;
                }

                return false;
            case 4:
                if (fieldId == 0) {
                    synchronized(this) {
                        this.pendingBits |= 16;
                    }

                    return true;
                }

                return false;
            default:
                return false;
        }
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        // Snapshots and clears the bits under the same lock that onFieldChange() uses. A change that arrives
        // during this pass sets its bit again, so a later pass handles it instead of losing it.
        synchronized(this) {
            dirtyFlags = this.pendingBits;
            this.pendingBits = 0L;
        }

        int jpegQuality = 0;
        int rawVideoMemoryUse = 0;
        boolean rawVideoToDng = false;
        boolean splitRawVideoWrites = false;
        int memoryUse = 0;
        SettingsViewModel viewModel = this.viewModel;
        // Bits 0-4 follow the view model's live data, bit 6 requests a full rebind
        if ((127 & dirtyFlags) != 0L) {
            // 97 is 64 + 32 + 1, so this block runs on a full rebind or on slot 0's bit. Trace:
            // rawVideoToDng changes, onFieldChange(0, data, 0) sets pendingBits to 1, and this
            // pass sees dirtyFlags 1. Only this block and the check box update further down run,
            // because 98 & 1, 100 & 1, 104 & 1 and 112 & 1 are all 0.
            if ((97 & dirtyFlags) != 0L) {
                MutableLiveData rawVideoToDngData = null;
                if (viewModel != null) {
                    rawVideoToDngData = viewModel.rawVideoToDng;
                }

                // The slot passed here must match the case in onFieldChange() that sets this field's bit, here
                // slot 0 and bit 1.
                this.updateLiveDataRegistration(0, rawVideoToDngData);

                Boolean rawVideoToDngValue = null;
                if (rawVideoToDngData != null) {
                    rawVideoToDngValue = (Boolean) rawVideoToDngData.getValue();
                }
                // safeUnbox() turns a null value into false, so an unset flag unchecks the box
                // instead of throwing.
                if (ViewDataBinding.safeUnbox(rawVideoToDngValue)) {
                    rawVideoToDng = true;
                }
            }


            if ((98 & dirtyFlags) != 0L) {
                MutableLiveData splitRawVideoWritesData = null;
                if (viewModel != null) {
                    splitRawVideoWritesData = viewModel.splitRawVideoWrites;
                }

                this.updateLiveDataRegistration(1, splitRawVideoWritesData);

                Boolean splitRawVideoWritesValue = null;
                if (splitRawVideoWritesData != null) {
                    splitRawVideoWritesValue = (Boolean) splitRawVideoWritesData.getValue();
                }
                if (ViewDataBinding.safeUnbox(splitRawVideoWritesValue)) {
                    splitRawVideoWrites = true;
                }
            }

            if ((100 & dirtyFlags) != 0L) {
                MutableLiveData memoryUseData = null;
                if (viewModel != null) {
                    memoryUseData = viewModel.memoryUse;
                }

                this.updateLiveDataRegistration(2, memoryUseData);

                Integer value = null;
                if (memoryUseData != null) {
                    value = (Integer) memoryUseData.getValue();
                }
                // A null Integer unboxes to 0, so the seek bar is set to progress 0 until the
                // LiveData holds a value.
                memoryUse = ViewDataBinding.safeUnbox(value);
            }


            if ((104 & dirtyFlags) != 0L) {
                MutableLiveData rawVideoMemoryUseData = null;
                if (viewModel != null) {
                    rawVideoMemoryUseData = viewModel.rawVideoMemoryUse;
                }

                this.updateLiveDataRegistration(3, rawVideoMemoryUseData);

                Integer rawVideoMemoryUseValue = null;
                if (rawVideoMemoryUseData != null) {
                    rawVideoMemoryUseValue = (Integer) rawVideoMemoryUseData.getValue();
                }
                rawVideoMemoryUse = ViewDataBinding.safeUnbox(rawVideoMemoryUseValue);
            }

            if ((112 & dirtyFlags) != 0L) {
                MutableLiveData jpegQualityData = null;
                if (viewModel != null) {
                    jpegQualityData = viewModel.jpegQuality;
                }

                this.updateLiveDataRegistration(4, jpegQualityData);

                Integer jpegQualityValue = null;
                if (jpegQualityData != null) {
                    jpegQualityValue = (Integer) jpegQualityData.getValue();
                }
                jpegQuality = ViewDataBinding.safeUnbox(jpegQualityValue);
            }
        }

        // Each view write reuses the mask that guarded its read, so a local default of 0 or false
        // is only written when its LiveData was read in this same pass.
        if ((112 & dirtyFlags) != 0L) {
            SeekBarBindingAdapter.setProgress(this.jpegQualitySeekBar, jpegQuality);
        }

        // Listeners are attached only on a full rebind (bit 6), not on each LiveData change, since
        // they do not depend on the view model's values.
        if ((64 & dirtyFlags) != 0L) {
            SeekBarBindingAdapter.setOnSeekBarChangeListener(this.jpegQualitySeekBar, null, null, null, this.seekBarListener0);
            CompoundButtonBindingAdapter.setListeners(this.rawVideoToDngCheckBox, null, this.checkBoxListener0);
            SeekBarBindingAdapter.setOnSeekBarChangeListener(this.rawVideoMemorySeekBar, null, null, null, this.rawVideoMemoryListener);
            SeekBarBindingAdapter.setOnSeekBarChangeListener(this.memorySeekBar, null, null, null, this.seekBarListener1);
            CompoundButtonBindingAdapter.setListeners(this.splitRawVideoWritesCheckBox, null, this.checkBoxListener1);
        }

        if ((97 & dirtyFlags) != 0L) {
            CompoundButtonBindingAdapter.setChecked(this.rawVideoToDngCheckBox, rawVideoToDng);
        }

        if ((104 & dirtyFlags) != 0L) {
            SeekBarBindingAdapter.setProgress(this.rawVideoMemorySeekBar, rawVideoMemoryUse);
        }

        if ((100 & dirtyFlags) != 0L) {
            SeekBarBindingAdapter.setProgress(this.memorySeekBar, memoryUse);
        }

        if ((98 & dirtyFlags) != 0L) {
            CompoundButtonBindingAdapter.setChecked(this.splitRawVideoWritesCheckBox, splitRawVideoWrites);
        }
    }

    /**
     * Attached in executeBindings(): checkBoxListener0 to rawVideoToDngCheckBox, checkBoxListener1
     * to splitRawVideoWritesCheckBox, seekBarListener0 to jpegQualitySeekBar and seekBarListener1
     * to memorySeekBar.
     */
    public StorageCheckBoxListener checkBoxListener0 = new StorageCheckBoxListener(this, 0);
    public StorageSeekBarListener seekBarListener0 = new StorageSeekBarListener(this, 0);
    public StorageCheckBoxListener checkBoxListener1 = new StorageCheckBoxListener(this, 1);
    public StorageSeekBarListener seekBarListener1 = new StorageSeekBarListener(this, 1);
    /**
     * Constructed with this binding and attached to rawVideoMemorySeekBar during a full rebind.
     */
    public RawVideoMemoryListener rawVideoMemoryListener = new RawVideoMemoryListener(23, this);

    public final CheckBox rawVideoToDngCheckBox;

    /**
     * -1 has every bit set, but the constructor replaces it with 64 before any rebind, so the
     * first pass sees only bit 6.
     */
    public long pendingBits = -1L;

    static {
        VIEW_INDEXES = new SparseIntArray();
        VIEW_INDEXES.put(R.id.memoryUseText, 6);
        VIEW_INDEXES.put(R.id.rawVideoMemoryUseText, 7);
        VIEW_INDEXES.put(R.id.rawVideoStorageSelectBtn, 8);
        VIEW_INDEXES.put(R.id.rawVideoStorageClearBtn, 9);
        VIEW_INDEXES.put(R.id.rawVideoStorageFolder, 10);
        VIEW_INDEXES.put(R.id.splitStorageLayout, 11);
        VIEW_INDEXES.put(R.id.rawVideoStorageSelectBtn2, 12);
        VIEW_INDEXES.put(R.id.rawVideoStorageClearBtn2, 13);
        VIEW_INDEXES.put(R.id.rawVideoStorageFolder2, 14);
        VIEW_INDEXES.put(R.id.jpegQualityText, 15);
        VIEW_INDEXES.put(R.id.aboutLicenseBtn, 16);
    }
}
