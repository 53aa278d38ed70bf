/*
 * Drives a sign-up screen that is set up from an Intent and talks to an ApiClient and a
 * MineDexView. restoreFromIntent must run first, because it creates the ApiClient, the
 * configuration and both adapters that every other method uses. Picking a register option loads
 * its fields from the server. populateFields then rebuilds that option's field list and refreshes
 * the form. signUp sends the collected fields with the stored user name and parent id, and it maps
 * the reply status to a view message or a tracked success.
 */
package app.signup2;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentManager;

import es.velvitro.digcomp.R;

import velvitro.reader.signUp.model.network.request.RequestField;

import java.util.ArrayList;
import java.util.List;

import app.config.AppConfiguration;
import app.config.Fields;
import app.config.RegisterOptions;
import app.config.Value;
import app.config.ValueMap;

import api.ApiClient;
import api.RegisterCallback;
import api.SignUpCallback;

import api.response.FieldsResponse;
import api.response.RegisterOptionsResponse;
import api.response.ValueMapResponse;
import api.response.ValueResponse;

import app.model.address.AddressInfo;
import kotlin.Lazy;
import app.di.ServiceLocator;
import analytics3.AnalyticsTracker;
import app.minedex.MineDexView;
import signup.form.OptionSpinnerAdapter;
import signup.form.SignUpFieldsAdapter;
import callback.ResultCallback;

public class RegistrationPresenter {

    private OptionSpinnerAdapter fields;
    private SignUpFieldsAdapter form;
    private ApiClient apiClient;
    /**
     * Stays null unless setUserName is called, and is sent as is by signUp.
     */
    private String userName = null;
    /**
     * Holds the multipleId of the last selected option that had a positive id, stored as a string.
     */
    private String parentId = null;
    private AppConfiguration registrationMessage;

    private final MineDexView view;

    public RegistrationPresenter(final MineDexView view) {
        this.view = view;

    }

    /*
     * Moves some fields to other positions when the matching
     * configuration flags are enabled.
     */
    private List<FieldsResponse> reorderFields(List<FieldsResponse> response, Context context) {
        // When this flag is on, the entries at positions 22 and 23 are moved in front of position
        // 20. In a long list holding a0, a1 and so on, the result reads a19, a23, a22, a20, a21,
        // a24.
        if (context.getResources().getBoolean(R.bool.moveCPinRegister)) {
            if (response != null && response.size() > 22) {
                final FieldsResponse fields1 = response.get(22);
                response.remove(fields1);
                response.add(20, fields1);
                // After the first move, the old a23 is back at index 23, because the removal and
                // the insertion cancel out beyond index 22.
                final FieldsResponse fields2 = response.get(23);
                response.remove(fields2);
                response.add(20, fields2);
            }
        }

        // This moves the entry at 55 to 49, and the old entries 49 through 54 shift up by one.
        if(context.getResources().getBoolean(R.bool.registerSpecial)) {
            if (response != null &&
                    response.size() > 55) {
                FieldsResponse fields1 = response.get(55);
                response.remove(fields1);
                response.add(49, fields1);
            }
        }

        // A null response becomes an empty list, so the caller's loop adds no fields.
        return response != null ? response : new ArrayList<>();
    }

    /*
     * Lets every register option move its postal code fields when
     * moveCPinRegister is enabled.
     */
    private void applyStepHooks(Context context) {
        // This reads registrationMessage, so it must only run after restoreFromIntent has assigned
        // it.
        if (registrationMessage.getRegisterOptions() != null) {
            if (context.getResources().getBoolean(R.bool.moveCPinRegister)) {
                for (RegisterOptions option : registrationMessage.getRegisterOptions()) {
                    option.prioritizeFieldsA();
                }
            }
            // Both loops use the same flag, so every option finishes prioritizeFieldsA before any
            // option runs prioritizeFieldsB.
            if (context.getResources().getBoolean(R.bool.moveCPinRegister)) {
                for (RegisterOptions option : registrationMessage.getRegisterOptions()) {
                    option.prioritizeFieldsB();
                }
            }
        }
    }

