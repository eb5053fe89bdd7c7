package testutil;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.work.Configuration;
import androidx.work.WorkManager;

import com.lorvovel.pro.R;
import com.lorvovel.pro.ui.ManageVideosFragment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.preview.ui.VideoViewHolder;

/** What the screen tests share: waiting on the main looper, reading views, starting WorkManager. */
public final class Ui {
   /** Runs the main looper 20 ms a step, up to 400 steps, until done holds; fails if it never does. */
   public static void await(BooleanSupplier done) throws InterruptedException {
      for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
         shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
         Thread.sleep(10);
      }
      assertTrue(done.getAsBoolean());
   }

   public static String text(View v) {
      return ((TextView) v).getText().toString();
   }

   /** Row i of the Videos list open in activity, or null while it is not laid out. */
   public static VideoViewHolder videoRow(FragmentActivity activity, int i) {
      ManageVideosFragment list = (ManageVideosFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
      return list == null || list.recyclerView == null ? null : (VideoViewHolder) list.recyclerView.findViewHolderForAdapterPosition(i);
   }

   /** The application's WorkManager, started unless an earlier test has (the startup provider does not run here). */
   public static void startWorkManager(Context context) {
      try {
         WorkManager.getInstance(context);
      } catch (IllegalStateException notStarted) {
         WorkManager.initialize(context, new Configuration.Builder().build());
      }
   }
}
