package rssfeeds;

import com.almenix.nfc.api.DAssetManager;

import java.io.File;

/**
 * Locates the component's files: its icon, the folder of the files it generates and the asset
 * folder as a page sees it.
 */
public final class AssetUtil
{
    /**
     * Returns the path of the icon file that the string key names under the code base.
     */
    public static String getIconPath(String key, String codeBase, LocalizedStrings strings)
    {
        return new File(codeBase, strings.getString(key)).getPath();
    }

    /**
     * Tells whether two paths name the same file; two nulls do, a null and a path do not.
     */
    public static boolean isSameFile(String a, String b)
    {
        if (a == null || b == null)
            return a == b;
        // Relative paths are taken against the working directory. No "." parts or links are
        // resolved, so only identical absolute spellings match.
        return new File(a).getAbsoluteFile().equals(new File(b).getAbsoluteFile());
    }

    /**
     * Returns the folder for generated files, the one the strings name under parent, or under the
     * system's temporary folder when parent is null.
     */
    public static String getDirectory(String parent, LocalizedStrings strings)
    {
        if (parent == null)
            parent = System.getProperty("java.io.tmpdir");
        // The folder name comes from the key rss.output.folder, so it is the same under every
        // parent.
        return new File(parent, strings.getString("rss.output.folder")).getPath();
    }

    /**
     * Returns the path from a page to the "scripts" asset folder.
     */
    public static String getAssetUrl(DAssetManager assetMan, int pageId)
    {
        return assetMan.GetAssetFolderPath(pageId, "scripts");
    }
}
