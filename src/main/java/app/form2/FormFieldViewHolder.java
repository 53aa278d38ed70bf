/*
 * A RecyclerView row that renders one registration form field, chosen by a RegistrationField, and
 * reports that field's value. bindField resets the shared binding and then, depending on the field
 * type, shows one of these: a plain text box, a spinner, a searchable option list, a box that
 * opens a date picker, or a box that opens a file picker. Text edits, focus changes and selections
 * validate the input, set error hints and push values to the FieldCallback under the field's
 * numeric id. The FormStateListener is told after each text edit and focus change. getValue and
 * isInvalid read back the widgets and the last selection, so bindField and setHint must have run
 * first.
 */
package app.form2;

import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.SpinnerAdapter;

import androidx.recyclerview.widget.RecyclerView;

import app.config.Value;
import app.signup.LibraryLocation;
import app.ui.binding.SignUpFieldBinding;
import app.ui2.DatePickerDialog;
import app.user.registration.RegistrationField;
import util.AppUtils;
import app.util.InputValidator;

import es.velvitro.digcomp.R;

import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import velvitro.reader.utils.widgets.TextInputLayoutWithSearchSpinner;
import velvitro.reader.utils.widgets.TextInputLayoutWithSpinner;

import compat.ColorResolver;

import signup.spinner.CountryAdapter;
import signup.spinner.DocumentTypeAdapter;
import signup.spinner.OptionSpinnerAdapter;

import app.callback.FieldCallback;

/**
 * The row implements three listeners. It watches text for the three edit boxes, and it listens to
 * both spinner widgets. The onSelected overload with three arguments serves searchSpinner, and the
 * one with two serves textInputSpinner.
 */
public class FormFieldViewHolder extends RecyclerView.ViewHolder implements TextWatcher, TextInputLayoutWithSpinner.SpinnerListener, TextInputLayoutWithSearchSpinner.SelectionListener {

    private final SignUpFieldBinding binding;
    private final FieldCallback callback;
    /**
     * Filled by addOptions and shown as a searchable list by option-type fields, but only when the
     * list is non-empty.
     */
    private final List<Value> options = new ArrayList<>();

    private int fieldId;
    /**
     * Holds the last spinner or list choice. It is reset on every bind and by onCleared. getValue
     * falls back to it when the text box is empty.
     */
    private String selectedValue = null;
    /**
     * Read only by getValue for ATTACH_FILES; when it is null the value is null.
     */
    private File file;
    /**
     * Passed as the option key to the search list when bindField shows options.
     */
    private int selectedPosition = 0;
    private RegistrationField fieldType;
    private FormStateListener listener;
    /**
     * Kept so that onSelected can turn a spinner index into a country code. onSelected also checks
     * fieldId, so an adapter left over from an earlier bind is not used for other fields.
     */
    private CountryAdapter countryAdapter;

    public FormFieldViewHolder(SignUpFieldBinding binding, FieldCallback callback) {
        super(binding.getRoot());
        this.callback = callback;
        this.binding = binding;
        // Clicks and focus on both layouts and both boxes go to the same handlers, so a date or
        // file field opens its picker whichever part is touched.
        binding.textInput.setOnClickListener(this::onFieldClick);
        binding.editInputValid.setOnClickListener(this::onFieldClick);
        binding.textInputValid.setOnClickListener(this::onFieldClick);
        binding.editInput.setOnClickListener(this::onFieldClick);
        binding.textInput.setOnFocusChangeListener(this::onFocusChange);
        binding.textInputValid.setOnFocusChangeListener(this::onFocusChange);
        binding.editInput.setOnFocusChangeListener(this::onFocusChange);
        binding.editInputValid.setOnFocusChangeListener(this::onFocusChange);
        binding.editTextInputSpinner.setOnFocusChangeListener(this::onFocusChange);
    }

