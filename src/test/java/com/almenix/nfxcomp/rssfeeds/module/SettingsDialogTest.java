/*
 * Works the module's settings dialog through HostSupport and checks what OK, Cancel, closing the
 * window and a missing stylesheet do to the settings and to the host's asset list. OK applies the
 * edited feed, refresh, template and stylesheet and adds the stylesheet and the language's script
 * folder as assets; Cancel, or a refused OK followed by cancelling or closing, leaves the
 * installed defaults and adds nothing. Further tests check that populating a panel from a second
 * bean takes the show and expand boxes from that bean, and that the script folder asset follows
 * the host.scriptLanguage property.
 */
package com.almenix.nfxcomp.rssfeeds.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.almenix.nfc.api.DPage;
import com.almenix.nfxcomp.rssfeeds.bean.RSSFeedsBean;

import java.awt.event.WindowEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Test;

import rssfeeds.FeedSettingsDialog;
import rssfeeds.FeedSettingsPanel;

public class SettingsDialogTest
{
    /**
     * Clearing the property after each test lets later tests see the PHP default again.
     */
    @After
    public void siteSpeaksPhpAgain()
    {
        System.clearProperty("host.scriptLanguage");
    }

    /**
     * The second refresh choice gives 900 seconds and the second template gives the list view, as
     * the first test's publish shows.
     */
    private static void edit(FeedSettingsPanel panel, String feed, String css) throws Exception
    {
        ((JTextField)HostSupport.field(panel, "feedUrlField")).setText(feed);
        ((JComboBox)HostSupport.field(panel, "refreshCombo")).setSelectedIndex(1);
        ((JComboBox)HostSupport.field(panel, "templateCombo")).setSelectedIndex(1);
        ((JTextField)HostSupport.field(panel, "cssField")).setText(css);
    }

    @Test
    public void okAppliesTheSettingsAndAddsTheScriptAndCssAssets() throws Exception
    {
        // A real file so the dialog accepts the stylesheet; deleteOnExit removes it when the JVM
        // ends.
        final File css = File.createTempFile("custom", ".css");
        css.deleteOnExit();
        RSSFeedsModule module = HostSupport.install();
        List before = HostSupport.assets();

        assertTrue(HostSupport.showDialog(module, new HostSupport.DialogAction()
        {
            public void run(FeedSettingsDialog dialog, FeedSettingsPanel panel) throws Exception
            {
                edit(panel, "http://localhost/news.xml", css.getPath());
                dialog.okButton.doClick();
            }
        }));

        List added = HostSupport.assetsSince(before);
        // OK adds both assets at once, before any publish: the custom stylesheet, not temporary,
        // and the PHP script folder as CGI.
        assertEquals(2, added.size());
        assertTrue(added.get(0).toString().endsWith(": " + css.getPath() + " (HTML in scripts)"));
        assertTrue(added.get(1).toString().endsWith(": src/main/nfx/scripts/PHP (CGI in scripts)"));
        String xsl = HostSupport.publish(module);
        assertTrue(xsl.contains("select=\"'listView'\""));
        String after = module.getPicture().getHTMLAfter();
        assertTrue(after.contains("?url=http%3A%2F%2Flocalhost%2Fnews.xml\""));
        // The interval in seconds is multiplied by 1000 for setInterval's milliseconds.
        assertTrue(after.contains("if (900 > 0) setInterval(show, 900 * 1000);"));
        // The head link names only the file, under scripts/.
        assertEquals("<link rel=\"stylesheet\" type=\"text/css\" href=\"scripts/" + css.getName() + "\">",
            new DPage().getBetweenHeadTagsHTML());

        // the dialog shows the custom stylesheet by its asset location
        HostSupport.showDialog(module, new HostSupport.DialogAction()
        {
            public void run(FeedSettingsDialog dialog, FeedSettingsPanel panel) throws Exception
            {
                assertEquals(css.getPath(), ((JTextField)HostSupport.field(panel, "cssField")).getText());
                // Cancelling leaves the settings applied by the first OK.
                dialog.cancelButton.doClick();
            }
        });
        module.onFinalize();
    }

