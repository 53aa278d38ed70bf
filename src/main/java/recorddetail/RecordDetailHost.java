/*
 * Callbacks the record detail screens use to reach the screen that hosts them: showing lists,
 * messages and errors, opening URLs and records, and giving the current record. The physical
 * fragments use it to open a tapped item through openUrl. RecordDetailFragment reads getRecord in
 * onAttach and uses showOpenError and onAlreadyHold for streaming errors and the already-held
 * button.
 */
package recorddetail;

import app.follows.FollowedAuthor;

import library.model.RecordDetail;

import java.util.List;

import velvitro.reader.record.model.dao.Record;
import velvitro.reader.record.model.network.response.ReviewInfo;
import velvitro.reader_kotlin.ui.commons.recordlistview.model.RecordAdapterModel;
import velvitro.reader_kotlin.ui.records.model.RecordRssUI;

/**
 * Operations required by a host of the record detail view.
 */
public interface RecordDetailHost {
    void showDownloadState(String md5, boolean ready);
    void showPhysicalItem(RecordDetail.CopyInfo record);
    void showFascicles(List<RecordDetail.FascicleInfo> fascicles);
    void showRatings(List<ReviewInfo> reviews);
    void showMessage(String title, String message);
    void showWarning(FollowedAuthor item);
    void showPhysicalList(List<RecordDetail.DescendantRecord> descendants);
    void showError(FollowedAuthor item);
    /**
     * Receives the item string from the fascicle and descendant lists unchanged.
     */
    void openUrl(String item);
    /**
     * RecordDetailFragment binds this record in onAttach only when it is non-null.
     */
    Record getRecord();
    /**
     * Receives the message from a failed streaming request in RecordDetailFragment.
     */
    void showOpenError(String message);
    void showFrames(List<RecordDetail.CopyInfo> frames, RecordView record);
    void showRecord(Record record);
    void showDownloadDialog(String title, String message, String recordID, boolean hasReader, boolean hasPdf);
    void refreshRecord();
    void showErrorState();
    void showReviews(List<ReviewInfo> reviews);
    void showRss(RecordRssUI item);
    void showNoInternetMessage();
    void onBack();
    void onRetry();
    void openRssDetail(String cover, RecordAdapterModel adapterModel);
    void openRecord(Record record);
    /**
     * Called when the loan button's type is ALREADY_HOLD.
     */
    void onAlreadyHold();
}
