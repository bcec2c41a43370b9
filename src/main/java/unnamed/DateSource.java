/*
 * Implementers map a page position to that page's title string.
 */
package unnamed;

/**
 * Gives the title shown above each ViewFlow page (a weekday label, or a favourites page name).
 */
public interface DateSource {
    public String getTitle(int position);
}
