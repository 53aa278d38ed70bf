/*
 * Holds typed references to the views of the active-challenges fragment layout, so callers can
 * reach them without repeated ID lookups. inflate builds the view tree and hands its root to bind.
 * bind looks up each child by ID, wraps the detail and skeleton sub-layouts in their own binding
 * objects, and passes everything to the private constructor. Fields marked non-null were checked
 * during bind, while the nullable ones may be absent from the inflated layout and must be
 * null-checked before use. Once built, the binding only hands out the references it captured and
 * does no further lookups.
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
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.velvitro.digcomp.R;

import velvitro.reader_kotlin.ui.challenges.views.CardProgressChallenge;
import velvitro.reader_kotlin.ui.challenges.views.CardSetChallenge;

public final class ActiveChallengesBinding implements ViewBinding {
  /**
   * The inflated root. The same object is also exposed as container, and getRoot returns it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Looked up under the activeChallenge ID, not a scrollView ID, and null when the layout has no
   * such view.
   */
  @Nullable
  public final NestedScrollView scrollView;

  @NonNull
  public final CardProgressChallenge cardAssignedChallenge;

  @NonNull
  public final CardProgressChallenge cardDailyChallenge;

  @NonNull
  public final CardProgressChallenge cardGlobalChallenge;

  @NonNull
  public final CardProgressChallenge cardMonthlyChallenge;

  @Nullable
  public final ConstraintLayout cardsLayout;

  @Nullable
  public final ConstraintLayout dailyLayout;

  @Nullable
  public final ConstraintLayout monthLayout;

  @NonNull
  public final ConstraintLayout container;

  /**
   * Wraps the view found under detailsChallenge in a ChallengeDetailBinding, or is null when that
   * view is absent.
   */
  @Nullable
  public final ChallengeDetailBinding details;

  @NonNull
  public final CardSetChallenge emptyDaily;

  @NonNull
  public final AppCompatImageView emptyImage;

  @NonNull
  public final CardSetChallenge emptyMonth;

  @Nullable
  public final AppCompatImageView indicator;

  @NonNull
  public final AppCompatTextView emptyMessageText;

  @NonNull
  public final LinearLayoutCompat viewEmpty;

  /**
   * Wraps the viewSkeleton view in the same way, or is null when that view is absent.
   */
  @Nullable
  public final SkeletonBinding skeleton;

  /**
   * Private so that every instance comes from bind, which has already checked the non-null
   * arguments.
   */
  private ActiveChallengesBinding(@NonNull ConstraintLayout rootView,
      @Nullable NestedScrollView scrollView,
      @NonNull CardProgressChallenge assignedChallengeCard,
      @NonNull CardProgressChallenge dailyChallengeCard,
      @NonNull CardProgressChallenge globalChallengeCard,
      @NonNull CardProgressChallenge monthlyChallengeCard,
      @Nullable ConstraintLayout cardsLayout, @Nullable ConstraintLayout dailyLayout,
      @Nullable ConstraintLayout monthLayout, @NonNull ConstraintLayout container,
      @Nullable ChallengeDetailBinding details, @NonNull CardSetChallenge emptyDailyCard,
      @NonNull AppCompatImageView emptyImage, @NonNull CardSetChallenge emptyMonthCard,
      @Nullable AppCompatImageView indicator,
      @NonNull AppCompatTextView emptyMessageText, @NonNull LinearLayoutCompat emptyView,
      @Nullable SkeletonBinding skeleton) {
    this.rootView = rootView;
    this.scrollView = scrollView;
    this.cardAssignedChallenge = assignedChallengeCard;
    this.cardDailyChallenge = dailyChallengeCard;
    this.cardGlobalChallenge = globalChallengeCard;
    this.cardMonthlyChallenge = monthlyChallengeCard;
    this.cardsLayout = cardsLayout;
    this.dailyLayout = dailyLayout;
    this.monthLayout = monthLayout;
    this.container = container;
    this.details = details;
    this.emptyDaily = emptyDailyCard;
    this.emptyImage = emptyImage;
    this.emptyMonth = emptyMonthCard;
    this.indicator = indicator;
    this.emptyMessageText = emptyMessageText;
    this.viewEmpty = emptyView;
    this.skeleton = skeleton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with attachToRoot false even when attaching, so parent only supplies layout
   * parameters, and then adds the root itself. Passing true with a null parent therefore fails
   * with a NullPointerException at addView.
   */
  @NonNull
  public static ActiveChallengesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_active_challenges, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActiveChallengesBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed required lookup break straight to the error path below. id
    // always holds the ID of the lookup in progress, so the message names the first view that was
    // missing. For example, with both cardDailyChallenge and emptyDaily gone it reports
    // cardDailyChallenge.
    missingId: {
      id = R.id.activeChallenge;
      // Optional view, so a null result is kept rather than treated as an error.
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);

      id = R.id.cardAssignedChallenge;
      CardProgressChallenge assignedChallengeCard = ViewBindings.findChildViewById(rootView, id);
      if (assignedChallengeCard == null) {
        break missingId;
      }

      id = R.id.cardDailyChallenge;
      CardProgressChallenge dailyChallengeCard = ViewBindings.findChildViewById(rootView, id);
      if (dailyChallengeCard == null) {
        break missingId;
      }

      id = R.id.cardGlobalChallenge;
      CardProgressChallenge globalChallengeCard = ViewBindings.findChildViewById(rootView, id);
      if (globalChallengeCard == null) {
        break missingId;
      }

      id = R.id.cardMonthlyChallenge;
      CardProgressChallenge monthlyChallengeCard = ViewBindings.findChildViewById(rootView, id);
      if (monthlyChallengeCard == null) {
        break missingId;
      }

      id = R.id.constraintCards;
      ConstraintLayout cardsLayout = ViewBindings.findChildViewById(rootView, id);

      id = R.id.constraintDaily;
      ConstraintLayout dailyLayout = ViewBindings.findChildViewById(rootView, id);

      id = R.id.constraintMonth;
      ConstraintLayout monthLayout = ViewBindings.findChildViewById(rootView, id);

      // Not a lookup: the root itself is cast, so a root of any other type fails here with a
      // ClassCastException instead of the missing-view message.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.detailsChallenge;
      View detailsChallenge = ViewBindings.findChildViewById(rootView, id);
      ChallengeDetailBinding details;
      // The nested binding is only built when its view exists, so a missing detailsChallenge
      // leaves details null instead of aborting the bind.
      if (detailsChallenge == null) {
        details = null;
      } else {
        details = ChallengeDetailBinding.bind(detailsChallenge);
      }

      id = R.id.emptyDaily;
      CardSetChallenge emptyDailyCard = ViewBindings.findChildViewById(rootView, id);
      if (emptyDailyCard == null) {
        break missingId;
      }

      id = R.id.empty_image;
      AppCompatImageView emptyImage = ViewBindings.findChildViewById(rootView, id);
      if (emptyImage == null) {
        break missingId;
      }

      id = R.id.emptyMonth;
      CardSetChallenge emptyMonthCard = ViewBindings.findChildViewById(rootView, id);
      if (emptyMonthCard == null) {
        break missingId;
      }

      id = R.id.indicator;
      AppCompatImageView indicator = ViewBindings.findChildViewById(rootView, id);

      id = R.id.text_empty_message;
      AppCompatTextView emptyMessageText = ViewBindings.findChildViewById(rootView, id);
      if (emptyMessageText == null) {
        break missingId;
      }

      id = R.id.viewEmpty;
      LinearLayoutCompat emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.viewSkeleton;
      View viewSkeleton = ViewBindings.findChildViewById(rootView, id);
      SkeletonBinding skeleton;
      if (viewSkeleton == null) {
        skeleton = null;
      } else {
        skeleton = SkeletonBinding.bind(viewSkeleton);
      }

      // Reached only when all nine required lookups succeeded. The root is cast again for the
      // private rootView field.
      return new ActiveChallengesBinding((ConstraintLayout) rootView, scrollView,
          assignedChallengeCard, dailyChallengeCard, globalChallengeCard, monthlyChallengeCard,
          cardsLayout, dailyLayout, monthLayout, container, details, emptyDailyCard, emptyImage,
          emptyMonthCard, indicator, emptyMessageText, emptyView, skeleton);
    }
    // Turns the numeric ID left in id into its resource name so the exception message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
