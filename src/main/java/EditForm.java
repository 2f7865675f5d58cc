import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;

/**
 * Ten text fields, one for each row of a card; view 0 is a new card, which OK adds as a record.
 */
class EditForm extends Form implements CommandListener
{
	cardMID cardMidlet;
	RecordStore store;
	Friend friend;
	int view;
	TextField[] fields=new TextField[10];
	Command okCmd=new Command("OK", Command.SCREEN,1);
	Command cancalCmd=new Command("Cancal", Command.EXIT, 1);

	public EditForm(String title,cardMID midlet)
	{
		this(title,midlet,0);
	}

	public EditForm(String title,cardMID midlet,int currentView)
	{
		super(title);
		cardMidlet=midlet;
		view=currentView;
		friend=new Friend();
		try
		{
			// Created if absent; on failure the form still opens with empty fields.
			store = RecordStore.openRecordStore("Friend", true) ;
			if(view>0)
			{
				friend.read(store,view);
			}
		}
		catch (Exception e)
		{
		}
		String[] rows=friend.rows();
		for(int index=0;index<10;index++)
		{
			// Takes at most 100 characters; MIDP throws if a stored row is longer.
			fields[index]=new TextField(Friend.LABELS[index],rows[index],100,TextField.ANY);
			append(fields[index]);
		}
		addCommand(okCmd);
		// A new card has nothing to go back to.
		if(view>0)
		{
			addCommand(cancalCmd);
		}
		setCommandListener(this);
	}

	public void commandAction(Command command, Displayable displayable)
	{
		if(command==okCmd)
		{
			String[] v=new String[10];
			for(int index=0;index<10;index++)
			{
				v[index]=fields[index].getString();
			}
			// The note and the marks are kept as they were.
			new Friend(v[0],v[1],v[2],v[3],v[4],v[5],v[6],v[7],v[8],v[9],friend.note,friend.list).write(store,view==0,view);
			try
			{
				if(view==0)
				{
					// A new record's ID is the record count, as noteForm assumes.
					view=store.getNumRecords();
				}
			}
			catch (Exception e)
			{
			}
		}
		// Any other command returns to the card without saving.
		cardMidlet.show(view);
	}
}
