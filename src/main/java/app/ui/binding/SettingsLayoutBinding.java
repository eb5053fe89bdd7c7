package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import viewmodel.CameraSettingsViewModel;

public abstract class SettingsLayoutBinding extends ViewDataBinding {

    /**
     * Callers pass views by position, and this parameter order differs from the field declaration
     * order below. A swapped argument of the same type still compiles but binds the wrong view;
     * seekBarMemory, for instance, is the fourth argument.
     */
    public SettingsLayoutBinding(View root
        , RadioButton radioLowest
        , RadioButton radioAuto
        , RadioButton radioManual
        , SeekBar seekBarMemory
        , TextView memoryLabel
        , TextView rawVideoMemoryLabel 
        , SeekBar seekBarRawVideo
        , TextView rawVideoLabel 
        , LinearLayout rawVideoLayout
        , SeekBar seekBarJpegQuality
        , TextView jpegQualityLabel
        , LinearLayout jpegQualityLayout
        , TextView jpegQualityValue
        , Button aboutLicenseButton
        , TextView storageFolderLabel
        , TextView storageFolderLabel2
        , RadioButton radioSplit1
        , RadioButton radioSplit2
        , RadioButton radioSplit3
        , RadioButton radioSplit4
        , LinearLayout splitStorageLayout
        , SeekBar seekBarSplit
        , TextView splitStorageLabel
        , RadioButton radioFormat1
        , RadioButton radioFormat2
        , RadioButton radioFormat3
        , RadioButton radioFormat4
        , RadioButton radioFormat5
        , RadioButton radioFormat6
        , RadioButton radioFormat7
        , RadioGroup proResOptionsGroup
        , RadioButton radioFormat8
        , LinearLayout formatLayout
        , RadioButton radioFormat9
        , Button storageSelectButton
        , LinearLayout storageLayout 
        , TextView storageLabel
        , RadioButton radioOption1
        , RadioButton radioOption2
        , RadioButton radioOption3
        , RadioButton radioOption4
        , RadioButton radioOption5
        , TextView optionLabel
        , SeekBar seekBarOption
        , TextView optionValueLabel
        , TextView optionStatusLabel
        , LinearLayout optionLayout
        , TextView optionTitle
        , RadioButton radioOption6
        , RadioButton radioOption7
        , RadioButton radioOption8
        , RadioButton radioOption9
        , RadioGroup radioGroupOne
        , SeekBar seekBarGroupOne
        , RadioGroup radioGroupTwo
        , SeekBar seekBarTwo 
        , LinearLayout renderSettings
        , SeekBar seekBarThree
        , SeekBar seekBarFour
        , SeekBar seekBarFive
        , SeekBar seekBarSix
        , SeekBar seekBarSeven
        , SeekBar seekBarEight
        , TextView extraLabel) {
        super((Object) null, root, 38);
        this.radioLowest = radioLowest;
        this.radioAuto = radioAuto;
        this.radioManual = radioManual;
        this.seekBarMemory = seekBarMemory;
        this.memoryLabel = memoryLabel;
        this.rawVideoMemoryLabel = rawVideoMemoryLabel;
        this.seekBarRawVideo = seekBarRawVideo;
        this.rawVideoLabel = rawVideoLabel;
        this.rawVideoLayout = rawVideoLayout;
        this.seekBarJpegQuality = seekBarJpegQuality;
        this.jpegQualityLabel = jpegQualityLabel;
        this.jpegQualityLayout = jpegQualityLayout;
        this.jpegQualityValue = jpegQualityValue;
        this.aboutLicenseButton = aboutLicenseButton;
        this.storageFolderLabel = storageFolderLabel;
        this.storageFolderLabel2 = storageFolderLabel2;
        this.radioSplit1 = radioSplit1;
        this.radioSplit2 = radioSplit2;
        this.radioSplit3 = radioSplit3;
        this.radioSplit4 = radioSplit4;
        this.splitStorageLayout = splitStorageLayout;
        this.seekBarSplit = seekBarSplit;
        this.splitStorageLabel = splitStorageLabel;
        this.radioFormat1 = radioFormat1;
        this.radioFormat2 = radioFormat2;
        this.radioFormat3 = radioFormat3;
        this.radioFormat4 = radioFormat4;
        this.radioFormat5 = radioFormat5;
        this.radioFormat6 = radioFormat6;
        this.radioFormat7 = radioFormat7;
        this.proResOptionsGroup = proResOptionsGroup;
        this.radioFormat8 = radioFormat8;
        this.formatLayout = formatLayout;
        this.radioFormat9 = radioFormat9;
        this.storageSelectButton = storageSelectButton;
        this.storageLayout = storageLayout;
        this.storageLabel = storageLabel;
        this.radioOption1 = radioOption1;
        this.radioOption2 = radioOption2;
        this.radioOption3 = radioOption3;
        this.radioOption4 = radioOption4;
        this.radioOption5 = radioOption5;
        this.optionLabel = optionLabel;
        this.seekBarOption = seekBarOption;
        this.optionValueLabel = optionValueLabel;
        this.optionStatusLabel = optionStatusLabel;
        this.optionLayout = optionLayout;
        this.optionTitle = optionTitle;
        this.radioOption6 = radioOption6;
        this.radioOption7 = radioOption7;
        this.radioOption8 = radioOption8;
        this.radioOption9 = radioOption9;
        this.radioGroupOne = radioGroupOne;
        this.seekBarGroupOne = seekBarGroupOne;
        this.radioGroupTwo = radioGroupTwo;
        this.seekBarTwo = seekBarTwo;
        this.renderSettings = renderSettings;
        this.seekBarThree = seekBarThree;
        this.seekBarFour = seekBarFour;
        this.seekBarFive = seekBarFive;
        this.seekBarSix = seekBarSix;
        this.seekBarSeven = seekBarSeven;
        this.seekBarEight = seekBarEight;
        this.extraLabel = extraLabel;
    }

