/*
 * Binds fragment_date_picker_dialog: a cancel button, a save button and a DatePicker inside a
 * ConstraintLayout root. inflate builds the tree and delegates to bind. bind fetches the three
 * children in turn and, if any is absent, throws a NullPointerException naming that id. The fields
 * do not change after construction.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.velvitro.digcomp.R;

import velvitro.reader.utils.widgets.ButtonView;

/** Класс адаптера (view binding) для {@link R.layout#fragment_date_picker_dialog}. */
public final class DatePickerDialogBinding implements ViewBinding {

	/** Кнопка отмены. */
	@NonNull
	public final ButtonView buttonCancel;

	/** Кнопка сохранения. */
	@NonNull
	public final ButtonView buttonSave;

	/** Виджет выбора даты. */
	@NonNull
	public final DatePicker datePicker;

	/** Вьюха всего диалогового окна. */
	@NonNull
	private final ConstraintLayout root;

	private DatePickerDialogBinding(
            @NonNull ConstraintLayout root,
            @NonNull ButtonView buttonCancel,
            @NonNull ButtonView buttonSave,
            @NonNull DatePicker datePicker) {
		this.root = root;
		this.buttonCancel = buttonCancel;
		this.buttonSave = buttonSave;
		this.datePicker = datePicker;
	}

	@Override
	@NonNull
	public ConstraintLayout getRoot() {
		return root;
	}

    @NonNull
    public static DatePickerDialogBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // parent supplies layout params only; attaching happens through addView, which needs a
        // non-null parent when attachToParent is true.
        View view = inflater.inflate(R.layout.fragment_date_picker_dialog, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

	@NonNull
	public static DatePickerDialogBinding bind(@NonNull View rootView) {
		// The root is cast to ConstraintLayout only at construction, after all three lookups have
		// passed.
		var view = rootView;
		int id;
		missingId: {
		id = R.id.button_cancel;
		var buttonCancel = (ButtonView) ViewBindings.findChildViewById(view, id);
		if (buttonCancel == null) {
			break missingId;
		}

		id = R.id.button_save;
		var buttonSave = (ButtonView) ViewBindings.findChildViewById(view, id);
		if (buttonSave == null) {
			break missingId;
		}

		id = R.id.datePicker;
		var datePicker = (DatePicker) ViewBindings.findChildViewById(view, id);
		if (datePicker == null) {
			break missingId;
		}

		// All three children are non-null here, so the @NonNull contract of the fields holds.
		return new DatePickerDialogBinding((ConstraintLayout) view, buttonCancel, buttonSave, datePicker);
		}

		// Сюда попадаем, если обязательная вьюха не найдена.
		var missingId = view.getResources().getResourceName(id);
		// getResourceName returns the full package:type/entry form of the id, so the message
		// identifies exactly which layout entry was not found.
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
