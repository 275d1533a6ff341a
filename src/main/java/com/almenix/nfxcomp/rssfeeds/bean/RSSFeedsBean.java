/*
 * Holds the settings of one RSS feed block as public fields and reads and writes them with its own
 * serialization. The setters fold out-of-range input into fixed values. clone gives a shallow copy
 * that a settings dialog can edit without touching the original. detectScriptLanguage asks DSite
 * for a server script code and stores the matching name in scriptLanguage. writeObject puts a
 * version short first, and readObject uses it to skip detailsLinkText in older streams.
 */
package com.almenix.nfxcomp.rssfeeds.bean;

import com.almenix.nfc.api.DSite;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class RSSFeedsBean implements Cloneable, Serializable
{
	public static final long serialVersionUID = 5938229228234731355L;
	/**
	 * Starts at -1. RSSFeedsModule.onFinalize removes the asset only when this is above 0, so -1
	 * means there is no asset.
	 */
	public int assetId = -1;

	public String rssUrl;
	public int refreshMinutes;
	public int viewMode;
	public int visibleItems;
	public int expandedItems;
	public String cssFile;
	public String scriptLanguage;
	public String loadMessage;
	public String detailsLinkText;
	public boolean showLogo;


	/**
	* The address of the RSS Feed server
	*/
	public String feedServerUrl;


	/**
	 * Object.clone copies each field, so String fields are shared between copies. The class is
	 * Cloneable, so the catch is not expected to run.
	 */
	public final Object clone()
	{
		try {
			return super.clone();
		}
		catch( CloneNotSupportedException ex )
		{
			throw new InternalError();
		}
	}


	/**
	 * Field order here must match readObject step for step. A field added later goes after
	 * detailsLinkText, with a higher version number.
	 */
	private void writeObject( ObjectOutputStream out ) throws IOException
	{
	    	out.writeShort( 2 );
		out.writeObject( rssUrl );
		out.writeInt( refreshMinutes );
		out.writeInt( viewMode );
		out.writeInt( visibleItems );
		out.writeInt( expandedItems );
		out.writeObject( cssFile );
		out.writeInt( assetId );
		out.writeObject( loadMessage );
		out.writeObject( scriptLanguage );
		out.writeBoolean( showLogo );
		out.writeObject( feedServerUrl );
		out.writeObject( detailsLinkText );
	}


	private void readObject( ObjectInputStream in ) throws IOException, ClassNotFoundException
	{
	    	short version = in.readShort();
		rssUrl = (String)in.readObject();
		refreshMinutes = in.readInt();
		viewMode = in.readInt();
		visibleItems = in.readInt();
		expandedItems = in.readInt();
		cssFile = (String)in.readObject();
		assetId = in.readInt();
		loadMessage = (String)in.readObject();
		scriptLanguage = (String)in.readObject();
		showLogo = in.readBoolean();
		feedServerUrl = (String)in.readObject();
		// Version 1 streams end after feedServerUrl, so detailsLinkText stays null.
		// RSSFeedsModule.readObject then fills it from resources.
		if( version >= 2 )
		{
			detailsLinkText = (String)in.readObject();
		}
	}


	public final void setRefreshMinutes( int refreshMinutes )
	{
		// Zero or a negative value means no refresh and is stored as Integer.MAX_VALUE, which
		// onPublish turns into 0. A value of 5 stays 5 and becomes 300 seconds there.
		this.refreshMinutes = (refreshMinutes > 0 ?
				       refreshMinutes :
				       Integer.MAX_VALUE);
	}


	public final void setViewMode( int viewMode )
	{
		// Only 0 and 1 are kept. A value of 2 or -1 becomes 0, which onPublish treats as the tree
		// view.
		this.viewMode = ((viewMode < 0) || (viewMode > 1) ? 0 : viewMode);
	}


	public final void setVisibleItems( int visibleItems )
	{
		this.visibleItems = (visibleItems > 0 ? visibleItems : Integer.MAX_VALUE);
	}


	public final void setExpandedItems( int expandedItems )
	{
		// Unlike visibleItems, 0 is kept here; only negative values become Integer.MAX_VALUE.
		this.expandedItems = (expandedItems >= 0 ? expandedItems : Integer.MAX_VALUE);
	}


	public final String detectScriptLanguage()
	{
		// A new DSite is built on each call. Codes outside 0 to 5 leave scriptLanguage empty,
		// which updateScriptAsset treats as no script.
		DSite site = new DSite();

		switch (site.getGetServerScriptLanguage())
		{
        case 0:
			scriptLanguage = "JavaScript";
			break;
		case 1:
			scriptLanguage = "JScript";
			break;
		case 2:
			scriptLanguage = "JS";
			break;
		case 3:
			scriptLanguage = "Java";
			break;
		case 4:
			scriptLanguage = "PHP";
			break;
		case 5:
			scriptLanguage = "ASP";
			break;
		default:
			scriptLanguage = "";
			break;
		}

    	return scriptLanguage;

	}


	public final String toString()
	{
		StringBuffer buff = new StringBuffer();

		// The labels differ from the field names: scriptVersion shows scriptLanguage and template
		// shows viewMode.
		buff.append("RSSFeedsBean:\n")
			.append("rss: ").append(rssUrl).append("\n")
			.append("scriptVersion: ").append(scriptLanguage).append("\n")
			.append("refresh: ").append(refreshMinutes).append("\n")
			.append("template: ").append(viewMode).append("\n")
			.append("css: ").append(cssFile).append("\n")
			.append("load message: ").append(loadMessage).append("\n")
			.append("details link text:").append(detailsLinkText).append("\n")
			.append("items: ").append(visibleItems).append("\n")
			.append("expand: ").append(expandedItems).append("\n")
			.append("shows logo: ").append(showLogo)
			;

		return buff.toString();
	}


}
