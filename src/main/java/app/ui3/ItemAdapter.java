/*
 * Lists a record's copies, each with its library, hold info and availability, and opens the copy's
 * record when tapped. setMaxItems can cap the visible count. setItems replaces the list without
 * notifying, so the caller must refresh the view.
 */
package app.ui3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import library.model.RecordDetail;

import app.ui.binding.PhysicalListItemBinding;

import es.velvitro.digcomp.R;

import java.util.ArrayList;
import java.util.List;

import app.holders.ItemViewHolder;

import recorddetail.RecordView;

public class ItemAdapter extends RecyclerView.Adapter<ItemViewHolder> {

    private final List<RecordDetail.CopyInfo> items = new ArrayList<>();
    private final RecordView itemListener;
    /**
     * Any value of zero or less means no cap; -1 is the default.
     */
    private int maxItems = -1;

    public ItemAdapter(RecordView itemListener) {
        this.itemListener = itemListener;
        this.setHasStableIds(true);
    }

    private void onItemClick(RecordDetail.CopyInfo item, View view) {
        itemListener.openCopy(item.getRecordId());
    }

    @Override
    public int getItemCount() {
        // Example: 7 copies with maxItems 3 shows 3; with maxItems 0 or 10, all 7 are shown.
        if (maxItems > 0 && items.size() > maxItems) {
            return maxItems;
        }
        return items.size();
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final var viewInflate = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.physical_list_item_layout, parent, false);
        PhysicalListItemBinding binding = PhysicalListItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new ItemViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        if (items.size() > position) {
            final var item = items.get(position);
            // Compares by reference: a copy object that is bound again is left as it is, so
            // in-place changes to it are not redrawn.
            if (holder.itemView.getTag() != item) {
                holder.itemView.setTag(item);
                holder.setLibraryName(item.getLibraryName());
                holder.setHoldInfo(item.getHoldInfo());
                holder.itemView.setOnClickListener(view -> onItemClick(item, view));
                // The label's {fecha} placeholder becomes the return date, which must not be null,
                // because String.replace rejects null.
                holder.setAvailability(holder
                        .itemView.getContext()
                        .getString(item.getAvailability().getLabelRes())
                        .replace("{fecha}", item.getReturnDate()));
            }
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public void setMaxItems(int maxItems) {
        this.maxItems = maxItems;
    }

    public void setItems(List<RecordDetail.CopyInfo> items) {
        this.items.clear();
        this.items.addAll(items);
    }
}
