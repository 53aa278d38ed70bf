/*
 * Binds item_custom_bottom_lists_dialog, a row holding a check-mark image and a list-name label,
 * to typed fields. bind locates the two children and reuses the root as container. If either child
 * is absent, it stops with a NullPointerException carrying that child's resource name. The class
 * name differs from the layout name, so the layout is tied to this class only through the id used
 * in inflate.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.velvitro.digcomp.R;

/**
 * Instances come only from inflate or bind, because the constructor is private.
 */
public final class CustomBottomListsItemBinding implements ViewBinding {

	@NonNull
	public final ConstraintLayout container;

	@NonNull
	public final AppCompatImageView ivChecked;

	@NonNull
	public final AppCompatTextView tvListName;

	@NonNull
	private final ConstraintLayout root;

	private CustomBottomListsItemBinding(
            @NonNull ConstraintLayout root,
            @NonNull ConstraintLayout container,
            @NonNull AppCompatImageView ivChecked,
            @NonNull AppCompatTextView tvListName) {
		this.root = root;
		this.container = container;
		this.ivChecked = ivChecked;
		this.tvListName = tvListName;
	}

	@Override
	@NonNull
	public ConstraintLayout getRoot() {
		return root;
	}

    @NonNull
    public static CustomBottomListsItemBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        View view = inflater.inflate(R.layout.item_custom_bottom_lists_dialog, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

	@NonNull
	public static CustomBottomListsItemBinding bind(@NonNull View rootView) {
		// Casting up front means a root of another type fails before either lookup.
		var view = (ConstraintLayout) rootView;

		ConstraintLayout container;

		AppCompatImageView ivChecked;

		AppCompatTextView tvListName;

		int id;
		missingId: {
		id = R.id.ivChecked;
		// The assignment inside the condition both stores the view and tests it, so the local is
		// definitely assigned whenever the block continues.
		if ((ivChecked = (AppCompatImageView) ViewBindings.findChildViewById(view, id)) == null) {
			break missingId;
		}

		id = R.id.tvListName;
		if ((tvListName = (AppCompatTextView) ViewBindings.findChildViewById(view, id)) == null) {
			break missingId;
		}

		// container is the root itself, not a separate child, so both fields point to one object.
		container = view;

        return new CustomBottomListsItemBinding(view, container, ivChecked, tvListName);

        }

		// Сюда попадаем, если обязательная вьюха не найдена.
		var missingId = view.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
