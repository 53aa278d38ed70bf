/*
 * Describes a book's catalogue metadata, such as author, title, publisher, cover images, format
 * and media id. The no-argument constructor starts every string field as an empty string rather
 * than null. The Record constructor copies values from a Record and may swap the record id for one
 * found through a Koin-injected LoanedBookDao. It then hands the cover URLs to GlideHelper for
 * download and preload. getMediaId and getLocalFilePath compute their results on demand, from a
 * Koin-injected LoanSource and from files in the covers directory.
 */
package app.book;

import app.mapping.ModelMappers;
import app.util.AppDirs;
import util.AppUtils;

import java.io.File;
import java.io.FileFilter;
import java.util.List;

import media.MediaInfo;
import media.entity.MediaInfoEntity;

import velvitro.reader.library.model.dao.enums.BookInfoFormat;
import velvitro.reader.record.model.dao.Record;
import velvitro.reader.utils.glide.GlideHelper;
import org.koin.java.KoinJavaComponent;
import kotlin.Lazy;
import org.apache.commons.io.filefilter.RegexFileFilter;

public class BookInfo {

    /**
     * Fields are package-private, and BookInfoDaoImpl writes originalImageUrl directly because
     * there is no setter for it.
     */
    String recordId;

    String author;

    String title;

    String publisher;

    String resume;

    String materials;

    String image;

    String originalImageUrl;

    String isbn;

    String fileFormat;

    /**
     * May hold several format keys joined by underscores; see addFormat.
     */
    String format;

    long fileSize;

    long responseSize;

    String mediaId;

    String language;


    public BookInfo() {
        recordId = "";
        author = "";
        title = "";
        publisher = "";
        resume = "";
        materials = "";
        image = "";
        originalImageUrl = "";
        isbn = "";
        fileFormat = "";
        format = "";
        fileSize = 0;
        responseSize = 0;
        mediaId = "";
        language = "";
    }

    /**
     * Calls GlideHelper's preload for image and then for originalImageUrl, skipping any that are
     * null or empty.
     */
    private void removeCachedImages() {
        if (image != null && !image.isEmpty()) {
            GlideHelper.getInstance().preload(image);
        }
        if (originalImageUrl != null && !originalImageUrl.isEmpty()) {
            GlideHelper.getInstance().preload(originalImageUrl);
        }
    }

    /**
     * originalImageUrl takes priority, and image is used only when the former is null or empty;
     * nothing is downloaded when both are. The download is keyed by recordId, so the record id
     * must be settled before this runs.
     */
    private void loadCover() {
        if (originalImageUrl != null && !originalImageUrl.isEmpty()) {
            GlideHelper.getInstance().downloadImage(recordId, originalImageUrl);
        } else if (image != null && !image.isEmpty()) {
            GlideHelper.getInstance().downloadImage(recordId, image);
        }
    }

