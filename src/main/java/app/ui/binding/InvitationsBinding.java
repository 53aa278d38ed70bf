/*
 * Binds the views of the fragment_invitations layout to typed final fields, so callers reach each
 * view without repeated id lookups. inflate builds the layout detached, adds it to the parent only
 * on request, then hands the root to bind. bind resolves every required view by id and wraps the
 * app bar and disconnection subtrees in their own binding objects. It creates an instance only
 * when all lookups succeed; the first missing view ends binding with a NullPointerException naming
 * that id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.velvitro.digcomp.R;

import velvitro.reader.utils.widgets.ButtonView;
import velvitro.reader.utils.widgets.NotTouchableLoadingView;

public final class InvitationsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarBinding appBarLayout;

  @NonNull
  public final ButtonView btnCancel;

  @NonNull
  public final ButtonView btnSave;

  @NonNull
  public final ConstraintLayout clEmails;

  /**
   * Same object as rootView: bind casts the root itself into this field rather than searching for
   * a child.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final DisconnectionBinding disconnection;

  @NonNull
  public final NotTouchableLoadingView loadingView;

  /**
   * Resolved from the rvList id, so the field name and the layout id differ.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final AppCompatTextView tvPrompt;

  @NonNull
  public final AppCompatTextView tvPromptAdd;

  /**
   * Private, so bind is the only way to obtain an instance, and every field is set from a
   * completed set of lookups.
   */
  private InvitationsBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarBinding appBarLayout, @NonNull ButtonView btnCancel,
      @NonNull ButtonView btnSave, @NonNull ConstraintLayout clEmails,
      @NonNull ConstraintLayout contentLayout, @NonNull DisconnectionBinding disconnection,
      @NonNull NotTouchableLoadingView loadingView, @NonNull RecyclerView recyclerView,
      @NonNull AppCompatTextView tvPrompt, @NonNull AppCompatTextView tvPromptAdd) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.btnCancel = btnCancel;
    this.btnSave = btnSave;
    this.clEmails = clEmails;
    this.contentLayout = contentLayout;
    this.disconnection = disconnection;
    this.loadingView = loadingView;
    this.recyclerView = recyclerView;
    this.tvPrompt = tvPrompt;
    this.tvPromptAdd = tvPromptAdd;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InvitationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach set to false, so the inflater can size the root from the
    // parent's layout params while the optional attach is done by hand below.
    View root = inflater.inflate(R.layout.fragment_invitations, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent, because addView is called on it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InvitationsBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a break it names exactly the view that was
    // absent.
    int id;
    // Any break jumps past the return, to the exception below; returning from inside the block is
    // the only successful exit.
    missingId: {
      id = R.id.appBarLayout;
      View appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }
      // An exception thrown by the nested bind propagates out of this method unchanged instead of
      // passing through the missingId path.
      AppBarBinding binding_appBarLayout = AppBarBinding.bind(appBarLayout);

      id = R.id.btnCancel;
      ButtonView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnSave;
      ButtonView btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.clEmails;
      ConstraintLayout clEmails = ViewBindings.findChildViewById(rootView, id);
      if (clEmails == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException; it runs only
      // after the app bar and both buttons were found.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.loading_view;
      NotTouchableLoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.rvList;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tvPrompt;
      AppCompatTextView tvPrompt = ViewBindings.findChildViewById(rootView, id);
      if (tvPrompt == null) {
        break missingId;
      }

      id = R.id.tvPromptAdd;
      AppCompatTextView tvPromptAdd = ViewBindings.findChildViewById(rootView, id);
      if (tvPromptAdd == null) {
        break missingId;
      }

      // The disconnection field is bound from view_disconnection as a nested DisconnectionBinding,
      // which runs its own checks on that subtree.
      id = R.id.view_disconnection;
      // Looked up after all plain views, so when several views are absent the earliest in this
      // sequence is the one reported.
      View view_disconnection = ViewBindings.findChildViewById(rootView, id);
      if (view_disconnection == null) {
        break missingId;
      }
      DisconnectionBinding binding_disconnection = DisconnectionBinding.bind(view_disconnection);

      return new InvitationsBinding((ConstraintLayout) rootView, binding_appBarLayout, btnCancel,
          btnSave, clEmails, contentLayout, binding_disconnection, loadingView, recyclerView,
          tvPrompt, tvPromptAdd);
    }
    // Example: if btnSave is absent, id still equals R.id.btnSave, getResourceName yields a
    // "package:id/btnSave" style name, and the message reads "Missing required view with ID: "
    // followed by that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
