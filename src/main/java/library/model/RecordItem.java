/*
 * Holds one catalog record, either mapped by Gson from the JSON keys named on each field or built
 * from an RssEntry by the two-argument constructor. Most members are plain getters and a few
 * setters over the mapped fields; the logic lies in the physical-resource checks, which read
 * physicalFormat and resourceTypes, and in getResourceTypesWithPhysical, which appends the
 * physical format to a copy of the type list. Nested types carry container data with its latest
 * RSS items and an attached resource. Nothing is cached: each check runs again on every call
 * against the current fields, so setters such as setResourceTypes change later results.
 */
package library.model;

import java.util.ArrayList;
import java.util.List;

import velvitro.reader.record.model.network.response.RecordExperience;
import records.OtherAuthorResponse;
import yi.RecordWishListInfoResponse;
import catalog.status.PhysicalFormat;
import com.google.gson.annotations.SerializedName;

public class RecordItem {

    /**
     * Boxed Boolean and Integer fields such as this one stay null when the key is absent, so
     * unboxing them directly would throw a NullPointerException; primitive fields read as false or
     * 0 instead.
     */
    @SerializedName("payPerCheckout")
    private Boolean payPerCheckout;

    @SerializedName("attachedResource")
    private AttachedResource attachedResource;
    @SerializedName("totalCheckouts")
    private Integer totalCheckouts;
    @SerializedName("totalViews")
    private Integer totalViews;
    @SerializedName("hasPreview")
    private Boolean hasPreview;

    @SerializedName("externalLink")
    private String externalLink;

    @SerializedName("physicalFormat")
    private String physicalFormat;

    @SerializedName("specialFormat")
    private String specialFormat;

    @SerializedName("fileSize")
    private String fileSize;

    @SerializedName("fileType")
    private String fileType;

    @SerializedName("learningExperienceId")
    private String learningExperienceId;

    /**
     * Read through isLicenseComplete; it reads as false when the key is missing.
     */
    @SerializedName("ppulicenseComplete")
    private boolean ppulicenseComplete;

    @SerializedName("iconId")
    private String iconId;

    @SerializedName("associatedExperiences")
    private List<RecordExperience> associatedExperiences;
    @SerializedName("narrators")
    private List<String> narrators;
    @SerializedName("themata")
    private List<String> themata;
    /**
     * Can be changed after mapping through setContainer; containerData is mapped separately and is
     * not tied to this flag here.
     */
    @SerializedName("container")
    private boolean container;
    @SerializedName("containerData")
    private ContainerData containerData;
    @SerializedName("authorFollowedByActiveUser")
    private boolean authorFollowedByActiveUser;

    @SerializedName("collection")
    private String collection;
    @SerializedName("collectionToShow")
    private String collectionToShow;
    @SerializedName("wishListInfo")
    private RecordWishListInfoResponse wishListInfo;
    @SerializedName("otherAuthors")
    private List<OtherAuthorResponse> otherAuthors;

    @SerializedName("active")
    private Boolean active;
    @SerializedName("subtitle")
    private String subtitle;

    @SerializedName("author")
    private String author;
    @SerializedName("gradeLevel")
    private String gradeLevel;
    @SerializedName("isbn")
    private String isbn;
    @SerializedName("publisher")
    private String publisher;
    @SerializedName("releaseDate")
    private String releaseDate;
    @SerializedName("modificationDate")
    private String modificationDate;
    @SerializedName("subject")
    private String subject;
    @SerializedName("series")
    private String series;
    @SerializedName("seriesPosition")
    private String seriesPosition;
    @SerializedName("freeDownload")
    private Boolean freeDownload;
    /**
     * These three strings start as "" so a record without image or file-format keys returns empty
     * text, while the RSS-based constructor may still set both image URLs to null from the entry.
     */
    @SerializedName("coverImageUrl")
    private String coverImageUrl = "";
    @SerializedName("originalImageUrl")
    private String originalImageUrl = "";
    /**
     * List fields start as null, not empty, so callers must null-check getFormats, getSubjects and
     * the others before iterating.
     */
    @SerializedName("formats")
    private List<String> formats = null;
    @SerializedName("subjects")
    private List<String> subjects = null;
    @SerializedName("subjectsBisacCodes")
    private List<Object> subjectsBisacCodes = null;
    @SerializedName("fileFormat")
    private String fileFormat = "";
    @SerializedName("resourceTypes")
    private List<String> resourceTypes = null;
    @SerializedName("availableIssueDates")
    private List<String> availableIssueDates = null;
    @SerializedName("id")
    private String id;
    @SerializedName("title")
    private String title;
    @SerializedName("type")
    private String type;
    @SerializedName("description")
    private String description;
    @SerializedName("publicationDate")
    private String publicationDate;

