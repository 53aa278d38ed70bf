/*
 * Builds a sign-up form as a RecyclerView list. At construction it reads the first register
 * option's fields from the stored configuration, keeps only those to be shown, and captures valid
 * and invalid domain values from the fields it drops. Each bound row gets a hint, an optional
 * choice list and a starting value; the value comes from the stored user profile when one exists
 * and from the configured value otherwise. A choice in one row can narrow another row's options
 * through selectOption, which records the choice and rebinds that row. validateAll and
 * hasAnyInvalid read the view holders that are currently laid out, so the adapter must be attached
 * to its RecyclerView first.
 */
package app.form;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.binding.SignUpFieldBinding;

import es.velvitro.digcomp.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import app.config.AppConfiguration;
import app.config.Fields;
import app.config.Value;
import app.config.ValueMap;

import api.model.UserInfoResponse;

import app.form2.FormFieldViewHolder;

import app.repository.LocalFileDataSource;

import velvitro.reader.domain.login.UserInfo;
import velvitro.reader.mapper.ModelMapperKt;

import app.di.ServiceLocator;

import app.user.registration.RegistrationField;

import app.callback.FieldCallback;

public class SignUpFieldAdapter extends RecyclerView.Adapter<FormFieldViewHolder> {

    /**
     * Receives onFieldChanged when a required field reports itself invalid, and is handed to every
     * view holder; onValidationChanged checks it for null.
     */
    private final FieldCallback listener;
    /**
     * Rows to display, in configuration order after loadFields filters them; an index in this list
     * is the row's adapter position.
     */
    private final List<Fields> fields = new ArrayList<>();
    /**
     * Converted stored user info, or null when none is stored, in which case getFieldValue falls
     * back to each field's configured value.
     */
    private final UserInfoResponse profile;
    /**
     * Choices keyed by the parent id given to selectOption, each holding the chosen value id;
     * getOptions looks a field up here by its type.
     */
    private final HashMap<Integer, Integer> selectedOptions = new HashMap<>();

    /**
     * Null until onAttachedToRecyclerView runs, and validateAll and hasAnyInvalid dereference it.
     */
    private RecyclerView recyclerView;

    /**
     * Both stay empty unless loadFields finds a dropped VALID_DOMAINS or INVALID_DOMAINS field
     * with a non-empty value; when several match, the last one wins.
     */
    private String validDomains = "";
    private String invalidDomains = "";

    /**
     * Field types that loadFields never shows, checked through isHidden; a listed field can still
     * supply the domain values.
     */
    private final Integer[] hiddenFieldIds = new Integer[] {
            0,
            11,
            1,
            2,
            3,
            5,
            6,
            7,
            10,
            12,
            13,
            14,
            15,
            19,
            36,
            37,
            38,
            39,
            40,
            46,
            47,
            62,
    };

    /**
     * Order matters: loadFields fills the field list first, stable ids are then enabled so that
     * getItemId's field types identify rows, and the profile is read last.
     */
    public SignUpFieldAdapter(Context context, FieldCallback listener) {
        this.listener = listener;
        loadFields(context);
        this.setHasStableIds(true);

        final LocalFileDataSource localFileDataSource = ServiceLocator
                .inject(LocalFileDataSource.class)
                .getValue();

        final UserInfo userInfo = localFileDataSource.getUserInfo();
        // When no user info is stored, profile stays null and every row starts from its configured
        // value.
        this.profile = userInfo != null ? ModelMapperKt.toUserInfoResponse(userInfo) : null;
    }

