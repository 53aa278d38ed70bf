/*
 * Holds one catalog record's fields and carries them across Android parcels. The RecordItem and
 * RecordUI constructors copy values getter by getter, and the Parcel constructor rebuilds a
 * record. writeToParcel writes fields in exactly the order that constructor reads them, and
 * CREATOR connects the two. The format helpers join categories, types and the digital id into a
 * key, cache a BookInfoFormat built from it, and use it together with the attachment uri to decide
 * readability, title keys and physical status. Only the categories, subjects, types and genres
 * getters replace a null list with an empty one.
 */
package velvitro.reader.record.model.dao;

import android.os.Parcelable;

import app.library.model.RecordWishListInfo;

import app.mapping.ModelMappers;

import catalog.status.PhysicalFormat;

import library.model.RecordItem;

import java.util.ArrayList;
import java.util.List;

import velvitro.reader.library.model.dao.enums.BookInfoFormat;
import velvitro.reader.record.model.network.response.RecordExperience;
import velvitro.reader_kotlin.ui.lists.models.OtherAuthorsUI;
import velvitro.reader_kotlin.ui.lists.models.RecordUI;

import user.role.UserRole;

public class Record implements Parcelable {

    /**
     * The RecordItem and RecordUI constructors fill this with the source's id, not its title, so
     * buildTitleKey starts from that id.
     */
    private String title;
    private Boolean available;
    private String publisher;
    private String language;
    private String isbn;
    private String coverUrl;
    private String description;
    private String edition;
    private List<String> categories = null;
    private String thumbnail;
    private String author;
    private String summary;
    private String publicationDate;
    private String series;
    private String coverAlt;
    private String legalNotice;
    private String editorial;
    private List<String> subjects = null;
    private List<Object> extras = null;
    private String lendingPeriod;
    private String audioUrl;
    private List<String> types = null;
    private String sourceUrl;
    private String resourceRef;
    private String key;
    private List<String> genres = null;
    private Boolean locked = false;
    private Boolean downloaded;
    private Integer pages;
    private Integer rating;
    private Boolean preview;
    private boolean offline;
    /**
     * Always non-null after the RecordItem constructor, which wraps the item's resource. It stays
     * null after the RecordUI constructor, so callers check for null before reading the uri.
     */
    private AttachedResource attachment;
    /**
     * The counters start at 0 in every constructor. Only the setters and the parcel read change
     * them.
     */
    private Integer score = 0;
    private Integer count = 0;
    private Integer copies = 0;
    private Integer lendings = 0;
    private Integer progress = 0;
    private float averageScore;
    private String subtitle;
    private String catalogCode;
    private String shortTitle;
    /**
     * Built lazily by getFormat and never written to the parcel, so a record rebuilt from a parcel
     * recomputes it on first use.
     */
    private BookInfoFormat format;
    private String reference;
    private String digitalId;
    private List<RecordExperience> experiences;
    private List<String> keywords;
    private List<String> labels;
    /**
     * Only setFavorite assigns this, and it is not parceled, so it is null after the record
     * crosses a parcel.
     */
    private Boolean favorite;
    private boolean accessible;
    private boolean highlighted;
    private String license;
    private String identifier;
    private String shelf;
    /**
     * Set only by the RecordItem and RecordUI constructors, and left null when the source has no
     * wish-list info. It is not written to the parcel.
     */
    private RecordWishListInfo publication;
    private List<UserRole> otherAuthors;
    /**
     * Physical format code read by isPhysical. It is set only by the RecordItem and RecordUI
     * constructors and is not parceled, so isPhysical on a record rebuilt from a parcel depends
     * only on its types.
     */
    private String legacyCode;
    private String shelfId;

    public Record() {
    }

    /**
     * Sets the defaults again and keeps only the title. Every other field keeps its Java default,
     * so getLocked and getPreview return false and buildFormatKey returns "".
     */
    public Record(String title) {
        categories = null;
        subjects = null;
        extras = null;
        types = null;
        genres = null;
        locked = false;
        score = 0;
        count = 0;
        copies = 0;
        lendings = 0;
        progress = 0;
        this.title = title;
    }

