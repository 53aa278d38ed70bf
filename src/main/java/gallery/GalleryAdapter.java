/*
 * Supplies a RecyclerView with image items built from a list of strings that is copied at
 * construction. Each string is loaded into an ImageViewHolder, and taps are reported to the
 * OnItemClickListener by position. The adapter also tracks one selected item: setSelectedPosition
 * hides the previous holder's marker and shows the new one. It finds holders through the
 * RecyclerView captured in onAttachedToRecyclerView, so the adapter has to be attached before it
 * is called. Attaching also adds a ColorParser item decoration built from the gallery item width
 * dimension.
 */
package gallery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.binding.GalleryRecyclerItemBinding;

import es.velvitro.digcomp.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import util.ColorParser;
import viewholders.ImageViewHolder;

public class GalleryAdapter extends RecyclerView.Adapter<ImageViewHolder> {

    final List<String> items = new ArrayList<>();
    private final OnItemClickListener listener;
    Timer timer = new Timer();
    ImageViewHolder selectedHolder;
    private int selectedPosition = -1;
    private final ColorParser itemDecoration;
    private RecyclerView recyclerView;

    public GalleryAdapter(List<String> docs, OnItemClickListener listener, Context context) {
        // The strings are copied, so later changes to the caller's list do not reach the adapter.
        this.items.addAll( docs );
        this.listener = listener;
        itemDecoration = new ColorParser(
                context.getResources().getDimensionPixelSize(R.dimen.gallery_image_item_width),
                context);
    }

    private void onItemClick(final int position, final View view) {
        listener.onItemClick(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(final ImageViewHolder holder, int position) {
        // Binds only positions that exist in items; any other position leaves the holder as it
        // was.
        if (items.size() > position){
            holder.loadImage(items.get(position));
            // The click reports the position this holder was bound with, not a position looked up
            // at click time.
            holder.itemView.setOnClickListener(v -> {
                onItemClick(position, v);
            });
        }
    }

    @Override
    public ImageViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {

        return new ImageViewHolder(GalleryRecyclerItemBinding.inflate(LayoutInflater.from(parent.getContext())));

    }

    public void setSelectedPosition(int position) {
        // The old holder is hidden only when the selection moves to a different position.
        if (this.selectedPosition != position && selectedHolder != null) {
            selectedHolder.setVisible(false);
        }
        this.selectedPosition = position;
        // Returns null when the item at that position is not currently laid out, and in that case
        // no holder is marked.
        selectedHolder = (ImageViewHolder) recyclerView.findViewHolderForAdapterPosition(position);
        if(selectedHolder != null) {
            selectedHolder.setVisible(true);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int itemPosition);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView ) {
        super.onAttachedToRecyclerView( recyclerView );
        this.recyclerView = recyclerView;
        // The decoration is added on each attach, to whichever RecyclerView this adapter is
        // attached to.
        recyclerView.addItemDecoration(itemDecoration);
    }
}
