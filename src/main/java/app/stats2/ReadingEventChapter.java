package app.stats2;

import app.json.ApiField;

/**
 * A reading event that also carries a chapter and an audio flag, under the API keys chapter and
 * isAudio.
 */
public class ReadingEventChapter extends ReadingEvent {
    public String getChapter() {
        return chapter;
    }

    public boolean isAudio() {

        return audio;
    }

    @ApiField("chapter")
    private String chapter;

    @ApiField("isAudio")
    private boolean audio;

    protected ReadingEventChapter() {
        super(null, null, null);
    }
}
