// Stand-in for the host program's API: the host's one asset store, seen alike by every instance.
package com.almenix.nfc.api;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class DAssetManager
{
    private static final Map assets = new TreeMap();
    private static int lastId = 0;

    public int AddAsset(String path, String type, String folder)
    {
        return add(path, type, folder, "");
    }

    /** A temporary asset is published with the page it is added for. */
    public int AddTempAsset(String path, String type, String folder)
    {
        return add(path, type, folder, " temporary");
    }

    private static int add(String path, String type, String folder, String kind)
    {
        assets.put(new Integer(++lastId), new String[] { path, type + kind + " in " + folder });
        return lastId;
    }

    public void RemoveAsset(int id)
    {
        assets.remove(new Integer(id));
    }

    /** The recorded file's path, or null for an id that is not recorded. */
    public String GetAssetLocation(int id, int kind)
    {
        String[] asset = (String[])assets.get(new Integer(id));
        return asset == null ? null : asset[0];
    }

    /** The path from a page to an asset folder: this host publishes every page beside its asset folders. */
    public String GetAssetFolderPath(int pageId, String folder)
    {
        return folder + File.separator;
    }

    /** One line an asset: its id, path, type and folder. */
    public List GetAssetList()
    {
        List list = new ArrayList();
        for (Iterator it = assets.entrySet().iterator(); it.hasNext(); )
        {
            Map.Entry entry = (Map.Entry)it.next();
            String[] asset = (String[])entry.getValue();
            list.add(entry.getKey() + ": " + asset[0] + " (" + asset[1] + ")");
        }
        return list;
    }
}
