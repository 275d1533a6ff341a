package rssfeeds;

import com.almenix.nfc.api.DMessageBox;
import com.almenix.nfxcomp.rssfeeds.bean.RSSFeedsBean;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.text.MessageFormat;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;

/**
 * Edits an RSSFeedsBean; the fields are filled by populate and written back only by applyToBean.
 */
public final class FeedSettingsPanel extends JPanel
{
    private JTextField feedUrlField;        // intended to hold the feed's location
    private JTextField proxyField;          // intended to hold the intended RSS proxy
    private JLabel serverScriptLabel;       // intended to display the server's current scripting language
    private JComboBox refreshCombo;         // intended to specify a limited number of refresh intervals
    private JComboBox templateCombo;        // intended to specify the RSS template to use
    private JTextField cssField;            // intended to hold the RSS template's css file location
    private JTextField loadingField;        // intended to hold the RSS loading message to be used
    private JTextField detailLinkField;     // intended to hold the text of the detail link to display
    private JCheckBox showAllBox;           // when checked, indicates to show all RSS items
    private JSpinner showCountSpinner;      // when showAllBox is unchecked, indicates the amount of items to display
    private JCheckBox expandAllBox;         // when checked, indicates to show all of the detail items for each RSS item
    private JCheckBox showLogoBox;          // when checked, indicates to show the logo image for the RSS item
    private RSSFeedsBean bean;              // maintains a reference to the RSSFeedsBean instance
                                            // provided by the caller

    /*
     * Action listeners
     */

    /**
     * ActionListener used to toggle fields based on the state of showAllBox.
     */
    private class ShowAllActionListener implements ActionListener
    {
        private JLabel prefixLabel;
        private JLabel suffixLabel;

        public ShowAllActionListener(JLabel prefixLabel, JLabel suffixLabel)
        {
            this.prefixLabel = prefixLabel;
            this.suffixLabel = suffixLabel;
        }
        
        public final void actionPerformed(ActionEvent e)
        {
            // The count spinner and its labels are active only when "show all" is off.
            boolean enableAll = !showAllBox.isSelected();
            this.prefixLabel.setEnabled(enableAll);
            showCountSpinner.setEnabled(enableAll);
            this.suffixLabel.setEnabled(enableAll);
        }
    }

    /**
     * ActionListener used to toggle fields based on the state of expandAllBox.
     */
    private class ExpandAllActionListener implements ActionListener
    {
        public final void actionPerformed(ActionEvent e)
        {
            // The logo option is available only while all items are expanded.
            showLogoBox.setEnabled(expandAllBox.isSelected());
        }
        
    }

    /**
     * 
     * Standard JFC panel constructor. The panel initializes and populates its own
     * user interface. It also initializes its feed property fields by invoking populate()
     * with the provided bean.
     * 
     * @param bean RSSFeedsBean that this panel will display and optionally set.
     */
    public FeedSettingsPanel(RSSFeedsBean bean)
    {
        super(new BorderLayout(), true);
        add(buildFeedPanel(), BorderLayout.NORTH);
        add(buildLayoutPanel(), BorderLayout.CENTER);
        // Must come after both build methods, because populate writes into the fields they create.
        populate(bean);
    }

