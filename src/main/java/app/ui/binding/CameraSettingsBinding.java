/*
 * Keeps the radio buttons and seek bars of a camera settings layout in step with the
 * MutableLiveData values of a CameraSettingsViewModel. Views are collected once by mapBindings and
 * handed to the superclass. Each observed value owns one bit of mDirtyFlags: onFieldChange() sets
 * it when that value changes, setViewModel() sets bit 38 and the constructor and invalidateAll()
 * set bit 39. requestRebind() then leads to executeBindings(), which takes and clears the flags
 * under the object's lock, rereads and re-registers only the values whose masks match, and writes
 * the results into the matching widgets. The listeners built in the constructor are attached only
 * in passes where bit 39 is set.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.SeekBarBindingAdapter;
import androidx.lifecycle.MutableLiveData;

import viewmodel.CameraSettingsViewModel;

/**
 * Data binding for the camera settings layout. Each of the 38 observed MutableLiveData values (numbered 0-37)
 * has one dirty bit in mDirtyFlags. A change sets that bit, and the next executeBindings() pass rereads and
 * rewrites only the widgets whose masks match.
 */
public final class CameraSettingsBinding extends SettingsLayoutBinding {

    /**
     * Maps layout view ids to their slots in the bindings array. All the slots here are 39-65,
     * above the 0-38 used by the data-bound widgets, so they must stay unique and below the array
     * length of 66. No view stored at these slots is ever written by executeBindings(); they are only handed to
     * the superclass constructor.
     */
    public static final SparseIntArray idIndexMap = new SparseIntArray();

    static {
        // Each put ties a layout id to a fixed array slot, and the constructor casts the same slot
        // numbers. For example, purchaseBtn is put at 40 and arrives as (Button) bindings[40].
        // Renumbering an entry here means changing the matching cast below as well, or a different
        // view reaches the superclass. A mapped id that the inflated layout lacks leaves its slot
        // null.
        idIndexMap.put(com.lorvovel.pro.R.id.purchaseLayout, 39);
        idIndexMap.put(com.lorvovel.pro.R.id.purchaseBtn, 40);
        idIndexMap.put(com.lorvovel.pro.R.id.transferFuncGroup, 41);
        idIndexMap.put(com.lorvovel.pro.R.id.exposureText, 42);
        idIndexMap.put(com.lorvovel.pro.R.id.shadowsText, 43);
        idIndexMap.put(com.lorvovel.pro.R.id.contrastText, 44);
        idIndexMap.put(com.lorvovel.pro.R.id.whitePointText, 45);
        idIndexMap.put(com.lorvovel.pro.R.id.blackPointText, 46);
        idIndexMap.put(com.lorvovel.pro.R.id.saturationText, 47);
        idIndexMap.put(com.lorvovel.pro.R.id.temperatureText, 48);
        idIndexMap.put(com.lorvovel.pro.R.id.tintText, 49);
        idIndexMap.put(com.lorvovel.pro.R.id.asShotWhiteBalanceBtn, 50);
        idIndexMap.put(com.lorvovel.pro.R.id.temporalDenoiseLayout, 51);
        idIndexMap.put(com.lorvovel.pro.R.id.numMergeImagesText, 52);
        idIndexMap.put(com.lorvovel.pro.R.id.spatialNoiseText, 53);
        idIndexMap.put(com.lorvovel.pro.R.id.chromaDenoiseText, 54);
        idIndexMap.put(com.lorvovel.pro.R.id.videoCodecs, 55);
        idIndexMap.put(com.lorvovel.pro.R.id.commonCodecSettings, 56);
        idIndexMap.put(com.lorvovel.pro.R.id.bitrateText, 57);
        idIndexMap.put(com.lorvovel.pro.R.id.frameRateSelection, 58);
        idIndexMap.put(com.lorvovel.pro.R.id.cineFormSettings, 59);
        idIndexMap.put(com.lorvovel.pro.R.id.cineformQualityText, 60);
        idIndexMap.put(com.lorvovel.pro.R.id.proResSettings, 61);
        idIndexMap.put(com.lorvovel.pro.R.id.proResOptionsGroup, 62);
        idIndexMap.put(com.lorvovel.pro.R.id.scaleGroup, 63);
        idIndexMap.put(com.lorvovel.pro.R.id.exportResolutionWarning, 64);
        // exportBtn at 65 is the highest slot, which is why mapBindings below asks for 66 entries
        // (0-65). A new entry numbered 66 or above has no room unless that size is raised too.
        idIndexMap.put(com.lorvovel.pro.R.id.exportBtn, 65);
    }

    /**
     * One listener per widget, each built once in the constructor and attached in the first executeBindings()
     * pass. The number passed when it is built is its identity; the field is named after the view
     * model value its listener writes.
     */
    public SettingsProgressListener bitDepth10Listener;
    /**
     * The 38 fields use three listener classes, and each field's declared type decides which class
     * the constructor builds for it. SettingsProgressListener and SettingsCheckedListener have 13
     * fields each and TextListener has 12, which the constructor numbers 0-12, 0-12 and 0-11.
     */
    public SettingsCheckedListener bitDepth12Listener;
    public SettingsProgressListener bitDepth8Listener;
    public TextListener bitrateListener;
    public SettingsCheckedListener chromaEpsListener;
    public SettingsProgressListener cineformQualityListener;
    public TextListener fps120Listener;
    public SettingsCheckedListener fps24Listener;
    public SettingsProgressListener fps30Listener;
    public SettingsCheckedListener fps60Listener;
    public SettingsProgressListener stackFramesListener;
    public TextListener chroma420Listener;
    public SettingsCheckedListener chroma422Listener;
    public SettingsProgressListener chroma444Listener;
    public TextListener proresProfile4Listener;
    public SettingsCheckedListener proresProfile5Listener;
    public SettingsProgressListener proresProfile3Listener;
    public TextListener proresProfile1Listener;
    public SettingsCheckedListener proresProfile0Listener;
    public TextListener proresProfile2Listener;
    public SettingsCheckedListener resolution1080pListener;
    public SettingsProgressListener resolution720pListener;
    public TextListener resolutionOriginalListener;
    public SettingsCheckedListener resolution1440pListener;
    public SettingsProgressListener resolution4kListener;
    public TextListener spatialDenoiseListener;
    public SettingsCheckedListener transferLogListener;
    public SettingsProgressListener transferLinearListener;
    public TextListener transferStandardListener;
    public SettingsProgressListener transferHlgListener;
    public TextListener blackPointListener;
    public SettingsCheckedListener contrastListener;
    public SettingsProgressListener exposureListener;
    public TextListener saturationListener;
    public SettingsCheckedListener shadowsListener;
    public SettingsProgressListener temperatureListener;
    public TextListener tintListener;
    public SettingsCheckedListener whitePointListener;
    // One dirty bit per observed LiveData (bits 0-37); bits 38 and 39 force a full refresh.
    public long mDirtyFlags;

    /**
     * Public entry point. mapBindings(root) fills the 66-slot array first, and the private
     * constructor then casts its entries. A view whose type differs from its cast, such as a
     * TextView at a slot cast to SeekBar, stops construction with a ClassCastException, while an
     * empty slot simply casts to null.
     */
    public CameraSettingsBinding(View root) {
        this(root, mapBindings(root));
    }

