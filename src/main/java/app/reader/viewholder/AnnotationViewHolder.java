/*
 * Binds one annotation row. Each click target maps to a local expand or collapse change, or to a
 * call on the listener or the selection adapter. The expanded state is held only in tvNote's
 * max-lines value, which toggleExpanded reads. Handlers that report to the listener read the
 * BookRecord from itemView's tag, so the adapter must set both the listener and the tag before the
 * user can click.
 */
package app.reader.viewholder;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.View;

import app.annotation2.BookRecord;
import app.reader.settings2.HighlightColor;
import app.reader.settings2.ReaderTheme;
import app.ui.binding.AnnotationsListItemBinding;

import base.BaseViewHolder;

import es.velvitro.digcomp.R;

import notes.NoteListAdapter;

public class AnnotationViewHolder extends BaseViewHolder {

    private final AnnotationsListItemBinding binding;
    /**
     * Null until setListener is called; the save, remove and action handlers call it without a
     * check.
     */
    AnnotationActionListener listener;
    /**
     * Supplies the selection adapter that toggles this row when the selection circle is tapped.
     */
    final NoteListAdapter popupProvider;

    public AnnotationViewHolder(AnnotationsListItemBinding binding, NoteListAdapter popup, ReaderTheme theme) {
        super(binding.getRoot());
        this.popupProvider = popup;
        this.binding = binding;
        // Targets and handlers do not match by name: the arrow and the note text toggle, cancel
        // expands, save expands and reports the edited text, remove reports deletion, the circle
        // toggles selection, and the menu icon reports an action.
        binding.arrowsDirection.setOnClickListener(this::onTextClick);
        binding.txNoteText.setOnClickListener(this::onHeaderClick);
        binding.cancelEdit.setOnClickListener(this::onExpandClick);
        binding.saveNote.setOnClickListener(v -> this.onNoteSaveClick(binding, v));
        binding.removeNote.setOnClickListener(this::onDeleteClick);
        binding.ivSelectableCircle.setOnClickListener(this::onMenuClick);
        binding.ivMenu.setOnClickListener(this::onActionClick);
        // Applied here so the row is colored before its first bind; setTheme applies it again
        // later.
        applyTheme(theme);
    }

    /**
     * Only raises tvNote's line limit to 15 and swaps the icon; the visibility set by expand is
     * left as it is.
     */
    private void collapse() {
        binding.tvNote.setMaxLines(15);
        binding.arrowsDirection.setImageResource(R.drawable.i_expand_less_24);
    }

    /**
     * Shows the read-only views, hides the edit controls and limits the note to 3 lines;
     * toggleExpanded tests for that value of 3.
     */
    private void expand() {
        binding.tvSelectedText.setVisibility(View.VISIBLE);
        binding.tvNote.setVisibility(View.VISIBLE);
        binding.tvNote.setMaxLines(3);
        binding.editNoteText.setVisibility(View.GONE);
        binding.editNote.setVisibility(View.VISIBLE);
        binding.cancelEdit.setVisibility(View.GONE);
        binding.saveNote.setVisibility(View.GONE);
        binding.arrowsDirection.setImageResource(R.drawable.i_expand_more_24);
        binding.ivIconMark.setVisibility(View.VISIBLE);
    }

    /**
     * Hides every detail view. expand brings most of them back, but not txNoteText or cvNote;
     * setNoteText sets cvNote again.
     */
    private void hideDetails() {
        binding.tvSelectedText.setVisibility(View.GONE);
        binding.tvNote.setVisibility(View.GONE);
        binding.txNoteText.setVisibility(View.GONE);
        binding.editNoteText.setVisibility(View.GONE);
        binding.editNote.setVisibility(View.GONE);
        binding.cvNote.setVisibility(View.GONE);
        binding.cancelEdit.setVisibility(View.GONE);
        binding.saveNote.setVisibility(View.GONE);
        binding.ivIconMark.setVisibility(View.GONE);
    }

    private void toggleExpanded() {
        // A limit of 3 means expand ran last, so this switches to collapse's 15 lines. Any other
        // value, such as 15, runs expand.
        if (binding.tvNote.getMaxLines() == 3) {
            collapse();
        } else {
            expand();
        }
    }

