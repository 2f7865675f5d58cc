/*
 * Starts cardMID in MicroEmulator's headless phone over BlueCove's in-process emulated radio, and
 * steers it as a user would. waitFor polls the current screen, press fires a screen's command by
 * its label, and select chooses a list row. Each test begins with start, and most go through home,
 * which stores an own card and reaches the blank home canvas. The exchange tests send on a second
 * emulated stack so that sender and receiver have separate radios.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import com.intel.bluetooth.BlueCoveImpl;
import com.intel.bluetooth.EmulatorTestsHelper;

/** Drives cardMID in MicroEmulator's headless phone, pressing the screens' own commands. */
public class CardMIDTest
{
	cardMID midlet;

	@BeforeClass
	public static void radio() throws Exception
	{
		// the test's own radio receives; each sender gets one of its own
		EmulatorTestsHelper.startInProcessServer();
		EmulatorTestsHelper.useThreadLocalEmulator();
		// Threads with no stack of their own, such as the one Change starts for Receive, then use
		// the test thread's radio.
		BlueCoveImpl.setDefaultThreadBluetoothStackID(BlueCoveImpl.getThreadBluetoothStackID());
	}

	@AfterClass
	public static void radioOff()
	{
		EmulatorTestsHelper.stopInProcessServer();
	}

	void start() throws Exception
	{
		Headless.main(new String[] {"--usesystemclassloader", "cardMID"});
		midlet = (cardMID) MIDletBridge.getCurrentMIDlet();
	}

	Displayable waitFor(Class type) throws Exception
	{
		// Polls 400 times at 50 ms intervals, so a screen has up to 20 seconds to appear before
		// the test fails.
		for (int i = 0; i < 400; i++)
		{
			Displayable current = Display.getDisplay(midlet).getCurrent();
			if (type.isInstance(current))
			{
				return current;
			}
			Thread.sleep(50);
		}
		fail("not shown: " + type.getName());
		// fail always throws; the return only satisfies the compiler.
		return null;
	}

	void press(Displayable screen, String label) throws Exception
	{
		// getCommands is not public, so the list of commands added to the screen is read
		// reflectively.
		Method commands = Displayable.class.getDeclaredMethod("getCommands");
		commands.setAccessible(true);
		Vector list = (Vector) commands.invoke(screen);
		for (int i = 0; i < list.size(); i++)
		{
			Command command = (Command) list.elementAt(i);
			if (command.getLabel().equals(label))
			{
				// Goes through the display access, so the screen's own listener runs as it would
				// for a key press.
				MIDletBridge.getMIDletAccess().getDisplayAccess().commandAction(command, screen);
				return;
			}
		}
		fail("no command " + label);
	}

	void select(List list, int index)
	{
		list.setSelectedIndex(index, true);
		// Selecting a row and then sending SELECT_COMMAND matches what an implicit list does when
		// a row is chosen.
		MIDletBridge.getMIDletAccess().getDisplayAccess().commandAction(List.SELECT_COMMAND, list);
	}

	Friend card(int id) throws Exception
	{
		Friend friend = new Friend();
		// Reads straight from the store the midlet has open, so the asserts see what was written
		// to it.
		friend.read(midlet.store, id);
		return friend;
	}

	/** First start: the own card is asked for and OK stores it, then Cancal goes home. */
	CardCanvas home() throws Exception
	{
		start();
		EditForm edit = (EditForm) waitFor(EditForm.class);
		edit.fields[0].setString("Ann");
		edit.fields[1].setString("123");
		edit.fields[5].setString("ann@example.org");
		press(edit, "OK");
		// After OK the new card is shown; Cancal on it leads to the home canvas.
		press(waitFor(CardCanvas.class), "Cancal");
		return midlet.cardCanvas;
	}

	@Test
	public void firstStartStoresOwnCardAsRecordOneAndShowsIt() throws Exception
	{
		start();
		EditForm edit = (EditForm) waitFor(EditForm.class);
		edit.fields[0].setString("Ann");
		press(edit, "OK");
		CardCanvas canvas = (CardCanvas) waitFor(CardCanvas.class);
		assertEquals("Ann", canvas.friend.name);
		assertEquals(1, midlet.store.getNumRecords());
		// The first card stored is record 1, with every row marked.
		assertEquals("Ann", card(1).name);
		assertEquals("1023", card(1).list);
	}

	@Test
	public void laterStartOpensHomeCanvas() throws Exception
	{
		home();
		// the host starts a new instance on the same record store
		midlet = new cardMID();
		MIDletBridge.getMIDletAccess(midlet).startApp();
		assertNull(((CardCanvas) waitFor(CardCanvas.class)).friend);
	}

	@Test
	public void myselfShowsOwnCard() throws Exception
	{
		CardCanvas home = home();
		assertNull(home.friend);
		press(home, "Myself");
		assertEquals("Ann", midlet.cardCanvas.friend.name);
		assertEquals(1, midlet.lastView);
	}

	@Test
	public void editCardSavesChangedFieldKeepingNoteAndMarks() throws Exception
	{
		press(home(), "Myself");
		press(midlet.cardCanvas, "note");
		noteForm note = (noteForm) waitFor(noteForm.class);
		assertEquals("", note.getString());
		note.setString("met at the fair");
		press(note, "OK");
		assertEquals("met at the fair", card(1).note);
		press(waitFor(CardCanvas.class), "Edit Card");
		EditForm edit = (EditForm) waitFor(EditForm.class);
		assertEquals("123", edit.fields[1].getString());
		edit.fields[1].setString("555");
		press(edit, "OK");
		waitFor(CardCanvas.class);
		assertEquals("555", card(1).phone);
		assertEquals("Ann", card(1).name);
		assertEquals("met at the fair", card(1).note);
	}

