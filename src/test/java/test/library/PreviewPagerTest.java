package test.library;

import static org.junit.Assert.*;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import app.preview.ui.MediaSource;
import app.preview.ui.PhotoViewHolder;
import app.preview.ui.PreviewAdapter;
import com.lorvovel.pro.AboutActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PreviewPagerTest {
    @Test
    public void pagesLoadFilesAndUrisWithGlide() throws Exception {
        Activity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        File png = new File(activity.getCacheDir(), "frame.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(16, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        PreviewAdapter adapter = new PreviewAdapter(activity);
        MediaSource byUri = new MediaSource(new File("ignored.png"));
        byUri.uri = Uri.fromFile(png);
        adapter.items.add(new MediaSource(png));
        adapter.items.add(byUri);
        adapter.items.add(new MediaSource(new File(activity.getCacheDir(), "missing.png")));
        ViewPager2 pager = new ViewPager2(activity);
        pager.setOffscreenPageLimit(2);
        activity.setContentView(pager);
        pager.setAdapter(adapter);
        assertEquals(3, adapter.getItemCount());
        assertNotEquals(adapter.getItemId(0), adapter.getItemId(2));

        RecyclerView list = (RecyclerView) pager.getChildAt(0);
        for (int i = 0; i < 200 && (holder(list, 0) == null || holder(list, 0).photoView.getDrawable() == null
                || holder(list, 1).photoView.getDrawable() == null); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        PhotoViewHolder first = holder(list, 0);
        assertEquals(first.photoView.getDrawable().getIntrinsicWidth(), 2 * first.photoView.getDrawable().getIntrinsicHeight());
        assertNotNull(holder(list, 1).photoView.getDrawable());
        assertNull(holder(list, 2).photoView.getDrawable()); // missing file: nothing shown
        assertEquals(1f, first.photoView.getMinimumScale(), 0);
        assertEquals(2f, first.photoView.getMediumScale(), 0);
        assertEquals(4f, first.photoView.getMaximumScale(), 0);
    }

    private static PhotoViewHolder holder(RecyclerView list, int position) {
        return (PhotoViewHolder) list.findViewHolderForAdapterPosition(position);
    }
}
