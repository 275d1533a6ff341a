/*
 * Publishes a freshly installed module, checks the assets and page HTML it adds, then runs the
 * generated .xsl through the JDK's XSLT transformer over a fixed three-item RSS feed to see what a
 * visitor would get. After the template, item count, expansion and link text are changed through
 * the settings dialog, a second publish is checked the same way, so both the tree and the list
 * view are covered.
 */
package com.almenix.nfxcomp.rssfeeds.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.almenix.nfc.api.DPage;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.junit.Test;

import rssfeeds.FeedSettingsDialog;
import rssfeeds.FeedSettingsPanel;

public class PublishTest
{
    /**
     * Three items and a channel image, which the tree view turns into one logo; every link points
     * at localhost.
     */
    private static final String FEED = "<rss version=\"2.0\"><channel><title>News</title><link>http://localhost/</link>"
        + "<image><url>http://localhost/logo.png</url><title>News</title><link>http://localhost/</link></image>"
        + "<item><title>One</title><link>http://localhost/1</link><description>First</description></item>"
        + "<item><title>Two</title><link>http://localhost/2</link><description>Second</description></item>"
        + "<item><title>Three</title><link>http://localhost/3</link><description>Third</description></item>"
        + "</channel></rss>";

    private static String transform(String xsl) throws Exception
    {
        StringWriter html = new StringWriter();
        TransformerFactory.newInstance().newTransformer(new StreamSource(new StringReader(xsl)))
            .transform(new StreamSource(new StringReader(FEED)), new StreamResult(html));
        return html.toString();
    }

    /**
     * Splitting with limit -1 keeps trailing empty pieces, so a match at the very end still
     * counts: "a,b," on "," gives three pieces, count 2. Pattern.quote makes part literal.
     */
    private static int count(String text, String part)
    {
        return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
    }

    @Test
    public void publishWritesTheXslTheAssetsAndThePageHtmlForBothViews() throws Exception
    {
        RSSFeedsModule module = HostSupport.install();
        List before = HostSupport.assets();

        String xsl = HostSupport.publish(module);
        assertEquals(-1, xsl.indexOf("$$"));
        List added = HostSupport.assetsSince(before);
        // The first publish adds four assets in this order: the .xsl, the default stylesheet and
        // the two images, all marked temporary.
        assertEquals(4, added.size());
        assertTrue(added.get(0).toString().matches(".*rssFeeds_\\d+\\.xsl \\(HTML temporary in scripts\\)"));
        assertTrue(added.get(1).toString().endsWith(": src/main/nfx/goodies/defaultRSS.css (HTML temporary in scripts)"));
        assertTrue(added.get(2).toString().endsWith(": src/main/nfx/images/open.gif (Image temporary in scripts)"));
        assertTrue(added.get(3).toString().endsWith(": src/main/nfx/images/closed.gif (Image temporary in scripts)"));
        // The HTML before opens an HTML comment that the HTML after closes, so the picture's own
        // output is commented out of the page.
        assertEquals("<!-- ", module.getPicture().getHTMLBefore());
        String after = module.getPicture().getHTMLAfter();
        assertTrue(after.startsWith("-->\n<div id=\"rssFeedID"));
        assertTrue(after.contains("function show() {\nload(\"scripts/PHP/rssProxy.php?url=https%3A%2F%2Fwww.example.com%2Frss.xml\""));
        // replaceAll pulls the file name, for example "rssFeeds_123.xsl", out of the asset line;
        // the page must load it from scripts/.
        assertTrue(after.contains("load(\"scripts/" + added.get(0).toString().replaceAll(".*/(rssFeeds_\\d+\\.xsl).*", "$1") + "\""));
        // A new DPage reports the stylesheet link that publishing put between the head tags.
        assertEquals("<link rel=\"stylesheet\" type=\"text/css\" href=\"scripts/defaultRSS.css\">",
            new DPage().getBetweenHeadTagsHTML());
        String html = transform(xsl);
        // Default tree view: each of the three items starts closed, has an onclick handler and a
        // Read more link.
        assertEquals(3, count(html, "<li class=\"rssItem rssClosed\">"));
        assertEquals(3, count(html, "onclick="));
        assertEquals(3, count(html, ">Read more...</a>"));
        assertEquals(1, count(html, "<img class=\"rssLogo\""));

        HostSupport.showDialog(module, new HostSupport.DialogAction()
        {
            // Picks the second template, clicks the show-all and expand-all boxes, limits items to
            // 2 and sets link text holding an ampersand.
            public void run(FeedSettingsDialog dialog, FeedSettingsPanel panel) throws Exception
            {
                ((JComboBox)HostSupport.field(panel, "templateCombo")).setSelectedIndex(1);
                ((JCheckBox)HostSupport.field(panel, "showAllBox")).doClick();
                ((JSpinner)HostSupport.field(panel, "showCountSpinner")).setValue(new Integer(2));
                ((JCheckBox)HostSupport.field(panel, "expandAllBox")).doClick();
                ((JTextField)HostSupport.field(panel, "detailLinkField")).setText("More & more");
                dialog.okButton.doClick();
            }
        });
        before = HostSupport.assets();
        // Only two assets are new this time, and one "-->" shows the first publish's HTML was not
        // kept.
        xsl = HostSupport.publish(module);
        assertTrue(xsl.contains("select=\"'listView'\""));
        added = HostSupport.assetsSince(before);
        assertEquals(2, added.size());
        assertEquals(1, count(module.getPicture().getHTMLAfter(), "-->"));
        html = transform(xsl);
        // The list view shows two open items with no onclick handlers, and the ampersand comes out
        // escaped.
        assertEquals(2, count(html, "<li class=\"rssItem rssOpen\">"));
        assertEquals(0, count(html, "onclick="));
        assertEquals(2, count(html, ">More &amp; more</a>"));
        module.onFinalize();
    }
}
