/*
 * Classifies a content-format string by substring tests and turns the result into icons, labels
 * and share text. The label is kept as given, while an uppercased copy drives every is* check, so
 * one string can pass several checks; TIPO_OCS_PDF, for example, is OCS, PDF and ebook at once.
 * getIconRes, getDisplayName and getFormattedLabel each walk the checks in their own fixed order
 * and take the first match, so reordering a branch changes the output. Both fields are written to
 * and read from a Parcel in the same order.
 */
package velvitro.reader.library.model.dao.enums;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import es.velvitro.digcomp.R;

import app.di.ServiceLocator;

import app.preferences.AppUtilsKt;

import kotlin.Lazy;

import catalog.status.PhysicalFormat;

public class BookInfoFormat implements Parcelable {

    /**
     * Used only by matchesKnownType, which matches by containment in either direction rather than
     * by equality.
     */
    private final String[] knownTypes = {
            "TIPO_STREAMING_EPUB",
            "TIPO_OCS_EPUB",
            "TIPO_STREAMING_PDF",
            "TIPO_OCS_PDF",
            "TIPO_MAGAZINE_STREAMING",
            "TIPO_MAGAZINE_OCS",
            "TIPO_NEWSPAPER_STREAMING",
            "TIPO_NEWSPAPER_OCS",
            "TIPO_VIDEO",
            "TIPO_OCS_VIDEO",
            "TIPO_AUDIO",
            "TIPO_OCS_AUDIO",
            "TIPO_SCORM",
            "TIPO_STREAMING_HTML",
            "TIPO_CB_WATERMARK",
            "TIPO_CB_DIRECT_DOWNLOAD",
            "TIPO_QUANEREL",
            "TIPO_HTML_STREAMING"
    };

    private final String rawFormat;
    private final String label;

