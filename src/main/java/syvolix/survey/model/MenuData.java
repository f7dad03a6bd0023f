package syvolix.survey.model;

/**
 * One row of the navigation drawer.
 */
public class MenuData {

    private String title;

    public MenuData(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
