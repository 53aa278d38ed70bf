package app.audiobook;

import app.json.ApiField;

/**
 * Outer wrapper whose only field holds the nested "audiobook" object.
 */
public class AudiobookResponse
{
   @ApiField("audiobook")
   public AudiobookInfo audiobook;
}
