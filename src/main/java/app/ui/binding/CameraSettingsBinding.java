package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.lifecycle.e0_2;

import adapters.BindingAdapters;
import viewmodel.CameraSettingsViewModel;

/**
 * Data binding for the camera settings layout. Each of the 38 observed e0_2 values (numbered 0-37)
 * has one dirty bit in mDirtyFlags. A change sets that bit, and the next o() pass rereads and
 * rewrites only the widgets whose masks match.
 */
public final class CameraSettingsBinding extends SettingsLayoutBinding {

    /**
     * Maps layout view ids to their slots in the bindings array. All the slots here are 39-65,
     * above the 0-38 used by the data-bound widgets, so they must stay unique and below the array
     * length of 66. No view stored at these slots is ever written by o(); they are only handed to
     * the superclass constructor.
     */
    public static final SparseIntArray idIndexMap = new SparseIntArray();

    static {
        // If an index here changes, the matching bindings[...] cast in the private constructor
        // must change with it, or a view lands in the wrong superclass parameter.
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
        idIndexMap.put(com.lorvovel.pro.R.id.exportBtn, 65);
    }

    /**
     * One listener per widget, each built once in the constructor and attached in the first o()
     * pass. The number passed when it is built is its identity; the field name does not follow the
     * widget it ends up on.
     */
    public SettingsProgressListener check3;
    public SettingsCheckedListener seek7;
    public SettingsProgressListener check10;
    public TextListener text10;
    public SettingsCheckedListener seek11;
    public SettingsProgressListener check11;
    public TextListener text11;
    public SettingsCheckedListener seek12;
    public SettingsProgressListener check12;
    public SettingsCheckedListener seek0;
    public SettingsProgressListener check0;
    public TextListener text0;
    public SettingsCheckedListener seek1;
    public SettingsProgressListener check1;
    public TextListener text1;
    public SettingsCheckedListener seek2;
    public SettingsProgressListener check2;
    public TextListener text2;
    public SettingsCheckedListener seek3;
    public TextListener text3;
    public SettingsCheckedListener seek4;
    public SettingsProgressListener check4;
    public TextListener text4;
    public SettingsCheckedListener seek5;
    public SettingsProgressListener check5;
    public TextListener text5;
    public SettingsCheckedListener seek6;
    public SettingsProgressListener check6;
    public TextListener text6;
    public SettingsProgressListener check7;
    public TextListener text7;
    public SettingsCheckedListener seek8;
    public SettingsProgressListener check8;
    public TextListener text8;
    public SettingsCheckedListener seek9;
    public SettingsProgressListener check9;
    public TextListener text9;
    public SettingsCheckedListener seek10;
    // One dirty bit per observed LiveData (bits 0-37); bits 38 and 39 force a full refresh.
    public long mDirtyFlags;

    /**
     * Builds the binding over an inflated settings layout. The views are collected first so the
     * private constructor can cast them into the superclass fields.
     */
    public CameraSettingsBinding(View bindingComponent) {
        this(bindingComponent, mapBindings(bindingComponent));
    }

