package app.audiobook;

import app.json.ApiField;

public class LoanResponse
{
   @ApiField("audiobook")
   private AudiobookResponse audiobook;
   
   @ApiField("checkout")
   public CheckoutInfo checkout;
   
   @ApiField("otk_loan_id")
   public int otkLoanId;
   
   
   public AudiobookInfo getAudiobookInfo()
   {
      return audiobook.audiobook;
   }
}
