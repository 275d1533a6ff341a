package rssfeeds;

import com.almenix.nfxcomp.rssfeeds.bean.RSSFeedsBean;

import javax.swing.JFrame;

/**
 *
 * Dialog for adjust the properties of a RSSFeedsBean.
 * 
 */
public final class FeedSettingsDialog extends OkCancelDialog
{
    private FeedSettingsPanel panel;
    private RSSFeedsBean bean;

    /**
     *
     * Standard JFC dialog constructor.
     *
     * @param frame Parent frame component.
     * @param title Title for the dialog.
     * @param bean RSSFeedsBean intended for adjusting.
     */
    public FeedSettingsDialog(JFrame frame, String title, RSSFeedsBean bean, String outputAssetLocation)
    {
        super(frame, title);

        this.bean = bean;
        // Must run after bean is stored because FeedSettingsPanel is built from it.
        buildUI();
    }

    /**
     *
     * Builds the user interface of the dialog.
     */
    public final void buildUI()
    {
        super.buildUI();

        panel = new FeedSettingsPanel(bean);
        contentPanel.add(panel);

        // outerPanel holds both the contentPanel with the settings and the OK/Cancel buttons built
        // by the superclass.
        this.setContentPane(outerPanel);
        pack();
    }

    /**
     *
     * Performs validations and applies changes to the intended bean.
     * 
     * @return True if validation success, false otherwise.
     */
    public final boolean validateInput()
    {
        // A false result, for example from a missing CSS file, keeps the dialog open with the bean
        // unchanged.
        return panel.applyToBean();
    }
}
