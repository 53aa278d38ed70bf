/*
 * Holds a record's detail response as mapped by Gson: raw copy rows in generalInfoList, fascicle
 * rows, descendant records and upper-level references. getCopies turns each raw row, a string map,
 * into a CopyInfo that pulls out the record id, library name, return date and parsed hold and loan
 * statuses, while keeping the whole map as its attribute set. CopyInfo.getAttributes then strips
 * the keys already pulled out, so what remains describes the copy itself.
 */
package library.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import catalog.status.HoldStatus;
import catalog.status.LoanStatus;
import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

public class RecordDetail {

    @Expose
    @SerializedName("upperLevelRecordId")
    private Object upperLevelRecordId;

    @Expose
    @SerializedName("upperLevelTitle")
    private Object upperLevelTitle;


    @Expose
    @SerializedName("generalInfoList")
    private final List<HashMap<String, String>> generalInfoList = null;

    @Expose
    @SerializedName("physicalInfoFasciclesList")
    private List<FascicleInfo> physicalInfoFasciclesList = null;

    @Expose
    @SerializedName("descendientesInfoList")
    private List<DescendantRecord> descendientesInfoList = null;

    public List<DescendantRecord> getDescendientesInfoList() {
        return descendientesInfoList;
    }

    /**
     * Transforms the generalInfoList output from the API (array of key-value pairs) into a list of copies.
     * Each copy carries its record id, library name, hold info, return date and availability.
     * The list is built once and cached.
     * @return A list of copies of the title of this record.
     */
    public List<CopyInfo> getCopies() {
        // The cache is filled on the first call only, from generalInfoList, which must be set by
        // then; copies keep the row order, and later changes to the rows are not picked up. Each
        // map goes to CopyInfo by reference, so CopyInfo.getAttributes edits these same maps.
        if (copies == null) {
            copies = new ArrayList<>();
            for (HashMap<String, String> entry : generalInfoList) {
                CopyInfo copyInfo = new CopyInfo(entry, entry.get("recordId"), entry.get("libraryName"), HoldStatus.fromString(entry.get("holdInfo")), entry.get("returnDate"), LoanStatus.fromString(entry.get("availability")));
                copies.add(copyInfo);
            }
        }
        return copies;
    }

    public List<FascicleInfo> getPhysicalInfoFasciclesList() { return physicalInfoFasciclesList; }

    /**
     * Lazy cache for getCopies; it has no Gson annotations and stays null until first built.
     */
    private List<CopyInfo> copies;

    public static class CopyInfo {
        private final HashMap<String, String> attributes;
        private final String recordId;
        private final String libraryName;
        private final HoldStatus holdInfo;
        private final LoanStatus availability;
        /**
         * Starts as "" and the constructor keeps that when the row has no returnDate, so
         * getReturnDate never returns null.
         */
        private String returnDate = "";

        public CopyInfo(HashMap<String, String> attributes, String recordId, String libraryName, HoldStatus holdInfo, String returnDate, LoanStatus availability) {
            this.attributes = attributes;
            this.recordId = recordId;
            this.libraryName = libraryName;
            this.holdInfo = holdInfo;
            if (returnDate != null) {
                this.returnDate = returnDate;
            }
            this.availability = availability;
        }

        public LoanStatus getAvailability() {
            return availability;
        }

        public HoldStatus getHoldInfo() {
            return holdInfo;
        }

        public String getLibraryName() {
            // A null or empty name shows as "--"; for example "" gives "--" while "Central" comes
            // back as is.
            return libraryName == null || libraryName.isEmpty() ? "--" : libraryName;
        }

        /**
         * Returns the set of copy information attribute-value pairs. It removes the recordId, libraryName,
         * availability, holdInfo and previousHolds keys from the underlying map.
         * @return The list of attributes describing the specifics of this copy
         */
        public HashMap<String,String> getAttributes() {
            // Removal runs on every call against the shared map, so it repeats harmlessly but also
            // changes the row held in generalInfoList; the id, name and statuses survive in this
            // CopyInfo's own fields. Example: {recordId, libraryName, availability, returnDate,
            // shelf} is left as {returnDate, shelf}.
            attributes.remove("recordId");
            attributes.remove("libraryName");
            attributes.remove("availability");
            attributes.remove("holdInfo");
            attributes.remove("previousHolds");
            return attributes;
        }

        public String getRecordId() {
            return recordId;
        }

        public String getReturnDate() {
            return returnDate;
        }
    }

    public static class FascicleInfo {
        @Expose
        @SerializedName("year")
        private String year;

        @Expose
        @SerializedName("number")
        private String number;

        @Expose
        @SerializedName("recordId")
        private String recordId;

        @Expose
        @SerializedName("link")
        private String link;

        public String getNumber() {
            return number;
        }

        public String getRecordId() {
            return recordId;
        }

        public String getYear() {
            return year;
        }
    }

    public static class DescendantRecord{
        @Expose
        @SerializedName("recordId")
        private String recordId;

        @Expose
        @SerializedName("title")
        private String title;

        public String getRecordId()
        {
            return recordId;
        }

        public String getTitle() { return title; }
    }
}
