/*
 * Receives status text, LoanRecord results and a completion signal from a streaming producer.
 */
package io;

import app.quanerel.LoanRecord;

public interface StreamCallback {
    void onMessage(String status);
    void onResult(LoanRecord record);
    void onDone();
}
