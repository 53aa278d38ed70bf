/*
 * Binds the selected-word translation panel: a close image, a title, a dictionary web view with
 * its progress bar, a go-to button and an included language selector. inflate creates the panel
 * detached, attaches it on request and binds it. bind resolves the required children in order. For
 * the selector it first finds the included root, then delegates to LanguageSelectorBinding.bind
 * and keeps that nested binding as a field, so the selector's views are reached through
 * languageSelector.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.velvitro.digcomp.R;

import velvitro.reader.reader.selectedText.view.widget.webview.WidgetWebview;

public final class SelectedWordTranslateBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same ConstraintLayout object as the root.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final AppCompatButton gotoButton;

  @NonNull
  public final WidgetWebview dictionaryWebview;

  @NonNull
  public final AppCompatImageView closeImage;

  /**
   * A nested binding over the included selector view rather than a view itself; its own fields
   * give access to the selector's children.
   */
  @NonNull
  public final LanguageSelectorBinding languageSelector;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final ProgressBar progressBar;

  private SelectedWordTranslateBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull AppCompatButton gotoButton,
      @NonNull WidgetWebview dictionaryWebview, @NonNull AppCompatImageView closeImage,
      @NonNull LanguageSelectorBinding languageSelector, @NonNull AppCompatTextView titleText,
      @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.container = container;
    this.gotoButton = gotoButton;
    this.dictionaryWebview = dictionaryWebview;
    this.closeImage = closeImage;
    this.languageSelector = languageSelector;
    this.titleText = titleText;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectedWordTranslateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, parent must be non-null, since addView is called on it directly.
    View root = inflater.inflate(R.layout.fragment_reader_widget_selected_word_translate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectedWordTranslateBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing required view.
    int id;
    missingId: {
      final ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.id_widget_textview_goto;
      AppCompatButton gotoButton = ViewBindings.findChildViewById(rootView, id);
      if (gotoButton == null) {
        break missingId;
      }

      id = R.id.id_widget_webview_dictionary;
      WidgetWebview dictionaryWebview = ViewBindings.findChildViewById(rootView, id);
      if (dictionaryWebview == null) {
        break missingId;
      }

      id = R.id.imgClose;
      AppCompatImageView closeImage = ViewBindings.findChildViewById(rootView, id);
      if (closeImage == null) {
        break missingId;
      }

      // The selector is looked up as a plain View because only its presence is checked here; its
      // children are resolved by the nested bind call.
      id = R.id.selector_language_widget;
      View selectorLanguageWidget = ViewBindings.findChildViewById(rootView, id);
      if (selectorLanguageWidget == null) {
        break missingId;
      }
      // Runs only after the included view was found. Anything LanguageSelectorBinding.bind throws
      // is not caught here, so it leaves this bind without passing through the missingId message.
      LanguageSelectorBinding languageSelector = LanguageSelectorBinding.bind(selectorLanguageWidget);

      // The lookups after the selector run only when the nested bind returned, so a failing
      // selector hides any later missing id such as webProgressBar.
      id = R.id.textView2;
      AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.webProgressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      return new SelectedWordTranslateBinding((ConstraintLayout) rootView, container, gotoButton,
          dictionaryWebview, closeImage, languageSelector, titleText, progressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
