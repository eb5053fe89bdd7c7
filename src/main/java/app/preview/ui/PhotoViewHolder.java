package app.preview.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvovel.pro.R;

import uk.co.senab.photoview.PhotoView;

public final class PhotoViewHolder extends RecyclerView.ViewHolder {
    public final PhotoView photoView;

    public PhotoViewHolder(View v) {
        super(v);

        ViewGroup layout = v.findViewById(R.id.container);

        // The zoomable view is built in code and added to the container at the end, filling it in
        // both directions.
        this.photoView = new PhotoView(layout.getContext(), null);
        this.photoView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Zoom steps from 1x through 2x to 4x; the three scales are written in min, medium, max
        // order, so each setter's min < medium < max check passes against the defaults.
        float minimumScale = 1.0f;
        float mediumScale = 2.0f;
        float maximumScale = 4.0f;

        this.photoView.setMinimumScale(minimumScale);
        this.photoView.setMediumScale(mediumScale);
        this.photoView.setMaximumScale(maximumScale);

        layout.addView(this.photoView);
    }
}
