package gui;

import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;

/**
 * The emulator's text console on this machine. The Swing thread and the timer thread both call
 * it, so its methods are synchronized.
 */
public class TelnetClient {

	// The emulator's console port; stubs/CAPE listens on the same one.
	static final int PORT = 4000;

	Socket mSocket;

	/**
	 * Replaces any earlier connection. When nothing listens, prints why and stays unconnected.
	 */
	public synchronized void connect() {
		close();
		try {
			mSocket = new Socket("localhost", PORT);
		} catch (IOException e) {
			System.out.println("Could not connect to emulator: " + e.getMessage());
		}
	}

	/**
	 * Writes the text as given. False when not connected or when the write fails; a failed write
	 * closes the connection.
	 */
	public synchronized boolean sendCommand(String command) {
		if (mSocket == null)
			return false;
		try {
			OutputStream output = mSocket.getOutputStream();
			output.write(command.getBytes());
			output.flush();
			return true;
		} catch (IOException e) {
			close();
			return false;
		}
	}

	public synchronized void close() {
		if (mSocket != null) {
			try {
				mSocket.close();
			} catch (IOException e) {
			}
			mSocket = null;
		}
	}
}
