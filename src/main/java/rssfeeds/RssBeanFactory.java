package rssfeeds;

import com.almenix.nfc.api.DSite;
import com.almenix.nfxcomp.rssfeeds.bean.RSSFeedsBean;

/**
 *
 * The RssBeanFactory class provides default values for the RSSFeedsBean
 *
 */
public final class RssBeanFactory
{
    /**
     *
     * Creates and returns a RSSFeedsBean object with default values.
     *
     * @param messages Localized strings.
     *
     * @return Default RSSFeedsBean. 
     */
    public static final RSSFeedsBean createDefaultBean(LocalizedStrings messages)
    {
        RSSFeedsBean bean = new RSSFeedsBean();

        bean.rssUrl = messages.getString("rss.default.address");
        bean.feedServerUrl = getProxyAddress(messages);
        bean.scriptLanguage = getScriptLanguageName();
        // Integer.MAX_VALUE means never refresh, matching the "don't refresh" entry in
        // FeedSettingsPanel.
        bean.setRefreshMinutes(Integer.MAX_VALUE);
        bean.setViewMode(0);
        // Integer.MAX_VALUE means show all items.
        bean.setVisibleItems(Integer.MAX_VALUE);
        bean.setExpandedItems(0);
        // This name is the sentinel FeedSettingsPanel treats as the built-in stylesheet needing no
        // asset.
        bean.cssFile = "defaultRSS.css";
        bean.loadMessage = messages.getString("rss.default.load.text");
        bean.detailsLinkText = messages.getString("rss.default.detaillink.text");
        bean.showLogo = true;
        return bean;
    }

    /**
     *
     * Retrieves the current servers script language name.
     *
     * @return Name of servers script language.
     */
    private static final String getScriptLanguageName()
    {
        String retVal = "";
        DSite dsite = new DSite();
        // Maps the site's numeric script language code to a name; unknown codes give an empty
        // string.
        switch (dsite.getGetServerScriptLanguage())
        {
            case 0:
                retVal = "JavaScript";
                break;
            case 1:
                retVal = "JScript";
                break;
            case 2:
                retVal = "JS";
                break;
            case 3:
                retVal = "Java";
                break;
            case 4:
                retVal = "PHP";
                break;
            case 5:
                retVal = "ASP";
                break;
            default:
                // no value
                retVal = "";
                break;
        }
        return retVal;
    }

    /**
     *
     * Retrieves the proxy to be used based on the servers script language setting.
     *
     * @param messages Localized strings.
     *
     * @return Script language proxy.
     */
    private static final String getProxyAddress(LocalizedStrings messages)
    {
            String retVal = "";
            DSite dsite = new DSite();
            // Only PHP (4) and ASP (5) have a proxy script; every other language gets an empty
            // proxy address.
            switch (dsite.getGetServerScriptLanguage())
            {
                case 4:
                    // Pick up the PHP script
                    retVal = messages.getString("rss.php.address.proxy");
                    break;
                case 5:
                    // Pick up the ASP script
                    retVal = messages.getString("rss.asp.address.proxy");
                    break;
                default:
                    break;
            }
            return retVal;
    }

}