    @SerializedName("resourceType")
    private String resourceType;

    @SerializedName("rhId")
    private String rhId;

    @SerializedName("language")
    private String language;

    /**
     * Gives Gson a no-argument constructor to call, so declared defaults such as the empty image
     * URLs stay in place for keys the JSON omits.
     */
    public RecordItem() {
    }

    /**
     * True only when resourceTypes holds the exact, case-sensitive string "TIPO_FISICO"; a null
     * list gives false. Each element is compared with equals, so elements must not be null.
     */
    private boolean hasPhysicalType() {
        if (resourceTypes != null) {
            for (String res : resourceTypes) {
                if (res.equals("TIPO_FISICO"))
                    return true;
            }
        }
        return false;
    }

    public List<OtherAuthorResponse> getOtherAuthors() {
        return otherAuthors;
    }

    public Boolean getPayPerCheckout() {
        return payPerCheckout;
    }

    public String getPhysicalFormat() {
        // Turns a missing format into "", so callers and getResourceTypesWithPhysical can test
        // isEmpty without a null check.
        if (physicalFormat == null) {
            return "";
        }
        return physicalFormat;
    }

    public boolean isLicenseComplete() {
        return ppulicenseComplete;
    }

    public String getPublicationDate() {
        return publicationDate;
    }

    public String getPublisher() {
        return publisher;
    }

    public RecordWishListInfoResponse getWishListInfo() {
        return wishListInfo;
    }

    public String getReleaseDate() {
        return releaseDate;
    }

    public String getResourceType() {
        return resourceType;
    }

    /**
     * With a physical format, a new list of the resource types followed by it; the stored list is
     * left as it is.
     */
    public List<String> getResourceTypesWithPhysical() {
        // Appends only when the physical format is non-empty. Example: resourceTypes ["EBOOK"]
        // with physicalFormat "DVD" gives ["EBOOK", "DVD"], and a null list with "DVD" gives
        // ["DVD"]. With no format it returns the stored list itself, possibly null, so changes to
        // that result reach this record.
        if (getPhysicalFormat() != null && !getPhysicalFormat().isEmpty()) {
            List<String> types = resourceTypes != null ? new ArrayList<>(resourceTypes) : new ArrayList<>();
            types.add(getPhysicalFormat());
            return types;
        }
        return resourceTypes;
    }

    public String getRhId() {
        return rhId;
    }

    public String getSeries() {
        return series;
    }

    public String getSeriesPosition() {
        return seriesPosition;
    }

    public String getSpecialFormat() {
        return specialFormat;
    }

    public String getSubject() {
        return subject;
    }

    public List<String> getSubjects() {
        return subjects;
    }

