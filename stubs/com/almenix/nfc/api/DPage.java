// Stand-in for the host program's API: the host's current page, the same for every instance.
package com.almenix.nfc.api;

public class DPage
{
    private static String extension = "html";
    private static String headHtml = "";

    public String getExtension()
    {
        return extension;
    }

    public void setExtension(String newExtension)
    {
        extension = newExtension;
    }

    public void setBetweenHeadTagsHTML(String html)
    {
        headHtml = html;
    }

    public String getBetweenHeadTagsHTML()
    {
        return headHtml;
    }
}