    /**
     * Returns a recycled row to a plain single-line text state: password toggles and masking are
     * switched off, the spinner widgets are hidden and this holder watches the three edit boxes.
     * It makes editInput visible again but not textInput, so text branches of bindField show
     * textInput themselves.
     */
    private void resetFields() {
        this.binding.textInputValid.setVisibility(View.GONE);
        this.binding.textInputSpinner.setVisibility(View.GONE);
        this.binding.editTextInputSpinner.setVisibility(View.GONE);
        this.binding.searchSpinner.setVisibility(View.GONE);
        this.binding.textInput.setPasswordVisibilityToggleEnabled(false);
        this.binding.textInputValid.setPasswordVisibilityToggleEnabled(false);
        this.binding.editInput.setVisibility(View.VISIBLE);
        this.binding.editInput.setEnabled(true);
        this.selectedValue = null;
        this.binding.editInput.setInputType(InputType.TYPE_CLASS_TEXT);
        this.binding.editInputValid.setInputType(InputType.TYPE_CLASS_TEXT);
        this.binding.editInput.setTransformationMethod(null);
        this.binding.editInputValid.setTransformationMethod(null);
        this.binding.editInput.addTextChangedListener(this);
        this.binding.editInputValid.addTextChangedListener(this);
        this.binding.editTextInputSpinner.addTextChangedListener(this);
    }

    /**
     * The date is shown in the device's short format but reported as day/month/year without
     * padding. Calendar months start at zero, hence +1, so 5 March 2001 is reported as "5/3/2001".
     */
    private void onDateSelected(Calendar c) {
        this.binding.editInput.setText(DateFormat.getDateInstance(DateFormat.SHORT).format(c.getTime()));
        this.callback.onValueChanged(
                String.valueOf(c.get(Calendar.DAY_OF_MONTH))
                        .concat("/")
                        .concat(String.valueOf(c.get(Calendar.MONTH) + 1)
                                .concat("/")
                                .concat(String.valueOf(c.get(Calendar.YEAR)))),
                this.fieldId
        );
    }

    /**
     * Registers this holder for selections, hides the text widgets, loads the items under
     * optionKey, then preselects an item by its text.
     */
    private void showOptionList(List<Value> items, int optionKey, String option) {
        this.binding.searchSpinner.setListener(this);
        this.showOptionField();
        this.binding.searchSpinner.setSuggestions(items, optionKey);
        this.binding.searchSpinner.setSelection(option);
    }

    /**
     * Same as showOptionList but for the plain spinner, where selection is an adapter index.
     */
    private void showSpinner(SpinnerAdapter adapter, int selection) {
        this.binding.textInputSpinner.setListener(this);
        this.showSpinnerField();
        this.binding.textInputSpinner.setAdapter(adapter);
        this.binding.textInputSpinner.setSelection(selection);
    }

    private void showOptionField() {
        this.binding.textInput.setVisibility(View.GONE);
        this.binding.textInputValid.setVisibility(View.GONE);
        this.binding.editInput.setVisibility(View.GONE);
        this.binding.editInputValid.setVisibility(View.GONE);
        this.binding.searchSpinner.setVisibility(View.VISIBLE);
    }

    private void showSpinnerField() {
        this.binding.textInput.setVisibility(View.GONE);
        this.binding.textInputValid.setVisibility(View.GONE);
        this.binding.editInput.setVisibility(View.GONE);
        this.binding.editInputValid.setVisibility(View.GONE);
        this.binding.textInputSpinner.setVisibility(View.VISIBLE);
    }

    /**
     * Only non-empty text is pushed, so clearing a box never reports an empty value through this
     * path.
     */
    private void notifyValueChanged() {
        if (!this.binding.editInput.getText().toString().isEmpty()) {
            if (this.callback != null) {
                this.callback.onValueChanged(this.binding.editInput.getText().toString(), this.fieldId);
            }
        }
    }

    /**
     * When a selection is cleared on a required field (hint ending in "*") or on the external id
     * field, whichever spinner is visible shows the hint as its error.
     */
    @Override
    public void onCleared() {
        this.selectedValue = null;
        if (this.binding.textInput.getHint().toString().endsWith("*") || this.fieldType == RegistrationField.IDENTIFICADOR_EXTERNO) {
            if (this.binding.searchSpinner != null && this.binding.textInputSpinner.getVisibility() == View.VISIBLE) {
                this.binding.textInputSpinner.setError(this.binding.textInput.getHint());
            }
            if(this.binding.searchSpinner != null && this.binding.searchSpinner.getVisibility() == View.VISIBLE) {
                this.binding.searchSpinner.setError(this.binding.textInput.getHint());
            }
        }
    }