    /**
     * A null label becomes empty in both fields. rawFormat is the uppercased copy, so no check
     * depends on the input's case.
     */
    public BookInfoFormat(String label) {
        this.label = label != null ? label : "";
        this.rawFormat = label != null ? label.toUpperCase() : "";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BookInfoFormat> CREATOR = new Creator<BookInfoFormat>() {
        @Override
        public BookInfoFormat createFromParcel(Parcel source) {
            return new BookInfoFormat(source);
        }

        @Override
        public BookInfoFormat[] newArray(int size) {
            return new BookInfoFormat[size];
        }
    };

    /**
     * Reads rawFormat then label, the same order writeToParcel writes them. The value is restored
     * as written, without uppercasing again.
     */
    private BookInfoFormat(Parcel in) {
        rawFormat = in.readString();
        label = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(rawFormat);
        dest.writeString(label);
    }

    public boolean isAlbum() {
        return rawFormat.contains("ALBUM");
    }

    public boolean isArticle() {
        return rawFormat.contains("ARTICLE");
    }

    /**
     * Short codes such as "MP3" (five chars or fewer) or free formats count as audio by extension;
     * longer non-free strings need "AUDIO" or QUANEREL.
     */
    public boolean isAudio() {
        // Example: "DOWNLOAD_MP3" has twelve characters and no FREE, so it is audio only if it
        // also holds AUDIO or QUANEREL. "OGG" on its own is audio.
        return isQuanerel() ||
                rawFormat.contains("AUDIO") ||
                (
                        (rawFormat.length() <= 5 || rawFormat.contains("FREE"))
                                && (rawFormat.contains("MP3") || rawFormat.contains("OGG")
                                || rawFormat.contains("OGA"))
                );
    }

    public boolean isDatabase() {
        return rawFormat.contains("DATABASE");
    }

    public boolean isComicBook() {
        // Substring test, so a format such as TIPO_CB_WATERMARK counts as a comic book and,
        // through isEbook, as an ebook too.
        return rawFormat.contains("CB_");
    }

    public boolean isDocumentLike() {
        // Ebook, audio/video or SCORM. A free format counts only if one of those checks also
        // matches, unlike in isReadable.
        return isEbook() || isAudioOrVideo() || isScorm();
    }
    public boolean isEbook() {
        // EPUB, PDF, comic-book and HTML formats all count, so TIPO_STREAMING_HTML is an ebook.
        return rawFormat.contains("EBOOK")
                || isEpub() ||
                isPdf() ||
                isComicBook() ||
                isHtml();
    }

    public boolean isEpub() {
        return rawFormat.contains("EPUB");
    }

    public boolean isLearningExperience() {
        return rawFormat.contains("LE_");
    }

    public boolean isFilm() {
        return rawFormat.contains("FILM");
    }

    public boolean isQuanerel() {
        return rawFormat.contains("QUANEREL");
    }

    public boolean isFree() {
        return rawFormat.contains("FREE");
    }

    public boolean isHtml() {
        return rawFormat.contains("HTML");
    }

    public boolean isImage() {
        return rawFormat.contains("IMAGE") || rawFormat.contains("JPG");
    }

    public boolean isList() {
        return rawFormat.contains("LIST");
    }

    public boolean isMagazine() {
        return rawFormat.contains("MAGAZINE");
    }

    public boolean isMusicSheet() {
        return rawFormat.contains("MUSIC_SHEET");
    }

    public boolean isNewspaper() {
        return rawFormat.contains("NEWSPAPER");
    }

    public boolean isOcsOrEncrypted() {
        return rawFormat.contains("OCS") || rawFormat.contains("ENCRYPTED");
    }

    /**
     * Formats handed over as a plain file for offline use (direct download).
     */
    public boolean isOffline() {
        return rawFormat.contains("DIRECT_DOWNLOAD");
    }

    /**
     * Formats whose file is protected (encrypted or licensed) and must pass its check once
     * downloaded.
     */
    public boolean isDrm() {
        return isOcsOrEncrypted();
    }

    public boolean isPdf() {
        return rawFormat.contains("PDF");
    }

    /**
     * Formats read page by page, whose stored reading position is a page number.
     */
    public boolean isPaged() {
        return isPdf();
    }

    public boolean isPhysical() {
        // Besides the two keywords, PhysicalFormat.matchesNonMusic decides for other physical
        // codes.
        return rawFormat.contains("FISICO") || rawFormat.contains("PHYSICAL") || PhysicalFormat.matchesNonMusic(rawFormat);
    }

    public boolean isLearningPill() {
        return rawFormat.contains("LEARNING_PILL");
    }

    public boolean isPodcast() {
        return rawFormat.contains("PODCAST");
    }

    public boolean isScorm() {
        return rawFormat.contains("SCORM");
    }

    public boolean isSummary() {
        return rawFormat.contains("SUMMARY");
    }

    public boolean isVideo() {
        return rawFormat.contains("VIDEO") || rawFormat.contains("MP4")
                || rawFormat.contains("OGV") || rawFormat.contains("M4V");
    }
    public boolean isKnownFormat() {
        // True if any single predicate matches. It does not consult knownTypes, unlike
        // matchesKnownType.
        return  isOcsOrEncrypted() || isFree() || isAudio() || isVideo() || isScorm() || isImage()
                || isMagazine() || isNewspaper() || isList() || isEbook() || isComicBook() || isArticle()
                || isDatabase() || isPodcast() || isSummary() || isPhysical() || isLearningExperience()
                || isLearningPill() || isFilm() || isAlbum() || isMusicSheet();
    }

    /**
     * Returns the text before the first '#', lowercased; "LE_01#WORKSHOP" gives "le_01". With no
     * '#', indexOf returns -1 and substring throws, so the whole string is lowercased instead.
     */
    private String getPrefix() {
        try {
            return rawFormat.substring(0, rawFormat.indexOf("#")).toLowerCase();
        } catch (Exception e) {
            return rawFormat.toLowerCase();
        }
    }

    /**
     * Returns the text after the first '#', lowercased; "LE_01#WORKSHOP" gives "workshop". With no
     * '#', -1 + 1 is 0, so the whole string comes back lowercased.
     */
    private String getSubtypeLabel() {
        try {
            return rawFormat.substring(rawFormat.indexOf("#") + 1).toLowerCase();
        } catch (Exception e){
            Context context = ServiceLocator.getLazy(Context.class).getValue();
            return context.getString(R.string.REUSABLE_KEY_LEARNING_EXPERIENCE);
        }
    }

    public boolean isAudioOrVideo() {
        return isAudio() || isVideo();
    }

    public boolean isReadable() {
        // Adds free formats to ebooks and audio/video, but leaves out SCORM.
        return isEbook() || isAudioOrVideo() || isFree();
    }

    @SuppressLint("ResourceType")
    public int getIconRes(Context context) {

        // Music sheet is tested before physical, audio before video, and ebook only after the
        // media and link types. A string that matches several of them gets the first icon in this
        // order.
        if (isMusicSheet())
            return R.drawable.i_round_format_sheet_music_24;

        // Physical formats take their icon from the PhysicalFormat entry that fromText picks for
        // the raw string.
        if (this.isPhysical())
            return PhysicalFormat.fromText(rawFormat).getIconRes();

        if (this.isAudio()) {
            return R.drawable.i_format_audio_24;
        }

        if (this.isVideo()) {
            return R.drawable.i_format_video_24;
        }

        if (this.isScorm()) {
            return R.drawable.i_format_education_24;
        }

        if (this.isImage())
            return R.drawable.i_format_image_24;
        if (this.isMagazine())
            return R.drawable.i_format_magazine_24;
        if (this.isNewspaper())
            return R.drawable.i_format_newspaper_24;
        if (this.isList())
            return R.drawable.i_list_notebook_24;
        if (this.isArticle())
            return R.drawable.i_format_article_24;
        if (this.isDatabase())
            return R.drawable.i_format_database_24;
        if (this.isPodcast())
            return R.drawable.i_format_podcast_24;
        if (this.isSummary())
            return R.drawable.i_format_summary_24;
        if (this.isEbook())
            return R.drawable.i_format_ebook_24;
        if (this.isAlbum())
            return R.drawable.i_round_format_music_album_24;
        if (this.isFilm())
            return R.drawable.i_round_format_movie_24;
        if (this.isLearningPill())
            return R.drawable.i_format_learning_pill;

        if (this.isLearningExperience()) {
            // Builds a drawable name from the prefix, so "LE_01#WORKSHOP" looks up i_le_01_24.
            int drawableResId = AppUtilsKt.getResourceId(context, "i_" + getPrefix() + "_24", "drawable");
            // Fall back to the default learning experience icon
            if (drawableResId == 0)
                drawableResId = AppUtilsKt.getResourceId(context, "i_le_01_24", "drawable");
            return drawableResId;
        }

        // Zero means no icon, for strings that match none of the checks above, such as plain
        // "FREE".
        return 0;
    }

    public String getShareText(Context context) {
        // Audio is tested before video, and images share the video text. Everything else, unknown
        // formats included, gets the book text.
        if (isAudio())
            return context.getString(R.string.SHARE_AUDIO_SOCIAL_NETWORKS);
        if (isVideo() || isImage())
            return context.getString(R.string.SHARE_VIDEO_SOCIAL_NETWORKS);
        return context.getString(R.string.SHARE_BOOK_SOCIAL_NETWORKS);
    }

    public String getDisplayName() {
        Lazy<Context> contextProvider = ServiceLocator.getLazy(Context.class);
        if (isMusicSheet()) {
            return contextProvider.getValue().getString(R.string.FORMAT_MUSIC_SHEET);
        } else if (this.isPhysical()) {
            return contextProvider.getValue().getString(PhysicalFormat.fromText(rawFormat).getLabelRes());
        } else if (isOcsOrEncrypted() || this.isFree() || this.isEbook() || this.isComicBook()) {
            // Reached only after the music-sheet and physical checks. OCS, encrypted and free
            // formats are named as ebooks before any media check runs, so an OCS audio string gets
            // the ebook name here while getIconRes gives it the audio icon.
            return contextProvider.getValue().getString(R.string.REUSABLE_KEY_EBOOK);
        } else if (this.isAudio()) {
            return contextProvider.getValue().getString(R.string.REUSABLE_KEY_AUDIO);
        } else if (this.isVideo()) {
            return contextProvider.getValue().getString(R.string.REUSABLE_KEY_VIDEO);
        } else if (this.isScorm()) {
            return contextProvider.getValue().getString(R.string.REUSABLE_KEY_SCORM);
        } else if (this.isImage()) {
            return contextProvider.getValue().getString(R.string.STRING_IMAGE_FORMAT_VALUE);
        } else if (this.isMagazine()) {
            return contextProvider.getValue().getString(R.string.STRING_MAGAZINE_FORMAT_VALUE);
        } else if (this.isNewspaper()) {
            return contextProvider.getValue().getString(R.string.STRING_NEWSPAPER_FORMAT_VALUE);
        } else if (this.isList()) {
            return contextProvider.getValue().getString(R.string.LISTS_FILTER_NAME);
        } else if (this.isArticle()) {
            return contextProvider.getValue().getString(R.string.EXTERNAL_LINK_ARTICLE);
        } else if (this.isPodcast()) {
            return contextProvider.getValue().getString(R.string.EXTERNAL_LINK_PODCAST);
        } else if (this.isSummary()) {
            return contextProvider.getValue().getString(R.string.EXTERNAL_LINK_SUMMARY);
        } else if (this.isDatabase()) {
            return contextProvider.getValue().getString(R.string.EXTERNAL_LINK_DATABASE);
        } else if (this.isLearningExperience()) {
            return getSubtypeLabel();
        } else if (this.isFilm()) {
            return contextProvider.getValue().getString(R.string.FORMAT_FILM);
        } else if (this.isAlbum()) {
            return contextProvider.getValue().getString(R.string.FORMAT_ALBUM);
        } else if (this.isLearningPill()) {
            return contextProvider.getValue().getString(R.string.REUSABLE_KEY_LEARNING_PILL);
        } else {
            // Unmatched formats show the original label with its case kept.
            return label;
        }
    }

    public String getFormattedLabel() {
        Lazy<Context> contextProvider = ServiceLocator.getLazy(Context.class);
        // Every branch fills this one format string with a category name. The physical branch uses
        // PhysicalFormat's toString rather than the label resource that getDisplayName uses.
        String baseText = contextProvider.getValue().getString(R.string.STRING_BOOK_FORMAT_LABEL);

        if (isMusicSheet()){
            return String.format(baseText, contextProvider.getValue().getString(R.string.FORMAT_MUSIC_SHEET));
        } else if (this.isPhysical())
            return String.format(baseText, PhysicalFormat.fromText(rawFormat).toString());
        else if (this.isAudio())
            return String.format(baseText, contextProvider.getValue().getString(R.string.REUSABLE_KEY_AUDIO));
        else if (this.isVideo())
            return String.format(baseText, contextProvider.getValue().getString(R.string.REUSABLE_KEY_VIDEO));
        else if (this.isScorm())
            return String.format(baseText, contextProvider.getValue().getString(R.string.REUSABLE_KEY_SCORM));
        else if (this.isImage())
            return String.format(baseText, contextProvider.getValue().getString(R.string.STRING_IMAGE_FORMAT_VALUE));
        else if (this.isMagazine())
            return String.format(baseText, contextProvider.getValue().getString(R.string.STRING_MAGAZINE_FORMAT_VALUE));
        else if (this.isNewspaper())
            return String.format(baseText, contextProvider.getValue().getString(R.string.STRING_NEWSPAPER_FORMAT_VALUE));
        else if (this.isList())
            return String.format(baseText, contextProvider.getValue().getString(R.string.LISTS_FILTER_NAME));
        else if (this.isArticle())
            return String.format(baseText, contextProvider.getValue().getString(R.string.EXTERNAL_LINK_ARTICLE));
        else if (this.isPodcast())
            return String.format(baseText, contextProvider.getValue().getString(R.string.EXTERNAL_LINK_PODCAST));
        else if (this.isSummary())
            return String.format(baseText, contextProvider.getValue().getString(R.string.EXTERNAL_LINK_SUMMARY));
        else if (this.isDatabase())
            return String.format(baseText, contextProvider.getValue().getString(R.string.EXTERNAL_LINK_DATABASE));
        else if (this.isLearningExperience())
            return String.format(baseText, getSubtypeLabel());
        else if (this.isAlbum())
            return String.format(baseText, contextProvider.getValue().getString(R.string.FORMAT_ALBUM));
        else if (this.isFilm())
            return String.format(baseText, contextProvider.getValue().getString(R.string.FORMAT_FILM));
        else if (this.isLearningPill())
            return String.format(baseText, contextProvider.getValue().getString(R.string.REUSABLE_KEY_LEARNING_PILL));
        // Unlike getDisplayName, anything unmatched, including plain OCS or free strings, falls
        // back to the ebook name.
        return String.format(baseText, contextProvider.getValue().getString(R.string.REUSABLE_KEY_EBOOK));
    }

    @Override
    public String toString() {
        // Returns the uppercased copy, not the original label.
        return rawFormat;
    }

    public boolean matchesKnownType() {
        for (String knownType: knownTypes) {
            // Containment works both ways. "EPUB" matches because TIPO_STREAMING_EPUB contains it,
            // and "TIPO_OCS_PDF_V2" matches because it contains TIPO_OCS_PDF.
            if (rawFormat.contains(knownType) || knownType.contains(rawFormat)) {
                return true;
            }
        }
        return false;
    }
}
