/*
 * Tints an image for Glide: every pixel keeps its own alpha but takes the one colour given at
 * construction, drawn with SRC_ATOP onto a pooled bitmap. The colour also feeds the disk cache
 * key, equals and hashCode. Two instances with the same colour therefore share cached results, and
 * different colours never collide.
 */
package transformations;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * Paints every opaque pixel of the image in one colour (SRC_ATOP), keeping its shape.
 */
public class ColorTransformation extends BitmapTransformation {
    /**
     * These fixed bytes are hashed into the cache key before the colour, so keys from other
     * transformations stay apart.
     */
    private static final byte[] ID_BYTES = "transformations.ColorTransformation.1".getBytes(Key.CHARSET);

    private final int color;

    public ColorTransformation(int color) {
        this.color = color;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        // getConfig returns null for formats outside the public configs, so ARGB_8888 gives the
        // pool a usable config.
        Bitmap.Config config = toTransform.getConfig() != null ? toTransform.getConfig() : Bitmap.Config.ARGB_8888;
        // The output keeps the source's own size; outWidth and outHeight are not used.
        Bitmap bitmap = pool.get(width, height, config);
        bitmap.setDensity(toTransform.getDensity());

        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP));
        canvas.drawBitmap(toTransform, 0, 0, paint);
        return bitmap;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest digest) {
        digest.update(ID_BYTES);
        // The colour goes in as four big-endian bytes, so 0xFFFF0000 and 0xFF00FF00 give different
        // keys.
        digest.update(ByteBuffer.allocate(4).putInt(color).array());
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ColorTransformation && ((ColorTransformation) o).color == color;
    }

    @Override
    public int hashCode() {
        // Matches equals: equal colours always give equal hashes.
        return "transformations.ColorTransformation.1".hashCode() + color * 10;
    }

    @Override
    public String toString() {
        return "ColorTransformation(color=" + color + ")";
    }
}
