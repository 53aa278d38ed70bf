/*
 * Loads one image through GlideHelper and shows it in a square of imageSize pixels. An optional
 * "+N" badge shows the count of further images. A generation counter makes sure that only the most
 * recent loadImage call on this holder updates the views.
 */
package app.ui.holder;

import android.graphics.Bitmap;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestListener;

import app.ui.binding.MoreImagesItemBinding;

import com.bumptech.glide.request.target.Target;

import com.bumptech.glide.load.engine.GlideException;

import com.bumptech.glide.load.DataSource;

import velvitro.reader.utils.glide.GlideHelper;

public class ImageViewHolder extends RecyclerView.ViewHolder {

    private final MoreImagesItemBinding binding;
    private int imageSize;
    /**
     * Increased on every loadImage. Each request captures its own value and compares it with the
     * current one before touching the views.
     */
    private int loadGeneration;

    public ImageViewHolder(MoreImagesItemBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }

    public void loadImage(String coverUrl) {
        // For example, loadImage(A) takes generation 1 and then loadImage(B) takes 2. If A's
        // bitmap arrives after that, 1 != 2 and A is discarded.
        final int generation = ++loadGeneration;
        GlideHelper.getInstance().loadBitmap(binding.rootLayout.getContext(), coverUrl, new RequestListener<Bitmap>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                // Returning false lets Glide continue its normal failure handling. The views are
                // left unchanged here.
                return false;
            }

            private void applyBitmap(Bitmap resource) {
                if (generation != loadGeneration) {
                    return;
                }

                // imageSize is whatever setImageSize stored before the bitmap arrives. If it was
                // never called, the layout is sized 0 by 0.
                binding.rootLayout.getLayoutParams().width = imageSize;
                binding.rootLayout.getLayoutParams().height = imageSize;

                binding.imageView.setImageBitmap(resource);
            }

            @Override
            public boolean onResourceReady(Bitmap resource, Object model,
                             Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {

                // Posting moves both the generation check and the view changes onto the main
                // thread. The check therefore compares against the counter at the time the posted
                // work runs.
                binding.imageView.post(() -> applyBitmap(resource));
                // Returning false lets Glide also deliver the bitmap to its target as usual.
                return false;
            }
        });
    }

    public void setBadgeCount(int moreImagesCount) {
        // A count of zero or less hides the badge and clears its text. A count of 3 shows "+3".
        binding.moreImagesContainer.setVisibility(moreImagesCount > 0 ? View.VISIBLE : View.GONE);
        binding.moreImagesText.setText(moreImagesCount > 0 ? "+" + moreImagesCount : "");
    }

    public void setImageSize(int imageSize) {
        this.imageSize = imageSize;
    }
}
