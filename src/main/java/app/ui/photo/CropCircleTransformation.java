/*
 * Crops Glide-loaded bitmaps to a circle by delegating to Glide's TransformationUtils.circleCrop,
 * and gives every instance the same cache identity so Glide can reuse cached results across
 * instances.
 */
package app.ui.photo;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

public class CropCircleTransformation extends BitmapTransformation {
    /**
     * Fixed identifier fed into the disk cache key; changing it stops previously cached
     * circle-cropped results from matching.
     */
    private static final byte[] ID_BYTES = "jp.wasabeef.glide.transformations.CropCircleTransformation.1".getBytes(Key.CHARSET);

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest digest) {
        digest.update(ID_BYTES);
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        return TransformationUtils.circleCrop(pool, toTransform, outWidth, outHeight);
    }

    @Override
    public boolean equals(Object o) {
        // All instances compare equal, which agrees with the constant hashCode and the constant
        // cache key.
        return o instanceof CropCircleTransformation;
    }

    @Override
    public int hashCode() {
        return 1288474723;
    }

    @Override
    public String toString() {
        return "CropCircleTransformation()";
    }
}