    /**
     * Delegates to apiClient, which is null until restoreFromIntent has built it.
     */
    public void loadLocations(String text, ResultCallback<AddressInfo> callback) {
        apiClient.loadLocations(text, callback);
    }

    public OptionSpinnerAdapter getFields() {
        return fields;
    }

    public FragmentManager getFragmentManager() {
        return view.getSupportFragmentManager();
    }

    public void selectOption(final String alias, final int index, final String errorMessage) {
        // The index picks the option whose multipleId is sent to the server. An index out of range
        // throws before loading is shown.
        final int multipleId = registrationMessage.getRegisterOptions().get(index).getMultipleId();
        view.setLoading(true);
        apiClient.loadRegisterOptions(
                alias,
                multipleId,
                new RegisterCallback() {
                    @Override
                    public void onError(String s) {
                        view.setLoading(false);
                        view.dismiss();
                        // The error dialog is first confirmed away through the view, and only then
                        // is the caller's errorMessage shown.
                        dismissError();
                        view.showError(errorMessage);
                    }

                    @Override
                    public void onSuccess(RegisterOptionsResponse registerOptionsResponse) {
                        // The alias is handed to the form before populateFields rebuilds the
                        // sections from the response.
                        form.setPendingAlias(alias);
                        populateFields(registerOptionsResponse,index);
                        view.setLoading(false);
                        view.dismiss();
                    }
                }
        );
    }

    public SignUpFieldsAdapter getForm() {
        return form;
    }

    public void handleUpload(String fileName, byte[] fileData) {
        form.attachFile(fileName);
    }

    /**
     * Nothing happens unless the client-library extra is present. In that case the fields, form
     * and apiClient stay unset.
     */
    public void restoreFromIntent(final Intent intent, Context context) {
        String apiClientId = intent.getStringExtra("extra_bundle_client_library");
        if (apiClientId != null) {
            apiClientId = intent.getStringExtra("extra_bundle_client_library");
            if (apiClientId != null) {
                apiClient = new ApiClient(apiClientId);
                registrationMessage = (AppConfiguration) intent.getSerializableExtra("extra_bundle_registration_message");
                // When custom sign-up is flagged, view.onBack() is called, and the setup below
                // still runs.
                if (registrationMessage.getCustomSignUp()) {
                    view.onBack();
                }
                // The option hooks run before either adapter is created, so both adapters are
                // built from the options after prioritizing.
                applyStepHooks(context);
                List<RegisterOptions> optionsList = registrationMessage.getRegisterOptions();
                fields = new OptionSpinnerAdapter(optionsList);
                optionsList = registrationMessage.getRegisterOptions();
                form = new SignUpFieldsAdapter(
                        optionsList,
                        RegistrationPresenter.this
                );
                view.onCancel();
            }
        }
    }

    public void signUp() {
        // userName and parentId may still be null here if setUserName or selectFieldOption were
        // never called.
        final ArrayList<RequestField> requestFields = form.collectRequestFields();
        view.setLoading(true);
        apiClient.signUp(
                userName,
                parentId,
                requestFields,
                new SignUpCallback() {
                    @Override
                    public void onError(String s) {
                        view.setLoading(false);
                        view.showError(s);
                    }

                    @Override
                    public void onSuccess(String message) {
                        view.setLoading(false);
                        switch (message) {
                            // Each of the two validation statuses shows its message, enables the
                            // button and returns early, skipping the success tracking.
                            case "NEEDS_VALIDATION":
                                view.setButtonEnabled(R.string.SIGNUP_ACCOUNT_APPROVAL_NEEDED, true);
                                return;
                            case "NEEDS_ACCOUNT_VALIDATION":
                                view.setButtonEnabled(R.string.SIGNUP_ACCOUNT_VALIDATION_NEEDED, true);
                                return;
                            // Any other status counts as a completed sign-up: the event is tracked
                            // and the input is cleared.
                            default:
                                AnalyticsTracker analyticsTracker = ServiceLocator.get(AnalyticsTracker.class);
                                analyticsTracker.trackEvent("EVENT_SIGNUP_OK");
                                view.clearInput();
                        }
                    }
                }
        );
    }

