/*
 * Supplies zoomable PhotoView pages to a RecyclerView, one PreviewItem per buffer in the order of
 * the given list. A page's bitmap arrives later through onPreviewLoaded, which stores it on the
 * matching item and rebinds only that position. Item ids are buffer timestamps and are declared
 * stable, so views stay matched to their buffers when positions are rebound.
 */
package app.preview.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvovel.pro.R;
import com.lorvovel.pro.camera.NativeContainer;
import com.lorvovel.pro.camera.cpp.NativeCameraBuffer;

import java.util.ArrayList;
import java.util.List;

import processing.ExportManager;
import app.camera.RecyclerAdapterBase;

public final class BufferPreviewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements RecyclerAdapterBase {

   public final NativeContainer container;
   public final LayoutInflater inflater;
   public final ArrayList<PreviewItem> items;
   public final ExportManager listener;

   public BufferPreviewAdapter(Context context, NativeContainer container, ExportManager listener, List<NativeCameraBuffer> list) {
      this.inflater = LayoutInflater.from(context);
      this.listener = listener;
      this.container = container;
      this.items = new ArrayList<>();

      for(NativeCameraBuffer buffer: list) {
         PreviewItem item = new PreviewItem(buffer);
         this.items.add(item);
      }

      // Stable ids come from getItemId, which returns each buffer's timestamp, so buffers are
      // expected to have distinct timestamps.
      this.setHasStableIds(true);
   }

   @Override
   public final void onPreviewLoaded(NativeCameraBuffer buffer, Bitmap bitmap) {
      // Linear search that stops at the first item whose buffer equals the given one; a buffer
      // matching no item changes nothing.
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
      // With no item animator, a bitmap delivered through notifyItemChanged replaces the page
      // without a change animation.
      recyclerView.setItemAnimator(null);
   }

   @Override
   public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      BufferPhotoViewHolder viewHolder = (BufferPhotoViewHolder) holder;
      PreviewItem item = this.items.get(position);
      if (item != null) {
         // Before a preview has loaded, item.bitmap is null and the PhotoView shows no image.
         viewHolder.photoView.setImageBitmap(item.bitmap);
      }

      // The tag holds the same timestamp that getItemId returns for this position.
      viewHolder.photoView.setTag(item.buffer.timestamp);
   }

   @Override
   public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup recyclerView, int viewType) {
      View view = this.inflater.inflate(R.layout.preview, recyclerView, false);
      return new BufferPhotoViewHolder(view);
   }
}
