import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStore;

/**
 * Draws the marked rows of the card last loaded; the home canvas, with no card loaded, is blank.
 */
class CardCanvas extends Canvas
{
	Friend friend;

	public void getInfo(RecordStore store,int view) throws Exception
	{
		Friend card=new Friend();
		card.read(store,view);
		// Set only after a full read, so a failed read keeps the previous card.
		friend=card;
	}

	protected void paint(Graphics g)
	{
		g.setColor(0xffffff);
		g.fillRect(0,0,getWidth(),getHeight());
		if(friend==null)
		{
			return;
		}
		g.setColor(0);
		String[] rows=friend.rows();
		// A decimal mask: "33" draws rows 0 and 5, Name and e-amil.
		int bits=Integer.parseInt(friend.list);
		int y=0;
		for(int index=0;index<10;index++)
		{
			if((bits>>index)%2==1)
			{
				g.drawString(Friend.LABELS[index]+"\uff1a"+rows[index],0,y,Graphics.TOP|Graphics.LEFT);
				y+=Font.getDefaultFont().getHeight();
			}
		}
	}
}