    public void setMaterials(String materials) {
        this.materials = materials;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public void setPublisher(String publisher) {
        this.publisher = publisher;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public void setResponseSize(long responseSize) {
        this.responseSize = responseSize;
    }

    public void setResume(String resume) {
        this.resume = resume;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Null is reported as an empty string, as in getFileFormat, getFormat and getTitle, so
     * Book.getBookInfo can call isEmpty on the result directly.
     */
    public String getAuthor() {
        return author != null ? author : "";
    }

    public BookInfoFormat getBookInfoFormat() {
        return new BookInfoFormat(this.format);
    }

    public String getFileFormat() {
        return fileFormat != null ? fileFormat : "";
    }


    public long getFileSize() {
        return fileSize;
    }

    public String getFormat() {
        return format != null ? format : "";
    }

    public String getIsbn() {
        return isbn;
    }

    /**
     * Removes every space from image; for example, "my cover.jpg" becomes "mycover.jpg", and an
     * empty image gives an empty string. image must not be null here, and setImage and the
     * constructors never store null.
     */
    public String getImageName() {
        String imageUrl = "";
        if (!image.isEmpty()) {
            imageUrl = image.replace(" ", "");
        }
        return imageUrl;
    }

    public String getLanguage() {
        return language;
    }

    public String getMaterials() {
        return materials;
    }

    public String getMediaId() {
        // Each call resolves LoanSource through Koin and queries it, even when mediaId is already
        // set.
        Lazy<LoanSource> loanSourceLoader = KoinJavaComponent.inject(LoanSource.class);
        List<MediaInfoEntity> mediaInfoList = loanSourceLoader.getValue().findAllFor(recordId);
        // The media id is only resolved from stored media entries when it is not set yet
        if (mediaInfoList != null && (mediaId == null || mediaId.isEmpty())) {
            List<MediaInfo> mediaListAux = ModelMappers.toRecordList(loanSourceLoader.getValue().findAllFor(recordId));
            // The first mapped entry's getNubeplayerId becomes the stored media id. An empty list
            // stores an empty string, which the next call retries because an empty value counts as
            // unset.
            mediaId = mediaListAux.size() > 0 ? mediaListAux.get(0).getNubeplayerId() : "";
        }
        return mediaId != null ? mediaId : "";
    }

    public String getOriginalImageUrl() {
        return originalImageUrl;
    }

    /**
     * Returns the absolute path of a covers-directory file whose name starts with recordId; for
     * example, id abc matches abc.jpg. Returns an empty string when recordId is empty, when
     * listFiles returns null, or when nothing matches. When several files match, listFiles order
     * decides which one wins.
     */
    public String getLocalFilePath() {
        String filePath = "";
        if (!recordId.isEmpty()) {
            FileFilter fileFilter = new RegexFileFilter("^" + recordId + ".*");
            File filesList[] = AppDirs.getCoversDir().listFiles(fileFilter);
            if (filesList != null && filesList.length > 0) {
                filePath = filesList[0].getAbsolutePath();
            }
        }
        return filePath;
    }

    public String getPublisher() {
        return publisher;
    }

    public String getRecordId() {
        return recordId;
    }

    public long getResponseSize() {
        return responseSize;
    }

    public String getResume() {
        return resume;
    }

    public String getTitle() {
        return title != null ? title : "";
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setFileFormat(String fileFormat) {
        this.fileFormat = fileFormat;
    }


    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    /**
     * Joins with an underscore when a format is already present; for example, "pdf" followed by
     * addFormat("epub") gives "pdf_epub". Otherwise the argument replaces the value, including a
     * null argument.
     */
    public void addFormat(String format) {
        if (this.format != null && !this.format.isEmpty()) {
            this.format = this.format.concat("_").concat(format);
        } else {
            this.format = format;
        }
    }

    public void setIsbn(String isbn) {
        this.isbn = isbn;
    }

    /**
     * Null is stored as an empty string, which keeps getImageName's isEmpty call valid.
     */
    public void setImage(String image) {
        this.image = image != null ? image : "";
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public BookInfo(Record record) {
        this();
        setRecordId(record.getTitle());
        setAuthor(record.getIsbn());
        setTitle(record.getPublisher());
        setPublisher(record.getSeries());
        setResume(record.getEdition());
        setMaterials(record.getEditorial());
        // image takes the record's description when AppUtils reports it as a network URL and the
        // cover URL otherwise; originalImageUrl always takes the description.
        image = AppUtils.isNetworkUrl(record.getDescription()) ? record.getDescription() : record.getCoverUrl();
        originalImageUrl = record.getDescription();
        setIsbn(record.getAuthor());
        setLanguage(record.getSummary());
        format = record.buildFormatKey();

        // The current recordId is looked up as a path; a hit replaces recordId with the found
        // entry's id, before loadCover keys its download by recordId.
        LoanedBookDao bookInfoDao2 = (LoanedBookDao) KoinJavaComponent.inject(LoanedBookDao.class).getValue();
        final BookInfo2 bookInfo2 = bookInfoDao2.findByPath(recordId);
        if (bookInfo2 != null) {
            setRecordId(bookInfo2.getId());
        }

        loadCover();
        removeCachedImages();
    }
}
