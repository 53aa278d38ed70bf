/*
 * Declares what a record-detail screen must offer its controller: calls that push record data
 * (title, cover, author, publisher, year, format, rating, reviews, summary, list items) and calls
 * that switch between loading, content, empty and error states. isErrorShown is its only method
 * that returns a value, letting callers query the current error state. Author follow state is
 * shown through separate followed, unfollowed and no-follow variants.
 */
package recorddetail;

import api.model.FooterResponse;

import app.follows.FollowedAuthor;

import java.util.List;

import library.model.RecordDetail;

import velvitro.reader.library.model.dao.enums.BookInfoFormat;
import velvitro.reader.record.model.dao.Record;
import velvitro.reader.record.model.network.response.RecordRate;
import velvitro.reader.record.model.network.response.ReviewInfo;
import velvitro.reader_kotlin.ui.commons.recordlistview.model.RecordAdapterModel;

public interface RecordView {


    void showReviewCount(int reviews);

    void refreshRecordInfo();

    void showRecordTitle(String title);

    /**
     * Four independent flags, one per action, each turned on or off in a single call.
     */
    void setActionsVisibility(boolean read, boolean obtain, boolean share, boolean reviews);

    void showRate(RecordRate recordRate);

    void showRecordAdapter(RecordAdapterModel model);

    void setFavoriteState(boolean reviews);

    void showAuthorUnfollowed(FollowedAuthor author);

    void showBookFormat(RecordDetail format);

    void setLoadingVisible(boolean isEmpty);

    void showCoverAndTitle(String url, String title);

    void showContent();

    void showRecordSummary(FooterResponse footer);

    void showAuthor(String author);

    void showNoReviews();

    /**
     * Tells callers whether the error state has been shown for this record.
     */
    boolean isErrorShown();

    void showPublisher(String publisher);

    void setPreviewVisible(boolean visible);

    void setRatingValue(float value);

    void hideLoadingOverlay();

    void showTitle(String title);

    void showYear(String year);

    void setChapterMode(boolean chapterMode);

    void notifyDataChanged();

    void setDownloadVisible(boolean visible);

    void showEmptyMessage();

    void refreshButtons();

    void showRecord(Record record);

    void showCoverImage(String imageUrl);

    /**
     * Tells the user the author is now followed.
     */
    void showAuthorFollowed(FollowedAuthor author);

    void showRecordCount(int elementsToDisplay);

    void showAuthorWithoutFollow(String author);

    void showReviews(List<ReviewInfo> totalReviewList);

    void showLoadingOverlay();

    void openCopy(String copyId);

    void showGenericErrorMessage();

    void showErrorView();

    void setupAdapters();

    void showRecordItem(RecordAdapterModel item, int index);

    void showFormat(BookInfoFormat format);

}