    /**
     * The array is a separate parameter because Java lets a constructor compute an argument before
     * super(...) only inside the this(...) call. This constructor therefore receives the finished
     * array and can read it in its own super(...) call.
     */
    private CameraSettingsBinding(View root, Object[] bindings) {
        // The casts are matched to the superclass constructor's parameters by position alone.
        // Swapping two entries of the same type still compiles but gives a superclass field the
        // wrong widget, and swapping entries of different types fails with a ClassCastException at
        // runtime.
        super(
                root,
                (RadioButton) bindings[22],
                (RadioButton) bindings[23],
                (RadioButton) bindings[21],
                (SeekBar) bindings[16],
                (TextView) bindings[57],
                (TextView) bindings[46],
                (SeekBar) bindings[15],
                (TextView) bindings[54],
                (LinearLayout) bindings[59],
                (SeekBar) bindings[27],
                (TextView) bindings[60],
                (LinearLayout) bindings[56],
                (TextView) bindings[44],
                (Button) bindings[65],
                (TextView) bindings[64],
                (TextView) bindings[42],
                (RadioButton) bindings[17],
                (RadioButton) bindings[20],
                (RadioButton) bindings[19],
                (RadioButton) bindings[18],
                (LinearLayout) bindings[58],
                (SeekBar) bindings[13],
                (TextView) bindings[52],
                (RadioButton) bindings[24],
                (RadioButton) bindings[25],
                (RadioButton) bindings[26],
                (RadioButton) bindings[32],
                (RadioButton) bindings[33],
                (RadioButton) bindings[31],
                (RadioButton) bindings[29],
                (RadioGroup) bindings[62],
                (RadioButton) bindings[28],
                (LinearLayout) bindings[61],
                (RadioButton) bindings[30],
                (Button) bindings[40],
                (LinearLayout) bindings[39],
                (TextView) bindings[47],
                (RadioButton) bindings[37],
                (RadioButton) bindings[38],
                (RadioButton) bindings[34],
                (RadioButton) bindings[36],
                (RadioButton) bindings[35],
                (TextView) bindings[43],
                (SeekBar) bindings[14],
                (TextView) bindings[53],
                (TextView) bindings[48],
                (LinearLayout) bindings[51],
                (TextView) bindings[49],
                (RadioButton) bindings[3],
                (RadioButton) bindings[4],
                (RadioButton) bindings[1],
                (RadioButton) bindings[2],
                (RadioGroup) bindings[41],
                (SeekBar) bindings[9],
                (RadioGroup) bindings[55],
                (SeekBar) bindings[7],
                (LinearLayout) bindings[0],
                (SeekBar) bindings[5],
                (SeekBar) bindings[10],
                (SeekBar) bindings[6],
                (SeekBar) bindings[11],
                (SeekBar) bindings[12],
                (SeekBar) bindings[8],
                (TextView) bindings[45]);
        // These must be assigned before the first executeBindings() pass. That pass hands them to the widgets in
        // its bit-39 block, and a field still unset there would be passed on as null.
        bitDepth10Listener = new SettingsProgressListener(this, 3);
        // Within one class each number appears once: the SettingsCheckedListener fields use 0-12,
        // the SettingsProgressListener fields use 0-12 and the TextListener fields use 0-11.
        // Across classes numbers repeat. For example, 10 is given to bitDepth8Listener,
        // bitrateListener and whitePointListener, each of a different class, so a listener is told
        // apart only by its class together with its number.
        bitDepth12Listener = new SettingsCheckedListener(this, 7);
        bitDepth8Listener = new SettingsProgressListener(this, 10);
        bitrateListener = new TextListener(this, 10);
        chromaEpsListener = new SettingsCheckedListener(this, 11);
        cineformQualityListener = new SettingsProgressListener(this, 11);
        fps120Listener = new TextListener(this, 11);
        fps24Listener = new SettingsCheckedListener(this, 12);
        fps30Listener = new SettingsProgressListener(this, 12);
        // After the first eleven assignments, numbering restarts at 0 and then climbs in steps,
        // each number going in turn to the checked, progress and text listener of this run. This
        // repeats up to whitePointListener at 10.
        fps60Listener = new SettingsCheckedListener(this, 0);
        stackFramesListener = new SettingsProgressListener(this, 0);
        chroma420Listener = new TextListener(this, 0);
        chroma422Listener = new SettingsCheckedListener(this, 1);
        chroma444Listener = new SettingsProgressListener(this, 1);
        proresProfile4Listener = new TextListener(this, 1);
        proresProfile5Listener = new SettingsCheckedListener(this, 2);
        proresProfile3Listener = new SettingsProgressListener(this, 2);
        proresProfile1Listener = new TextListener(this, 2);
        proresProfile0Listener = new SettingsCheckedListener(this, 3);
        proresProfile2Listener = new TextListener(this, 3);
        resolution1080pListener = new SettingsCheckedListener(this, 4);
        resolution720pListener = new SettingsProgressListener(this, 4);
        resolutionOriginalListener = new TextListener(this, 4);
        resolution1440pListener = new SettingsCheckedListener(this, 5);
        resolution4kListener = new SettingsProgressListener(this, 5);
        spatialDenoiseListener = new TextListener(this, 5);
        transferLogListener = new SettingsCheckedListener(this, 6);
        transferLinearListener = new SettingsProgressListener(this, 6);
        transferStandardListener = new TextListener(this, 6);
        transferHlgListener = new SettingsProgressListener(this, 7);
        blackPointListener = new TextListener(this, 7);
        contrastListener = new SettingsCheckedListener(this, 8);
        exposureListener = new SettingsProgressListener(this, 8);
        saturationListener = new TextListener(this, 8);
        shadowsListener = new SettingsCheckedListener(this, 9);
        temperatureListener = new SettingsProgressListener(this, 9);
        tintListener = new TextListener(this, 9);
        // After this line all 38 listener fields are set. The bit-39 block of executeBindings()
        // passes each of them to exactly one of its 38 listener calls, so none reaches a widget as
        // null.
        whitePointListener = new SettingsCheckedListener(this, 10);
        // Every bit is marked dirty here. The locked assignment below replaces this value with bit
        // 39 alone before requestRebind() is called.
        mDirtyFlags = -1L;
        // The data-bound widgets carry layout tags that mapBindings uses to put them in their
        // slots, and once placed these tags are cleared here. The views found through idIndexMap
        // at slots 39-65 are not in this list and keep their tags.
        bitDepth10Radio.setTag(null);
        bitDepth12Radio.setTag(null);
        bitDepth8Radio.setTag(null);
        bitrateSeekBar.setTag(null);
        chromaDenoiseSeekBar.setTag(null);
        cineformQualitySeekBar.setTag(null);
        fps120Radio.setTag(null);
        fps24Radio.setTag(null);
        fps30Radio.setTag(null);
        fps60Radio.setTag(null);
        numMergeImagesSeekBar.setTag(null);
        chroma420Radio.setTag(null);
        chroma422Radio.setTag(null);
        chroma444Radio.setTag(null);
        proresProfile4Radio.setTag(null);
        proresProfile5Radio.setTag(null);
        proresProfile3Radio.setTag(null);
        proresProfile1Radio.setTag(null);
        proresProfile0Radio.setTag(null);
        proresProfile2Radio.setTag(null);
        resolution1080pRadio.setTag(null);
        resolution720pRadio.setTag(null);
        resolutionOriginalRadio.setTag(null);
        resolution1440pRadio.setTag(null);
        resolution4kRadio.setTag(null);
        spatialNoiseSeekBar.setTag(null);
        transferLogRadio.setTag(null);
        transferLinearRadio.setTag(null);
        transferStandardRadio.setTag(null);
        transferHlgRadio.setTag(null);
        blackPointSeekBar.setTag(null);
        contrastSeekBar.setTag(null);
        renderSettings.setTag(null);
        exposureSeekBar.setTag(null);
        saturationSeekBar.setTag(null);
        shadowsSeekBar.setTag(null);
        temperatureSeekBar.setTag(null);
        tintSeekBar.setTag(null);
        whitePointSeekBar.setTag(null);
        // Stored under the R.id.dataBinding key, so it survives the setTag(null) calls above,
        // including the one on renderSettings.
        root.setTag(com.lorvovel.pro.R.id.dataBinding, this);
        // The write takes the same lock that executeBindings() uses, so the first pass sees
        // exactly bit 39 (549755813888 is 0x8000000000, that is 1L << 39). Bit 39 lies in every
        // read and write mask and alone opens the listener block.
        synchronized (this) {
            mDirtyFlags = 549755813888L;
        }
        // The first pass is scheduled rather than run here. Until it runs, the widgets show their
        // layout defaults and have no listeners, and hasPendingBindings() returns true.
        requestRebind();
    }

