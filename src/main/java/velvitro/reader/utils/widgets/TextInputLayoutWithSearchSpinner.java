/*
 * A form field that shows the chosen label in a text input, while the choice is made through one
 * of two spinners. A searchable spinner is used when the list is longer than the MIN_ITEM_SEARCH
 * integer resource, and a plain spinner otherwise. Rows come from suggestions when there are any,
 * headed by an empty row meaning "no selection"; otherwise they come from items. Spinner callbacks
 * map rows back to list indexes, write the label into the text field and notify the
 * SelectionListener. The first onItemSelected call is ignored, so the selection a spinner makes on
 * attaching an adapter does not count as a user choice.
 */
package velvitro.reader.utils.widgets;

import android.content.Context;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.ui.binding.SearchSpinnerLayoutBinding;

import es.velvitro.digcomp.R;

import java.util.ArrayList;
import java.util.List;

import app.config.Value;

import app.ui.photo.LabeledValue;

import compat.ColorResolver;

public class TextInputLayoutWithSearchSpinner extends ConstraintLayout
        implements AdapterView.OnItemSelectedListener {

    /**
     * Source of the rows only while suggestions is empty.
     */
    private final List<LabeledValue> items = new ArrayList<>();
    private SearchSpinnerLayoutBinding binding;
    private ArrayAdapter<String> adapter;
    private SelectionListener listener;
    /**
     * Passed back unchanged as deliveryPosition in onSelected.
     */
    private int selectedPosition = 0;
    /**
     * Stays true until the first onItemSelected call has been skipped.
     */
    private boolean initialSelection = true;
    private List<Value> suggestions = new ArrayList<>();

    public TextInputLayoutWithSearchSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        binding = SearchSpinnerLayoutBinding.inflate(LayoutInflater.from(context), this, true);
        binding.searchEditText.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        binding.searchEditText.setOnFocusChangeListener(this::handleFocusChange);
    }

    private void updateSpinnerItems() {
        List<String> destination = new ArrayList<>();

        // With suggestions, row 0 is an empty string and suggestion i sits at row i + 1; for
        // example, three suggestions give four rows.
        if (suggestions.size() > 0) {
            destination.add("");
            for (Value suggestion : suggestions)
                destination.add(suggestion.getLabel());
        } else {
            for (LabeledValue item : items)
                destination.add(item.getLabel());
        }

        // A new adapter is built on each call; onItemChosen reads labels from it, so it has to
        // stay in step with suggestions.
        adapter = new ArrayAdapter<>(getContext(), R.layout.list_item_row, destination);
        // Example: with MIN_ITEM_SEARCH at 10, eleven rows choose the searchable spinner and ten
        // or fewer choose the plain one; the empty first row counts toward the total.
        if (destination.size() > getContext().getResources().getInteger(R.integer.MIN_ITEM_SEARCH)) {
            binding.searchSpinner.setVisibility(VISIBLE);
            binding.editSpinner.setVisibility(GONE);
            binding.searchSpinner.setTitle(getContext().getString(R.string.STRING_ITEM_ROW_SELECT));
            binding.searchSpinner.setPositiveButton(getContext().getString(R.string.STRING_CLOSE_BUTTON));
            binding.searchSpinner.setOnItemSelectedListener(this);
            binding.searchSpinner.setAdapter(adapter);
            binding.searchSpinner.setContentDescription(getContext().getString(R.string.ACCESSIBILITY_EXPAND_SELECTOR));
        } else {
            binding.searchSpinner.setVisibility(GONE);
            binding.editSpinner.setVisibility(VISIBLE);
            binding.editSpinner.setOnItemSelectedListener(this);
            binding.editSpinner.setAdapter(adapter);
            binding.editSpinner.setContentDescription(getContext().getString(R.string.ACCESSIBILITY_EXPAND_SELECTOR));
        }
    }

    /**
     * itemPosition is an index into suggestions or items; in the suggestions case it is already
     * one less than the adapter row.
     */
    private void onItemChosen(int itemPosition) {

        if (suggestions.size() > 0) {
            binding.searchEditText.setText(suggestions.get(itemPosition) != null ?
                    suggestions.get(itemPosition).getLabel() : "");

            // Adapter row itemPosition + 1 holds the same label, because the empty first row
            // shifts the rows down by one; the listener also receives the stored selectedPosition
            // and the suggestion's value.
            if (listener != null)
                listener.onSelected(
                        adapter.getItem(itemPosition + 1),
                        selectedPosition,
                        suggestions.get(itemPosition).getValue()
                );
        } else {
            binding.searchEditText.setText(items.get(itemPosition) != null ?
                    items.get(itemPosition).getLabel() : "");
        }
    }

    private void clearSelection() {
        binding.searchEditText.setText("");
        if (listener != null) listener.onCleared();
    }

    /**
     * Focus that reaches the text field is passed to whichever spinner is visible.
     */
    void handleFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            if (binding.searchSpinner.getVisibility() == View.VISIBLE)
                binding.searchSpinner.requestFocus();
            if (binding.editSpinner.getVisibility() == View.VISIBLE)
                binding.editSpinner.requestFocus();
        }
    }

    //region Public methods

    public void setListenerLogin(LoginListener loginListener) {
    }

    public void setTextInputHint(String textInputHint) {
        binding.autoSearchLayout.setHint(textInputHint);
    }

    //endregion

