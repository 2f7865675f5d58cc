/**
 * Turns a card into vCard 2.1 text: all ten rows, or only those whose bit is set (bit 0 Name up to
 * bit 9 Address, ListForm's row order).
 */
class ChaToVcard
{
	/** The vCard property of each row; Change reads cards back with the same names. */
	static final String[] PROPERTIES = {"N", "TEL;CELL", "X-SIP", "TEL;FAX", "TEL;WORK", "EMAIL", "URL", "ORG", "TITLE", "ADR"};

	Friend friend;
	int bits;

	public ChaToVcard(Friend friend)
	{
		// 1023 sets all ten bits, so every row is written.
		this(friend,1023);
	}

	public ChaToVcard(Friend friend,int bits)
	{
		this.friend=friend;
		this.bits=bits;
	}

	public String getVcard()
	{
		StringBuffer vcard=new StringBuffer("BEGIN:VCARD\r\nVERSION:2.1\r\n");
		String[] rows=friend.rows();
		for(int index=0;index<10;index++)
		{
			// With bits 33, only the N and EMAIL lines are written.
			if((bits>>index)%2==1)
			{
				vcard.append(PROPERTIES[index]+":"+rows[index]+"\r\n");
			}
		}
		return vcard.append("END:VCARD\r\n").toString();
	}
}
