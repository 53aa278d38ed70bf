// Stand-in for uCrop's crop screen (com.yalantis.ucrop): the library is not served by any registry
// here. It crops without asking: the largest centred part of the image (upright, as its EXIF
// orientation says) with the requested aspect ratio, scaled down to fit the largest result size,
// written as JPEG to the output Uri. It answers RESULT_OK with the output Uri, or UCrop.RESULT_ERROR
// with the error. It needs an <activity> entry in the app's manifest.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.exifinterface.media.ExifInterface;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class UCropActivity extends Activity {

    private static final int JPEG_QUALITY = 90;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        String title = extras.getString(UCrop.Options.EXTRA_TOOLBAR_TITLE);
        if (title != null) {
            setTitle(title);
        }
        if (extras.containsKey(UCrop.Options.EXTRA_STATUS_BAR_COLOR)) {
            getWindow().setStatusBarColor(extras.getInt(UCrop.Options.EXTRA_STATUS_BAR_COLOR));
        }
        FrameLayout root = new FrameLayout(this);
        // The toolbar colour only fills the background of the whole screen here, where uCrop
        // paints its toolbar with it; the active-widget colour, toolbar widget colour and
        // hide-bottom-controls options are never read in this stub.
        if (extras.containsKey(UCrop.Options.EXTRA_TOOLBAR_COLOR)) {
            root.setBackgroundColor(extras.getInt(UCrop.Options.EXTRA_TOOLBAR_COLOR));
        }
        root.addView(new ProgressBar(this), new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setContentView(root);

        Uri input = extras.getParcelable(UCrop.EXTRA_INPUT_URI);
        Uri output = extras.getParcelable(UCrop.EXTRA_OUTPUT_URI);
        float ratioX = extras.getFloat(UCrop.EXTRA_ASPECT_RATIO_X, 0f);
        float ratioY = extras.getFloat(UCrop.EXTRA_ASPECT_RATIO_Y, 0f);
        int maxWidth = extras.getInt(UCrop.EXTRA_MAX_SIZE_X, 0);
        int maxHeight = extras.getInt(UCrop.EXTRA_MAX_SIZE_Y, 0);

        new Thread(() -> {
            Intent result = new Intent();
            int code;
            try {
                crop(input, output, ratioX, ratioY, maxWidth, maxHeight);
                // Only the output Uri goes back with RESULT_OK; uCrop's own crop screen also puts
                // the result's aspect ratio, width, height and offsets into the result intent.
                result.putExtra(UCrop.EXTRA_OUTPUT_URI, output);
                code = RESULT_OK;
            } catch (Exception | OutOfMemoryError e) {
                result.putExtra(UCrop.EXTRA_ERROR, e);
                code = UCrop.RESULT_ERROR;
            }
            final int resultCode = code;
            runOnUiThread(() -> {
                setResult(resultCode, result);
                finish();
            });
        }, "UCropActivity").start();
    }

    private void crop(Uri input, Uri output, float ratioX, float ratioY, int maxWidth, int maxHeight)
            throws IOException {
        if (input == null || output == null) {
            throw new IllegalArgumentException("Both input and output Uri must be given");
        }

        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        try (InputStream in = getContentResolver().openInputStream(input)) {
            BitmapFactory.decodeStream(in, null, bounds);
        }
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            throw new IOException("Not an image: " + input);
        }

        int orientation;
        try (InputStream in = getContentResolver().openInputStream(input)) {
            orientation = new ExifInterface(in).getAttributeInt(
                    ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        }
        Matrix upright = new Matrix();
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90: upright.postRotate(90); break;
            case ExifInterface.ORIENTATION_ROTATE_180: upright.postRotate(180); break;
            case ExifInterface.ORIENTATION_ROTATE_270: upright.postRotate(270); break;
            case ExifInterface.ORIENTATION_FLIP_HORIZONTAL: upright.postScale(-1, 1); break;
            case ExifInterface.ORIENTATION_FLIP_VERTICAL: upright.postScale(1, -1); break;
            case ExifInterface.ORIENTATION_TRANSPOSE: upright.postRotate(90); upright.postScale(-1, 1); break;
            case ExifInterface.ORIENTATION_TRANSVERSE: upright.postRotate(270); upright.postScale(-1, 1); break;
            default: break;
        }
        boolean swapped = orientation == ExifInterface.ORIENTATION_ROTATE_90
                || orientation == ExifInterface.ORIENTATION_ROTATE_270
                || orientation == ExifInterface.ORIENTATION_TRANSPOSE
                || orientation == ExifInterface.ORIENTATION_TRANSVERSE;
        int width = swapped ? bounds.outHeight : bounds.outWidth;
        int height = swapped ? bounds.outWidth : bounds.outHeight;

        // The crop in upright image pixels, and the size of the result.
        float ratio = ratioX > 0 && ratioY > 0 ? ratioX / ratioY : (float) width / height;
        int cropWidth = width;
        int cropHeight = Math.round(width / ratio);
        if (cropHeight > height) {
            cropHeight = height;
            cropWidth = Math.round(height * ratio);
        }
        float scale = 1f;
        if (maxWidth > 0) scale = Math.min(scale, (float) maxWidth / cropWidth);
        if (maxHeight > 0) scale = Math.min(scale, (float) maxHeight / cropHeight);
        int outWidth = Math.max(1, Math.round(cropWidth * scale));
        int outHeight = Math.max(1, Math.round(cropHeight * scale));

        // Decode no larger than needed: halve while the crop stays at least the result size.
        BitmapFactory.Options decode = new BitmapFactory.Options();
        decode.inSampleSize = 1;
        while (cropWidth / (decode.inSampleSize * 2) >= outWidth && cropHeight / (decode.inSampleSize * 2) >= outHeight) {
            decode.inSampleSize *= 2;
        }
        Bitmap decoded;
        try (InputStream in = getContentResolver().openInputStream(input)) {
            decoded = BitmapFactory.decodeStream(in, null, decode);
        }
        if (decoded == null) {
            throw new IOException("Could not decode " + input);
        }
        Bitmap uprightBitmap = upright.isIdentity() ? decoded
                : Bitmap.createBitmap(decoded, 0, 0, decoded.getWidth(), decoded.getHeight(), upright, true);

        float sampled = (float) uprightBitmap.getWidth() / width;
        int w = Math.min(uprightBitmap.getWidth(), Math.max(1, Math.round(cropWidth * sampled)));
        int h = Math.min(uprightBitmap.getHeight(), Math.max(1, Math.round(cropHeight * sampled)));
        int x = (uprightBitmap.getWidth() - w) / 2;
        int y = (uprightBitmap.getHeight() - h) / 2;
        Matrix toResult = new Matrix();
        toResult.setScale((float) outWidth / w, (float) outHeight / h);
        Bitmap cropped = Bitmap.createBitmap(uprightBitmap, x, y, w, h, toResult, true);

        try (OutputStream out = getContentResolver().openOutputStream(output)) {
            if (out == null || !cropped.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out)) {
                throw new IOException("Could not write " + output);
            }
        }
    }
}