    public Record(RecordItem recordItem) {
        categories = null;
        subjects = null;
        extras = null;
        types = null;
        genres = null;
        locked = false;
        score = 0;
        count = 0;
        copies = 0;
        lendings = 0;
        progress = 0;
        // Fields are filled from differently named item getters (isbn from the author, author from
        // the isbn, title from the id). Code reading a field must use this mapping, not the field
        // name.
        isbn = recordItem.getAuthor();
        title = recordItem.getId();
        available = recordItem.getActive();
        publisher = recordItem.getTitle();
        language = recordItem.getSubtitle();
        isbn = recordItem.getAuthor();
        coverUrl = recordItem.getCoverImageUrl();
        description = recordItem.getOriginalImageUrl();
        edition = recordItem.getDescription();
        categories = recordItem.getFormats();
        thumbnail = recordItem.getGradeLevel();
        author = recordItem.getIsbn();
        summary = recordItem.getLanguage();
        publicationDate = recordItem.getPublicationDate();
        series = recordItem.getPublisher();
        coverAlt = recordItem.getReleaseDate();
        legalNotice = recordItem.getModificationDate();
        editorial = recordItem.getSubject();
        subjects = recordItem.getSubjects();
        extras = recordItem.getSubjectsBisacCodes();
        lendingPeriod = recordItem.getType();
        audioUrl = recordItem.getFileFormat();
        types = recordItem.getResourceTypesWithPhysical();
        sourceUrl = recordItem.getSeries();
        resourceRef = recordItem.getSeriesPosition();
        genres = recordItem.getAvailableIssueDates();
        locked = recordItem.getFreeDownload();
        downloaded = recordItem.getPayPerCheckout();
        pages = recordItem.getTotalCheckouts();
        rating = recordItem.getTotalViews();
        preview = recordItem.getHasPreview();
        offline = recordItem.isLicenseComplete();
        // Always wraps the item's resource, even when it is null, so getAttachment is non-null on
        // this path.
        attachment = new AttachedResource(recordItem.getAttachedResource());
        key = recordItem.getExternalLink();
        legacyCode = recordItem.getPhysicalFormat();
        subtitle = recordItem.getSpecialFormat();
        catalogCode = recordItem.getFileSize();
        shortTitle = recordItem.getFileType();
        reference = recordItem.getLearningExperienceId();
        digitalId = recordItem.getIconId();
        experiences = recordItem.getAssociatedExperiences();
        keywords = recordItem.getNarrators();
        labels = recordItem.getThemata();
        accessible = recordItem.isAuthorFollowedByActiveUser();
        highlighted = recordItem.isContainer();
        license = recordItem.getRhId();
        identifier = recordItem.getCollection();
        shelfId = recordItem.getCollectionToShow();
        // Null sources stay null. Only present values go through ModelMappers.
        publication = recordItem.getWishListInfo() == null ? null : ModelMappers.toWishListInfoFromLists(recordItem.getWishListInfo());
        otherAuthors = recordItem.getOtherAuthors() == null ? null : ModelMappers.toAuthorList(recordItem.getOtherAuthors());

    }

