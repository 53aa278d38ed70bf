/*
 * A form field that pairs a TextInputLayout text box with a spinner: the spinner makes the choice,
 * and the text box shows the chosen string and hands its focus to the spinner. setAdapter copies
 * the option strings into items, and getSelected reads from items at the spinner's current
 * position. onItemChosen writes the text, rebuilds the spinner's content description from the hint
 * and the selection, and notifies the SpinnerListener. With an OptionSpinnerAdapter and a
 * selection that parses to a non-negative number, the description uses the Gender label. Any other
 * numeric selection uses the IdentityType label, and a non-numeric selection is read out as it is.
 */
package velvitro.reader.utils.widgets;

import android.content.Context;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.SpinnerAdapter;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.textfield.TextInputLayout;

import es.velvitro.digcomp.R;

import java.util.ArrayList;
import java.util.List;

import app.signup.Gender;

import app.signup.IdentityType;

import signup.spinner.OptionSpinnerAdapter;

import compat.ColorResolver;

public class TextInputLayoutWithSpinner extends ConstraintLayout{

    TextInputLayout inputLayout;
    AppCompatEditText editText;
    AppCompatSpinner spinner;

    /**
     * Null until setAdapter is called; while it is null, updateAdapter shows arrayAdapter over
     * items.
     */
    private SpinnerAdapter externalAdapter = null;
    private SpinnerListener listener;
    private List<String> items = new ArrayList<>();
    private ArrayAdapter<String> arrayAdapter;
    /**
     * Skips the first onItemSelected call, which the spinner makes when it gets an adapter rather
     * than in response to the user.
     */
    private boolean firstSelectionPending = true;

    public TextInputLayoutWithSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(
                R.layout.layout_textinputlayout_with_spinnner, this, true);

        inputLayout = findViewById(R.id.text_input_auto);
        editText = findViewById(R.id.text_input_edit_text);
        spinner = findViewById(R.id.text_input_edit_spinner);

