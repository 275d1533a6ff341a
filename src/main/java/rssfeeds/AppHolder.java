package rssfeeds;

import com.almenix.nfc.api.DAssetManager;

/**
 * This class holds shared application objects.
 *  
 */
public final class AppHolder
{
    /**
     * Holds a reference to the shared session.
     * 
     */
    public static Session session = new Session();
    
    /**
     * Holds a reference to the locale-sensitive user interface message holder.
     * 
     */
    public static LocalizedStrings messages; 
    
    /**
     * Holds a reference to the asset manager used for the CSS files of the feeds.
     *  
     */
    public static DAssetManager assetManager; 
}
