package app.preview.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.i1_2;

import com.lorvovel.pro.R;

import java.util.ArrayList;

/**
 * Pages of full-size previews, each loaded with Glide into a zoomable view.
 */
public final class PreviewAdapter
        extends androidx.recyclerview.widget.h0_2
{
    public LayoutInflater inflater;
    public ArrayList<MediaSource> items;
    public Context context;

    public PreviewAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;

        this.items = new ArrayList<>();

        k();
    }

    @Override
    public int e() {
        return items.size();
    }

    @Override
    public long f(int position) {
        // Ids use the file's hash, so every item needs a non-null file even when it loads from a
        // uri.
        return items.get(position).file.hashCode();
    }

    @Override
    public i1_2 j(final RecyclerView parent) {
        View newView = inflater.inflate(R.layout.preview, parent, false);
        return new PhotoViewHolder(newView);
    }

    @Override
    public void i(i1_2 holder, int position) {
        final PhotoViewHolder photoViewHolder = (PhotoViewHolder) holder;

        MediaSource item = items.get(position);


        w2.a_2 request = null;

        // A uri takes precedence over the file; with neither set, nothing is loaded into the view.
        if (item.uri != null) {
            if (context == null) {
                throw new NullPointerException("You cannot start a load on a not yet attached View or a Fragment where getActivity() returns null (which usually occurs when getActivity() is called before the Fragment is attached or after the Fragment is destroyed).");
            }
            com.bumptech.glide.o_2 r = com.bumptech.glide.b_2.b(context).s.b(context);

            request = new com.bumptech.glide.m_2(r.n, r, Drawable.class, r.o).v(item.uri);
        }
        else if (item.file != null) {
            if (context == null) {
                throw new NullPointerException("You cannot start a load on a not yet attached View or a Fragment where getActivity() returns null (which usually occurs when getActivity() is called before the Fragment is attached or after the Fragment is destroyed).");
            }
            com.bumptech.glide.o_2 r = com.bumptech.glide.b_2.b(context).s.b(context);

            request = new com.bumptech.glide.m_2(r.n, r, Drawable.class, r.o).v(item.file);
        }
        if (request != null) {
            ((com.bumptech.glide.m_2) request
                    .d(h2.p_2.a))
                    .t(photoViewHolder.photoView);
        }
    }
}
