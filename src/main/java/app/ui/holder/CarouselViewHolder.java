/*
 * Shows one horizontal carousel row inside a list. The row has its own RecyclerView driven by a
 * CarouselAdapter created once in the constructor. setItems and setTitle then rebind the row's
 * data without rebuilding the adapter.
 */
package app.ui.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import analytics.RecommendationType;

import app.ui.binding.CatalogCarouselItemLayoutJavaBinding;

import app.ui3.CarouselAdapter;
import app.ui3.ItemSelectionListener;

import io.RecordDetailPresenter;

import library.model.ResourceInfo;

import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.List;

public class CarouselViewHolder extends RecyclerView.ViewHolder {

    private final CarouselAdapter adapter;
    private final CatalogCarouselItemLayoutJavaBinding binding;

    public CarouselViewHolder(CatalogCarouselItemLayoutJavaBinding binding, ItemSelectionListener clickListener, RecommendationType recommendationType) {
        super(binding.getRoot());

        this.binding = binding;

        // The listener is cast to RecordDetailPresenter, so callers must pass one. Any other
        // ItemSelectionListener throws ClassCastException here.
        this.adapter = new CarouselAdapter((RecordDetailPresenter) clickListener, itemView.getContext(), recommendationType);
        this.binding.carousel.setLayoutManager(new LinearLayoutManager(itemView.getContext(), RecyclerView.HORIZONTAL, false));
        this.binding.carousel.setAdapter(adapter);
        // This holder always hides the header's navigate control.
        this.binding.navigateToHeader.setVisibility(View.GONE);
    }

    public void setItems(List<ResourceInfo> items) {
        adapter.setItems(items);
    }

    public void setTitle(String title ) {
        binding.title.setText(title);
    }
}