    // Collects the layout's tagged and id-carrying views by binding index.
    private static Object[] mapBindings(View root) {
        // The arguments are no binding component, the root view, an array size of 66, no included
        // layouts and the id map above. Slots that no tagged or mapped view fills stay null in the
        // returned array.
        return mapBindings(null, root, 66, null, idIndexMap);
    }

    @Override
    public final void executeBindings() {
        // The flags are copied and cleared in one locked step. A change reported through onFieldChange() while
        // this pass is running then sets its bit again for a later pass instead of being wiped by
        // this one.
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        // The view model is read once into a local, so all 38 reads in this pass come from the
        // same model. When it is null, every MutableLiveData reference below is null and each read passes
        // null on as the raw value.
        CameraSettingsViewModel viewModel = this.viewModel;
        // Every local starts at 0 or false and gets a real value only when its field's read mask
        // matches. Its widget write below is guarded by that same mask, so these defaults never
        // reach a widget in a pass that skipped the read.
        int whitePoint = 0;
        // The locals are named by option position, not by the view model value they carry. For
        // example, frameRateOption3Checked is read from viewModel.fps30 and written to fps30Radio,
        // so follow the data path rather than the number in a local's name.
        boolean frameRateOption3Checked = false;
        int spatialNoise = 0;
        boolean scaleOption3Checked = false;
        boolean scaleOption2Checked = false;
        boolean transferFuncOption3Checked = false;
        int shadows = 0;
        int chromaDenoise = 0;
        int saturation = 0;
        boolean scaleOption5Checked = false;
        boolean proResOption2Checked = false;
        int exposure = 0;
        boolean proResOption5Checked = false;
        boolean frameRateOption1Checked = false;
        boolean frameRateOption2Checked = false;
        boolean proResOption6Checked = false;
        int contrast = 0;
        int tint = 0;
        boolean transferFuncOption4Checked = false;
        boolean transferFuncOption2Checked = false;
        int blackPoint = 0;
        boolean codecOption1Checked = false;
        boolean codecOption2Checked = false;
        boolean proResOption1Checked = false;
        boolean proResOption3Checked = false;
        int cineformQuality = 0;
        int temperature = 0;
        boolean outputOption2Checked = false;
        int numMergeImages = 0;
        boolean frameRateOption4Checked = false;
        int bitrate = 0;
        boolean outputOption3Checked = false;
        boolean scaleOption4Checked = false;
        boolean codecOption3Checked = false;
        boolean transferFuncOption1Checked = false;
        boolean scaleOption1Checked = false;
        boolean outputOption1Checked = false;
        boolean proResOption4Checked = false;

        // 0xffffffffff covers bits 0-39, and every read mask below lies inside it. This test
        // therefore skips the whole read section only when no bit at all is set.
        if ((dirtyFlags & 0xffffffffffL) != 0L) {
            // Each read mask is the field's own bit plus bits 38 and 39 (0xc000000000). Here that
            // is bit 0: 0x1 | 0xc000000000 = 0xc000000001. The field's bit number must be the same
            // in the mask, in the first updateLiveDataRegistration(...) argument and in its case in onFieldChange(). If those numbers
            // drift apart, a change wakes up the wrong widget.
            if ((dirtyFlags & 0xc000000001L) != 0L) {
                // With a null view model this gives null, and the registration below then drops
                // any observer still held for field 0. safeUnbox turns the missing value into 0,
                // so the bar moves to 0 rather than keeping its old position.
                MutableLiveData whitePointData = viewModel != null ? viewModel.whitePoint : null;
                // The first argument is this field's number, 0 here, matching bit 0 and case 0 of
                // onFieldChange().
                updateLiveDataRegistration(0, whitePointData);
                // whitePoint must hold an Integer or null. A value of any other type makes this
                // cast throw ClassCastException partway through the pass.
                Integer value = whitePointData != null ? (Integer) whitePointData.getValue() : null;
                // safeUnbox maps null to 0 and passes any stored number through unchanged, so a
                // stored 75 becomes 75 and an unset value becomes 0.
                whitePoint = safeUnbox(value);
            }
            // This is the same pattern for a Boolean value. Bit 1 (0x2) or-ed with 0xc000000000
            // gives 0xc000000002, and safeUnbox maps a null Boolean to false, so an unset fps30
            // unchecks fps30Radio.
            if ((dirtyFlags & 0xc000000002L) != 0L) {
                MutableLiveData frameRateOption3Data = viewModel != null ? viewModel.fps30 : null;
                updateLiveDataRegistration(1, frameRateOption3Data);
                Boolean value = frameRateOption3Data != null ? (Boolean) frameRateOption3Data.getValue() : null;
                frameRateOption3Checked = safeUnbox(value);
            }
            // viewModel.spatialDenoise is held under bit 2 (0x4) and is written later to
            // spatialNoiseSeekBar under the same mask, 0xc000000004.
            if ((dirtyFlags & 0xc000000004L) != 0L) {
                MutableLiveData spatialNoiseData = viewModel != null ? viewModel.spatialDenoise : null;
                updateLiveDataRegistration(2, spatialNoiseData);
                Integer value = spatialNoiseData != null ? (Integer) spatialNoiseData.getValue() : null;
                spatialNoise = safeUnbox(value);
            }
            if ((dirtyFlags & 0xc000000008L) != 0L) {
                MutableLiveData scaleOption3Data = viewModel != null ? viewModel.resolution1440p : null;
                updateLiveDataRegistration(3, scaleOption3Data);
                Boolean value = scaleOption3Data != null ? (Boolean) scaleOption3Data.getValue() : null;
                scaleOption3Checked = safeUnbox(value);
            }
            // viewModel.resolution4k is held under bit 4 (0x10, mask 0xc000000010). It travels as
            // scaleOption2Checked and ends up in resolution4kRadio.
            if ((dirtyFlags & 0xc000000010L) != 0L) {
                MutableLiveData scaleOption2Data = viewModel != null ? viewModel.resolution4k : null;
                updateLiveDataRegistration(4, scaleOption2Data);
                Boolean value = scaleOption2Data != null ? (Boolean) scaleOption2Data.getValue() : null;
                scaleOption2Checked = safeUnbox(value);
            }
            if ((dirtyFlags & 0xc000000020L) != 0L) {
                MutableLiveData transferFuncOption3Data = viewModel != null ? viewModel.transferLog : null;
                updateLiveDataRegistration(5, transferFuncOption3Data);
                Boolean value = transferFuncOption3Data != null ? (Boolean) transferFuncOption3Data.getValue() : null;
                transferFuncOption3Checked = safeUnbox(value);
            }
            if ((dirtyFlags & 0xc000000040L) != 0L) {
                MutableLiveData shadowsData = viewModel != null ? viewModel.shadows : null;
                updateLiveDataRegistration(6, shadowsData);
                Integer value = shadowsData != null ? (Integer) shadowsData.getValue() : null;
                shadows = safeUnbox(value);
            }
            if ((dirtyFlags & 0xc000000080L) != 0L) {
                // viewModel.chromaEps is held under bit 7 (0x80) and becomes chromaDenoise, which
                // sets chromaDenoiseSeekBar later under 0xc000000080.
                MutableLiveData chromaDenoiseData = viewModel != null ? viewModel.chromaEps : null;
                updateLiveDataRegistration(7, chromaDenoiseData);
                Integer value = chromaDenoiseData != null ? (Integer) chromaDenoiseData.getValue() : null;
                chromaDenoise = safeUnbox(value);
            }
            if ((dirtyFlags & 0xc000000100L) != 0L) {
                MutableLiveData saturationData = viewModel != null ? viewModel.saturation : null;
                updateLiveDataRegistration(8, saturationData);
                Integer value = saturationData != null ? (Integer) saturationData.getValue() : null;
                saturation = safeUnbox(value);
            }
            if ((dirtyFlags & 0xc000000200L) != 0L) {
                MutableLiveData scaleOption5Data = viewModel != null ? viewModel.resolution720p : null;
                updateLiveDataRegistration(9, scaleOption5Data);
                Boolean value = scaleOption5Data != null ? (Boolean) scaleOption5Data.getValue() : null;
                scaleOption5Checked = safeUnbox(value);
            }
            if ((dirtyFlags & 0xc000000400L) != 0L) {
                MutableLiveData proResOption2Data = viewModel != null ? viewModel.proresProfile1 : null;
                updateLiveDataRegistration(10, proResOption2Data);
                Boolean value = proResOption2Data != null ? (Boolean) proResOption2Data.getValue() : null;
                proResOption2Checked = safeUnbox(value);
            }
            // Bit 11 is 0x800, so the mask is 0xc000000800. If exposure alone changed, the pass
            // starts with dirtyFlags 0x800, and this read and the exposureSeekBar write are the
            // only blocks that run.
            if ((dirtyFlags & 0xc000000800L) != 0L) {
                MutableLiveData exposureData = viewModel != null ? viewModel.exposure : null;
                updateLiveDataRegistration(11, exposureData);
                Integer value = exposureData != null ? (Integer) exposureData.getValue() : null;
                exposure = safeUnbox(value);
            }
            if ((dirtyFlags & 0xc000001000L) != 0L) {
                MutableLiveData proResOption5Data = viewModel != null ? viewModel.proresProfile4 : null;
                updateLiveDataRegistration(12, proResOption5Data);
                Boolean value = proResOption5Data != null ? (Boolean) proResOption5Data.getValue() : null;
                proResOption5Checked = safeUnbox(value);
            }
            if ((dirtyFlags & 0xc000002000L) != 0L) {
                MutableLiveData frameRateOption1Data = viewModel != null ? viewModel.fps120 : null;
                updateLiveDataRegistration(13, frameRateOption1Data);
                Boolean value = frameRateOption1Data != null ? (Boolean) frameRateOption1Data.getValue() : null;
                frameRateOption1Checked = safeUnbox(value);
            }
            if ((dirtyFlags & 0xc000004000L) != 0L) {
                MutableLiveData frameRateOption2Data = viewModel != null ? viewModel.fps60 : null;
                updateLiveDataRegistration(14, frameRateOption2Data);
                Boolean value = frameRateOption2Data != null ? (Boolean) frameRateOption2Data.getValue() : null;
                frameRateOption2Checked = safeUnbox(value);
            }
            if ((dirtyFlags & 0xc000008000L) != 0L) {
                MutableLiveData proResOption6Data = viewModel != null ? viewModel.proresProfile5 : null;
                updateLiveDataRegistration(15, proResOption6Data);
                Boolean value = proResOption6Data != null ? (Boolean) proResOption6Data.getValue() : null;
                proResOption6Checked = safeUnbox(value);
            }
            if ((dirtyFlags & 0xc000010000L) != 0L) {
                MutableLiveData contrastData = viewModel != null ? viewModel.contrast : null;
                updateLiveDataRegistration(16, contrastData);
                Integer value = contrastData != null ? (Integer) contrastData.getValue() : null;
                contrast = safeUnbox(value);
            }
            if ((dirtyFlags & 0xc000020000L) != 0L) {
                MutableLiveData tintData = viewModel != null ? viewModel.tint : null;
                updateLiveDataRegistration(17, tintData);
                Integer value = tintData != null ? (Integer) tintData.getValue() : null;
                tint = safeUnbox(value);
            }
            if ((dirtyFlags & 0xc000040000L) != 0L) {
                MutableLiveData transferFuncOption4Data = viewModel != null ? viewModel.transferLinear : null;
                updateLiveDataRegistration(18, transferFuncOption4Data);
                Boolean value = transferFuncOption4Data != null ? (Boolean) transferFuncOption4Data.getValue() : null;
                transferFuncOption4Checked = safeUnbox(value);
            }
            if ((dirtyFlags & 0xc000080000L) != 0L) {
                MutableLiveData transferFuncOption2Data = viewModel != null ? viewModel.transferHlg : null;
                updateLiveDataRegistration(19, transferFuncOption2Data);
                Boolean value = transferFuncOption2Data != null ? (Boolean) transferFuncOption2Data.getValue() : null;
                transferFuncOption2Checked = safeUnbox(value);
            }
            if ((dirtyFlags & 0xc000100000L) != 0L) {
                MutableLiveData blackPointData = viewModel != null ? viewModel.blackPoint : null;
                updateLiveDataRegistration(20, blackPointData);
                Integer value = blackPointData != null ? (Integer) blackPointData.getValue() : null;
                blackPoint = safeUnbox(value);
            }
            // viewModel.bitDepth8 is held under bit 21 (0x200000, mask 0xc000200000) and reaches
            // bitDepth8Radio as codecOption1Checked.
            if ((dirtyFlags & 0xc000200000L) != 0L) {
                MutableLiveData codecOption1Data = viewModel != null ? viewModel.bitDepth8 : null;
                updateLiveDataRegistration(21, codecOption1Data);
                Boolean value = codecOption1Data != null ? (Boolean) codecOption1Data.getValue() : null;
                codecOption1Checked = safeUnbox(value);
            }
            if ((dirtyFlags & 0xc000400000L) != 0L) {
                MutableLiveData codecOption2Data = viewModel != null ? viewModel.bitDepth10 : null;
                updateLiveDataRegistration(22, codecOption2Data);
                Boolean value = codecOption2Data != null ? (Boolean) codecOption2Data.getValue() : null;
                codecOption2Checked = safeUnbox(value);
            }
            if ((dirtyFlags & 0xc000800000L) != 0L) {
                MutableLiveData proResOption1Data = viewModel != null ? viewModel.proresProfile0 : null;
                updateLiveDataRegistration(23, proResOption1Data);
                Boolean value = proResOption1Data != null ? (Boolean) proResOption1Data.getValue() : null;
                proResOption1Checked = safeUnbox(value);
            }
            if ((dirtyFlags & 0xc001000000L) != 0L) {
                MutableLiveData proResOption3Data = viewModel != null ? viewModel.proresProfile2 : null;
                updateLiveDataRegistration(24, proResOption3Data);
                Boolean value = proResOption3Data != null ? (Boolean) proResOption3Data.getValue() : null;
                proResOption3Checked = safeUnbox(value);
            }
            if ((dirtyFlags & 0xc002000000L) != 0L) {
                MutableLiveData cineformQualityData = viewModel != null ? viewModel.cineformQuality : null;
                updateLiveDataRegistration(25, cineformQualityData);
                Integer value = cineformQualityData != null ? (Integer) cineformQualityData.getValue() : null;
                cineformQuality = safeUnbox(value);
            }
            if ((dirtyFlags & 0xc004000000L) != 0L) {
                MutableLiveData temperatureData = viewModel != null ? viewModel.temperature : null;
                updateLiveDataRegistration(26, temperatureData);
                Integer value = temperatureData != null ? (Integer) temperatureData.getValue() : null;
                temperature = safeUnbox(value);
            }
            if ((dirtyFlags & 0xc008000000L) != 0L) {
                MutableLiveData outputOption2Data = viewModel != null ? viewModel.chroma422 : null;
                updateLiveDataRegistration(27, outputOption2Data);
                Boolean value = outputOption2Data != null ? (Boolean) outputOption2Data.getValue() : null;
                outputOption2Checked = safeUnbox(value);
            }
            // viewModel.stackFrames is held under bit 28 (0x10000000, mask 0xc010000000) and sets
            // numMergeImagesSeekBar.
            if ((dirtyFlags & 0xc010000000L) != 0L) {
                MutableLiveData numMergeImagesData = viewModel != null ? viewModel.stackFrames : null;
                updateLiveDataRegistration(28, numMergeImagesData);
                Integer value = numMergeImagesData != null ? (Integer) numMergeImagesData.getValue() : null;
                numMergeImages = safeUnbox(value);
            }
            if ((dirtyFlags & 0xc020000000L) != 0L) {
                MutableLiveData frameRateOption4Data = viewModel != null ? viewModel.fps24 : null;
                updateLiveDataRegistration(29, frameRateOption4Data);
                Boolean value = frameRateOption4Data != null ? (Boolean) frameRateOption4Data.getValue() : null;
                frameRateOption4Checked = safeUnbox(value);
            }
            // Bit 30 is 0x40000000, so the mask is 0xc040000000. bitrate ends up in
            // bitrateSeekBar.
            if ((dirtyFlags & 0xc040000000L) != 0L) {
                MutableLiveData bitrateData = viewModel != null ? viewModel.bitrate : null;
                updateLiveDataRegistration(30, bitrateData);
                Integer value = bitrateData != null ? (Integer) bitrateData.getValue() : null;
                bitrate = safeUnbox(value);
            }
            if ((dirtyFlags & 0xc080000000L) != 0L) {
                MutableLiveData outputOption3Data = viewModel != null ? viewModel.chroma444 : null;
                updateLiveDataRegistration(31, outputOption3Data);
                Boolean value = outputOption3Data != null ? (Boolean) outputOption3Data.getValue() : null;
                outputOption3Checked = safeUnbox(value);
            }
            // From bit 32 on, the bit no longer fits in an int: 0x100000000 | 0xc000000000 =
            // 0xc100000000. The long literal is what keeps this mask and the case 32 constant
            // correct.
            if ((dirtyFlags & 0xc100000000L) != 0L) {
                MutableLiveData scaleOption4Data = viewModel != null ? viewModel.resolution1080p : null;
                updateLiveDataRegistration(32, scaleOption4Data);
                Boolean value = scaleOption4Data != null ? (Boolean) scaleOption4Data.getValue() : null;
                scaleOption4Checked = safeUnbox(value);
            }
            if ((dirtyFlags & 0xc200000000L) != 0L) {
                MutableLiveData codecOption3Data = viewModel != null ? viewModel.bitDepth12 : null;
                updateLiveDataRegistration(33, codecOption3Data);
                Boolean value = codecOption3Data != null ? (Boolean) codecOption3Data.getValue() : null;
                codecOption3Checked = safeUnbox(value);
            }
            if ((dirtyFlags & 0xc400000000L) != 0L) {
                MutableLiveData transferFuncOption1Data = viewModel != null ? viewModel.transferStandard : null;
                updateLiveDataRegistration(34, transferFuncOption1Data);
                Boolean value = transferFuncOption1Data != null ? (Boolean) transferFuncOption1Data.getValue() : null;
                transferFuncOption1Checked = safeUnbox(value);
            }
            if ((dirtyFlags & 0xc800000000L) != 0L) {
                MutableLiveData scaleOption1Data = viewModel != null ? viewModel.resolutionOriginal : null;
                updateLiveDataRegistration(35, scaleOption1Data);
                Boolean value = scaleOption1Data != null ? (Boolean) scaleOption1Data.getValue() : null;
                scaleOption1Checked = safeUnbox(value);
            }
            if ((dirtyFlags & 0xd000000000L) != 0L) {
                MutableLiveData outputOption1Data = viewModel != null ? viewModel.chroma420 : null;
                updateLiveDataRegistration(36, outputOption1Data);
                Boolean value = outputOption1Data != null ? (Boolean) outputOption1Data.getValue() : null;
                outputOption1Checked = safeUnbox(value);
            }
            // Bit 37 is the highest per-field bit: 0x2000000000 | 0xc000000000 = 0xe000000000.
            // Bits 38 and 39 are already the shared bits, so a further observed value would need
            // bit 40, which also lies outside the 0xffffffffff test above.
            if ((dirtyFlags & 0xe000000000L) != 0L) {
                MutableLiveData proResOption4Data = viewModel != null ? viewModel.proresProfile3 : null;
                updateLiveDataRegistration(37, proResOption4Data);
                Boolean value = proResOption4Data != null ? (Boolean) proResOption4Data.getValue() : null;
                proResOption4Checked = safeUnbox(value);
            }
        }

        // The write section starts here. Each widget is written under exactly the read mask of its
        // value, and the writes follow widget order, not bit order. bitDepth10Radio is read under
        // bit 22 (0x400000).
        if ((dirtyFlags & 0xc000400000L) != 0L) {
            // CompoundButtonBindingAdapter.setChecked changes the button only when its checked
            // state differs from the new value. Rewriting an unchanged value therefore leaves the
            // button alone and fires no checked-change callback.
            CompoundButtonBindingAdapter.setChecked(bitDepth10Radio, codecOption2Checked);
        }
        // Bit 39 alone guards this block. Bit 38 rereads every value but does not attach listeners
        // again. In this class only the constructor and invalidateAll() set bit 39, so listeners are
        // attached on the first pass and again only after a full invalidation.
        if ((dirtyFlags & 0x8000000000L) != 0L) {
            // The first null fills the plain OnCheckedChangeListener slot. The field goes into the
            // inverse-change slot, which the adapter calls whenever the button's checked state
            // changes. Each call sets the view's single change listener, so a second bit-39 pass
            // replaces the earlier one instead of adding another.
            CompoundButtonBindingAdapter.setListeners(bitDepth10Radio, null, bitDepth10Listener);
            CompoundButtonBindingAdapter.setListeners(bitDepth12Radio, null, bitDepth12Listener);
            CompoundButtonBindingAdapter.setListeners(bitDepth8Radio, null, bitDepth8Listener);
            // The seek bars get their listener through SeekBarBindingAdapter.setOnSeekBarChangeListener;
            // the radio buttons get theirs through the setListeners calls around it.
            SeekBarBindingAdapter.setOnSeekBarChangeListener(bitrateSeekBar, null, null, null, bitrateListener);
            // chromaDenoiseSeekBar shows viewModel.chromaEps and is given chromaEpsListener. The
            // same name link holds for numMergeImagesSeekBar with stackFramesListener and for
            // spatialNoiseSeekBar with spatialDenoiseListener.
            SeekBarBindingAdapter.setOnSeekBarChangeListener(chromaDenoiseSeekBar, null, null, null, chromaEpsListener);
            SeekBarBindingAdapter.setOnSeekBarChangeListener(cineformQualitySeekBar, null, null, null, cineformQualityListener);
            CompoundButtonBindingAdapter.setListeners(fps120Radio, null, fps120Listener);
            CompoundButtonBindingAdapter.setListeners(fps24Radio, null, fps24Listener);
            CompoundButtonBindingAdapter.setListeners(fps30Radio, null, fps30Listener);
            CompoundButtonBindingAdapter.setListeners(fps60Radio, null, fps60Listener);
            SeekBarBindingAdapter.setOnSeekBarChangeListener(numMergeImagesSeekBar, null, null, null, stackFramesListener);
            CompoundButtonBindingAdapter.setListeners(chroma420Radio, null, chroma420Listener);
            CompoundButtonBindingAdapter.setListeners(chroma422Radio, null, chroma422Listener);
            CompoundButtonBindingAdapter.setListeners(chroma444Radio, null, chroma444Listener);
            CompoundButtonBindingAdapter.setListeners(proresProfile4Radio, null, proresProfile4Listener);
            CompoundButtonBindingAdapter.setListeners(proresProfile5Radio, null, proresProfile5Listener);
            CompoundButtonBindingAdapter.setListeners(proresProfile3Radio, null, proresProfile3Listener);
            CompoundButtonBindingAdapter.setListeners(proresProfile1Radio, null, proresProfile1Listener);
            CompoundButtonBindingAdapter.setListeners(proresProfile0Radio, null, proresProfile0Listener);
            CompoundButtonBindingAdapter.setListeners(proresProfile2Radio, null, proresProfile2Listener);
            CompoundButtonBindingAdapter.setListeners(resolution1080pRadio, null, resolution1080pListener);
            CompoundButtonBindingAdapter.setListeners(resolution720pRadio, null, resolution720pListener);
            CompoundButtonBindingAdapter.setListeners(resolutionOriginalRadio, null, resolutionOriginalListener);
            CompoundButtonBindingAdapter.setListeners(resolution1440pRadio, null, resolution1440pListener);
            CompoundButtonBindingAdapter.setListeners(resolution4kRadio, null, resolution4kListener);
            SeekBarBindingAdapter.setOnSeekBarChangeListener(spatialNoiseSeekBar, null, null, null, spatialDenoiseListener);
            CompoundButtonBindingAdapter.setListeners(transferLogRadio, null, transferLogListener);
            CompoundButtonBindingAdapter.setListeners(transferLinearRadio, null, transferLinearListener);
            CompoundButtonBindingAdapter.setListeners(transferStandardRadio, null, transferStandardListener);
            CompoundButtonBindingAdapter.setListeners(transferHlgRadio, null, transferHlgListener);
            SeekBarBindingAdapter.setOnSeekBarChangeListener(blackPointSeekBar, null, null, null, blackPointListener);
            SeekBarBindingAdapter.setOnSeekBarChangeListener(contrastSeekBar, null, null, null, contrastListener);
            SeekBarBindingAdapter.setOnSeekBarChangeListener(exposureSeekBar, null, null, null, exposureListener);
            SeekBarBindingAdapter.setOnSeekBarChangeListener(saturationSeekBar, null, null, null, saturationListener);
            SeekBarBindingAdapter.setOnSeekBarChangeListener(shadowsSeekBar, null, null, null, shadowsListener);
            SeekBarBindingAdapter.setOnSeekBarChangeListener(temperatureSeekBar, null, null, null, temperatureListener);
            SeekBarBindingAdapter.setOnSeekBarChangeListener(tintSeekBar, null, null, null, tintListener);
            SeekBarBindingAdapter.setOnSeekBarChangeListener(whitePointSeekBar, null, null, null, whitePointListener);
        }
        // Every widget written from here on already has its listener from the block above in a
        // bit-39 pass, so a write that changes its state calls that listener. bitDepth10Radio,
        // written before the block, has no listener yet on the first pass.
        if ((dirtyFlags & 0xc200000000L) != 0L) {
            CompoundButtonBindingAdapter.setChecked(bitDepth12Radio, codecOption3Checked);
        }
        if ((dirtyFlags & 0xc000200000L) != 0L) {
            CompoundButtonBindingAdapter.setChecked(bitDepth8Radio, codecOption1Checked);
        }
        if ((dirtyFlags & 0xc040000000L) != 0L) {
            // setProgress changes the bar only when the value differs from its current progress.
            // The SeekBar itself keeps progress within its own range, so an out-of-range model
            // value shows as the nearest end of the bar.
            SeekBarBindingAdapter.setProgress(bitrateSeekBar, bitrate);
        }
        if ((dirtyFlags & 0xc000000080L) != 0L) {
            SeekBarBindingAdapter.setProgress(chromaDenoiseSeekBar, chromaDenoise);
        }
        if ((dirtyFlags & 0xc002000000L) != 0L) {
            SeekBarBindingAdapter.setProgress(cineformQualitySeekBar, cineformQuality);
        }
        if ((dirtyFlags & 0xc000002000L) != 0L) {
            CompoundButtonBindingAdapter.setChecked(fps120Radio, frameRateOption1Checked);
        }
        if ((dirtyFlags & 0xc020000000L) != 0L) {
            CompoundButtonBindingAdapter.setChecked(fps24Radio, frameRateOption4Checked);
        }
        if ((dirtyFlags & 0xc000000002L) != 0L) {
            CompoundButtonBindingAdapter.setChecked(fps30Radio, frameRateOption3Checked);
        }
        if ((dirtyFlags & 0xc000004000L) != 0L) {
            CompoundButtonBindingAdapter.setChecked(fps60Radio, frameRateOption2Checked);
        }
        if ((dirtyFlags & 0xc010000000L) != 0L) {
            SeekBarBindingAdapter.setProgress(numMergeImagesSeekBar, numMergeImages);
        }
        // chroma420Radio follows viewModel.chroma420, carried as outputOption1Checked under bit
        // 36.
        if ((dirtyFlags & 0xd000000000L) != 0L) {
            CompoundButtonBindingAdapter.setChecked(chroma420Radio, outputOption1Checked);
        }
        if ((dirtyFlags & 0xc008000000L) != 0L) {
            CompoundButtonBindingAdapter.setChecked(chroma422Radio, outputOption2Checked);
        }
        if ((dirtyFlags & 0xc080000000L) != 0L) {
            CompoundButtonBindingAdapter.setChecked(chroma444Radio, outputOption3Checked);
        }
        if ((dirtyFlags & 0xc000001000L) != 0L) {
            CompoundButtonBindingAdapter.setChecked(proresProfile4Radio, proResOption5Checked);
        }
        if ((dirtyFlags & 0xc000008000L) != 0L) {
            CompoundButtonBindingAdapter.setChecked(proresProfile5Radio, proResOption6Checked);
        }
        // This write reuses the bit-37 mask 0xe000000000 from the read above. The local written
        // here, proResOption4Checked, holds viewModel.proresProfile3.
        if ((dirtyFlags & 0xe000000000L) != 0L) {
            CompoundButtonBindingAdapter.setChecked(proresProfile3Radio, proResOption4Checked);
        }
        if ((dirtyFlags & 0xc000000400L) != 0L) {
            CompoundButtonBindingAdapter.setChecked(proresProfile1Radio, proResOption2Checked);
        }
        if ((dirtyFlags & 0xc000800000L) != 0L) {
            CompoundButtonBindingAdapter.setChecked(proresProfile0Radio, proResOption1Checked);
        }
        if ((dirtyFlags & 0xc001000000L) != 0L) {
            CompoundButtonBindingAdapter.setChecked(proresProfile2Radio, proResOption3Checked);
        }
        if ((dirtyFlags & 0xc100000000L) != 0L) {
            CompoundButtonBindingAdapter.setChecked(resolution1080pRadio, scaleOption4Checked);
        }
        if ((dirtyFlags & 0xc000000200L) != 0L) {
            CompoundButtonBindingAdapter.setChecked(resolution720pRadio, scaleOption5Checked);
        }
        if ((dirtyFlags & 0xc800000000L) != 0L) {
            CompoundButtonBindingAdapter.setChecked(resolutionOriginalRadio, scaleOption1Checked);
        }
        if ((dirtyFlags & 0xc000000008L) != 0L) {
            CompoundButtonBindingAdapter.setChecked(resolution1440pRadio, scaleOption3Checked);
        }
        if ((dirtyFlags & 0xc000000010L) != 0L) {
            CompoundButtonBindingAdapter.setChecked(resolution4kRadio, scaleOption2Checked);
        }
        // spatialNoise reaches its bar only in passes where bit 2, 38 or 39 is set. Otherwise the
        // bar keeps whatever progress it last had.
        if ((dirtyFlags & 0xc000000004L) != 0L) {
            SeekBarBindingAdapter.setProgress(spatialNoiseSeekBar, spatialNoise);
        }
        if ((dirtyFlags & 0xc000000020L) != 0L) {
            CompoundButtonBindingAdapter.setChecked(transferLogRadio, transferFuncOption3Checked);
        }
        if ((dirtyFlags & 0xc000040000L) != 0L) {
            CompoundButtonBindingAdapter.setChecked(transferLinearRadio, transferFuncOption4Checked);
        }
        if ((dirtyFlags & 0xc400000000L) != 0L) {
            CompoundButtonBindingAdapter.setChecked(transferStandardRadio, transferFuncOption1Checked);
        }
        if ((dirtyFlags & 0xc000080000L) != 0L) {
            CompoundButtonBindingAdapter.setChecked(transferHlgRadio, transferFuncOption2Checked);
        }
        if ((dirtyFlags & 0xc000100000L) != 0L) {
            SeekBarBindingAdapter.setProgress(blackPointSeekBar, blackPoint);
        }
        if ((dirtyFlags & 0xc000010000L) != 0L) {
            SeekBarBindingAdapter.setProgress(contrastSeekBar, contrast);
        }
        if ((dirtyFlags & 0xc000000800L) != 0L) {
            SeekBarBindingAdapter.setProgress(exposureSeekBar, exposure);
        }
        if ((dirtyFlags & 0xc000000100L) != 0L) {
            SeekBarBindingAdapter.setProgress(saturationSeekBar, saturation);
        }
        if ((dirtyFlags & 0xc000000040L) != 0L) {
            SeekBarBindingAdapter.setProgress(shadowsSeekBar, shadows);
        }
        if ((dirtyFlags & 0xc004000000L) != 0L) {
            SeekBarBindingAdapter.setProgress(temperatureSeekBar, temperature);
        }
        if ((dirtyFlags & 0xc000020000L) != 0L) {
            SeekBarBindingAdapter.setProgress(tintSeekBar, tint);
        }
        // Worked pass: if only whitePoint changed, dirtyFlags is 0x1. The outer test and this mask
        // (0xc000000001) both match, while every other mask and the bit-39 test give 0, so
        // whitePointSeekBar is the only widget touched.
        if ((dirtyFlags & 0xc000000001L) != 0L) {
            SeekBarBindingAdapter.setProgress(whitePointSeekBar, whitePoint);
        }
    }

