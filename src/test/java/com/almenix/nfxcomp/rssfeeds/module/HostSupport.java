/*
 * Drives the module through the host's steps so the tests can install it, open its settings dialog
 * and publish a page. showDialog calls the module's showSettingsDialog on the test thread while a
 * helper thread polls the open windows for the dialog and then runs the test's action, with the
 * dialog and its panel, on the Swing event thread. Anything the action throws is carried back and
 * rethrown once the helper has ended. Asset checks compare the text lines the asset manager lists,
 * and publish uses the difference to find the generated .xsl and read it.
 */
package com.almenix.nfxcomp.rssfeeds.module;

import com.almenix.nfc.api.DAssetManager;

import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.SwingUtilities;

import rssfeeds.FeedSettingsDialog;
import rssfeeds.FeedSettingsPanel;

/**
 * Does the host's part for the module tests: installs, opens the settings dialog, publishes.
 */
final class HostSupport
{
    /**
     * Code base given to onInstall; the tests' expected asset paths start with it, for example
     * "src/main/nfx/images/open.gif".
     */
    static final String CODE_BASE = "src/main/nfx";

    /**
     * Runs on the event thread; whatever it throws makes showDialog fail with an AssertionError.
     */
    interface DialogAction
    {
        void run(FeedSettingsDialog dialog, FeedSettingsPanel panel) throws Exception;
    }

    static RSSFeedsModule install() throws Exception
    {
        RSSFeedsModule module = new RSSFeedsModule();
        module.onInstall(new DAssetManager(), CODE_BASE);
        return module;
    }

    /** Opens the module's dialog as the host does and lets action work it on the event thread. */
    static boolean showDialog(RSSFeedsModule module, final DialogAction action) throws Exception
    {
        // One-element array so the anonymous classes can hand a failure back; it is read only
        // after join.
        final Throwable[] failure = new Throwable[1];
        Thread user = new Thread()
        {
            public void run()
            {
                try
                {
                    final FeedSettingsDialog dialog = waitForDialog();
                    SwingUtilities.invokeAndWait(new Runnable()
                    {
                        public void run()
                        {
                            try
                            {
                                // The panel is taken as the first component of the dialog's
                                // content panel.
                                action.run(dialog, (FeedSettingsPanel)dialog.contentPanel.getComponent(0));
                            }
                            catch (Throwable t)
                            {
                                failure[0] = t;
                                // Closes the dialog after a failed action so it does not stay open
                                // with nothing left to close it.
                                dialog.dispose();
                            }
                        }
                    });
                }
                catch (Throwable t)
                {
                    // Catches waitForDialog's timeout as well as failures of invokeAndWait itself.
                    failure[0] = t;
                }
            }
        };
        // The helper starts first so it is already polling when the dialog opens below.
        user.start();
        boolean result = module.showSettingsDialog();
        // Joining before failure[0] is read makes the helper's write complete and visible.
        user.join();
        if (failure[0] != null)
            throw new AssertionError(failure[0]);
        return result;
    }

    private static FeedSettingsDialog waitForDialog() throws InterruptedException
    {
        // Up to 500 polls 10 ms apart, so roughly five seconds, for a showing FeedSettingsDialog
        // among all windows.
        for (int i = 0; i < 500; i++)
        {
            Window[] windows = Window.getWindows();
            for (int w = 0; w < windows.length; w++)
                if (windows[w] instanceof FeedSettingsDialog && windows[w].isShowing())
                    return (FeedSettingsDialog)windows[w];
            Thread.sleep(10);
        }
        throw new AssertionError("the settings dialog did not open");
    }

    /** A private field of the settings panel, such as feedUrlField. */
    static Object field(FeedSettingsPanel panel, String name) throws Exception
    {
        Field f = FeedSettingsPanel.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(panel);
    }

    /** The asset lines of the host, each "id: path (type in folder)". */
    static List assets()
    {
        // Each call builds a new manager, so comparing two lists relies on it listing assets added
        // through any manager.
        return new DAssetManager().GetAssetList();
    }

    /** The asset lines that were not there before. */
    static List assetsSince(List before)
    {
        List now = new ArrayList(assets());
        // removeAll drops every line equal to one in before, so only lines new since then remain.
        now.removeAll(before);
        return now;
    }

    /** Publishes page 1 and returns the text of the generated .xsl. */
    static String publish(RSSFeedsModule module) throws Exception
    {
        List before = assets();
        module.onPublish(new DAssetManager(), 1);
        for (Iterator it = assetsSince(before).iterator(); it.hasNext(); )
        {
            String line = (String)it.next();
            // Only the first new .xsl line is read.
            if (line.contains(".xsl ("))
            {
                // The path is the text between the first ": " and the last " (": "7:
                // /tmp/rssFeeds_12.xsl (HTML temporary in scripts)" gives "/tmp/rssFeeds_12.xsl".
                String path = line.substring(line.indexOf(": ") + 2, line.lastIndexOf(" ("));
                return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
            }
        }
        throw new AssertionError("no .xsl asset was added");
    }
}
