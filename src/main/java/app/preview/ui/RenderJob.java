package app.preview.ui;

import android.net.Uri;

import com.lorvovel.pro.camera.cpp.NativeRawContainerMetadata;

import java.util.HashSet;
import java.util.Set;

/**
 * Jobs are equal by name only and hash by it, and a null name throws in equals and hashCode.
 */
public final class RenderJob implements Cloneable {

   public boolean movable;
   public long timestamp;
   public final String name;
   public boolean corrupted;
   public NativeRawContainerMetadata metadata;
   public boolean exported;
   public Set<Uri> uris;
   public Uri uri;

   public RenderJob(String name) {
      this.name = name;
      this.uris = new HashSet<>();
   }

   @Override
   public final Object clone() {
      // The clone shares the same uris set. Corrupted is not copied, so the clone starts uncorrupted.
      RenderJob job = new RenderJob(this.name);

      job.uris = this.uris;
      job.metadata = this.metadata;
      job.uri = this.uri;
      job.exported = this.exported;
      job.timestamp = this.timestamp;
      job.movable = this.movable;

      return job;
   }

   @Override
   public final boolean equals(Object obj) {
      if (obj == this) {
         return true;
      } else {
         if (!(obj instanceof RenderJob)) {
            return false;
         }

         RenderJob job = (RenderJob)obj;

         return job.name.equals(this.name);
      }
   }

   @Override
   public final int hashCode() {
      return name.hashCode();
   }
}
