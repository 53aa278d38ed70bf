package library.model;

import java.util.List;

import velvitro.reader.record.model.network.response.RecordExperience;
import response.AuthorResponse;
import yi.WishListInfoResponse;
import catalog.status.PhysicalFormat;

/**
 * Catalogue record mapped from the response, or built from an RSS entry by the second constructor.
 */
public class RecordItem {

    @lc.c_2("payPerCheckout")
    private Boolean payPerCheckout;

    @lc.c_2("attachedResource")
    private AttachedResource attachedResource;
    @lc.c_2("totalCheckouts")
    private Integer totalCheckouts;
    @lc.c_2("totalViews")
    private Integer totalViews;
    @lc.c_2("hasPreview")
    private Boolean hasPreview;

    @lc.c_2("externalLink")
    private String externalLink;

    @lc.c_2("physicalFormat")
    private String physicalFormat;

    @lc.c_2("specialFormat")
    private String specialFormat;

    @lc.c_2("fileSize")
    private String fileSize;

    @lc.c_2("fileType")
    private String fileType;

    @lc.c_2("learningExperienceId")
    private String learningExperienceId;

    @lc.c_2("ppulicenseComplete")
    private boolean ppulicenseComplete;

    @lc.c_2("iconId")
    private String iconId;

    @lc.c_2("associatedExperiences")
    private List<RecordExperience> associatedExperiences;
    @lc.c_2("narrators")
    private List<String> narrators;
    @lc.c_2("themata")
    private List<String> themata;
    @lc.c_2("container")
    private boolean container;
    @lc.c_2("containerData")
    private ContainerData containerData;
    @lc.c_2("authorFollowedByActiveUser")
    private boolean authorFollowedByActiveUser;

    @lc.c_2("collection")
    private String collection;
    @lc.c_2("collectionToShow")
    private String collectionToShow;
    @lc.c_2("wishListInfo")
    private WishListInfoResponse wishListInfo;
    @lc.c_2("otherAuthors")
    private List<AuthorResponse> otherAuthors;

    @lc.c_2("active")
    private Boolean active;
    @lc.c_2("subtitle")
    private String subtitle;

    @lc.c_2("author")
    private String author;
    @lc.c_2("gradeLevel")
    private String gradeLevel;
    @lc.c_2("isbn")
    private String isbn;
    @lc.c_2("publisher")
    private String publisher;
    @lc.c_2("releaseDate")
    private String releaseDate;
    @lc.c_2("modificationDate")
    private String modificationDate;
    @lc.c_2("subject")
    private String subject;
    @lc.c_2("series")
    private String series;
    @lc.c_2("seriesPosition")
    private String seriesPosition;
    @lc.c_2("freeDownload")
    private Boolean freeDownload;
    /**
     * Defaults to an empty string so a missing cover URL is never null.
     */
    @lc.c_2("coverImageUrl")
    private String coverImageUrl = "";
    @lc.c_2("originalImageUrl")
    private String originalImageUrl = "";
    @lc.c_2("formats")
    private List<String> formats = null;
    @lc.c_2("subjects")
    private List<String> subjects = null;
    @lc.c_2("subjectsBisacCodes")
    private List<Object> subjectsBisacCodes = null;
    @lc.c_2("fileFormat")
    private String fileFormat = "";
    @lc.c_2("resourceTypes")
    private List<String> resourceTypes = null;
    @lc.c_2("availableIssueDates")
    private List<String> availableIssueDates = null;
    @lc.c_2("id")
    private String id;
    @lc.c_2("title")
    private String title;
    @lc.c_2("type")
    private String type;
    @lc.c_2("description")
    private String description;
    @lc.c_2("publicationDate")
    private String publicationDate;

    @lc.c_2("resourceType")
    private String resourceType;

    @lc.c_2("rhId")
    private String rhId;

    @lc.c_2("language")
    private String language;

    public RecordItem() {
    }

    /**
     * True only when resourceTypes contains exactly "TIPO_FISICO"; a null list counts as false.
     */
    private boolean hasPhysicalType() {
        if (resourceTypes != null) {
            for (String res : resourceTypes) {
                // A null element in resourceTypes would throw NullPointerException here.
                if (res.equals("TIPO_FISICO"))
                    return true;
            }
        }
        return false;
    }

    public List<AuthorResponse> getOtherAuthors() {
        return otherAuthors;
    }

    public Boolean getPayPerCheckout() {
        return payPerCheckout;
    }

    public String getPhysicalFormat() {
        // Callers get an empty string instead of null when no physical format was sent.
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

    public WishListInfoResponse getWishListInfo() {
        return wishListInfo;
    }

    public String getReleaseDate() {
        return releaseDate;
    }

    public String getResourceType() {
        return resourceType;
    }

    /**
     * Appends to the stored list itself, so every call adds the physical format again and returns
     * the same list.
     */
    public List<String> getResourceTypesWithPhysical() {
        // getPhysicalFormat never returns null, so only the empty check matters here.
        if (getPhysicalFormat() != null && !getPhysicalFormat().isEmpty()) {
            // Throws NullPointerException when resourceTypes is null and a physical format is
            // present.
            resourceTypes.add(getPhysicalFormat());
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
        // Either a physical format accepted by matchesNonMusic or the physical resource type marks
        // the record as physical.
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
        // Null icon ids are returned as an empty string.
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
     * Builds a record from an RSS entry so feed items can be shown like catalogue records.
     */
    public RecordItem(RssEntry entry, String libraryId) {
        // The id combines the library id and the entry's rhId
        this.id = libraryId + "_" + entry.getRhId();
        // The same cover serves as both the cover and the original image.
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
     * Container details; as a non-static inner class each instance belongs to an enclosing
     * RecordItem.
     */
    public class ContainerData {

        @lc.c_2("containerType")
        private String containerType;
        @lc.c_2("totalItems")
        private int totalItems;
        @lc.c_2("lastRssItems")
        private List<RssItem> lastRssItems;

        public List<RssItem> getLastRssItems() {
            return lastRssItems;
        }

        public int getTotalItems() {
            return totalItems;
        }

    }

    /**
     * One item of a container's latest RSS items.
     */
    public static class RssItem {

        @lc.c_2("title")
        private String title;
        @lc.c_2("description")
        private String description;
        @lc.c_2("webLink")
        private String webLink;
        @lc.c_2("date")
        private String date;
        @lc.c_2("media")
        private List<String> media = null;
        @lc.c_2("length")
        private String length;
        @lc.c_2("type")
        private String type;
        @lc.c_2("duration")
        private String duration;
        @lc.c_2("cover")
        private String cover;
        @lc.c_2("itunes")
        private String itunes;
        @lc.c_2("subEpisode")
        private String subEpisode;
        @lc.c_2("language")
        private String language;

        @lc.c_2("resourceType")
        private String resourceType;

        @lc.c_2("rhId")
        private String rhId;

        @lc.c_2("itemIndex")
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
     * File attached to a record, with its name and mode.
     */
    public static class AttachedResource {

        @lc.c_2("mode")
        private String mode;

        @lc.c_2("fileName")
        private String fileName;

        public String getFileName() {
            return fileName;
        }

        public String getMode() {
            return mode;
        }

    }

}