    public List<Object> getSubjectsBisacCodes() {
        return subjectsBisacCodes;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public List<String> getThemata() {
        return themata;
    }

    public String getTitle() {
        return title;
    }

    public Integer getTotalCheckouts() {
        return totalCheckouts;
    }

    public Integer getTotalViews() {
        return totalViews;
    }

    public String getType() {
        return type;
    }

    public boolean isAuthorFollowedByActiveUser() {
        return authorFollowedByActiveUser;
    }

    public boolean isContainer() {
        return container;
    }

    public boolean isPhysicalResource() {
        // Physical when physicalFormat passes PhysicalFormat.matchesNonMusic or resourceTypes
        // contains the physical marker; the raw field is null-checked before it is passed to
        // matchesNonMusic.
        return (physicalFormat != null && PhysicalFormat.matchesNonMusic(physicalFormat)) || hasPhysicalType();
    }

    public Boolean getActive() {
        return active;
    }

    public List<RecordExperience> getAssociatedExperiences() {
        return associatedExperiences;
    }

    public void setContainer(boolean container) {
        this.container = container;
    }

    public AttachedResource getAttachedResource() {
        return attachedResource;
    }

    public void setCoverImageUrl(String coverUrl) {
        this.coverImageUrl = coverUrl;
    }

    public String getAuthor() {
        return author;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<String> getAvailableIssueDates() {
        return availableIssueDates;
    }

    public void setHasPreview(Boolean hasPreview) {
        this.hasPreview = hasPreview;
    }

    public String getCollection() {
        return collection;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCollectionToShow() {
        return collectionToShow;
    }

    public void setIsbn(String isbn) {
        this.isbn = isbn;
    }

    public ContainerData getContainerData() {
        return containerData;
    }

    public void setPayPerCheckout(Boolean payPerCheckout) {
        this.payPerCheckout = payPerCheckout;
    }

    public String getCoverImageUrl() {
        return coverImageUrl;
    }

    public List<String> getResourceTypes() {
        return resourceTypes;
    }

    public void setResourceTypes(List<String> resourceTypes) {
        this.resourceTypes = resourceTypes;
    }

    public String getDescription() {
        return description;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getExternalLink() {
        return externalLink;
    }

    public String getFileFormat() {
        return fileFormat;
    }

    public String getFileSize() {
        return fileSize;
    }

    public String getFileType() {
        return fileType;
    }

    public List<String> getFormats() {
        return formats;
    }

    public Boolean getFreeDownload() {
        return freeDownload;
    }

    public String getGradeLevel() {
        return gradeLevel;
    }

    public Boolean getHasPreview() {
        return hasPreview;
    }

    public String getIconId() {
        // Null comes back as "", unlike most getters here, which pass null through.
        return iconId == null ? "" : iconId;
    }

    public String getId() {
        return id;
    }

    public String getIsbn() {
        return isbn;
    }

    public String getLanguage() {
        return language;
    }

    public String getLearningExperienceId() {
        return learningExperienceId;
    }

    public String getModificationDate() {
        return modificationDate;
    }

    public List<String> getNarrators() {
        return narrators;
    }

    public String getOriginalImageUrl() {
        return originalImageUrl;
    }

    /**
     * Builds a record from a feed entry: title, type, description, resource type, rhId and
     * language are copied, publicationDate takes the entry's date, and every field the entry lacks
     * keeps its declared default. Example: library "lib1" and rhId "42" give id "lib1_42"; a null
     * rhId gives "lib1_null" through string concatenation.
     */
    public RecordItem(RssEntry entry, String libraryId) {
        // The id combines the library id and the entry's rhId
        this.id = libraryId + "_" + entry.getRhId();
        // The single cover URL fills both coverImageUrl and originalImageUrl, so the two are equal
        // for feed-based records.
        this.coverImageUrl = entry.getCover();
        this.originalImageUrl = entry.getCover();
        this.title = entry.getTitle();
        this.type = entry.getType();
        this.description = entry.getDescription();
        this.publicationDate = entry.getDate();
        this.resourceType = entry.getResourceType();
        this.rhId = entry.getRhId();
        this.language = entry.getLanguage();
    }

    /**
     * Inner, non-static class mapped by Gson for containerData: the container type, its total item
     * count and the latest RSS items, which come back as stored and may be null.
     */
    public class ContainerData {

        @SerializedName("containerType")
        private String containerType;
        @SerializedName("totalItems")
        private int totalItems;
        @SerializedName("lastRssItems")
        private List<RssItem> lastRssItems;

        public List<RssItem> getLastRssItems() {
            return lastRssItems;
        }

        public int getTotalItems() {
            return totalItems;
        }

    }

    /**
     * Declares the same JSON keys as RssEntry but is a separate type with fewer getters; the
     * RssEntry-based constructor does not accept it.
     */
    public static class RssItem {

        @SerializedName("title")
        private String title;
        @SerializedName("description")
        private String description;
        @SerializedName("webLink")
        private String webLink;
        @SerializedName("date")
        private String date;
        @SerializedName("media")
        private List<String> media = null;
        @SerializedName("length")
        private String length;
        @SerializedName("type")
        private String type;
        @SerializedName("duration")
        private String duration;
        @SerializedName("cover")
        private String cover;
        @SerializedName("itunes")
        private String itunes;
        @SerializedName("subEpisode")
        private String subEpisode;
        @SerializedName("language")
        private String language;

        @SerializedName("resourceType")
        private String resourceType;

        @SerializedName("rhId")
        private String rhId;

        @SerializedName("itemIndex")
        private int itemIndex;

        public String getCover() {
            return cover;
        }

        public String getResourceType() {
            return resourceType;
        }

        public String getRhId() {
            return rhId;
        }

        public String getTitle() {
            return title;
        }

    }

    /**
     * Mode and file name of a resource attached to the record, returned as stored.
     */
    public static class AttachedResource {

        @SerializedName("mode")
        private String mode;

        @SerializedName("fileName")
        private String fileName;

        public String getFileName() {
            return fileName;
        }

        public String getMode() {
            return mode;
        }

    }

}
