/*
 * Serves a SettingsFragment both as the result callback of its folder picker and as an observer of
 * its view model, the branch chosen by kind. A picked folder gets its read and write grant
 * persisted, and its URI is stored as the first or second output URI according to the fragment's
 * uriTarget. As an observer, kinds 1 to 4 save the whole view model whenever their value changes.
 * Kind 5 shows the value as the first output URI, and any other kind shows it as the second.
 */
package app.preview.ui;

import android.content.Intent;
import android.net.Uri;

import androidx.activity.result.ActivityResultCallback;
import androidx.lifecycle.Observer;

public final class SettingsCallback implements ActivityResultCallback, Observer {

    public final int kind;
    public final SettingsFragment fragment;

    public SettingsCallback(SettingsFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onActivityResult(Object result) {
        SettingsFragment fragment = this.fragment;
        Uri uri = (Uri) result;

        // The folder picker delivers null when nothing was chosen, and then no setting changes.
        if(uri != null) {
            // Taking a persistable grant keeps access to the chosen folder after the app restarts.
            fragment.requireContext().getContentResolver().takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            // SettingsClickListener sets uriTarget just before opening the picker: 0 for the first
            // output, 1 for the second.
            if(fragment.uriTarget == 0) {
                fragment.viewModel.rawVideoOutputUri.setValue(uri.toString());
            } else {
                fragment.viewModel.secondRawVideoOutputUri.setValue(uri.toString());
            }
        }

    }

    @Override
    public final void onChanged(Object value) {
        switch (this.kind) {
            // Reached by kind 6, which the fragment uses for the second output URI; the value is
            // cast to String.
            default:
                {
                    SettingsFragment settingsFragment = this.fragment;
                    settingsFragment.binding.secondOutputUriText.setText((String) value);
                    return;
                }
            // Kinds 1 to 4 ignore the value and save every setting, so each change is written out
            // at once.
            case 1:
                {
                    SettingsFragment settingsFragment = this.fragment;
                    settingsFragment.viewModel.save(settingsFragment.requireContext());
                    return;
                }
            case 2:
                {
                    SettingsFragment settingsFragment = this.fragment;
                    settingsFragment.viewModel.save(settingsFragment.requireContext());
                    return;
                }
            case 3:
                {
                    SettingsFragment settingsFragment = this.fragment;
                    settingsFragment.viewModel.save(settingsFragment.requireContext());
                    return;
                }
            case 4:
                {
                    SettingsFragment settingsFragment = this.fragment;
                    settingsFragment.viewModel.save(settingsFragment.requireContext());
                    return;
                }
            case 5:
                {
                    SettingsFragment settingsFragment = this.fragment;
                    settingsFragment.binding.outputUriText.setText((String) value);
                    return;
                }
        }
    }
}
