/*
 * Binds the reader's navigation bar: three checkable buttons, a plain image button, a seek bar and
 * an optional button row, with the root exposed both as getRoot() and as barContainer. bind
 * requires every child except the button row, which is left null when the layout lacks it. inflate
 * comes in two forms, and the one-argument form yields a bar that is not attached to any parent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.velvitro.digcomp.R;

import velvitro.reader.utils.widgets.CheckableImageButton;

public final class ReaderNavigationBarBinding implements ViewBinding {
  /**
   * Typed as View rather than a layout class, so bind never casts the root and accepts a root of
   * any type.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final CheckableImageButton fontSize;

  /**
   * The only nullable field; callers must check it before use, since bind stores whatever the
   * optional lookup returned.
   */
  @Nullable
  public final LinearLayoutCompat linearButtons;

  @NonNull
  public final CheckableImageButton loadContent;

  /**
   * Same object as rootView; bind passes the root for both constructor arguments.
   */
  @NonNull
  public final View barContainer;

  @NonNull
  public final AppCompatImageButton mediaOverlay;

  @NonNull
  public final CheckableImageButton searchWord;

  @NonNull
  public final AppCompatSeekBar seekbar;

  private ReaderNavigationBarBinding(@NonNull View rootView, @NonNull CheckableImageButton fontSize,
      @Nullable LinearLayoutCompat linearButtons, @NonNull CheckableImageButton loadContent,
      @NonNull View barContainer, @NonNull AppCompatImageButton mediaOverlay,
      @NonNull CheckableImageButton searchWord, @NonNull AppCompatSeekBar seekbar) {
    this.rootView = rootView;
    this.fontSize = fontSize;
    this.linearButtons = linearButtons;
    this.loadContent = loadContent;
    this.barContainer = barContainer;
    this.mediaOverlay = mediaOverlay;
    this.searchWord = searchWord;
    this.seekbar = seekbar;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ReaderNavigationBarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The optional linearButtons lookup never writes id, so it can never be named in the error;
      // only the required lookups around it can end the chain.
      id = R.id.font_size;
      CheckableImageButton fontSize = ViewBindings.findChildViewById(rootView, id);
      if (fontSize == null) {
        break missingId;
      }

      // Not required: stays null when the layout has no such view
      LinearLayoutCompat linearButtons = ViewBindings.findChildViewById(rootView,
          R.id.linearButtons);

      id = R.id.load_content;
      CheckableImageButton loadContent = ViewBindings.findChildViewById(rootView, id);
      if (loadContent == null) {
        break missingId;
      }

      id = R.id.media_overlay;
      AppCompatImageButton mediaOverlay = ViewBindings.findChildViewById(rootView, id);
      if (mediaOverlay == null) {
        break missingId;
      }

      id = R.id.search_word;
      CheckableImageButton searchWord = ViewBindings.findChildViewById(rootView, id);
      if (searchWord == null) {
        break missingId;
      }

      id = R.id.seekbar;
      AppCompatSeekBar seekbar = ViewBindings.findChildViewById(rootView, id);
      if (seekbar == null) {
        break missingId;
      }

      return new ReaderNavigationBarBinding(rootView, fontSize, linearButtons, loadContent,
          rootView, mediaOverlay, searchWord, seekbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ReaderNavigationBarBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes null and false, so the bar is inflated without a parent's layout params and is not
    // added anywhere; the caller must attach it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReaderNavigationBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach false the inflater returns the new view itself, which bind needs; attachToParent
    // true requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_reader_navigation_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
