/*
 * Renders a sign-up form from RegisterOptions sections in a RecyclerView. populate picks the
 * sections matching a group name, turns requested fields into visible rows in items, and moves
 * preset values into requestFields; it then reattaches the adapter so every row rebinds.
 * onBindViewHolder sets each row's label, required flag, options and value. Choices recorded by
 * selectOption in selectedOptions decide which ValueMap a row lists. collectRequestFields merges
 * the hidden values, the code and what the laid-out holders hold; it and the other methods that
 * use recyclerView work only after onAttachedToRecyclerView has run.
 */
package signup.form;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.binding.SignUpFieldBinding;

import es.velvitro.digcomp.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import app.config.Fields;
import app.config.RegisterOptions;
import app.config.Value;
import app.config.ValueMap;
import app.di.ServiceLocator;
import kotlin.Lazy;
import app.signup.IdentityType;
import velvitro.reader.signUp.model.network.request.RequestField;
import app.signup2.RegistrationPresenter;
import app.user.registration.RegistrationField;
import util.AppUtils;
import app.signup3.FormFieldViewHolder;

public class SignUpFieldsAdapter extends RecyclerView.Adapter<FormFieldViewHolder> {

    /**
     * Field types kept out of the visible rows; when such a field is requested and non-empty, its
     * value goes into requestFields instead.
     */
    private final Integer[] groupedTypes = {1, 2, 3, 5, 6, 7, 10, 12, 13, 14, 15, 19, 36, 37, 38, 39, 40, 46, 47, 62};

    private String code = "";
    /**
     * The first requested field of one of these types becomes a single user-type row; later ones
     * are handled like grouped types.
     */
    private final Integer[] ignoredTypes = {41, 42, 43, 48};
    /**
     * Maps a field type to the option value chosen for it; findOptionsFor matches this value
     * against ValueMap parent ids.
     */
    private final HashMap<Integer, Integer> selectedOptions = new HashMap<>();
    private String aliasValue = "";
    private boolean hasUserType = false;
    private RecyclerView recyclerView;
    /**
     * Null until populate runs, so collectRequestFields needs populate first.
     */
    private List<RequestField> requestFields;
    private List<RegisterOptions> sections;
    private final RegistrationPresenter listener;
    private List<Fields> items = new ArrayList<>();
    private String validDomains = "";
    private String invalidDomains = "";
    private String pendingAlias = "";

    public SignUpFieldsAdapter(List<RegisterOptions> sections, RegistrationPresenter listener) {
        this.sections = sections;
        this.listener = listener;
    }

    /**
     * Requires at least one ValueMap. With no selection for this field's type, the first map is
     * used; otherwise it uses the map whose parent id equals the selection, falling back to the
     * first map. For example, a selection of 12 picks the second map when the parent ids are 10
     * and 12.
     */
    private List<Value> findOptionsFor(Fields field) {
        if (selectedOptions.get(field.getType()) == null) {
            return field.getValueMaps().get(0).getValues();
        }

        for (ValueMap valueMap : field.getValueMaps()) {
            if (valueMap.getParentId() == selectedOptions.get(field.getType())) {
                return valueMap.getValues();
            }
        }

        return field.getValueMaps().get(0).getValues();
    }

    private boolean isIgnoredType(int type) {
        return Arrays.asList(ignoredTypes).contains(type);
    }

    private boolean isGroupedType(int type) {
        return Arrays.asList(groupedTypes).contains(type);
    }

    /**
     * Only the first item of the given type is checked. When that item has a non-zero position,
     * the row right after the given position is rebound as well.
     */
    private void refreshItem(int fieldId, int position) {
        for (Fields field : this.items) {
            if (field.getType() != fieldId) continue;

            if (field.getPosition() != null && field.getPosition() != 0) {
                notifyItemChanged(position + 1);
            }

            break;
        }
    }

    public void setSections(List<RegisterOptions> sections) {
        this.sections = sections;
    }