    // Bit 39 rereads every value, rewrites every widget and attaches the listeners again.
    @Override
    public final void invalidateAll() {
        // The flags are assigned rather than or-ed. Bits already pending are replaced, but nothing
        // is lost, because bit 39 lies in every read mask and so selects every value anyway.
        synchronized (this) {
            mDirtyFlags = 0x8000000000L;
        }
        // The pass is scheduled, not run here. Until it runs, hasPendingBindings() returns true.
        requestRebind();
    }

    // The only variable of this layout is its view model (bit 38).
    @Override
    public final boolean setVariable(int variableId, Object variable) {
        // variableId is never checked: any id is accepted as long as the value is a
        // CameraSettingsViewModel. A null variable fails instanceof and returns false without
        // changing the current model, so clearing the model has to go through setViewModel(null).
        if (!(variable instanceof CameraSettingsViewModel)) {
            return false;
        }
        setViewModel((CameraSettingsViewModel) variable);
        return true;
    }

    /**
     * The model is stored outside the lock, and then bit 38 is marked. With dirtyFlags
     * 0x4000000000, the test against 0xc000000001 gives 0x4000000000, so whitePoint is read from
     * the new model and its observer moves there. The test against 0x8000000000 gives 0, so no
     * listener is attached again.
     */
    public final void setViewModel(CameraSettingsViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // Or-ed rather than assigned, so per-field bits that are already pending stay set.
            mDirtyFlags |= 0x4000000000L;
        }
        requestRebind();
    }

    /**
     * Reports whether any dirty bit, per-field or shared, is still pending. The flags are read
     * under the same lock that executeBindings() and onFieldChange() use to write them.
     */
    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
        }
        // This is reached once the flags are 0, as right after executeBindings() has taken and
        // cleared them and before any new change arrives.
        return false;
    }

    /**
     * Records a change from observed value number localFieldId (0-37) by setting bit localFieldId
     * of mDirtyFlags. Only fieldId 0 counts as a change. It returns true when a bit was set and
     * false otherwise, so the caller can tell whether a rebind is needed.
     */
    @Override
    protected final boolean onFieldChange(int localFieldId, Object observable, int fieldId) {
        // Worked example: a change to exposure, registered as field 11, arrives as localFieldId 11
        // with fieldId 0. It sets 0x800 and returns true, and the next pass matches only the mask
        // 0xc000000800.
        switch (localFieldId) {
            // Case N sets 1L << N, the same bit used in the read and write masks for field N in
            // executeBindings(). Case 0 sets bit 0, which is whitePoint.
            case 0:
                if (fieldId == 0) {
                    synchronized (this) {
                        // The flags are or-ed in under the lock. A bit set while executeBindings() is running
                        // survives until the next pass, because executeBindings() clears only what it copied.
                        mDirtyFlags |= 0x1L;
                    }
                    return true;
                }
                // A nonzero fieldId leaves the flags unchanged and returns false, so it causes no
                // rebind.
                return false;
            case 1:
                if (fieldId == 0) {
                    synchronized (this) {
                        mDirtyFlags |= 0x2L;
                    }
                    return true;
                }
                return false;
            case 2:
                if (fieldId == 0) {
                    synchronized (this) {
                        mDirtyFlags |= 0x4L;
                    }
                    return true;
                }
                return false;
            case 3:
                if (fieldId == 0) {
                    synchronized (this) {
                        mDirtyFlags |= 0x8L;
                    }
                    return true;
                }
                return false;
            case 4:
                if (fieldId == 0) {
                    synchronized (this) {
                        mDirtyFlags |= 0x10L;
                    }
                    return true;
                }
                return false;
            case 5:
                if (fieldId == 0) {
                    synchronized (this) {
                        mDirtyFlags |= 0x20L;
                    }
                    return true;
                }
                return false;
            case 6:
                if (fieldId == 0) {
                    synchronized (this) {
                        mDirtyFlags |= 0x40L;
                    }
                    return true;
                }
                return false;
            case 7:
                if (fieldId == 0) {
                    synchronized (this) {
                        mDirtyFlags |= 0x80L;
                    }
                    return true;
                }
                return false;
            case 8:
                if (fieldId == 0) {
                    synchronized (this) {
                        mDirtyFlags |= 0x100L;
                    }
                    return true;
                }
                return false;
            case 9:
                if (fieldId == 0) {
                    synchronized (this) {
                        mDirtyFlags |= 0x200L;
                    }
                    return true;
                }
                return false;
            case 10:
                if (fieldId == 0) {
                    synchronized (this) {
                        mDirtyFlags |= 0x400L;
                    }
                    return true;
                }
                return false;
            // Bit 11, 0x800, is exposure, which executeBindings() reads and writes under
            // 0xc000000800.
            case 11:
                if (fieldId == 0) {
                    synchronized (this) {
                        mDirtyFlags |= 0x800L;
                    }
                    return true;
                }
                return false;
            case 12:
                if (fieldId == 0) {
                    synchronized (this) {
                        mDirtyFlags |= 0x1000L;
                    }
                    return true;
                }
                return false;
            case 13:
                if (fieldId == 0) {
                    synchronized (this) {
                        mDirtyFlags |= 0x2000L;
                    }
                    return true;
                }
                return false;
            case 14:
                if (fieldId == 0) {
                    synchronized (this) {
                        mDirtyFlags |= 0x4000L;
                    }
                    return true;
                }
                return false;
            case 15:
                if (fieldId == 0) {
                    synchronized (this) {
                        mDirtyFlags |= 0x8000L;
                    }
                    return true;
                }
                return false;
            case 16:
                if (fieldId == 0) {
                    synchronized (this) {
                        mDirtyFlags |= 0x10000L;
                    }
                    return true;
                }
                return false;
            case 17:
                if (fieldId == 0) {
                    synchronized (this) {
                        mDirtyFlags |= 0x20000L;
                    }
                    return true;
                }
                return false;
            case 18:
                if (fieldId == 0) {
                    synchronized (this) {
                        mDirtyFlags |= 0x40000L;
                    }
                    return true;
                }
                return false;
            case 19:
                if (fieldId == 0) {
                    synchronized (this) {
                        mDirtyFlags |= 0x80000L;
                    }
                    return true;
                }
                return false;
            case 20:
                if (fieldId == 0) {
                    synchronized (this) {
                        mDirtyFlags |= 0x100000L;
                    }
                    return true;
                }
                return false;
            case 21:
                if (fieldId == 0) {
                    synchronized (this) {
                        mDirtyFlags |= 0x200000L;
                    }
                    return true;
                }
                return false;
            // Bit 22, 0x400000, is bitDepth10. Its write to bitDepth10Radio is the one placed
            // before the listener block.
            case 22:
                if (fieldId == 0) {
                    synchronized (this) {
                        mDirtyFlags |= 0x400000L;
                    }
                    return true;
                }
                return false;
            case 23:
                if (fieldId == 0) {
                    synchronized (this) {
                        mDirtyFlags |= 0x800000L;
                    }
                    return true;
                }
                return false;
            case 24:
                if (fieldId == 0) {
                    synchronized (this) {
                        mDirtyFlags |= 0x1000000L;
                    }
                    return true;
                }
                return false;
            case 25:
                if (fieldId == 0) {
                    synchronized (this) {
                        mDirtyFlags |= 0x2000000L;
                    }
                    return true;
                }
                return false;
            case 26:
                if (fieldId == 0) {
                    synchronized (this) {
                        mDirtyFlags |= 0x4000000L;
                    }
                    return true;
                }
                return false;
            case 27:
                if (fieldId == 0) {
                    synchronized (this) {
                        mDirtyFlags |= 0x8000000L;
                    }
                    return true;
                }
                return false;
            // Bit 28, 0x10000000, is stackFrames, which executeBindings() shows on
            // numMergeImagesSeekBar.
            case 28:
                if (fieldId == 0) {
                    synchronized (this) {
                        mDirtyFlags |= 0x10000000L;
                    }
                    return true;
                }
                return false;
            case 29:
                if (fieldId == 0) {
                    synchronized (this) {
                        mDirtyFlags |= 0x20000000L;
                    }
                    return true;
                }
                return false;
            case 30:
                if (fieldId == 0) {
                    synchronized (this) {
                        mDirtyFlags |= 0x40000000L;
                    }
                    return true;
                }
                return false;
            // The L suffix matters from here on. 0x80000000 as an int is negative and would widen
            // to 0xffffffff80000000, setting bits 31-63, so it would wrongly mark bits 38 and 39
            // as well.
            case 31:
                if (fieldId == 0) {
                    synchronized (this) {
                        mDirtyFlags |= 0x80000000L;
                    }
                    return true;
                }
                return false;
            // 0x100000000 exceeds any int, so from bit 32 upward the constants exist only as long
            // literals.
            case 32:
                if (fieldId == 0) {
                    synchronized (this) {
                        mDirtyFlags |= 0x100000000L;
                    }
                    return true;
                }
                return false;
            case 33:
                if (fieldId == 0) {
                    synchronized (this) {
                        mDirtyFlags |= 0x200000000L;
                    }
                    return true;
                }
                return false;
            case 34:
                if (fieldId == 0) {
                    synchronized (this) {
                        mDirtyFlags |= 0x400000000L;
                    }
                    return true;
                }
                return false;
            case 35:
                if (fieldId == 0) {
                    synchronized (this) {
                        mDirtyFlags |= 0x800000000L;
                    }
                    return true;
                }
                return false;
            case 36:
                if (fieldId == 0) {
                    synchronized (this) {
                        // Bit 36, 0x1000000000, is read and written in executeBindings() under mask
                        // 0xd000000000.
                        mDirtyFlags |= 0x1000000000L;
                    }
                    return true;
                }
                return false;
            // Bit 37 is the last case, and bits 38 and 39 never come through here: only
            // setViewModel(), invalidateAll() and the constructor set them.
            case 37:
                if (fieldId == 0) {
                    synchronized (this) {
                        mDirtyFlags |= 0x2000000000L;
                    }
                    return true;
                }
                return false;
        }
        // Any localFieldId outside 0-37 reaches this line and marks nothing.
        return false;
    }
}
