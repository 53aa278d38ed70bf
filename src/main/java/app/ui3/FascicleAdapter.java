/*
 * Shows fascicle numbers and reports a tap as the fascicle's tag. setItems copies the entries
 * without notifying, so the owner must refresh the list or set the items before layout, as
 * YearAdapter.bind does. Each bound row stores its entry's tag on the view, and the click handler
 * reads it back as a String.
 */
package app.ui3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.records.YearEntry;

import es.velvitro.digcomp.R;

import java.util.ArrayList;
import java.util.List;

public class FascicleAdapter
        extends RecyclerView.Adapter<FascicleAdapter.FascicleViewHolder> {

    private final FascicleListener listener;
    private final List<YearEntry.FascicleEntry> items = new ArrayList<>();

    public FascicleAdapter(FascicleListener listener) {
        this.listener = listener;
        // Stable ids are simply positions, so an id identifies a slot rather than an entry.
        this.setHasStableIds(true);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public FascicleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final var inflater = LayoutInflater.from(parent.getContext());
        final var view = inflater.inflate(R.layout.item_physical_fascicle_view, parent, false);
        return new FascicleViewHolder(view, listener);
    }

    @Override
    public void onBindViewHolder(FascicleViewHolder holder, int position) {
        if (items.size() > position) {
            final var item = items.get(position);
            holder.itemView.setTag(item.getTag());
            holder.setNumber(item.getNumber());
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position makes every row its own view type, so RecyclerView reuses a
        // holder only for the same position.
        return position;
    }

    public void setItems(List<YearEntry.FascicleEntry> items) {
        this.items.clear();
        this.items.addAll(items);
    }

    public static class FascicleViewHolder extends RecyclerView.ViewHolder {
        TextView numberView;
        private final FascicleListener listener;

        public FascicleViewHolder(View itemView, FascicleListener listener) {
            super(itemView);
            this.listener = listener;

            this.numberView = itemView.findViewById(R.id.txtNumber);
            numberView.setOnClickListener(view -> onNumberClick(listener, itemView, view));
        }

        private static void onNumberClick(FascicleListener listener,
                                          View itemView, View view) {
            // The tag is set in onBindViewHolder from getTag; it must be a String, or this cast
            // throws.
            listener.onFascicleSelected((String) itemView.getTag());
        }

        public void setNumber(String number) {
            numberView.setText(number);
        }
    }
}
