package app.audiobook;

import com.google.gson.annotations.SerializedName;

/**
 * One chapter entry; name and summary carry no SerializedName annotation, unlike the other fields.
 */
public class ChapterContent
{
   public String name;
   
   @SerializedName("part_number")
   public Integer partNumber;
   
   @SerializedName("chapter_number")
   public Integer chapterNumber;
   
   @SerializedName("duration")
   public Long duration;
   
   public String summary;
   
   @Override
   public String toString()
   {
      return "Content " + name + ", Part " + partNumber + ", Chapter " + chapterNumber;
   }
}
