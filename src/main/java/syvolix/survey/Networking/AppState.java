/*
 * Holds process-wide screen state in one eagerly created singleton: search results, the user's
 * email, location and search choices. The fields are plain references with no synchronization.
 * Setters keep the given reference, so callers share the same list instances.
 */
package syvolix.survey.Networking;

import syvolix.survey.model.JobSearchDataModel;
import syvolix.survey.model.SearchResult;

import java.util.List;

public class AppState {

    /**
     * Created when the class loads; the private constructor makes getInstance the only way to
     * reach it.
     */
    private static AppState ourInstance = new AppState();
    /**
     * Public and also settable; MainActivity's fragment stores the very list it displays here.
     */
    public List<JobSearchDataModel.TopJob> searchResults;

    List<SearchResult.Datum> data;

    String userEmailId;
    String searchForValue;
    boolean isPincodeSelected;
    String areaName;
    private String otherLocationPinCode;

    public static AppState getInstance() {
        return ourInstance;
    }


    private AppState() {

    }

    public List<JobSearchDataModel.TopJob> getSearchResults() {
        return searchResults;
    }

    /**
     * Keeps the reference itself, so later changes to that list show through getSearchResults.
     */
    public void setSearchResults(List<JobSearchDataModel.TopJob> searchResults) {
        this.searchResults = searchResults;
    }

    public String getUserEmailId() {
        return userEmailId;
    }

    public void setUserEmailId(String userEmailId) {
        this.userEmailId = userEmailId;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getSearchForValue() {
        return searchForValue;
    }

    public void setSearchForValue(String searchForValue) {
        this.searchForValue = searchForValue;
    }

    public boolean isPincodeSelected() {
        return isPincodeSelected;
    }

    public void setPincodeSelected(boolean isPincodeSelected) {
        this.isPincodeSelected = isPincodeSelected;
    }

    public String getOtherLocationPinCode() {
        return otherLocationPinCode;
    }

    public void setOtherLocationPinCode(String otherLocationPinCode) {
        this.otherLocationPinCode = otherLocationPinCode;
    }

    public List<SearchResult.Datum> getData() {
        return data;
    }

    public void setData(List<SearchResult.Datum> data) {
        this.data = data;
    }
}
