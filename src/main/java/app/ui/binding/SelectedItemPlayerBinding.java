/*
 * Binds a LinearLayoutCompat root from fragment_item_selected_player holding a HeaderBottomSheet
 * and a RecyclerView. inflate inflates it unattached, optionally adds it to parent, and calls
 * bind. bind finds header, then list, by ID and throws, naming the first one missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.velvitro.digcomp.R;

import velvitro.reader_kotlin.utils.widgets.HeaderBottomSheet;

public final class SelectedItemPlayerBinding implements ViewBinding {
  private final LinearLayoutCompat rootView;

  public final HeaderBottomSheet header;

  public final RecyclerView list;

  /**
   * The root itself, not looked up by ID.
   */
  public final LinearLayoutCompat container;

  private SelectedItemPlayerBinding(LinearLayoutCompat rootView, HeaderBottomSheet header,
      RecyclerView list, LinearLayoutCompat container) {
    this.rootView = rootView;
    this.header = header;
    this.list = list;
    this.container = container;
  }

  @Override
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  public static SelectedItemPlayerBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflated without attaching so the returned root stays this layout; parent must be non-null
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_item_selected_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SelectedItemPlayerBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.header;
      HeaderBottomSheet header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      // The cast comes after both lookups, so a missing child is reported before a wrong root type
      // would be.
      LinearLayoutCompat container = (LinearLayoutCompat) rootView;

      return new SelectedItemPlayerBinding((LinearLayoutCompat) rootView, header, list, container);
    }
    // id is R.id.header or R.id.list, whichever lookup failed, turned into its resource name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
