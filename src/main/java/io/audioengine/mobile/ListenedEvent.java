package io.audioengine.mobile;

import com.google.gson.annotations.SerializedName;

/**
 * One listened span of a chapter: the part and chapter, the first and last second heard (in ms),
 * and the listening context taken from the ListeningSource when the span began.
 */
class ListenedEvent extends BaseListenedEvent {

    @SerializedName("content_id")                     public String mContentId;
    @SerializedName("playlist_token")                 public String mPlaylistToken;
    @SerializedName("session_id")                     public String mSessionId;
    @SerializedName("uuid")                           public String mUuid;
    @SerializedName("speed")                          public Float mSpeed;
    @SerializedName("audio_engine")                   public AudioEngineInfo mAudioEngineInfo;
    @SerializedName("system")                         public SystemInfo mSystemInfo;

    ListenedEvent(String playlistToken, String contentId, int partIndex, int chapterIndex, long playHead) {
        super(partIndex, chapterIndex, playHead);
        mPlaylistToken = playlistToken;
        mContentId = contentId;
    }

    /**
     * True when the second given continues this span: same content, part and chapter, and at most
     * one second (scaled for speed rounding) after the current end.
     */
    boolean continues(String contentId, int partIndex, int chapterIndex, long playHead) {
        return mContentId != null && mContentId.equals(contentId)
                && mPartNumber == partIndex
                && mChapterNumber == chapterIndex
                && playHead >= mEndPosition
                && playHead - mEndPosition <= 2000L;
    }
}
