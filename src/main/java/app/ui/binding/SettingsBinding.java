/*
 * Gives the settings screen typed access to its view tree. inflate builds fragment_settings and
 * passes the root to bind, which resolves thirteen children by id in a fixed order and either
 * returns a binding or throws, naming the first missing id. Rows with their own layout are wrapped
 * in nested bindings as soon as they are found, while the language row's pieces are stored as
 * plain views. Every field is set once in the private constructor and refers into the tree
 * returned by getRoot.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.velvitro.digcomp.R;

import velvitro.reader.utils.widgets.NotTouchableLoadingView;

/**
 * Binds fragment_settings; all views are required, five rows use SettingToggleBinding and the app bar
 * uses AppBarBinding.
 */
public final class SettingsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  /**
   * Accessibility row; its children are bound through SettingToggleBinding.
   */
  @NonNull
  public final SettingToggleBinding accessibilitySettings;

  /**
   * Built by AppBarBinding.bind from the appBarLayout child.
   */
  @NonNull
  public final AppBarBinding appBar;

  /**
   * Bound from the settingsContent id, the last lookup in bind.
   */
  @NonNull
  public final NestedScrollView content;

  @NonNull
  public final SettingToggleBinding downloadAndDataSettings;

  @NonNull
  public final SettingToggleBinding holdsSettings;

  @NonNull
  public final AppCompatImageView languageChevron;

  @NonNull
  public final AppCompatTextView languageSelected;

  /**
   * Looked up as a ConstraintLayout; the chevron, selected text and title fields are found
   * separately by their own ids, not through this view.
   */
  @NonNull
  public final ConstraintLayout languageSetting;

  /**
   * Must be a FrameLayout in the layout, since the lookup casts to that class.
   */
  @NonNull
  public final FrameLayout languageSettingsContainer;

  @NonNull
  public final AppCompatTextView languageTitle;

  @NonNull
  public final NotTouchableLoadingView loadingView;

  @NonNull
  public final SettingToggleBinding notificationSettings;

  @NonNull
  public final SettingToggleBinding recommendationsSettings;

  /**
   * The parameter order differs from the field order, with content last, so calls must follow this
   * signature rather than the field list.
   */
  private SettingsBinding(@NonNull ConstraintLayout root,
      @NonNull SettingToggleBinding accessibilitySettings, @NonNull AppBarBinding appBar,
      @NonNull SettingToggleBinding downloadAndDataSettings,
      @NonNull SettingToggleBinding holdsSettings, @NonNull AppCompatImageView languageChevron,
      @NonNull AppCompatTextView languageSelected, @NonNull ConstraintLayout languageSetting,
      @NonNull FrameLayout languageSettingsContainer, @NonNull AppCompatTextView languageTitle,
      @NonNull NotTouchableLoadingView loadingView,
      @NonNull SettingToggleBinding notificationSettings,
      @NonNull SettingToggleBinding recommendationsSettings, @NonNull NestedScrollView content) {
    this.root = root;
    this.accessibilitySettings = accessibilitySettings;
    this.appBar = appBar;
    this.downloadAndDataSettings = downloadAndDataSettings;
    this.holdsSettings = holdsSettings;
    this.languageChevron = languageChevron;
    this.languageSelected = languageSelected;
    this.languageSetting = languageSetting;
    this.languageSettingsContainer = languageSettingsContainer;
    this.languageTitle = languageTitle;
    this.loadingView = loadingView;
    this.notificationSettings = notificationSettings;
    this.recommendationsSettings = recommendationsSettings;
    this.content = content;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static SettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against parent only for layout params; attachToParent true requires a non-null
    // parent for addView.
    View root = inflater.inflate(R.layout.fragment_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // Lookups go accessibilitySettings, appBarLayout, downloadAndDataSettings, holdsSettings,
      // the five language ids, loading_view, notificationSettings, recommendationsSettings, then
      // settingsContent. id is reassigned before each one, so a break always carries the failing
      // id.
      id = R.id.accessibilitySettings;
      View accessibilitySettings = ViewBindings.findChildViewById(rootView, id);
      if (accessibilitySettings == null) {
        break missingId;
      }
      // Wrapped right after its null check, so SettingToggleBinding.bind never sees null; if a
      // later lookup fails, the nested bindings made so far are dropped along with the thrown
      // exception.
      SettingToggleBinding binding_accessibilitySettings = SettingToggleBinding.bind(accessibilitySettings);

      id = R.id.appBarLayout;
      // Fetched as a plain View because the field keeps only the AppBarBinding built from it.
      View appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }
      AppBarBinding binding_appBar = AppBarBinding.bind(appBar);

      id = R.id.downloadAndDataSettings;
      View downloadAndDataSettings = ViewBindings.findChildViewById(rootView, id);
      if (downloadAndDataSettings == null) {
        break missingId;
      }
      SettingToggleBinding binding_downloadAndDataSettings = SettingToggleBinding.bind(downloadAndDataSettings);

      id = R.id.holdsSettings;
      View holdsSettings = ViewBindings.findChildViewById(rootView, id);
      if (holdsSettings == null) {
        break missingId;
      }
      SettingToggleBinding binding_holdsSettings = SettingToggleBinding.bind(holdsSettings);

      id = R.id.languageChevron;
      // From here the language row's views are kept as typed views, and a view of a different
      // class under one of these ids throws ClassCastException at the assignment.
      AppCompatImageView languageChevron = ViewBindings.findChildViewById(rootView, id);
      if (languageChevron == null) {
        break missingId;
      }

      id = R.id.languageSelected;
      AppCompatTextView languageSelected = ViewBindings.findChildViewById(rootView, id);
      if (languageSelected == null) {
        break missingId;
      }

      id = R.id.languageSetting;
      ConstraintLayout languageSetting = ViewBindings.findChildViewById(rootView, id);
      if (languageSetting == null) {
        break missingId;
      }

      id = R.id.languageSettingsContainer;
      FrameLayout languageSettingsContainer = ViewBindings.findChildViewById(rootView, id);
      if (languageSettingsContainer == null) {
        break missingId;
      }

      id = R.id.languageTitle;
      AppCompatTextView languageTitle = ViewBindings.findChildViewById(rootView, id);
      if (languageTitle == null) {
        break missingId;
      }

      id = R.id.loading_view;
      NotTouchableLoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.notificationSettings;
      View notificationSettings = ViewBindings.findChildViewById(rootView, id);
      if (notificationSettings == null) {
        break missingId;
      }
      SettingToggleBinding binding_notificationSettings = SettingToggleBinding.bind(notificationSettings);

      id = R.id.recommendationsSettings;
      View recommendationsSettings = ViewBindings.findChildViewById(rootView, id);
      if (recommendationsSettings == null) {
        break missingId;
      }
      SettingToggleBinding binding_recommendationsSettings = SettingToggleBinding.bind(recommendationsSettings);

      id = R.id.settingsContent;
      // Checked last, so a layout missing several ids reports the earliest in the order above, for
      // example holdsSettings before settingsContent.
      NestedScrollView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      // The root cast runs after all thirteen lookups, so a missing child is reported before a
      // wrong root type would be.
      return new SettingsBinding((ConstraintLayout) rootView, binding_accessibilitySettings,
          binding_appBar, binding_downloadAndDataSettings, binding_holdsSettings, languageChevron,
          languageSelected, languageSetting, languageSettingsContainer, languageTitle, loadingView,
          binding_notificationSettings, binding_recommendationsSettings, content);
    }
    // Resource name of the failing id, for example package:id/languageTitle when that view is
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
