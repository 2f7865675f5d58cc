import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

/**
 * One stored card: the ten rows ListForm shows, the note and the mask of marked rows; a record
 * holds the twelve fields written with writeUTF in that order.
 */
class Friend
{
	/** Labels of the ten rows, as ListForm shows them. */
	static final String[] LABELS = {"Name", "Phone", "SIP Phone", "FAX Phone", "Company Phone", "e-amil", "Web", "Company", "Job", "Address"};

	String name,phone,sipPhone,faxPhone,comPhone,mail,web,company,job,address,note,list;

	public Friend()
	{
		// Blank card with all ten rows marked ("1023").
		this("","","","","","","","","","","","1023");
	}

	public Friend(String name, String phone, String sipPhone, String faxPhone, String comPhone, String mail,
				  String web, String company, String job, String address, String note, String list)
	{
		this.name=name;
		this.phone=phone;
		this.sipPhone=sipPhone;
		this.faxPhone=faxPhone;
		this.comPhone=comPhone;
		this.mail=mail;
		this.web=web;
		this.company=company;
		this.job=job;
		this.address=address;
		this.note=note;
		this.list=list;
	}

	/** The ten row values in ListForm's order. */
	String[] rows()
	{
		// This order must match LABELS, ChaToVcard.PROPERTIES and the record layout.
		String[] rows={name,phone,sipPhone,faxPhone,comPhone,mail,web,company,job,address};
		return rows;
	}

	public void read(RecordStore store,int id) throws Exception
	{
		// Fields come back in the order write() puts them; a record with fewer fields throws
		// EOFException.
		DataInputStream in=new DataInputStream(new ByteArrayInputStream(store.getRecord(id)));
		name=in.readUTF();
		phone=in.readUTF();
		sipPhone=in.readUTF();
		faxPhone=in.readUTF();
		comPhone=in.readUTF();
		mail=in.readUTF();
		web=in.readUTF();
		company=in.readUTF();
		job=in.readUTF();
		address=in.readUTF();
		note=in.readUTF();
		list=in.readUTF();
	}

	public void write(RecordStore store,boolean isNew,int id)
	{
		try
		{
			ByteArrayOutputStream bytes=new ByteArrayOutputStream();
			DataOutputStream out=new DataOutputStream(bytes);
			String[] rows=rows();
			for(int index=0;index<10;index++)
			{
				// writeUTF throws on null or a value over 65535 encoded bytes, and the record is
				// then left unchanged.
				out.writeUTF(rows[index]);
			}
			out.writeUTF(note);
			out.writeUTF(list);
			byte[] data=bytes.toByteArray();
			if(isNew)
			{
				store.addRecord(data,0,data.length);
			}
			else
			{
				store.setRecord(id,data,0,data.length);
			}
		}
		catch (Exception e)
		{
		}
	}
}