    /**
     * Initializes fields that are specific to feeds dealt with using this panel.
     */
    private final JPanel buildFeedPanel()
    {
        JLabel label;
        JPanel panel = new JPanel();
        panel.setLayout(new GridBagLayout());

        panel.setBorder(BorderFactory.createTitledBorder(" " + AppHolder.messages.getString("rss.feed.groupbox") + " "));

        //  Label for RSS feed location
        label = new JLabel(AppHolder.messages.getString("rss.feed.label"));
        panel.add(label, new GridBagConstraints(0,0,1,1,0.0,0.0,GridBagConstraints.EAST,
           GridBagConstraints.NONE, new Insets(20,20,2,5),0,0) );

        //  Textfield for RSS feed location
        feedUrlField = new JTextField(40);
        panel.add(feedUrlField,
           new GridBagConstraints(1,0,1,1,0.0,0.0,GridBagConstraints.WEST,
           GridBagConstraints.HORIZONTAL, new Insets(20,5,2,5),0,0) );

        //  Label for RSS refresh period
        label = new JLabel(AppHolder.messages.getString("rss.refresh.label"));
        panel.add(label, new GridBagConstraints(0,1,1,1,0.0,0.0,GridBagConstraints.EAST,
           GridBagConstraints.NONE, new Insets(2,20,2,5),0,0) );

        //  Combobox for RSS refresh period
        String[] validRefreshTime =
        {
            AppHolder.messages.getString("rss.refresh.dontrefresh"),
            AppHolder.messages.getString("rss.refresh.15"),
            AppHolder.messages.getString("rss.refresh.30"),
            AppHolder.messages.getString("rss.refresh.60")
        };
        // The item order must match the index switch in populate and applyToBean: 0 = no refresh,
        // 1 = 15, 2 = 30, 3 = 60 minutes.
        refreshCombo = new JComboBox(validRefreshTime);
        panel.add(refreshCombo,
           new GridBagConstraints(1,1,1,1,0.0,0.0,GridBagConstraints.WEST,
           GridBagConstraints.HORIZONTAL, new Insets(2,5,2,5),0,0) );

        //  Proxy feed server location label
        label = new JLabel(AppHolder.messages.getString("rss.proxy.label"));
        panel.add(label, new GridBagConstraints(0,3,1,1,0.0,0.0,GridBagConstraints.EAST,
           GridBagConstraints.NONE, new Insets(2,20,2,5),0,0) );

        //  Textfield for holding proxy feed server location
        proxyField = new JTextField(40);
        panel.add(proxyField, new GridBagConstraints(1,3,1,1,0.0,0.0,GridBagConstraints.WEST,
           GridBagConstraints.HORIZONTAL, new Insets(2,5,2,5),0,0) );

        //  Server scripting language label
        label = new JLabel(AppHolder.messages.getString("rss.serverscript.label"));
        panel.add(label, new GridBagConstraints(0,4,1,1,0.0,0.0,GridBagConstraints.EAST,
           GridBagConstraints.NONE, new Insets(2,20,20,5),0,0) );

        //  Server scripting language name display
        serverScriptLabel = new JLabel("");
        panel.add(serverScriptLabel, new GridBagConstraints(1,4,1,1,0.0,0.0,GridBagConstraints.WEST,
           GridBagConstraints.HORIZONTAL, new Insets(2,5,20,5),0,0) );

        return panel;
    }

    /**
     *
     * Initializes layout fields that are specific to how feeds are displayed.
     * 
     */
    private final JPanel buildLayoutPanel()
    {
        JPanel panel = new JPanel();
        panel.setLayout(new GridBagLayout());

        panel.setBorder(BorderFactory.createTitledBorder(" " + AppHolder.messages.getString("rss.layout.groupbox") + " "));
        panel.add(buildTemplatePanel(), new GridBagConstraints(0,0,1,1,1.0,0.0,GridBagConstraints.CENTER,
           GridBagConstraints.HORIZONTAL, new Insets(0,0,0,0),0,0) );
            
        panel.add(buildDisplayPanel(), new GridBagConstraints(0,1,1,1,1.0,0.0,GridBagConstraints.CENTER,
           GridBagConstraints.HORIZONTAL, new Insets(0,0,0,0),0,0) );    
        
        return panel;
    }

    private final JPanel buildTemplatePanel()
    {
        JPanel panel = new JPanel();
        panel.setLayout(new GridBagLayout());

        //  Template label
        JLabel label = new JLabel(AppHolder.messages.getString("rss.template.label"));
        panel.add(label, new GridBagConstraints(0,0,1,1,0.0,0.0,GridBagConstraints.EAST,
           GridBagConstraints.NONE, new Insets(20,20,2,5),0,0) );

        //  Templates combo box.  Currently 'Tree' and 'list' only.
        String[] validTemplates =
        {
            AppHolder.messages.getString("rss.tree"),
            AppHolder.messages.getString("rss.list")
        };
        // The index is stored directly as the bean's viewMode, so this order fixes the viewMode
        // values.
        templateCombo = new JComboBox(validTemplates);
        panel.add(templateCombo, new GridBagConstraints(1,0,1,1,0.0,0.0,GridBagConstraints.WEST,
           GridBagConstraints.HORIZONTAL, new Insets(20,5,2,5),0,0) );

        //  CSS file label
        label = new JLabel(AppHolder.messages.getString("rss.css.label"));
        panel.add(label, new GridBagConstraints(0,1,1,1,0.0,0.0,GridBagConstraints.EAST,
           GridBagConstraints.NONE, new Insets(2,20,2,5),0,0) );

        //  CSS textfield
        cssField = new JTextField(40);
        panel.add(cssField, new GridBagConstraints(1,1,1,1,0.0,0.0,GridBagConstraints.WEST,
           GridBagConstraints.HORIZONTAL, new Insets(2,5,2,5),0,0) );

        //  Loading label
        label = new JLabel(AppHolder.messages.getString("rss.loading.label"));
        panel.add(label, new GridBagConstraints(0,2,1,1,0.0,0.0,GridBagConstraints.EAST,
           GridBagConstraints.NONE, new Insets(2,20,2,5),0,0) );

        //  Loading textfield
        loadingField = new JTextField(40);
        panel.add(loadingField, new GridBagConstraints(1,2,1,1,0.0,0.0,GridBagConstraints.WEST,
           GridBagConstraints.HORIZONTAL, new Insets(2,5,2,5),0,0) );

        //  Detail link label
        label = new JLabel(AppHolder.messages.getString("rss.detaillink.label"));
        panel.add(label, new GridBagConstraints(0,3,1,1,0.0,0.0,GridBagConstraints.EAST,
           GridBagConstraints.NONE, new Insets(2,20,20,5),0,0) );

        //  Detail link textfield
        detailLinkField = new JTextField(40);
        panel.add(detailLinkField, new GridBagConstraints(1,3,1,1,0.0,0.0,GridBagConstraints.WEST,
           GridBagConstraints.HORIZONTAL, new Insets(2,5,20,5),0,0) );

        return panel;
    }

