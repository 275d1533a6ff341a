package rssfeeds;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The user interface strings of one resource bundle.
 */
public final class LocalizedStrings
{
    private ResourceBundle bundle;

    /**
     * Loads the strings.
     *
     * @param baseName Base name of the resource bundle.
     */
    public LocalizedStrings(String baseName)
    {
        // getBundle throws MissingResourceException when no bundle of this base name exists, so
        // construction fails then.
        bundle = ResourceBundle.getBundle(baseName);
    }

    /**
     * Returns the strings in use, the ones AppHolder holds.
     */
    public static LocalizedStrings getInstance()
    {
        return AppHolder.messages;
    }

    public String getString(String key)
    {
        // Throws MissingResourceException for an unknown key. Use the two-argument form where a
        // key may be absent.
        return bundle.getString(key);
    }

    /**
     * Returns the string for key, or defaultValue when the bundle has no such key.
     */
    public String getString(String key, String defaultValue)
    {
        try
        {
            return bundle.getString(key);
        }
        catch (MissingResourceException e)
        {
            return defaultValue;
        }
    }

    /**
     * Returns the language code of these strings, for example "en", as the bundle states it.
     */
    public String getLanguage()
    {
        // Throws MissingResourceException when the bundle has no "language" key.
        return bundle.getString("language");
    }
}
