/*
 * Tests the HTTP server end to end by running it from target/classes in a separate JVM, with its
 * combined output written to the file "out" in a per-test temporary directory. Every process is
 * launched through start, which records it so stopAll destroys any still running after each test.
 * exitCode waits up to 20 seconds for a process expected to quit by itself, returning -1 if it
 * does not. startServer picks a free port, stores it in Port and polls until the server accepts
 * connections. send and request then talk to that port.
 */
package HTTPServer;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Robot;
import java.awt.event.InputEvent;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Runs the built program as a process of its own, on a free port and the directory "my files". */
class HTTPServer_MainProgTest {
	@TempDir Path Base;
	List<Process> Started = new ArrayList<>();
	int Port;

	@AfterEach
	void stopAll() {
		Started.forEach(Process::destroy);
	}

	Process start(String... args) throws Exception {
		List<String> command = new ArrayList<>(List.of(System.getProperty("java.home") + "/bin/java", "-cp", "target/classes", "HTTPServer.HTTPServer_MainProg"));
		command.addAll(List.of(args));
		Process p = new ProcessBuilder(command).redirectErrorStream(true).redirectOutput(Base.resolve("out").toFile()).start();
		Started.add(p);
		return p;
	}

	int exitCode(String... args) throws Exception {
		Process p = start(args);
		return p.waitFor(20, TimeUnit.SECONDS) ? p.exitValue() : -1;
	}

	/** Starts the server, the directory given as two arguments, and waits until it answers. */
	Process startServer() throws Exception {
		Files.createDirectories(Base.resolve("my files/sub"));
		// Port 0 lets the system choose a free port; the probe socket is closed again so the
		// server can bind that same port.
		try(ServerSocket s = new ServerSocket(0, 1, InetAddress.getLocalHost())) {
			Port = s.getLocalPort();
		}
		// The directory path is split at its space into two arguments, so serving from "my files"
		// needs the program to rejoin them.
		Process p = start("" + Port, Base + "/my", "files");
		// Up to 150 connection attempts 100 ms apart, about 15 seconds in all.
		for(int i=0; i<150; i++)
			try(Socket s = new Socket(InetAddress.getLocalHost(), Port)) {
				return p;
			}
			catch(Exception e) {
				Thread.sleep(100);
			}
		throw new AssertionError("server does not answer");
	}

	/** Sends the parts with a pause after each, as a slow client does, and reads until the server closes. */
	byte [] send(String... Parts) throws Exception {
		try(Socket s = new Socket(InetAddress.getLocalHost(), Port)) {
			s.setSoTimeout(10000);
			for(String Part : Parts) {
				s.getOutputStream().write(Part.getBytes());
				Thread.sleep(300);
			}
			// readAllBytes returns only once the server closes the connection, so every answer
			// must end with a close; the 10-second timeout bounds the wait.
			return s.getInputStream().readAllBytes();
		}
	}

	byte [] request(String Path) throws Exception {
		return send("GET " + Path + " HTTP/1.0\r\n\r\n");
	}

	@Test
	void startsAndStopsWithBeenden() throws Exception {
		Process p = startServer();
		Robot robot = new Robot();
		// Without a window manager the window sits at the screen's top-left.
		for(int i=0; i<10 && p.isAlive(); i++) {
			robot.mouseMove(30, 25);
			robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
			robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
			p.waitFor(2, TimeUnit.SECONDS);
		}
		assertEquals(0, p.exitValue());
		assertTrue(Files.readString(Base.resolve("out")).contains("Starting Startsequence 1...done\nStarting Startsequence 2...done"));
	}

	@Test
	void refusesBadArguments() throws Exception {
		assertEquals(1, exitCode());
		assertTrue(Files.readString(Base.resolve("out")).contains("Not enough parameters"));
		// "abc" is not a number and must give exit code 1, while a port already bound below must
		// give exit code 2.
		assertEquals(1, exitCode("abc", "."));
		try(ServerSocket taken = new ServerSocket(0, 1, InetAddress.getLocalHost())) {
			assertEquals(2, exitCode("" + taken.getLocalPort(), "."));
		}
	}

	@Test
	void servesFilesByteForByte() throws Exception {
		startServer();
		byte [] big = new byte[25000];
		new Random(1).nextBytes(big);
		Files.write(Base.resolve("my files/big.bin"), big);
		Files.writeString(Base.resolve("my files/a.txt"), "hello\n");
		assertArrayEquals("hello\n".getBytes(), request("/a.txt"));
		assertArrayEquals(big, request("/big.bin"));
		// The request line arrives in two pieces with a pause between them, so the server must
		// keep reading until the request is complete.
		assertArrayEquals("hello\n".getBytes(), send("G", "ET /a.txt HTTP/1.0\r\n\r\n"));
	}

	@Test
	void refusesMissingDirectoryAndOutside() throws Exception {
		startServer();
		Files.writeString(Base.resolve("x"), "secret");
		byte [] notAvailable = "<body>Diese Datei ist nicht verf\u00fcgbar.</body>".getBytes("ISO-8859-1");
		assertArrayEquals(notAvailable, request("/missing.txt"));
		assertArrayEquals(notAvailable, request("/sub"));
		// "/../x" names a file that exists just outside the served directory, yet must get the
		// same not-available page.
		assertArrayEquals(notAvailable, request("/../x"));
		// no GET line: the connection is closed without an answer
		assertArrayEquals(new byte[0], send("HELLO\r\n\r\n"));
	}
}
