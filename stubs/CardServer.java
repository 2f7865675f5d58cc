/*
 * Stand-in for the card server that Update uploads to, which can't be had: it listens on loopback
 * on the port it is given and prints what each connection sends (the own card's vCard text).
 * Run: java stubs/CardServer.java 1234
 */
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

public class CardServer
{
	public static void main(String[] args) throws Exception
	{
		ServerSocket server=new ServerSocket(Integer.parseInt(args[0]),50,InetAddress.getLoopbackAddress());
		while(true)
		{
			Socket socket=server.accept();
			socket.getInputStream().transferTo(System.out);
			System.out.println();
			socket.close();
		}
	}
}
