// Stand-in for the host program's API: an object drawn on a page, with HTML before and after it.
package com.almenix.nfc.api;

import java.io.Serializable;

public class DDrawObj implements Serializable
{
    private String htmlBefore = "";
    private String htmlAfter = "";

    public void setHTMLBefore(String html)
    {
        htmlBefore = html;
    }

    public String getHTMLBefore()
    {
        return htmlBefore;
    }

    public void setHTMLAfter(String html)
    {
        htmlAfter = html;
    }

    public String getHTMLAfter()
    {
        return htmlAfter;
    }
}
