/*
 * Broadcasts PlaybackEvent values to Rx subscribers through a BehaviorRelay wrapped in
 * SerializedRelay, so send may be called from several threads and each new subscriber first
 * receives the latest event, if one has been sent.
 */
package io.audioengine.mobile;

import com.jakewharton.rxrelay.BehaviorRelay;
import com.jakewharton.rxrelay.SerializedRelay;

import rx.Observable;

public class PlayerEventBus {

    private final SerializedRelay<PlaybackEvent, PlaybackEvent> subject =
            new SerializedRelay<>(BehaviorRelay.create());

    public boolean hasObservers() {
        return subject.hasObservers();
    }

    public void send(PlaybackEvent event) {
        subject.call(event);
    }

    public Observable<PlaybackEvent> toObserverable() {
        return subject;
    }
}
