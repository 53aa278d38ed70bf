/*
 * Wraps the views of the item_event_day layout so callers reach the day number, week day, left
 * panel, dividers and event list through typed fields. inflate builds the view tree and passes its
 * root to bind. bind finds each child by id in a fixed order and either returns a populated
 * binding or throws with the name of the first id it could not find. Every field is final and set
 * once in the private constructor, so a binding built here never holds a null view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.velvitro.digcomp.R;

public final class EventDayBinding implements ViewBinding {
  private final LinearLayoutCompat rootView;

  public final TextView dayNumber;

  public final View eventDivider;

  public final RecyclerView eventsList;

  public final View horizontalSeparator;

  public final LinearLayoutCompat leftPanel;

  public final TextView weekDay;

  private EventDayBinding(final LinearLayoutCompat rootView,
      final TextView dayNumber, final View eventDivider,
      final RecyclerView eventsList, final View horizontalSeparator,
      final LinearLayoutCompat leftPanel, final TextView weekDay) {
    this.rootView = rootView;
    this.dayNumber = dayNumber;
    this.eventDivider = eventDivider;
    this.eventsList = eventsList;
    this.horizontalSeparator = horizontalSeparator;
    this.leftPanel = leftPanel;
    this.weekDay = weekDay;
  }

  @Override
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  /**
   * Inflates with attachToRoot false, so the inflater still takes layout parameters from parent,
   * then attaches the root itself only when asked. With attachToParent true, parent must be
   * non-null or addView throws.
   */
  public static EventDayBinding inflate(final LayoutInflater inflater,
      final ViewGroup parent, final boolean attachToParent) {
    final View root = inflater.inflate(R.layout.item_event_day, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static EventDayBinding bind(final View rootView) {
    // Breaks out with id set to the first required view that is missing.
    int id;
    // Lookups search the children of rootView and skip rootView itself. The six checks run in the
    // order shown, so if two views are missing, the message names whichever one is checked first
    // here.
    missingId: {
      id = R.id.dayNumber;
      final TextView dayNumber = ViewBindings.findChildViewById(rootView, id);
      if (dayNumber == null) {
        break missingId;
      }

      id = R.id.eventDivider;
      final View eventDivider = ViewBindings.findChildViewById(rootView, id);
      if (eventDivider == null) {
        break missingId;
      }

      id = R.id.eventsRV;
      final RecyclerView eventsList = ViewBindings.findChildViewById(rootView, id);
      if (eventsList == null) {
        break missingId;
      }

      id = R.id.horizontal_separator;
      final View horizontalSeparator = ViewBindings.findChildViewById(rootView, id);
      if (horizontalSeparator == null) {
        break missingId;
      }

      id = R.id.leftPanel;
      final LinearLayoutCompat leftPanel = ViewBindings.findChildViewById(rootView, id);
      if (leftPanel == null) {
        break missingId;
      }

      id = R.id.weekDay;
      final TextView weekDay = ViewBindings.findChildViewById(rootView, id);
      if (weekDay == null) {
        break missingId;
      }

      // The cast needs a LinearLayoutCompat root; any other root type throws ClassCastException
      // here, after every lookup has passed.
      return new EventDayBinding((LinearLayoutCompat) rootView, dayNumber, eventDivider, eventsList, horizontalSeparator, leftPanel, weekDay);
    }
    // Only a break reaches this line, and id still holds the value whose lookup returned null.
    // getResourceName turns that value into the full resource name used in the message.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
