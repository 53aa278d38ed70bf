/*
 * Contract a screen implements so that other code can drive its list, progress, retry, empty,
 * no-network and error states. It also lets that code show messages and dialogs, open links and
 * reach the screen's context and collaborators.
 */
package app.view.contract;

import android.content.Context;

import java.util.List;

import kotlin.jvm.functions.Function1;

import toc.BookFormat;

import app.reader.presenter.ReaderPresenter;

import kotlin.Unit;

import app.reader.position.BookPosition;

import reader.search.TextFound;

import theme.ReadingTheme;

public interface HoldsView {

    Context getContext();

    BookFormat getPresenter();

    void setEnabled(boolean value);

    void hideRetry();

    void dismiss();

    /**
     * Takes a boxed Boolean, so implementations that unbox it will throw NullPointerException on
     * null.
     */
    void setRefreshing(Boolean value);

    void showList();

    void showRetry();

    void refresh();

    void hideProgress();

    boolean isLoading();

    void showNoNetwork();

    void showMessage(String message, String type);

    void showEmpty();

    void showProgress(int progress, int maxProgress, boolean visible);

    void clearList();

    boolean isConnected();

    /**
     * Results are passed to callback as a List of TextFound. The Function1 returns Kotlin's Unit,
     * so Java implementations of the callback return Unit.INSTANCE.
     */
    void requestData(String item, Function1<? super List<TextFound>, Unit> callback);

    void showDetail(String message, String type, String ok);

    void showError(String message);

    void showTitle(String title);

    void showItem(ReadingTheme launchResult);

    ReaderPresenter getRepository();

    void showItems(BookPosition bookPosition);

    void clearSelection();

    void hideActionBar();

    void showDialog(String title, String message);

    void openLink(String url);
}
