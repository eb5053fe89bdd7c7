package com.lorvovel.pro;

/**
 * In-app products that unlock a renderer; productId is the store's product id.
 */
public enum Feature {
    VIDEO_RENDERER("video_renderer"),
    PHOTO_FROM_VIDEO_RENDERER("photo_from_video_renderer");

    public final String productId;

    Feature(String productId) {
        this.productId = productId;
    }

    // Unknown ids give null, so purchases of other products are ignored.
    public static Feature fromProductId(String productId) {
        for (Feature feature : values()) {
            if (feature.productId.equals(productId)) {
                return feature;
            }
        }
        return null;
    }
}
