package velvitro.reader.galleryImages.view.intents;

import android.content.Context;
import android.content.Intent;

import velvitro.reader.galleryImages.view.GalleryImageActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens the image gallery on the given image URLs, starting at the given position.
 */
public class GalleryImageIntent {

    public static final String EXTRA_IMAGES = "images";
    public static final String EXTRA_POSITION = "position";

    private final Context context;
    private final Intent intent;

    public GalleryImageIntent(Context context, List<String> images, int position) {
        this.context = context;
        intent = new Intent(context, GalleryImageActivity.class);
        intent.putStringArrayListExtra(EXTRA_IMAGES, new ArrayList<>(images));
        intent.putExtra(EXTRA_POSITION, position);
    }

    public void start() {
        context.startActivity(intent);
    }
}
