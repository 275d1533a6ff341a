/*
 * Checks what installing gives: the inspector and tag names, an icon file under the code base, and
 * the defaults a first publish writes into the .xsl and into the HTML after the picture. The
 * second test sets the host.scriptLanguage system property to show how the site's script language
 * chooses the proxy address through which the page loads the feed.
 */
package com.almenix.nfxcomp.rssfeeds.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.almenix.nfc.api.DAssetManager;

import java.io.File;

import org.junit.After;
import org.junit.Test;

public class InstallTest
{
    /**
     * Clearing the property after each test lets later tests, which expect the PHP proxy, see the
     * default again.
     */
    @After
    public void siteSpeaksPhpAgain()
    {
        System.clearProperty("host.scriptLanguage");
    }

    @Test
    public void installGivesNameStringsIconAndThePhpSiteDefaults() throws Exception
    {
        RSSFeedsModule module = new RSSFeedsModule();

        assertTrue(module.onInstall(new DAssetManager(), HostSupport.CODE_BASE).endsWith("RSS Feed"));
        assertEquals("RSS Feed", module.getInspectorName());
        assertEquals("RSSFeed", module.getXmlTagName());
        assertTrue(new File(module.getPageIconUrl()).isFile());

        String xsl = HostSupport.publish(module);
        assertTrue(xsl.contains("select=\"'treeView'\""));
        // The default item count is written out as Integer.MAX_VALUE.
        assertTrue(xsl.contains("select=\"" + Integer.MAX_VALUE + "\""));
        assertTrue(xsl.contains("name=\"expandedItems\" select=\"0\""));
        assertTrue(xsl.contains("select=\"'true'\""));
        assertTrue(xsl.contains(">Read more...</xsl:variable>"));
        String after = module.getPicture().getHTMLAfter();
        // The feed address is percent-encoded into the proxy's url parameter.
        assertTrue(after, after.contains("load(\"scripts/PHP/rssProxy.php?url=https%3A%2F%2Fwww.example.com%2Frss.xml\""));
        assertTrue(after.contains(">Loading the feed...</div>"));
        // The default refresh interval is 0, so the page's "if (0 > 0)" test never starts a timer.
        assertTrue(after.contains("if (0 > 0)"));
        module.onFinalize();
    }

    @Test
    public void aSiteWhoseLanguageHasNoProxyGetsAnEmptyProxyAddress() throws Exception
    {
        // With "3" the proxy part is empty, so load begins straight at "?url=".
        System.setProperty("host.scriptLanguage", "3");
        RSSFeedsModule module = HostSupport.install();

        HostSupport.publish(module);
        assertTrue(module.getPicture().getHTMLAfter().contains("load(\"?url=https%3A%2F%2F"));
        module.onFinalize();
        // A new install after setting "5" picks the ASP proxy under scripts/ASP.
        System.setProperty("host.scriptLanguage", "5");
        module = HostSupport.install();
        HostSupport.publish(module);
        assertTrue(module.getPicture().getHTMLAfter().contains("load(\"scripts/ASP/rssProxy.asp?url="));
        module.onFinalize();
    }
}
