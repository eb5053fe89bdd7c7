/*
 * Lists captured videos as rows showing date, frame rate, frame count, resolution, status,
 * progress and preview frames, with buttons for export, move, delete and play. On its first bind
 * each entry opens a NativeContainer and runs a load task and a previews task on the adapter's own
 * executor. Through EncoderCallback these report metadata and preview bitmaps back by video name,
 * and the matching row is rebound. The fragment updates rows through updateProgress and
 * removeItem, and entries are matched by name everywhere, so only the first entry with a given
 * name is updated.
 */
package app.preview.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Size;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvovel.pro.R;
import com.lorvovel.pro.camera.NativeContainer;
import com.lorvovel.pro.camera.cpp.NativeCameraBuffer;
import com.lorvovel.pro.camera.cpp.NativeRawContainerMetadata;
import com.lorvovel.pro.ui.ManageVideosFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CompletableFuture;

import helpers.PreviewsTask;
import processing.ContainerLoadTask;
import processing.EncoderCallback;
import processing.ExportManager;

/**
 * Rows wrap each RenderJob in a VideoEntry that holds per-row load, preview and progress state.
 */
public final class VideoListAdapter
        extends RecyclerView.Adapter
        implements EncoderCallback
{
    /**
     * Shared by every row and used only in onBindViewHolder; the pattern shows the date only, not
     * the time.
     */
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    public final Context                 context;
    public final ArrayList<VideoEntry>   items;
    public final ExportManager           taskRunner;
    public final VideoListHost           fragment;

    public VideoListAdapter(Context context, Collection<RenderJob> items, ManageVideosFragment fragment) {
        this.items = new ArrayList<>();

        for (RenderJob item : items)
            this.items.add(new VideoEntry(item));

        this.fragment = fragment;
        // Each adapter owns its own ExportManager, and that manager's executor runs the container
        // load and preview tasks.
        this.taskRunner = new ExportManager();
        this.context = context;

        // Ids come from the video name's hash, so rows keep their identity across
        // notifyItemChanged calls.
        setHasStableIds(true);
    }

    /**
     * Buffer results are ignored; this list needs only metadata and previews.
     */
    @Override
    public void onBuffersLoaded(NativeCameraBuffer[] buffers) {

    }

    @Override
    public void onContainerLoaded(String name, NativeRawContainerMetadata metadata, boolean corrupted) {
        for(int i = 0; i < items.size(); ++i) {
            VideoEntry entry = items.get(i);

            if(!entry.item.name.equals(name))
                continue;

            // The corrupted flag later shows the corrupted-video warning.
            entry.item.corrupted = corrupted;
            entry.item.metadata = metadata;

            // Only the first entry with that name is updated, then its row is rebound so the new
            // metadata shows.
            notifyItemChanged(i);
            break;
        }
    }

    @Override
    public void onPreviewsLoaded(String videoName, List previewImages) {
        for(int i = 0; i < items.size(); ++i) {
            VideoEntry entry = items.get(i);

            if(!entry.item.name.equals(videoName))
                continue;

            // Stored untyped; onBindViewHolder casts the list to Bitmaps when it draws it.
            entry.previews = previewImages;
            notifyItemChanged(i);
            break;
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return items.get(position).item.name.hashCode();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final VideoViewHolder viewHolder = (VideoViewHolder) holder;
        VideoEntry entry = items.get(position);

        // The timestamp is treated as epoch milliseconds, as Date expects.
        Date date = new Date(entry.item.timestamp);
        viewHolder.captureTimeText.setText(dateFormat.format(date));

        // New listeners are attached on each bind, and each carries the action kind 0 to 5 for its
        // button.
        viewHolder.exportToDngButton.setOnClickListener(new VideoActionListener(this, entry, 0));
        viewHolder.moveVideoButton.setOnClickListener(new VideoActionListener(this, entry, 1));
        viewHolder.deleteButton.setOnClickListener(new VideoActionListener(this, entry, 2));
        viewHolder.exportToVideoButton.setOnClickListener(new VideoActionListener(this, entry, 3));
        viewHolder.exportToPhotoButton.setOnClickListener(new VideoActionListener(this, entry, 4));
        viewHolder.playButton.setOnClickListener(new VideoActionListener(this, entry, 5));

        // Rows alternate colors: even positions use list_alternative and odd ones black.
        if(position % 2 == 0)
            viewHolder.view.setBackgroundColor(ContextCompat.getColor(context, R.color.list_alternative));
        else
            viewHolder.view.setBackgroundColor(ContextCompat.getColor(context, R.color.black));

        // The rate is rounded to a whole number, for example 29.97 becomes 30; missing metadata or
        // a rate of zero or below shows "-".
        float frameRate = ((entry.item.metadata == null) || (entry.item.metadata.frameRate <= 0)) ? 0 : Math.round(entry.item.metadata.frameRate);

        String frameRateStr = "-";
        if (frameRate > 0) {
            frameRateStr = String.valueOf(Math.round(frameRate));
        }

        // Build# of frames string.
        String numFramesStr = "-";
        // Shows the total with dropped frames in brackets, for example 300 frames with 2 dropped
        // gives "300 (2)".
        if ((entry.item.metadata == null ? 0 : entry.item.metadata.numFrames) > 0) {
            numFramesStr = String.format(
                    Locale.US,
                    "%d (%d)",
                    entry.item.metadata.numFrames,
                    entry.item.metadata.droppedFrames);
        }

        // Build resolution string.
        Size resolution = (entry.item.metadata == null) ? new Size(0, 0) : new Size(entry.item.metadata.width, entry.item.metadata.height);

        String resolutionStr = "-";
        if (resolution.getWidth() > 0 && resolution.getHeight() > 0) {
            resolutionStr = String.format(
                    Locale.US, "%dx%d", resolution.getWidth(), resolution.getHeight());
        }

        viewHolder.frameRateText.setText(frameRateStr);
        viewHolder.resolutionText.setText(resolutionStr);
        viewHolder.numFramesText.setText(numFramesStr);

        String statusStr = "";

        if (entry.item.exported)
            statusStr = context.getString(R.string.this_video_has_been_exported);

        // Status precedence: processing, then missing parts, then no metadata, then ready. Later
        // text replaces the exported notice. Move is both enabled and shown only when the item
        // allows it.
        viewHolder.moveVideoButton.setEnabled(entry.item.movable);
        viewHolder.moveVideoButton.setVisibility(entry.item.movable ? View.VISIBLE : View.GONE);
        if (entry.processing) {
            viewHolder.moveVideoButton.setEnabled(false);
            viewHolder.exportToDngButton.setEnabled(false);
            viewHolder.exportToVideoButton.setEnabled(false);
            viewHolder.exportToPhotoButton.setEnabled(false);
            viewHolder.deleteButton.setEnabled(false);
            viewHolder.playButton.setEnabled(false);

            statusStr = context.getString(R.string.processing);
        }
        else if (entry.item.metadata != null && entry.item.metadata.numSegments > 0
                && entry.item.uris.size() != entry.item.metadata.numSegments) {

            viewHolder.exportToDngButton.setEnabled(false);
            viewHolder.exportToVideoButton.setEnabled(false);
            viewHolder.exportToPhotoButton.setEnabled(false);
            viewHolder.deleteButton.setEnabled(true);
            viewHolder.playButton.setEnabled(false);

            statusStr = context.getString(R.string.video_parts_missing);
        }
        else if (entry.item.metadata == null) {
            viewHolder.exportToDngButton.setEnabled(false);
            viewHolder.exportToVideoButton.setEnabled(false);
            viewHolder.exportToPhotoButton.setEnabled(false);
            viewHolder.deleteButton.setEnabled(false);
            viewHolder.playButton.setEnabled(false);
        }
        else
        {
            viewHolder.exportToDngButton.setEnabled(true);
            viewHolder.exportToVideoButton.setEnabled(true);
            viewHolder.exportToPhotoButton.setEnabled(true);
            viewHolder.deleteButton.setEnabled(true);
            viewHolder.playButton.setEnabled(true);

            // A corrupted video keeps all actions enabled and only shows the warning.
            if (entry.item.corrupted) {
                statusStr = context.getString(R.string.corrupted_video_warning);
            }
        }

        // Any negative progress, such as the -1 sent when an export starts, hides the bar.
        if(entry.progress >= 0) {
            viewHolder.progressBar.setVisibility(View.VISIBLE);
            viewHolder.progressBar.setProgress(entry.progress);
        }
        else {
            viewHolder.progressBar.setVisibility(View.GONE);
        }

        // Loading starts once per entry; the flag is also set right after the tasks are queued, so
        // rebinds from the load callbacks do not open another container.
        if (!entry.loadStarted) {
            try {
                entry.container = new NativeContainer(context, entry.item, false);
                CompletableFuture<Void> loadF = CompletableFuture.runAsync(
                        new ContainerLoadTask(taskRunner, entry.container, this, 0), taskRunner.executor);
                CompletableFuture<Void> previewF = CompletableFuture.runAsync(
                        new PreviewsTask(taskRunner, entry.container, this), taskRunner.executor);

                // whenComplete runs after both tasks finish, with or without an error, so the
                // container is closed only once neither task needs it.
                CompletableFuture<Void> tasks = CompletableFuture.allOf(loadF, previewF);
                // The container is needed only for these two tasks.
                tasks.whenComplete((done, error) -> {
                    entry.loadStarted = true;
                    entry.container.close();
                });
            }
            catch (Exception e) {
                entry.item.corrupted = true;
                viewHolder.deleteButton.setEnabled(true);
            }

            entry.loadStarted = true;
        }

        ViewGroup previewList = viewHolder.previewList;

        // Holders are recycled, so thumbnails from a previous row are removed before new ones are
        // added.
        previewList.removeAllViews();

        if(entry.previews != null) {
            // 60 dp converted to pixels; on a display with density 3 that is 180 px.
            int thumbnailSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, context.getResources().getDisplayMetrics());

            for(Bitmap frame : (List<Bitmap>) entry.previews) {
                ImageView imageView = new ImageView(context);
                imageView.setImageBitmap(frame);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setLayoutParams(new ViewGroup.LayoutParams(thumbnailSize,
                        thumbnailSize));

                previewList.addView(imageView);
            }
        }

        // Empty status text hides the view rather than leaving a blank line.
        if (!statusStr.isEmpty()) {
            viewHolder.statusText.setVisibility(View.VISIBLE);
            viewHolder.statusText.setText(statusStr);
        }
        else {
            viewHolder.statusText.setVisibility(View.GONE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VideoViewHolder(
                LayoutInflater
                        .from(parent.getContext())
                        .inflate(R.layout.video_file_entry, parent, false));
    }

    /**
     * Removes the first entry with that name and returns how many remain; an unknown name removes
     * nothing but still returns the count.
     */
    public int removeItem(String name) {
        for(int i = 0; i < items.size(); ++i) {
            if(!items.get(i).item.name.equals(name))
                continue;

            items.remove(i);
            notifyItemRemoved(i);

            break;
        }

        return items.size();
    }

    public void updateProgress(String name, Boolean processing, int progress) {
        // A null name is ignored. A null processing flag keeps the current processing state, while
        // progress is always stored.
        if(name == null)
            return;

        // Only the first entry with a matching name is updated and rebound.
        for(int i = 0; i < items.size(); ++i) {
            VideoEntry entry = items.get(i);

            if(!entry.item.name.equals(name))
                continue;

            if (processing != null)
                entry.processing = processing;

            entry.progress = progress;
            notifyItemChanged(i);
            break;
        }
    }
}
