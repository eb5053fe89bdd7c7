package app.preview.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import uk.co.senab.photoview.PhotoView;
import com.lorvovel.pro.R;

import app.observers.ObserverAdapter;

public final class PhotoViewHolder2 extends RecyclerView.ViewHolder {
    public final PhotoView photoView;

    /**
     * Builds a full-size PhotoView in code and adds it to the layout's container.
     */
    public PhotoViewHolder2(View view) {
        super(view);

        ViewGroup viewGroup = (ViewGroup) view.findViewById(R.id.container);

        photoView = new PhotoView(viewGroup.getContext(), null);
        photoView.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));

        // Validate and apply the minimum, medium and maximum zoom levels
        PhotoView zoomController = photoView;
        zoomController.getClass();
        zoomController.setScaleLevels(1.0F, 2.0F, 4.0F);

        photoView.setOnScaleChangeListener(new ObserverAdapter(15, this));

        viewGroup.addView(photoView);
    }
}
