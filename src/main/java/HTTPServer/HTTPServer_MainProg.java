/*
 * Starts the server from the command line: main parses a port and a directory, and the constructor
 * opens a server socket, runs the accept loop until the exit window goes away, then ends the
 * process. Accepted connections are kept in a fixed table of 100 slots, and a slot is reused once
 * its occupant's canDestroyMe returns true. Exit code 1 means bad arguments, 2 means startup
 * failed and 0 means a normal stop.
 */
package HTTPServer;

import com.borland.dx.dataset.Variant;
import com.borland.dx.text.IntegerFormatter;

import java.awt.event.WindowEvent;
import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;

public class HTTPServer_MainProg {
	public static final int MaxConnections = 100;
	protected File ServerDirectory = null;
	protected ServerSocket MyServer = null;
	protected ToDestroy [] HTMLClients = new ToDestroy[MaxConnections];
	protected volatile boolean WantToExit = false;


	public HTTPServer_MainProg(int Port, File pServerDirectory) {
		System.out.print("Starting Startsequence 2...");
		int i;
		try {
			// Fills every slot with a placeholder that always reports itself free, so the first
			// scan can use any slot.
			for(i=0; i<HTMLClients.length; i++)
				HTMLClients[i] = new ToDestroy();
			ServerDirectory = pServerDirectory;
			MyServer = new ServerSocket(Port, MaxConnections, InetAddress.getLocalHost());
			// The one-second timeout makes accept throw regularly, and the empty catch below lets
			// the outer loop recheck WantToExit.
			MyServer.setSoTimeout(1000);
			System.out.println("done");
			startAccessLoop();
			System.exit(0);
		}
		catch (Exception e) {
			System.out.println();
			System.out.println(e.getMessage());
			System.exit(2);
			}
	}

	protected void startAccessLoop() {
		ExitDialog dlg = new ExitDialog("" + MyServer.getLocalPort());
		dlg.addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowClosing(WindowEvent e) {WantToExit = true; }
			public void windowClosed(WindowEvent e) {WantToExit = true; }
		});
		dlg.show();
		
		while(!WantToExit)			
			try {
				boolean exitInternLoop = false;
				int counter = 0;
				while(!exitInternLoop) {
					// Takes the first free slot. The new client handles the request on its own
					// thread, so the loop can go back to accepting at once.
					if(counter < HTMLClients.length && HTMLClients[counter].canDestroyMe()) {
						HTMLClients[counter] = new MyHTMLClient(MyServer.accept(), ServerDirectory);
						exitInternLoop = true;
					}
					counter++;
				}
			}
			catch (Exception e) {
				}
		dlg.dispose();
		dlg = null;
	}
	
	public static void main(String[] args) {
		System.out.print("Starting Startsequence 1...");
		int Port;
		File directory;
		if(args.length<2) {
			System.out.println();
			System.out.println("Not enough parameters");
			System.exit(1);
			return;
		}
		else {
			// For example, the arguments 8080 My Docs give port 8080 and the directory path My
			// Docs.
			if(args.length>2)
				// join the remaining arguments into the directory path
				for(int i=2; i<args.length; i++)
					args[1] = args[1]+" "+args[i];
			IntegerFormatter IF = new IntegerFormatter(4);
			Variant MyVariant = new Variant();
			try {
				IF.parse(args[0], MyVariant);
			}
			catch (Exception e) {
				System.out.println();
				System.out.println(e.getMessage());
				System.exit(1);
				return;
			}
			Port = MyVariant.getAsInt();
			directory = new File(args[1]);
		}
		System.out.println("done");
		new HTTPServer_MainProg(Port, directory);
	}
}
