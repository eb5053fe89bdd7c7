/*
 * Pages full-size photos with Glide into zoomable PhotoView holders. Each MediaSource in items is
 * loaded from its Uri when present, otherwise from its file. Callers fill items, and the adapter
 * only reads it.
 */
package app.preview.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.lorvovel.pro.R;

import java.util.ArrayList;

public final class PreviewAdapter
        extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    public LayoutInflater inflater;
    public ArrayList<MediaSource> items;
    public Context context;

    public PreviewAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;

        this.items = new ArrayList<>();

        // Stable ids come from getItemId, which hashes the item's file, so two items with the same
        // file share an id.
        setHasStableIds(true);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return items.get(position).file.hashCode();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View newView = inflater.inflate(R.layout.preview, parent, false);
        return new PhotoViewHolder(newView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final PhotoViewHolder photoViewHolder = (PhotoViewHolder) holder;

        MediaSource item = items.get(position);


        // The Uri is tried first; with neither a Uri nor a file the holder is left unchanged.
        RequestBuilder<Drawable> request = null;

        if (item.uri != null) {
            // Fails early with an explicit message instead of passing a null context to
            // Glide.with.
            if (context == null) {
                throw new NullPointerException("You cannot start a load on a not yet attached View or a Fragment where getActivity() returns null (which usually occurs when getActivity() is called before the Fragment is attached or after the Fragment is destroyed).");
            }
            RequestManager r = Glide.with(context);

            request = r.asDrawable().load(item.uri);
        }
        else if (item.file != null) {
            if (context == null) {
                throw new NullPointerException("You cannot start a load on a not yet attached View or a Fragment where getActivity() returns null (which usually occurs when getActivity() is called before the Fragment is attached or after the Fragment is destroyed).");
            }
            RequestManager r = Glide.with(context);

            request = r.asDrawable().load(item.file);
        }
        if (request != null) {
            // DiskCacheStrategy.ALL caches both the source data and the decoded, transformed
            // result.
            request
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(photoViewHolder.photoView);
        }
    }
}
