// Stand-in for the host program's API: the host's message box, here printed on standard error.
package com.almenix.nfc.api;

public class DMessageBox
{
    public void Warning(String message)
    {
        System.err.println("Warning: " + message);
    }
}
