// Stand-in for the host program's API: a layout that components are dropped into.
package com.almenix.nfc.api;

import java.io.Serializable;

public class DLayout implements Serializable
{
}
