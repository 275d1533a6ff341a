// Stand-in for the host program's API: the base of every page component.
package com.almenix.nfc.api;

import java.io.Serializable;

public abstract class ComponentApp implements Serializable
{
    private String name;
    private String codeBase;
    private final DDrawPicture picture = new DDrawPicture();

    /** Keeps path as the component's code base folder and returns the component's name. */
    public String onInstall(DAssetManager assetManager, String path)
    {
        codeBase = path;
        return name;
    }

    public String getNFXCodeBase()
    {
        return codeBase;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    /** The component's picture on the page. */
    public DDrawPicture getPicture()
    {
        return picture;
    }

    public void onFinalize()
    {
    }
}
