package app.audiobook;

import app.json.ApiField;

/**
 * JSON model of an audiobook; each field is filled from the key named in its ApiField annotation.
 */
public class AudiobookInfo
{
   @ApiField("sample_url")
   public String sampleUrl;
   
   @ApiField("drm_free")
   public boolean drmFree;
   
   @ApiField("metadata_sig")
   public String metadataSig;
   
   @ApiField("series")
   public String[] series;
   
   @ApiField("chapterized")
   public boolean chapterized;
   
   @ApiField("cover_url")
   public String coverUrl;
   
   @ApiField("modified_date")
   public String modifiedDate;
   
   @ApiField("chapters")
   public ChapterContent[] chapters;
   
   @ApiField("bisac_codes")
   public String[] bisacCodes;
   
   @ApiField("runtime")
   public String runtime;
   
   @ApiField("copyright")
   public String copyright;
   
   @ApiField("sub_title")
   public String subTitle;
   
   @ApiField("publisher")
   public String publisher;
   
   @ApiField("id")
   public String bookId;
   
   @ApiField("authors")
   public String[] authors;
   
   @ApiField("street_date")
   public String streetDate;
   
   @ApiField("title")
   public String title;
   
   @ApiField("actual_size")
   public long actualSize;
   
   @ApiField("awards")
   public String[] awards;
   
   @ApiField("abridgement")
   public String abridgement;
   
   @ApiField("description")
   public String description;
   
   @ApiField("language")
   public String language;
   
   @ApiField("narrators")
   public String[] narrators;
   
   @ApiField("grade_level")
   public String gradeLevel;
   
   @Override
   public String toString()
   {
      return "AudiobookInfo [sample_url = " + sampleUrl + ", drm_free = " + drmFree + ", metadata_sig = " + metadataSig +
               ", series = " + java.util.Arrays.toString(series) + ", chapterized = " + chapterized + ", cover_url = " +
               coverUrl + ", modified_date = " + modifiedDate + ", chapters = " + java.util.Arrays.toString(chapters) +
               ", bisac_codes = " + java.util.Arrays.toString(bisacCodes) + ", runtime = " + runtime +
               ", copyright = " + copyright + ", sub_title = " +
               subTitle + ", publisher = " + publisher + ", id = " + bookId + ", authors = " +
               java.util.Arrays.toString(authors) + ", street_date = " + streetDate + ", title = " + title +
               ", actual_size = " + actualSize + ", awards = " + java.util.Arrays.toString(awards) + ", abridgement = " +
               abridgement + ", description = " + description + ", language = " +
               language + ", narrators = " + java.util.Arrays.toString(narrators) +
               ", grade_level = " + gradeLevel + "]";
   }
}
