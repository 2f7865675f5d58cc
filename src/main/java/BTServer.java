import java.io.OutputStream;

import javax.bluetooth.DiscoveryAgent;
import javax.bluetooth.LocalDevice;
import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;
import javax.microedition.io.StreamConnectionNotifier;

/**
 * Offers the card service over Bluetooth SPP and, on its own thread, hands the data to each phone
 * that connects until destroy() closes the service.
 */
class BTServer implements Runnable
{
	/** The card service's UUID; Change looks for the same one. */
	static final String CARD_UUID="8e0f3f4a9a6b4b1d8c2a0b7d6c5e4f31";

	StreamConnectionNotifier notifier;
	byte[] data;

	public BTServer(String serviceName,String data)
	{
		try
		{
			this.data=data.getBytes("UTF-8");
			// Lets a receiver's general inquiry find this phone.
			LocalDevice.getLocalDevice().setDiscoverable(DiscoveryAgent.GIAC);
			notifier=(StreamConnectionNotifier)Connector.open("btspp://localhost:"+CARD_UUID+";name="+serviceName);
			new Thread(this).start();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public void run()
	{
		try
		{
			while(true)
			{
				// Blocks until a phone connects; once destroy() closes the notifier it throws,
				// ending the thread.
				StreamConnection connection=notifier.acceptAndOpen();
				OutputStream out=connection.openOutputStream();
				out.write(data);
				// The receiver reads to end of stream, so closing marks the end of the card.
				out.close();
				connection.close();
			}
		}
		catch (Exception e)
		{
			// destroy() closed the service
		}
	}

	public void destroy()
	{
		try
		{
			notifier.close();
		}
		catch (Exception e)
		{
		}
	}
}
