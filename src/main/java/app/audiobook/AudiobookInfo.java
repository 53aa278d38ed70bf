/*
 * Gson fills these public fields, with arrays for the list-valued keys and chapters nesting
 * ChapterContent entries. Keys missing from the JSON leave fields at their defaults: null for
 * objects and arrays, false for drmFree and chapterized, 0 for actualSize. Dates, runtime and
 * grade level stay strings, and nothing here parses them.
 */
package app.audiobook;

import com.google.gson.annotations.SerializedName;

/**
 * JSON model of an audiobook; each field is filled from the key named in its SerializedName annotation.
 */
public class AudiobookInfo
{
   @SerializedName("sample_url")
   public String sampleUrl;
   
   @SerializedName("drm_free")
   public boolean drmFree;
   
   @SerializedName("metadata_sig")
   public String metadataSig;
   
   @SerializedName("series")
   public String[] series;
   
   @SerializedName("chapterized")
   public boolean chapterized;
   
   @SerializedName("cover_url")
   public String coverUrl;
   
   @SerializedName("modified_date")
   public String modifiedDate;
   
   @SerializedName("chapters")
   public ChapterContent[] chapters;
   
   @SerializedName("bisac_codes")
   public String[] bisacCodes;
   
   @SerializedName("runtime")
   public String runtime;
   
   @SerializedName("copyright")
   public String copyright;
   
   @SerializedName("sub_title")
   public String subTitle;
   
   @SerializedName("publisher")
   public String publisher;
   
   /**
    * The "id" key maps to bookId, the only field whose name is not the camel-case form of its key.
    */
   @SerializedName("id")
   public String bookId;
   
   @SerializedName("authors")
   public String[] authors;
   
   @SerializedName("street_date")
   public String streetDate;
   
   @SerializedName("title")
   public String title;
   
   /**
    * Read as a long, so sizes beyond the int range still fit.
    */
   @SerializedName("actual_size")
   public long actualSize;
   
   @SerializedName("awards")
   public String[] awards;
   
   @SerializedName("abridgement")
   public String abridgement;
   
   @SerializedName("description")
   public String description;
   
   @SerializedName("language")
   public String language;
   
   @SerializedName("narrators")
   public String[] narrators;
   
   @SerializedName("grade_level")
   public String gradeLevel;
   
   @Override
   public String toString()
   {
      // Labels use the JSON key names, and Arrays.toString prints array contents, or "null" for an
      // absent array, instead of an array reference.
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
