// Example program that does the host's part, since the host program itself is not here: it installs
// the RSS feed component, opens its settings dialog, publishes page 1, prints what the page gets,
// and removes the component.
import com.almenix.nfc.api.DAssetManager;
import com.almenix.nfc.api.DLayout;
import com.almenix.nfc.api.DPage;
import com.almenix.nfc.api.DRect;
import com.almenix.nfxcomp.rssfeeds.module.RSSFeedsModule;

import java.util.Iterator;

public class ExampleHost
{
    /** @param args The component's code base folder, src/main/nfx. */
    public static void main(String[] args) throws Exception
    {
        DAssetManager assets = new DAssetManager();
        RSSFeedsModule module = new RSSFeedsModule();

        System.out.println("Installed: " + module.onInstall(assets, args[0]));
        module.onDrop(new DLayout(), new DRect(), 0);
        System.out.println("Inspector name: " + module.getInspectorName());
        System.out.println("XML tag: " + module.getXmlTagName());
        System.out.println("Page icon: " + module.getPageIconUrl());

        // The dialog blocks the thread that opens it, so it is opened here, not on the event thread.
        System.out.println("Settings applied: " + module.showSettingsDialog());

        module.onPublish(assets, 1);
        System.out.println("HTML before the picture: " + module.getPicture().getHTMLBefore());
        System.out.println("HTML after the picture: " + module.getPicture().getHTMLAfter());
        System.out.println("HTML between the head tags: " + new DPage().getBetweenHeadTagsHTML());
        System.out.println("Assets:");
        for (Iterator it = assets.GetAssetList().iterator(); it.hasNext(); )
            System.out.println("  " + it.next());

        module.onFinalize();
        System.out.println("Removed; assets left: " + assets.GetAssetList().size());
        System.exit(0);
    }
}
