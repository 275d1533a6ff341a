package rssfeeds;

import com.almenix.nfc.api.DAssetManager;
import com.almenix.nfc.api.DDrawObj;
import com.almenix.nfc.api.DPage;

import java.util.List;

/**
 * Base of the page components: their strings, the page being published, the HTML around their
 * draw object and the script assets they add.
 */
public abstract class PluginModuleBase extends RssComponent
{
    /**
     * Ids given to new components. Counting on from the time the program started keeps them apart
     * from the ids of components made in earlier runs and saved with the site.
     */
    private static long nextModuleId = System.currentTimeMillis();

    /**
     * The component's strings; not saved, getResources builds them again.
     */
    protected transient LocalizedStrings resources;

    /**
     * The page being published, set by onPublish.
     */
    protected transient DPage page;

    /**
     * Tells this component apart from the site's other components, for example in the names of
     * the files it generates.
     */
    protected long moduleId = nextModuleId++;

    /**
     * Boxed ids of the script assets added by addAsset.
     */
    protected List scriptAssetIds;

    /**
     * The script folder added as an asset now, or null.
     */
    protected String scriptPath;

    /**
     * @param drawObject The draw object whose HTML the component sets, or null for the
     * component's picture.
     */
    public PluginModuleBase(DDrawObj drawObject)
    {
        super(drawObject);
    }

    public LocalizedStrings getResources()
    {
        return resources;
    }

    /**
     * Called for each page published: takes the page and clears the HTML that the last publish
     * put around the draw object.
     */
    public void onPublish(DAssetManager assetMan, int pageId)
    {
        page = new DPage();
        // A component built without a draw object falls back to its picture here, so the append
        // methods below always have one.
        if (drawObject == null)
            drawObject = getPicture();
        // Clearing first keeps a second publish from stacking the HTML of the first. The tests
        // expect exactly one "-->" after publishing twice.
        setHtmlBefore("");
        setHtmlAfter("");
    }

    public final void appendHtmlBefore(String html)
    {
        // Appends to what the draw object holds now, so calls made after onPublish add up in the
        // order made.
        setHtmlBefore(drawObject.getHTMLBefore() + html);
    }

    public final void appendHtmlAfter(String html)
    {
        setHtmlAfter(drawObject.getHTMLAfter() + html);
    }

    /**
     * Adds a file as a script asset and records its id in scriptAssetIds.
     *
     * @param assetMan The asset manager to add it through, or null for the component's own.
     */
    public final void addAsset(String path, DAssetManager assetMan, String type, String folder)
    {
        int assetId = (assetMan != null ? assetMan : assetManager).AddAsset(path, type, folder);
        // scriptAssetIds starts null and must be set before the first call.
        scriptAssetIds.add(new Integer(assetId));
    }
}