    /**
     * location is the field type and serves as an index into RegistrationField.values(), so it
     * must be below the enum's size, which onBindViewHolder checks. Each listed case returns the
     * matching profile property when a profile exists and the field's configured value otherwise;
     * several cases share a property, e.g. PROVINCIA and POBLACION_MINISTERIO_COLOMBIA both read
     * getState.
     */
    private String getFieldValue(final Fields field, final int location) {
        RegistrationField enusrRegField = RegistrationField.values()[location];
        switch (enusrRegField) {
            case NOMBRE:
                return profile == null ? field.getValue() : profile.getName();
            case OBSERVACIONES:
                return profile == null ? field.getValue() : profile.getObservations();
            case FECHA_NACIMIENTO:
                return profile == null ? field.getValue() : profile.getBirthDate();
            case PAIS_ORIGEN:
                return profile == null ? field.getValue() : profile.getCountryOrigin();
            case TIPO_DIRECCION:
                return profile == null ? field.getValue() : profile.getAddressType();
            case NOMBRE_CONTACTO:
                return profile == null ? field.getValue() : profile.getContactPerson();
            case DIRECCION:
                return profile == null ? field.getValue() : profile.getAddress();
            case CODIGO_POSTAL:
                return profile == null ? field.getValue() : profile.getZipCode();
            case PAIS:
                return profile == null ? field.getValue() : profile.getCountry();
            case TELEFONO:
                return profile == null ? field.getValue() : profile.getPhone();
            case FAX:
                return profile == null ? field.getValue() : profile.getFax();
            case CORREO_ELECTRONICO:
                return profile == null ? field.getValue() : profile.getEmail();
            case ANNO_ACADEMICO:
                return profile == null ? field.getValue() : profile.getAcademicYear();
            case DEPARTAMENTO:
                return profile == null ? field.getValue() : profile.getDepartment();
            case CICLO_FORMATIVO:
                return profile == null ? field.getValue() : profile.getTrainingCycle();
            case CURSO:
                return profile == null ? field.getValue() : profile.getCourse();
            case GRUPO_DEL_CURSO:
                return profile == null ? field.getValue() : profile.getCourseGroup();
            case EMPRESA:
                return profile == null ? field.getValue() : profile.getCompany();
            case PUESTO:
                return profile == null ? field.getValue() : profile.getPosition();
            case CENTRO_MINISTERIO_COLOMBIA:
                return profile == null ? field.getValue() : profile.getCentre();
            case SEXO_MINISTERIO_COLOMBIA:
                return profile == null ? field.getValue() : profile.getGender();
            case POBLACION_MINISTERIO_COLOMBIA:
                return profile == null ? field.getValue() : profile.getState();
            case CURSO_MINISTERIO_COLOMBIA:
                return profile == null ? field.getValue() : profile.getCourse();
            case PROVINCIA_MINISTERIO_COLOMBIA:
                return profile == null ? field.getValue() : profile.getCity();
            case PROVINCIA:
                return profile == null ? field.getValue() : profile.getState();
            case POBLACION:
                return profile == null ? field.getValue() : profile.getCity();
            case SEXO:
                return profile == null ? field.getValue() : profile.getGender();
            case CENTRO:
                return profile == null ? field.getValue() : profile.getCentre();
            case GRUPO:
                return profile == null ? field.getValue() : profile.getCourseGroup();
            case ROL:
                return profile == null ? field.getValue() : profile.getRole();
            case REGION_DIBAM:
                return profile == null ? field.getValue() : profile.getCity();
        }

        // Reached for enum values that have no case above, whether or not a profile exists.
        return field.getValue();
    }

    /**
     * Picks which value list a choice field shows. If no choice is recorded for this field's type,
     * or the recorded choice matches no map's parentId, the first value map is used, so the field
     * must have at least one map. Example: after selectOption(7, 12, 3), a field of type 12 shows
     * the map whose parentId is 7.
     */
    private List<Value> getOptions(final Fields field) {
        if (selectedOptions.get(field.getType()) == null) {
            return field.getValueMaps().get(0).getValues();
        }

        for (ValueMap valueMap : field.getValueMaps()) {
            // Both sides are compared through intValue because == on two Integer objects compares
            // identity, not value.
            if (valueMap.getParentId().intValue() == selectedOptions.get(field.getType()).intValue()) {
                return valueMap.getValues();
            }
        }

        return field.getValueMaps().get(0).getValues();
    }

    @Override
    public int getItemCount() {
        return fields.size();
    }

    @Override
    public long getItemId(int position) {
        // Because the field type is the stable id, two shown fields with the same type would share
        // one id.
        return fields.get(position).getType();
    }

    /**
     * Only the first register option's fields are used, and an empty option list yields an empty
     * form.
     */
    private void loadFields(final Context context) {
        final LocalFileDataSource localFileDataSource = ServiceLocator
                .inject(LocalFileDataSource.class)
                .getValue();

        final List<Fields> fields;
        final AppConfiguration appConfig = localFileDataSource.getConfiguration();
        if (appConfig.getRegisterOptions().size() > 0) {
            fields = appConfig.getRegisterOptions().get(0).getFields();
        } else {
            fields = new ArrayList<>();
        }

        // Get filtered fields
        for (Fields field : fields) {
            // A field is shown only when it is requested, has a non-empty label for its type and
            // is not in hiddenFieldIds.
            if (!field.isRequested() ||
                    RegistrationField.getLabel(context, field.getType()).isEmpty() || // don't add this
                    isHidden(field.getType())) {
                // Domain values come only from dropped fields, so a shown VALID_DOMAINS or
                // INVALID_DOMAINS field does not set them.
                if (!field.getValue().isEmpty()) {
                    if (field.getType() == RegistrationField.VALID_DOMAINS.getNumVal()) {
                        setValidDomains(field.getValue());
                    }

                    if (field.getType() == RegistrationField.INVALID_DOMAINS.getNumVal()) {
                        setInvalidDomains(field.getValue());
                    }
                }
            } else { // add
                this.fields.add(field);
            }
        }
    }

