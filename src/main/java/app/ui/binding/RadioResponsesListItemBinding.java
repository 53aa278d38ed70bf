/*
 * Binds one radio-response list item: a ConstraintLayout root with a radio icon and a response
 * text. inflate creates the item and passes its root to bind. bind requires both child views,
 * throws naming the first one missing, and otherwise returns a binding whose fields are all
 * non-null.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.velvitro.digcomp.R;

public final class RadioResponsesListItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView radioButtonIcon;

  /**
   * The same object as the root returned by getRoot, exposed under a second name.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView responseText;

  private RadioResponsesListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView radioButtonIcon, @NonNull ConstraintLayout container,
      @NonNull TextView responseText) {
    this.rootView = rootView;
    this.radioButtonIcon = radioButtonIcon;
    this.container = container;
    this.responseText = responseText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RadioResponsesListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.radio_responses_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RadioResponsesListItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ivRadioButton;
      AppCompatImageView radioButtonIcon = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonIcon == null) {
        break missingId;
      }

      // The cast of the root happens between the two lookups, so a wrong root type surfaces as
      // ClassCastException only after ivRadioButton was found.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.tvResponse;
      TextView responseText = ViewBindings.findChildViewById(rootView, id);
      if (responseText == null) {
        break missingId;
      }

      return new RadioResponsesListItemBinding((ConstraintLayout) rootView, radioButtonIcon,
          container, responseText);
    }
    // id still holds the failed lookup, ivRadioButton or tvResponse, and is turned into its
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