    /**
     * Runs for any of the three watched boxes, but judges only the edited text s. For email, the
     * format is checked first and then the domain against the config's allowed and denied lists.
     * Each failure marks the layout with the hint and editInput with its own message. Other
     * required fields clear the layout error once text exists.
     */
    @Override
    public void afterTextChanged(Editable s) {

        if (!s.toString().isEmpty()) {
            if (this.fieldType == RegistrationField.CORREO_ELECTRONICO) {
                if (!s.toString().isEmpty() && InputValidator.isValidEmail(s.toString())) {
                    if (InputValidator.isAllowedEmailDomain(s.toString(), this.callback.getConfig(itemView.getContext()).getValidDomains(), this.callback.getConfig(itemView.getContext()).getInvalidDomains())) {
                        this.binding.editInput.setError(null);
                        this.binding.textInput.setError(null);
                    } else {
                        this.binding.textInput.setError(this.binding.textInput.getHint());
                        this.binding.editInput.setError(itemView.getContext().getString(R.string.SIGNUP_NOT_VALID_DOMAIN));
                    }
                } else {
                    this.binding.textInput.setError(this.binding.textInput.getHint());
                    this.binding.editInput.setError(itemView.getContext().getString(R.string.SIGNUP_WRONG_FORMAT));
                }
            }
            else if(this.binding.textInput.getHint() != null) {
                if (this.binding.textInput.getHint().toString().endsWith("*")) {
                    if (s.toString().isEmpty()) {
                        this.binding.textInput.setError(this.binding.textInput.getHint());
                    } else {
                        this.binding.textInput.setError(null);
                    }
                }
            }
        } else {
            // When a password box is emptied, its end icon is shown again, checking the main box
            // before the confirmation box.
            if (this.fieldType == RegistrationField.CONTRASENNA) {
                if (this.binding.editInput.getText().toString().isEmpty()) {
                    this.binding.textInput.setEndIconVisible(true);
                } else if (this.binding.editInputValid.getText().toString().isEmpty()) {
                    this.binding.textInputValid.setEndIconVisible(true);
                }
            }

        }

        // Every edit reports false, the same flag a focus loss reports.
        if (this.listener != null) {
            this.listener.onStateChanged(false);
        }
    }