    /**
     * True for null, for empty, or for a plain decimal such as "12" or "-3.5"; "1e5" and "3." do
     * not match, so onBindViewHolder uses such values as the hint text.
     */
    private boolean isBlankOrNumeric(final String label) {
        return label == null || label.isEmpty() || label.matches("-?\\d+(\\.\\d+)?");
    }

    private boolean isHidden(final int id) {
        // Boxes id and scans the array linearly through a list view of it.
        return Arrays.asList(hiddenFieldIds).contains(id);
    }

    private void onValidationChanged(final boolean isRequired, final boolean isValid) {
        // Only a required field turning invalid notifies the listener; a field becoming valid, or
        // an optional field turning invalid, causes no callback.
        if (!isValid && isRequired && listener != null) {
            listener.onFieldChanged();
        }
    }

    /**
     * Asks each laid-out row holder that has a value to release focus; holders for off-screen
     * positions come back null and are skipped.
     */
    public void validateAll() {
        for (int i = 0; i < getItemCount(); i++) {
            FormFieldViewHolder holder = (FormFieldViewHolder) recyclerView.findViewHolderForAdapterPosition(i);
            if (holder != null && holder.getValue() != null) {
                holder.releaseFocus();
            }
        }
    }

    public String getInvalidDomains() {
        return this.invalidDomains;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    public String getValidDomains() {
        return this.validDomains;
    }

    /**
     * Checks only rows whose holders are laid out now; scrolled-away positions return null and
     * count as valid, and the instanceof test also screens out null.
     */
    public boolean hasAnyInvalid() {
        for (int i = 0; i < getItemCount(); i++) {
            if (recyclerView.findViewHolderForAdapterPosition(i) instanceof FormFieldViewHolder) {
                FormFieldViewHolder holder = (FormFieldViewHolder) recyclerView.findViewHolderForAdapterPosition(i);
                if (holder != null && holder.isInvalid()) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onBindViewHolder(final @NonNull FormFieldViewHolder holder, final int position) {
        // Skips any position past the current field list.
        if (fields.size() > position) {
            Fields field = fields.get(position);

            final int id = field.getType();
            final boolean isRequired = field.isMandatory();

            // Since the type is also an index into RegistrationField.values() below, out-of-range
            // types and the external identifier and password types leave the holder unbound.
            if (RegistrationField.values().length > id &&
                    id != RegistrationField.IDENTIFICADOR_EXTERNO.getNumVal() &&
                    id != RegistrationField.CONTRASENNA.getNumVal()
            ) {
                holder.itemView.setTag(id);
                // Each bind replaces the holder's validation listener with one that captures this
                // field's mandatory flag, so a recycled holder reports for its current field.
                holder.setListener2(isValid -> onValidationChanged(isRequired, isValid));

                String hint;
                // A blank or numeric configured value means there is no custom label, so the label
                // for the type is used; any other value becomes the hint text.
                if (isBlankOrNumeric(field.getValue()) ||
                        field.getType() == RegistrationField.IDENTIFICADOR_EXTERNO.getNumVal()) {
                    hint = RegistrationField.getLabel(holder.itemView.getContext(), id);
                } else {
                    hint = field.getValue();
                }

                // Mandatory fields get a trailing asterisk, e.g. "City" becomes "City *".
                holder.setHint(hint.concat(field.isMandatory() ? " *" : ""));

                // Only fields with at least one value map get options, which getOptions relies on.
                if (field.getValueMaps() != null && field.getValueMaps().size() > 0) {
                    holder.addOptions(getOptions(field));
                    // The configured position is converted through its string form, and a null
                    // position selects index 0.
                    holder.setPosition(field.getPosition() != null ? Integer.parseInt(String.valueOf(field.getPosition())) : 0);
                }

                final String value = getFieldValue(field, id);
                holder.bindField(RegistrationField.values()[id], value);
            }
        }
    }

    @NonNull
    @Override
    public FormFieldViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater.from(parent.getContext())
                .inflate(R.layout.sign_up_register_field, parent, false);

        return new FormFieldViewHolder(
                SignUpFieldBinding.inflate(
                        LayoutInflater.from(parent.getContext()), parent, false), listener);
    }

    public void setInvalidDomains(String invalidDomains) {
        this.invalidDomains = invalidDomains;
    }

    public void setValidDomains(String validDomains) {
        this.validDomains = validDomains;
    }

    /**
     * @param valueId    option selected
     * @param parentId   parentId associated with the option selected
     * @param parentPos  adapter position to refresh
     */
    public void selectOption(int valueId, int parentId, int parentPos) {
        // The key is the parent field's type, since getOptions looks choices up by field type;
        // rebinding parentPos makes that row reload its option list.
        selectedOptions.put(parentId, valueId);
        notifyItemChanged(parentPos);
    }
}
