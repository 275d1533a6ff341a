// Stand-in for the host program's API: a component's size and position in its layout.
package com.almenix.nfc.api;

public class DRect
{
}
