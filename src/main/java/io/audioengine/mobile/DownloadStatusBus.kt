/*
 * Provides a publish-only bus for DownloadStatus. send delivers to current subscribers through a
 * serialized PublishRelay, so it can be called from several threads. Late subscribers get no
 * replay, and the stream never completes.
 */
package io.audioengine.mobile

import com.jakewharton.rxrelay.PublishRelay
import com.jakewharton.rxrelay.SerializedRelay
import rx.Observable

internal class DownloadStatusBus {
  private val subject: SerializedRelay<DownloadStatus, DownloadStatus>

  init {
    subject = SerializedRelay<DownloadStatus, DownloadStatus>(PublishRelay.create())
  }

  fun hasObservers(): Boolean {
    return subject.hasObservers()
  }

  fun send(status: DownloadStatus) {
    subject.call(status)
  }

  fun toObserverable(): Observable<DownloadStatus> = subject
}
