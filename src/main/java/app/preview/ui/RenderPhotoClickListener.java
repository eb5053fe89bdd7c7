/*
 * Carries out the three button actions of RenderPhotoFragment against its view model. One starts a
 * burst capture of the frame on the current preview page. One restores the as-shot white balance
 * into the temperature and tint values. The last opens PurchaseActivity. The fragment's view
 * model, view pager and ExportManager are read at click time.
 */
package app.preview.ui;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.lorvovel.pro.PurchaseActivity;
import com.lorvovel.pro.R;
import com.lorvovel.pro.camera.NativeContainer;
import com.lorvovel.pro.camera.cpp.NativeCameraBuffer;
import com.lorvovel.pro.camera.cpp.NativePostProcessSettings;

import java.util.Objects;

import app.lorvovel.util.AppUtils;
import app.preview.model.OutputFiles;
import app.preview.render.CaptureTask;
import processing.ExportManager;

// Click handlers of RenderPhotoFragment, selected by action:
// 0: save button (burst capture), 1: as-shot white balance button, other: purchase screen.
public final class RenderPhotoClickListener implements View.OnClickListener {

    /**
     * Action 0 is wired to saveBtn and 1 to asShotWhiteBalanceBtn in RenderPhotoFragment.onActivityCreated(). 2 is
     * wired to unlockButton and falls to the default branch.
     */
    public final RenderPhotoFragment owner;
    public final int action;

    public RenderPhotoClickListener(RenderPhotoFragment owner, int action) {
        this.owner = owner;
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0: {
                RenderPhotoFragment owner = this.owner;
                if (owner.viewModel.getContainer() != null) {
                    BufferPreviewAdapter adapter = (BufferPreviewAdapter) owner.viewPager.getAdapter();
                    // The image count is four times burstCount; e.g. 2 gives 8, and 0 gives 0,
                    // which the clamp below raises to 1.
                    int numImages = owner.viewModel.burstCount.getValue() * 4;
                    if (adapter != null) {
                        owner.requireView().findViewById(R.id.topInfoBar).setAlpha(0.25f);
                        owner.requireView().findViewById(R.id.topInfoBar).animate().alpha(1).setDuration(250).start();

                        int position = owner.viewPager.getCurrentItem();
                        NativeCameraBuffer captureBuffer = null;

                        // An empty adapter or a page index past its items leaves captureBuffer
                        // null, so no capture starts and the save button stays enabled.
                        if (position >= 0 && position < adapter.items.size()) {
                            captureBuffer = adapter.items.get(position).buffer;
                        }

                        if (captureBuffer != null) {
                            // RenderPhotoFragment.onCaptured enables it again; the fragment passes
                            // itself to CaptureTask as owner.
                            owner.requireView().findViewById(R.id.saveBtn).setEnabled(false);
                            AppUtils.logStringEvent(owner.analytics, "camera_action", "capture", "BURST");

                            ExportManager exporter = owner.exporter;
                            NativeContainer container = owner.viewModel.getContainer();
                            long timestamp = captureBuffer.timestamp;
                            int count = Math.max(1, numImages);
                            NativePostProcessSettings settings = owner.viewModel.getPostProcessSettings();
                            String path = OutputFiles.getOutputDirectory(owner.getContext()).getPath();
                            Objects.requireNonNull(container);
                            Objects.requireNonNull(path);
                            // The capture runs on the exporter's executor, off the UI thread,
                            // starting from the current buffer's timestamp.
                            exporter.executor.submit(
                                    new CaptureTask(exporter, container, timestamp, count, settings, path, owner));
                        }
                    }
                }
                break;
            }

            case 1: {
                RenderPhotoFragment owner = this.owner;
                NativePostProcessSettings asShot = owner.viewModel.originalSettings.getValue();
                if (asShot != null) {
                    // Temperature is stored 2000 below Kelvin, matching the label that adds 2000
                    // back; e.g. an as-shot 5500.4 rounds to 5500 and stores 3500, shown as
                    // "5500k".
                    owner.viewModel.temperature.setValue(Math.round(asShot.temperature) - 2000);
                    // Tint is stored with an offset of 150; e.g. an as-shot -10.6 gives
                    // round(139.4) = 139, shown as "-11%". Nothing changes when originalSettings
                    // holds null.
                    owner.viewModel.tint.setValue(Math.round(asShot.tint + 150.0f));
                }
                break;
            }

            default: {
                Fragment owner = this.owner;
                Intent intent = new Intent(owner.requireContext(), PurchaseActivity.class);
                // Any action other than 0 or 1 opens the purchase screen with this product id as
                // an extra.
                intent.putExtra("product_id", "photo_from_video_renderer");
                owner.startActivity(intent);
                break;
            }
        }
    }
}
