// Stand-in for the host program's API: the port through which the host's calls reach a component.
package com.almenix.nfc.api;

public class NFXPort
{
    /** True while a component's dialog holds the host's calls in a queue. */
    public static boolean cueApiCalls = false;

    public static void NFXEvent(int event, Object data)
    {
    }

    /** This host queues no calls: waits a few milliseconds, so that a caller's loop does not spin. */
    public static void pumpNFX()
    {
        try
        {
            Thread.sleep(10);
        }
        catch (InterruptedException e)
        {
        }
    }
}