    /**
     * Every read must match writeToParcel in position and kind. Adding, removing or reordering a
     * field on one side only shifts every later value into the wrong field.
     */
    protected Record(android.os.Parcel in) {
        categories = null;
        subjects = null;
        extras = null;
        types = null;
        genres = null;
        locked = false;
        score = 0;
        count = 0;
        copies = 0;
        lendings = 0;
        progress = 0;
        title = in.readString();
        available = (Boolean) in.readValue(Boolean.class.getClassLoader());
        publisher = in.readString();
        language = in.readString();
        isbn = in.readString();
        coverUrl = in.readString();
        description = in.readString();
        edition = in.readString();
        // createStringArrayList gives back null for a list that was written as null, so
        // categories, subjects and types may still be null here.
        categories = in.createStringArrayList();
        thumbnail = in.readString();
        author = in.readString();
        summary = in.readString();
        publicationDate = in.readString();
        series = in.readString();
        coverAlt = in.readString();
        legalNotice = in.readString();
        editorial = in.readString();
        subjects = in.createStringArrayList();
        // Lists read through readList start as new ArrayLists, so extras, genres, experiences,
        // keywords, labels and otherAuthors are never null after a parcel read.
        extras = new ArrayList<Object>();
        in.readList(extras, Object.class.getClassLoader());
        lendingPeriod = in.readString();
        audioUrl = in.readString();
        types = in.createStringArrayList();
        sourceUrl = in.readString();
        resourceRef = in.readString();
        key = in.readString();
        genres = new ArrayList<String>();
        in.readList(genres, Object.class.getClassLoader());
        locked = (Boolean) in.readValue(Boolean.class.getClassLoader());
        downloaded = (Boolean) in.readValue(Boolean.class.getClassLoader());
        pages = (Integer) in.readValue(Integer.class.getClassLoader());
        rating = (Integer) in.readValue(Integer.class.getClassLoader());
        preview = (Boolean) in.readValue(Boolean.class.getClassLoader());
        // Unboxing a null here would throw, but writeToParcel always boxes the primitive offline,
        // accessible and highlighted, so these values are present.
        offline = (Boolean) in.readValue(Boolean.class.getClassLoader());
        attachment = (AttachedResource) in.readParcelable(RecordItem.AttachedResource.class.getClassLoader());
        score = (Integer) in.readValue(Integer.class.getClassLoader());
        count = (Integer) in.readValue(Integer.class.getClassLoader());
        copies = (Integer) in.readValue(Integer.class.getClassLoader());
        lendings = (Integer) in.readValue(Integer.class.getClassLoader());
        progress = (Integer) in.readValue(Integer.class.getClassLoader());
        averageScore = in.readFloat();
        subtitle = in.readString();
        catalogCode = in.readString();
        shortTitle = in.readString();
        reference = in.readString();
        digitalId = in.readString();
        experiences = new ArrayList<>();
        in.readList(experiences, RecordExperience.class.getClassLoader());

        keywords = new ArrayList<>();
        in.readList(keywords, Object.class.getClassLoader());

        labels = new ArrayList<>();
        in.readList(labels, Object.class.getClassLoader());

        accessible = (Boolean) in.readValue(Boolean.class.getClassLoader());

        highlighted = (Boolean) in.readValue(Boolean.class.getClassLoader());

        license = in.readString();
        identifier = in.readString();
        shelfId = in.readString();
        otherAuthors = new ArrayList<>();
        in.readList(otherAuthors, OtherAuthorsUI.class.getClassLoader());
    }

