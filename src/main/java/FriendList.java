/*
 * Lists the name of each record from 2 up to the record count, so list row i is record i+2.
 * Choosing a row in mode 0 asks the midlet to show that record. In mode 1 it opens a ListForm for
 * it with argument 1 instead. Cancal goes back to a new Server screen in mode 1 and to the
 * midlet's restart in mode 0.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.rms.RecordStore;

/**
 * Names of the friends' cards, every record but 1; row i is record i+2. Mode 0 shows the chosen
 * card, mode 1 picks the card to send.
 */
class FriendList extends List implements CommandListener
{
	cardMID cardMidlet;
	int mode;
	Command cancalCmd=new Command("Cancal", Command.EXIT, 1);

	public FriendList(cardMID midlet)
	{
		this(midlet,0);
	}

	public FriendList(cardMID midlet,int listMode)
	{
		super("Friends", List.IMPLICIT);
		cardMidlet=midlet;
		mode=listMode;
		try
		{
			RecordStore store = RecordStore.openRecordStore("Friend", true) ;
			// Assumes records 2 up to the count all exist; a failed read ends the loop through the
			// catch, leaving the rows read so far.
			for(int id=2;id<=store.getNumRecords();id++)
			{
				Friend friend=new Friend();
				friend.read(store,id);
				append(friend.name,null);
			}
		}
		catch (Exception e)
		{
		}
		addCommand(cancalCmd);
		setCommandListener(this);
	}

	public void commandAction(Command command, Displayable displayable)
	{
		// An implicit list reports a chosen row as SELECT_COMMAND.
		if(command==List.SELECT_COMMAND)
		{
			if(mode==1)
			{
				Display.getDisplay(cardMidlet).setCurrent(new ListForm(cardMidlet,getSelectedIndex()+2,1));
			}
			else
			{
				cardMidlet.show(getSelectedIndex()+2);
			}
		}
		else if(mode==1)
		{
			Display.getDisplay(cardMidlet).setCurrent(new Server(cardMidlet));
		}
		else
		{
			cardMidlet.restart();
		}
	}
}
