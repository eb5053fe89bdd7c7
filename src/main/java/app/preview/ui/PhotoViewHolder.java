package app.preview.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.i1_2;

import com.github.chrisbanes.photoview.PhotoView;
import com.lorvovel.pro.R;

public final class PhotoViewHolder extends i1_2 {
    public final PhotoView photoView;

    public PhotoViewHolder(View v) {
        super(v);

        ViewGroup layout = v.findViewById(R.id.container);

        // The zoomable view is built in code and added to the container at the end, filling it in
        // both directions.
        this.photoView = new PhotoView(layout.getContext(), null);
        this.photoView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        c3.o_2 zoomConfig = this.photoView.q;

        // Zoom steps from 1x through 2x to 4x; the three scales are written in min, medium, max
        // order.
        float minimumScale = 1.0f;
        float mediumScale = 2.0f;
        float maximumScale = 4.0f;

        com.bumptech.glide.e_2.b(minimumScale, mediumScale, maximumScale);
        zoomConfig.p = minimumScale;
        zoomConfig.q = mediumScale;
        zoomConfig.r = maximumScale;

        layout.addView(this.photoView);
    }
}
