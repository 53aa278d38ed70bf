/*
 * Shows up to four thumbnails from a list of MediaEntity and, on a tap, opens a gallery of every
 * image URL starting at the tapped index. The thumbnail width is not known until the RecyclerView
 * has a size, so attaching the adapter registers a one-time layout listener that sets it to a
 * quarter of the list width and rebinds all rows. Holders apply that width both when created and
 * when bound, and the last visible thumbnail shows a count of the images beyond the first four.
 */
package app.ui3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.binding.MoreImagesItemBinding;
import app.ui.holder.ImageViewHolder;

import media.entity.MediaEntity;

import java.util.ArrayList;
import java.util.List;

import velvitro.reader.galleryImages.view.intents.GalleryImageIntent;

public class ImagesAdapter extends RecyclerView.Adapter<ImageViewHolder> {

    private final int maxVisible = 4;
    /**
     * Zero until the first layout with a size; while it is zero, setImageSize is not called.
     */
    private int thumbWidth = 0;
    private List<MediaEntity> images = new ArrayList<>();

    private RecyclerView recyclerView;

    public ImagesAdapter() {
    }

    @Override
    public int getItemCount() {
        // Capped at four, the same value as maxVisible.
        return Math.min(images.size(), 4);
    }

    public void setImages(List<MediaEntity> images) {
        // The caller's list is kept by reference rather than copied, and every row is rebound.
        this.images = images;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull ImageViewHolder holder, int position) {
        if (thumbWidth > 0) {
            holder.setImageSize(thumbWidth);
        }
        if (images.size() > position) {
            holder.itemView.setTag(images);
            holder.loadImage(images.get(position).getImageUrl());
            // Only the last visible position gets a count: 7 images give 7 - 4 = 3 on position 3,
            // and every other position gets -1. With four or fewer images the last one gets
            // images.size() - 4, e.g. 2 - 4 = -2.
            int badgeCount = (position == getItemCount() - 1) ? images.size() - maxVisible : -1;
            holder.setBadgeCount(badgeCount);
            // The listener captures the position it was bound at; a fresh listener replaces it on
            // each bind.
            holder.itemView.setOnClickListener(view -> openGallery(holder, position, view));
        }
    }

    private void openGallery(ImageViewHolder holder, int position, View view) {
        List<String> urls = new ArrayList<>();
        // The URL list covers all images, not only the four shown.
        for (MediaEntity m : images) {
            urls.add(m.getImageUrl());
        }
        new GalleryImageIntent(holder.itemView.getContext(), urls, position).start();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
        this.recyclerView.setEnabled(false);
        this.recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself at the first layout with a nonzero width or height,
                // so the width is computed once; a 1002 px wide list gives 1002 / 4 = 250 px
                // thumbnails by integer division.
                if (ImagesAdapter.this.recyclerView.getHeight() > 0 || ImagesAdapter.this.recyclerView.getWidth() > 0) {
                    ImagesAdapter.this.recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    thumbWidth = (ImagesAdapter.this.recyclerView.getWidth() / maxVisible);
                    notifyDataSetChanged();
                }
            }
        });
    }

    @NonNull
    @Override
    public ImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        final MoreImagesItemBinding binding = MoreImagesItemBinding.inflate(inflater, parent, false);
        final ImageViewHolder holder = new ImageViewHolder(binding);
        // Holders created before the first layout get their size when rebound.
        if (thumbWidth > 0) {
            holder.setImageSize(thumbWidth);
        }
        return holder;
    }
}
