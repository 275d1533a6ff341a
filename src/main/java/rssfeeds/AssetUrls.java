package rssfeeds;

/**
 * Turns the paths of asset folders into URLs.
 */
public final class AssetUrls
{
    /**
     * Returns a folder's relative path as a relative URL: '/' between names and '/' at the end.
     */
    public static String toUrl(String path)
    {
        // Windows separators become '/': "img\\icons" gives "img/icons/".
        String url = path.replace('\\', '/');
        return url.endsWith("/") ? url : url + "/";
    }
}
