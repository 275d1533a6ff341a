package rssfeeds;

import com.almenix.nfc.api.ComponentApp;
import com.almenix.nfc.api.DAssetManager;
import com.almenix.nfc.api.DDrawObj;
import com.almenix.nfc.api.DLayout;
import com.almenix.nfc.api.DPage;
import com.almenix.nfc.api.DRect;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * This class is the base class for components intended to
 * retrieve and display RSS data.
 * 
 */
public abstract class RssComponent extends ComponentApp
{
    public static final long serialVersionUID = 2214501832572014122L;
    
    /**
     * Layout that this component was dropped into.
     * 
     */
    public DLayout layout;
    
    /**
     * Draw object whose HTML before and after is set by this component.
     * 
     */
    public DDrawObj drawObject;
    
    /**
     * Temporarily holds the file extension of the page.
     * 
     */
    public String extension;
    
    /**
     * DAssetManager object of this component. 
     */
    public transient DAssetManager assetManager;

    /**
     * Standard constructor without a draw object.
     * 
     */
    public RssComponent()
    {
        // drawObject stays null, so setHtmlBefore and setHtmlAfter throw until one is supplied.
        this(null);
    }
    
    /**
     * 
     * Standard constructor. 
     * 
     * @param drawObject Must be a valid instance of a DDrawObj.
     */
    public RssComponent(DDrawObj drawObject)
    {
        this.drawObject = drawObject;
    }

    /**
     * 
     * Stores the layout this component was added to.
     * 
     * @param layout Reference to the layout that the component was added to.
     * @param rect The size and position of this component in the layout.
     * @param i Additional value passed with the drop.
     */
    public void onDrop(DLayout layout, DRect rect, int i)
    {
        this.layout = layout;
    }

    /**
     *
     * Called when this component is being installed.
     * 
     * @param assetMan The asset manager to use.
     * @param path Passed on to the superclass.
     * @return The value returned by the superclass.
     */
    public String onInstall(DAssetManager assetMan, String path)
    {
        DPage page = new DPage();
        this.setAssetManager(assetMan);
        // Saves the page extension so onFinalize can restore it.
        this.extension = page.getExtension();
        return super.onInstall(assetMan, path);
    }

    public boolean onPaste()
    {
        DPage page = new DPage();
        this.extension = page.getExtension();
        return true;
    }
    
    /**
     * 
     * Sets the DAssetManager object used with the RSS component.
     * Prints a warning when one was already set.
     * 
     * @param newAssetManager The new DAssetManager instance to be referenced.
     */
    public final void setAssetManager(DAssetManager newAssetManager)
    {
        if (assetManager != null)
        {
            // The stack trace is used only to name the caller in the warning; index 1 is the
            // method that called setAssetManager.
            Throwable t = new Throwable();
            t.fillInStackTrace();
            String methodName = t.getStackTrace()[1].getMethodName();
            System.err.println("Warning: " + methodName + 
                " trying to set DAssetManager again.");
        }
        assetManager = newAssetManager;
        AppHolder.assetManager = newAssetManager;
    }

    /**
     * 
     *  Sets the HTML placed after the draw object's content.
     *  
     * @param html The new HTML text to place after the content.
     */
    public final void setHtmlAfter(String html)
    {
        this.drawObject.setHTMLAfter(html);    
    }
    
    /**
     * 
     *  Sets the HTML placed before the draw object's content.
     * 
     * @param html The new HTML text to place before the content.
     */
    public final void setHtmlBefore(String html)
    {
        this.drawObject.setHTMLBefore(html);    
    }

    public void onFinalize()
    {
        DPage page = new DPage();
        page.setExtension(this.extension);
        super.onFinalize();
    }

    /*
     *  Serialization methods follow that are used to
     *  persist the persistant data of the component.
     */
    private void writeObject(ObjectOutputStream os) throws IOException
    {
        // Format version written first; readObject reads fields only for version 1 or later, and
        // new fields must come after the existing ones.
        os.writeShort(1);
        os.writeObject(layout);
        os.writeObject(drawObject);
        os.writeObject(extension);
    }
    /**
     * The transient assetManager is null after deserialization, so a new one is created.
     */
    private void readObject(ObjectInputStream os) throws IOException, ClassNotFoundException
    {
        short version = os.readShort();
        if (version >= 1)
        {
            layout = (DLayout) os.readObject();
            drawObject = (DDrawObj) os.readObject();
            extension = (String) os.readObject();
        }
        if (assetManager == null)
            setAssetManager(new DAssetManager());
    }
}
