package search.filter.ui;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.binding.SearchListItemBinding;

import es.velvitro.digcomp.R;

import velvitro.reader.utils.glide.GlideHelper;

/**
 * A list (publication) among the results: the covers of its first three records and its title.
 */
public class ResultCardHolder extends RecyclerView.ViewHolder {

    private final SearchListItemBinding binding;

    public ResultCardHolder(SearchListItemBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }

    /**
     * Each argument is a cover URL; a null one hides its place.
     */
    public void bindLines(String first, String second, String third) {
        bindCover(first, binding.cover1);
        bindCover(second, binding.cover2);
        bindCover(third, binding.cover3);
    }

    public void setPublisher(String text) {
        binding.titleText.setText(text);
    }

    private void bindCover(String url, ImageView view) {
        if (url == null) {
            view.setVisibility(View.INVISIBLE);
        } else {
            view.setVisibility(View.VISIBLE);
            GlideHelper.getInstance().loadThumbnail(url, view, R.drawable.acsm_thumbnail);
        }
    }
}
