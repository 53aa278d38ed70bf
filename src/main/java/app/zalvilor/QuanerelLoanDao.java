/*
 * Room queries for stored loans, keyed by loan_id. LIKE matches ASCII letters regardless of case
 * and treats % and _ in arguments as wildcards. insert replaces any row that has the same loan_id.
 */
package app.zalvilor;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

@Dao
public interface QuanerelLoanDao {

    @Query("DELETE FROM QuanerelLoan")
    void deleteAll();

    @Query("SELECT * FROM QuanerelLoan WHERE loan_id LIKE :loanId LIMIT 1")
    QuanerelLoan findByLoanId(String loanId);

    @Query("SELECT * FROM QuanerelLoan WHERE contentId LIKE :contentId LIMIT 1")
    QuanerelLoan findByContentId(String contentId);

    @Query("DELETE FROM QuanerelLoan WHERE loan_id LIKE :loanId ")
    void delete(String loanId);


    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(QuanerelLoan record);
}
