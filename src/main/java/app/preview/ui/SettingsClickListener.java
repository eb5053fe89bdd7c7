/*
 * Handles the settings screen's buttons, with the action fixed at construction. Actions 0 and 1
 * record which output URI the picker result should fill and then open the folder picker. Action 2
 * clears both output URIs and turns split writes off, and 3 clears only the second URI. Any other
 * action opens the about screen.
 */
package app.preview.ui;

import android.content.Intent;
import android.view.View;

import com.lorvovel.pro.AboutActivity;

import app.lorvovel.util.AppUtils;

public final class SettingsClickListener implements View.OnClickListener {
    public final int action;
    public final SettingsFragment fragment;

    public SettingsClickListener(SettingsFragment f, int kind) {
        action = kind;
        fragment = f;
    }

    @Override
    public final void onClick(View view) {
        switch(this.action) {
            case 0:
                 // Must be set before the picker opens, because SettingsCallback reads uriTarget
                 // when the result arrives.
                 this.fragment.uriTarget = 0;
                 AppUtils.openFileBrowser(this.fragment.requireContext(), this.fragment.pickerLauncher);
                 break;
            case 1:
                 this.fragment.uriTarget = 1;
                 AppUtils.openFileBrowser(this.fragment.requireContext(), this.fragment.pickerLauncher);
                 break;
            case 2:
                 // These setValue calls reach the fragment's observers, which update the URI texts
                 // and hide the split-writes layout.
                 this.fragment.viewModel.rawVideoOutputUri.setValue(null);
                 this.fragment.viewModel.secondRawVideoOutputUri.setValue(null);
                 this.fragment.viewModel.splitRawVideoWrites.setValue(false);
                 break;
            case 3:
                 this.fragment.viewModel.secondRawVideoOutputUri.setValue(null);
                 break;
            default:
                 SettingsFragment settingsFragment = this.fragment;
                 Intent intent = new Intent(settingsFragment.getContext(), AboutActivity.class);
                 settingsFragment.startActivity(intent);
                 break;
        }
    }
}
