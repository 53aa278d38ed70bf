/*
 * Binds the login screen's views from a LinearLayout root that the caller has already inflated;
 * unlike the other bindings here there is no inflate method. bind looks up sixteen child IDs in a
 * fixed order and stops at the first one that is missing. When all are found, it hands every view
 * plus the root to the private constructor. The resulting object only holds references, and the
 * same root object is reachable through both getRoot and the public contentLayout field.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.velvitro.digcomp.R;

/**
 * View binding for the login screen layout.
 */
public final class DefaultLoginBinding implements ViewBinding {

  /** Root view of this binding. */
  @NonNull private final LinearLayout rootLayout;

  /** View ID: aboutButton */
  @NonNull public final AppCompatTextView aboutButton;

  /** View ID: accessibilityButton */
  @NonNull public final AppCompatTextView accessibilityButton;

  /** View ID: accessibilityCertificateButton */
  @NonNull public final AppCompatTextView accessibilityCertificateButton;

  /** View ID: accessibility_delimiter */
  @NonNull public final View accessibilityDelimiter;

  /** View ID: basicLoginForm */
  @NonNull public final FrameLayout basicLoginForm;

  /** View ID: certificate_delimiter */
  @NonNull public final View certificateDelimiter;

  /** View ID: finish_delimiter */
  @NonNull public final View finishDelimiter;

  /** View ID: forgotPasswordButton */
  @NonNull public final AppCompatButton forgotPasswordButton;

  /** View ID: guestButton */
  @NonNull public final AppCompatButton guestButton;

  /** View ID: guestText */
  @NonNull public final AppCompatTextView guestText;

  /** View ID: imageView */
  @NonNull public final AppCompatImageView imageView;

  /** View ID: init_delimiter */
  @NonNull public final View initDelimiter;

  /** The root view itself, exposed publicly. */
  @NonNull public final LinearLayout contentLayout;

  /** View ID: separationView */
  @NonNull public final View separationView;

  /** View ID: signUpButton */
  @NonNull public final AppCompatButton signUpButton;

  /** View ID: supportButton */
  @NonNull public final AppCompatTextView supportButton;

  /** View ID: support_delimiter */
  @NonNull public final View supportDelimiter;

  private DefaultLoginBinding(
      @NonNull LinearLayout rootLayout,
      @NonNull AppCompatTextView aboutButton,
      @NonNull AppCompatTextView accessibilityButton,
      @NonNull AppCompatTextView accessibilityCertificateButton,
      @NonNull View accessibilityDelimiter,
      @NonNull FrameLayout basicLoginForm,
      @NonNull View certificateDelimiter,
      @NonNull View finishDelimiter,
      @NonNull AppCompatButton forgotPasswordButton,
      @NonNull AppCompatButton guestButton,
      @NonNull AppCompatTextView guestText,
      @NonNull AppCompatImageView imageView,
      @NonNull View initDelimiter,
      @NonNull LinearLayout contentLayout,
      @NonNull View separationView,
      @NonNull AppCompatButton signUpButton,
      @NonNull AppCompatTextView supportButton,
      @NonNull View supportDelimiter) {
    this.rootLayout = rootLayout;
    this.aboutButton = aboutButton;
    this.accessibilityButton = accessibilityButton;
    this.accessibilityCertificateButton = accessibilityCertificateButton;
    this.accessibilityDelimiter = accessibilityDelimiter;
    this.basicLoginForm = basicLoginForm;
    this.certificateDelimiter = certificateDelimiter;
    this.finishDelimiter = finishDelimiter;
    this.forgotPasswordButton = forgotPasswordButton;
    this.guestButton = guestButton;
    this.guestText = guestText;
    this.imageView = imageView;
    this.initDelimiter = initDelimiter;
    this.contentLayout = contentLayout;
    this.separationView = separationView;
    this.signUpButton = signUpButton;
    this.supportButton = supportButton;
    this.supportDelimiter = supportDelimiter;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Same LinearLayout as contentLayout, typed as LinearLayout so callers need no cast.
    return rootLayout;
  }

