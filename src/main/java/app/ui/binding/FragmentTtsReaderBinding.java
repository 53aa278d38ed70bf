/*
 * Binds the fragment_tts_reader layout to typed fields for a card, an inner constraint layout, a
 * loading view, a text row, a navigation widget and a text view. inflate creates the tree and bind
 * resolves the six children by id, throwing a NullPointerException naming the first one missing.
 * The root is cast to ConstraintLayout and given out both by getRoot and as container, which are
 * the same object.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.velvitro.digcomp.R;

import velvitro.reader.reader.readerTts.view.widget.ReaderTTSNavigation;
import velvitro.reader.utils.widgets.NotTouchableLoadingView;

public final class FragmentTtsReaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cardTts;

  @NonNull
  public final ConstraintLayout constraintTts;

  @NonNull
  public final NotTouchableLoadingView loadingView;

  @NonNull
  public final LinearLayoutCompat lyTtsText;

  /**
   * Not looked up by id: bind assigns the cast root here, so it equals getRoot().
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ReaderTTSNavigation ttsReaderNavigation;

  @NonNull
  public final AppCompatTextView ttsText;

  private FragmentTtsReaderBinding(@NonNull ConstraintLayout rootView, @NonNull CardView cardTts,
      @NonNull ConstraintLayout constraintTts, @NonNull NotTouchableLoadingView loadingView,
      @NonNull LinearLayoutCompat lyTtsText, @NonNull ConstraintLayout container,
      @NonNull ReaderTTSNavigation ttsReaderNavigation, @NonNull AppCompatTextView ttsText) {
    this.rootView = rootView;
    this.cardTts = cardTts;
    this.constraintTts = constraintTts;
    this.loadingView = loadingView;
    this.lyTtsText = lyTtsText;
    this.container = container;
    this.ttsReaderNavigation = ttsReaderNavigation;
    this.ttsText = ttsText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTtsReaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent gives layout params only; the add follows separately, and needs a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_tts_reader, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTtsReaderBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup so that breaking out leaves the missing view's id for the
    // message.
    missingId: {
      id = R.id.card_tts;
      CardView cardTts = ViewBindings.findChildViewById(rootView, id);
      if (cardTts == null) {
        break missingId;
      }

      // The layout id is constraintTTS, in capitals, while the field is constraintTts.
      id = R.id.constraintTTS;
      ConstraintLayout constraintTts = ViewBindings.findChildViewById(rootView, id);
      if (constraintTts == null) {
        break missingId;
      }

      id = R.id.loading_view;
      NotTouchableLoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.lyTtsText;
      LinearLayoutCompat lyTtsText = ViewBindings.findChildViewById(rootView, id);
      if (lyTtsText == null) {
        break missingId;
      }

      // Placed between lookups but does no search; a root that is not a ConstraintLayout throws
      // ClassCastException here, before the last two children are checked.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.tts_reader_navigation;
      ReaderTTSNavigation ttsReaderNavigation = ViewBindings.findChildViewById(rootView, id);
      if (ttsReaderNavigation == null) {
        break missingId;
      }

      id = R.id.tts_text;
      AppCompatTextView ttsText = ViewBindings.findChildViewById(rootView, id);
      if (ttsText == null) {
        break missingId;
      }

      // rootView and container receive the same object.
      return new FragmentTtsReaderBinding((ConstraintLayout) rootView, cardTts, constraintTts,
          loadingView, lyTtsText, container, ttsReaderNavigation, ttsText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
