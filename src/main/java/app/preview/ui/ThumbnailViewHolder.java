/*
 * Looks up the three views of a thumbnail list item once (the border bar, the image and the
 * relative time text), so ThumbnailAdapter's binds avoid findViewById.
 */
package app.preview.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvovel.pro.R;

public final class ThumbnailViewHolder extends RecyclerView.ViewHolder {
    public ViewGroup topInfoBar;
    public ImageView preview;
    public TextView relativeTimeText;

    public ThumbnailViewHolder(View view) {
        super(view);

        topInfoBar = view.findViewById(R.id.topInfoBar);
        preview = view.findViewById(R.id.preview);
        relativeTimeText = view.findViewById(R.id.relativeTimeText);
    }
}
