// Stand-in for the host program's API: a picture on a page. This host draws nothing, so the
// picture's style and stretch change nothing.
package com.almenix.nfc.api;

public class DDrawPicture extends DDrawObj
{
    public void SetStyle(int style, int flags)
    {
    }

    public void setStretch(int stretch)
    {
    }
}
