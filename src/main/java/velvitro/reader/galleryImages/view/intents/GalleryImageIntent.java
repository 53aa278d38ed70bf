package velvitro.reader.galleryImages.view.intents;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import velvitro.reader.galleryImages.view.GalleryImageActivity;

/**
 * Opens the image gallery on a list of image URLs, showing first the one at the given position.
 */
public class GalleryImageIntent extends Intent {

    private final Context context;

    public GalleryImageIntent(Context context, List<String> urls, int position) {
        super(context, GalleryImageActivity.class);
        this.context = context;
        putStringArrayListExtra("extra_gallery_images", new ArrayList<>(urls));
        putExtra("extra_gallery_position", position);
    }

    public void start() {
        context.startActivity(this);
    }
}
