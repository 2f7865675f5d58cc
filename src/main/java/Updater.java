import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;
import javax.microedition.lcdui.StringItem;

/** This is the network connector. */
class Updater implements Runnable  {
   // These variables hold the streams and the connection 
    private StringItem message;
    private StreamConnection sockConn = null; 
    private OutputStream os = null; 
    
	public Updater(StringItem message){
		super();
		this.message=message;
	}

	public void run(){

		try{
			// Console markers of how far the upload got.
			System.out.println("0");
             // Clears any earlier failure label; success leaves it empty.
             message.setLabel("");
             // Opens a plain TCP socket to the card server, which the card.server setting may name; a
             // failure shows on the item's label.
             String server=System.getProperty("card.server");
             sockConn = (StreamConnection)Connector.open(server==null?"socket://203.0.113.10:1234":server);
			 System.out.println("1");
          os = sockConn.openOutputStream(); 
		  System.out.println("2");
          // Sends the vCard text in the platform's default encoding, with no length prefix or
          // terminator.
          os.write(message.getText().getBytes()); 
		  System.out.println("3");

          // Closing ends the data; nothing marks the end otherwise.
          os.close(); 
          sockConn.close();	


		}catch (Exception e) {
			// Any failed step shows here; whatever was opened is then closed.
			message.setLabel("Update failed");
			try{
				if(os!=null) os.close();
				if(sockConn!=null) sockConn.close();
			}catch (Exception x) {
			}
		}
	}	
}
