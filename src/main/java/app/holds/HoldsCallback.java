/*
 * Receives one page of hold records, or an error message, from HoldsRepository.
 */
package app.holds;

import java.util.List;

import user.model.BookRecord;

public interface HoldsCallback {

    void onHoldsLoaded(List<BookRecord> holds);

    void onError(String message);
}
