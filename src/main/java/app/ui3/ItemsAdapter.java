package app.ui3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.binding.RecordDetailsItemLayoutBinding;

import itemholder.ItemViewHolder;

import io.RecordDetailPresenter;

import library.CollectionItem;
import library.LibraryItem;

import java.util.ArrayList;
import java.util.List;

public class ItemsAdapter extends RecyclerView.Adapter<ItemViewHolder> {

    private final List<LibraryItem> items = new ArrayList<>();
    private final RecordDetailPresenter listener;

    public ItemsAdapter(RecordDetailPresenter listener) {
        this.listener = listener;
        setHasStableIds(true);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        if (items.size() > position) {
            final LibraryItem entity = items.get(position);
            final View view = holder.itemView;
            // The tag guards against rebinding the same instance when the holder is rebound.
            if (view.getTag() != entity) {
                holder.itemView.setTag(entity);
                holder.setTitle(entity.getTitle());

                // Collections bind their own layout; other items show a color tile when one is
                // set, otherwise an image, plus a type.
                if (entity instanceof CollectionItem) {
                    holder.bindCollection(holder.itemView.getContext(), (CollectionItem) entity);
                } else {
                    if (entity.getColor() != null && !entity.getColor().isEmpty()) {
                        holder.bindColor(holder.itemView.getContext(), entity.getColor(), entity.getLabel());
                    } else {
                        holder.bindImage(holder.itemView.getContext(), entity.getImageUrl());
                    }
                    holder.bindType(holder.itemView.getContext(), entity.getType());
                }
            }
        }
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        final RecordDetailsItemLayoutBinding binding = RecordDetailsItemLayoutBinding.inflate(inflater, parent, false);
        return new ItemViewHolder(binding, listener);
    }

    /**
     * Replaces the content without notifying; the caller must trigger a refresh.
     */
    public void setItems(List<LibraryItem> items) {
        this.items.clear();
        this.items.addAll(items);
    }
}
