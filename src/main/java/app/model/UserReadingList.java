/*
 * A mutable bean with one getter and one setter per field, read by the list mappers.
 */
package app.model;

import java.util.List;

import model.ListItemModel;

/**
 * A patron's reading list as the lists service returns it. isAuthor is not sent by the server:
 * the repository sets it by comparing the list's owner with the signed-in patron.
 */
public class UserReadingList {

    private int id;

    private String userId;

    private String name;

    /**
     * May be null; toUserListsModel shows it as "".
     */
    private String description;

    /**
     * Read through isPrivateList.
     */
    private boolean privateList;

    /**
     * May be null: toUserListsModel then passes null items, and toListsDialogFor leaves the row
     * unmarked.
     */
    private List<ListItemModel> items;

    /**
     * Passed unchanged to UserListsUi.
     */
    private int selectedCoverIdx;

    private boolean isAuthor;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isPrivateList() {
        return privateList;
    }

    public void setPrivateList(boolean privateList) {
        this.privateList = privateList;
    }

    public List<ListItemModel> getItems() {
        return items;
    }

    public void setItems(List<ListItemModel> items) {
        this.items = items;
    }

    public int getSelectedCoverIdx() {
        return selectedCoverIdx;
    }

    public void setSelectedCoverIdx(int selectedCoverIdx) {
        this.selectedCoverIdx = selectedCoverIdx;
    }

    public boolean isAuthor() {
        return isAuthor;
    }

    /**
     * The setter is named setIsAuthor, while the getter is isAuthor.
     */
    public void setIsAuthor(boolean isAuthor) {
        this.isAuthor = isAuthor;
    }
}
