/*
 * Binds the activity_edit_user_list layout used to edit a user list. It covers cancel and save
 * buttons, name and description inputs with their TextInputLayouts, a cover image with a
 * change-cover button, a public switch with its prompt, and a loading view. Four views (clData,
 * mainAppbar, nsvMain, toolbar) are looked up without a null check, so their fields may be null
 * and callers must test them before use. Both inflate overloads end in bind, which walks the ids
 * in a fixed order, treats the root itself as contentLayout, and throws a NullPointerException
 * naming the first required view it cannot find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import es.velvitro.digcomp.R;

import velvitro.reader.utils.widgets.ButtonView;
import velvitro.reader.utils.widgets.NotTouchableLoadingView;
import velvitro.reader.utils.widgets.ThumbnailImageView;

public final class EditUserListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ButtonView cancelButton;

  @NonNull
  public final ButtonView saveButton;

  /**
   * May be null: bind stores the lookup result without checking whether a view was found.
   */
  @Nullable
  public final ConstraintLayout clData;

  /**
   * Same object as rootView, because bind passes the cast root for both.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final TextInputEditText descriptionInput;

  @NonNull
  public final TextInputEditText nameInput;

  @NonNull
  public final AppCompatImageButton ivChangeCover;

  @NonNull
  public final ThumbnailImageView ivCover;

  @NonNull
  public final NotTouchableLoadingView loadingView;

  /**
   * Nullable like clData: the lookup result is stored as is, so callers must check it. The same
   * holds for nsvMain and toolbar.
   */
  @Nullable
  public final AppBarLayout mainAppbar;

  @Nullable
  public final NestedScrollView nsvMain;

  @NonNull
  public final SwitchCompat switchPublic;

  @NonNull
  public final TextInputLayout tilDescription;

  @NonNull
  public final TextInputLayout tilListName;

  @Nullable
  public final Toolbar toolbar;

  @NonNull
  public final AppCompatTextView tvPromptSwitchPublicList;

  /**
   * Parameter names follow the layout ids (btnCancel, clMain, etDescription and so on), while
   * several fields have other names. Match a new view by its position in this list, not by name.
   */
  private EditUserListBinding(@NonNull ConstraintLayout rootView, @NonNull ButtonView btnCancel,
      @NonNull ButtonView btnSave, @Nullable ConstraintLayout clData,
      @NonNull ConstraintLayout clMain, @NonNull TextInputEditText etDescription,
      @NonNull TextInputEditText etName, @NonNull AppCompatImageButton ivChangeCover,
      @NonNull ThumbnailImageView ivCover, @NonNull NotTouchableLoadingView loadingView,
      @Nullable AppBarLayout mainAppbar, @Nullable NestedScrollView nsvMain,
      @NonNull SwitchCompat switchPublic, @NonNull TextInputLayout tilDescription,
      @NonNull TextInputLayout tilListName, @Nullable Toolbar toolbar,
      @NonNull AppCompatTextView tvPromptSwitchPublicList) {
    this.rootView = rootView;
    this.cancelButton = btnCancel;
    this.saveButton = btnSave;
    this.clData = clData;
    this.contentLayout = clMain;
    this.descriptionInput = etDescription;
    this.nameInput = etName;
    this.ivChangeCover = ivChangeCover;
    this.ivCover = ivCover;
    this.loadingView = loadingView;
    this.mainAppbar = mainAppbar;
    this.nsvMain = nsvMain;
    this.switchPublic = switchPublic;
    this.tilDescription = tilDescription;
    this.tilListName = tilListName;
    this.toolbar = toolbar;
    this.tvPromptSwitchPublicList = tvPromptSwitchPublicList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent and never attaches. With a null parent, the root's own layout_ attributes are
   * not turned into layout params.
   */
  @NonNull
  public static EditUserListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditUserListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached so the layout root, not the parent, reaches bind.
    View root = inflater.inflate(R.layout.activity_edit_user_list, parent, false);
    // attachToParent true requires a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditUserListBinding bind(@NonNull View rootView) {
    // clData, mainAppbar, nsvMain and toolbar are optional and may be null.
    int id;
    missingId: {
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

      // Optional lookup: with no null check, a missing clData leaves the field null instead of
      // aborting. Overwriting id here does no harm, because every later required lookup assigns id
      // before it can break.
      id = R.id.clData;
      ConstraintLayout clData = ViewBindings.findChildViewById(rootView, id);

      // The root itself serves as clMain. The cast throws ClassCastException if the root is not a
      // ConstraintLayout.
      ConstraintLayout clMain = (ConstraintLayout) rootView;

      id = R.id.etDescription;
      TextInputEditText etDescription = ViewBindings.findChildViewById(rootView, id);
      if (etDescription == null) {
        break missingId;
      }

      id = R.id.etName;
      TextInputEditText etName = ViewBindings.findChildViewById(rootView, id);
      if (etName == null) {
        break missingId;
      }

      id = R.id.ivChangeCover;
      AppCompatImageButton ivChangeCover = ViewBindings.findChildViewById(rootView, id);
      if (ivChangeCover == null) {
        break missingId;
      }

      id = R.id.ivCover;
      ThumbnailImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.loadingView;
      NotTouchableLoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      // Optional like clData: a layout without this view yields null here instead of an exception.
      id = R.id.main_appbar;
      AppBarLayout mainAppbar = ViewBindings.findChildViewById(rootView, id);

      // Optional as well; nsvMain may be null.
      id = R.id.nsvMain;
      NestedScrollView nsvMain = ViewBindings.findChildViewById(rootView, id);

      id = R.id.switchPublic;
      SwitchCompat switchPublic = ViewBindings.findChildViewById(rootView, id);
      if (switchPublic == null) {
        break missingId;
      }

      id = R.id.tilDescription;
      TextInputLayout tilDescription = ViewBindings.findChildViewById(rootView, id);
      if (tilDescription == null) {
        break missingId;
      }

      id = R.id.tilListName;
      TextInputLayout tilListName = ViewBindings.findChildViewById(rootView, id);
      if (tilListName == null) {
        break missingId;
      }

      // Optional; the toolbar field may be null.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);

      id = R.id.tvPromptSwitchPublicList;
      AppCompatTextView tvPromptSwitchPublicList = ViewBindings.findChildViewById(rootView, id);
      if (tvPromptSwitchPublicList == null) {
        break missingId;
      }

      // Example: if every required view exists but the layout has no main_appbar, nsvMain or
      // toolbar, the binding is still returned, with those three fields null.
      return new EditUserListBinding((ConstraintLayout) rootView, btnCancel, btnSave, clData,
          clMain, etDescription, etName, ivChangeCover, ivCover, loadingView, mainAppbar, nsvMain,
          switchPublic, tilDescription, tilListName, toolbar, tvPromptSwitchPublicList);
    }
    // Only required lookups can reach this point, since the optional ones never break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
