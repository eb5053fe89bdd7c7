package app.pager;

import androidx.viewpager2.widget.ViewPager2;

import app.preview.ui.RenderPhotoFragment;

/** Page callbacks; kind 2: a selected page of RenderPhotoFragment's pager is rendered. */
public final class PagerCallback extends ViewPager2.OnPageChangeCallback {
    public final int kind;
    public final Object target;

    public PagerCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onPageSelected(int position) {
        ((RenderPhotoFragment) target).applyPostProcess(2);
    }
}
