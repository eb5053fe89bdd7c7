/*
 * Applies a list of render jobs to the manage-videos fragment, with mode choosing between a first
 * fill and a later refresh. Mode 0 hides the loading view, then either shows the empty view or
 * builds a new VideoListAdapter and attaches it to the recycler view with a linear layout. Any
 * other mode checks the existing adapter against a fresh collection: it replaces rows whose URI
 * lists changed, removes rows with no counterpart, and sets the empty view from the remaining
 * count.
 */
package app.preview.ui;

import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvovel.pro.MappingFunction;
import com.lorvovel.pro.MatchingPredicate;
import com.lorvovel.pro.ui.ManageVideosFragment;

import java.util.Collection;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

public final class ManageVideosRefreshTask implements Runnable {
    public final int mode;
    public final ManageVideosFragment fragment;
    public final Collection items;

    public ManageVideosRefreshTask(ManageVideosFragment fragment, Collection collection, int mode) {
        this.mode = mode;
        this.fragment = fragment;
        this.items = collection;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                ManageVideosFragment manageVideosFragment = this.fragment;
                Collection collection = this.items;
                // Nothing is touched unless the fragment is at least CREATED.
                if (manageVideosFragment.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.CREATED)) {
                    manageVideosFragment.loadingView.setVisibility(View.GONE);
                    // An empty collection leaves the adapter null, so later refresh runs and the
                    // export-all click then do nothing.
                    if (collection.size() == 0) {
                        manageVideosFragment.emptyView.setVisibility(View.VISIBLE);
                        return;
                    }
                    manageVideosFragment.emptyView.setVisibility(View.GONE);
                    // Each mode-0 run replaces any earlier adapter, so the list is rebuilt from
                    // scratch rather than merged.
                    manageVideosFragment.adapter = new VideoListAdapter(manageVideosFragment.requireContext(), collection, manageVideosFragment);
                    RecyclerView recyclerView = manageVideosFragment.recyclerView;
                    FragmentActivity activity = manageVideosFragment.getActivity();
                    recyclerView.setLayoutManager(new LinearLayoutManager(activity));
                    manageVideosFragment.recyclerView.setAdapter(manageVideosFragment.adapter);
                    return;
                }
                return;
            default:
                ManageVideosFragment owner = this.fragment;
                Collection newJobs = this.items;
                // The refresh needs an adapter from an earlier mode-0 run; without one, or before
                // CREATED, the run changes nothing.
                if (owner.adapter != null && owner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.CREATED)) {
                    // The loop runs over a copied list, so changes to the adapter's items below
                    // don't disturb it. Only jobs already listed are visited, so a fresh job that
                    // matches none of them is not added here.
                    for (RenderJob listedJob : (List<RenderJob>) (List) owner.adapter.items.stream().map(new MappingFunction(6)).collect(Collectors.toList())) {
                        // Takes a fresh job that MatchingPredicate(1, listedJob) accepts; if
                        // several match, findAny may return any one of them.
                        Optional match = newJobs.stream().filter(new MatchingPredicate(1, listedJob)).findAny();
                        if (match.isPresent()) {
                            RenderJob newJob = (RenderJob) match.get();
                            // Replace the entry only when its files changed
                            if (newJob.uris.size() != listedJob.uris.size() || !listedJob.uris.equals(newJob.uris)) {
                                VideoListAdapter videoListAdapter = owner.adapter;
                                String name = listedJob.name;
                                // Finds the first row whose wrapped item has this name, swaps in a
                                // VideoEntry for the new job, and redraws just that row.
                                for (int i = 0; i < videoListAdapter.items.size(); i++) {
                                    if (videoListAdapter.items.get(i).item.name.equals(name)) {
                                        videoListAdapter.items.set(i, new VideoEntry(newJob));
                                        videoListAdapter.notifyItemChanged(i);
                                        break;
                                    }
                                }
                            }
                            continue;
                        }
                        // A listed job with no counterpart in the fresh collection is removed from
                        // the adapter by name.
                        owner.adapter.removeItem(listedJob.name);
                    }
                    // Runs after all removals, so removing both rows of a two-row list shows the
                    // empty view.
                    if (owner.adapter.getItemCount() == 0) {
                        owner.emptyView.setVisibility(View.VISIBLE);
                        return;
                    } else {
                        owner.emptyView.setVisibility(View.GONE);
                        return;
                    }
                }
                return;
        }
    }
}
