/*
 * Pairs a camera buffer with the bitmap loaded for it; two items are equal when their buffers
 * share a timestamp, and a null buffer on either side throws.
 */
package app.preview.ui;

import android.graphics.Bitmap;

import com.lorvovel.pro.camera.cpp.NativeCameraBuffer;

public final class BufferItem {

    public NativeCameraBuffer buffer;
    public Bitmap bitmap;

    public BufferItem(NativeCameraBuffer buffer){
        this.buffer = buffer;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof BufferItem)) return false;

        return ((BufferItem) obj).buffer.timestamp == this.buffer.timestamp;
    }
}