    private void applyTheme(ReaderTheme theme) {

        // Color.parseColor throws IllegalArgumentException on a string it cannot parse, so every
        // theme getter used here must return a valid color string.
        binding.container.setBackgroundColor(
                Color.parseColor(theme.getBkgHtml(itemView.getContext()))
        );
        binding.tvChapter.setTextColor(
                Color.parseColor(theme.getBody1Text(itemView.getContext()))
        );

        binding.tvPage.setTextColor(
                Color.parseColor(theme.getCaption1Text(itemView.getContext()))
        );

        binding.cvNote.setCardBackgroundColor(
                Color.parseColor(theme.getBkgItemSelectedHtml(itemView.getContext()))
        );

        binding.tvNote.setTextColor(
                Color.parseColor(theme.getBody2Text(itemView.getContext()))
        );

        binding.tvSelectedText.setTextColor(
                Color.parseColor(theme.getBody1Text(itemView.getContext()))
        );
        binding.viewDivider.setBackgroundColor(
                Color.parseColor(theme.getDividerText(itemView.getContext()))
        );
        // SRC_IN keeps the icon's shape and fills it entirely with the tint color.
        binding.arrowsDirection.setColorFilter(
                Color.parseColor(theme.getIconTintText(itemView.getContext())),
                PorterDuff.Mode.SRC_IN
        );

        binding.ivMenu.setColorFilter(
                Color.parseColor(theme.getIconTintText(itemView.getContext())),
                PorterDuff.Mode.SRC_IN
        );

        binding.ivSelectableCircle.setReaderTheme(theme);
    }

    private void onTextClick(View v) {
        toggleExpanded();
    }

    private void onHeaderClick(View v) {
        toggleExpanded();
    }

    private void onExpandClick(View v) {
        expand();
    }

    private void onNoteSaveClick(AnnotationsListItemBinding binding, final View view) {
        expand();
        // The edited text is sent as typed, with the BookRecord taken from itemView's tag.
        listener.onItemNoteChanged(getAdapterPosition(), (BookRecord) itemView.getTag(), binding.editNoteText.getText().toString());
    }

    private void onDeleteClick(View v) {
        listener.onItemRemove(getAdapterPosition(), (BookRecord) itemView.getTag());
    }

    private void onMenuClick(final View view) {
        // Toggles this row in the adapter returned by getAdapter(false), using a plural title
        // resource; the listener is not involved.
        popupProvider.getAdapter(false).toggleSelection(itemView, R.plurals.STRING_PLURAL_TITLE);
    }

    private void onActionClick(final View v) {
        listener.onItemAction(v, getAdapterPosition(), (BookRecord) itemView.getTag());
    }

    public void setListener(AnnotationActionListener listener) {
        this.listener = listener;
    }

    public void setNoteText(String note) {
        binding.tvNote.setText(note);
        // An empty note hides the card and any other text shows it.
        binding.cvNote.setVisibility(note.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /**
     * The cast truncates rather than rounds, so 42.9 shows as 42. The label is formatted with the
     * default locale.
     */
    public void setProgress(double fraction) {
        binding.tvPage.setText(String.format(
                binding.getRoot().getContext().getString(R.string.STRING_LABEL_PROGRESS_VALUE),
                (int) fraction
        ));
    }

    public void setTheme(ReaderTheme theme) {
        applyTheme(theme);
    }

    public void setSubtitle(String selectedText) {
        binding.tvSelectedText.setText(selectedText);
    }

    public void setTitle(String chapterTitle) {
        binding.tvChapter.setText(chapterTitle);
    }

    @Override
    public void setPosition(int position) {

    }

    @Override
    public boolean isSelected() {
        return binding.ivSelectableCircle.isSelected();
    }

    @Override
    public void hideSelection() {
        binding.ivSelectableCircle.setVisibility(View.GONE);
        binding.ivSelectableCircle.hideSelection();
    }

    @Override
    public void showSelection() {
        binding.ivSelectableCircle.setVisibility(View.VISIBLE);
        binding.ivSelectableCircle.showUnselected();
    }

    @Override
    public void showSelectionChecked() {
        binding.ivSelectableCircle.setVisibility(View.VISIBLE);
        binding.ivSelectableCircle.showSelected();
    }

    @Override
    public void resetSelection() {
        // Same effect as showSelection: the circle is visible and unselected.
        binding.ivSelectableCircle.setVisibility(View.VISIBLE);
        binding.ivSelectableCircle.showUnselected();
    }

    /**
     * A bookmark gets the bookmark icon whatever the color. For a highlight, a color outside the
     * three cases leaves the image the view already had.
     */
    public void setHighlightIcon(boolean isBookmark, HighlightColor color) {
        if (isBookmark) {
            binding.ivIconMark.setImageResource(R.drawable.i_bookmark_list_24);
        } else {
            switch (color) {
                case HIGHLIGHT_YELLOW:
                    binding.ivIconMark.setImageResource(R.drawable.circle_color_yellow_with_border);
                    break;
                case HIGHLIGHT_BLUE:
                    binding.ivIconMark.setImageResource(R.drawable.circle_color_blue_with_border);
                    break;
                case HIGHLIGHT_GREEN:
                    binding.ivIconMark.setImageResource(R.drawable.circle_color_green_with_border);
                    break;
            }
        }
    }

    /**
     * true hides all details and false calls expand, so the 15-line state that toggleExpanded uses
     * is never set here.
     */
    public void setExpanded(boolean expanded) {
        if (expanded) {
            hideDetails();
        } else {
            expand();
        }
    }
}