    /*
     * Build the panel holding the show and expand option groups
     */
    private final JPanel buildDisplayPanel()
    {
        JPanel panel = new JPanel();        
        panel.setLayout(new GridBagLayout());
                
        panel.add(buildShowPanel(), new GridBagConstraints(0,0,1,1,1.0,1.0,GridBagConstraints.CENTER,
           GridBagConstraints.BOTH, new Insets(0,0,0,0),0,0) );            
        
        panel.add(buildExpandPanel(), new GridBagConstraints(1,0,1,1,1.0,1.0,GridBagConstraints.CENTER,
            GridBagConstraints.BOTH, new Insets(0,0,0,0),0,0)); 
        
        return panel;
    }

    private final JPanel buildShowPanel()
    {
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        panel.setBorder(BorderFactory.createTitledBorder(" " + AppHolder.messages.getString("rss.show.groupbox") + " "));
        
        showAllBox = new JCheckBox(AppHolder.messages.getString("rss.show.all.label"));
        JPanel rowPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));                
        rowPanel.add(showAllBox); 
        panel.add(rowPanel);

        JLabel label1 = new JLabel(AppHolder.messages.getString("rss.show.only.prefix"));
        showCountSpinner = new JSpinner(
            new SpinnerNumberModel(new Integer(5), new Integer(1), new Integer(100), new Integer(1)));
        JLabel label2 = new JLabel(AppHolder.messages.getString("rss.show.only.sufix"));     
        rowPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));                
        rowPanel.add(Box.createRigidArea(new Dimension(20, 0)));
        rowPanel.add(label1);
        rowPanel.add(showCountSpinner);
        rowPanel.add(label2);        
        panel.add(rowPanel);        
        
        showAllBox.addActionListener(new ShowAllActionListener(label1, label2));
        return panel;        
    }
    
    private final JPanel buildExpandPanel()
    {
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        panel.setBorder(BorderFactory.createTitledBorder(" " + AppHolder.messages.getString("rss.expand.groupbox") + " "));
                
        expandAllBox = new JCheckBox(AppHolder.messages.getString("rss.expand.all.label"));
        JPanel rowPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));                
        rowPanel.add(expandAllBox); 
        panel.add(rowPanel);
        showLogoBox = new JCheckBox(AppHolder.messages.getString("rss.show.logo.label"));
        // Starts disabled because expandAllBox starts unchecked.
        showLogoBox.setEnabled(expandAllBox.isSelected());
        rowPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));                
        rowPanel.add(showLogoBox);         
        panel.add(rowPanel); 
        panel.add(Box.createVerticalGlue());
        expandAllBox.addActionListener(new ExpandAllActionListener());
        return panel;
    }    
            
    /**
     *
     * Populates the panel's property fields with the properties of the specified RSSFeedsBean.
     * 
     * @param bean RSSFeedsBean used to populate the panel's properties.
     */
    public final void populate(RSSFeedsBean bean)
    {
        if (bean == null)
            return;

        this.bean = bean;
        feedUrlField.setText(this.bean.rssUrl);
        proxyField.setText(this.bean.feedServerUrl);
        // Shows the bean's detected language, not the one chosen by RssBeanFactory.
        serverScriptLabel.setText(this.bean.detectScriptLanguage());

        switch (this.bean.refreshMinutes)
        {
        case 15:
            refreshCombo.setSelectedIndex(1);
            break;
        case 30:
            refreshCombo.setSelectedIndex(2);
            break;
        case 60:
            refreshCombo.setSelectedIndex(3);
            break;
        // Any value other than 15, 30 or 60, including Integer.MAX_VALUE, shows as "don't
        // refresh".
        default:
            refreshCombo.setSelectedIndex(0);
            break;
        }

        templateCombo.setSelectedIndex(this.bean.viewMode);

        // doClick is used rather than setSelected so the listener also sets the spinner's state; it
        // runs only when the box differs from the bean, so a second populate sets it either way.
        if ((this.bean.visibleItems == Integer.MAX_VALUE) != showAllBox.isSelected())
            showAllBox.doClick();
        if (!showAllBox.isSelected())
            showCountSpinner.setValue(new Integer(this.bean.visibleItems));

        // Only Integer.MAX_VALUE counts as expand all; any other expandedItems clears the box.
        if ((this.bean.expandedItems == Integer.MAX_VALUE) != expandAllBox.isSelected())
            expandAllBox.doClick();        
                                
        String cssFile = bean.cssFile;
        // A custom stylesheet stored as an asset shows its asset location rather than the stored
        // name.
        if (!"defaultRSS.css".equals(cssFile) && bean.assetId > 0)
            cssFile = AppHolder.assetManager.GetAssetLocation(bean.assetId, 1);
        cssField.setText(cssFile);
        loadingField.setText(this.bean.loadMessage);
        detailLinkField.setText(this.bean.detailsLinkText);
        showLogoBox.setSelected(this.bean.showLogo);
    }

    /**
     *
     * Validates and applies the values of property fields to the intended bean.
     * 
     * @return True if validation succeeds, false otherwise.
     *
     */
    public final boolean applyToBean()
    {
        if (bean == null)
            return false;

        String cssName = cssField.getText().trim();
        // Only the default name skips the check; any other text must be an existing file path, or
        // nothing is applied.
        if (!cssName.equals("defaultRSS.css"))
        {
            File cssFile = new File(cssField.getText().trim());
            if (!cssFile.exists())
            {
                DMessageBox msgBox = new DMessageBox();
                msgBox.Warning(MessageFormat.format(
                    AppHolder.messages.getString("warning.invalidCssPath"), new String[] { cssFile.getPath() }));
                return false;
            }
        }

        bean.rssUrl = feedUrlField.getText();
        bean.feedServerUrl = proxyField.getText();
        switch (refreshCombo.getSelectedIndex())
        {
        case 1:
            bean.setRefreshMinutes(15);
            break;
        case 2:
            bean.setRefreshMinutes(30);
            break;
        case 3:
            bean.setRefreshMinutes(60);
            break;
        default:
            bean.setRefreshMinutes(Integer.MAX_VALUE);
            break;
        }
        bean.setViewMode(templateCombo.getSelectedIndex());
        // Integer.MAX_VALUE is the "show all" marker read by populate.
        bean.setVisibleItems(showAllBox.isSelected() ? Integer.MAX_VALUE : ((Integer)showCountSpinner.getValue()).intValue());
        bean.setExpandedItems(expandAllBox.isSelected() ? Integer.MAX_VALUE : 0);
        String cssFile = cssField.getText().trim();
        // Asset changes happen only when the CSS text differs from the stored name; an unchanged
        // path keeps its current asset.
        if (!cssFile.equals(bean.cssFile))
        {
            // Without an asset manager, the raw path is stored and assetId is left alone.
            if (AppHolder.assetManager != null)
            {
                // The old asset is removed before a new one is added, so switching files does not
                // leave stale copies.
                if (bean.assetId > 0)
                    AppHolder.assetManager.RemoveAsset(bean.assetId);

                if (!"defaultRSS.css".equals(cssFile))
                {
                    int assetId = AppHolder.assetManager.AddAsset(cssFile, "HTML", "scripts");
                    bean.assetId = assetId;
                    cssFile = AppHolder.assetManager.GetAssetLocation(assetId, 1);
                }
                else
                {
                    // -1 marks no asset, so the assetId > 0 checks skip it.
                    bean.assetId = -1;
                }
            }
            bean.cssFile = cssFile;
        }
        bean.loadMessage = loadingField.getText().trim();
        bean.showLogo = showLogoBox.isSelected();
        bean.detailsLinkText = detailLinkField.getText().trim();
        return true;
    }
}
