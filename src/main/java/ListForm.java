/*
 * Shows one stored contact's ten fields as a multiple-choice list and works in one of two modes.
 * In mode 0 the ticks come from the contact's stored list string, a decimal number whose low ten
 * bits mark chosen rows, and OK saves the edited ticks back to the record. In mode 1 the ticks are
 * packed into a mask for ChaToVcard, and a sending Server screen opens with the resulting vCard
 * text. The constructor reads the record, fills the rows and then adds that mode's commands. A
 * failure while opening or reading is swallowed, so the commands are still added over whatever
 * rows were appended.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.rms.RecordStore;

class ListForm extends List implements CommandListener
{	
	cardMID cardMidlet;
	RecordStore store;
		
	Friend friend;
	int view;
	Command okCmd;
	Command editCmd;
	Command cancalCmd;
	Command exitCmd;
	Command changeCmd;

	ChaToVcard ctv;
	
	int mode=0;

	public ListForm(cardMID midlet,int currentView,int listMode)
	{
		// MULTIPLE lets setSelectedIndex and isSelected treat each row on its own, which the bit
		// mask relies on.
		super("title", List.MULTIPLE);
		mode=listMode;
		cardMidlet=midlet;
		view=currentView;

		try
		{	
			// The "Friend" store is shared by every screen and is created if absent; view is used
			// as a record ID in it.
			store = RecordStore.openRecordStore("Friend", true) ;
			friend=new Friend();
			friend.read(store,view);
			showRecord(friend,listMode);	
		}
		catch (Exception e)
		{
		}
		if(listMode==0)
		{
			okCmd = new Command("OK", Command.SCREEN,1);
			editCmd = new Command("Edit", Command.SCREEN, 2);
			cancalCmd = new Command("Cancal", Command.EXIT, 1);
			

			addCommand(okCmd);
			addCommand(editCmd);
			addCommand(cancalCmd);	
			setCommandListener(this);
		}
		else
		{
			changeCmd = new Command("Exchange", Command.SCREEN,1);
			cancalCmd = new Command("Cancal", Command.EXIT, 1);

			addCommand(changeCmd);
			addCommand(cancalCmd);	
			setCommandListener(this);
		}
	}	

	public void showRecord(Friend friend,int listMode)
	{	
		// Clearing first keeps repeat calls from stacking rows. The append order below (name is
		// row 0, address is row 9) is the bit order that both the decoding and encoding loops use.
		deleteAll();
		append("Name\uff1a"+friend.name,null);
		append("Phone\uff1a"+friend.phone,null);
		append("SIP Phone\uff1a"+friend.sipPhone,null);
		append("FAX Phone\uff1a"+friend.faxPhone,null);
		append("Company Phone\uff1a"+friend.comPhone,null);
		append("e-amil\uff1a"+friend.mail,null);
		append("Web\uff1a"+friend.web,null);
		append("Company\uff1a"+friend.company,null);
		append("Job\uff1a"+friend.job,null);
		append("Address\uff1a"+friend.address,null);	

		if(listMode==0)
		{
			// each bit of the stored list value marks one selected row
			int bits;
			// A non-numeric value throws out of the constructor's try.
			bits=Integer.parseInt(friend.list);
			// The decoding shifts one bit per row, starting from the lowest. For example, "5" is
			// binary 101, so rows 0 and 2 are ticked and the rest are cleared. Bits above the
			// tenth are ignored.
			for(int index=0;index<10;index++)
			{
	
				if(bits%2==1)
				{
					this.setSelectedIndex(index,true);
				}
				else
				{
					this.setSelectedIndex(index,false);
				}
				bits=bits/2;
			}		
		}
	}
	
	public void commandAction(Command command, Displayable displayable)
	{
		if (command==okCmd)
		{
			// The encoding mirrors the decode loop above. For example, ticks on rows 0 and 2 give
			// 1 + 4 = 5, which is stored as the string "5".
			int bits=0;
			friend.list="";
			for(int index=0;index<10;index++)
			{	
				if(isSelected(index)==true)
					bits=bits+power(2,index);
			}
			friend.list=friend.list+bits;
			// This writes to lastView, which list() sets to the same record before building this
			// screen; false means the existing record is overwritten.
			friend.write(store, false, cardMidlet.lastView);
			cardMidlet.show(cardMidlet.lastView);
		}
		else if(command==editCmd)
		{
			cardMidlet.edit(view);
		}
		else if(command==cancalCmd)
		{
			// Mode 1 is only opened from the Server menu, so Cancel returns to a fresh menu there
			// instead of to the card canvas.
			if(mode==1)
			{
				Display.getDisplay(cardMidlet).setCurrent(new Server(cardMidlet));
			}
			else
			{
				cardMidlet.show(cardMidlet.lastView);
			}
		}
		else if(command==changeCmd)
		{
			int bits=0;
			for(int index=0;index<10;index++)
			{	
				if(isSelected(index)==true)
					bits=bits+power(2,index);
			}
			friend.list=friend.list+bits;
			// The same ten-row mask is handed to ChaToVcard along with the contact.
			ctv = new ChaToVcard(friend,bits);

			// The three-argument Server constructor enters sending mode, using the contact's name
			// as the service name and the vCard as the data.
			Display.getDisplay(cardMidlet).setCurrent(new Server(cardMidlet,friend.name,ctv.getVcard()));
		}		
	}
		
	// returns base * 2^(exponent-1), which is 2^exponent for base 2
	public int power(int base,int exponent)
	{
		if(exponent==0)
		{
			return 1;
		}
		else
		{
			// For example, power(2,3) runs the loop for index 1 and 2, doubling 2 to 4 and then to
			// 8.
			for(int index=1;index<exponent;index++)
			{
				base=base*2;
			}
			return base;
		}
	}
		
}
