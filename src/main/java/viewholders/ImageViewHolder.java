/*
 * Wraps a gallery item binding for a RecyclerView. loadImage hands a non-empty image string to
 * GlideHelper for the photo view, and setVisible toggles the selection background.
 */
package viewholders;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.binding.GalleryRecyclerItemBinding;

import velvitro.reader.utils.glide.GlideHelper;

public class ImageViewHolder extends RecyclerView.ViewHolder {

    private final GalleryRecyclerItemBinding binding;

    public ImageViewHolder(GalleryRecyclerItemBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }

    public void loadImage(String image) {

        // Null or empty strings trigger no load, so the photo view is left as it was.
        if (image != null && !image.isEmpty()) {
            GlideHelper.getInstance().loadImageMaybeAuthenticated(image, binding.photo, -1, true);
        }

    }

    public void setVisible(boolean isVisible) {
        // INVISIBLE keeps the background's layout space, so the item's size stays the same when it
        // is deselected.
        binding.backgroundSelected.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
    }
}
