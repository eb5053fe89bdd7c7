package app.preview.ui;

/**
 * The screen that hosts a VideoListAdapter (ManageVideosFragment); the row buttons cast it back to
 * the fragment.
 */
public interface VideoListHost {
}
