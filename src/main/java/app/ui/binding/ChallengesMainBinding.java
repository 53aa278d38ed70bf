/*
 * Gives typed access to the views of the fragment_challenges_main layout. inflate builds the view
 * tree and hands it to bind, which looks up each required child by id, wraps the app bar view in a
 * nested AppBarBinding, and passes everything to the private constructor. The first required view
 * that is missing stops binding with a NullPointerException naming that id, so a returned instance
 * always holds all three children.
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

public final class ChallengesMainBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppBarBinding appBarLayout;

    /**
     * Not a child lookup: bind stores the root itself here, so contentLayout and getRoot() are the
     * same ConstraintLayout.
     */
    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final TabLayout tabLayout;

    @NonNull
    public final ViewPager2 viewPager;

    private ChallengesMainBinding(@NonNull ConstraintLayout rootView, @NonNull AppBarBinding appBarLayout,
            @NonNull ConstraintLayout contentLayout, @NonNull TabLayout tabLayout,
            @NonNull ViewPager2 viewPager) {
        this.rootView = rootView;
        this.appBarLayout = appBarLayout;
        this.contentLayout = contentLayout;
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ChallengesMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing parent while inflating with attachToParent false lets the inflater apply the
        // parent's layout parameters, and attaching is done by hand below so bind always receives
        // the layout's own root. With attachToParent true and a null parent, addView throws
        // NullPointerException.
        View root = inflater.inflate(R.layout.fragment_challenges_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ChallengesMainBinding bind(@NonNull View rootView) {
        // Breaking out of the block reports the last looked-up id as missing.
        int id;
        missingId: {
            id = R.id.appBarLayout;
            View appBarLayout = ViewBindings.findChildViewById(rootView, id);
            if (appBarLayout == null) {
                break missingId;
            }
            // The found view is handed on to AppBarBinding.bind, which builds the nested binding
            // exposed as appBarLayout.
            AppBarBinding binding_appBarLayout = AppBarBinding.bind(appBarLayout);

            ConstraintLayout contentLayout = (ConstraintLayout) rootView;

            id = R.id.tab_layout;
            TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
            if (tabLayout == null) {
                break missingId;
            }

            id = R.id.view_pager;
            ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            return new ChallengesMainBinding((ConstraintLayout) rootView, binding_appBarLayout, contentLayout,
                    tabLayout, viewPager);
        }
        // The message carries the full resource name, for example package:id/view_pager when the
        // pager lookup returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
