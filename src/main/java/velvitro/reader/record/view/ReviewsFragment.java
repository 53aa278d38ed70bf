/*
 * Lists the reviews of one record and handles deleting and voting on them. newInstance packs the
 * record and the reviews into arguments. onCreateView reads them back, builds a
 * RecordReviewPresenter with this fragment as its view and shows the loading view. onViewCreated
 * then installs the presenter's list as the adapter and fills it. Presenter outcomes arrive
 * through ReviewView callbacks, which post UI work with runOnUiThread and show snackbars or
 * dialogs. Deletions also notify the ReviewListener set by the host, and updateReviews swaps in a
 * new list later.
 */
package velvitro.reader.record.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import app.lifecycle.BaseFragment;

import com.google.android.material.snackbar.Snackbar;

import app.ui.binding.FragmentReviewBinding;
import es.velvitro.digcomp.R;

import java.util.ArrayList;
import java.util.List;

import app.review2.ReviewLauncher;
import androidx.recyclerview.widget.LinearLayoutManager;
import velvitro.reader.record.model.dao.Record;
import velvitro.reader.record.model.network.response.RecordRate;
import velvitro.reader.record.model.network.response.ReviewInfo;

import recordreview.RecordReviewPresenter;
import reviews.ReviewView;

public class ReviewsFragment extends BaseFragment implements ReviewView {

    private FragmentReviewBinding binding;
    /**
     * Replaced in onCreateView by the list stored in the arguments.
     */
    private List<ReviewInfo> reviews = new ArrayList<>();
    private RecordReviewPresenter presenter;
    private Record record;
    private ReviewListener listener;

    public static ReviewsFragment newInstance(final Record record, final List<ReviewInfo> reviews) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("KEY_RECORD", record);
        // Copied into an ArrayList because putParcelableArrayList requires one. Later changes to
        // the caller's list do not reach the arguments.
        bundle.putParcelableArrayList("REVIEW_LIST", new java.util.ArrayList<>(reviews));
        final ReviewsFragment fragment = new ReviewsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // With setHasOptionsMenu(true) this runs and empties the menu, so this screen shows no
        // options items.
        menu.clear();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentReviewBinding.inflate(inflater, container, false);
        setTitle(getString(R.string.REUSABLE_KEY_REVIEWS));
        setHasOptionsMenu(true);

