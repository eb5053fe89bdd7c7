package app.preview.ui;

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

/**
 * Runnable for the video list. Mode 0 builds the list from a fresh collection; any other mode
 * reconciles the shown list with a new collection.
 */
public final class ManageVideosRefreshTask implements Runnable {
    public final int mode;
    public final ManageVideosFragment fragment;
    public final Collection items;

    public ManageVideosRefreshTask(ManageVideosFragment fragment, Collection collection, int i) {
        this.mode = i;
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
                    manageVideosFragment.loadingView.setVisibility(8);
                    // An empty collection shows the empty view and leaves the adapter as it was,
                    // with no list set up.
                    if (collection.size() == 0) {
                        manageVideosFragment.emptyView.setVisibility(0);
                        return;
                    }
                    // These are View.GONE (8) and View.VISIBLE (0).
                    manageVideosFragment.emptyView.setVisibility(8);
                    manageVideosFragment.adapter = new VideoListAdapter(manageVideosFragment.requireContext(), collection, manageVideosFragment);
                    RecyclerView recyclerView = manageVideosFragment.recyclerView;
                    FragmentActivity activity = manageVideosFragment.getActivity();
                    recyclerView.setLayoutManager(new LinearLayoutManager(activity));
                    manageVideosFragment.recyclerView.setAdapter(manageVideosFragment.adapter);
                    return;
                }
                return;
            default:
                ManageVideosFragment manageVideosFragment2 = this.fragment;
                Collection collection2 = this.items;
                // Needs an existing adapter, so this does nothing until mode 0 has built a list.
                if (manageVideosFragment2.adapter != null && manageVideosFragment2.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.CREATED)) {
                    // Iterates over a collected copy, so removing entries from the adapter inside
                    // the loop does not disturb the iteration.
                    for (RenderJob renderJob : (List<RenderJob>) (List) manageVideosFragment2.adapter.items.stream().map(new MappingFunction(6)).collect(Collectors.toList())) {
                        // Jobs in the new collection that are not already listed are never added
                        // here.
                        Optional optional = collection2.stream().filter(new MatchingPredicate(1, renderJob)).findAny();
                        if (optional.isPresent()) {
                            RenderJob renderJob2 = (RenderJob) optional.get();
                            // Replace the entry only when its files changed
                            if (renderJob2.tags.size() != renderJob.tags.size() || !renderJob.tags.equals(renderJob2.tags)) {
                                VideoListAdapter videoListAdapter = manageVideosFragment2.adapter;
                                String str = renderJob.name;
                                // Replaces the first entry with the same name in place and
                                // notifies only that position.
                                for (int i = 0; i < videoListAdapter.items.size(); i++) {
                                    if (((VideoEntry) videoListAdapter.items.get(i)).item.name.equals(str)) {
                                        videoListAdapter.items.set(i, new VideoEntry(renderJob2));
                                        videoListAdapter.notifyItemChanged(i);
                                        break;
                                    }
                                }
                            }
                            continue;
                        }
                        // A listed job missing from the new collection is removed by name.
                        manageVideosFragment2.adapter.removeItem(renderJob.name);
                    }
                    // The empty view follows the list size after removals.
                    if (manageVideosFragment2.adapter.getItemCount() == 0) {
                        manageVideosFragment2.emptyView.setVisibility(0);
                        return;
                    } else {
                        manageVideosFragment2.emptyView.setVisibility(8);
                        return;
                    }
                }
                return;
        }
    }
}