  @NonNull
  public static DefaultLoginBinding bind(@NonNull View rootView) {
    // id always holds the ID of the most recent lookup, so when a break leaves the block, the
    // message after it names exactly the view that was not found.
    int id;
    // The labeled block gives a single failure exit: each null result breaks out of it and skips
    // the constructor call, while success returns from inside it.
    missingId: {
      id = R.id.aboutButton;
      // findChildViewById returns null when no view with this ID is found under rootView; its
      // result type comes from the assignment, so a view of another class throws
      // ClassCastException instead of returning null.
      AppCompatTextView aboutButton = ViewBindings.findChildViewById(rootView, id);
      if (aboutButton == null) {
        break missingId;
      }

      id = R.id.accessibilityButton;
      AppCompatTextView accessibilityButton = ViewBindings.findChildViewById(rootView, id);
      if (accessibilityButton == null) {
        break missingId;
      }

      id = R.id.accessibilityCertificateButton;
      AppCompatTextView accessibilityCertificateButton = ViewBindings.findChildViewById(rootView, id);
      if (accessibilityCertificateButton == null) {
        break missingId;
      }

      id = R.id.accessibility_delimiter;
      View accessibilityDelimiter = ViewBindings.findChildViewById(rootView, id);
      if (accessibilityDelimiter == null) {
        break missingId;
      }

      // basicLoginForm is kept only as a FrameLayout container; its own children are not bound
      // here.
      id = R.id.basicLoginForm;
      FrameLayout basicLoginForm = ViewBindings.findChildViewById(rootView, id);
      if (basicLoginForm == null) {
        break missingId;
      }

      id = R.id.certificate_delimiter;
      View certificateDelimiter = ViewBindings.findChildViewById(rootView, id);
      if (certificateDelimiter == null) {
        break missingId;
      }

      id = R.id.finish_delimiter;
      View finishDelimiter = ViewBindings.findChildViewById(rootView, id);
      if (finishDelimiter == null) {
        break missingId;
      }

      id = R.id.forgotPasswordButton;
      AppCompatButton forgotPasswordButton = ViewBindings.findChildViewById(rootView, id);
      if (forgotPasswordButton == null) {
        break missingId;
      }

      id = R.id.guestButton;
      AppCompatButton guestButton = ViewBindings.findChildViewById(rootView, id);
      if (guestButton == null) {
        break missingId;
      }

      id = R.id.guestText;
      AppCompatTextView guestText = ViewBindings.findChildViewById(rootView, id);
      if (guestText == null) {
        break missingId;
      }

      id = R.id.imageView;
      AppCompatImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.init_delimiter;
      View initDelimiter = ViewBindings.findChildViewById(rootView, id);
      if (initDelimiter == null) {
        break missingId;
      }

      // The root needs no lookup, so this step cannot break; it throws ClassCastException if
      // rootView is not a LinearLayout, before separationView and later IDs are checked.
      LinearLayout contentLayout = (LinearLayout) rootView;

      // Lookup order sets which ID is reported: if separationView and supportButton are both
      // absent, the message names separationView because it is checked first.
      id = R.id.separationView;
      View separationView = ViewBindings.findChildViewById(rootView, id);
      if (separationView == null) {
        break missingId;
      }

      id = R.id.signUpButton;
      AppCompatButton signUpButton = ViewBindings.findChildViewById(rootView, id);
      if (signUpButton == null) {
        break missingId;
      }

      id = R.id.supportButton;
      AppCompatTextView supportButton = ViewBindings.findChildViewById(rootView, id);
      if (supportButton == null) {
        break missingId;
      }

      id = R.id.support_delimiter;
      View supportDelimiter = ViewBindings.findChildViewById(rootView, id);
      if (supportDelimiter == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups succeeded; the root is passed twice, as rootLayout
      // and as contentLayout.
      return new DefaultLoginBinding(
          (LinearLayout) rootView,
          aboutButton,
          accessibilityButton,
          accessibilityCertificateButton,
          accessibilityDelimiter,
          basicLoginForm,
          certificateDelimiter,
          finishDelimiter,
          forgotPasswordButton,
          guestButton,
          guestText,
          imageView,
          initDelimiter,
          contentLayout,
          separationView,
          signUpButton,
          supportButton,
          supportDelimiter);
    }
    // getResourceName renders the ID as package:type/entry, so a missing guestText gives "Missing
    // required view with ID: <package>:id/guestText".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
