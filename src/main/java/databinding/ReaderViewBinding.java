/*
 * Wraps the inflated reader layout so getRoot hands back its FrameLayout already typed. Only
 * inflate creates an instance, and it looks up no child views.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import es.velvitro.digcomp.R;

/**
 * Binding of activity_reader_view.xml: the frame the reader activity puts its fragments in.
 */
public final class ReaderViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private ReaderViewBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReaderViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflated with no parent and not attached, so the caller must place the root in a window or
    // container itself.
    View root = inflater.inflate(R.layout.activity_reader_view, null, false);
    return new ReaderViewBinding((FrameLayout) root);
  }
}
