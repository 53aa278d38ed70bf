package io.audioengine.mobile;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * Turns the player's once-per-second progress ticks into listened spans. Consecutive seconds of
 * the same chapter extend one span; a jump (seek, chapter change) or listeningEnded closes it.
 * Closed spans are kept, oldest first (nothing uploads them: the listening database is not built).
 */
class ListeningTracker {

    /** Closed spans kept at most; the oldest are dropped beyond this. */
    static final int MAX_PENDING = 500;

    private final Context context;
    private final ListeningSource source;
    private final List<ListenedEvent> pending = new ArrayList<>();
    private ListenedEvent current;
    private boolean started;
    private int nextPendingId;

    ListeningTracker(Context context, ListeningSource source) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.source = source;
    }

    synchronized void start() {
        started = true;
    }

    /**
     * Records that the second at {@code seconds} (whole seconds of chapter position) was heard.
     */
    synchronized void listenToSecond(String playlistToken, Content content, Chapter chapter, Long seconds) {
        if (!started || content == null || chapter == null || seconds == null) {
            return;
        }
        long playHead = seconds * 1000L;
        String contentId = content.getId();
        if (current != null && current.continues(contentId, chapter.getPart(), chapter.getChapter(), playHead)) {
            current.mEndPosition = playHead;
            return;
        }
        closeCurrent();
        ListenedEvent event = new ListenedEvent(playlistToken, contentId, chapter.getPart(), chapter.getChapter(), playHead);
        event.init(source.getPathToEar(), source.getScreenState());
        event.mSessionId = source.getSessionId();
        event.mUuid = source.getUuid();
        event.mSpeed = source.getSpeed();
        event.mAudioEngineInfo = source.getAudioEngineInfo();
        event.mSystemInfo = source.getSystemInfo();
        current = event;
    }

    /** Closes the span being listened, if any. */
    synchronized void listeningEnded() {
        closeCurrent();
    }

    private void closeCurrent() {
        if (current == null) {
            return;
        }
        current.pendingId = nextPendingId++;
        pending.add(current);
        Timber.d("Listened %s part %d chapter %d from %d to %d ms", current.mContentId,
                current.mPartNumber, current.mChapterNumber, current.mStartPosition, current.mEndPosition);
        while (pending.size() > MAX_PENDING) {
            pending.remove(0);
        }
        current = null;
    }
}
