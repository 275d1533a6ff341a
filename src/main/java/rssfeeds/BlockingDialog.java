/*
 * A dialog whose show() returns only once the window is disposed or closed, pumping NFXPort calls
 * meanwhile with cueApiCalls on. Window opened and closed events are reported through
 * NFXPort.NFXEvent as 0 and 1. Either dispose or the closed event sets finished, which ends the
 * loop.
 */
package rssfeeds;

import com.almenix.nfc.api.NFXPort;

import java.awt.Frame;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;

public class BlockingDialog extends JDialog
{
	public static final long serialVersionUID = 6663917347360653078L;

	public boolean finished = false;


	public BlockingDialog( Frame frame )
	{
		super( new Frame(), false );
		this.enableEvents( java.awt.AWTEvent.WINDOW_EVENT_MASK );
	}


	public BlockingDialog( Frame frame, String title )
	{
		super( new Frame(), title );
		this.enableEvents( java.awt.AWTEvent.WINDOW_EVENT_MASK );
	}


	public final void dispose()
	{
		super.dispose();
		finished = true;
	}


	public final void processWindowEvent( WindowEvent windowEvent )
	{
		// CLOSING disposes the dialog and returns without passing the event to super.
		if ( windowEvent.getID() == WindowEvent.WINDOW_CLOSED )
		{
			NFXPort.NFXEvent( 1, null );

			finished = true;
		}
		else if ( windowEvent.getID() == WindowEvent.WINDOW_CLOSING )
		{
			dispose();

			return;
		}
		else if ( windowEvent.getID() == WindowEvent.WINDOW_OPENED )
		{
			NFXPort.NFXEvent( 0, null );
		}

		super.processWindowEvent( windowEvent );
	}


	// blocks while pumping NFX calls until the dialog is closed
	public final void show()
	{
		super.show();
		NFXPort.cueApiCalls = true;

		while ( !finished )
		{
			NFXPort.pumpNFX();
		}

		// One more pump after finished handles calls queued during closing, before queuing is
		// switched off.
		NFXPort.pumpNFX();
		NFXPort.cueApiCalls = false;
	}

}
