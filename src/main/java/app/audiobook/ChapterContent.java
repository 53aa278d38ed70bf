package app.audiobook;

import app.json.ApiField;

/**
 * One chapter entry; name and summary carry no ApiField annotation, unlike the other fields.
 */
public class ChapterContent
{
   public String name;
   
   @ApiField("part_number")
   public Integer partNumber;
   
   @ApiField("chapter_number")
   public Integer chapterNumber;
   
   @ApiField("duration")
   public Long duration;
   
   public String summary;
   
   @Override
   public String toString()
   {
      return "Content " + name + ", Part " + partNumber + ", Chapter " + chapterNumber;
   }
}
