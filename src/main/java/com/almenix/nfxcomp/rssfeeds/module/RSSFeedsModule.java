/*
 * Runs the RSS feed block as a page plugin module built around one RSSFeedsBean.
 * showSettingsDialog lets the user edit a clone of the bean and keeps it only on confirm, then
 * updateScriptAsset swaps in the server script asset for the language DSite reports. onPublish
 * fills an XSL template from the bean and registers it, with the CSS and images, as temp assets.
 * It then adds the feed markup to the page body and head. Asset ids live in tempAssetIds and
 * scriptAssetIds, and republishing and onFinalize remove those assets. The private serialization
 * methods save the bean, the output name and the temp ids.
 */
package com.almenix.nfxcomp.rssfeeds.module;

import com.almenix.nfc.api.DAssetManager;
import com.almenix.nfc.api.DDrawPicture;
import com.almenix.nfxcomp.rssfeeds.bean.RSSFeedsBean;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JFrame;

import rssfeeds.AppHolder;
import rssfeeds.AssetUrls;
import rssfeeds.AssetUtil;
import rssfeeds.FeedSettingsDialog;
import rssfeeds.LocalizedStrings;
import rssfeeds.PluginModuleBase;
import rssfeeds.RssBeanFactory;
import rssfeeds.TemplateFormatter;

public class RSSFeedsModule extends PluginModuleBase
{
	public static final long serialVersionUID = 3419019009190074161L;

	// properties
	private RSSFeedsBean feedBean;
	/**
	 * Set on each publish from moduleId; for example, module 7 gives rssFeeds_7.xsl. The same name
	 * is also passed into the page HTML.
	 */
	private String outputFileName;
	/**
	 * Integer ids returned by AddTempAsset during the last publish.
	 */
	private List tempAssetIds;


	public RSSFeedsModule() throws Exception
	{
		super(null);

		setName("NOF RSS Feed");
		// getResources creates the strings on first use, so calling it here makes them available
		// before anything else reads resources.
		feedBean = RssBeanFactory.createDefaultBean(getResources());
		tempAssetIds = new ArrayList();
	}


	public final String onInstall( DAssetManager assetMan, String path )
	{
		super.onInstall(assetMan, path);
		return "NOF RSS Feed";
	}


	public final String getInspectorName()
	{
		return getResources().getString("LABEL.RSSFEEDSMODULE.INSPECTOR.NAME");
	}


	public final String getXmlTagName()
	{
		return getResources().getString("RSSFEEDS.XMLTAGNAME");
	}


	public final String getPageIconUrl()
	{
		return AssetUtil.getIconPath("RSSFEEDSMODULE.PAGE.ICON",
							 getNFXCodeBase(),
							 getResources()
			);
	}


	/**
	 * Builds the strings once and also hands them to AppHolder.messages, so code reading that
	 * field sees them only after this first call.
	 */
	public final LocalizedStrings getResources()
	{
		if (resources == null)
		{
			resources = new LocalizedStrings( "com.almenix.nfxcomp.rssfeeds.RSSFeeds" );
			AppHolder.messages = resources;
		}

		return resources;
	}


	public final boolean showSettingsDialog()
	{
		DDrawPicture pic = getPicture();

		if (pic != null)
		{
			pic.SetStyle(1, 0);
			pic.setStretch(4);
		}

		// The dialog edits a clone, so a cancel leaves feedBean as it was.
		RSSFeedsBean tempBean = (RSSFeedsBean)feedBean.clone();
		FeedSettingsDialog dialog = new FeedSettingsDialog( new JFrame(),
								    getInspectorName(),
								    tempBean,
								    getNFXCodeBase()
			);

		int result = dialog.showAndGetResult();

		// -1 means the dialog was cancelled
		if (result != -1)
		{
			feedBean = tempBean;
			// Runs only after the accepted bean is in place, since it reads feedBean.
			updateScriptAsset();

			return true;
		}

		return false;
	}


	/**
	 * Removal runs in this order: temp assets from the last publish, the bean's own asset if its
	 * id is above 0, then every script asset. scriptPath goes back to null, so the next
	 * updateScriptAsset compares against null.
	 */
	public final void onFinalize()
	{
		// clean up any temp assets we created
		removeTempAssets();

		// remove previous RSS Feed asset;
		if ((feedBean != null) && (feedBean.assetId > 0))
		{
			assetManager.RemoveAsset(feedBean.assetId);
		}

		if (scriptAssetIds != null)
		{
			// clean up any script assets we created
			Iterator it = scriptAssetIds.iterator();

			while (it.hasNext())
			{
				assetManager.RemoveAsset(((Integer)it.next()).intValue());
			}
			scriptAssetIds.clear();
			scriptAssetIds = null;
		}

		scriptPath = null;

		super.onFinalize();
	}


	/**
	 * Ids of 0 or below are skipped. The list is emptied but kept for the next publish.
	 */
	public final void removeTempAssets()
	{
		if (tempAssetIds != null)
		{
			for (Iterator it = tempAssetIds.iterator(); it.hasNext(); )
			{
				int assetId = ((Integer)it.next()).intValue();

				if (assetId > 0)
				{
					assetManager.RemoveAsset(assetId);
				}
			}
			tempAssetIds.clear();
		}
	}


