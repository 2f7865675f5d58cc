/*
 * Shows the user's own card as vCard text and lets the user upload it. Update starts an Updater on
 * a new thread with the shared StringItem, so the socket write runs off the UI thread and can
 * report failure on the item's label. Exit rebuilds the main canvas through restart().
 */
import java.io.OutputStream;

import javax.microedition.io.StreamConnection;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.rms.RecordStore;

class UpdateForm extends Form implements CommandListener{
	cardMID cardMidlet;
	RecordStore store;
	
	Friend friend;
	ChaToVcard ctv;
		
    private Command exitCommand;
    private Command connectCommand; 
    private StringItem message; 
    private StreamConnection sockConn = null; 
    private OutputStream os = null; 
    
	/**
	 * Always loads record 1, the user's own card, and shows its vCard text.
	 */
	public UpdateForm(cardMID midlet){
		super("Socket");

		cardMidlet=midlet;
		friend=new Friend();
		try
		{
			store = RecordStore.openRecordStore("Friend", true) ;

			// If the read fails, friend keeps the field values that the Friend constructor gave
			// it.
			friend.read(store,1);
		}
		catch (Exception e)
		{
		}
		ctv = new ChaToVcard(friend);
		exitCommand = new Command("Exit", Command.EXIT, 1); 
		connectCommand = new Command("Update", Command.OK, 1);

		// The upload thread sends the item's text.
		message = new StringItem("", ctv.getVcard()); 
		
		this.append(message); 
        this.addCommand(exitCommand); 
        this.addCommand(connectCommand);
        this.setCommandListener(this); 

	}

	public void commandAction(Command command, Displayable displayable){
		if (command==connectCommand){
			// Each press starts a separate thread with nothing tracking earlier ones, so repeated
			// presses can upload at the same time.
			Updater updater= new Updater(message);
			new Thread(updater).start();
		}
		if(command==exitCommand){
			cardMidlet.restart();
		}
	}
	
}
