// Stand-in for the host program's API: the site being designed.
package com.almenix.nfc.api;

public class DSite
{
    /**
     * The site's server script language: 0 JavaScript, 1 JScript, 2 JS, 3 Java, 4 PHP, 5 ASP,
     * read from the system property host.scriptLanguage, 4 when it is not set.
     */
    public int getGetServerScriptLanguage()
    {
        return Integer.getInteger("host.scriptLanguage", 4).intValue();
    }
}
