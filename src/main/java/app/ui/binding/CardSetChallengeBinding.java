/*
 * Gives typed access to the two child views of the card_set_challenge layout, a button and a
 * title. inflate builds the layout and passes its root to bind, which finds both children, throws
 * a NullPointerException naming the first one missing, and casts the root to LinearLayoutCompat,
 * so a root of any other type fails with a ClassCastException.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.velvitro.digcomp.R;

public final class CardSetChallengeBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatButton buttonSetChallenge;

  @NonNull
  public final AppCompatTextView titleSetChallenge;

  private CardSetChallengeBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatButton buttonSetChallenge,
      @NonNull AppCompatTextView titleSetChallenge) {
    this.rootView = rootView;
    this.buttonSetChallenge = buttonSetChallenge;
    this.titleSetChallenge = titleSetChallenge;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static CardSetChallengeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with parent only for layout params and attaches afterwards, so bind receives the
    // layout's root; parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.card_set_challenge, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardSetChallengeBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup so that a break leaves it naming the missing view.
    missingId: {
      id = R.id.buttonSetChallenge;
      AppCompatButton buttonSetChallenge = ViewBindings.findChildViewById(rootView, id);
      if (buttonSetChallenge == null) {
        break missingId;
      }

      id = R.id.titleSetChallenge;
      AppCompatTextView titleSetChallenge = ViewBindings.findChildViewById(rootView, id);
      if (titleSetChallenge == null) {
        break missingId;
      }

      // The root cast happens only after both children are found, so a missing child is reported
      // before a wrong root type.
      return new CardSetChallengeBinding((LinearLayoutCompat) rootView, buttonSetChallenge,
          titleSetChallenge);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
