/*
 * Holds the settings screen's views, each handed in once through the constructor, plus the view
 * model that code reading this binding works with. The view fields are final, so a subclass must
 * find every view before it calls the constructor. The view model stays mutable and starts out
 * null until something assigns it, so any reader must handle null.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import viewmodel.SettingsViewModel;

/**
 * Views of layout settings_fragment and its bound view model; StorageSettingsBinding does the
 * binding. The parameters follow the alphabetical order of the view ids.
 */
public abstract class SettingsBinding extends ViewDataBinding {
    public static final int DEFAULT_FLAGS = 0;

    public final TextView aboutButton;
    /**
     * A StorageSeekBarListener with index 0 reads the progress of a seek bar by this name and
     * stores it in the view model's jpegQuality; index 1 does the same for memorySeekBar and
     * memoryUse.
     */
    public final SeekBar jpegQualitySeekBar;
    public final TextView jpegQualityText;
    public final SeekBar memorySeekBar;
    public final TextView memoryUseText;
    public final SeekBar rawVideoMemorySeekBar;
    public final TextView rawVideoMemoryUseText;
    public final Button clearOutputButton;
    public final Button clearSecondOutputButton;
    public final TextView outputUriText;
    public final TextView secondOutputUriText;
    public final Button selectOutputButton;
    public final Button selectSecondOutputButton;
    public final ScrollView scrollView;
    public final CheckBox splitRawVideoWritesCheckBox;
    public final LinearLayout splitWritesLayout;

    /**
     * Public and not final, so it is assigned after construction and can be replaced. Until it is
     * set it holds null.
     */
    public SettingsViewModel viewModel;

    /**
     * Each argument is stored as is, with no null check, so a view missing from the layout leaves
     * its field null. The root and the count of observed fields go to ViewDataBinding.
     */
    protected SettingsBinding(View root, TextView aboutButton, SeekBar jpegQualitySeekBar, TextView jpegQualityText,
            SeekBar memorySeekBar, TextView memoryUseText, SeekBar rawVideoMemorySeekBar, TextView rawVideoMemoryUseText,
            Button clearOutputButton, Button clearSecondOutputButton, TextView outputUriText, TextView secondOutputUriText,
            Button selectOutputButton, Button selectSecondOutputButton, ScrollView scrollView,
            CheckBox splitRawVideoWritesCheckBox, LinearLayout splitWritesLayout) {
        // Five live data fields: rawVideoToDng, splitRawVideoWrites, memoryUse, rawVideoMemoryUse, jpegQuality
        super(null, root, 5);
        this.aboutButton = aboutButton;
        this.jpegQualitySeekBar = jpegQualitySeekBar;
        this.jpegQualityText = jpegQualityText;
        this.memorySeekBar = memorySeekBar;
        this.memoryUseText = memoryUseText;
        this.rawVideoMemorySeekBar = rawVideoMemorySeekBar;
        this.rawVideoMemoryUseText = rawVideoMemoryUseText;
        this.clearOutputButton = clearOutputButton;
        this.clearSecondOutputButton = clearSecondOutputButton;
        this.outputUriText = outputUriText;
        this.secondOutputUriText = secondOutputUriText;
        this.selectOutputButton = selectOutputButton;
        this.selectSecondOutputButton = selectSecondOutputButton;
        this.scrollView = scrollView;
        this.splitRawVideoWritesCheckBox = splitRawVideoWritesCheckBox;
        this.splitWritesLayout = splitWritesLayout;
    }
}
