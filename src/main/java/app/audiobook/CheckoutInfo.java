/*
 * Gson model of a checkout; extractPathId returns the text between "get/" and "/key" in
 * nubeplayerUrl.
 */
package app.audiobook;

import com.google.gson.annotations.SerializedName;

public class CheckoutInfo
{
   @SerializedName("checkout_id")
   public String checkoutId;
   
   @SerializedName("license_id")
   public String licenseId;
   
   @SerializedName("content_id")
   public String contentId;
   
   @SerializedName("account_id")
   public String accountId;
   
   @SerializedName("nubeplayer_url")
   public String nubeplayerUrl;


   public String extractPathId()
   {
      int start;
      int end;
      String res;
      
      res = "";
      
      // nubeplayerUrl must be non-null. Example: for "x/get/abc/key/y", start is 2+4=6 and end is
      // 9, giving "abc"; if "/key" is missing or comes before the segment, the result is "".
      start = nubeplayerUrl.indexOf("get/") + 4;
      end = nubeplayerUrl.indexOf("/key");
      // start is below 4 only when "get/" is missing
      if ((start >= 4) && (end > start))
      {
         res = nubeplayerUrl.substring(start, end);
      }
      
      return (res);
   }
}
