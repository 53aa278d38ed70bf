/*
 * Binds one row of the record detail list: the label goes into txtDescription and the value, in
 * one of three forms, into txtTitle. A caller sets the label, fills the value with bindValue,
 * bindContributors or bindValues, and uses bindLink to set or clear a tap on the whole value.
 * Every tap goes to the shared RecordDetailPresenter as onNoteSelected with the tapped value and
 * the entry's series.
 */
package itemholder;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.binding.RecordDetailsItemLayoutBinding;

import catalog.CatalogueContributorEntry;
import catalog.CatalogueEntry;
import catalog.CatalogueLinkEntry;

import io.RecordDetailPresenter;

import user.role.UserRole;

import java.util.ArrayList;
import java.util.List;

/**
 * One label and value row of the record detail. Link rows search the catalogue on their field
 * (series prefix) with the tapped value.
 */
public class ItemViewHolder extends RecyclerView.ViewHolder {

    private final RecordDetailsItemLayoutBinding binding;
    private final RecordDetailPresenter listener;

    public ItemViewHolder(RecordDetailsItemLayoutBinding binding, RecordDetailPresenter listener) {
        super(binding.getRoot());
        this.binding = binding;
        this.listener = listener;
    }

    public void setTitle(String label) {
        binding.txtDescription.setText(label);
    }

    public void bindValue(String value) {
        binding.txtTitle.setText(value);
    }

    public void bindContributors(CatalogueContributorEntry entry) {
        // Each contributor is shown by its UserRole's toString, joined with ", "; an empty
        // contributor list leaves the value blank.
        List<String> names = new ArrayList<>();
        for (UserRole contributor : entry.getContributors()) {
            names.add(contributor.toString());
        }
        binding.txtTitle.setText(TextUtils.join(", ", names));
    }

    /**
     * Each value is its own link, searching the row's field with that value.
     */
    public void bindValues(CatalogueLinkEntry entry) {
        SpannableStringBuilder text = new SpannableStringBuilder();
        for (String value : entry.getValues()) {
            // The separator goes only between values, so ["A", "B"] gives "A, B" with spans over
            // 0–1 and 3–4, and the comma itself takes no tap.
            if (text.length() > 0) {
                text.append(", ");
            }
            int start = text.length();
            text.append(value);
            // Each span's handler captures its own loop value, so a tap sends only the value under
            // the finger.
            text.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    listener.onNoteSelected(value, entry.getSeries());
                }
            }, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        binding.txtTitle.setText(text);
        // Without LinkMovementMethod the TextView does not pass taps on to its ClickableSpans.
        binding.txtTitle.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * A clickable link row searches its field with its value; other rows take no taps.
     */
    public void bindLink(CatalogueEntry entry) {
        if (entry instanceof CatalogueLinkEntry && ((CatalogueLinkEntry) entry).isClickable()) {
            CatalogueLinkEntry link = (CatalogueLinkEntry) entry;
            binding.txtTitle.setOnClickListener(v -> listener.onNoteSelected(link.getValue(), link.getSeries()));
        } else {
            // Holders are reused for other rows, so the old listener must be cleared or a plain
            // row would still search with an earlier row's value.
            binding.txtTitle.setOnClickListener(null);
        }
    }
}