	public final void onPublish( DAssetManager assetMan, int pageId )
	{
		super.onPublish(assetMan, pageId);

		// The first publish creates the list. Later publishes drop the previous publish's temp
		// assets first, so they do not pile up.
		if (tempAssetIds == null)
		{
			tempAssetIds = new ArrayList();
		}
		else
		{
			// clean up any temp assets we created
			removeTempAssets();
		}

		// calculate output filename
		outputFileName = "rssFeeds_" + moduleId + ".xsl";

		// create RSSFeeds template
		Map replace = new HashMap();
		String viewModeName = null;

		// 0 = tree view, 1 = list view
		switch (feedBean.viewMode)
		{
		case 0:
			viewModeName = "treeView";
			break;

		case 1:
			viewModeName = "listView";
			break;
		}
		replace.put("$$view_mode$$", viewModeName);
		replace.put("$$visible_items$$", String.valueOf(feedBean.visibleItems));
		replace.put("$$expanded_items$$", String.valueOf(feedBean.expandedItems));

		replace.put("$$show_logo$$", String.valueOf(feedBean.showLogo));
		// String.valueOf turns null into "null". The & is escaped first so the &lt; and &gt; added
		// after it are not escaped again; for example, "A & <b>" becomes "A &amp; &lt;b&gt;".
		replace.put("$$link_text$$", String.valueOf(feedBean.detailsLinkText)
			.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"));

		File outputDir = new File( AssetUtil.getDirectory(null, getResources()) );

		// A plain file at this path is deleted and a directory is made in its place. mkdir makes
		// only the last level of the path.
		if (!outputDir.isDirectory())
		{
			outputDir.delete();
			outputDir.mkdir();
		}

		String onDisklocation = outputDir.getAbsolutePath() + File.separator +
			outputFileName;

		try
		{
			writeTemplate(getNFXCodeBase() + File.separator + "rssFeeds.template.xsl",
						onDisklocation, replace);
		}
		catch (IOException e)
		{
			// A failed write is printed, and the page gets no block and no assets from it.
			e.printStackTrace();
			return;
		}

		// The written XSL becomes a temp asset, and the disk file is set to be deleted when the
		// JVM exits.
		int assetId = assetMan.AddTempAsset( onDisklocation,
									   "HTML",
									   "scripts"
			);

		tempAssetIds.add(new Integer(assetId));
		new File(onDisklocation).deleteOnExit();

		// plug in CSS file
		String cssFile = feedBean.cssFile;

		// An empty CSS name falls back to defaultRSS.css and is stored back in the bean, because
		// the HTML args below read feedBean.cssFile.
		if ((cssFile == null) || (cssFile.length() == 0))
		{
			cssFile = "defaultRSS.css";
			feedBean.cssFile = cssFile;
		}

		// Only the default stylesheet is added from the goodies folder. The tree view also needs
		// the open and closed images.
		if (cssFile.equals("defaultRSS.css")) // add CSS images to assets
		{
			tempAssetIds.add(new Integer(assetMan.AddTempAsset(getNFXCodeBase() + File.separator + "goodies"
				   + File.separator + cssFile,
									  "HTML",
									  "scripts"
				)));

			if (feedBean.viewMode == 0) // plus these two images...
			{
				tempAssetIds.add(new Integer(assetMan.AddTempAsset(getNFXCodeBase() + File.separator + "images"
					+ File.separator + "open.gif",
									"Image",
									"scripts"
					)));
				tempAssetIds.add(new Integer(assetMan.AddTempAsset(getNFXCodeBase() + File.separator + "images"
					+ File.separator + "closed.gif",
									"Image",
									"scripts"
					)));
			}
		}

		// Minutes become seconds, with Integer.MAX_VALUE (no refresh) becoming 0; 5 minutes gives
		// 300.
		int refresh = ((feedBean.refreshMinutes == Integer.MAX_VALUE)
			 ? 0
			 : feedBean.refreshMinutes * 60);

		long rand = System.currentTimeMillis();

		// The compound add casts back to long and drops the fraction. For example, millis 1000
		// plus 0.4567 times 1000 gives 1456, so idSuffix is ID1456.
		rand += Math.random() * 1000;
		String idSuffix = "ID".concat(String.valueOf(rand));

		// The order is positional and must match the placeholders in the html_template resource.
		// Only the file name of cssFile is passed, not its folder.
		Object[] args = {
			AssetUrls.toUrl(AssetUtil.getAssetUrl(assetMan, pageId)),
			feedBean.feedServerUrl + "?url=" + URLEncoder.encode(feedBean.rssUrl),
			outputFileName,
			feedBean.loadMessage,
			String.valueOf(refresh),
			(new File(feedBean.cssFile)).getName(),
			idSuffix,
			                LocalizedStrings.getInstance().getLanguage()
		};

		// add the feed HTML to the page
		appendHtmlBefore("<!-- ");
		appendHtmlAfter( "-->" + TemplateFormatter.format(
				getResources().getString("html_template"), args));

		// add additional HTML between the page's head tags
		Object[] argsHeader = {
			AssetUrls.toUrl(AssetUtil.getAssetUrl(assetMan,
				pageId)), (new File(feedBean.cssFile)).getName()
		};

		page.setBetweenHeadTagsHTML(TemplateFormatter.format(getResources()
					   .getString("rss.html.header"), argsHeader));
	}


	/**
	 * Each key replaces only its first match in the line, in the map's iteration order. With
	 * show_logo true, "$$show_logo$$ $$show_logo$$" becomes "true $$show_logo$$". A null map
	 * returns the line unchanged.
	 */
	private final String replaceTokens( String line, Map replace )
	{
		if (replace == null)
		{
			return line;
		}

		StringBuffer lineBuff = new StringBuffer(line);
		Set replKeys = replace.keySet();

		for (Iterator it = replKeys.iterator(); it.hasNext(); )
		{
			String key = (String)it.next();
			String newVal = (String)replace.get(key);
			int ix = lineBuff.indexOf(key);

			if (ix != -1)
			{
				lineBuff.replace(ix, ix + key.length(), newVal);
			}
		}

		return lineBuff.toString();
	}


	private final void writeTemplate( String srcFilename, String destFilename, Map replace)
		throws IOException
	{
		File srcFile = new File(srcFilename);
		File destFile = new File(destFilename);
		String line = null;

		// A destination ending in a separator is made a directory, and the output is written
		// inside it under the template's file name.
		if (destFilename.endsWith(File.separator) || destFilename.endsWith("/"))
		{
			destFile.mkdir();
		}

		if (destFile.isDirectory())
		{
			destFile = new File(destFilename + srcFile.getName());
		}

		// Refuses to overwrite the template with its own output.
		if (srcFile.compareTo(destFile) == 0)
		{
			throw new IOException("Template file and output file are the same.");
		}

		StringBuffer sbuff = new StringBuffer();

		BufferedReader br = new BufferedReader(new FileReader(srcFile));

		// Lines are rejoined with "\n", so the output uses \n whatever the template used and
		// always ends in a newline. The whole file is held in memory before writing.
		while ((line = br.readLine()) != null)
		{
			sbuff.append(replaceTokens(line, replace)).append("\n");
		}
		br.close();

		BufferedWriter bw = new BufferedWriter(new FileWriter(destFile));

		bw.write(sbuff.toString());
		bw.close();
	}


	public final void updateScriptAsset()
	{
		// determine and plug in Script file result
		String path = null;
		String scriptLang;

		// Builds codebase/scripts/<language> from the detected language; for example, PHP gives
		// .../scripts/PHP. The path is null when there is no bean or the name is empty.
		if ((feedBean != null) && (scriptLang = feedBean.detectScriptLanguage()) != null && scriptLang.length() > 0)
		{
			path = getNFXCodeBase() + File.separator + "scripts" + File.separator + scriptLang;
		}

		// Only a changed path removes the old script assets and adds the new one. A null path
		// drops the list.
		if (!AssetUtil.isSameFile(this.scriptPath, path))
		{
			if (scriptAssetIds != null)
			{
				// clean up any script assets we created
				Iterator it = scriptAssetIds.iterator();

				while (it.hasNext())
				{
					assetManager.RemoveAsset(((Integer)it.next()).intValue());
				}
				scriptAssetIds.clear();
			}
			else
			{
				scriptAssetIds = new ArrayList();
			}

			if (path != null)
			{
				addAsset(path, null, "CGI", "scripts");
			}
			else
			{
				scriptAssetIds = null;
			}
			this.scriptPath = path;
		}
	}


	public final String getScriptLanguage()
	{
		// Detection also rewrites feedBean.scriptLanguage as a side effect.
		return feedBean.detectScriptLanguage();
	}


	public final void onUnpublish()
	{
	}


	
	public final void onPrepare( DAssetManager assetMan, int moduleID )
	{
	}
	

	private void writeObject( ObjectOutputStream out ) throws IOException
	{
		// Writes a version 1 stream, and the order here must match readObject.
		out.writeShort( 1 );
		out.writeObject( feedBean );
		out.writeObject( outputFileName );
		out.writeObject( tempAssetIds );
	}


	private void readObject( ObjectInputStream in ) throws IOException, ClassNotFoundException
	{
		short version = in.readShort();

		if (version >= 1)
		{
			feedBean = (RSSFeedsBean)in.readObject();
			outputFileName = (String)in.readObject();
			tempAssetIds = (ArrayList)in.readObject();

			// Beans from version 1 streams carry no details link text. The resource value is used
			// instead, with "Read more..." passed as the second argument.
			if( feedBean.detailsLinkText == null )
			{
					feedBean.detailsLinkText = getResources().getString( "rss.default.detaillink.text", "Read more..." );
			}
		}
	}
}