    @Test
    public void cancelAndAMissingCssFileLeaveTheSettingsAsTheyWere() throws Exception
    {
        RSSFeedsModule module = HostSupport.install();
        List before = HostSupport.assets();
        // The missing-file warning goes to System.err, so it is redirected for the refused OKs and
        // restored in finally.
        PrintStream err = System.err;
        ByteArrayOutputStream warnings = new ByteArrayOutputStream();

        // Cancel after editing returns false and applies none of the edits.
        assertFalse(HostSupport.showDialog(module, new HostSupport.DialogAction()
        {
            public void run(FeedSettingsDialog dialog, FeedSettingsPanel panel) throws Exception
            {
                edit(panel, "http://localhost/news.xml", "defaultRSS.css");
                dialog.cancelButton.doClick();
            }
        }));
        // Autoflush puts each warning into the buffer as soon as it is printed.
        System.setErr(new PrintStream(warnings, true));
        try
        {
            assertFalse(HostSupport.showDialog(module, new HostSupport.DialogAction()
            {
                public void run(FeedSettingsDialog dialog, FeedSettingsPanel panel) throws Exception
                {
                    edit(panel, "http://localhost/news.xml", "no-such.css");
                    dialog.okButton.doClick();
                    // An OK refused for a missing stylesheet leaves the dialog open, so the action
                    // must close it itself.
                    assertTrue(dialog.isShowing());
                    dialog.cancelButton.doClick();
                }
            }));
            // closing the window after a refused OK cancels too
            assertFalse(HostSupport.showDialog(module, new HostSupport.DialogAction()
            {
                public void run(FeedSettingsDialog dialog, FeedSettingsPanel panel) throws Exception
                {
                    edit(panel, "http://localhost/news.xml", "no-such.css");
                    dialog.okButton.doClick();
                    dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING));
                }
            }));
        }
        finally
        {
            System.setErr(err);
        }

        // The warning names the stylesheet as it was typed.
        assertTrue(warnings.toString().contains("The stylesheet no-such.css does not exist."));
        assertEquals(0, HostSupport.assetsSince(before).size());
        // Nothing was applied: publish still gives the tree view and the default feed address.
        assertTrue(HostSupport.publish(module).contains("select=\"'treeView'\""));
        assertTrue(module.getPicture().getHTMLAfter().contains("?url=https%3A%2F%2Fwww.example.com%2Frss.xml\""));
        module.onFinalize();
    }

    @Test
    public void populatingWithAnotherBeanSetsTheShowAndExpandBoxesFromIt() throws Exception
    {
        // The module is not kept; the test works only on a panel and two beans.
        HostSupport.install();
        RSSFeedsBean all = new RSSFeedsBean();
        all.visibleItems = Integer.MAX_VALUE;
        all.expandedItems = Integer.MAX_VALUE;
        all.cssFile = "defaultRSS.css";
        // some starts as a clone of all and is then given other visible and expanded counts.
        RSSFeedsBean some = (RSSFeedsBean)all.clone();
        some.visibleItems = 7;
        some.expandedItems = 0;
        FeedSettingsPanel panel = new FeedSettingsPanel(all);

        // The panel is built from all and then populated from some; had the boxes kept all's
        // state, applyToBean would write Integer.MAX_VALUE back into some.
        panel.populate(some);
        assertTrue(panel.applyToBean());
        assertEquals(7, some.visibleItems);
        assertEquals(0, some.expandedItems);
    }

    @Test
    public void theScriptAssetFollowsTheSiteLanguage() throws Exception
    {
        RSSFeedsModule module = HostSupport.install();
        List before = HostSupport.assets();
        HostSupport.DialogAction ok = new HostSupport.DialogAction()
        {
            public void run(FeedSettingsDialog dialog, FeedSettingsPanel panel)
            {
                dialog.okButton.doClick();
            }
        };

        HostSupport.showDialog(module, ok);
        // A second OK with the same language lists no new asset, so there is still one line since
        // before.
        HostSupport.showDialog(module, ok);
        List added = HostSupport.assetsSince(before);
        assertEquals(1, added.size());
        assertTrue(added.get(0).toString().endsWith(": src/main/nfx/scripts/PHP (CGI in scripts)"));

        System.setProperty("host.scriptLanguage", "5");
        // After this OK only the ASP folder is new since before, so the PHP folder line is no
        // longer listed.
        HostSupport.showDialog(module, ok);
        added = HostSupport.assetsSince(before);
        assertEquals(1, added.size());
        assertTrue(added.get(0).toString().endsWith(": src/main/nfx/scripts/ASP (CGI in scripts)"));

        System.setProperty("host.scriptLanguage", "9");
        // With "9" an OK leaves no new asset at all, so the ASP folder line is gone as well.
        HostSupport.showDialog(module, ok);
        assertEquals(0, HostSupport.assetsSince(before).size());
        module.onFinalize();
    }
}
