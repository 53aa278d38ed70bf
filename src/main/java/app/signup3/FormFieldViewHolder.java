/*
 * Builds and checks one row of a sign-up form inside a RecyclerView, turning a single layout into
 * a plain text field, a password pair, a date field, a dropdown or a searchable option list
 * depending on the field type. bindType resets the views and picks the input style, and setOptions
 * and setPosition must run before it for list-type fields to show their options. Focus changes
 * route through onFocusChanged into validateValue, which sets error text on the views. isInvalid,
 * getFieldKey and getFieldValue later read the views, selectedValue and postalValidated to decide
 * whether and what to submit. A postal-code entry starts an asynchronous location lookup whose
 * result fills other rows of the form adapter.
 */
package app.signup3;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.SpinnerAdapter;

import androidx.recyclerview.widget.RecyclerView;

import app.config.Value;
import app.model.address.AddressInfo;
import app.signup.Gender;
import app.signup.IdentityType;
import app.signup.LibraryLocation;
import app.signup2.RegistrationPresenter;
import app.ui.binding.SignUpFieldBinding;
import app.ui2.DatePickerDialog;
import app.user.registration.RegistrationField;
import util.AppUtils;
import app.util.InputValidator;

import callback.ResultCallback;

import com.google.android.material.textfield.TextInputLayout;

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

import signup.form.SignUpFieldsAdapter;
import signup.spinner.CountryAdapter;
import signup.spinner.DocumentTypeAdapter;
import signup.spinner.IdentificationAdapter;
import signup.spinner.OptionSpinnerAdapter;

import tint.TintLists;

public class FormFieldViewHolder extends RecyclerView.ViewHolder implements TextWatcher, TextInputLayoutWithSpinner.SpinnerListener, TextInputLayoutWithSearchSpinner.SelectionListener {

    /**
     * Generated view binding holding every possible input view of the row; bindType decides which
     * of them are visible.
     */
    private final SignUpFieldBinding binding;

    /**
     * Shared presenter that gives access to the form adapter, the fragment manager, location
     * lookups and navigation.
     */
    private final RegistrationPresenter controller;

    /**
     * Set only for the external-identifier field when more than one identity type is configured;
     * when non-null, requireField passes the hint to it instead of marking the text field
     * required.
     */
    private IdentificationAdapter choiceAdapter;

    /**
     * Private copy of the choices for list-type fields, refilled by setOptions and read by
     * bindType, so setOptions must come first.
     */
    private final List<Value> options = new ArrayList<>();


    private File attachedFile;
    /**
     * Code or label of the current choice, written by setValue, both onSelected callbacks and
     * bindType; identity-type and location code paths parse it as an integer, and onCleared resets
     * it to null.
     */
    private String selectedValue = null;

    /**
     * Initial highlighted entry for the search list, set through setPosition before bindType.
     */
    private int selectedPosition = 0;

    private RegistrationField fieldType;

    /**
     * True only after a successful postal-code lookup; validateValue and isInvalid both read it,
     * and every failed lookup resets it.
     */
    boolean postalValidated = false;


    /**
     * Read once from a boolean resource; when true, postal codes are checked against the server
     * and some list and address fields are disabled for typing.
     */
    boolean validateFields;

    /**
     * Hooks this holder up as the listener of both spinner widgets and routes clicks and focus
     * changes on the text views to onClick and onFocusChanged; both of those branch on fieldType,
     * so nothing happens until bindType has run.
     */
    public FormFieldViewHolder(SignUpFieldBinding binding, RegistrationPresenter controller) {
        super(binding.getRoot());
        this.binding = binding;
        this.controller = controller;
        this.validateFields = binding.getRoot().getContext().getResources().getBoolean(R.bool.validateFieldSignUp);

        binding.textInputSpinner.setListener(this);
        binding.searchSpinner.setListener(this);

        binding.textInput.setOnClickListener(this::onClick);
        binding.editInput.setOnClickListener(this::onClick);
        binding.textInputValid.setOnClickListener(this::onClick);
        binding.editInputValid.setOnClickListener(this::onClick);


        binding.editInput.setOnFocusChangeListener(this::onFocusChanged);
        binding.textInputValid.setOnFocusChangeListener(this::onFocusChanged);
        binding.editInputValid.setOnFocusChangeListener(this::onFocusChanged);

        binding.editTextInputSpinner.setOnFocusChangeListener(this::onFocusChanged);
    }



    /**
     * Used to show the attached file's name in the main text field.
     */
    private void setFieldText(String text) {
        binding.editInput.setText(text);
    }


    /**
     * Shows the given hint on each edit field only while it holds text and blanks it when empty.
     * Each call adds two new watchers, so the watchers from earlier calls stay attached to the
     * same views.
     */
    private void addHintListeners(String hint, String hintSecond) {
        binding.editInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(!binding.editInput.getText().toString().isEmpty()) {
                    binding.editInput.setHint(hint);
                }else{
                    binding.editInput.setHint("");
                }
            }

