package syvolix.survey.model;

/**
 * AppState keeps a list of Datum; nothing in the app reads a member of it.
 */
public class SearchResult {

    public static class Datum {
    }
}
