/*
 * Provides a two-item menu screen ("Myself"/"Others") that doubles as a Bluetooth sending screen.
 * The one-argument constructor builds the menu with Back and Ok. The three-argument constructor
 * switches to SENDING, leaves out Ok and immediately creates a BTServer with the given service
 * name and data. Back in menu mode returns through cardMID.change(); in sending mode it destroys
 * the BTServer before restarting the main canvas.
 */
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

class Server extends List implements CommandListener{
	FriendList friendList;
	private cardMID cardMidlet;
	Command backCmd = new Command("Back", Command.BACK,2);
	Command okCmd = new Command("Ok", Command.SCREEN,1);
	private static final String[] elements = {"Myself", "Others"};
	private final Alert helpScreen = new Alert("Help");
	private boolean [] published;
		
	private final int GUI = 0;
	private final int SENDING =1;
	/**
	 * The mode picks what Back does; only the sending constructor changes it.
	 */
	private int mode = GUI;
	
	/*** Bluetooth ***/
	private BTServer BTserver;
	

	public Server(cardMID midlet) {
		super("HI~~", List.IMPLICIT,elements,null);
		cardMidlet = midlet;
		this.addCommand(backCmd);
		this.addCommand(okCmd);
		this.setCommandListener(this);
	}

	public Server(cardMID midlet, String serviceName, String data)
	{
		super("HI~~", List.IMPLICIT,elements,null);
		
		System.out.println(serviceName);
		mode = SENDING;

		cardMidlet = midlet;
		this.addCommand(backCmd);
		this.setCommandListener(this);
		BTserver=new BTServer(serviceName,data);
	}
    
	public void commandAction(Command command, Displayable displayable)
	{
		// Back is handled only when the event comes from this screen.
		if (command == backCmd && displayable==this)
		{
			if (mode == GUI)
			{
				cardMidlet.change();
			}
			else if (mode == SENDING)
			{
				// Destroying the server before restart() lets the BTServer release what it opened
				// before the main canvas is rebuilt.
				BTserver.destroy();
				cardMidlet.restart();
			}
		}
		else if (command==okCmd)
		{
			switch (this.getSelectedIndex()) {                           
			case 0:
				// Row 0 opens record 1, the user's own card, in ListForm's mode 1, so the chosen
				// fields are sent.
				Display.getDisplay(cardMidlet).setCurrent(new ListForm(cardMidlet,1,1));
				break;
			case 1:
				// Row 1 opens the friend list in mode 1.
				Display.getDisplay(cardMidlet).setCurrent(new FriendList(cardMidlet,1));
				break; 
            default:
				System.err.println("Unexpected choice...");
				break;
			}
		}
	}

	void listFriends() 
	{
		// This does the same as menu row 1 but also keeps the screen in friendList.
		friendList = new FriendList(cardMidlet,1);
		Display.getDisplay(cardMidlet).setCurrent(friendList);
	}
	void destroy() 
	{
	}


}