    /**
     * fieldId is used as an index into the register options list, not as a field id.
     */
    public void selectFieldOption(int fieldId) {
        final RegisterOptions registerOptions = registrationMessage.getRegisterOptions().get(fieldId);
        form.populate(registerOptions.getNameString(), registerOptions.getLibraryString());

        // A null multipleId is treated as 0. Only positive ids overwrite this.parentId, so
        // choosing an option with id 7 and then one with no id keeps "7".
        int parentId = registerOptions.getMultipleId() != null ? registerOptions.getMultipleId() : 0;

        if (parentId > 0){
            this.parentId = String.valueOf(parentId);
        }
    }

    public void onBack() {
        view.hideKeyboard();
    }

    public void dismissError() {
        view.onConfirm();
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void showGenericError() {
        // The Context is fetched lazily from the ServiceLocator when the error is shown, not held
        // by the presenter.
        String genericError = ServiceLocator.inject(Context.class).getValue().getString(R.string.REUSABLE_KEY_GENERIC_ERROR);
        view.showError(genericError);
    }

    public void setLoading(boolean loading) {
        view.setLoading(loading);
    }

    /**
     * The field list of the option at position is cleared in place and refilled from the response,
     * after reorderFields has applied the flag-driven moves.
     */
    public void populateFields(RegisterOptionsResponse response, int position) {
        Lazy<Context> context = ServiceLocator.inject(Context.class);
        List<RegisterOptions> registerOptions = registrationMessage.getRegisterOptions();
        RegisterOptions selectedOption = registerOptions.get(position);
        List<Fields> fields = selectedOption.getFields();
        fields.clear();
        List<FieldsResponse> fieldsList = reorderFields(response.getFields(), context.getValue());
        for (FieldsResponse fieldsResponse : fieldsList) {
            List<ValueMap> valueMapS = new ArrayList<>();
            // Only fields with a value map are kept. A field whose map is null is skipped through
            // the continue below and never added.
            if (fieldsResponse.getValueMap() != null) {
                for (ValueMapResponse valueMapResponse : fieldsResponse.getValueMap()) {
                    List<Value> values = new ArrayList<>();
                    // A value-map entry with a null values list produces no ValueMap at all,
                    // instead of an empty one.
                    if (valueMapResponse.getValues() != null) {
                        for (ValueResponse valueResponse : valueMapResponse.getValues()) {
                            values.add(new Value(valueResponse.getValue(), valueResponse.getLabel()));
                        }
                        valueMapS.add(new ValueMap(valueMapResponse.getParentId(), values));
                    }
                }
            } else {
                continue;
            }
            Fields formField = new Fields(
                    fieldsResponse.getIdString(),
                    fieldsResponse.getParameterType(),
                    fieldsResponse.getAlta(),
                    fieldsResponse.getModification(),
                    fieldsResponse.getMandatory(),
                    fieldsResponse.getDefaultValueString() != null ? fieldsResponse.getDefaultValueString() : "",
                    fieldsResponse.getMultipleId() != null ? fieldsResponse.getMultipleId() : 0,
                    valueMapS,
                    fieldsResponse.getFatherParameterType(),
                    fieldsResponse.getChildParameterType()
            );
            selectedOption.getFields().add(formField);
        }
        // The response is tagged with the selected option's name, library and multipleId.
        response.setNameString(selectedOption.getNameString());
        response.setLibraryString(selectedOption.getLibraryString());
        response.setMultipleId(selectedOption.getMultipleId());
        registerOptions.set(position, selectedOption);
        // The form is refreshed with all options, and then selectFieldOption fills the form with
        // the chosen option's name and library and updates parentId.
        form.setSections(registerOptions);
        selectFieldOption(position);
    }
}
