package catalog;

import user.role.UserRole;

import java.util.List;

/**
 * The contributors row of the record detail: each contributor's name with its role.
 */
public class CatalogueContributorEntry extends CatalogueEntry {

    private List<UserRole> contributors;

    public List<UserRole> getContributors() {
        return contributors;
    }

    public void setContributors(List<UserRole> contributors) {
        this.contributors = contributors;
    }
}
