/*
 * Carries an asynchronous result back to ManageVideosFragment: accept casts the value to a
 * Collection and posts a ManageVideosRefreshTask holding it to the activity's UI thread.
 */
package app.preview.ui;

import com.lorvovel.pro.ui.ManageVideosFragment;

import java.util.Collection;
import java.util.function.Consumer;

// Hands a collection of results to ManageVideosFragment on the UI thread.
public final class ManageVideosConsumer implements Consumer<Object> {

    public final int kind;
    public final ManageVideosFragment fragment;

    public ManageVideosConsumer(ManageVideosFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void accept(Object items) {
        switch (kind) {
            case 0: {
                ManageVideosFragment owner = this.fragment;
                // The cast throws ClassCastException if the value is not a Collection; a null
                // value passes through to the task.
                Collection results = (Collection) items;
                // When owner.getActivity() is null, the results are dropped and nothing is refreshed.
                if (owner.getActivity() != null) {
                    owner.getActivity().runOnUiThread(new ManageVideosRefreshTask(owner, results, 0));
                }
                break;
            }

            default: {
                ManageVideosFragment owner = this.fragment;
                Collection results = (Collection) items;
                if (owner.getActivity() != null) {
                    // Every kind other than 0 posts the task with mode 1, so kind only picks
                    // between the two modes.
                    owner.getActivity().runOnUiThread(new ManageVideosRefreshTask(owner, results, 1));
                }
                break;
            }
        }
    }
}
