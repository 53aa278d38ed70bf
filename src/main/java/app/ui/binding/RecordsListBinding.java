/*
 * Binds recycler_records_view, a ConstraintLayout holding one PaginationRecyclerView. With only
 * one required child, bind needs no labeled block and throws directly when the list is missing.
 * The root serves as both the root and the container field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.velvitro.digcomp.R;

import velvitro.reader.utils.widgets.recyclerview.PaginationRecyclerView;

/** Класс адаптера (view binding) для {@link R.layout#recycler_records_view}. */
public final class RecordsListBinding implements ViewBinding {

	/** Контейнер. */
	@NonNull
	public final ConstraintLayout container;

	/** Список с постраничной загрузкой. */
	@NonNull
	public final PaginationRecyclerView recordList;

	/** Вью всего экрана. */
	@NonNull
	private final ConstraintLayout root;

	private RecordsListBinding(
            @NonNull ConstraintLayout root,
            @NonNull ConstraintLayout container,
            @NonNull PaginationRecyclerView recordList
    ) {
		this.root = root;
		this.container = container;
		this.recordList = recordList;
	}

	@Override
	@NonNull
	public ConstraintLayout getRoot() {
		return root;
	}

    @NonNull
    public static RecordsListBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        View view = inflater.inflate(R.layout.recycler_records_view, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

	@NonNull
	public static RecordsListBinding bind(@NonNull View rootView) {
		// A root of another type throws ClassCastException here, before the list lookup.
		var view = (ConstraintLayout) rootView;

		int id = R.id.recordList;
		var recordList = (PaginationRecyclerView) ViewBindings.findChildViewById(view, id);
		if (recordList == null) {
			// getResourceName gives the package:type/entry name, so the exception text shows which
			// id was absent.
			String missingId = view.getResources().getResourceName(id);
			throw new NullPointerException("Missing required view with ID: ".concat(missingId));
		}

		// The same view is passed twice: as root for getRoot and as the public container field.
		return new RecordsListBinding(view, view, recordList);
		}

}
