/*
 * Owns the main CardCanvas and routes the user between screens. The constructor opens the "Friend"
 * store and a record enumeration once. startApp shows the canvas if any record exists; otherwise
 * it opens a blank EditForm to create the first card. lastView holds the record ID being viewed,
 * and ListForm, noteForm and the cancel logic read it back. show() swaps the canvas from the home
 * command set to the per-card set, and restart() builds a fresh canvas with the home set.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

public class cardMID extends MIDlet implements CommandListener{

    private Display display;

    CardCanvas cardCanvas;
	EditForm editForm;
	noteForm noteform;
	ListForm listForm;

	FriendList friendList;
	
    RecordStore store;
	RecordEnumeration re;
	Change change;
    
    Command myselfCmd,findCardCmd,changeCardCmd,upDateCmd,listCardCmd,noteCardCmd,editCardCmd,cancalCmd,exitCmd;

	int lastView;
	int mode;
	final int MYSELF=1;
	final int OTHERS=2;

    public cardMID() {
 
		display=Display.getDisplay(this);
		
        try
		{
	       store = RecordStore.openRecordStore("Friend", true) ;
	       // With keepUpdated set to true, the enumeration follows later store changes, so
	       // startApp sees records added after construction.
	       re = store.enumerateRecords(null, null, true);
		}
		catch (Exception e)
		{
		}

		cancalCmd = new Command("Cancal", Command.EXIT, 1);
        myselfCmd = new Command("Myself", Command.SCREEN,1);
        findCardCmd = new Command("Find Others", Command.SCREEN, 2);
        changeCardCmd = new Command("Exchange Card", Command.SCREEN, 3);
        upDateCmd = new Command("Update", Command.SCREEN, 4);       
        listCardCmd = new Command("list", Command.SCREEN, 1);
        noteCardCmd = new Command("note", Command.SCREEN, 2);
        editCardCmd = new Command("Edit Card", Command.SCREEN, 3);
		exitCmd = new Command("Exit", Command.EXIT, 2);

        cardCanvas = new CardCanvas();
		cardCanvas.addCommand(exitCmd);
        cardCanvas.addCommand(myselfCmd);
        cardCanvas.addCommand(findCardCmd);
        cardCanvas.addCommand(changeCardCmd);
        cardCanvas.addCommand(upDateCmd);
        cardCanvas.setCommandListener(this);
		// Record 1 is treated as the user's own card throughout.
		lastView=1;
		mode = 0;
    }
    
    public void startApp() {
		if(re.hasNextElement())
		{
			display.setCurrent(cardCanvas);
		}
		else
		{
			create();
		}
    }

    public void pauseApp() {}

    public void destroyApp(boolean unconditional) {
		re.destroy();
	}

	void doExit()
	{
       try
	   {
	       // The steps run in order: the enumeration is released, the store is closed and then the
	       // MIDlet is destroyed. Any exception skips the rest, including notifyDestroyed.
	       destroyApp(false);
	       store.closeRecordStore();
		   notifyDestroyed();
	   }
	   catch (Exception e)
	   {	}
	}
	
	public void show(int currentView)
	{
		try
		{
			lastView=currentView;
			// If loading the record throws, the command swap and the display change are skipped
			// and the current screen stays.
			cardCanvas.getInfo(store,currentView);
			cardCanvas.repaint();
			// Removing a command that isn't present, or adding one already there, has no effect
			// under MIDP, so show() can run again on an already swapped canvas.
			cardCanvas.removeCommand(myselfCmd);
			cardCanvas.removeCommand(changeCardCmd);
			cardCanvas.removeCommand(upDateCmd);  
			cardCanvas.removeCommand(findCardCmd);
			cardCanvas.removeCommand(exitCmd);
			cardCanvas.addCommand(cancalCmd);
	        cardCanvas.addCommand(editCardCmd);
		    cardCanvas.addCommand(listCardCmd);
		    cardCanvas.addCommand(noteCardCmd);
			display.setCurrent(cardCanvas);
		}
		catch (Exception e)
		{
		}
	}
	
    public void commandAction(Command command, Displayable displayable){
        if (command==exitCmd){
            doExit();           
        } 
		else if(command==myselfCmd){
			myself();
		}
		else if(command==editCardCmd){
			edit();
		}
		else if(command==findCardCmd){
			find();
		}
		else if(command==changeCardCmd){
			
			change();
		}
        else if (command==upDateCmd){		
			display.setCurrent(new UpdateForm(this));
        } 	
		else if(command==cancalCmd){
			// Cancel from the user's own card goes home; from any other card it returns to the
			// friend list.
			if(lastView==1)
			{
				restart();
			}
			else
			{
				Display.getDisplay(this).setCurrent(new FriendList(this));
			}
		}
		else if(command==noteCardCmd){
			note(lastView);
		}
		else if(command==listCardCmd){
			list(lastView);
		}
    }

	public void restart()
	{
		mode = 0;
		lastView=1;

  		// A new canvas is built rather than swapping the commands back, which drops the per-card
  		// command set.
  		cardCanvas = new CardCanvas();
		cardCanvas.addCommand(exitCmd);
        cardCanvas.addCommand(myselfCmd);
        cardCanvas.addCommand(findCardCmd);
        cardCanvas.addCommand(changeCardCmd);
        cardCanvas.addCommand(upDateCmd);
        cardCanvas.setCommandListener(this);
		
		display.setCurrent(cardCanvas);
	
	}

	public  void myself()
	{
		mode = MYSELF;
		show(1);
	}

    public void create() {
		editForm = new EditForm("EDIT",this);

		display.setCurrent(editForm);
    }

	public void find()
	{
		mode = MYSELF;
		friendList = new FriendList(this);
		display.setCurrent(friendList);
	}

	public  void edit()
	{
		// This overload edits whatever card lastView points at; the int overload below sets
		// lastView first.
		editForm = new EditForm("EDIT",this,lastView);

		display.setCurrent(editForm);
	}
	public  void edit(int i)
	{
		lastView=i;
		editForm = new EditForm("EDIT",this,lastView);

		display.setCurrent(editForm);
	}
	
	public  void note(int i)
	{
		lastView=i;
		// The note is limited to 500 characters, and i is the record whose note is loaded.
		noteform = new noteForm("title","context",500,TextField.ANY,i,this);

		display.setCurrent(noteform);
	}
	
	public void list(int i)
	{
		lastView=i;
		listForm= new ListForm(this,i,0);
		display.setCurrent(listForm);
	}
	
	public void change()
	{
		change = new Change(this);
		display.setCurrent(change);
	}

	
}
