/*
 * Provides a text box for editing the free-text note of one stored contact. The constructor reads
 * record view into friend and preloads the box with its note. OK builds a copy of friend with the
 * box text as the note, writes it back and shows the card again; Cancel just shows the card.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

class noteForm extends TextBox implements CommandListener{

	Command exitCmd,saveCmd,cancalCmd;
	RecordStore store;
	RecordEnumeration re;
	Friend friend;
	cardMID cardMidlet;
	/**
	 * isNew stays false in the shown code, so a save takes the update branch.
	 */
	boolean isNew=false;


	public noteForm(String title, String text, int maxSize,
						 int constraints,int view,cardMID midlet){
		

		super(title,text,maxSize,constraints);
		cardMidlet=midlet;

		friend=new Friend();
		try
		{
			store = RecordStore.openRecordStore("Friend", true) ;
			re = store.enumerateRecords(null, null, false);
			
			friend.read(store,view);
		}
		catch (Exception e)
		{
		}

        saveCmd = new Command("OK", Command.SCREEN, 2);
		cancalCmd = new Command("Cancal", Command.EXIT, 1);

		// If the read failed, the box shows the note value of a newly built Friend.
		this.setString(friend.note);

		addCommand(saveCmd);
		addCommand(cancalCmd);
		
		setCommandListener(this);
	}

	public void commandAction(Command command, Displayable displayable){
		if (command==cancalCmd)
		{
			cardMidlet.show(cardMidlet.lastView);
		}
		else if (command==saveCmd)
		{
			// Every other field is copied unchanged, so only the note differs from the stored
			// record.
			Friend card= new Friend(friend.name, friend.phone, friend.sipPhone, friend.faxPhone, friend.comPhone, friend.mail, friend.web, friend.company, friend.job, friend.address, this.getString(), friend.list);
		   	
			if(isNew)
			{
				try
				{
					card.write(store,isNew,cardMidlet.lastView);
					// The record count is taken as the new record's ID for both lastView and
					// show().
					cardMidlet.lastView=store.getNumRecords();
					cardMidlet.show(store.getNumRecords());
				}
				catch (Exception e)
				{}
			}
			else
			{
				// This overwrites record lastView, which note() set to the same view before
				// building this box.
				card.write(store,isNew,cardMidlet.lastView);
				cardMidlet.show(cardMidlet.lastView);
			}

		}
	
	}
}
