/*
 * Supplies Picasso transformations that crop images to a rounded rectangle, optionally with a
 * solid border ring. The factory methods build a RoundedTransformation. Its transform paints the
 * border into the bitmap first, then draws the result through a shader into a new rounded output.
 * Its key keeps cached results apart for each combination of settings.
 */
package app.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;

import java.util.Locale;

public class ImageTransforms {

    /**
     * radius is the corner radius, color is the border color, and a borderWidth of zero or less
     * means no border is drawn.
     */
    private static class RoundedTransformation implements com.squareup.picasso.Transformation {
        private final int radius;
        private final int color;
        private final int borderWidth;

        /**
         * A color of 0 and a width of -1 give no border, so only the corners are rounded.
         */
        RoundedTransformation(final int radius) {
            this(radius, 0, -1);
        }

        RoundedTransformation(final int radius, final int color, final int borderWidth) {
            this.radius = radius;
            this.color = color;
            this.borderWidth = borderWidth;
        }

        /**
         * Insets the bitmap bounds by margin on every side; for example, 100x80 with margin 4
         * gives (4, 4, 96, 76).
         */
        private RectF roundRect(final int width, final int height, final int margin) {
            return new RectF(margin, margin, width - margin, height - margin);
        }

        private Paint createShaderPaint(final Bitmap source) {
            final Paint paint = new Paint();
            paint.setAntiAlias(true);
            // CLAMP repeats the edge pixels if a shape reaches past the bitmap, although here the
            // drawn rect matches the bitmap size.
            paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            return paint;
        }

        private Paint createBorderPaint() {
            final Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(color);
            return paint;
        }

        /**
         * Picasso caches transformed results under this key, so all three parameters are included;
         * the one-argument constructor with radius 8 yields "rounded-8-0--1".
         */
        @Override
        public String key() {
            return String.format(Locale.US, "rounded-%s-%s-%s", radius, color, borderWidth);
        }

        @Override
        public Bitmap transform(final Bitmap source) {

            // Paints the border color outside the inset rounded rect onto the source bitmap, or a
            // mutable copy of it, since the inverse fill covers only the outer ring.
            final Bitmap base = borderWidth > 0 && !source.isMutable() ? source.copy(Bitmap.Config.ARGB_8888, true) : source;
            if (borderWidth > 0) {
                final Canvas borderCanvas = new Canvas(base);
                final Paint borderPaint = createBorderPaint();
                final Path borderPath = new Path();
                // The inverse even-odd fill paints only the area outside the inset rect, which
                // leaves the inner picture untouched.
                borderPath.setFillType(Path.FillType.INVERSE_EVEN_ODD);
                borderPath.addRoundRect(roundRect(source.getWidth(), source.getHeight(), borderWidth), radius, radius, Path.Direction.CW);
                borderCanvas.drawPath(borderPath,borderPaint);
            }

            final Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
            final Canvas canvas = new Canvas(output);
            final Paint paint = createShaderPaint(base);
            // Drawing the base through the shader keeps the picture inside full-size rounded
            // corners and leaves the corners transparent in the ARGB_8888 output.
            canvas.drawRoundRect(roundRect(source.getWidth(), source.getHeight(), 0), radius, radius, paint);
            // output is always a newly created bitmap, so source is recycled here, as Picasso
            // expects when a transformation returns a different bitmap.
            if (source != output) {
                source.recycle();
            }
            // A mutable copy made for the border is no longer needed once it has been drawn into
            // output.
            if (base != source) {
                base.recycle();
            }
            return output;
        }
    }

    public static com.squareup.picasso.Transformation createRoundedTransform(final int radius, final int color, final int borderWidth) {
        return new RoundedTransformation(radius, color, borderWidth);
    }

    public static com.squareup.picasso.Transformation createRoundedTransform(final int radius) {
        return new RoundedTransformation(radius);
    }

}