        editText.setOnFocusChangeListener(this::handleFocusChange);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                if (!firstSelectionPending) {
                    // Position 0 counts as nothing chosen and clears the text; other positions are
                    // passed unchanged, because items and the adapter share indexes.
                    if (position != 0) {
                        onItemChosen((position ));
                    } else {
                        clearText();
                    }
                }
                firstSelectionPending = false;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                clearText();
            }
        });
        // Only the spinner is exposed to accessibility, and its description carries both the hint
        // and the value.
        editText.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
    }

    private void handleFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            spinner.requestFocus();
        }
    }

    private void setSpinnerSelection(int selection) {
        spinner.setSelection(selection);
    }

    private void updateAdapter() {

        if (externalAdapter != null) {
            spinner.setAdapter(externalAdapter);
            // The spinner is disabled when the adapter has zero or one entry.
            spinner.setEnabled(externalAdapter.getCount() > 1);
        } else {
            arrayAdapter = new ArrayAdapter<>(
                    getContext(), R.layout.list_item_row, items
            );

            spinner.setAdapter(arrayAdapter);
            spinner.setEnabled(arrayAdapter.getCount() > 1);
        }
    }

    private void clearText() {
        editText.setText("");
        if (listener != null) listener.onCleared();
    }

    public void onItemChosen(int itemPosition) {
        // With empty items the text becomes empty instead of indexing the list; a position past
        // the end of a non-empty list still throws IndexOutOfBoundsException.
        editText.setText(items.size() != 0 && items.get(itemPosition) != null ? items.get(itemPosition) : "");
        try {
            // For an OptionSpinnerAdapter, parseInt runs in this condition; for other adapters it
            // is skipped here and runs in the else branch. Either way, a non-numeric selection, or
            // "" when nothing is selected, throws NumberFormatException and ends in the catch.
            if (spinner.getAdapter() instanceof OptionSpinnerAdapter
                    && Integer.parseInt(getSelected()) >= 0) {
                // Each "*" in the hint is replaced by the required-field string; for example, the
                // hint "Type*" becomes "Type" plus that string, followed by a space and the option
                // label.
                spinner.setContentDescription(inputLayout.getHint().toString()
                        .replace("*", getContext().getString(R.string.ACCESSIBILITY_REQUIRED_FIELD)) + " " +
                        (!getSelected().isEmpty() ? getContext().getString(Gender.fromValue(Integer.parseInt(getSelected())).getLabelRes()) : ""));
            } else {
                spinner.setContentDescription(inputLayout.getHint().toString()
                        .replace("*", getContext().getString(R.string.ACCESSIBILITY_REQUIRED_FIELD)) + " " +
                        (!getSelected().isEmpty() ? getContext().getString(IdentityType.fromValue(Integer.parseInt(getSelected())).getUsernameLabelRes()) : ""));
            }
        } catch (NumberFormatException e) {
            spinner.setContentDescription(inputLayout.getHint().toString()
                    .replace("*", getContext().getString(R.string.ACCESSIBILITY_REQUIRED_FIELD)) + " " +
                    getSelected());
        }

        // The reported string is read from the active adapter at itemPosition and cast to String,
        // so that adapter must hold strings.
        if (listener != null)
            listener.onSelected(externalAdapter == null ?
                    (String) arrayAdapter.getItem(itemPosition) : (String) externalAdapter.getItem(itemPosition), itemPosition);
    }

    //region Public Methods

    public Adapter getAdapter() {
        return spinner.getAdapter();
    }

    public String getError() {
        return inputLayout.getError() == null ? null : inputLayout.getError().toString();
    }

    public String getSelected() {
        // A negative position such as INVALID_POSITION (-1) means nothing is selected, and "" is
        // returned.
        if (spinner.getSelectedItemPosition() < 0)
            return "";
        // Reads from items, which matches the spinner's rows because setAdapter copies every
        // entry.
        return items.get(spinner.getSelectedItemPosition());
    }

    public int getSize() {
        // Returns 0 until setAdapter has been called.
        return externalAdapter == null ? 0 : externalAdapter.getCount();
    }

    public void setAdapter(SpinnerAdapter adapter) {
        externalAdapter = adapter;
        items = new ArrayList<>();
        // Each entry is cast to String, so an adapter holding other types throws
        // ClassCastException here.
        for (int i = 0; i < externalAdapter.getCount(); i++)
            items.add((String) externalAdapter.getItem(i));
        updateAdapter();
    }
    public void setDefaultValue(String value) {
        // Shows value masked as a password in the default text colour and locks the spinner.
        editText.setText(value);
        editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        editText.setTextColor(ColorResolver.getColor(editText.getContext(), R.color.text_color_default));
        spinner.setEnabled(false);
    }

    public void setError(@Nullable CharSequence error) {
        inputLayout.setError(error);
    }

    public void setListener(SpinnerListener listener) {
        this.listener = listener;
    }

    public void setSelection(int position) {
        // The spinner's selection is posted to run later, but onItemChosen runs at once, so the
        // text and the listener update before the spinner moves.
        spinner.post(() -> setSpinnerSelection(position));
        onItemChosen(position);
    }

    public void setTextInputHint(String textInputHint) {
        inputLayout.setHint(textInputHint);
        // This static description is set now; the delegate below supplies what accessibility
        // services actually read.
        spinner.setContentDescription(textInputHint
                .replace("*", getContext().getString(R.string.ACCESSIBILITY_REQUIRED_FIELD)));
        // Delegate on the spinner rebuilds the description each time accessibility queries it.
        spinner.setAccessibilityDelegate(new AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                // Called before setting the description so super does not overwrite it.
                super.onInitializeAccessibilityNodeInfo(host, info);
                // The same three-way choice as in onItemChosen, recomputed on every query so that
                // it follows the current selection.
                try {
                    if (spinner.getAdapter() instanceof OptionSpinnerAdapter
                            && Integer.parseInt(getSelected())>= 0) {
                        info.setContentDescription(textInputHint
                                .replace("*", getContext().getString(R.string.ACCESSIBILITY_REQUIRED_FIELD)) + " " +
                                (!getSelected().isEmpty() ? getContext().getString(Gender.fromValue(Integer.parseInt(getSelected())).getLabelRes()) : ""));
                    } else {
                        info.setContentDescription(textInputHint
                                .replace("*", getContext().getString(R.string.ACCESSIBILITY_REQUIRED_FIELD)) + " " +
                                (!getSelected().isEmpty() ? getContext().getString(IdentityType.fromValue(Integer.parseInt(getSelected())).getUsernameLabelRes()) : ""));
                    }
                } catch (NumberFormatException e) {
                    info.setContentDescription(textInputHint
                            .replace("*", getContext().getString(R.string.ACCESSIBILITY_REQUIRED_FIELD)) + " " +
                            getSelected());
                }
            }
        });
    }
    //endregion

    //region INTERFACES

    public interface SpinnerListener {
        void onSelected(String item, int position);
        void onCleared();
    }
    //endregion

}