    /**
     * Assigned in a static block instead of inline, so it is not a compile-time constant and other
     * classes read the field instead of inlining 0.
     */
    public static final int DEFAULT_INDEX;

    static {
        DEFAULT_INDEX = 0;
    }

    /**
     * Not final and not set by the constructor, so it stays null until assigned later. Code
     * reading it must handle null.
     */
    public CameraSettingsViewModel viewModel;

    /**
     * All view fields are final and each must be assigned exactly once in the constructor. Adding
     * a view means adding both a parameter and an assignment.
     */
    public final TextView memoryLabel;
    public final TextView rawVideoMemoryLabel;
    public final TextView rawVideoLabel;
    public final LinearLayout rawVideoLayout;
    public final TextView jpegQualityLabel;
    public final LinearLayout jpegQualityLayout;
    public final TextView jpegQualityValue;
    public final Button aboutLicenseButton;
    public final TextView storageFolderLabel;
    public final TextView storageFolderLabel2;
    public final RadioButton radioSplit1;
    public final RadioButton radioSplit2;
    public final RadioButton radioSplit3;
    public final RadioButton radioSplit4;
    public final LinearLayout splitStorageLayout;
    public final TextView splitStorageLabel;
    public final RadioButton radioFormat1;
    public final RadioButton radioFormat2;
    public final RadioButton radioFormat3;
    public final RadioButton radioFormat4;
    public final RadioButton radioFormat5;
    public final RadioButton radioFormat6;
    public final RadioButton radioFormat7;
    public final RadioButton radioFormat8;
    public final RadioGroup proResOptionsGroup;
    public final LinearLayout formatLayout;
    public final RadioButton radioFormat9;
    public final Button storageSelectButton;
    public final LinearLayout storageLayout;
    public final TextView storageLabel;
    public final RadioButton radioOption1;
    public final RadioButton radioOption2;
    public final RadioButton radioOption3;
    public final RadioButton radioOption4;
    public final RadioButton radioOption5;
    public final TextView optionLabel;
    public final TextView optionValueLabel;
    public final TextView optionStatusLabel;
    public final LinearLayout optionLayout;
    public final TextView optionTitle;
    public final RadioButton radioOption6;
    public final RadioButton radioOption7;
    public final RadioButton radioOption8;
    public final RadioButton radioOption9;
    public final RadioGroup radioGroupOne;
    public final RadioGroup radioGroupTwo;
    public final LinearLayout renderSettings;
    public final TextView extraLabel;
    public final RadioButton radioLowest;
    public final RadioButton radioAuto;
    public final RadioButton radioManual;
    public final SeekBar seekBarMemory;
    public final SeekBar seekBarRawVideo;
    public final SeekBar seekBarJpegQuality;
    public final SeekBar seekBarSplit;
    public final SeekBar seekBarOption;
    public final SeekBar seekBarGroupOne;
    public final SeekBar seekBarTwo;
    public final SeekBar seekBarThree;
    public final SeekBar seekBarFour;
    public final SeekBar seekBarFive;
    public final SeekBar seekBarSix;
    public final SeekBar seekBarSeven;
    public final SeekBar seekBarEight;
}
