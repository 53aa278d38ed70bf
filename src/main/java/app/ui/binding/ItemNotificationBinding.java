/*
 * Binds one notification row from the item_notification layout, rooted at a LinearLayoutCompat. It
 * exposes a chevron, two container layouts, content and not-read icons, date and subject texts,
 * and a SelectableCircle. inflate creates the row, optionally attaches it, and passes it to bind.
 * bind resolves eight child ids one after another and either builds the binding or throws a
 * NullPointerException naming the first id not present. Here container is a looked-up child, not
 * the root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.velvitro.digcomp.R;

import velvitro.reader.utils.widgets.SelectableCircle;

public final class ItemNotificationBinding implements ViewBinding {
  /**
   * The root is a LinearLayoutCompat, so getRoot() returns that type. bind's final cast fails with
   * ClassCastException for a root of any other type.
   */
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatImageView chevronIndicator;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ConstraintLayout containerListItem;

  @NonNull
  public final AppCompatImageView content;

  @NonNull
  public final AppCompatImageView notReadIcon;

  @NonNull
  public final AppCompatTextView notificationDate;

  @NonNull
  public final AppCompatTextView notificationSubject;

  @NonNull
  public final SelectableCircle selectableNotification;

  private ItemNotificationBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatImageView chevronIndicator, @NonNull ConstraintLayout container,
      @NonNull ConstraintLayout containerListItem, @NonNull AppCompatImageView content,
      @NonNull AppCompatImageView notReadIcon, @NonNull AppCompatTextView notificationDate,
      @NonNull AppCompatTextView notificationSubject,
      @NonNull SelectableCircle selectableNotification) {
    this.rootView = rootView;
    this.chevronIndicator = chevronIndicator;
    this.container = container;
    this.containerListItem = containerListItem;
    this.content = content;
    this.notReadIcon = notReadIcon;
    this.notificationDate = notificationDate;
    this.notificationSubject = notificationSubject;
    this.selectableNotification = selectableNotification;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Here the parent is used only to build layout params. The row is added below, and only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.item_notification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNotificationBinding bind(@NonNull View rootView) {
    // id is reassigned before each lookup and read after the labeled block only on failure, so it
    // always names the lookup that failed.
    int id;
    missingId: {
      id = R.id.chevron_indicator;
      AppCompatImageView chevronIndicator = ViewBindings.findChildViewById(rootView, id);
      if (chevronIndicator == null) {
        break missingId;
      }

      // container and container_list_item are separate lookups, so both ids must exist; if either
      // is missing, bind stops.
      id = R.id.container;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.container_list_item;
      ConstraintLayout containerListItem = ViewBindings.findChildViewById(rootView, id);
      if (containerListItem == null) {
        break missingId;
      }

      id = R.id.content;
      AppCompatImageView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      // The ic_notRead id is stored in the notReadIcon field.
      id = R.id.ic_notRead;
      AppCompatImageView notReadIcon = ViewBindings.findChildViewById(rootView, id);
      if (notReadIcon == null) {
        break missingId;
      }

      id = R.id.notificationDate;
      AppCompatTextView notificationDate = ViewBindings.findChildViewById(rootView, id);
      if (notificationDate == null) {
        break missingId;
      }

      id = R.id.notificationSubject;
      AppCompatTextView notificationSubject = ViewBindings.findChildViewById(rootView, id);
      if (notificationSubject == null) {
        break missingId;
      }

      id = R.id.selectableNotification;
      SelectableCircle selectableNotification = ViewBindings.findChildViewById(rootView, id);
      if (selectableNotification == null) {
        break missingId;
      }

      // Reached only if all eight lookups returned non-null views, so every NonNull field is
      // filled.
      return new ItemNotificationBinding((LinearLayoutCompat) rootView, chevronIndicator, container,
          containerListItem, content, notReadIcon, notificationDate, notificationSubject,
          selectableNotification);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
