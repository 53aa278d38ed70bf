/*
 * Binds one bookmark row. The row is colored from a ReaderTheme and shows a chapter title and a
 * truncated progress label. A selection circle is shown or hidden for the list's selection mode.
 */
package app.reader.viewholder;

import android.graphics.Color;
import android.view.View;

import app.reader.settings2.ReaderTheme;
import app.ui.binding.BookmarkItemBinding;

import base.BaseViewHolder;

import es.velvitro.digcomp.R;

public class ContentItemViewHolder extends BaseViewHolder {

    private final BookmarkItemBinding binding;

    public ContentItemViewHolder(BookmarkItemBinding binding, ReaderTheme theme) {
        super(binding.getRoot());
        this.binding = binding;
        // A NullPointerException during theming, such as one from a null theme, is swallowed so
        // the row keeps its layout colors. setTheme has no such guard.
        try {
            applyTheme(theme);
        } catch (NullPointerException ignored) {

        }

    }

    private void applyTheme(ReaderTheme theme) {
        binding.container.setBackgroundColor(
                Color.parseColor(theme.getBkgHtml(itemView.getContext()))
        );
        binding.chapterText.setTextColor(
                Color.parseColor(theme.getBody1Text(itemView.getContext()))
        );
        binding.pageText.setTextColor(
                Color.parseColor(theme.getCaption1Text(itemView.getContext()))
        );
        binding.divider.setBackgroundColor(
                Color.parseColor(theme.getDividerText(itemView.getContext()))
        );
        binding.selectableCircle.setReaderTheme(theme);
    }

    @Override
    public void setPosition(int position) {
    }

    @Override
    public boolean isSelected() {
        return binding.selectableCircle.isSelected();
    }

    @Override
    public void hideSelection() {
        binding.selectableCircle.setVisibility(View.GONE);
        binding.selectableCircle.hideSelection();
    }

    @Override
    public void showSelection() {
        binding.selectableCircle.setVisibility(View.VISIBLE);
        binding.selectableCircle.showUnselected();
    }

    @Override
    public void showSelectionChecked() {
        binding.selectableCircle.setVisibility(View.VISIBLE);
        binding.selectableCircle.showSelected();
    }

    /**
     * Same as showSelection: the circle is visible and unselected.
     */
    @Override
    public void resetSelection() {
        binding.selectableCircle.setVisibility(View.VISIBLE);
        binding.selectableCircle.showUnselected();
    }

    /**
     * The cast drops the fraction, so 7.99 is shown as 7.
     */
    public void setProgress(double progress) {
        binding.pageText.setText(String.format(
                binding.getRoot().getContext().getString(R.string.STRING_LABEL_PROGRESS_VALUE),
                (int) progress)
        );
    }

    public void setTheme(ReaderTheme readerTheme) {
        applyTheme(readerTheme);
    }

    public void setTitle(String text) {
        binding.chapterText.setText(text);
    }
}
