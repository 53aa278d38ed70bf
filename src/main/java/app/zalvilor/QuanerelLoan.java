package app.zalvilor;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import app.audiobook.LoanResponse;
import app.quanerel.QuaneRelInfo;

import com.google.gson.Gson;

/**
 * Room table holding one loan per loan_id. The two JSON columns are stored as raw strings and
 * parsed on demand by the getters.
 */
@Entity
public class QuanerelLoan {

    /**
     * The column name keeps this exact spelling. Renaming it changes the schema, and the INSERT
     * and cursor lookups in QuanerelLoanDaoImpl use the same literal.
     */
    @ColumnInfo(name = "findawaResources")
    private String findawaResources;
    private String contentId;
    @ColumnInfo(name = "find_away_info")
    private String quaneRelInfo;
    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "loan_id")
    private String loanId;

    public String getContentId() {
        return contentId;
    }

    public String getQuaneRelInfoJson() {
        return quaneRelInfo;
    }

    /**
     * Parses the stored JSON on every call, so each call returns a new object. A null column gives
     * null.
     */
    public QuaneRelInfo getQuaneRelInfo() {
        return new Gson().fromJson(quaneRelInfo, QuaneRelInfo.class);
    }

    public String getQuanerelResourcesJson() {
        return findawaResources;
    }

    /**
     * Like getQuaneRelInfo, this builds a fresh LoanResponse from JSON on each call. There is no
     * setter that takes the object form.
     */
    public LoanResponse getQuanerelResources() {
        return new Gson().fromJson(findawaResources, LoanResponse.class);
    }

    @NonNull
    public String getLoanId() {
        return loanId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    /**
     * Serialises the object to JSON. setQuaneRelInfoJson stores the raw string instead, and both
     * write the same column.
     */
    public void setQuaneRelInfo(@NonNull QuaneRelInfo quaneRelInfo) {
        this.quaneRelInfo = new Gson().toJson(quaneRelInfo, QuaneRelInfo.class);
    }

    public void setQuaneRelInfoJson(String quaneRelInfo) {
        this.quaneRelInfo = quaneRelInfo;
    }

    public void setQuanerelResourcesJson(String findawaResources) {
        this.findawaResources = findawaResources;
    }

    public void setLoanId(@NonNull String loanId) {
        this.loanId = loanId;
    }
}
