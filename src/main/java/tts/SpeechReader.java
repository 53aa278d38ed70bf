/*
 * Reads a list of Measurement texts aloud through Android TextToSpeech and keeps a LibraryView in
 * step with its progress. The engine starts asynchronously, so a locale requested before onInit is
 * stored and applied once ready is set. Playback queues the current element from its saved
 * position, then every later element, with each element's list index as the utterance id.
 * Utterance callbacks update current, speaking and lastStart, which stopSpeaking turns into a
 * resume offset. Groups are runs bounded by hidden elements; while new elements are awaited,
 * reaching a group end clears the view and pendingSpeak lets the next updateElements resume
 * speech.
 */
package tts;

import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import app.model.basic.Measurement;
import analytics3.AnalyticsTracker;
import app.di.ServiceLocator;
import ui.contract.LibraryView;
import ui.contract.ViewListener;
import app.crashreport.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class SpeechReader {

    private final LibraryView view;

    /**
     * Elements in reading order; a list index is also the utterance id, so callbacks turn an id
     * back into an element with get.
     */
    private final List<Measurement> elements = new ArrayList<>();
    private TextToSpeech tts;
    private Locale locale;
    /**
     * Set only when onInit reports success; until then applyLocale just stores the locale.
     */
    private boolean ready = false;
    /**
     * Consumed by flushPending on the next updateElements, which then restarts speakQueue.
     */
    private boolean pendingSpeak;
    /**
     * Set by every updateElements call and cleared when next or onDone reaches a group end.
     */
    private boolean needsRefresh;
    private Measurement current;
    /**
     * True when the requested locale is unsupported or lacks data; startSpeaking then waits on the
     * view's listener instead of speaking.
     */
    private Boolean localeUnavailable = Boolean.FALSE;
    /**
     * Start offset of the last reported range within the substring handed to speak, or -1 if none
     * has arrived since the utterance started.
     */
    private int lastStart = -1;
    private boolean speaking = false;

    public SpeechReader(final Context context, final LibraryView readerView) {
        this.view = readerView;
        initTts(context);
    }

    /**
     * Marks speech as pending for flushPending and asks the view to refresh.
     */
    private void requestFinish() {
        this.pendingSpeak = true;
        this.view.refresh();
    }

    /**
     * When idle, only the title changes; the new element is spoken at the next start.
     */
    private void setCurrent(final Measurement current) {
        this.current = current;
        if (this.speaking) {
            // while speaking, restart the queue from the new current item
            speakQueue();
        } else {
            view.showTitle(current.getText());
        }
    }

    /**
     * Before init the locale is only stored for onInit to reapply. After init, an unavailable
     * locale is kept and flagged, while an available one is applied at once and locale is cleared,
     * so startSpeaking does not set it again.
     */
    private void applyLocale(final Locale loc) {
        if (!ready) {
            this.locale = loc;
        } else {
            if (tts.isLanguageAvailable(loc) == TextToSpeech.LANG_NOT_SUPPORTED
                    || tts.isLanguageAvailable(loc) == TextToSpeech.LANG_MISSING_DATA) {
                localeUnavailable = Boolean.TRUE;
                locale = loc;
            } else {
                localeUnavailable = Boolean.FALSE;
                locale = null;
                tts.setLanguage(loc);
                // A language-only locale such as "es" has an empty country, so regional variants
                // are offered.
                if (loc.getCountry().isEmpty()) {
                    offerRegionalLocales(loc.getLanguage());
                }
            }
            view.setLocale(loc);
        }
    }

    private void startSpeaking() {
        // Nothing is spoken here: onLoaded clears the flag and shows no results, while onError
        // clears it and speaks anyway.
        if (localeUnavailable) {
            view.setListener(new ViewListener() {
                @Override
                public void onLoaded() {
                    localeUnavailable = Boolean.FALSE;
                    view.showNoResults();
                }

                @Override
                public void onError() {
                    localeUnavailable = Boolean.FALSE;
                    speakQueue();
                }
            });
        } else {
            // locale is still set only if it was stored or flagged earlier; it is applied only if
            // the engine now supports it.
            if (this.locale != null) {
                if (tts.isLanguageAvailable(this.locale) != TextToSpeech.LANG_NOT_SUPPORTED
                        && tts.isLanguageAvailable(this.locale) != TextToSpeech.LANG_MISSING_DATA) {
                    tts.setLanguage(this.locale);
                }
            }
            speakQueue();
        }
    }

    private synchronized void speakQueue() {
        // With nothing to speak, the request is remembered until elements arrive.
        if (elements.isEmpty()) {
            requestFinish();
            return;
        }
        view.showTitle(getCurrent().getText());
        if(!tts.isSpeaking()){
            view.showPage(elements.indexOf(getCurrent()));
        }
        // queue every element from the current one onwards; the element index is the utterance id
        boolean started = false;
        // Example: with A, B, C, current B and position 5, B is spoken from character 5 with
        // QUEUE_FLUSH, which drops anything queued, C is added after it from the start, and A is
        // skipped.
        for (Measurement element : elements) {
            HashMap<String, String> myHashRender = new HashMap<>();
            String destinationId = String.valueOf(elements.indexOf(element));
            myHashRender.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, destinationId);
            if (started) {
                // Spoken whole, so an old resume position no longer marks where its speech begins.
                element.setPosition(0);
                tts.speak(element.getText(), TextToSpeech.QUEUE_ADD, myHashRender);
            } else if (getCurrent() == element) {
                // Math.max clamps a negative position to 0, so the substring starts at the
                // beginning.
                tts.speak(element.getText().substring(Math.max(element.getPosition(), 0)), TextToSpeech.QUEUE_FLUSH,
                        myHashRender);
                started = true;
            }
        }
    }

    private synchronized void stopSpeaking() {
        if (speaking) {
            // The state and the offset are updated only if the engine confirms the stop.
            int result = tts.stop();
            if (result == TextToSpeech.SUCCESS) {
                speaking = false;
                // lastStart is relative to the substring that was last spoken, and it stays -1 if
                // no range callback has arrived yet, in which case the stored position is kept.
                if (lastStart >= 0) {
                    // Example: stored position 10 and lastStart 25 give 35, because the spoken
                    // text began at character 10.
                    getCurrent().setPosition(Math.max(getCurrent().getPosition(), 0) + lastStart);
                }
                view.showCount(elements.indexOf(getCurrent()));
            }
        }
    }

    /**
     * Collects the current voice's locale plus each installed locale of the same language with
     * country-level support. The view gets the list only when at least one variant was added, that
     * is, when its size is above 1.
     */
    private void offerRegionalLocales(final String language) {
        List<Locale> availableLocales = new ArrayList<>();
        Locale currentVoiceLocale = tts.getVoice().getLocale();
        availableLocales.add(currentVoiceLocale);
        for (Locale availableLocale : Locale.getAvailableLocales()) {
            if (tts.isLanguageAvailable(availableLocale) == TextToSpeech.LANG_COUNTRY_AVAILABLE) {
                if (availableLocale.getLanguage().equals(language) && currentVoiceLocale != availableLocale) {
                    availableLocales.add(availableLocale);
                }
            }
        }
        if (availableLocales.size() > 1) {
            view.setAvailableLocale(availableLocales);
        }
    }

    private void flushPending() {
        // The flag is cleared whether or not speech was pending, so one updateElements consumes
        // it.
        if (pendingSpeak) {
            speakQueue();
        }
        pendingSpeak = false;
    }

    /**
     * Picks the first element lazily; with an empty list it creates a new Measurement that is not
     * added to elements, so indexOf returns -1 for it.
     */
    private Measurement getCurrent() {
        if (current == null) {
            if (elements.isEmpty()) {
                current = new Measurement();
            } else {
                current = elements.get(0);
            }
        }
        return current;
    }

    private void initTts(Context context) {
        tts = new TextToSpeech(context, new TextToSpeech.OnInitListener() {

            @Override
            public void onInit(int status) {

                if (status == TextToSpeech.SUCCESS) {
                    Logger.tag(getClass().getName()).d("TextToSpeech was initialized successfully.");
                    // ready must be set before applyLocale runs, or the stored locale would just
                    // be stored again.
                    ready = true;
                    if (locale != null) {
                        applyLocale(locale);
                    }
                } else {
                    Logger.tag(getClass().getName()).e("Initialization of TextToSpeech Failed!");
                }
            }
        });
        tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onAudioAvailable(String utteranceId, byte[] audio) {
                super.onAudioAvailable(utteranceId, audio);
                Logger.tag(getClass().getName()).i("onAudioAvailable: %s", utteranceId);
            }

            /**
             * Called when TextToSpeech starts speaking an element; it becomes the current one.
             *
             * @param utteranceId the identifier of the utterance.
             */
            @Override
            public void onStart(String utteranceId) {
                speaking = true;
                lastStart = -1;
                // The utterance id is the element's index, so the element now being spoken becomes
                // current.
                current = elements.get(Integer.valueOf(utteranceId));
            }

            @Override
            public void onStop(String utteranceId, boolean interrupted) {
                super.onStop(utteranceId, interrupted);
                speaking = false;
                Logger.tag(getClass().getName()).i("onStop: %s", utteranceId);
            }

            /**
             * Called when TextToSpeech has finished speaking an element.
             *
             * @param utteranceId the identifier of the utterance.
             */
            @Override
            public void onDone(String utteranceId) {
                Logger.tag(getClass().getName()).i("TextToSpeech: %s", utteranceId);
                speaking = false;
                // Shows the following element, if there is one.
                if ((Integer.valueOf(utteranceId) + 1) < elements.size()) {
                    view.showMeasurement(elements.get(Integer.valueOf(utteranceId) + 1));
                }
                if (needsRefresh && isEndOfGroup(elements.get(Integer.valueOf(utteranceId)))) {
                    needsRefresh = false;
                    // The speech is pending if the last element just finished, or if the next
                    // element is empty and hidden and so still awaits content.
                    pendingSpeak = (Integer.valueOf(utteranceId) == elements.size() - 1);
                    if (elements.size() > Integer.valueOf(utteranceId) + 1) {
                        // if the next element is still empty and hidden, speak again once new elements arrive
                        if (elements.get(Integer.valueOf(utteranceId) + 1) != null && (elements.get(
                                Integer.valueOf(utteranceId) + 1).getText().isEmpty()
                                && !(elements.get(Integer.valueOf(utteranceId) + 1).isVisible()))) {
                            pendingSpeak = true;
                        }
                    } else {
                        pendingSpeak = true;
                    }
                    view.showEmpty();
                }
            }

            @Override
            public void onError(String utteranceId, int errorCode) {
                super.onError(utteranceId, errorCode);
                speaking = false;
                Logger.tag(getClass().getName()).i("onError: %s", utteranceId);
                // Errors are shown only for the utterance of the current element.
                if (elements.indexOf(getCurrent()) == Integer.parseInt(utteranceId)) {
                    view.showProgress(Integer.parseInt(utteranceId), errorCode);
                }
            }

            @Override
            public void onBeginSynthesis(String utteranceId, int sampleRateInHz, int audioFormat, int channelCount) {
                super.onBeginSynthesis(utteranceId, sampleRateInHz, audioFormat, channelCount);
                Logger.tag(getClass().getName()).i("onBeginSynthesis: %s", utteranceId);
            }

            @Override
            public void onRangeStart(String utteranceId, int start, int end, int frame) {
                super.onRangeStart(utteranceId, start, end, frame);
                Logger.tag(getClass().getName()).i("onRangeStart: %s", utteranceId);
                Measurement element = elements.get(Integer.parseInt(utteranceId));
                // start and end are offsets into the same substring passed to speak, so the view
                // receives that substring.
                view.showRange(element.getText().substring(Math.max(element.getPosition(), 0)), start, end);
                lastStart = start;
            }

            @Override
            public void onError(String utteranceId) {
                speaking = false;
                Logger.tag(getClass().getName()).e("TextToSpeech: %s", utteranceId);
            }
        });
    }

    /**
     * True at index 0, for a hidden element, or for a visible element after a hidden one; an
     * element not in the list gives -1 and false.
     */
    private boolean isStartOfGroup(final Measurement current) {
        boolean result = false;
        int currentIndex = this.elements.indexOf(current);
        if (currentIndex > 0) {
            result = !(this.elements.get(currentIndex).isVisible()) || (this.elements.get(currentIndex).isVisible()
                    && !elements.get(currentIndex - 1).isVisible());
        } else if (currentIndex == 0) {
            result = true;
        }
        return result;
    }

    /**
     * True for the last element, a hidden one, or a visible one before a hidden one. With an empty
     * list, an element not in it gives -1, which equals size - 1, so the result is true.
     */
    private boolean isEndOfGroup(final Measurement current) {
        boolean result = false;
        int currentIndex = this.elements.indexOf(current);
        if (currentIndex >= 0 && currentIndex < elements.size() - 1) {
            result = !(this.elements.get(currentIndex).isVisible()) || (this.elements.get(currentIndex).isVisible()
                    && !elements.get(currentIndex + 1).isVisible());
        } else if (currentIndex == this.elements.size() - 1) {
            result = true;
        }
        return result;
    }

    public void shutdown() {
        if (tts != null) {
            tts.stop();
            tts.shutdown();
        }
    }

    public void previous() {
        // At a group start the reader stops instead of stepping back into the previous group.
        if (isStartOfGroup(getCurrent())) {
            stopSpeaking();
            view.hideLoading();
        } else {
            if (elements.indexOf(getCurrent()) > 0) {
                setCurrent(elements.get(elements.indexOf(current) - 1));
            }
        }
    }

    public void setRate(final double rate) {
        this.tts.setSpeechRate((float) rate);
        // Requeuing applies the new rate at once, restarting the current element from its stored
        // position.
        if (this.speaking) {
            this.speakQueue();
        }
    }

    public void updateElements(final List<Measurement> elements) {
        Logger.tag(getClass().getName()).i("update Elements");
        this.needsRefresh = true;
        // An empty update clears the list and lets next decide, usually ending the group.
        if (elements.size() == 0) {
            this.elements.clear();
            next();
        } else {
            if (!speaking) {
                view.showLoading();
                this.elements.clear();
                this.elements.addAll(elements);
                setCurrent(this.elements.isEmpty() ? new Measurement() : this.elements.get(0));
            } else {
                // While speaking, the queue is left intact; only visibility and percentage are
                // copied onto elements whose text matches, ignoring case.
                for (Measurement element : this.elements) {
                    for (Measurement newElement : elements) {
                        if (element.getText().equalsIgnoreCase(newElement.getText())) {
                            element.setVisible(newElement.isVisible());
                            element.setPercentage(newElement.getPercentage());
                        }
                    }
                }
            }
            flushPending();
        }
    }

    public void togglePlayback() {
        // Each toggle records a play or pause event before acting.
        AnalyticsTracker analyticsService = ServiceLocator.get(AnalyticsTracker.class);
        if (!this.speaking) {
            analyticsService.track("EVENT_READER_PLAY_TTS");
            startSpeaking();
        } else {
            analyticsService.track("EVENT_READER_PAUSE_TTS");
            stopSpeaking();
        }
    }

    public void play() {
        startSpeaking();
    }

    public void refreshView() {
        this.view.refresh();
    }

    public boolean isSpeaking() {
        return speaking;
    }

    public void pause() {
        stopSpeaking();
    }

    public void setLanguageTag(String langTag) {
        Locale loc;
        // Examples: "es" becomes Locale("es"), "es-ES" or "es_ES" becomes Locale("es", "ES"), and
        // a three-part tag such as "zh-Hant-TW" is passed whole as the language.
        if (langTag.length() == 2) {
            loc = new Locale(langTag);
        } else {
            String[] locData = langTag.replace("-", "_").split("_");
            if (locData.length == 2) {
                loc = new Locale(locData[0], locData[1]);
            } else {
                loc = new Locale(langTag);
            }
        }
        applyLocale(loc);
    }

    public void next() {
        // At a group end with new elements awaited, the view is cleared instead of advancing.
        if (this.needsRefresh && isEndOfGroup(getCurrent())) {
            needsRefresh = false;
            view.showTitle("");
            view.showEmpty();
        } else if (!elements.isEmpty()) {
            // Moves one element forward but stays on the last one. An element not in the list
            // gives index -1, so this moves to index 0.
            setCurrent(elements.get(elements.indexOf(current)
                    + (((elements.indexOf(current) < elements.size() - 1) ? (1) : (0)))));
        }
    }
}
