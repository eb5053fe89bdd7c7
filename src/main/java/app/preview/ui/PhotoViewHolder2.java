package app.preview.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.i1_2;

import com.github.chrisbanes.photoview.PhotoView;
import com.lorvovel.pro.R;

import app.listener.ObserverAdapter;
import app.photo.ZoomController;

public final class PhotoViewHolder2 extends i1_2 {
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
        ZoomController zoomController = photoView.q;
        // Throws NullPointerException here if the view has no zoom controller.
        zoomController.getClass();
        com.bumptech.glide.e_2.b(1.0F, 2.0F, 4.0F);
        // These three values must stay equal to the ones passed to the check above.
        zoomController.minScale = 1.0F;
        zoomController.midScale = 2.0F;
        zoomController.maxScale = 4.0F;

        photoView.setOnScaleChangeListener(new ObserverAdapter(15, this));

        viewGroup.addView(photoView);
    }
}
