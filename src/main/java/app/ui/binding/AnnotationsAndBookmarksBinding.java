/*
 * Wraps the inflated fragment_annotations_and_bookmarks layout and keeps direct references to its
 * tab strip, pager, unselected-tab view and empty-list section, so callers do not repeat lookups.
 * inflate builds the view tree and hands it to bind. bind resolves each child by id in a fixed
 * order and fails fast with the resource name of the first one missing. The empty-list child is
 * itself wrapped by SectionsBinding.bind, so that nested binding runs its own required-view
 * checks. Every field is final and set once.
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
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import es.velvitro.digcomp.R;

/** Класс адаптера (view binding) для {@link R.layout#fragment_annotations_and_bookmarks}. */
public final class AnnotationsAndBookmarksBinding implements ViewBinding {

	/** Корневой контейнер. */
	@NonNull
	public final ConstraintLayout container;

	/** Вкладки закладок и заметок. */
	@NonNull
	public final TabLayout tabLayout;

	/** Вьюха невыбранной вкладки. */
	@NonNull
	public final View tabUnselected;

	/** Пейджер вкладок. */
	@NonNull
	public final ViewPager2 viewPager;

	/** Вид пустого списка. */
	@NonNull
	public final SectionsBinding emptyList;

	/** Вьюха всего экрана. */
	@NonNull
	private final ConstraintLayout root;

	/**
	 * bind passes the same ConstraintLayout as both root and container, so the two fields refer to
	 * one object.
	 */
	private AnnotationsAndBookmarksBinding(
            @NonNull ConstraintLayout root,
            @NonNull ConstraintLayout container,
            @NonNull TabLayout tabLayout,
            @NonNull View tabUnselected,
            @NonNull ViewPager2 viewPager,
            @NonNull SectionsBinding emptyList) {
		this.root = root;
		this.container = container;
		this.tabLayout = tabLayout;
		this.tabUnselected = tabUnselected;
		this.viewPager = viewPager;
		this.emptyList = emptyList;
	}

	@Override
	@NonNull
	public ConstraintLayout getRoot() {
		return root;
	}

    @NonNull
    public static AnnotationsAndBookmarksBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The view is inflated unattached, and parent only supplies layout params; attaching
        // happens through addView below, so parent must be non-null whenever attachToParent is
        // true.
        View view = inflater.inflate(R.layout.fragment_annotations_and_bookmarks, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

	@NonNull
	public static AnnotationsAndBookmarksBinding bind(@NonNull View rootView) {
		// The cast runs before any lookup, so a root that is not a ConstraintLayout fails with
		// ClassCastException rather than with the missing-view message.
		var view = (ConstraintLayout) rootView;
		int id;
		// Each lookup stores its id first, so after a break the shared id names exactly the view
		// that was not found; a missing view_pager, for example, reports R.id.view_pager.
		missingId: {
        id = R.id.tab_layout;
        var tabLayout = (TabLayout) ViewBindings.findChildViewById(view, id);
        if (tabLayout == null) {
            break missingId;
        }

		id = R.id.tab_unselected;
		var tabUnselected = ViewBindings.findChildViewById(view, id);
		if (tabUnselected == null) {
			break missingId;
		}

		id = R.id.view_pager;
		var viewPager = (ViewPager2) ViewBindings.findChildViewById(view, id);
		if (viewPager == null) {
			break missingId;
		}

		id = R.id.vwEmptyList;
		var emptyListView = ViewBindings.findChildViewById(view, id);
		if (emptyListView == null) {
			break missingId;
		}
		// Runs only after the empty-list view is confirmed present; an exception thrown by the
		// nested bind propagates unchanged.
		var emptyList = SectionsBinding.bind(emptyListView);

		return new AnnotationsAndBookmarksBinding(
                view,
                view,
                tabLayout,
                tabUnselected,
                viewPager,
                emptyList);

		}

		// Сюда попадаем, если обязательная вьюха не найдена.
		var missingId = view.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
