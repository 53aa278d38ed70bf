/*
 * Shows a row of dated issues, one flagged as selected, and reports the date string of a tapped
 * issue to an OnTagClickListener. selectedPosition ties the parts together: setItems points it at
 * the last item and flags it, a tap records the tapped position, and refreshSelection clears every
 * flag, sets the one at selectedPosition and rebinds everything. The holder is an inner class and
 * writes selectedPosition directly, while the date reaches the click through the item view's tag.
 */
package app.ui3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.binding.MagazineDateItemBinding;
import util.AppUtils;

import items.SelectableItem;

import java.util.ArrayList;
import java.util.List;

public class SelectableItemsAdapter extends RecyclerView.Adapter<SelectableItemsAdapter.SelectableViewHolder> {

    private final List<SelectableItem> items = new ArrayList<>();
    private final OnTagClickListener listener;
    /**
     * -1 until setItems runs, which sets it to the last index, or to 0 for an empty list.
     */
    private int selectedPosition = -1;

    public SelectableItemsAdapter(OnTagClickListener listener) {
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
    public void onBindViewHolder(@NonNull SelectableViewHolder holder, int position) {
        if (items.size() > position) {
            final SelectableItem item = items.get(position);
            holder.itemView.setTag(item.getDate());
            // The selected look comes from the item's own flag, not from selectedPosition.
            holder.itemView.setSelected(item.isSelected());
            holder.bind(item);
        }
    }

    @NonNull
    @Override
    public SelectableViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        final MagazineDateItemBinding binding = MagazineDateItemBinding.inflate(inflater, parent, false);
        return new SelectableViewHolder(binding, listener);
    }

    public void setItems(List<SelectableItem> items) {
        this.items.clear();
        this.items.addAll(items);
        if (!items.isEmpty()) {
            // For example five items select index 4. Other items keep whatever flag they arrived
            // with until refreshSelection clears them.
            selectedPosition = items.size() - 1;
            this.items.get(selectedPosition).setSelected(true);
        } else {
            selectedPosition = 0;
        }
    }

    /**
     * Needs a non-empty list, since it reads the item at selectedPosition.
     */
    public void refreshSelection() {
        for (SelectableItem item : this.items) {
            item.setSelected(false);
        }
        this.items.get(selectedPosition).setSelected(true);
        notifyDataSetChanged();
    }

    public class SelectableViewHolder extends RecyclerView.ViewHolder {

        private final OnTagClickListener listener;
        private final MagazineDateItemBinding binding;

        public SelectableViewHolder(@NonNull MagazineDateItemBinding binding, OnTagClickListener listener) {
            super(binding.getRoot());
            this.listener = listener;
            this.binding = binding;
            binding.issueDate.setOnClickListener(view -> onItemClick(listener, view));
        }

        private void onItemClick(OnTagClickListener listener, View view) {
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            // A tap only records the position; flags and display change when refreshSelection is
            // called.
            selectedPosition = getAdapterPosition();
            // The tag holds the item's date set in onBindViewHolder, cast back to String.
            listener.onTagClick((String) itemView.getTag());
        }

        public void bind(SelectableItem item) {
            // Both branches set the visibility, so a rebound holder never keeps the previous
            // item's month state.
            if (!item.hasMonth()) {
                binding.month.setVisibility(View.GONE);
            } else {
                binding.month.setVisibility(View.VISIBLE);
                binding.month.setText(item.getMonth());
            }
            binding.issueDate.setText(AppUtils.formatDateString(item.getDate()));
        }
    }
}