    /**
     * Choice from the search list. A non-zero optionKey also records the choice in the config,
     * with the row index made one-based (adapter position 0 is passed as 1).
     */
    @Override
    public void onSelected(String option, int optionKey, int position) {
        this.selectedValue = option;
        this.binding.searchSpinner.setError(null);

        if (this.callback != null) {
            this.callback.onValueChanged(option, this.fieldId);
            if (optionKey != 0) {
                this.callback.getConfig(itemView.getContext()).selectOption(position, optionKey, this.getAdapterPosition() + 1);
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Choice from the plain spinner. For country fields the callback gets the adapter's country
     * code at index i, while selectedValue keeps the displayed text.
     */
    @Override
    public void onSelected(String option, int i) {
        this.selectedValue = option;
        this.binding.textInputSpinner.setError(null);

        if (this.countryAdapter != null) {
            if (this.fieldId == RegistrationField.PAIS.getNumVal() ||
                    this.fieldId == RegistrationField.PAIS_ORIGEN.getNumVal()) {
                option = this.countryAdapter.getCountryCode(i);
            }
        }
        if (this.callback != null) {
            this.callback.onValueChanged(option, this.fieldId);
        }


    }

    /**
     * If the box had focus, this fires onFocusChange with false, which validates and may report
     * the value.
     */
    public void releaseFocus() {
        this.binding.editInput.clearFocus();
    }

    /**
     * Builds the value to submit from the field type, the text boxes and the last selection.
     */
    public String getValue() {
        if (this.fieldType == RegistrationField.ATTACH_FILES) {
            return this.file == null ? null : this.file.getAbsolutePath();
        } else if (this.fieldType == RegistrationField.IDENTIFICADOR_EXTERNO) {
            // For the external id, the text comes from the spinner's edit box when that box is
            // non-empty, otherwise from editInput. With selection "2" and spinner text "AB12" the
            // value is "2#_#AB12". With no selection, editInput text "X9" gives "7#_#X9".
            String externalId = this.binding.editInput.getText() != null ? this.binding.editInput.getText().toString() : "";
            if (this.selectedValue != null) {
                externalId = this.selectedValue
                        .concat("#_#")
                        .concat(!this.binding.editTextInputSpinner.getText().toString().isEmpty() ? this.binding.editTextInputSpinner.getText().toString() : externalId);
                return externalId;
            } else {
                externalId = "7#_#"
                        .concat(externalId);
                return externalId;
            }
        } else if (this.fieldType == RegistrationField.BIBLIOMETRO
                || this.fieldType == RegistrationField.AEROPUERTO
                || this.fieldType == RegistrationField.SANTIAGO
                || this.fieldType == RegistrationField.MALLBARRIOINDEPENDENCIA) {
            // selectedValue must be a numeric string here, or parseInt throws. The result is "S"
            // for any location other than NEVER, and "" for NEVER.
            return LibraryLocation.fromValue(Integer.parseInt(this.selectedValue)) != LibraryLocation.NEVER ?
                    "S" : "";
        }
        // An empty text box falls back to selectedValue, which may be null.
        return this.binding.editInput.getText().toString().isEmpty() ?
                this.selectedValue : this.binding.editInput.getText().toString();
    }

    /**
     * Checks the field by its type: external id, then required fields by hint, then optional
     * fields.
     */
    public boolean isInvalid() {
        // A password is invalid when either box has an error or is empty, or when the two differ.
        if (this.fieldType == RegistrationField.CONTRASENNA) {
            return this.binding.editInput.getError() != null ||
                    this.binding.editInputValid.getError() != null ||
                    (this.binding.editInput.getText() != null && this.binding.editInput.getText().toString().isEmpty()) ||
                    (this.binding.editInputValid.getText() != null && this.binding.editInputValid.getText().toString().isEmpty()) ||
                    !this.binding.editInput.getText().toString().equals(this.binding.editInputValid.getText().toString());
        } else if (this.fieldType == RegistrationField.IDENTIFICADOR_EXTERNO) {
            // When the spinner's edit box is shown, an error on the spinner or an empty edit box
            // makes the field invalid. Otherwise only an empty editInput does.
            if (this.binding.editTextInputSpinner.getVisibility() == View.VISIBLE) {
                return this.binding.textInputSpinner.getError() != null ||
                        (this.binding.editTextInputSpinner.getText() != null && this.binding.editTextInputSpinner.getText().toString().isEmpty());
            } else {
                return (this.binding.editInput.getText() != null && this.binding.editInput.getText().toString().isEmpty());
            }
        } else if (this.binding.textInput.getHint().toString().endsWith("*")) {
            if (this.binding.searchSpinner.getVisibility() == View.VISIBLE ||
                    this.binding.textInputSpinner.getVisibility() == View.VISIBLE) {
                return this.selectedValue == null || this.selectedValue.isEmpty();
            }
            return (this.binding.editInput.getText() != null && this.binding.editInput.getText().toString().isEmpty());
        } else {
            // For optional email, the layout error is refreshed for display, but the result is
            // editInput's own error as afterTextChanged left it.
            if (this.fieldType == RegistrationField.CORREO_ELECTRONICO) {
                if (!this.binding.editInput.getText().toString().isEmpty() && (
                        !InputValidator.isValidEmail(this.binding.editInput.getText().toString()) ||
                                !InputValidator.isAllowedEmailDomain(this.binding.editInput.getText().toString(), this.callback.getConfig(itemView.getContext()).getValidDomains(), this.callback.getConfig(itemView.getContext()).getInvalidDomains())

                )) {

                    this.binding.textInput.setError(this.binding.textInput.getHint());
                } else {
                    this.binding.textInput.setError(null);
                }
            }
            return this.binding.editInput.getError() != null;
        }
    }

    /**
     * Acts only when the clicked view already has focus. The first tap gives focus, and
     * onFocusChange opens the picker. A later tap causes no focus change, so this opens the picker
     * again.
     */
    public void onFieldClick(View v) {
        if (this.fieldType == RegistrationField.FECHA_NACIMIENTO || this.fieldType == RegistrationField.ATTACH_FILES) {
            if (v.hasFocus()) {
                this.onFocusChange(v, true);
            }
        }
    }

    /**
     * On gaining focus, date and file fields open their pickers. On losing focus, email and
     * required fields are validated and reported. Optional fields report on every focus change.
     * The listener is then told hasFocus.
     */
    public void onFocusChange(View v, boolean hasFocus) {
        if (this.fieldType == RegistrationField.FECHA_NACIMIENTO) {
            if (hasFocus) {
                Date date = new Date();
                try {
                    // If the text does not parse in the short format, for example when it is
                    // empty, the error is printed and the picker opens on today's date.
                    date = DateFormat.getDateInstance(DateFormat.SHORT).parse(this.binding.editInput.getText().toString());
                } catch (ParseException ex) {
                    ex.printStackTrace();
                }
                Calendar c = Calendar.getInstance();
                c.setTime(date);
                // The chosen date goes to onDateSelected, which fills the box and reports the
                // value.
                DatePickerDialog newFragment = new DatePickerDialog(c, this::onDateSelected);
                newFragment.show(this.callback.getFragmentManager());
            }
        } else if (this.fieldType == RegistrationField.ATTACH_FILES) {
            if (hasFocus) {
                this.callback.openFilePicker();
            }
        } else if (this.fieldType == RegistrationField.CORREO_ELECTRONICO) {
            if (!hasFocus) {
                if (!this.binding.editInput.getText().toString().isEmpty() && (
                        !InputValidator.isValidEmail(this.binding.editInput.getText().toString()) ||
                                !InputValidator.isAllowedEmailDomain(this.binding.editInput.getText().toString(), this.callback.getConfig(itemView.getContext()).getValidDomains(), this.callback.getConfig(itemView.getContext()).getInvalidDomains())

                )) {
                    this.binding.textInput.setError(this.binding.textInput.getHint());
                } else {
                    this.binding.textInput.setError(null);
                    this.notifyValueChanged();
                }
            }
        } else {

            if(this.binding.textInput.getHint().toString().endsWith("*")) {
                if(!hasFocus) {
                    if (this.binding.editInput.getText().toString().isEmpty()) {
                        this.binding.textInput.setError(this.binding.textInput.getHint());
                    } else {
                        this.binding.textInput.setError(null);
                        this.notifyValueChanged();
                    }
                }
            }
            else {
                // Optional fields report on both gaining and losing focus, still only when the box
                // is non-empty.
                this.notifyValueChanged();
            }
        }
        if (this.listener != null) {
            this.listener.onStateChanged(hasFocus);
        }
    }

    /**
     * Takes effect only if called before bindField.
     */
    public void setPosition(int i) {
        this.selectedPosition = i;
    }

    /**
     * Main entry point for each bind; a null value is treated as "". fieldType is set first so
     * that handlers fired during the bind see the new type.
     */
    public void bindField(RegistrationField fieldType, String value) {


        this.fieldType = fieldType;

        if (value == null) {
            value = "";
        }

        this.resetFields();
        fieldId = fieldType.getNumVal();
        switch (fieldType) {
            case SEXO:
            case SEXO_MINISTERIO_COLOMBIA:
                this.binding.editInput.setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        null,
                        ColorResolver.getDrawable(itemView.getContext(), R.drawable.i_expand_more_24),
                        null
                );
                // The spinner index is the number AppUtils.parseDigits reads from value, plus one,
                // so a parsed 2 selects index 3.
                this.showSpinner(new OptionSpinnerAdapter(itemView.getContext()), AppUtils.parseDigits(value) + 1);
                break;
            case FECHA_NACIMIENTO:
                this.binding.editInput.setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        null,
                        ColorResolver.getDrawable(itemView.getContext(), R.drawable.i_calendar_24),
                        null
                );
                // The cursor is hidden and the text is filled by onDateSelected.
                this.binding.editInput.setCursorVisible(false);
                this.binding.textInput.setVisibility(View.VISIBLE);

                if (!value.isEmpty()) {
                    // onFocusChange later parses this text in the short date format and falls back
                    // to today if it does not match.
                    this.binding.editInput.setText(AppUtils.formatIsoDate(value));
                }
                break;
            case PAIS:
            case PAIS_ORIGEN:
                this.binding.editInput.setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        null,
                        ColorResolver.getDrawable(itemView.getContext(), R.drawable.i_expand_more_24),
                        null
                );
                // A new adapter is made on each bind; the spinner starts at the index of value in
                // this adapter.
                this.countryAdapter = new CountryAdapter(this.itemView.getContext());
                this.showSpinner(this.countryAdapter, this.countryAdapter.indexOfCountry(value));
                break;
            case ATTACH_FILES:
                this.binding.editInput.setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        null,
                        ColorResolver.getDrawable(itemView.getContext(), R.drawable.i_attach_file),
                        null
                );
                break;

            case ROL:
            case CENTRO:
            case POBLACION:
            case GRUPO_DEL_CURSO:
            case DEPARTAMENTO:
            case PROVINCIA:
            case CURSO:
            case REGION_DIBAM:
            case CICLO_FORMATIVO:
            case CENTRO_MINISTERIO_COLOMBIA:
            case POBLACION_MINISTERIO_COLOMBIA:
            case PROVINCIA_MINISTERIO_COLOMBIA:
                // With options loaded, the field becomes a searchable list keyed by
                // selectedPosition; otherwise it is a plain text box holding value.
                if (this.options != null && this.options.size() > 0) {
                    this.binding.editInput.setCompoundDrawablesWithIntrinsicBounds(
                            null,
                            null,
                            ColorResolver.getDrawable(itemView.getContext(), R.drawable.i_expand_more_24),
                            null
                    );
                    this.showOptionList(this.options, this.selectedPosition, value);
                } else {
                    this.binding.textInput.setVisibility(View.VISIBLE);
                    this.binding.editInput.setText(value);
                }
                break;
            case SANTIAGO:
            case AEROPUERTO:
            case BIBLIOMETRO:
            case MALLBARRIOINDEPENDENCIA:
                this.binding.editInput.setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        null,
                        ColorResolver.getDrawable(itemView.getContext(), R.drawable.i_expand_more_24),
                        null
                );
                // Unlike SEXO, the parsed digits are used as the index without an offset.
                this.showSpinner(new DocumentTypeAdapter(itemView.getContext()), AppUtils.parseDigits(value));
                break;

