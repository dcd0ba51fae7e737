/*
 * Serves one accepted connection on its own thread. It reads request bytes up to a newline, takes
 * the path after GET, and writes that file from the served directory back as raw bytes, or a short
 * HTML notice if that fails. The socket is then closed and the object reports itself free, so the
 * accept loop can reuse its slot.
 */
package HTTPServer;

import BasisClasses.Global.VarFunctions.VarFunctions;

import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.net.Socket;

public class MyHTMLClient extends ToDestroy implements Runnable {
	public static final int WaitForDataTime = 1000; // thousandths of a second
	protected Socket MySocket = null;
	protected File rDirectory = null;
	protected Thread WFDThread = null;
	protected volatile boolean IcanBeDestroyed = false;



	protected void writeFileNotFound(OutputStream OS) throws Exception {
		byte [] b = VarFunctions.ChararrayToBytearray("<body>Diese Datei ist nicht verf\u00fcgbar.</body>".toCharArray());
		OS.write(b);
	}

	protected void send(File FileToRead) throws Exception {
		OutputStream OS = MySocket.getOutputStream();
		FileInputStream FIS = null;
		try {
			// only serve files inside the server directory
			if(!FileToRead.getCanonicalPath().startsWith(rDirectory.getCanonicalPath() + File.separator))
				throw new Exception();
			// Canonical paths are compared with a trailing separator, so a sibling directory whose
			// name shares the prefix does not match. Any failure here goes to the catch, which
			// sends the notice.
			FIS = new FileInputStream(FileToRead);
			int MaxBufSize = 10000;
			boolean transmitted = false;
			while(!transmitted) {
				// Copies in chunks of up to 10000 bytes, and the chunk sized to what is still
				// available is the last one.
				if(MaxBufSize > FIS.available()) {
					MaxBufSize = FIS.available();
					transmitted = true;
				}
				byte [] b = new byte[MaxBufSize];
				FIS.read(b);
				OS.write(b);
			}
			FIS.close();
		}
		catch(Exception e) {
			if(FIS != null)
				FIS.close();
			writeFileNotFound(OS);
		}
	}

	private String [] divOneToMoreLines(String MyString) {
		String ts = MyString + '\n';
		String [] result = new String[VarFunctions.countChars(MyString, VarFunctions.Return())];
		for(int counter=0; counter<result.length; counter++) {
			result[counter] = VarFunctions.Divorce(ts, VarFunctions.Return(), 0, 0);
			ts = VarFunctions.Divorce(ts, VarFunctions.Return(), 1, 0);
		}
		return result;
	}

	private String getExtensionPath(String [] Lines) {
		String result = null;
		int counter = 0;
		boolean ResultFound = false;
		for(counter=0; !ResultFound && counter<Lines.length; counter++)
			if(VarFunctions.compareBytearrays(VarFunctions.ChararrayToBytearray(VarFunctions.Divorce(Lines[counter], ' ', 0, 0).toCharArray()),
											  VarFunctions.ChararrayToBytearray("GET".toCharArray())))
				ResultFound = true;
		// The for loop increments once past the match, so this steps back to it. For example, GET
		// /index.html HTTP/1.0 yields /index.html, and with no GET line the result stays null.
		counter--;
		if(ResultFound) {
			result = VarFunctions.Divorce(VarFunctions.Divorce(Lines[counter], ' ', 1, 0), ' ', 0, 0);
		}
		return result;
	}

	public void run() {
		while(WFDThread == Thread.currentThread()) {
		 try {
			// 100 times WaitForDataTime gives a 100000 ms read timeout. A timeout goes to the
			// catch, which closes the socket.
			MySocket.setSoTimeout(WaitForDataTime * 100);
			StringBuffer RBytes = new StringBuffer();
			byte [] b = new byte[1];
			MySocket.getInputStream().read(b);
			RBytes.append(new String(b));
			// Keeps reading whatever is available, at least one byte, until the last chunk read
			// ends in a newline; a closed connection ends the request.
			while(b[b.length-1]!='\n') {					// == Endzeichen gefunden
				b = new byte[Math.max(1, MySocket.getInputStream().available())];
				if(MySocket.getInputStream().read(b) < 0)
					throw new java.io.EOFException();
				RBytes.append(new String(b));
			}
			// Bytes auswerten
			String SRBytes = RBytes.toString();
			String [] Lines = divOneToMoreLines(SRBytes);
			String ExtensionPath = getExtensionPath(Lines);
			send(new File(rDirectory, ExtensionPath));
			MySocket.close();
		 }
		 catch(Exception e) {	// z.B. Sockettimeout
			try { MySocket.close(); }
			catch(Exception e2) { }
		 }
		 IcanBeDestroyed = true;
		 WFDThread = null;
	   }
	}

	public boolean canDestroyMe() {
		return IcanBeDestroyed;				
	}

	public MyHTMLClient(Socket pSocket, File relativeDir) {
		MySocket = pSocket;
		rDirectory = relativeDir;
		// WFDThread is assigned before start because run loops only while it names the current
		// thread. Run clears it at the end, so the loop body runs once.
		WFDThread = new Thread(this);
		WFDThread.start();
	}

}
