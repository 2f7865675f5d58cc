/*
 * Shows an implicit list with Send and Receive. Send switches the display to a Server screen.
 * Receive starts run on a new thread, which does several steps in order: it looks up a phone
 * offering the card service UUID, reads that phone's whole stream as UTF-8 vCard text, and turns
 * it into ten row values with readVcard. It then appends those rows as a new Friend record and
 * asks the midlet to show that record. If no service is found or any step fails, an alert is shown
 * and the display then returns to this list.
 */
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import javax.bluetooth.LocalDevice;
import javax.bluetooth.ServiceRecord;
import javax.bluetooth.UUID;
import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.rms.RecordStore;

/**
 * The exchange screen: Send picks a card to offer, Receive fetches one from a phone offering the
 * card service and stores it as a friend's card.
 */
class Change extends List implements CommandListener, Runnable
{
	cardMID cardMidlet;
	Command backCmd = new Command("Back", Command.BACK,2);
	private static final String[] elements = {"Send", "Receive"};

	public Change(cardMID midlet)
	{
		super("Exchange Card", List.IMPLICIT,elements,null);
		cardMidlet=midlet;
		addCommand(backCmd);
		setCommandListener(this);
	}

	public void commandAction(Command command, Displayable displayable)
	{
		if(command==backCmd)
		{
			cardMidlet.restart();
		}
		else if(getSelectedIndex()==0)
		{
			Display.getDisplay(cardMidlet).setCurrent(new Server(cardMidlet));
		}
		else
		{
			// The search and the transfer run on their own thread, off the UI event thread.
			new Thread(this).start();
		}
	}

	public void run()
	{
		try
		{
			// selectService gives a connection URL, or null when no phone offers the UUID; false
			// makes the hex string a 128-bit UUID.
			String url=LocalDevice.getLocalDevice().getDiscoveryAgent().selectService(new UUID(BTServer.CARD_UUID,false),ServiceRecord.NOAUTHENTICATE_NOENCRYPT,false);
			if(url!=null)
			{
				StreamConnection connection=(StreamConnection)Connector.open(url);
				InputStream in=connection.openInputStream();
				ByteArrayOutputStream bytes=new ByteArrayOutputStream();
				// Reads until -1, which comes when the sender closes its stream; BTServer does
				// this right after writing the data.
				for(int b=in.read();b!=-1;b=in.read())
				{
					bytes.write(b);
				}
				in.close();
				connection.close();
				// UTF-8 matches the encoding BTServer uses to build the bytes.
				String[] v=readVcard(new String(bytes.toByteArray(),"UTF-8"));
				RecordStore store = RecordStore.openRecordStore("Friend", true) ;
				// The note is empty and the mask is 1023 (bits 0 to 9 set), so every row is marked
				// whichever rows the sender ticked; isNew appends the record and the id is
				// ignored.
				new Friend(v[0],v[1],v[2],v[3],v[4],v[5],v[6],v[7],v[8],v[9],"","1023").write(store,true,0);
				// The record count is taken as the new record's ID, which holds while records are
				// only ever appended.
				cardMidlet.show(store.getNumRecords());
				return;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		// Reached when url is null or a step threw; passing this makes the display come back to
		// this list after the alert.
		Display.getDisplay(cardMidlet).setCurrent(new Alert("Receive","No card was found",null,AlertType.INFO),this);
	}

	/** The ten row values of a vCard's known property lines; other lines are skipped. */
	static String[] readVcard(String vcard)
	{
		// Starts from empty strings, so a property the vCard lacks stays "".
		String[] rows=new Friend().rows();
		int start=0;
		while(start<vcard.length())
		{
			int end=vcard.indexOf('\n',start);
			if(end<0)
			{
				end=vcard.length();
			}
			// trim drops the '\r' of each CRLF line ending, and also any spaces at either end of
			// the value.
			String line=vcard.substring(start,end).trim();
			int colon=line.indexOf(':');
			// colon>0 skips lines with no colon or an empty name. If a property repeats, the last
			// line wins; "TEL;CELL:123" has its colon at 8 and sets rows[1] to "123".
			for(int index=0;index<10&&colon>0;index++)
			{
				if(line.substring(0,colon).equals(ChaToVcard.PROPERTIES[index]))
				{
					// Only the first colon splits, so a value such as a URL keeps its own colons.
					rows[index]=line.substring(colon+1);
				}
			}
			start=end+1;
		}
		return rows;
	}
}
