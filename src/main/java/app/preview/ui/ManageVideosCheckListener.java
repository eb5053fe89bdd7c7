/*
 * Gates and records the DNG export checkboxes of ManageVideosFragment. Each listener is bound to
 * one checkbox through its kind. It copies the new checked state into the matching boolean field
 * of the fragment and logs it as a "set_dng_option" event, with the option name as key. For kinds
 * 0 and 1, the field and the event are written only when Constants.IS_PRO holds.
 */
package app.preview.ui;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.lorvovel.pro.Constants;
import com.lorvovel.pro.R;
import com.lorvovel.pro.ui.ManageVideosFragment;

import app.lorvovel.util.AppUtils;

// Stores and logs the DNG export options of ManageVideosFragment.
// Options 0 and 1 need the pro version; otherwise the dialog is shown and the box unchecked.
public final class ManageVideosCheckListener implements CompoundButton.OnCheckedChangeListener {

    public final ManageVideosFragment fragment;
    // 0: scale DNG; 1: zipped DNG; 2: delete after export; 3: correct vignette; 4: no clip highlights; other: uncompressed DNG
    public final int kind;

    /**
     * kind selects the branch in onCheckedChanged; any value outside 0 to 4 reaches the default
     * branch and sets uncompressedDng.
     */
    public ManageVideosCheckListener(ManageVideosFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (kind) {
            case 0: {
                ManageVideosFragment owner = fragment;
                if (Constants.IS_PRO) {
                    // scaleDngGroup is shown only while scaling is on.
                    owner.requireView().findViewById(R.id.scaleDngGroup).setVisibility(isChecked ? View.VISIBLE : View.GONE);
                    owner.scaleDng = isChecked;
                    AppUtils.logBooleanEvent(owner.analytics, "set_dng_option", "scale_dng", isChecked);
                } else if (isChecked) {
                    // Without pro, the field keeps its value and no event is logged. Unchecking
                    // the box below fires this listener again with isChecked false, which matches
                    // neither branch, so that second call ends without work.
                    AppUtils.showProRequiredDialog(owner.requireContext());
                    ((CheckBox) owner.requireView().findViewById(R.id.scaleDngCheckbox)).setChecked(false);
                }
                break;
            }

            case 1: {
                ManageVideosFragment owner = fragment;
                if (Constants.IS_PRO) {
                    owner.zippedDng = isChecked;
                    AppUtils.logBooleanEvent(owner.analytics, "set_dng_option", "zipped_dng", isChecked);
                } else if (isChecked) {
                    AppUtils.showProRequiredDialog(owner.requireContext());
                    ((CheckBox) owner.requireView().findViewById(R.id.zippedDng)).setChecked(false);
                }
                break;
            }

            case 2: {
                ManageVideosFragment owner = fragment;
                // The event is logged before the field is stored. Kinds 2 to 4 and the default
                // have no pro check, so these options change in any version.
                AppUtils.logBooleanEvent(owner.analytics, "set_dng_option", "delete_after_export", isChecked);
                owner.deleteAfterExport = isChecked;
                break;
            }

            case 3: {
                ManageVideosFragment owner = fragment;
                AppUtils.logBooleanEvent(owner.analytics, "set_dng_option", "correct_vignette", isChecked);
                owner.correctVignette = isChecked;
                break;
            }

            case 4: {
                ManageVideosFragment owner = fragment;
                AppUtils.logBooleanEvent(owner.analytics, "set_dng_option", "no_clip_highlights", isChecked);
                owner.noClipHighlights = isChecked;
                break;
            }

            default: {
                // Reached by kind 5 or any other value not handled above, negatives included.
                ManageVideosFragment owner = fragment;
                AppUtils.logBooleanEvent(owner.analytics, "set_dng_option", "uncompressed_dng", isChecked);
                owner.uncompressedDng = isChecked;
                break;
            }
        }
    }
}
