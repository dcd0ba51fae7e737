/*
 * Checks through canDestroyMe that a MyHTMLClient on an accepted connection must be kept while its
 * request is still pending, and may be removed once it has been served.
 */
package HTTPServer;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.jupiter.api.Test;

class MyHTMLClientTest {

	@Test
	void keepsItsSlotUntilServed() throws Exception {
		try(ServerSocket server = new ServerSocket(0, 1, InetAddress.getLocalHost());
			Socket connection = new Socket(InetAddress.getLocalHost(), server.getLocalPort())) {
			ToDestroy client = new MyHTMLClient(server.accept(), new File("."));
			Thread.sleep(200);
			assertFalse(client.canDestroyMe());
			connection.getOutputStream().write("GET /pom.xml HTTP/1.0\r\n\r\n".getBytes());
			connection.getInputStream().readAllBytes();
			// Polls for up to 5 seconds, since the client may finish only after the connection has
			// been read to its end.
			for(int i=0; i<50 && !client.canDestroyMe(); i++)
				Thread.sleep(100);
			assertTrue(client.canDestroyMe());
		}
	}
}
