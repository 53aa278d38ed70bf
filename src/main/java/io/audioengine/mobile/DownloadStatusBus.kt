package io.audioengine.mobile

import gd.c_2
import gd.g_2
import rx.Observable

/**
 * Every status passed to send goes to subject, and toObserverable returns that same subject.
 */
internal class DownloadStatusBus {
  private val subject: g_2<DownloadStatus, DownloadStatus>

  init {
    subject = g_2<DownloadStatus, DownloadStatus>(c_2.c0())
  }

  fun hasObservers(): Boolean {
    return subject.b0()
  }

  fun send(o: DownloadStatus) {
    subject.call(o)
  }

  fun toObserverable(): Observable<DownloadStatus> = subject
}
