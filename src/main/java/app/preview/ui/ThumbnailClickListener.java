/*
 * Selects the clicked thumbnail and rebinds the old and new selected positions so the border
 * moves. When the adapter's listener is set, it copies the thumbnail's bitmap into the preview
 * adapter's item at the same position. It then moves the fragment's pager there without animation,
 * so thumbnails and pages are matched by position.
 */
package app.preview.ui;

import android.graphics.Bitmap;
import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import com.lorvovel.pro.camera.cpp.NativeCameraBuffer;

import app.common.AdapterBinding;

public final class ThumbnailClickListener implements View.OnClickListener {
    public final ThumbnailAdapter adapter;
    public final int position;

    public ThumbnailClickListener(ThumbnailAdapter adapter, int clickIndex) {
        this.adapter = adapter;
        this.position = clickIndex;
    }

    @Override
    public final void onClick(View view) {
        ThumbnailAdapter adapter = this.adapter;
        int position = this.position;
        adapter.notifyItemChanged(adapter.selected);
        adapter.selected = position;
        adapter.notifyItemChanged(position);
        AdapterBinding binding = adapter.listener;
        if (binding != null) {
            int selected = adapter.selected;
            NativeCameraBuffer buffer = adapter.items.get(selected).buffer;
            Bitmap bitmap = adapter.items.get(adapter.selected).bitmap;
            RenderPhotoFragment fragment = (RenderPhotoFragment) binding.first;
            BufferPreviewAdapter previewAdapter = (BufferPreviewAdapter) binding.second;
            // When the preview list is shorter than the thumbnail list, the copy is skipped but
            // the pager still moves.
            if (selected < previewAdapter.items.size()) {
                previewAdapter.items.get(selected).bitmap = bitmap;
            }

            ViewPager2 viewPager = fragment.viewPager;
            // Changing the page during a fake drag throws instead of moving the pager.
            if (!viewPager.isFakeDragging()) {
                viewPager.setCurrentItem(selected, false);
            } else {
                throw new IllegalStateException("Cannot change current item when ViewPager2 is fake dragging");
            }
        }
    }
}
