/*
 * Lists years, each with a nested grid of its fascicles. Every year holder owns its own
 * FascicleAdapter with the same listener, so a fascicle tap in any year reaches one
 * FascicleListener. bind attaches that adapter and loads the year's fascicles. setItems replaces
 * the years without notifying.
 */
package app.ui3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.records.YearEntry;

import es.velvitro.digcomp.R;

import java.util.ArrayList;
import java.util.List;

import util.AppUtils;

public class YearAdapter extends RecyclerView.Adapter<YearAdapter.YearViewHolder> {

    private final FascicleListener listener;
    private final List<YearEntry> items = new ArrayList<>();

    public YearAdapter(FascicleListener listener) {
        this.listener = listener;
        this.setHasStableIds(true);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public YearViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final var inflater = LayoutInflater.from(parent.getContext());
        final var view = inflater.inflate(R.layout.physical_fascicle_view, parent, false);
        return new YearViewHolder(view, listener);
    }

    @Override
    public void onBindViewHolder(YearViewHolder holder, int position) {
        if (items.size() > position) {
            final var item = items.get(position);
            holder.bind(item);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // One view type per position keeps each year's holder, and its nested adapter, tied to
        // that position.
        return position;
    }

    public void setItems(List<YearEntry> items) {
        this.items.clear();
        this.items.addAll(items);
    }

    public static class YearViewHolder extends RecyclerView.ViewHolder {
        TextView yearView;
        RecyclerView fascicleList;
        private final FascicleAdapter fascicleAdapter;


        public YearViewHolder(View view, FascicleListener listener) {
            super(view);
            yearView = view.findViewById(R.id.txtYear);
            fascicleList = view.findViewById(R.id.listFascicle);

            fascicleAdapter = new FascicleAdapter(listener);

            // Tablets get six fascicle columns per row, and phones get three.
            if (AppUtils.isTablet()) {
                fascicleList.setLayoutManager(new GridLayoutManager(view.getContext(), 6));
            } else {
                fascicleList.setLayoutManager(new GridLayoutManager(view.getContext(), 3));
            }
        }

        public void bind(YearEntry yearEntry) {
            // Setting the adapter again makes the nested RecyclerView reload its rows, because
            // FascicleAdapter.setItems does not notify on its own.
            fascicleList.setAdapter(fascicleAdapter);
            // The fascicle list is copied into the nested adapter, so later changes to the year's
            // list are not seen.
            fascicleAdapter.setItems(yearEntry.getFascicles());

            yearView.setText(yearEntry.getYear());
        }
    }
}
