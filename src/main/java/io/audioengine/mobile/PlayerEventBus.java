package io.audioengine.mobile;

import rxrelay.BehaviorRelay;
import rxrelay.SerializedRelay;

import rx.Observable;

class PlayerEventBus {

    /**
     * SerializedRelay makes send calls from different threads reach subscribers one at a time.
     */
    private final SerializedRelay<PlaybackEvent, PlaybackEvent> subject =
            new SerializedRelay<>(BehaviorRelay.c0());

    public boolean hasObservers() {
        return subject.b0();
    }

    public void send(PlaybackEvent event) {
        subject.call(event);
    }

    public Observable<PlaybackEvent> toObserverable() {
        return subject;
    }
}
