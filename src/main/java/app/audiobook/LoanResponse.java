/*
 * Gson model of a loan reply; getAudiobookInfo throws NullPointerException when the outer
 * "audiobook" object is absent.
 */
package app.audiobook;

import com.google.gson.annotations.SerializedName;

public class LoanResponse
{
   @SerializedName("audiobook")
   private AudiobookResponse audiobook;
   
   @SerializedName("checkout")
   public CheckoutInfo checkout;
   
   @SerializedName("otk_loan_id")
   public int otkLoanId;
   
   
   public AudiobookInfo getAudiobookInfo()
   {
      return audiobook.audiobook;
   }
}
