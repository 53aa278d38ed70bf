/*
 * Binds the views of the fragment_book_club layout to typed fields. inflate builds the view tree
 * without attaching it, adds it to the parent if asked, and passes the root to bind. bind looks up
 * each required child in a fixed order and wraps the two included layouts in their own bindings.
 * It then either returns an instance with every field filled or throws, naming the first view it
 * could not find.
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

import velvitro.reader.utils.widgets.NotTouchableLoadingView;

public final class BookClubBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarBinding appBar;

  @NonNull
  public final RvCatalogBinding bookClubView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final NotTouchableLoadingView loadingView;

  @NonNull
  public final ExperiencesMenuBinding buttonsOle;

  /**
   * The constructor is private, so an instance exists only after every lookup in bind has
   * succeeded.
   */
  private BookClubBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarBinding appBarLayout, @NonNull RvCatalogBinding bookClubView,
      @NonNull ConstraintLayout container, @NonNull NotTouchableLoadingView loadingView,
      @NonNull ExperiencesMenuBinding viewButtonsOle) {
    this.rootView = rootView;
    this.appBar = appBarLayout;
    this.bookClubView = bookClubView;
    this.container = container;
    this.loadingView = loadingView;
    this.buttonsOle = viewButtonsOle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BookClubBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's own root, which bind expects, rather than
    // the parent. The parent still supplies layout parameters, and attaching happens separately
    // below.
    View root = inflater.inflate(R.layout.fragment_book_club, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, because addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BookClubBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block to report its resource name.
    int id;
    missingId: {
      id = R.id.appBarLayout;
      View appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }
      // The found subtree is handed to the nested binding, and appBar exposes that binding rather
      // than the raw view.
      AppBarBinding binding_appBarLayout = AppBarBinding.bind(appBarLayout);

      id = R.id.book_club_view;
      View bookClubView = ViewBindings.findChildViewById(rootView, id);
      if (bookClubView == null) {
        break missingId;
      }
      RvCatalogBinding binding_bookClubView = RvCatalogBinding.bind(bookClubView);

      // The root itself serves as container. This cast throws ClassCastException if the layout
      // root is not a ConstraintLayout.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.loading_view;
      // The lookup's return type follows the assignment target. A view with this id of another
      // class therefore fails here with ClassCastException instead of breaking out of the block.
      NotTouchableLoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.view_buttons_ole;
      View viewButtonsOle = ViewBindings.findChildViewById(rootView, id);
      if (viewButtonsOle == null) {
        break missingId;
      }
      ExperiencesMenuBinding binding_viewButtonsOle = ExperiencesMenuBinding.bind(viewButtonsOle);

      return new BookClubBinding((ConstraintLayout) rootView, binding_appBarLayout,
          binding_bookClubView, container, loadingView, binding_viewButtonsOle);
    }
    // id still holds the last id tried. If loading_view is missing, the message ends with its full
    // resource name, in the form package:id/loading_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
