/*
 * Binds the reader_viewer layout, whose only exposed view is the root FrameLayout itself, so bind
 * performs no child lookups. inflate creates and optionally attaches it, and both root and viewer
 * end up as the same object.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import es.velvitro.digcomp.R;

public final class ReaderViewerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout root;

  @NonNull
  public final FrameLayout viewer;

  private ReaderViewerBinding(@NonNull FrameLayout root, @NonNull FrameLayout viewer) {
    this.root = root;
    this.viewer = viewer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static ReaderViewerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReaderViewerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.reader_viewer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReaderViewerBinding bind(@NonNull View rootView) {
    // Casting null would succeed without error, so this check is what stops a binding whose fields
    // would be null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // viewer is the root itself. A root that is not a FrameLayout throws ClassCastException here.
    FrameLayout viewer = (FrameLayout) rootView;

    return new ReaderViewerBinding((FrameLayout) rootView, viewer);
  }
}
