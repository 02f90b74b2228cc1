/*
 * Pairs a view with the asset requested for it. setDrawable applies the image only while the
 * view's tag equals that name, so a view that was retagged or untagged in the meantime ignores the
 * late result.
 */
package com.Telsalor.angels;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/** Where a thumbnail goes once decoded: the view, while its tag still names that asset. */
public class ImageTarget {
    private final ImageView imageView;
    private final String assetName;

    public ImageTarget(ImageView imageView, String assetName) {
        this.imageView = imageView;
        this.assetName = assetName;
    }

    void setDrawable(BitmapDrawable drawable) {
        if (assetName.equals(imageView.getTag())) {
            imageView.setImageDrawable(drawable);
        }
    }
}