    public void setItemText(int fieldId, String value) {
        int i = 0;
        // i counts the items before the first match, which equals that item's adapter position.
        // Only a holder that is currently laid out is updated, and items is not changed.
        for (Fields field : this.items) {
            if (field.getType() != fieldId) {
                i++;
                continue;
            }

            FormFieldViewHolder holder = (FormFieldViewHolder) recyclerView.findViewHolderForAdapterPosition(i);
            if (holder != null) {
                holder.setValue(value, true);
            }

            break;
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public String getInvalidDomains() {
        return invalidDomains;
    }

    public String getValidDomains() {
        return validDomains;
    }

    public boolean hasInvalidItems() {
        boolean hasNonValids = false;

        // A position without a laid-out holder counts as invalid, so any off-screen row makes this
        // true; an empty form returns false.
        for (int i = 0; i < getItemCount(); i++) {
            FormFieldViewHolder holder = (FormFieldViewHolder) recyclerView.findViewHolderForAdapterPosition(i);
            if (holder == null || holder.isInvalid()) {
                hasNonValids = true;
                break;
            }
        }

        return hasNonValids;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public void onBindViewHolder(FormFieldViewHolder holder, int position) {
        Fields field = items.get(position);
        final int fieldType = field.getType();

        // A type at or beyond the enum size is skipped and the holder keeps its previous content,
        // because the type indexes RegistrationField.values() below.
        if (RegistrationField.values().length > fieldType) {
            // The tag lets attachFile find the attachment row by its type.
            holder.itemView.setTag(fieldType);

            boolean required = field.isMandatory()
                    || field.getType() == RegistrationField.IDENTIFICADOR_EXTERNO.getNumVal()
                    || field.getType() == RegistrationField.CONTRASENNA.getNumVal();

            final String fieldLabel;

            // Only the part of the identifier value before the first ';' is used: it selects the
            // IdentityType that gives the label, so "10;x" uses "10".
            if (fieldType == RegistrationField.IDENTIFICADOR_EXTERNO.getNumVal()) {
                String fieldValue = field.getValue();
                if (fieldValue.contains(";")) {
                    fieldValue = fieldValue.substring(0, fieldValue.indexOf(";"));
                }
                IdentityType identityType = IdentityType.fromValue(AppUtils.parseDigits(fieldValue));
                fieldLabel = holder.itemView.getContext().getString(identityType.getUsernameLabelRes());
            } else if (fieldType == RegistrationField.CODIGO.getNumVal()) {
                // A non-empty code field shows its own value as the label.
                fieldLabel = field.getValue().isEmpty()
                        ? RegistrationField.getLabel(holder.itemView.getContext(), field.getType())
                        : field.getValue();
            } else {
                fieldLabel = RegistrationField.getLabel(holder.itemView.getContext(), field.getType());
            }

            holder.setRequired(fieldLabel, required);

            // Applies to option rows only. The position is parsed from its string form and
            // defaults to 0 when null. A row is active when it has no parentValueId, when its type
            // is 0, or once a selection exists for its type.
            if (field.getValueMaps() != null && field.getValueMaps().size() > 0) {
                holder.setOptions(findOptionsFor(field));
                holder.setPosition(field.getPosition() != null
                        ? Integer.parseInt(String.valueOf(field.getPosition()))
                        : 0);
                holder.setActive((field.getParentValueId() != null ? field.getType() : 0) == 0
                        || selectedOptions.get(field.getType()) != null);
            }

            holder.bindType(RegistrationField.values()[fieldType], field.getValue());

            // The identifier row is never filled from its stored value; it gets the alias
            // requirement and, when set, pendingAlias.
            if (field.getType() == RegistrationField.IDENTIFICADOR_EXTERNO.getNumVal()) {
                holder.requireField(aliasValue);
                if (pendingAlias != null && !pendingAlias.isEmpty()) {
                    holder.setValue(pendingAlias, false);
                }
            } else if (!field.getValue().isEmpty()) {
                holder.setValue(field.getValue(), true);
            }

            if (position == items.size() - 1) {
                holder.updateImeOptions();
            }
        }
    }

    @NonNull
    @Override
    public FormFieldViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new FormFieldViewHolder(
            SignUpFieldBinding.inflate(LayoutInflater.from(viewGroup.getContext()), viewGroup, false),
            listener);
    }

    @NonNull
    public ArrayList<RequestField> collectRequestFields() {
        // Starts with the hidden values, then the code under the key CODIGO, then one entry per
        // laid-out holder in position order.
        ArrayList<RequestField> extraFields = new ArrayList<>(requestFields);
        extraFields.add(new RequestField("CODIGO", code));

        for (int i = 0; i < getItemCount(); i++) {
            FormFieldViewHolder holder = (FormFieldViewHolder) recyclerView.findViewHolderForAdapterPosition(i);

            if (holder != null && holder.getFieldValue() != null) {
                String fieldValue = holder.getFieldValue();
                RequestField field = new RequestField(holder.getFieldKey(), fieldValue);

                if (field.getKey() != null && !field.getKey().isEmpty() && !field.getValue().isEmpty()) {
                    extraFields.add(new RequestField(holder.getFieldKey(), fieldValue));
                    if (holder.getFieldKey().equals(RegistrationField.IDENTIFICADOR_EXTERNO.getKeyName())
                            && fieldValue.contains("10#_#")) {
                        extraFields.add(new RequestField(
                                RegistrationField.CORREO_ELECTRONICO.getKeyName(),
                                fieldValue.replace("10#_#", "")));
                    }
                }
            } else if (holder != null) {
                // A holder with a null value still sends its key, paired with a null value.
                RequestField field = new RequestField(holder.getFieldKey(), null);

                if (field.getKey() != null && !field.getKey().isEmpty()) {
                    extraFields.add(field);
                }
            }
        }

        return extraFields;
    }

    public void attachFile(String value) {
        // Checks positions 0 to childCount - 1 and hands the file to the first holder tagged with
        // the attachment type.
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            FormFieldViewHolder formFieldViewHolder = (FormFieldViewHolder) recyclerView.findViewHolderForAdapterPosition(i);
            if (formFieldViewHolder != null && Integer.valueOf(RegistrationField.ATTACH_FILES.getNumVal()).equals(formFieldViewHolder.itemView.getTag())) {
                formFieldViewHolder.setAttachedFile(new File(value));
                return;
            }
        }
    }

    public void setPendingAlias(String value) {
        this.pendingAlias = value;
    }

    public void setInvalidDomains(String invalidDomains) {
        this.invalidDomains = invalidDomains;
    }

    public void populate(String groupName, String code) {
        // The context is resolved only if a user-type row needs its label.
        final Lazy<Context> contextLazy = ServiceLocator.inject(Context.class);
        // items, requestFields and hasUserType start fresh on each call; selectedOptions,
        // aliasValue and the domain strings carry over.
        this.code = code;
        requestFields = new ArrayList<>();
        items = new ArrayList<>();
        hasUserType = false;

        for (RegisterOptions section : sections) {
            // A section is used when it is the only one or when its name matches groupName
            // ignoring case. With several sections and a null groupName, nothing is added.
            if (sections == null || !(sections.size() == 1 || (groupName != null && section.getNameString().equalsIgnoreCase(groupName)))) {
                continue;
            }

            for (Fields field : section.getFields()) {
                if (field.getType() == RegistrationField.VALUE_ALIAS.getNumVal()) {
                    aliasValue = field.getValue();
                }

                if (field.isRequested()) {
                    if (!isGroupedType(field.getType()) && !isIgnoredType(field.getType())) {
                        items.add(field);
                    } else {
                        if (isIgnoredType(field.getType()) && !hasUserType) {
                            // Copy of the field with its value replaced by the SIGNUP_I_AM_USER
                            // text.
                            Fields usrField = new Fields(
                                    field.getId(),
                                    field.getType(),
                                    field.isRequested(),
                                    field.isEditable(),
                                    field.isMandatory(),
                                    contextLazy.getValue().getString(R.string.SIGNUP_I_AM_USER),
                                    field.getMultipleId(),
                                    field.getValueMaps(),
                                    field.getParentValueId(),
                                    field.getPosition());
                            items.add(usrField);
                            hasUserType = true;
                        } else if (!field.getValue().isEmpty()) {
                            // Keyed by the string form of the RegistrationField constant; domain
                            // fields also update the domain getters.
                            requestFields.add(new RequestField(
                                    RegistrationField.values()[field.getType()].toString(),
                                    field.getValue()));

                            if (field.getType() == RegistrationField.VALID_DOMAINS.getNumVal()) {
                                setValidDomains(field.getValue());
                            }

                            if (field.getType() == RegistrationField.INVALID_DOMAINS.getNumVal()) {
                                setInvalidDomains(field.getValue());
                            }
                        }
                    }
                } else if (!field.getValue().isEmpty() && field.getType() != 3) {
                    // Unrequested fields that have a value are still sent, except those of type 3.
                    requestFields.add(new RequestField(RegistrationField.values()[field.getType()].toString(), field.getValue()));
                }
            }
        }

        // Setting null first drops all existing holders, so every row is rebound from the new
        // items.
        recyclerView.setAdapter(null);
        recyclerView.setAdapter(this);
    }

    public void setValidDomains(String validDomains) {
        this.validDomains = validDomains;
    }

    public void setSubmitEnabled(boolean enabled) {
        if (this.listener != null) {
            this.listener.setLoading(enabled);
        }
    }

    public void selectOption(int value, int fieldType, int adapterPosition) {
        // Stores the choice, rebinds the chosen row and, through refreshItem, possibly the row
        // after it.
        selectedOptions.put(fieldType, value);
        notifyItemChanged(adapterPosition);
        refreshItem(fieldType, adapterPosition);
    }
}