        // Both keys must be present, as newInstance puts them.
        record = getArguments().getParcelable("KEY_RECORD");
        reviews = getArguments().getParcelableArrayList("REVIEW_LIST");
        binding.viewEmpty.textEmptyMessage.setText(R.string.COMMENTS_NO_REVIEWS);
        this.presenter = new RecordReviewPresenter(this, record, getContext());
        // Stays visible until displayReviews or a later callback hides it.
        this.showLoadingView();
        binding.btnAddReview.setOnClickListener(view -> {
            openWriteComment(view);
        });
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupRecyclerView();
    }

    private void setupRecyclerView() {
        if (binding.rvReview != null) {
            binding.rvReview.setLayoutManager(new LinearLayoutManager(getContext()));
            binding.rvReview.setLayoutManager(new LinearLayoutManager(getContext(), 1, false));
            binding.rvReview.setNestedScrollingEnabled(true);

            // Fills the list with the reviews read from the arguments.
            setReviews(reviews);
        }
    }

    private void openWriteComment(View view) {
        ReviewLauncher reviewLauncher = new ReviewLauncher(activity, record);
        reviewLauncher.startReview();
    }

    public void setReviews(List<ReviewInfo> items) {
        runOnUiThread(() ->
                displayReviews(items));
    }

    /**
     * Sets the adapter on every call, then hands it the items and hides the loading view. Unlike
     * showReviewsOrEmpty, it leaves the empty view as it is.
     */
    private void displayReviews(List<ReviewInfo> items) {
        binding.rvReview
                .setAdapter(presenter.getListPresenter());
        presenter.getListPresenter().setReviews(items);
        hideLoadingView();
    }

    private void onDeleteError() {
        hideLoadingView();
        showSnackbarResource(R.string.ERROR_COMMENTS_UNSUCCESSFUL_DELETION);
    }

    /**
     * The error snackbar is posted, while the listener is told straight away. RecordFragment's
     * listener ignores this refresh request.
     */
    @Override
    public void onDeleteFailed() {
        runOnUiThread(this::onDeleteError);
        if (listener != null) {
            listener.onRefreshNeeded();
        }
    }

    private void onDeleteSuccess() {
        hideLoadingView();
        Snackbar.make(requireView(), getString(R.string.COMMENTS_SUCCESSFUL_DELETION), Snackbar.LENGTH_LONG).show();
    }

    @Override
    public void onReviewDeleted(String reviewId, boolean isEmpty) {
        // The empty view is toggled directly from isEmpty, not through runOnUiThread. The removed
        // id then goes to the listener so the host can drop it too.
        runOnUiThread(this::onDeleteSuccess);
        if (isEmpty) {
            binding.viewEmpty.getRoot().setVisibility(View.VISIBLE);
        } else {
            binding.viewEmpty.getRoot().setVisibility(View.GONE);
        }
        if (listener != null) listener.onReviewRemoved(reviewId);
    }

    @Override
    public void onRateReceived(RecordRate record) {
    }

    /**
     * No-op actions for single-button dialogs; accepting only closes them.
     */
    private static void dismissVoteOwnComment() {
    }

    private void showVoteOwnCommentError() {
        showConfirmDialog(R.string.ALERT_TITLE_ERROR,
                R.string.COMMENTS_VOTE_YOUR_COMMENT, R.string.REUSABLE_KEY_ACCEPT, ReviewsFragment::dismissVoteOwnComment);
    }

    private static void dismissAlreadyVoted() {
    }

    private void showAlreadyVotedError() {
        showConfirmDialog(R.string.ALERT_TITLE_ERROR,
                R.string.COMMENTS_ALREADY_VOTED, R.string.REUSABLE_KEY_ACCEPT, ReviewsFragment::dismissAlreadyVoted);
    }

    private static void dismissPendingApproval() {
    }

    private void showPendingApproval() {
        showConfirmDialog(R.string.ALERT_TITLE_ATTENTION,
                R.string.COMMENTS_PENDING_APPROVAL, R.string.REUSABLE_KEY_ACCEPT, ReviewsFragment::dismissPendingApproval);
    }

    @Override
    public void onError() {
        // Unlike the delete paths, this does not hide the loading view.
        showSnackbarResource(R.string.REUSABLE_KEY_GENERIC_ERROR);
    }

    @Override
    public void onPendingApproval() {
        hideLoadingView();
        runOnUiThread(this::showPendingApproval);
    }

    @Override
    public void onAlreadyVoted() {
        runOnUiThread(this::showAlreadyVotedError);
    }

    @Override
    public void onVoteOwnComment() {
        runOnUiThread(this::showVoteOwnCommentError);
    }

    private static void doNothingOnCancel() {
    }

    @Override
    public void onDeleteRequested(ReviewInfo review) {
        // Only the delete choice calls the presenter; cancel does nothing.
        showTwoChoiceDialog(R.string.ALERT_TITLE_ATTENTION,
                R.string.REUSABLE_KEY_CONFIRM_DELETE, R.string.STRING_DELETE_BUTTON, () -> deleteReview(review),
                R.string.REUSABLE_KEY_CANCEL, ReviewsFragment::doNothingOnCancel);
    }

    private void deleteReview(ReviewInfo review) {
        presenter.deleteComment(review);
    }

    private void onVoteSuccess(ReviewInfo rating) {
        // Hands the voted review to the presenter, then confirms with a snackbar.
        presenter.putReview(rating);
        Snackbar.make(requireView(), getString(R.string.COMMENTS_VOTE_SUCCESS), Snackbar.LENGTH_LONG).show();
    }

    @Override
    public void onVoteReceived(final ReviewInfo rating) {
        runOnUiThread(() -> onVoteSuccess(rating));
    }

    /**
     * Package-private; RecordFragment sets an anonymous implementation in showRatings.
     */
    interface ReviewListener {
        void onReviewRemoved(String reviewId);

        void onRefreshNeeded();
    }

    @Override
    public void hideLoadingView() {
        // Posting to the view runs the change on the view's thread after its pending work.
        if (binding.loadingView != null)
            binding.loadingView.post(this::hideLoading);
    }

    private void hideLoading() {
        binding.loadingView.setVisibility(View.GONE);
    }

    @Override
    public void showLoadingView() {
        binding.loadingView.post(this::showLoading);
    }

    private void showLoading() {
        binding.loadingView.setVisibility(View.VISIBLE);
    }

    /**
     * Called by RecordFragment.showReviews on the instance found by tag.
     */
    public void updateReviews(final List<ReviewInfo> items) {
        runOnUiThread(() -> showReviewsOrEmpty(items));
    }

    private void showReviewsOrEmpty(List<ReviewInfo> items) {
        // An empty list shows the empty view. The list presenter is still given the list in either
        // case.
        if (items.isEmpty()) {
            binding.viewEmpty.getRoot().setVisibility(View.VISIBLE);
        } else {
            binding.viewEmpty.getRoot().setVisibility(View.GONE);
        }
        presenter.getListPresenter().setReviews(items);
    }

    public void setListener(ReviewListener listener) {
        this.listener = listener;
    }
}
