/*
 * Plain mutable holder for a title and subtitle. Both start null and change only through the
 * setters.
 */
package app.model.basic;

public class Labeled {

    private String title;
    private String subtitle;

    public String getSubtitle() {
        return this.subtitle;
    }

    public String getTitle() {
        return title;
    }

    public void setSubtitle(String value){
        this.subtitle = value;
    }

    public void setTitle(String value) {
        this.title = value;
    }

}