    /**
     * This path sets no extras, experiences, attachment, accessible, highlighted, license or
     * shelfId. Those keep their defaults, so buildTitleKey never takes the license branch for such
     * a record.
     */
    public Record(RecordUI recordUI) {
        this.categories = null;
        this.subjects = null;
        this.extras = null;
        this.types = null;
        this.genres = null;
        this.locked = false;
        this.score = 0;
        this.count = 0;
        this.copies = 0;
        this.lendings = 0;
        this.progress = 0;
        this.isbn = recordUI.getAuthor();
        this.title = recordUI.getId();
        this.available = recordUI.getActive();
        this.publisher = recordUI.getTitle();
        this.language = recordUI.getSubtitle();
        this.isbn = recordUI.getAuthor();
        this.coverUrl = recordUI.getCoverImageUrl();
        this.description = recordUI.getOriginalImageUrl();
        this.edition = recordUI.getDescription();
        this.categories = recordUI.getFormats();
        this.thumbnail = recordUI.getGradeLevel();
        this.author = recordUI.getIsbn();
        this.summary = recordUI.getLanguage();
        this.publicationDate = recordUI.getPublicationDate();
        this.series = recordUI.getPublisher();
        this.coverAlt = recordUI.getReleaseDate();
        this.legalNotice = recordUI.getModificationDate();
        this.editorial = recordUI.getSubject();
        this.subjects = recordUI.getSubjects();
        this.lendingPeriod = recordUI.getType();
        this.audioUrl = recordUI.getFileFormat();
        // Takes the plain resource types, while the RecordItem constructor takes the types that
        // include physical ones. hasPhysicalType can therefore differ between the two sources.
        this.types = recordUI.getResourceTypes();
        this.sourceUrl = recordUI.getSeries();
        this.resourceRef = recordUI.getSeriesPosition();
        this.genres = recordUI.getAvailableIssueDates();
        this.locked = recordUI.getFreeDownload();
        this.downloaded = recordUI.getPayPerCheckout();
        this.pages = recordUI.getTotalCheckouts();
        this.rating = recordUI.getTotalViews();
        this.preview = recordUI.getHasPreview();
        // Boolean.TRUE.equals turns a null flag into false instead of failing on unboxing.
        this.offline = Boolean.TRUE.equals(recordUI.getPpuLicenseComplete());
        this.key = recordUI.getExternalLink();
        this.legacyCode = recordUI.getPhysicalFormat();
        this.subtitle = recordUI.getSpecialFormat();
        this.catalogCode = recordUI.getFileSize();
        this.shortTitle = recordUI.getFileType();
        this.reference = recordUI.getLearningExperienceId();
        this.digitalId = recordUI.getIconId();
        this.keywords = recordUI.getNarrators();
        this.labels = recordUI.getThemata();
        this.identifier =  recordUI.getCollection();
        this.publication = recordUI.getRecordWishListInfo() == null ? null : ModelMappers.toWishListInfo(recordUI.getRecordWishListInfo());
        this.otherAuthors = recordUI.getOtherAuthors() == null ? null : ModelMappers.toAuthorItemList(recordUI.getOtherAuthors());
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPublisher() {
        return publisher;
    }

    public String getIsbn() {
        return isbn;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getDescription() {
        return description;
    }

    public String getEdition() {
        return edition;
    }

    /**
     * A null field yields a fresh empty list that is not stored, so adding to the returned list
     * changes nothing. Use setCategories instead.
     */
    public List<String> getCategories() {
        return categories == null ? new ArrayList<>() : categories;
    }

    public void setCategories(List<String> categories) {
        this.categories = categories;
    }

    /**
     * Checks only the first category, ignoring case. An empty list gives false, and ["unknown",
     * "EBOOK"] also gives false.
     */
    public boolean hasKnownCategory() {
        return !getCategories().isEmpty() && !getCategories().get(0).equalsIgnoreCase("UNKNOWN");
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getSummary() {
        return summary;
    }

    public String getPublicationDate() {
        return publicationDate;
    }

    public String getSeries() {
        return series;
    }

    public String getEditorial() {
        return editorial;
    }

    public List<String> getSubjects() {
        return subjects == null ? new ArrayList<>() : subjects;
    }

    public List<String> getTypes() {
        return types == null ? new ArrayList<>(0) : types;
    }

    public void setTypes(List<String> types) {
        this.types = types;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public String getKey() {
        return key;
    }

    public List<String> getGenres() {
        return genres == null ? new ArrayList<>() : genres;
    }

    public void setGenres(List<String> genres) {
        this.genres = genres;
    }

    /**
     * Treats a null flag as false, so callers never unbox null.
     */
    public Boolean getLocked() {
        return locked != null && locked;
    }

    public Integer getPages() {
        return pages;
    }

    public Integer getRating() {
        return rating;
    }

    public Boolean getPreview() {
        return preview != null && preview;
    }

    public AttachedResource getAttachment() {
        return attachment;
    }

    public Integer getScore() {
        return score;
    }

    public void setScore(Integer score) {
        this.score = score;
    }

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer countValue) {
        this.count = countValue;
    }

    public void setCopies(Integer copies) {
        this.copies = copies;
    }

    public Integer getLendings() {
        return lendings;
    }

    public void setLendings(Integer lendings) {
        this.lendings = lendings;
    }

    public Integer getProgress() {
        return progress;
    }

    public void setProgress(Integer progress) {
        this.progress = progress;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes in the order the Parcel constructor reads. format, favorite, legacyCode and
     * publication are not written and are lost in transit.
     */
    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeValue(available);
        dest.writeString(publisher);
        dest.writeString(language);
        dest.writeString(isbn);
        dest.writeString(coverUrl);
        dest.writeString(description);
        dest.writeString(edition);
        dest.writeStringList(categories);
        dest.writeString(thumbnail);
        dest.writeString(author);
        dest.writeString(summary);
        dest.writeString(publicationDate);
        dest.writeString(series);
        dest.writeString(coverAlt);
        dest.writeString(legalNotice);
        dest.writeString(editorial);
        dest.writeStringList(subjects);
        dest.writeList(extras);
        dest.writeString(lendingPeriod);
        dest.writeString(audioUrl);
        dest.writeStringList(types);
        dest.writeString(sourceUrl);
        dest.writeString(resourceRef);
        dest.writeString(key);
        dest.writeList(genres);
        dest.writeValue(locked);
        dest.writeValue(downloaded);
        dest.writeValue(pages);
        dest.writeValue(rating);
        dest.writeValue(preview);
        // Boxing the primitive lets the reader use readValue and cast to Boolean in the same way
        // as the nullable flags.
        dest.writeValue(Boolean.valueOf(offline));
        dest.writeParcelable(attachment, flags);
        dest.writeValue(score);
        dest.writeValue(count);
        dest.writeValue(copies);
        dest.writeValue(lendings);
        dest.writeValue(progress);
        dest.writeFloat(averageScore);
        dest.writeString(subtitle);
        dest.writeString(catalogCode);
        dest.writeString(shortTitle);
        dest.writeString(reference);
        dest.writeString(digitalId);
        dest.writeList(experiences);
        dest.writeList(keywords);
        dest.writeList(labels);
        dest.writeValue(Boolean.valueOf(accessible));
        dest.writeValue(Boolean.valueOf(highlighted));
        dest.writeString(license);
        dest.writeString(identifier);
        dest.writeString(shelfId);
        dest.writeList(otherAuthors);
    }

    /**
     * Android uses this creator to rebuild records from parcels, including arrays of them.
     */
    @SuppressWarnings("unused")
    public static final Parcelable.Creator<Record> CREATOR = new Parcelable.Creator<Record>() {
        @Override
        public Record createFromParcel(android.os.Parcel in) {
            return new Record(in);
        }

        @Override
        public Record[] newArray(int size) {
            return new Record[size];
        }
    };

    /**
     * Returns "" for a null subtitle, so callers can concatenate the result without a null check.
     */
    public String getSubtitle() {
        return subtitle != null ? subtitle : "";
    }

    public BookInfoFormat getFormat() {
        // Caches on first call. Later changes through setCategories, setTypes or the parcel do not
        // rebuild it unless setFormat(null) clears the cache first.
        if (format == null) {
            format = new BookInfoFormat(buildFormatKey());
        }
        return format;
    }

    public void setFormat(BookInfoFormat format) {
        this.format = format;
    }

    // Format derived from the attachment uri, starting at its first dot
    public BookInfoFormat getAttachmentFormat() {
        // A missing attachment or uri becomes "", which yields a format built from an empty
        // string.
        String uri = (getAttachment() != null && getAttachment().getUri() != null) ? getAttachment().getUri() : "";
        // Keeps everything from the first dot on. For example, "book.v2.epub" gives ".v2.epub" and
        // "doc.pdf" gives ".pdf". A uri without a dot is used whole.
        uri = uri.contains(".") ? uri.substring(uri.indexOf(".")) : uri;
        return new BookInfoFormat(uri);
    }

    /**
     * The attachment format decides when the attachment has a non-empty uri; otherwise the format
     * built from categories, types and the digital id decides.
     */
    public boolean isFormatReadable() {
        // An empty uri counts as missing, so a blank attachment falls through to the key-based
        // format.
        boolean hasUri = getAttachment() != null && getAttachment().getUri() != null && !getAttachment().getUri().isEmpty();
        return (hasUri ? getAttachmentFormat() : getFormat()).isDocumentLike();
    }

    // Categories and types joined by "_", followed by the digital id
    public String buildFormatKey() {
        // For categories ["EBOOK"], types ["PDF", "FREE"] and digital id "X1", the loops give
        // "EBOOK_PDF_FREE" and the id is appended with no separator, giving "EBOOK_PDF_FREEX1".
        // With everything empty the result is "".
        String formatKey = "";
        for (String category : getCategories()) {
            formatKey = formatKey.concat(formatKey.isEmpty() ? "" : "_").concat(category);
        }
        for (String type : getTypes()) {
            formatKey = formatKey.concat(formatKey.isEmpty() ? "" : "_").concat(type);
        }
        // getDigitalId returns "" for null, so a missing id adds nothing.
        formatKey = formatKey.concat(getDigitalId());
        return formatKey;
    }

    /**
     * A non-empty license wins and gives "<title>_<license>". Otherwise the record counts as free
     * if the cached format says so or the format key contains "FREE" anywhere. For example, title
     * "abc", no license, categories ["EBOOK"] and types ["FREE"] give key "EBOOK_FREE" and result
     * "abc_FREE".
     */
    public String buildTitleKey() {
        if (license != null && !license.isEmpty()) {
            return getTitle() + "_" + license;

        } else if ((format != null && format.isFree()) || buildFormatKey().contains("FREE")) {
            return getTitle() + "_FREE";
        }
        return getTitle();
    }

    public String getCatalogCode() {
        return catalogCode;
    }

    public String getShortTitle() {
        return shortTitle;
    }

    public String getReference() {
        return reference;
    }

    /**
     * Returns "" for null, which keeps buildFormatKey from appending the text "null".
     */
    public String getDigitalId() {
        return digitalId == null ? "" : digitalId;
    }

    public List<RecordExperience> getExperiences() {
        return experiences;
    }

    public List<String> getKeywords() { return keywords; }

    public List<String> getLabels() { return labels; }

    public Boolean getFavorite() {
        return favorite;
    }

    public void setFavorite(Boolean favorite) {
        this.favorite = favorite;
    }

    public boolean getAccessible() {
        return accessible;
    }

    public void setAccessible(boolean accessible) {
        this.accessible = accessible;
    }

    public boolean getHighlighted() {
        return highlighted;
    }

    public String getLicense() {
        return license;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getShelfId() {
        return shelfId;
    }

    /**
     * Requires both a non-empty uri and a non-empty title. A uri alone is enough for
     * isFormatReadable but not for this check.
     */
    public boolean hasValidAttachment() {
        return getAttachment() != null
                && getAttachment().getUri() != null
                && !getAttachment().getUri().isEmpty()
                && getAttachment().getTitle() != null && !getAttachment().getTitle().isEmpty();
    }

    // Physical when the physical format code says so or a physical resource type is present
    public boolean isPhysical() {
        String physicalFormat = legacyCode;
        // && binds tighter than ||, so this reads as (code present and matching) or a physical
        // type. A null code still allows a true result through the types.
        return physicalFormat != null && PhysicalFormat.matchesNonMusic(physicalFormat) || hasPhysicalType();
    }

    private boolean hasPhysicalType() {
        for (String type : getTypes()) {
            // An exact, case-sensitive comparison. "tipo_fisico" does not match.
            if (type.equals("TIPO_FISICO")) {
                return true;
            }
        }
        return false;
    }

    public List<UserRole> getOtherAuthors() {
        return otherAuthors;
    }

    public RecordWishListInfo getPublication() {
        return publication;
    }
}
