/*
 * Backs the thumbnail list, with one BufferItem per buffer in list order. Binding a thumbnail that
 * has no bitmap asks the ExportManager for a preview with this adapter as receiver; the result
 * comes back through onPreviewLoaded, which stores it and rebinds that one position. Each
 * thumbnail is sized to 80dp high at its preview's aspect ratio and labelled with its time since
 * the first buffer. The selected position gets a border. Clicks go to ThumbnailClickListener,
 * which moves the selection and, when listener is set, syncs the preview pager.
 */
package app.preview.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.util.Size;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvovel.pro.R;
import com.lorvovel.pro.camera.NativeContainer;
import com.lorvovel.pro.camera.cpp.NativeCameraBuffer;
import com.lorvovel.pro.camera.cpp.NativePostProcessSettings;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import processing.ExportManager;
import app.camera.RecyclerAdapterBase;
import app.common.AdapterBinding;

public final class ThumbnailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements RecyclerAdapterBase {

   public final NativeContainer container;
   public LayoutInflater inflater;
   public ArrayList<BufferItem> items;
   /**
    * ThumbnailClickListener casts its first value to RenderPhotoFragment and its second to
    * BufferPreviewAdapter; while it is null, clicks only move the selection.
    */
   public AdapterBinding listener;
   public NativePostProcessSettings settings;
   /**
    * Position drawn with the border; it starts at 0, the int default.
    */
   public int selected;
   public ExportManager renderer;

   public ThumbnailAdapter(Context context, NativeContainer container, ExportManager renderer, NativePostProcessSettings settings, List<NativeCameraBuffer> list) {
      this.inflater = LayoutInflater.from(context);
      this.container = container;
      this.renderer = renderer;
      this.settings = settings;
      this.items = new ArrayList<>();

      for(NativeCameraBuffer buffer: list) {
         BufferItem item = new BufferItem(buffer);
         this.items.add(item);
      }

      // Ids are buffer timestamps from getItemId, so each buffer keeps its id across rebinds.
      this.setHasStableIds(true);
   }

   @Override
   public final void onPreviewLoaded(NativeCameraBuffer buffer, Bitmap bitmap) {
      for(int index = 0; index < this.items.size(); ++index) {
         if (this.items.get(index).buffer.equals(buffer)) {
            this.items.get(index).bitmap = bitmap;
            this.notifyItemChanged(index);
            break;
         }
      }
   }

   @Override
   public final int getItemCount() {
      return this.items.size();
   }

   @Override
   public final long getItemId(int position) {
      return this.items.get(position).buffer.timestamp;
   }

   @Override
   public final void onAttachedToRecyclerView(RecyclerView recyclerView) {
      recyclerView.setItemAnimator(null);
   }

   @Override
   public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      ThumbnailViewHolder viewHolder = (ThumbnailViewHolder) holder;

      if (this.items.get(position).bitmap == null) {
         // Each bind of an item without a bitmap issues another request, and the image is cleared
         // so a recycled view does not keep a previous buffer's picture.
         this.renderer.generatePreview(this.container, this.items.get(position).buffer, this.settings, 1, null, this, false);
         viewHolder.preview.setImageBitmap(null);
      } else {
         viewHolder.preview.setImageBitmap(this.items.get(position).bitmap);
      }

      // Scale the thumbnail to a height of 80dp keeping the aspect ratio
      Size previewSize = this.renderer.getPreviewSize(this.container, 1, this.items.get(position).buffer);
      // At density 2.0 the height is 160 px, and a 4000x3000 preview gets width
      // round(4000*160/3000) = 213.
      int height = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80.0F, Resources.getSystem().getDisplayMetrics()));
      int width = Math.round((float) (previewSize.getWidth() * height) / (float) previewSize.getHeight());
      viewHolder.preview.setLayoutParams(new LinearLayout.LayoutParams(width, height));
      // Only the selected position gets the border; ThumbnailClickListener rebinds the old and new
      // positions so both redraw.
      if (position == this.selected) {
         viewHolder.topInfoBar.setBackgroundResource(R.drawable.preview_image_border);
      } else {
         viewHolder.topInfoBar.setBackground(null);
      }

      // Time is measured from the first item, dividing the nanosecond difference by 1e9: a gap of
      // 1,500,000,000 ns shows "1.50 s", with the decimal separator of the default locale.
      float seconds = (float)(this.items.get(position).buffer.timestamp - this.items.get(0).buffer.timestamp) / 1.0E9F;
      viewHolder.relativeTimeText.setText(String.format(Locale.getDefault(), "%.2f s", seconds));
      // A new listener is created on each bind so it captures the position of the current bind.
      viewHolder.preview.setOnClickListener(new ThumbnailClickListener(this, position));
   }

   @Override
   public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup recyclerView, int viewType) {
      View view = this.inflater.inflate(R.layout.preview_list_item, recyclerView, false);
      return new ThumbnailViewHolder(view);
   }
}
