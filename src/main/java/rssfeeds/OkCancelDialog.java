/*
 * Base dialog with OK and Cancel buttons that reports through result how it closed: 0 after an OK
 * that passes validateInput, -1 otherwise. A subclass constructor calls buildUI, whose override
 * calls this version first and then adds its widgets to contentPanel. It then installs outerPanel
 * as the content pane and packs, as FeedSettingsDialog does. Subclasses override validateInput to
 * check and apply input before OK closes the dialog.
 */
package rssfeeds;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.HeadlessException;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRootPane;

/**
 * OkCancelDialog.java Extends a BlockingDialog to make it necessary to click OK to submit or Cancel to dismiss the dialog.
 *  
 */
public class OkCancelDialog extends BlockingDialog
{
    
    /**
     * After buildUI this holds the new panel created there, not the frame's content pane assigned
     * earlier in that method.
     */
    public JPanel contentPanel;
    public JPanel outerPanel;
    public JButton cancelButton;
    public JButton okButton;
    public JPanel buttonPanel;
    public JFrame frame;
    
    /*
     * Used for returning result of dialog
     */
    public int result = -1;

    /*
     * Constructor
     */
    public OkCancelDialog(JFrame frame, String title)
            throws HeadlessException
    {
        super(frame,  title);
        this.frame = frame;
    }

    /**
     * Returns whatever result holds once show() returns.
     */
    public final int showAndGetResult() {
    	show();
    	return result;
    }
    
    /*
     * Builds UI Panel of Dialog
     */
    public void buildUI()
    {        
        setResizable(false);
        
        // The decoration style is set on the parent frame's root pane, so frame must be non-null
        // before buildUI.
        frame.getRootPane().setWindowDecorationStyle(JRootPane.FRAME);

        // position the dialog around the middle of the screen
        setSize(new Dimension(505, 420));
        Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
        // Example: on a 1920x1080 screen, left = 960 - 247 = 713 and top = 540 - 178 = 362.
        int left = (dim.width / 2) - 494 / 2;
        int top = (dim.height / 2) - 356 / 2;

        setLocation(left, top);
        // This first points at the frame's content pane and sizes it 505x420; the assignment
        // further down then replaces the reference with a fresh panel.
        contentPanel = (JPanel) frame.getContentPane();
        contentPanel.setMinimumSize(new Dimension(505, 420));
        contentPanel.setPreferredSize(new Dimension(505, 420));
        contentPanel.setMaximumSize(new Dimension(505, 420));

        // buttons & button panel
        cancelButton = new JButton(AppHolder.messages.getString("label.button.cancel"));
        okButton = new JButton(AppHolder.messages.getString("label.button.ok"));

        // Equal minimum, preferred and maximum sizes keep BoxLayout from stretching or shrinking
        // the buttons.
        okButton.setMaximumSize(new Dimension(101, 25));
        okButton.setMinimumSize(new Dimension(101, 25));
        okButton.setPreferredSize(new Dimension(101, 25));

        cancelButton.setMaximumSize(new Dimension(101, 25));
        cancelButton.setMinimumSize(new Dimension(101, 25));
        cancelButton.setPreferredSize(new Dimension(101, 25));

        buttonPanel = new JPanel();
        buttonPanel.setLayout(new BoxLayout(buttonPanel,  BoxLayout.X_AXIS));
        // The leading glue takes the spare width and pushes OK and Cancel to the right edge.
        buttonPanel.add(Box.createHorizontalGlue());
        buttonPanel.add(okButton);
        buttonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
        buttonPanel.add(cancelButton);
        okButton.addActionListener(new ActionListener()
        {
            public final void actionPerformed(ActionEvent e)
            {
                // result stays -1 when validation fails and the dialog remains open.
                if (validateInput())
                {
                    result = 0;
                    dispose();
                }
            }
        });
        cancelButton.addActionListener(new ActionListener()
        {
            public final void actionPerformed(ActionEvent e)
            {
                result = -1;
                dispose();
            }
        });
        this.addWindowListener(new WindowAdapter()
        {
            public final void windowClosing(WindowEvent e)
            {
                // Closing the window cancels the dialog, as Cancel does.
                result = -1;
                dispose();
            }
        });

        // Row 0 of outerPanel holds the content, anchored south.
        GridBagConstraints c = new GridBagConstraints();
        c.fill = GridBagConstraints.VERTICAL;
        c.anchor = GridBagConstraints.SOUTH;
        c.gridx = 0;
        c.gridy = 0;
        c.weightx = 0.0;
        c.weighty = 0.0;
        c.insets = new Insets(0, 0, 0, 0);

        outerPanel = new JPanel(new GridBagLayout());
        contentPanel = new JPanel();

        outerPanel.add(contentPanel,  c);

        // Row 1 holds the buttons, anchored east, 4 pixels from the bottom and 7 from the right; c
        // is reused, so its weights stay 0.
        c.fill = GridBagConstraints.VERTICAL;
        c.anchor = GridBagConstraints.EAST;
        c.gridx = 0;
        c.gridy = 1;
        c.insets = new Insets(0, 0, 4, 7);

        outerPanel.add(buttonPanel,  c);
    }

    /*
     * Override this method to perform validity checking
     */
    public boolean validateInput()
    {
        // The default accepts any input, so OK always closes a dialog that does not override this.
        return true;
    }

}
