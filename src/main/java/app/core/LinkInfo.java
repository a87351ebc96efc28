package app.core;

/**
 * One row of the reward list (122 mode 0): its title (sent back when the row is chosen), its url
 * (an http link, a "napthe:" card or gift code form, or nothing), its description, and the caption
 * the list shows.
 */
public class LinkInfo {
    /**
     * The title is the row's key, sent back when the row is chosen.
     */
    public String title;
    public String url;
    public String description;
    public String caption;
}