	@Test
	public void listStoresMarksAndCanvasDrawsJustTheMarkedRows() throws Exception
	{
		press(home(), "Myself");
		press(midlet.cardCanvas, "list");
		ListForm list = (ListForm) waitFor(ListForm.class);
		boolean[] flags = new boolean[10];
		assertEquals(10, list.getSelectedFlags(flags));
		flags = new boolean[10];
		flags[0] = true;
		flags[5] = true;
		list.setSelectedFlags(flags);
		press(list, "OK");
		// 33 is bit 0 (1) plus bit 5 (32), which are the Name and e-amil rows.
		assertEquals("33", card(1).list);
		final Vector drawn = new Vector();
		((CardCanvas) waitFor(CardCanvas.class)).paint(new Graphics()
		{
			public void drawString(String text, int x, int y, int anchor)
			{
				drawn.addElement(text);
			}
		});
		// Only the two marked rows are drawn, each as label, full-width colon and value.
		assertEquals("[Name\uff1aAnn, e-amil\uff1aann@example.org]", drawn.toString());
		press(midlet.cardCanvas, "list");
		flags = new boolean[10];
		((ListForm) waitFor(ListForm.class)).getSelectedFlags(flags);
		assertTrue(flags[0] && flags[5] && !flags[1]);
	}

	@Test
	public void findOthersListsFriendsAndShowsTheChosenCard() throws Exception
	{
		CardCanvas home = home();
		// Bob becomes record 2 and Cid record 3, so list row 1 is Cid.
		new Friend("Bob", "1", "", "", "", "", "", "", "", "", "", "1023").write(midlet.store, true, 0);
		new Friend("Cid", "2", "", "", "", "", "", "", "", "", "", "1023").write(midlet.store, true, 0);
		press(home, "Find Others");
		FriendList friends = (FriendList) waitFor(FriendList.class);
		assertEquals(2, friends.size());
		assertEquals("Cid", friends.getString(1));
		select(friends, 1);
		CardCanvas canvas = (CardCanvas) waitFor(CardCanvas.class);
		assertEquals("Cid", canvas.friend.name);
		press(canvas, "Cancal");
		waitFor(FriendList.class);
	}

	@Test
	public void exitEndsTheMidlet() throws Exception
	{
		press(home(), "Exit");
		assertTrue(MIDletBridge.getCurrentMIDlet() != midlet);
	}

	/** Home, Exchange Card, Send, Myself, then Exchange with Name and e-mail ticked, on a radio of its own. */
	Server send() throws Exception
	{
		press(home(), "Exchange Card");
		select((Change) waitFor(Change.class), 0);
		press(waitFor(Server.class), "Ok");
		final ListForm rows = (ListForm) waitFor(ListForm.class);
		rows.setSelectedIndex(0, true);
		rows.setSelectedIndex(5, true);
		// The Exchange command runs on a thread with a new emulated stack, so the sending service
		// lives on another radio than the receiver; join waits until the command handler returns.
		EmulatorTestsHelper.runNewEmulatorStack(new Runnable()
		{
			public void run()
			{
				MIDletBridge.getMIDletAccess().getDisplayAccess().commandAction(rows.changeCmd, rows);
			}
		}).join();
		// Once Exchange has run, the display is expected to come back to the Server screen.
		return (Server) waitFor(Server.class);
	}

	void receive()
	{
		midlet.change();
		// Row 1 of the exchange list is Receive.
		select(midlet.change, 1);
	}

	@Test
	public void exchangeStoresJustTheTickedRowsOnTheOtherPhone() throws Exception
	{
		Server sending = send();
		receive();
		CardCanvas canvas = (CardCanvas) waitFor(CardCanvas.class);
		// The received card is appended after the own card, so it becomes record 2.
		assertEquals(2, midlet.lastView);
		Friend received = card(2);
		assertEquals("Ann", received.name);
		assertEquals("ann@example.org", received.mail);
		// Phone was not ticked, so the sent vCard has no TEL;CELL line; the stored mask is still
		// 1023.
		assertEquals("", received.phone);
		assertEquals("1023", received.list);
		press(canvas, "Cancal");
		waitFor(FriendList.class);
		press(sending, "Back");
	}

	@Test
	public void receiveWithNobodySendingShowsAlertAndStoresNothing() throws Exception
	{
		// Back on the sending screen closes the service
		press(send(), "Back");
		receive();
		waitFor(Alert.class);
		// Only the own card remains, so a failed receive adds no record.
		assertEquals(1, midlet.store.getNumRecords());
	}

	@Test
	public void updateSendsOwnCardToTheCardServer() throws Exception
	{
		// Port 0 takes any free port; the 10-second timeout makes accept throw instead of hanging
		// if nothing connects.
		ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		server.setSoTimeout(10000);
		// The card.server property is set to this socket's URL before Update is pressed.
		System.setProperty("card.server", "socket://127.0.0.1:" + server.getLocalPort());
		press(home(), "Update");
		UpdateForm update = (UpdateForm) waitFor(UpdateForm.class);
		press(update, "Update");
		// The expected text is record 1 as a vCard with all ten rows, read until the midlet closes
		// the connection.
		assertEquals(new ChaToVcard(card(1)).getVcard(), new String(server.accept().getInputStream().readAllBytes()));
		press(update, "Exit");
		// Exit on the update form leads back to the blank home canvas.
		assertNull(((CardCanvas) waitFor(CardCanvas.class)).friend);
	}
}
