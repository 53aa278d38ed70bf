package app.ui.holder;

import android.graphics.Bitmap;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import a7.h_2;

import app.ui.binding.MoreImagesItemBinding;

import b7.j_2;

import com.bumptech.glide.load.engine.GlideException;

import j6.a_2;

import velvitro.reader.utils.glide.GlideHelper;

/**
 * A square image cell. setImageSize must be called before the load completes, or the layout width
 * and height stay 0.
 */
public class ImageViewHolder extends RecyclerView.ViewHolder {

    private final MoreImagesItemBinding binding;
    private int imageSize;

    public ImageViewHolder(MoreImagesItemBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }

    public void loadImage(String coverUrl) {
        GlideHelper.getInstance().loadBitmap(binding.rootLayout.getContext(), coverUrl, new h_2<Bitmap>() {
            @Override
            public boolean h(GlideException e, Object model, j_2<Bitmap> target, boolean isFirstResource) {
                // Returning false leaves failure handling to Glide's default behaviour.
                return false;
            }

            private void applyBitmap(Bitmap resource) {

                binding.rootLayout.getLayoutParams().width = imageSize;
                binding.rootLayout.getLayoutParams().height = imageSize;

                binding.imageView.setImageBitmap(resource);
            }

            @Override
            public boolean j(Bitmap resource, Object model,
                             j_2<Bitmap> target, a_2 dataSource, boolean isFirstResource) {

                // The Glide callback may run off the main thread, so view changes are posted to
                // the view.
                binding.imageView.post(() -> applyBitmap(resource));
                // False lets the target still receive the resource as well.
                return false;
            }
        });
    }

    public void setBadgeCount(int moreImagesCount) {
        // Zero or a negative count hides the badge and clears its text.
        binding.moreImagesContainer.setVisibility(moreImagesCount > 0 ? View.VISIBLE : View.GONE);
        binding.moreImagesText.setText(moreImagesCount > 0 ? "+" + moreImagesCount : "");
    }

    public void setImageSize(int imageSize) {
        this.imageSize = imageSize;
    }
}
