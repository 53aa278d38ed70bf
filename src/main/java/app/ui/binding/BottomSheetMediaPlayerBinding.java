/*
 * Gives typed access to the views of the media player bottom sheet layout. inflate builds the
 * layout and passes its root to bind. bind looks up each view by id in a fixed order and throws on
 * the first one it cannot find. Otherwise it passes them all to the private constructor. Every
 * field is required here, so none can be null once bind returns.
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
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import es.velvitro.digcomp.R;

public final class BottomSheetMediaPlayerBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageView closeButton;

    @NonNull
    public final AppCompatImageView closeButtonAccessibility;

    /**
     * handlerIndicator and tabUnselected are typed as plain View, so only View methods are
     * available without a cast.
     */
    @NonNull
    public final View handlerIndicator;

    /**
     * The root itself, stored a second time under this name; bind does not look it up by id.
     */
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final TabLayout tabLayout;

    @NonNull
    public final View tabUnselected;

    @NonNull
    public final AppCompatTextView title;

    @NonNull
    public final ViewPager2 viewPager;

    /**
     * Private, so bind is the only way to build an instance, and every argument has passed its
     * null check first.
     */
    private BottomSheetMediaPlayerBinding(@NonNull ConstraintLayout rootView,
                                          @NonNull AppCompatImageView closeButton,
                                          @NonNull AppCompatImageView closeButtonAccessibility,
                                          @NonNull View handlerIndicator,
                                          @NonNull ConstraintLayout rootLayout,
                                          @NonNull TabLayout tabLayout,
                                          @NonNull View tabUnselected,
                                          @NonNull AppCompatTextView title,
                                          @NonNull ViewPager2 viewPager) {
        this.rootView = rootView;
        this.closeButton = closeButton;
        this.closeButtonAccessibility = closeButtonAccessibility;
        this.handlerIndicator = handlerIndicator;
        this.rootLayout = rootLayout;
        this.tabLayout = tabLayout;
        this.tabUnselected = tabUnselected;
        this.title = title;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Looks views up in this order: close button, accessibility close button, handler, tab layout,
     * unselected tab, title, pager. For example, if both title and view_pager are missing, only
     * title is reported.
     */
    @NonNull
    public static BottomSheetMediaPlayerBinding bind(@NonNull View rootView) {
        // After a break, this names the missing view, because each lookup sets it first.
        int id;
        missingId:
        {
            id = R.id.close_button;
            AppCompatImageView closeButton = ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) {
                break missingId;
            }

            id = R.id.close_button_accessibility;
            AppCompatImageView closeButtonAccessibility = ViewBindings.findChildViewById(rootView, id);
            if (closeButtonAccessibility == null) {
                break missingId;
            }

            id = R.id.handler_indicator;
            View handlerIndicator = ViewBindings.findChildViewById(rootView, id);
            if (handlerIndicator == null) {
                break missingId;
            }

            // This cast runs between lookups, so a root that is not a ConstraintLayout fails with
            // ClassCastException before tab_layout is even checked.
            ConstraintLayout rootLayout = (ConstraintLayout) rootView;

            id = R.id.tab_layout;
            TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
            if (tabLayout == null) {
                break missingId;
            }

            id = R.id.tab_unselected;
            View tabUnselected = ViewBindings.findChildViewById(rootView, id);
            if (tabUnselected == null) {
                break missingId;
            }

            id = R.id.title;
            AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = R.id.view_pager;
            ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            return new BottomSheetMediaPlayerBinding((ConstraintLayout) rootView, closeButton,
                    closeButtonAccessibility, handlerIndicator, rootLayout, tabLayout, tabUnselected,
                    title, viewPager);
        }
        // Builds the message from the resource name of the id set just before the failed lookup.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * No one-argument overload exists here, so callers always pass parent and attachToParent;
     * parent must be non-null when attachToParent is true.
     */
    @NonNull
    public static BottomSheetMediaPlayerBinding inflate(@NonNull LayoutInflater inflater,
                                                        @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates unattached and lets the branch below decide on attaching, so bind
        // receives the new root rather than the parent.
        View root = inflater.inflate(R.layout.bottom_sheet_media_player, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