    /**
     * The casts must follow the superclass constructor's parameter order exactly, and each cast
     * type must match the view at that slot. A mismatch throws ClassCastException while the
     * binding is being built. For example, slot 57 is bitrateText via idIndexMap and goes in as a
     * TextView.
     */
    private CameraSettingsBinding(View bindingComponent, Object[] bindings) {
        super(
                bindingComponent,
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
        // These must be assigned before the first o() pass. That pass hands them to the widgets in
        // its bit-39 block, and a field still unset there would be passed on as null.
        check3 = new SettingsProgressListener(this, 3);
        seek7 = new SettingsCheckedListener(this, 7);
        check10 = new SettingsProgressListener(this, 10);
        text10 = new TextListener(this, 10);
        seek11 = new SettingsCheckedListener(this, 11);
        check11 = new SettingsProgressListener(this, 11);
        text11 = new TextListener(this, 11);
        seek12 = new SettingsCheckedListener(this, 12);
        check12 = new SettingsProgressListener(this, 12);
        seek0 = new SettingsCheckedListener(this, 0);
        check0 = new SettingsProgressListener(this, 0);
        text0 = new TextListener(this, 0);
        seek1 = new SettingsCheckedListener(this, 1);
        check1 = new SettingsProgressListener(this, 1);
        text1 = new TextListener(this, 1);
        seek2 = new SettingsCheckedListener(this, 2);
        check2 = new SettingsProgressListener(this, 2);
        text2 = new TextListener(this, 2);
        seek3 = new SettingsCheckedListener(this, 3);
        text3 = new TextListener(this, 3);
        seek4 = new SettingsCheckedListener(this, 4);
        check4 = new SettingsProgressListener(this, 4);
        text4 = new TextListener(this, 4);
        seek5 = new SettingsCheckedListener(this, 5);
        check5 = new SettingsProgressListener(this, 5);
        text5 = new TextListener(this, 5);
        seek6 = new SettingsCheckedListener(this, 6);
        check6 = new SettingsProgressListener(this, 6);
        text6 = new TextListener(this, 6);
        check7 = new SettingsProgressListener(this, 7);
        text7 = new TextListener(this, 7);
        seek8 = new SettingsCheckedListener(this, 8);
        check8 = new SettingsProgressListener(this, 8);
        text8 = new TextListener(this, 8);
        seek9 = new SettingsCheckedListener(this, 9);
        check9 = new SettingsProgressListener(this, 9);
        text9 = new TextListener(this, 9);
        seek10 = new SettingsCheckedListener(this, 10);
        mDirtyFlags = -1L;
        // Clears the plain tag of every data-bound view and of the root. The binding stored at the
        // end uses a keyed tag, which these calls do not touch.
        codecOption2.setTag(null);
        codecOption3.setTag(null);
        codecOption1.setTag(null);
        bitrateSeekBar.setTag(null);
        chromaDenoiseSeekBar.setTag(null);
        cineformQualitySeekBar.setTag(null);
        frameRateOption1.setTag(null);
        frameRateOption4.setTag(null);
        frameRateOption3.setTag(null);
        frameRateOption2.setTag(null);
        numMergeImagesSeekBar.setTag(null);
        outputOption1.setTag(null);
        outputOption2.setTag(null);
        outputOption3.setTag(null);
        proResOption5.setTag(null);
        proResOption6.setTag(null);
        proResOption4.setTag(null);
        proResOption2.setTag(null);
        proResOption1.setTag(null);
        proResOption3.setTag(null);
        scaleOption4.setTag(null);
        scaleOption5.setTag(null);
        scaleOption1.setTag(null);
        scaleOption3.setTag(null);
        scaleOption2.setTag(null);
        spatialNoiseSeekBar.setTag(null);
        transferFuncOption3.setTag(null);
        transferFuncOption4.setTag(null);
        transferFuncOption1.setTag(null);
        transferFuncOption2.setTag(null);
        blackPointSeekBar.setTag(null);
        contrastSeekBar.setTag(null);
        rootLayout.setTag(null);
        exposureSeekBar.setTag(null);
        saturationSeekBar.setTag(null);
        shadowsSeekBar.setTag(null);
        temperatureSeekBar.setTag(null);
        tintSeekBar.setTag(null);
        whitePointSeekBar.setTag(null);
        // Stored under the R.id.dataBinding key, so it survives the setTag(null) calls above,
        // including the one on rootLayout.
        bindingComponent.setTag(com.lorvovel.pro.R.id.dataBinding, this);
        // Leaves exactly bit 39 (0x8000000000 = 549755813888) as the pending state, replacing the
        // -1 written earlier. Every read mask and the listener block include bit 39, so the first
        // pass reads every value, writes every widget and attaches every listener.
        synchronized (this) {
            mDirtyFlags = 549755813888L;
        }
        t();
    }

    // Collects the layout's tagged and id-carrying views by binding index.
    private static Object[] mapBindings(View bindingComponent) {
        Object[] bindings = new Object[66];
        androidx.databinding.l_2.q(bindingComponent, bindings, idIndexMap, true);
        return bindings;
    }

    @Override
    public final void o() {
        // The flags are copied and cleared in one locked step. A change reported through r() while
        // this pass is running then sets its bit again for a later pass instead of being wiped by
        // this one.
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        // The view model is read once into a local, so all 38 reads in this pass come from the
        // same model. When it is null, every e0_2 reference below is null and each read passes
        // null on as the raw value.
        CameraSettingsViewModel viewModel = this.viewModel;
        int whitePoint = 0;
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

        // 0xffffffffff covers bits 0-39, every bit this class uses. With no bit set, nothing below
        // runs.
        if ((dirtyFlags & 0xffffffffffL) != 0L) {
            // Each read mask is the field's own bit plus bits 38 and 39 (0xc000000000). Here that
            // is bit 0: 0x1 | 0xc000000000 = 0xc000000001. The field's bit number must be the same
            // in the mask, in the first x(...) argument and in its case in r(). If those numbers
            // drift apart, a change wakes up the wrong widget.
            if ((dirtyFlags & 0xc000000001L) != 0L) {
                e0_2 whitePointData = viewModel != null ? viewModel.whitePoint : null;
                // The first argument is this field's number, 0 here, matching bit 0 and case 0 of
                // r().
                x(0, whitePointData);
                Integer value = whitePointData != null ? (Integer) whitePointData.d() : null;
                whitePoint = androidx.databinding.l_2.u(value);
            }
            if ((dirtyFlags & 0xc000000002L) != 0L) {
                e0_2 frameRateOption3Data = viewModel != null ? viewModel.frameRateOption3Checked : null;
                x(1, frameRateOption3Data);
                Boolean value = frameRateOption3Data != null ? (Boolean) frameRateOption3Data.d() : null;
                frameRateOption3Checked = androidx.databinding.l_2.v(value);
            }
            if ((dirtyFlags & 0xc000000004L) != 0L) {
                e0_2 spatialNoiseData = viewModel != null ? viewModel.spatialNoise : null;
                x(2, spatialNoiseData);
                Integer value = spatialNoiseData != null ? (Integer) spatialNoiseData.d() : null;
                spatialNoise = androidx.databinding.l_2.u(value);
            }
            if ((dirtyFlags & 0xc000000008L) != 0L) {
                e0_2 scaleOption3Data = viewModel != null ? viewModel.scaleOption3Checked : null;
                x(3, scaleOption3Data);
                Boolean value = scaleOption3Data != null ? (Boolean) scaleOption3Data.d() : null;
                scaleOption3Checked = androidx.databinding.l_2.v(value);
            }
            if ((dirtyFlags & 0xc000000010L) != 0L) {
                e0_2 scaleOption2Data = viewModel != null ? viewModel.scaleOption2Checked : null;
                x(4, scaleOption2Data);
                Boolean value = scaleOption2Data != null ? (Boolean) scaleOption2Data.d() : null;
                scaleOption2Checked = androidx.databinding.l_2.v(value);
            }
            if ((dirtyFlags & 0xc000000020L) != 0L) {
                e0_2 transferFuncOption3Data = viewModel != null ? viewModel.transferFuncOption3Checked : null;
                x(5, transferFuncOption3Data);
                Boolean value = transferFuncOption3Data != null ? (Boolean) transferFuncOption3Data.d() : null;
                transferFuncOption3Checked = androidx.databinding.l_2.v(value);
            }
            if ((dirtyFlags & 0xc000000040L) != 0L) {
                e0_2 shadowsData = viewModel != null ? viewModel.shadows : null;
                x(6, shadowsData);
                Integer value = shadowsData != null ? (Integer) shadowsData.d() : null;
                shadows = androidx.databinding.l_2.u(value);
            }
            if ((dirtyFlags & 0xc000000080L) != 0L) {
                e0_2 chromaDenoiseData = viewModel != null ? viewModel.chromaDenoise : null;
                x(7, chromaDenoiseData);
                Integer value = chromaDenoiseData != null ? (Integer) chromaDenoiseData.d() : null;
                chromaDenoise = androidx.databinding.l_2.u(value);
            }
            if ((dirtyFlags & 0xc000000100L) != 0L) {
                e0_2 saturationData = viewModel != null ? viewModel.saturation : null;
                x(8, saturationData);
                Integer value = saturationData != null ? (Integer) saturationData.d() : null;
                saturation = androidx.databinding.l_2.u(value);
            }
            if ((dirtyFlags & 0xc000000200L) != 0L) {
                e0_2 scaleOption5Data = viewModel != null ? viewModel.scaleOption5Checked : null;
                x(9, scaleOption5Data);
                Boolean value = scaleOption5Data != null ? (Boolean) scaleOption5Data.d() : null;
                scaleOption5Checked = androidx.databinding.l_2.v(value);
            }
            if ((dirtyFlags & 0xc000000400L) != 0L) {
                e0_2 proResOption2Data = viewModel != null ? viewModel.proResOption2Checked : null;
                x(10, proResOption2Data);
                Boolean value = proResOption2Data != null ? (Boolean) proResOption2Data.d() : null;
                proResOption2Checked = androidx.databinding.l_2.v(value);
            }
            if ((dirtyFlags & 0xc000000800L) != 0L) {
                e0_2 exposureData = viewModel != null ? viewModel.exposure : null;
                x(11, exposureData);
                Integer value = exposureData != null ? (Integer) exposureData.d() : null;
                exposure = androidx.databinding.l_2.u(value);
            }
            if ((dirtyFlags & 0xc000001000L) != 0L) {
                e0_2 proResOption5Data = viewModel != null ? viewModel.proResOption5Checked : null;
                x(12, proResOption5Data);
                Boolean value = proResOption5Data != null ? (Boolean) proResOption5Data.d() : null;
                proResOption5Checked = androidx.databinding.l_2.v(value);
            }
            if ((dirtyFlags & 0xc000002000L) != 0L) {
                e0_2 frameRateOption1Data = viewModel != null ? viewModel.frameRateOption1Checked : null;
                x(13, frameRateOption1Data);
                Boolean value = frameRateOption1Data != null ? (Boolean) frameRateOption1Data.d() : null;
                frameRateOption1Checked = androidx.databinding.l_2.v(value);
            }
            if ((dirtyFlags & 0xc000004000L) != 0L) {
                e0_2 frameRateOption2Data = viewModel != null ? viewModel.frameRateOption2Checked : null;
                x(14, frameRateOption2Data);
                Boolean value = frameRateOption2Data != null ? (Boolean) frameRateOption2Data.d() : null;
                frameRateOption2Checked = androidx.databinding.l_2.v(value);
            }
            if ((dirtyFlags & 0xc000008000L) != 0L) {
                e0_2 proResOption6Data = viewModel != null ? viewModel.proResOption6Checked : null;
                x(15, proResOption6Data);
                Boolean value = proResOption6Data != null ? (Boolean) proResOption6Data.d() : null;
                proResOption6Checked = androidx.databinding.l_2.v(value);
            }
            if ((dirtyFlags & 0xc000010000L) != 0L) {
                e0_2 contrastData = viewModel != null ? viewModel.contrast : null;
                x(16, contrastData);
                Integer value = contrastData != null ? (Integer) contrastData.d() : null;
                contrast = androidx.databinding.l_2.u(value);
            }
            if ((dirtyFlags & 0xc000020000L) != 0L) {
                e0_2 tintData = viewModel != null ? viewModel.tint : null;
                x(17, tintData);
                Integer value = tintData != null ? (Integer) tintData.d() : null;
                tint = androidx.databinding.l_2.u(value);
            }
            if ((dirtyFlags & 0xc000040000L) != 0L) {
                e0_2 transferFuncOption4Data = viewModel != null ? viewModel.transferFuncOption4Checked : null;
                x(18, transferFuncOption4Data);
                Boolean value = transferFuncOption4Data != null ? (Boolean) transferFuncOption4Data.d() : null;
                transferFuncOption4Checked = androidx.databinding.l_2.v(value);
            }
            if ((dirtyFlags & 0xc000080000L) != 0L) {
                e0_2 transferFuncOption2Data = viewModel != null ? viewModel.transferFuncOption2Checked : null;
                x(19, transferFuncOption2Data);
                Boolean value = transferFuncOption2Data != null ? (Boolean) transferFuncOption2Data.d() : null;
                transferFuncOption2Checked = androidx.databinding.l_2.v(value);
            }
            if ((dirtyFlags & 0xc000100000L) != 0L) {
                e0_2 blackPointData = viewModel != null ? viewModel.blackPoint : null;
                x(20, blackPointData);
                Integer value = blackPointData != null ? (Integer) blackPointData.d() : null;
                blackPoint = androidx.databinding.l_2.u(value);
            }
            if ((dirtyFlags & 0xc000200000L) != 0L) {
                e0_2 codecOption1Data = viewModel != null ? viewModel.codecOption1Checked : null;
                x(21, codecOption1Data);
                Boolean value = codecOption1Data != null ? (Boolean) codecOption1Data.d() : null;
                codecOption1Checked = androidx.databinding.l_2.v(value);
            }
            if ((dirtyFlags & 0xc000400000L) != 0L) {
                e0_2 codecOption2Data = viewModel != null ? viewModel.codecOption2Checked : null;
                x(22, codecOption2Data);
                Boolean value = codecOption2Data != null ? (Boolean) codecOption2Data.d() : null;
                codecOption2Checked = androidx.databinding.l_2.v(value);
            }
            if ((dirtyFlags & 0xc000800000L) != 0L) {
                e0_2 proResOption1Data = viewModel != null ? viewModel.proResOption1Checked : null;
                x(23, proResOption1Data);
                Boolean value = proResOption1Data != null ? (Boolean) proResOption1Data.d() : null;
                proResOption1Checked = androidx.databinding.l_2.v(value);
            }
            if ((dirtyFlags & 0xc001000000L) != 0L) {
                e0_2 proResOption3Data = viewModel != null ? viewModel.proResOption3Checked : null;
                x(24, proResOption3Data);
                Boolean value = proResOption3Data != null ? (Boolean) proResOption3Data.d() : null;
                proResOption3Checked = androidx.databinding.l_2.v(value);
            }
            if ((dirtyFlags & 0xc002000000L) != 0L) {
                e0_2 cineformQualityData = viewModel != null ? viewModel.cineformQuality : null;
                x(25, cineformQualityData);
                Integer value = cineformQualityData != null ? (Integer) cineformQualityData.d() : null;
                cineformQuality = androidx.databinding.l_2.u(value);
            }
            if ((dirtyFlags & 0xc004000000L) != 0L) {
                e0_2 temperatureData = viewModel != null ? viewModel.temperature : null;
                x(26, temperatureData);
                Integer value = temperatureData != null ? (Integer) temperatureData.d() : null;
                temperature = androidx.databinding.l_2.u(value);
            }
            if ((dirtyFlags & 0xc008000000L) != 0L) {
                e0_2 outputOption2Data = viewModel != null ? viewModel.outputOption2Checked : null;
                x(27, outputOption2Data);
                Boolean value = outputOption2Data != null ? (Boolean) outputOption2Data.d() : null;
                outputOption2Checked = androidx.databinding.l_2.v(value);
            }
            // Bit 28: 0x10000000 | 0xc000000000 = 0xc010000000.
            if ((dirtyFlags & 0xc010000000L) != 0L) {
                e0_2 numMergeImagesData = viewModel != null ? viewModel.numMergeImages : null;
                x(28, numMergeImagesData);
                Integer value = numMergeImagesData != null ? (Integer) numMergeImagesData.d() : null;
                numMergeImages = androidx.databinding.l_2.u(value);
            }
            if ((dirtyFlags & 0xc020000000L) != 0L) {
                e0_2 frameRateOption4Data = viewModel != null ? viewModel.frameRateOption4Checked : null;
                x(29, frameRateOption4Data);
                Boolean value = frameRateOption4Data != null ? (Boolean) frameRateOption4Data.d() : null;
                frameRateOption4Checked = androidx.databinding.l_2.v(value);
            }
            if ((dirtyFlags & 0xc040000000L) != 0L) {
                e0_2 bitrateData = viewModel != null ? viewModel.bitrate : null;
                x(30, bitrateData);
                Integer value = bitrateData != null ? (Integer) bitrateData.d() : null;
                bitrate = androidx.databinding.l_2.u(value);
            }
            if ((dirtyFlags & 0xc080000000L) != 0L) {
                e0_2 outputOption3Data = viewModel != null ? viewModel.outputOption3Checked : null;
                x(31, outputOption3Data);
                Boolean value = outputOption3Data != null ? (Boolean) outputOption3Data.d() : null;
                outputOption3Checked = androidx.databinding.l_2.v(value);
            }
            if ((dirtyFlags & 0xc100000000L) != 0L) {
                e0_2 scaleOption4Data = viewModel != null ? viewModel.scaleOption4Checked : null;
                x(32, scaleOption4Data);
                Boolean value = scaleOption4Data != null ? (Boolean) scaleOption4Data.d() : null;
                scaleOption4Checked = androidx.databinding.l_2.v(value);
            }
            if ((dirtyFlags & 0xc200000000L) != 0L) {
                e0_2 codecOption3Data = viewModel != null ? viewModel.codecOption3Checked : null;
                x(33, codecOption3Data);
                Boolean value = codecOption3Data != null ? (Boolean) codecOption3Data.d() : null;
                codecOption3Checked = androidx.databinding.l_2.v(value);
            }
            if ((dirtyFlags & 0xc400000000L) != 0L) {
                e0_2 transferFuncOption1Data = viewModel != null ? viewModel.transferFuncOption1Checked : null;
                x(34, transferFuncOption1Data);
                Boolean value = transferFuncOption1Data != null ? (Boolean) transferFuncOption1Data.d() : null;
                transferFuncOption1Checked = androidx.databinding.l_2.v(value);
            }
            if ((dirtyFlags & 0xc800000000L) != 0L) {
                e0_2 scaleOption1Data = viewModel != null ? viewModel.scaleOption1Checked : null;
                x(35, scaleOption1Data);
                Boolean value = scaleOption1Data != null ? (Boolean) scaleOption1Data.d() : null;
                scaleOption1Checked = androidx.databinding.l_2.v(value);
            }
            // Bit 36 reaches into the top hex digit: 0x1000000000 | 0xc000000000 = 0xd000000000.
            if ((dirtyFlags & 0xd000000000L) != 0L) {
                e0_2 outputOption1Data = viewModel != null ? viewModel.outputOption1Checked : null;
                x(36, outputOption1Data);
                Boolean value = outputOption1Data != null ? (Boolean) outputOption1Data.d() : null;
                outputOption1Checked = androidx.databinding.l_2.v(value);
            }
            // Bit 37: 0x2000000000 | 0xc000000000 = 0xe000000000. It is the last per-field bit
            // before the two shared ones.
            if ((dirtyFlags & 0xe000000000L) != 0L) {
                e0_2 proResOption4Data = viewModel != null ? viewModel.proResOption4Checked : null;
                x(37, proResOption4Data);
                Boolean value = proResOption4Data != null ? (Boolean) proResOption4Data.d() : null;
                proResOption4Checked = androidx.databinding.l_2.v(value);
            }
        }

        // Each write below uses the same mask as the read of its value above. A widget is only
        // written in a pass that also assigned its local. Otherwise the local's 0 or false initial
        // value would be pushed onto the widget.
        if ((dirtyFlags & 0xc000400000L) != 0L) {
            com.bumptech.glide.f_2.v(codecOption2, codecOption2Checked);
        }
        // Bit 39 alone guards this block. Bit 38 rereads every value but does not attach listeners
        // again. In this class only the constructor sets bit 39, so listeners are attached on the
        // first pass and on no later one.
        if ((dirtyFlags & 0x8000000000L) != 0L) {
            com.bumptech.glide.f_2.x(codecOption2, check3);
            com.bumptech.glide.f_2.x(codecOption3, seek7);
            com.bumptech.glide.f_2.x(codecOption1, check10);
            // The seek bars get their listener through BindingAdapters.setSeekBarListener; the
            // radio buttons get theirs through the f_2.x calls around it.
            BindingAdapters.setSeekBarListener(bitrateSeekBar, text10);
            BindingAdapters.setSeekBarListener(chromaDenoiseSeekBar, seek11);
            BindingAdapters.setSeekBarListener(cineformQualitySeekBar, check11);
            com.bumptech.glide.f_2.x(frameRateOption1, text11);
            com.bumptech.glide.f_2.x(frameRateOption4, seek12);
            com.bumptech.glide.f_2.x(frameRateOption3, check12);
            com.bumptech.glide.f_2.x(frameRateOption2, seek0);
            BindingAdapters.setSeekBarListener(numMergeImagesSeekBar, check0);
            com.bumptech.glide.f_2.x(outputOption1, text0);
            com.bumptech.glide.f_2.x(outputOption2, seek1);
            com.bumptech.glide.f_2.x(outputOption3, check1);
            com.bumptech.glide.f_2.x(proResOption5, text1);
            com.bumptech.glide.f_2.x(proResOption6, seek2);
            com.bumptech.glide.f_2.x(proResOption4, check2);
            com.bumptech.glide.f_2.x(proResOption2, text2);
            com.bumptech.glide.f_2.x(proResOption1, seek3);
            com.bumptech.glide.f_2.x(proResOption3, text3);
            com.bumptech.glide.f_2.x(scaleOption4, seek4);
            com.bumptech.glide.f_2.x(scaleOption5, check4);
            com.bumptech.glide.f_2.x(scaleOption1, text4);
            com.bumptech.glide.f_2.x(scaleOption3, seek5);
            com.bumptech.glide.f_2.x(scaleOption2, check5);
            BindingAdapters.setSeekBarListener(spatialNoiseSeekBar, text5);
            com.bumptech.glide.f_2.x(transferFuncOption3, seek6);
            com.bumptech.glide.f_2.x(transferFuncOption4, check6);
            com.bumptech.glide.f_2.x(transferFuncOption1, text6);
            com.bumptech.glide.f_2.x(transferFuncOption2, check7);
            BindingAdapters.setSeekBarListener(blackPointSeekBar, text7);
            BindingAdapters.setSeekBarListener(contrastSeekBar, seek8);
            BindingAdapters.setSeekBarListener(exposureSeekBar, check8);
            BindingAdapters.setSeekBarListener(saturationSeekBar, text8);
            BindingAdapters.setSeekBarListener(shadowsSeekBar, seek9);
            BindingAdapters.setSeekBarListener(temperatureSeekBar, check9);
            BindingAdapters.setSeekBarListener(tintSeekBar, text9);
            BindingAdapters.setSeekBarListener(whitePointSeekBar, seek10);
        }
        if ((dirtyFlags & 0xc200000000L) != 0L) {
            com.bumptech.glide.f_2.v(codecOption3, codecOption3Checked);
        }
        if ((dirtyFlags & 0xc000200000L) != 0L) {
            com.bumptech.glide.f_2.v(codecOption1, codecOption1Checked);
        }
        // Seek bar progress is set from the int read under the same mask, bit 30 here
        // (0x40000000).
        if ((dirtyFlags & 0xc040000000L) != 0L) {
            BindingAdapters.setProgress(bitrateSeekBar, bitrate);
        }
        if ((dirtyFlags & 0xc000000080L) != 0L) {
            BindingAdapters.setProgress(chromaDenoiseSeekBar, chromaDenoise);
        }
        if ((dirtyFlags & 0xc002000000L) != 0L) {
            BindingAdapters.setProgress(cineformQualitySeekBar, cineformQuality);
        }
        if ((dirtyFlags & 0xc000002000L) != 0L) {
            com.bumptech.glide.f_2.v(frameRateOption1, frameRateOption1Checked);
        }
        if ((dirtyFlags & 0xc020000000L) != 0L) {
            com.bumptech.glide.f_2.v(frameRateOption4, frameRateOption4Checked);
        }
        if ((dirtyFlags & 0xc000000002L) != 0L) {
            com.bumptech.glide.f_2.v(frameRateOption3, frameRateOption3Checked);
        }
        if ((dirtyFlags & 0xc000004000L) != 0L) {
            com.bumptech.glide.f_2.v(frameRateOption2, frameRateOption2Checked);
        }
        if ((dirtyFlags & 0xc010000000L) != 0L) {
            BindingAdapters.setProgress(numMergeImagesSeekBar, numMergeImages);
        }
        // Uses the bit-36 mask 0xd000000000, the same one outputOption1Checked was read under.
        if ((dirtyFlags & 0xd000000000L) != 0L) {
            com.bumptech.glide.f_2.v(outputOption1, outputOption1Checked);
        }
        if ((dirtyFlags & 0xc008000000L) != 0L) {
            com.bumptech.glide.f_2.v(outputOption2, outputOption2Checked);
        }
        if ((dirtyFlags & 0xc080000000L) != 0L) {
            com.bumptech.glide.f_2.v(outputOption3, outputOption3Checked);
        }
        if ((dirtyFlags & 0xc000001000L) != 0L) {
            com.bumptech.glide.f_2.v(proResOption5, proResOption5Checked);
        }
        if ((dirtyFlags & 0xc000008000L) != 0L) {
            com.bumptech.glide.f_2.v(proResOption6, proResOption6Checked);
        }
        // Uses the bit-37 mask 0xe000000000, the same one proResOption4Checked was read under.
        if ((dirtyFlags & 0xe000000000L) != 0L) {
            com.bumptech.glide.f_2.v(proResOption4, proResOption4Checked);
        }
        if ((dirtyFlags & 0xc000000400L) != 0L) {
            com.bumptech.glide.f_2.v(proResOption2, proResOption2Checked);
        }
        if ((dirtyFlags & 0xc000800000L) != 0L) {
            com.bumptech.glide.f_2.v(proResOption1, proResOption1Checked);
        }
        if ((dirtyFlags & 0xc001000000L) != 0L) {
            com.bumptech.glide.f_2.v(proResOption3, proResOption3Checked);
        }
        if ((dirtyFlags & 0xc100000000L) != 0L) {
            com.bumptech.glide.f_2.v(scaleOption4, scaleOption4Checked);
        }
        if ((dirtyFlags & 0xc000000200L) != 0L) {
            com.bumptech.glide.f_2.v(scaleOption5, scaleOption5Checked);
        }
        if ((dirtyFlags & 0xc800000000L) != 0L) {
            com.bumptech.glide.f_2.v(scaleOption1, scaleOption1Checked);
        }
        if ((dirtyFlags & 0xc000000008L) != 0L) {
            com.bumptech.glide.f_2.v(scaleOption3, scaleOption3Checked);
        }
        if ((dirtyFlags & 0xc000000010L) != 0L) {
            com.bumptech.glide.f_2.v(scaleOption2, scaleOption2Checked);
        }
        if ((dirtyFlags & 0xc000000004L) != 0L) {
            BindingAdapters.setProgress(spatialNoiseSeekBar, spatialNoise);
        }
        if ((dirtyFlags & 0xc000000020L) != 0L) {
            com.bumptech.glide.f_2.v(transferFuncOption3, transferFuncOption3Checked);
        }
        if ((dirtyFlags & 0xc000040000L) != 0L) {
            com.bumptech.glide.f_2.v(transferFuncOption4, transferFuncOption4Checked);
        }
        if ((dirtyFlags & 0xc400000000L) != 0L) {
            com.bumptech.glide.f_2.v(transferFuncOption1, transferFuncOption1Checked);
        }
        if ((dirtyFlags & 0xc000080000L) != 0L) {
            com.bumptech.glide.f_2.v(transferFuncOption2, transferFuncOption2Checked);
        }
        if ((dirtyFlags & 0xc000100000L) != 0L) {
            BindingAdapters.setProgress(blackPointSeekBar, blackPoint);
        }
        if ((dirtyFlags & 0xc000010000L) != 0L) {
            BindingAdapters.setProgress(contrastSeekBar, contrast);
        }
        if ((dirtyFlags & 0xc000000800L) != 0L) {
            BindingAdapters.setProgress(exposureSeekBar, exposure);
        }
        if ((dirtyFlags & 0xc000000100L) != 0L) {
            BindingAdapters.setProgress(saturationSeekBar, saturation);
        }
        if ((dirtyFlags & 0xc000000040L) != 0L) {
            BindingAdapters.setProgress(shadowsSeekBar, shadows);
        }
        if ((dirtyFlags & 0xc004000000L) != 0L) {
            BindingAdapters.setProgress(temperatureSeekBar, temperature);
        }
        if ((dirtyFlags & 0xc000020000L) != 0L) {
            BindingAdapters.setProgress(tintSeekBar, tint);
        }
        if ((dirtyFlags & 0xc000000001L) != 0L) {
            BindingAdapters.setProgress(whitePointSeekBar, whitePoint);
        }
    }

    /**
     * Reports whether any dirty bit, per-field or shared, is still pending. The flags are read
     * under the same lock that o() and r() use to write them.
     */
    @Override
    public final boolean p() {
        synchronized (this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    /**
     * Records a change from observed value number localFieldId (0-37) by setting bit localFieldId
     * of mDirtyFlags. Only fieldId 0 counts as a change. It returns true when a bit was set and
     * false otherwise, so the caller can tell whether a rebind is needed. The observable must be
     * an e0_2 for ids 0-37, or the cast throws ClassCastException.
     */
    @Override
    public final boolean r(int localFieldId, int fieldId, Object observable) {
        switch (localFieldId) {
            // Case N sets 1L << N, the same bit used in the read and write masks for field N in
            // o(). Case 0 sets bit 0, which is whitePoint.
            case 0:
                // The cast runs before the fieldId check, so a non-e0_2 observable throws even
                // when fieldId is not 0.
                e0_2 liveData0 = (e0_2) observable;
                // Any fieldId other than 0 leaves the flags unchanged and returns false.
                if (fieldId == 0) {
                    synchronized (this) {
                        // The flags are or-ed in under the lock. A bit set while o() is running
                        // survives until the next pass, because o() clears only what it copied.
                        mDirtyFlags |= 0x1L;
                    }
                    return true;
                }
                return false;
            case 1:
                e0_2 liveData1 = (e0_2) observable;
                if (fieldId == 0) {
                    synchronized (this) {
                        mDirtyFlags |= 0x2L;
                    }
                    return true;
                }
                return false;
            case 2:
                e0_2 liveData2 = (e0_2) observable;
                if (fieldId == 0) {
                    synchronized (this) {
                        mDirtyFlags |= 0x4L;
                    }
                    return true;
                }
                return false;
            case 3:
                e0_2 liveData3 = (e0_2) observable;
                if (fieldId == 0) {
                    synchronized (this) {
                        mDirtyFlags |= 0x8L;
                    }
                    return true;
                }
                return false;
            case 4:
                e0_2 liveData4 = (e0_2) observable;
                if (fieldId == 0) {
                    synchronized (this) {
                        mDirtyFlags |= 0x10L;
                    }
                    return true;
                }
                return false;
            case 5:
                e0_2 liveData5 = (e0_2) observable;
                if (fieldId == 0) {
                    synchronized (this) {
                        mDirtyFlags |= 0x20L;
                    }
                    return true;
                }
                return false;
            case 6:
                e0_2 liveData6 = (e0_2) observable;
                if (fieldId == 0) {
                    synchronized (this) {
                        mDirtyFlags |= 0x40L;
                    }
                    return true;
                }
                return false;
            case 7:
                e0_2 liveData7 = (e0_2) observable;
                if (fieldId == 0) {
                    synchronized (this) {
                        mDirtyFlags |= 0x80L;
                    }
                    return true;
                }
                return false;
            case 8:
                e0_2 liveData8 = (e0_2) observable;
                if (fieldId == 0) {
                    synchronized (this) {
                        mDirtyFlags |= 0x100L;
                    }
                    return true;
                }
                return false;
            case 9:
                e0_2 liveData9 = (e0_2) observable;
                if (fieldId == 0) {
                    synchronized (this) {
                        mDirtyFlags |= 0x200L;
                    }
                    return true;
                }
                return false;
            case 10:
                e0_2 liveData10 = (e0_2) observable;
                if (fieldId == 0) {
                    synchronized (this) {
                        mDirtyFlags |= 0x400L;
                    }
                    return true;
                }
                return false;
            case 11:
                e0_2 liveData11 = (e0_2) observable;
                if (fieldId == 0) {
                    synchronized (this) {
                        mDirtyFlags |= 0x800L;
                    }
                    return true;
                }
                return false;
            case 12:
                e0_2 liveData12 = (e0_2) observable;
                if (fieldId == 0) {
                    synchronized (this) {
                        mDirtyFlags |= 0x1000L;
                    }
                    return true;
                }
                return false;
            case 13:
                e0_2 liveData13 = (e0_2) observable;
                if (fieldId == 0) {
                    synchronized (this) {
                        mDirtyFlags |= 0x2000L;
                    }
                    return true;
                }
                return false;
            case 14:
                e0_2 liveData14 = (e0_2) observable;
                if (fieldId == 0) {
                    synchronized (this) {
                        mDirtyFlags |= 0x4000L;
                    }
                    return true;
                }
                return false;
            case 15:
                e0_2 liveData15 = (e0_2) observable;
                if (fieldId == 0) {
                    synchronized (this) {
                        mDirtyFlags |= 0x8000L;
                    }
                    return true;
                }
                return false;
            case 16:
                e0_2 liveData16 = (e0_2) observable;
                if (fieldId == 0) {
                    synchronized (this) {
                        mDirtyFlags |= 0x10000L;
                    }
                    return true;
                }
                return false;
            case 17:
                e0_2 liveData17 = (e0_2) observable;
                if (fieldId == 0) {
                    synchronized (this) {
                        mDirtyFlags |= 0x20000L;
                    }
                    return true;
                }
                return false;
            case 18:
                e0_2 liveData18 = (e0_2) observable;
                if (fieldId == 0) {
                    synchronized (this) {
                        mDirtyFlags |= 0x40000L;
                    }
                    return true;
                }
                return false;
            case 19:
                e0_2 liveData19 = (e0_2) observable;
                if (fieldId == 0) {
                    synchronized (this) {
                        mDirtyFlags |= 0x80000L;
                    }
                    return true;
                }
                return false;
            case 20:
                e0_2 liveData20 = (e0_2) observable;
                if (fieldId == 0) {
                    synchronized (this) {
                        mDirtyFlags |= 0x100000L;
                    }
                    return true;
                }
                return false;
            case 21:
                e0_2 liveData21 = (e0_2) observable;
                if (fieldId == 0) {
                    synchronized (this) {
                        mDirtyFlags |= 0x200000L;
                    }
                    return true;
                }
                return false;
            case 22:
                e0_2 liveData22 = (e0_2) observable;
                if (fieldId == 0) {
                    synchronized (this) {
                        mDirtyFlags |= 0x400000L;
                    }
                    return true;
                }
                return false;
            case 23:
                e0_2 liveData23 = (e0_2) observable;
                if (fieldId == 0) {
                    synchronized (this) {
                        mDirtyFlags |= 0x800000L;
                    }
                    return true;
                }
                return false;
            case 24:
                e0_2 liveData24 = (e0_2) observable;
                if (fieldId == 0) {
                    synchronized (this) {
                        mDirtyFlags |= 0x1000000L;
                    }
                    return true;
                }
                return false;
            case 25:
                e0_2 liveData25 = (e0_2) observable;
                if (fieldId == 0) {
                    synchronized (this) {
                        mDirtyFlags |= 0x2000000L;
                    }
                    return true;
                }
                return false;
            case 26:
                e0_2 liveData26 = (e0_2) observable;
                if (fieldId == 0) {
                    synchronized (this) {
                        mDirtyFlags |= 0x4000000L;
                    }
                    return true;
                }
                return false;
            case 27:
                e0_2 liveData27 = (e0_2) observable;
                if (fieldId == 0) {
                    synchronized (this) {
                        mDirtyFlags |= 0x8000000L;
                    }
                    return true;
                }
                return false;
            case 28:
                e0_2 liveData28 = (e0_2) observable;
                if (fieldId == 0) {
                    synchronized (this) {
                        mDirtyFlags |= 0x10000000L;
                    }
                    return true;
                }
                return false;
            case 29:
                e0_2 liveData29 = (e0_2) observable;
                if (fieldId == 0) {
                    synchronized (this) {
                        mDirtyFlags |= 0x20000000L;
                    }
                    return true;
                }
                return false;
            case 30:
                e0_2 liveData30 = (e0_2) observable;
                if (fieldId == 0) {
                    synchronized (this) {
                        mDirtyFlags |= 0x40000000L;
                    }
                    return true;
                }
                return false;
            case 31:
                e0_2 liveData31 = (e0_2) observable;
                if (fieldId == 0) {
                    synchronized (this) {
                        // From here on the L suffix is required. As an int, 0x80000000 is
                        // negative, and or-ing it into the long would sign-extend and set bits
                        // 31-63. That would include the shared bits 38 and 39.
                        mDirtyFlags |= 0x80000000L;
                    }
                    return true;
                }
                return false;
            case 32:
                e0_2 liveData32 = (e0_2) observable;
                if (fieldId == 0) {
                    synchronized (this) {
                        // Bit 32 and above exist only in the long, 0x100000000 = 1L << 32. An int
                        // literal cannot hold them.
                        mDirtyFlags |= 0x100000000L;
                    }
                    return true;
                }
                return false;
            case 33:
                e0_2 liveData33 = (e0_2) observable;
                if (fieldId == 0) {
                    synchronized (this) {
                        mDirtyFlags |= 0x200000000L;
                    }
                    return true;
                }
                return false;
            case 34:
                e0_2 liveData34 = (e0_2) observable;
                if (fieldId == 0) {
                    synchronized (this) {
                        mDirtyFlags |= 0x400000000L;
                    }
                    return true;
                }
                return false;
            case 35:
                e0_2 liveData35 = (e0_2) observable;
                if (fieldId == 0) {
                    synchronized (this) {
                        mDirtyFlags |= 0x800000000L;
                    }
                    return true;
                }
                return false;
            case 36:
                e0_2 liveData36 = (e0_2) observable;
                if (fieldId == 0) {
                    synchronized (this) {
                        // Bit 36, 0x1000000000, is read and written in o() under mask
                        // 0xd000000000.
                        mDirtyFlags |= 0x1000000000L;
                    }
                    return true;
                }
                return false;
            case 37:
                e0_2 liveData37 = (e0_2) observable;
                if (fieldId == 0) {
                    synchronized (this) {
                        // Bit 37, 0x2000000000, is the highest per-field bit. Bits 38 and 39 are
                        // never set here, so a value change never reattaches listeners.
                        mDirtyFlags |= 0x2000000000L;
                    }
                    return true;
                }
                return false;
        }
        // Ids outside 0-37 change nothing and report false.
        return false;
    }
}