            @Override
            public void afterTextChanged(Editable s) { }
        });
        binding.editInputValid.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(!binding.editInputValid.getText().toString().isEmpty()) {
                    binding.editInputValid.setHint(hintSecond);
                }else{
                    binding.editInputValid.setHint("");
                }
            }

            @Override
            public void afterTextChanged(Editable s) { }
        });
    }

    /**
     * Opens the picker at the date already in the field, parsed with the device's short date
     * format; if parsing fails the ParseException is printed and the picker opens at the current
     * date held in the initial Date.
     */
    private void showDatePicker() {
        Date date = new Date();
        try {
            date = DateFormat.getDateInstance(DateFormat.SHORT).parse(binding.editInput.getText().toString());
        } catch (ParseException e1) {
            e1.printStackTrace();
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);


        new DatePickerDialog(calendar,this::onDateSelected)
                .show(controller.getFragmentManager());
    }

    /**
     * Hides all four text views and shows the searchable spinner, the view used for option lists.
     */
    private void showEditInput() {
        binding.textInput.setVisibility(View.GONE);
        binding.textInputValid.setVisibility(View.GONE);
        binding.editInput.setVisibility(View.GONE);
        binding.editInputValid.setVisibility(View.GONE);
        binding.searchSpinner.setVisibility(View.VISIBLE);
    }

    /**
     * Hides all four text views and shows the plain dropdown spinner used for fixed adapters such
     * as gender, country or identity type.
     */
    private void showSpinnerInput() {
        binding.textInput.setVisibility(View.GONE);
        binding.textInputValid.setVisibility(View.GONE);
        binding.editInput.setVisibility(View.GONE);
        binding.editInputValid.setVisibility(View.GONE);

        binding.textInputSpinner.setVisibility(View.VISIBLE);
    }

    /**
     * Hands the address write to AppUtils.runAsync, then turns submission off on the form;
     * checkPostalCode turns it on before the lookup, so every lookup result ends with submission
     * off again.
     */
    private void handlePostalResult(AddressInfo addressInfo) {
        AppUtils.runAsync(() -> saveAddressData(addressInfo));
        controller.getForm().setSubmitEnabled(false);

    }

    /**
     * Empty input is never checked here, so a blank field keeps whatever error it already had.
     * Fields whose type has no branch below are checked only for being required, which is shown by
     * a hint that ends in "*".
     */
    private void validateValue(String value){
        if(!value.isEmpty()){
            // The password is checked against the format rule, and the confirmation field is
            // checked separately so that each layout gets its own error and end-icon tint.
            if (fieldType == RegistrationField.CONTRASENNA) {
                if (InputValidator.isValidPassword(binding.editInput.getText().toString())) {
                    binding.editInput.setError(null);
                    binding.textInput.setError(null);
                    binding.textInput.setEndIconTintList(TintLists.get(itemView.getContext(), R.color.color_06));
                } else {
                    binding.textInput.setError(binding.textInput.getHint());
                    binding.textInput.setEndIconTintList(TintLists.get(itemView.getContext(), R.color.color_101));

                    binding.editInput.setError(itemView.getContext().getString(R.string.SIGNUP_PASS_NOT_VALID_FORMAT), null);
                }
                // The confirmation must match exactly, including letter case, here, in
                // onFocusChanged and in isInvalid.
                if (binding.editInput.getText().toString().equals(binding.editInputValid.getText().toString())) {
                    binding.textInputValid.setError(null);
                    binding.editInputValid.setError(null);
                    binding.textInputValid.setEndIconTintList(TintLists.get(itemView.getContext(), R.color.color_06));
                } else {
                    // A mismatch is only flagged once the user has typed something in the
                    // confirmation field, so filling in the first field alone shows no mismatch
                    // error.
                    if (!binding.editInputValid.getText().toString().isEmpty()) {
                        binding.editInputValid.setError(itemView.getContext().getString(R.string.STRING_ERROR_MESSAGE_DIALOG_PASSWORD_MISMATCH), null);
                        binding.textInputValid.setError(binding.textInputValid.getHint());
                        binding.textInputValid.setEndIconTintList(TintLists.get(itemView.getContext(), R.color.color_101));
                    }
                }
            } else if (fieldType == RegistrationField.IDENTIFICADOR_EXTERNO) {
                // The identity type is taken from selectedValue; for example, if selectedValue is
                // "2", the value must pass the format rule for IdentityType 2, and only an email
                // type also goes through the domain allow and deny lists.
                if(value.isEmpty()|| !InputValidator.isValidByType(value, IdentityType.fromValue(AppUtils.parseIntSafe(selectedValue)))) {
                    binding.textInput.setError(binding.textInput.getHint());
                    binding.editInput.setError(itemView.getContext().getString(R.string.SIGNUP_WRONG_FORMAT));
                }else{
                    if(IdentityType.fromValue(AppUtils.parseIntSafe(selectedValue)) == IdentityType.EMAIL
                            && !InputValidator.isAllowedEmailDomain(value,
                            controller.getForm().getValidDomains(),
                            controller.getForm().getInvalidDomains())){
                        binding.textInput.setError(binding.textInput.getHint());
                        binding.editInput.setError(itemView.getContext().getString(R.string.SIGNUP_NOT_VALID_DOMAIN));
                    }else {
                        binding.editInput.setError(null);
                        binding.textInput.setError(null);
                    }
                }
            } else if (fieldType == RegistrationField.CORREO_ELECTRONICO) {
                if(value.isEmpty() || !InputValidator.isValidEmail(value)){
                    binding.textInput.setError(binding.textInput.getHint());
                    binding.editInput.setError(itemView.getContext().getString(R.string.SIGNUP_WRONG_FORMAT));
                }else{

                    if(!InputValidator.isAllowedEmailDomain(value,
                            controller.getForm().getValidDomains(),
                            controller.getForm().getInvalidDomains())){
                        binding.textInput.setError(binding.textInput.getHint());
                        binding.editInput.setError(itemView.getContext().getString(R.string.SIGNUP_NOT_VALID_DOMAIN));
                    }else {
                        binding.editInput.setError(null);
                        binding.textInput.setError(null);
                    }

                }
            } else if (fieldType == RegistrationField.CODIGO_POSTAL && validateFields) {
                // A lookup runs while no code is confirmed or the length differs from 8. For
                // example, after a successful lookup on "12345678", postalValidated is true and
                // the length is 8, so the else branch clears the flag and writes an empty address
                // instead of looking the code up again.
                if(!postalValidated || value.length() != 8) {
                    // Only codes that pass the local format check reach the server lookup.
                    if(InputValidator.isInvalidPostalCode(value)) {
                        binding.textInput.setError(binding.textInput.getHint());
                        binding.editInput.setError(binding.editInput.getContext().getString(R.string.ERROR_SIGNUP_WRONG_POSTAL_CODE));
                    }else{
                        binding.textInput.setError(null);
                        checkPostalCode(value);
                    }
                }else{
                    postalValidated = false;
                    handlePostalResult(new AddressInfo());
                }
            } else if(binding.textInput.getHint() != null && binding.textInput.getHint().toString().endsWith("*")) {
                if (value.isEmpty()) {
                    binding.textInput.setError(binding.textInput.getHint());
                } else {
                    binding.textInput.setError(null);
                }
            }
        }
    }

    /**
     * Turns submission on, then asks the presenter to find locations for the code; the callback
     * sets postalValidated, pushes either the found address or an empty one, and puts error text
     * on the views through AppUtils.runAsync.
     */
    private void checkPostalCode(String enteredPostal) {
        controller.getForm().setSubmitEnabled(true);
        controller.loadLocations(
                enteredPostal,
                new ResultCallback<AddressInfo>() {
                    @Override
                    public void onError(Throwable e) {
                        // A failed request clears any earlier address and confirmation, and also
                        // shows the presenter's generic error.
                        handlePostalResult(new AddressInfo());
                        postalValidated = false;
                        AppUtils.runAsync(() -> {
                            binding.editInput.setError(binding.editInput.getContext().getString(R.string.ERROR_SIGNUP_WRONG_POSTAL_CODE));
                            binding.textInput.setError(binding.textInput.getHint());
                        });
                        if (controller != null) {
                            controller.showGenericError();
                        }
                    }

                    @Override
                    public void onSuccess(AddressInfo result) {
                        // A null result or a null error field becomes "true", which counts as not
                        // found; for example, getError() returning "false" passes, while null or
                        // "true" fails.
                        String error = (result == null || result.getError() == null)
                                ? "true"
                                : result.getError();

                        // An empty flag or one containing "false" means the postal code was found
                        if (error.isEmpty() || error.contains("false")) {
                            // On success the keyboard is hidden and the returned address is
                            // written into the address rows.
                            postalValidated = true;
                            InputMethodManager imm = (InputMethodManager)
                                    binding.editInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                            if (imm != null) {
                                imm.hideSoftInputFromWindow(binding.editInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                            }
                            handlePostalResult(result);
                        } else {
                            postalValidated = false;
                            handlePostalResult(new AddressInfo());
                            AppUtils.runAsync(() -> {
                                binding.editInput.setError(binding.editInput.getContext().getString(R.string.ERROR_SIGNUP_WRONG_POSTAL_CODE));
                                binding.textInput.setError(binding.textInput.getHint());
                            });
                        }
                    }
                }
        );
    }


    /**
     * Holders are recycled, so every bind first puts the views back to a plain visible text state:
     * spinners hidden, end icons off, text input type, no masking. It also adds this holder as a
     * text watcher again on each call.
     */
    private void setupTextInput(){
        binding.textInputValid.setVisibility(View.GONE);
        binding.textInputSpinner.setVisibility(View.GONE);
        binding.editTextInputSpinner.setVisibility(View.GONE);
        binding.searchSpinner.setVisibility(View.GONE);


        binding.editInput.setVisibility(View.VISIBLE);
        binding.editInputValid.setVisibility(View.VISIBLE);
        binding.textInput.setEndIconMode(TextInputLayout.END_ICON_NONE);
        binding.textInputValid.setEndIconMode(TextInputLayout.END_ICON_NONE);

        binding.editInput.setEnabled(true);

        binding.editInput.setInputType(InputType.TYPE_CLASS_TEXT);
        binding.editInputValid.setInputType(InputType.TYPE_CLASS_TEXT);

        binding.editInput.setTransformationMethod(null);
        binding.editInputValid.setTransformationMethod(null);

        binding.editInput.addTextChangedListener(this);
        binding.editInputValid.addTextChangedListener(this);
        binding.editTextInputSpinner.addTextChangedListener(this);
    }

    /**
     * Writes the date in short format into the field and the full format into the layout's content
     * description for accessibility.
     */
    private void onDateSelected(Calendar calendar) {

            binding.editInput.setText(DateFormat.getDateInstance(DateFormat.SHORT).format(calendar.getTime()));
            binding.textInput.setContentDescription(DateFormat.getDateInstance(DateFormat.FULL).format(calendar.getTime()));

    }

    /**
     * Copies the address parts from the lookup into fixed item positions of the form adapter:
     * direction to 22, population to 24, province to 25 and address type to 20.
     */
    private void saveAddressData(AddressInfo addressInfo){
        SignUpFieldsAdapter adapter = controller.getForm();

        adapter.setItemText(22, addressInfo.getDirection());
        adapter.setItemText(24, addressInfo.getPopulation());
        adapter.setItemText(25, addressInfo.getProvince());
        adapter.setItemText(20, addressInfo.getTypeOfAddress());

    }

    /**
     * Called only when the registerSpecial resource is true. It disables every input of the row,
     * masks the text with the password transformation, and sets the default value on whichever
     * spinner has entries, trying the dropdown before the search spinner.
     */
    private void lockField(String value){
        binding.editInput.setEnabled(false);
        binding.editInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
        binding.textInputSpinner.setEnabled(false);
        binding.editTextInputSpinner.setEnabled(false);
        binding.searchSpinner.setEnabled(false);
        if(binding.textInputSpinner.getSize()>0){
            binding.textInputSpinner.setDefaultValue(value);
        }else if(binding.searchSpinner.getSize()>0){
            binding.searchSpinner.setDefaultValue(value);
        }
    }

    /**
     * Builds new Value objects from each option's value and label before passing them to the
     * search spinner, together with the position to highlight.
     */
    private void showOptionList(List<Value> options, int optionPosition){

        showEditInput();

        List<Value> items = new ArrayList<>();
        for(Value opt : options){
            items.add(new Value(opt.getValue(), opt.getLabel()));
        }

        binding.searchSpinner.setSuggestions(items, optionPosition);
    }

    private void showSpinnerAdapter(SpinnerAdapter adapter){

        showSpinnerInput();

        binding.textInputSpinner.setAdapter(adapter);
    }

    /**
     * Replaces the stored options with the given list; the incoming list must be non-null.
     */
    public void setOptions(List<Value> options){
        this.options.clear();

        this.options.addAll(options);
    }

    /**
     * A null or empty hint leaves the row unchanged. Otherwise the hint either becomes the
     * identity adapter's extra text or marks the field required with " *" and a spoken
     * required-field label.
     */
    public void requireField(String hint){
        if (hint == null || hint.isEmpty()) return;

        if (choiceAdapter != null) {
            choiceAdapter.setOtherText(hint);
        } else {
            setRequired(hint, true);
            announceRequired(hint);
            AppUtils.setAccessibilityLabel(binding.editInput, hint + " " + itemView.getContext().getString(R.string.ACCESSIBILITY_REQUIRED_FIELD));
        }
    }

    /**
     * Passed straight to the search spinner.
     */
    public void setActive(boolean active) {
        binding.searchSpinner.setActive(active);
    }

    /**
     * Always fills both the main field and the identity text field; selectedValue changes only
     * when isSelected is true, so a plain text value does not override a list choice.
     */
    public void setValue(String fieldValue, boolean isSelected) {
        binding.editInput.setText(fieldValue);
        binding.editTextInputSpinner.setText(fieldValue);
        if(isSelected){
            selectedValue = fieldValue;
        }
        if(itemView.getContext().getResources().getBoolean(R.bool.registerSpecial)) {
            lockField(fieldValue);
        }
    }

    /**
     * The " *" suffix added here is the marker that validateValue, onFocusChanged, isInvalid and
     * onCleared all check with endsWith("*"). For example, "Name" with required true becomes "Name
     * *" on all four layouts.
     */
    public void setRequired(String hint, Boolean required) {
        String requiredHint = hint.concat(required ? " *" : "");
        binding.textInput.setHint(requiredHint);
        binding.textInputValid.setHint(requiredHint);
        binding.textInputSpinner.setTextInputHint(requiredHint);
        binding.searchSpinner.setTextInputHint(requiredHint);

        if (required) AppUtils.setAccessibilityLabel(binding.editInput, hint + " " + binding.textInput.getContext().getString(R.string.ACCESSIBILITY_REQUIRED_FIELD));
        addHintListeners(hint, "");
    }


    /**
     * Stores the type and clears choiceAdapter before setupTextInput, so a recycled holder does
     * not keep the previous row's adapter. The second argument is read only for the
     * external-identifier case.
     */
    public void bindType(RegistrationField type, String switch1EnabledValue) {
        fieldType = type;
        choiceAdapter = null;

        setupTextInput();

        switch (type) {
            case IDENTIFICADOR_EXTERNO:
                // The configured identity types are separated by ";". For example, "1;3" gives two
                // entries and shows a dropdown, with the identity text field disabled until a
                // choice is made, while "4" gives one entry, fixes selectedValue to "4" and shows
                // the plain text field.
                String[] array = switch1EnabledValue.split(";");
                choiceAdapter =  array.length > 1 ? new IdentificationAdapter(itemView.getContext(), switch1EnabledValue.split(";")) : null;
                if(choiceAdapter != null) {
                    showSpinnerAdapter(choiceAdapter);
                    binding.editInput.setCompoundDrawablesWithIntrinsicBounds(null, null,
                            ColorResolver.getDrawable(itemView.getContext(),
                                    R.drawable.i_expand_more_24), null);

                    binding.editTextInputSpinner.setVisibility(View.VISIBLE);
                    binding.editTextInputSpinner.setEnabled(false);
                }else{
                    if (array.length == 1) selectedValue = array[0];
                    binding.textInput.setVisibility(View.VISIBLE);
                }

                break;
            // Both layouts show a password toggle and masked input, and the confirmation layout
            // gets its own required hint and spoken label, so the pair is validated together in
            // validateValue and isInvalid.
            case CONTRASENNA:
                binding.textInput.setVisibility(View.VISIBLE);
                binding.textInputValid.setVisibility(View.VISIBLE);
                binding.textInput.setEndIconMode(TextInputLayout.END_ICON_PASSWORD_TOGGLE);
                binding.textInput.setEndIconTintList(TintLists.get(itemView.getContext(), R.color.color_06));
                binding.textInputValid.setEndIconMode(TextInputLayout.END_ICON_PASSWORD_TOGGLE);
                binding.textInputValid.setEndIconTintList(TintLists.get(itemView.getContext(), R.color.color_06));
                binding.editInput.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
                binding.editInputValid.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
                binding.editInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                binding.editInputValid.setTransformationMethod(PasswordTransformationMethod.getInstance());
                binding.textInputValid.setHint(itemView.getContext().getString(R.string.SIGNUP_PASS_VERIFICATION).concat(" *"));

                AppUtils.setAccessibilityLabel(binding.editInputValid, itemView.getContext().getString(R.string.SIGNUP_PASS_VERIFICATION)  +  " " + itemView.getContext().getString(R.string.ACCESSIBILITY_REQUIRED_FIELD));
                AppUtils.setAccessibilityLabel(binding.editInput, itemView.getContext().getString(R.string.SIGNUP_PASS) + " " + itemView.getContext().getString(R.string.ACCESSIBILITY_REQUIRED_FIELD));

                addHintListeners(itemView.getContext().getString(R.string.SIGNUP_PASS), itemView.getContext().getString(R.string.SIGNUP_PASS_VERIFICATION));
                break;

            case SEXO_MINISTERIO_COLOMBIA:
            case SEXO:
                binding.editInput.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        ColorResolver.getDrawable(itemView.getContext(),
                                R.drawable.i_expand_more_24), null);
                showSpinnerAdapter(new OptionSpinnerAdapter(itemView.getContext()));
                break;
            // The cursor is hidden and the edit text is removed from accessibility, so the layout
            // is what gets announced; the date is chosen through the picker opened on click or
            // focus.
            case FECHA_NACIMIENTO:
                binding.editInput.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        ColorResolver.getDrawable(itemView.getContext(),
                              R.drawable.i_calendar_24), null);
                binding.editInput.setCursorVisible(false);
                binding.textInput.setVisibility(View.VISIBLE);

                binding.editInput.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                binding.textInput.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);

                AppUtils.setAccessibilityLabel(binding.editInput, itemView.getContext().getString(R.string.SIGNUP_BIRTHDATE) + " " + itemView.getContext().getString(R.string.ACCESSIBILITY_EXPAND_SELECTOR));

                addHintListeners(itemView.getContext().getString(R.string.SIGNUP_BIRTHDATE), "");
                break;
            case PAIS_ORIGEN:
            case PAIS:
                binding.editInput.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        ColorResolver.getDrawable(itemView.getContext(),
                                R.drawable.i_expand_more_24), null);
                showSpinnerAdapter(new CountryAdapter(itemView.getContext()));
                break;
            case ATTACH_FILES:
                binding.editInput.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        ColorResolver.getDrawable(itemView.getContext(),
                                R.drawable.i_attach_file), null);
                break;
            // These fields show the search list only when setOptions supplied entries before
            // binding; otherwise they fall back to plain text. With validateFields on, typing into
            // the main field is disabled either way.
            case CENTRO:
            case ROL:
            case POBLACION_MINISTERIO_COLOMBIA:
            case CENTRO_MINISTERIO_COLOMBIA:
            case PROVINCIA_MINISTERIO_COLOMBIA:
            case REGION_DIBAM:
            case ESCOLARIDAD_DIBAM:
            case LABORAL_DIBAM:
            case NACIONALIDAD_DIBAM:
            case INSTITUCION_DIBAM:
            case POBLACION:
            case PROVINCIA:
            case DEPARTAMENTO:
            case CICLO_FORMATIVO:
            case CURSO:
            case GRUPO_DEL_CURSO:
            case AFILIADO:
            case CATEGORIA:
                if (options != null && options.size() > 0) {
                    binding.editInput.setCompoundDrawablesWithIntrinsicBounds(null, null,
                            ColorResolver.getDrawable(itemView.getContext(),
                            R.drawable.i_expand_more_24), null);
                    showOptionList(options, selectedPosition);
                } else {
                    binding.textInput.setVisibility(View.VISIBLE);
                }

                if(validateFields) binding.editInput.setEnabled(false);
                break;
            case MALLBARRIOINDEPENDENCIA:
            case BIBLIOMETRO:
            case AEROPUERTO:
            case SANTIAGO:
                binding.editInput.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        ColorResolver.getDrawable(itemView.getContext(),
                                R.drawable.i_expand_more_24), null);
                showSpinnerAdapter(new DocumentTypeAdapter(itemView.getContext()));
                break;
            // Falls through into default, so these address fields are also shown as plain text,
            // and they are disabled for typing when validateFields is on.
            case TIPO_DIRECCION:
            case DIRECCION:
                if(validateFields) binding.editInput.setEnabled(false);
            default:
                binding.textInput.setVisibility(View.VISIBLE);
                break;
            // When the moveCPinRegister resource is false the case ends after showing the field;
            // when true it also sets a dedicated spoken label on the field.
            case CODIGO_POSTAL:
                binding.textInput.setVisibility(View.VISIBLE);
                 if (!itemView.getContext().getResources().getBoolean(R.bool.moveCPinRegister))
                    break;
                else
                    AppUtils.setAccessibilityLabel(binding.editInput, binding.editInput.getContext().getString(R.string.ACCESIBILITY_SIGNUP_FIELDEXECUTER));
        }
    }

    @Override
    public void onSelected(String label, int id, int itemPosition) {
        selectedValue = label;
        binding.searchSpinner.setError(null);
        if(id!= 0) {
            controller.getForm().selectOption(itemPosition, id, getAdapterPosition() + 1);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }


    /**
     * Only the date and attachment types react to clicks; the attachment case asks the presenter
     * to go back.
     */
    public void onClick(View v) {
        if(fieldType == RegistrationField.FECHA_NACIMIENTO){
            showDatePicker();
        }else if(fieldType == RegistrationField.ATTACH_FILES){
            controller.onBack();
        }
    }

    /**
     * Runs on both gaining and losing focus. Each type first applies its own error rules, and
     * validateValue then runs on the main field's text at the end in every case.
     */
    public void onFocusChanged(View v, boolean hasFocus){
        if(fieldType == RegistrationField.FECHA_NACIMIENTO){
            if(hasFocus) showDatePicker();
        }else if(fieldType == RegistrationField.ATTACH_FILES){
            if(hasFocus) controller.onBack();
        } else if (fieldType == RegistrationField.CONTRASENNA) {
            if(!hasFocus){
                switch (v.getId()) {
                    case R.id.edit_input:
                       if(InputValidator.isValidPassword(binding.editInput.getText().toString())){
                            binding.textInput.setError(null);
                        } else {
                            binding.textInput.setError(itemView.getContext().getString(R.string.SIGNUP_PASS_NOT_VALID_FORMAT));
                        }
                        break;

                    // The confirmation is accepted only if the first password is also valid and
                    // the two match exactly.
                    case R.id.edit_input_valid:
                        if(InputValidator.isValidPassword(binding.editInput.getText().toString()) &&  binding.editInput.getText().toString().equals(binding.editInputValid.getText().toString())){
                            binding.textInputValid.setError(null);
                        } else {
                            binding.textInputValid.setError(itemView.getContext().getString(R.string.STRING_ERROR_MESSAGE_DIALOG_PASSWORD_MISMATCH));
                        }
                        break;
                }
            }
        } else if (fieldType == RegistrationField.IDENTIFICADOR_EXTERNO) {
            // On leaving the field, the identity text must be non-empty, match the selected type's
            // format and, for email, pass the domain lists. Otherwise the error text is the
            // selected type's username label plus the required suffix, or empty when nothing is
            // selected in the dropdown.
            if (!hasFocus) {
                if (!binding.editTextInputSpinner.getText().toString().isEmpty()
                        && InputValidator.isValidByType(binding.editTextInputSpinner.getText().toString(), IdentityType.fromValue(AppUtils.parseIntSafe(selectedValue)))
                        && (IdentityType.fromValue(AppUtils.parseIntSafe(selectedValue)) != IdentityType.EMAIL
                        || InputValidator.isAllowedEmailDomain(binding.editTextInputSpinner.getText().toString(),
                        controller.getForm().getValidDomains(),
                        controller.getForm().getInvalidDomains()))) {
                    binding.editTextInputSpinner.setError(null);
                } else {
                    binding.editTextInputSpinner.setError((!binding.textInputSpinner.getSelected().isEmpty() ? (itemView.getContext().getString(IdentityType.fromValue(Integer.parseInt(binding.textInputSpinner.getSelected())).getUsernameLabelRes()) + " "
                            + (binding.textInput.getContext().getString(R.string.ACCESSIBILITY_REQUIRED_FIELD))) : ""));
                }
            }
        }  else if (fieldType == RegistrationField.CORREO_ELECTRONICO) {
            // An empty email is never flagged here, so emptiness of a required email is left to
            // isInvalid.
            if(!hasFocus && (!binding.editInput.getText().toString().isEmpty() &&
                    (!InputValidator.isValidEmail(binding.editInput.getText().toString())
                            || !InputValidator.isAllowedEmailDomain(binding.editInput.getText().toString(),
                            controller.getForm().getValidDomains(),
                            controller.getForm().getInvalidDomains())))){
                binding.textInput.setError(binding.textInput.getHint());
            } else {
                if (!hasFocus) binding.textInput.setError(null);
            }
        } else {
            // For other required fields, leaving the field empty shows the hint without its
            // asterisk as the error; for example, "Name *" becomes "Name ".
            if (binding.textInput.getHint().toString().endsWith("*")) {
                if(!hasFocus) {
                    if (binding.editInput.getText().toString().isEmpty()) {
                        binding.textInput.setError(binding.textInput.getHint().toString().replace("*",""));
                    } else {
                        binding.textInput.setError(null);
                    }
                }
            }
        }

            validateValue(binding.editInput.getText().toString());

    }

    /**
     * Location-type fields use the chosen location's name as the key, or "" when it resolves to
     * NEVER; all other fields use the type's key name, or "" before bindType has run.
     */
    public String getFieldKey() {
        boolean isLocation = fieldType == RegistrationField.BIBLIOMETRO
                || fieldType == RegistrationField.AEROPUERTO
                || fieldType == RegistrationField.SANTIAGO
                || fieldType == RegistrationField.MALLBARRIOINDEPENDENCIA;

        if (isLocation) {
            LibraryLocation location = LibraryLocation.fromValue(AppUtils.parseIntSafe(selectedValue));
            return location != LibraryLocation.NEVER ? location.toString() : "";
        } else {
            return fieldType != null ? fieldType.getKeyName() : "";
        }
    }


    /**
     * Builds the value the form submits. Dates are reformatted, attachments give the file path or
     * null, and identities are combined as "type#_#text"; for example, selectedValue "2" with
     * identity text "abc" gives "2#_#abc".
     */
    public String getFieldValue() {
        if (fieldType == RegistrationField.FECHA_NACIMIENTO) {
            return AppUtils.formatShortDate(binding.editInput.getText().toString());
        }

        if (fieldType == RegistrationField.ATTACH_FILES) {
            return attachedFile == null ? null : attachedFile.getAbsolutePath();
        }

        if (fieldType == RegistrationField.IDENTIFICADOR_EXTERNO) {
            String baseValue = binding.editInput.getText() != null ? binding.editInput.getText().toString() : "";;
            if (selectedValue != null) {
                // The identity text field is preferred, and the main field's text is used when it
                // is empty.
                String extraValue = !binding.editTextInputSpinner.getText().toString().isEmpty() ? binding.editTextInputSpinner.getText().toString() : baseValue;
                return selectedValue.concat("#_#").concat(extraValue);
            }
            // Without a selected identity type the value is sent with type 7
            return "7#_#".concat(baseValue);
        }

        boolean isLocation = fieldType == RegistrationField.BIBLIOMETRO
                || fieldType == RegistrationField.AEROPUERTO
                || fieldType == RegistrationField.SANTIAGO
                || fieldType == RegistrationField.MALLBARRIOINDEPENDENCIA;
        if (isLocation) {
            // Location fields submit "S" for any location other than NEVER; the code is read with
            // parseDigits here, while getFieldKey reads it with parseIntSafe.
            LibraryLocation location = LibraryLocation.fromValue(AppUtils.parseDigits(selectedValue));
            return location != LibraryLocation.NEVER ? "S" : "";
        }

        // Falls back to the list choice when nothing is typed.
        return binding.editInput.getText().toString().isEmpty() ? selectedValue : binding.editInput.getText().toString();
    }

     /**
      * Decides from the current view state, error flags and postalValidated, without running
      * validateValue again, whether the row blocks submission.
      */
     public boolean isInvalid() {
        boolean invalid = false;
         if (fieldType == RegistrationField.CONTRASENNA){
             // A password row is invalid if either field has an error or is empty, or if the two
             // texts differ.
             invalid = (binding.editInput.getError() != null)
                     || (binding.editInputValid.getError() != null)
                     || (binding.editInput.getText()!=null && binding.editInput.getText().toString().isEmpty())
                     || (binding.editInputValid.getText()!=null && binding.editInputValid.getText().toString().isEmpty())
                     || !binding.editInput.getText().toString().equals(binding.editInputValid.getText().toString());
         } else if(fieldType == RegistrationField.IDENTIFICADOR_EXTERNO){
            // With the identity dropdown visible, only a dropdown error or an empty identity text
            // counts; otherwise the main field's text is checked for format and, for email, for
            // domain.
            if (binding.editTextInputSpinner.getVisibility() == View.VISIBLE){
                invalid = binding.textInputSpinner.getError() != null || (binding.editTextInputSpinner.getText()!=null && binding.editTextInputSpinner.getText().toString().isEmpty());
             }else {
                String value = binding.editInput.getText() != null ? binding.editInput.getText().toString() : "";
                invalid = value.isEmpty()
                        || !InputValidator.isValidByType(value, IdentityType.fromValue(AppUtils.parseIntSafe(selectedValue)))
                        || (IdentityType.fromValue(AppUtils.parseIntSafe(selectedValue)) == IdentityType.EMAIL
                        && !InputValidator.isAllowedEmailDomain(value,
                        controller.getForm().getValidDomains(),
                        controller.getForm().getInvalidDomains()));
            }
        } else if(fieldType == RegistrationField.CORREO_ELECTRONICO){
             // A required email must be present and valid, while an optional one is invalid only
             // when it is filled in but fails the format or domain check.
             if (binding.textInput.getHint().toString().endsWith("*")) {
                 invalid = binding.editInput.getText().toString().isEmpty()
                         || !InputValidator.isValidEmail(binding.editInput.getText().toString())
                         || !InputValidator.isAllowedEmailDomain(binding.editInput.getText().toString(),
                         controller.getForm().getValidDomains(),
                         controller.getForm().getInvalidDomains());
             } else {
                 String email = binding.editInput.getText().toString();
                 invalid = !email.isEmpty()
                         && (!InputValidator.isValidEmail(email)
                         || !InputValidator.isAllowedEmailDomain(email,
                         controller.getForm().getValidDomains(),
                         controller.getForm().getInvalidDomains()));
             }
         }else{
             // With validateFields on, a postal code counts only after a successful lookup and a
             // passing format check.
             if(fieldType == RegistrationField.CODIGO_POSTAL && validateFields){
                 invalid = !postalValidated || InputValidator.isInvalidPostalCode(binding.editInput.getText().toString());
             }
             else{
                 if (binding.textInput.getHint().toString().endsWith("*")) {
                     // Required list fields depend on selectedValue being non-empty, and required
                     // text fields on the main field being non-empty; optional fields are invalid
                     // only while the main field shows an error.
                     if (binding.searchSpinner.getVisibility() == View.VISIBLE || binding.textInputSpinner.getVisibility() == View.VISIBLE) {
                         invalid = (selectedValue == null || selectedValue.isEmpty());
                     } else {
                            invalid = binding.editInput.getText()!=null && binding.editInput.getText().toString().isEmpty();
                     }
                 } else {
                        invalid = binding.editInput.getError() != null;
                 }
             }
         }
        return invalid;
    }

    /**
     * Sets IME_ACTION_NONE on the password confirmation field when it is shown, and on the main
     * field otherwise.
     */
    public void updateImeOptions() {
         if(binding.textInputValid.getVisibility() == View.VISIBLE){
             binding.editInputValid.setImeOptions(EditorInfo.IME_ACTION_NONE);
         }else {
             binding.editInput.setImeOptions(EditorInfo.IME_ACTION_NONE);
         }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {


    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Keeps the file for getFieldValue and shows only its name in the field.
     */
    public void setAttachedFile(File fileFolder) {
        this.attachedFile = fileFolder;
        setFieldText(fileFolder.getName());
    }

    @Override
    public void onSelected(String label, int id) {
        if (fieldType == RegistrationField.IDENTIFICADOR_EXTERNO) {

            binding.editTextInputSpinner.getText().clear();
            binding.editTextInputSpinner.setEnabled(id != 0);
        }

        selectedValue = label;
        binding.textInputSpinner.setError(null);
        try {
            // The hint comes from the Gender label for the option adapter and from the identity
            // type's username label otherwise. An empty or non-numeric selection makes parseInt
            // throw, and the catch then uses the raw selection as the hint; for example, "" gives
            // an empty hint.
            if (binding.textInputSpinner.getAdapter() instanceof OptionSpinnerAdapter && Integer.parseInt(binding.textInputSpinner.getSelected()) >= 0){
                binding.editTextInputSpinner.setHint(!binding.textInputSpinner.getSelected().isEmpty() ? itemView.getContext().getString(Gender.fromValue(Integer.parseInt(binding.textInputSpinner.getSelected())).getLabelRes()) : "");
            }else{
                binding.editTextInputSpinner.setHint(!binding.textInputSpinner.getSelected().isEmpty() ? itemView.getContext().getString(IdentityType.fromValue(Integer.parseInt(binding.textInputSpinner.getSelected())).getUsernameLabelRes()) : "");
            }

        }catch (NumberFormatException e){
            binding.editTextInputSpinner.setHint(binding.textInputSpinner.getSelected());
        }
    }

    /**
     * Must be called before bindType, because only bindType passes this position on to the search
     * list.
     */
    public void setPosition(int position) {
        selectedPosition = position;
    }

    @Override
    public void onCleared() {
        selectedValue = null;
        if ((binding.textInput.getHint().toString().endsWith("*")|| fieldType == RegistrationField.IDENTIFICADOR_EXTERNO)) {
            if(binding.searchSpinner != null && binding.textInputSpinner.getVisibility() == View.VISIBLE) { binding.textInputSpinner.setError(binding.textInput.getHint());}
            if(binding.searchSpinner != null && binding.searchSpinner.getVisibility() == View.VISIBLE) { binding.searchSpinner.setError(binding.textInput.getHint());}
        }
    }


    /**
     * Sets the spoken label of the main field to the label followed by the required-field text.
     */
    public void announceRequired(String label){
        AppUtils.setAccessibilityLabel(binding.editInput, label + " " + itemView.getContext().getString(R.string.ACCESSIBILITY_REQUIRED_FIELD));
    }
}