//region Public Methods

    public void setSuggestions(List<Value> suggestions, int selectedPosition) {
        // Each call rebuilds the adapter; an empty list switches the rows back to items.
        this.selectedPosition = selectedPosition;
        this.suggestions = suggestions;

        updateSpinnerItems();
    }

    public String getError() {
        return binding.autoSearchLayout.getError() == null ? null :
                binding.autoSearchLayout.getError().toString();
    }

    /**
     * Counts the suggestions only, not items and not the empty first row.
     */
    public int getSize() {
        return suggestions.size();
    }

    public void setActive(boolean active) {
        binding.editSpinner.setEnabled(active);
        binding.searchSpinner.setEnabled(active);
    }

    public void setDefaultValue(String value) {
        // Shows value masked as a password in the default text colour and disables the plain
        // spinner; the searchable spinner keeps its enabled state.
        binding.searchEditText.setText(value);
        binding.searchEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        binding.searchEditText.setTextColor(ColorResolver.getColor(
                binding.searchEditText.getContext(), R.color.text_color_default
        ));
        binding.editSpinner.setEnabled(false);
    }

    public void setError(@Nullable CharSequence error) {
        binding.autoSearchLayout.setError(error);
    }

    public void setListener(SelectionListener listener) {
        this.listener = listener;
    }

    public void setSelection(String value) {
        // index follows positions in the source list, and every case-insensitive label match, not
        // just the first, selects its row and is reported.
        int index = 0;

        if (suggestions.size() > 0) {
            for (Value item : suggestions) {
                if (item.getLabel().equalsIgnoreCase(value)) {
                    // The adapter row is index + 1 because of the empty first row; only
                    // editSpinner is updated, even when searchSpinner is the one showing.
                    binding.editSpinner.setSelection(index + 1);
                    onItemChosen(index);
                }
                index++;
            }
        } else {
            for (LabeledValue item : items) {
                if (item.getLabel().equalsIgnoreCase(value)) {
                    binding.editSpinner.setSelection(index);
                    onItemChosen(index);
                }
                index++;
            }
        }
    }

    //endregion

    //region INTERFACES

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // In the suggestions case, row 0 is the empty row and clears the field; every other row is
        // shifted down by one to index suggestions.
        if (!initialSelection) {
            if (suggestions.size() > 0) {
                if (position != 0)
                    onItemChosen((position - 1));
                else clearSelection();
            } else onItemChosen((position));
        }
        initialSelection = false;
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
        // Handled the same way as picking the empty row.
        clearSelection();
    }

    public interface SelectionListener {
        void onSelected(String destination, int deliveryPosition, int index);

        void onCleared();
    }

    public interface LoginListener {
    }
    //endregion
}
