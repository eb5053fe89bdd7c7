package app.preview.ui;

/** RenderPhotoFragment's "containerMode" argument; its mode number is ordinal() + 1. */
public enum ContainerMode {
    CONTAINER, IN_MEMORY
}