            case OBSERVACIONES:
                this.binding.textInput.setVisibility(View.VISIBLE);
                // The layout is stretched to fill its parent, and the main box shows up to four
                // lines.
                this.binding.textInput.getLayoutParams().height = RecyclerView.LayoutParams.MATCH_PARENT;
                this.binding.textInput.requestLayout();
                this.binding.editInput.setText(value);
                this.binding.editInputValid.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                this.binding.editInput.setMaxLines(4);
                this.binding.editInput.requestLayout();
                break;
            default:
                this.binding.textInput.setVisibility(View.VISIBLE);
                this.binding.editInput.setText(value);
        }
    }

    /**
     * Appends to the list that option fields show; call it before bindField for the list to
     * appear.
     */
    public void addOptions(List<Value> elements) {
        this.options.addAll(elements);
    }

    /**
     * This listener receives onStateChanged from both text edits and focus changes.
     */
    public void setListener2(FormStateListener listener) {
        this.listener = listener;
    }

    /**
     * The title also acts as a rule. A title ending in "*" marks the field as required in
     * afterTextChanged, isInvalid, onFocusChange and onCleared, and the title text is what shows
     * as the error.
     */
    public void setHint(String title) {
        this.binding.textInput.setHint(title);
        this.binding.textInputValid.setHint(title);
        this.binding.textInputSpinner.setTextInputHint(title);
        this.binding.searchSpinner.setTextInputHint(title);
    }
}
