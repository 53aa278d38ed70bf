/*
 * Receives the single result of an RxJava Single that yields a BookEntity. On success it stores
 * reading progress built from the Record given at construction, then a resource built from the
 * entity, and then calls onRecordUpdated on the RecordView. On failure it maps the error text to a
 * user message and shows it through the same view, tagged with RecordSource.CHECKOUT_HOLD.
 */
package app.checkout;

import android.content.Context;

import app.book.BookInfo;
import app.book.BookRepository;
import app.book.BookInfo2;
import app.di.ServiceLocator;
import entity.BookEntity;
import kotlin.Lazy;
import records.RecordSource;
import records.RecordView;

import es.velvitro.digcomp.R;

import velvitro.reader.record.model.dao.Record;

import rx.SingleSubscriber;

public class CheckoutSubscriber extends SingleSubscriber<BookEntity> {

    private final Record record;
    private final BookRepository repository;
    private final RecordView view;

    public CheckoutSubscriber(Record record, RecordView view) {
        this.record = record;
        this.view = view;
        this.repository = new BookRepository();
    }

    @Override
    public void onError(Throwable error) {
        final Lazy<Context> lazyContext = ServiceLocator.inject(Context.class);
        // Falls back to the generic error string when the throwable has no localized message. For
        // example, an exception built with no message ends up in the third branch below and shows
        // ERROR_CHECKOUT_FAILS, unless the generic text itself holds one of the two codes.
        final String message = error.getLocalizedMessage() != null ? error.getLocalizedMessage() :
                lazyContext.getValue().getString(R.string.REUSABLE_KEY_GENERIC_ERROR);
        // The checks are substring matches tried in this order, so a message holding both codes
        // gets the suspended-user text.
        if (message.contains("ERROR_USER_SUSPENDED")) {
            view.showAction(lazyContext.getValue().getString(R.string.LOGIN_ERROR_SUSPENDED_USER), RecordSource.CHECKOUT_HOLD);
        } else if (message.contains("ERROR_OD_QUANEREL_LICENSE_EXPIRED")) {
            view.showAction(lazyContext.getValue().getString(R.string.ERROR_QUANEREL_EXPIRED_LICENSE), RecordSource.CHECKOUT_HOLD);
        } else if (message.contains(lazyContext.getValue().getString(R.string.REUSABLE_KEY_GENERIC_ERROR))) {
            view.showAction(lazyContext.getValue().getString(R.string.ERROR_CHECKOUT_FAILS), RecordSource.CHECKOUT_HOLD);
        } else {
            view.showAction(message, RecordSource.CHECKOUT_HOLD);
        }
    }

    @Override
    public void onSuccess(BookEntity bookEntity) {
        // Both saves are issued before onRecordUpdated. The repository they go through is created
        // per subscriber, in the constructor.
        repository.saveProgress(new BookInfo(record));
        repository.saveResource(new BookInfo2(bookEntity));
        view.onRecordUpdated();
    }
}
