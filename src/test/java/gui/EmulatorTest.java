/*
 * Starts the emulator with Run, then checks that Pause, Insert, Eject, Quit and Exit reach it over
 * the console connection. The GUI echoes the emulator's output on System.out, so runEmulator sends
 * that stream into a buffer and emulatorSays polls it for expected lines. Run, Quit and the title
 * changes happen on other threads, so every check polls through waitFor. stop puts System.out back
 * and disposes the form.
 */
package gui;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Container;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Path;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.swing.JButton;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

// Run, the emulator controls and Exit, with stubs/CAPE as the emulator, linked as ./CAPE by
// README's test command.
class EmulatorTest {

	static final String CONNECTED = "CAPE GUI - Connected to Emulator 0.6";

	@TempDir
	Path dir;
	CAPEGUI gui;
	PrintStream console = System.out;
	ByteArrayOutputStream output = new ByteArrayOutputStream();

	/**
	 * Tries up to 100 times at 100 ms, about ten seconds, then asserts once more so a timeout
	 * fails the test.
	 */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 100 && !condition.getAsBoolean(); i++)
			Thread.sleep(100);
		assertTrue(condition.getAsBoolean());
	}

	/**
	 * Walks the component tree depth first and gathers buttons whose text matches exactly, in
	 * layout order; a matching button is not searched further.
	 */
	static void findButtons(Container container, String text, List<JButton> found) {
		for (java.awt.Component component : container.getComponents()) {
			if (component instanceof JButton && text.equals(((JButton) component).getText()))
				found.add((JButton) component);
			else if (component instanceof Container)
				findButtons((Container) component, text, found);
		}
	}

	void emulatorSays(String text) throws InterruptedException {
		// Demands a newline after the text, so the text must end a line of output.
		waitFor(() -> output.toString().contains(text + "\n"));
	}

	void runEmulator() throws Exception {
		// The GUI echoes the emulator's output on System.out.
		System.setOut(new PrintStream(output, true));
		gui = new CAPEGUI();
		// Any file written under the machine's name lands in the temporary directory.
		CAPEGUI.mMachine.mName = dir.resolve("run.cfg").toString();
		gui.runButton.doClick();
		emulatorSays("  Class = XT");
		waitFor(() -> gui.getTitle().equals(CONNECTED));
	}

	@AfterEach
	void stop() {
		System.setOut(console);
		if (gui != null)
			gui.dispose();
	}

	@Test
	void controlsReachTheEmulatorUntilQuit() throws Exception {
		runEmulator();
		assertTrue(gui.pauseButton.isEnabled() && !gui.runButton.isEnabled());
		gui.pauseButton.doClick();
		emulatorSays("paused");

		List<JButton> insert = new ArrayList<>(), eject = new ArrayList<>();
		findButtons(gui.getContentPane(), "Insert", insert);
		findButtons(gui.getContentPane(), "Eject", eject);
		File disk = dir.resolve("dos disk.img").toFile();
		gui.fileChooser = CAPEGUITest.answering(disk);
		// Index 1 is the second Insert button and index 0 the first Eject; the emulator reports
		// them as drives B and A. The disk path has a space and must come back whole.
		insert.get(1).doClick();
		emulatorSays("drive B now holds " + disk.getAbsolutePath());
		eject.get(0).doClick();
		emulatorSays("drive A is empty");

		gui.quitButton.doClick();
		emulatorSays("quitting");
		waitFor(() -> gui.getTitle().equals("CAPE GUI 0.6"));
		assertFalse(gui.pauseButton.isEnabled() || gui.quitButton.isEnabled());
		assertTrue(gui.runButton.isEnabled());
	}

	@Test
	@SuppressWarnings("removal")
	void exitQuitsTheEmulatorFirst() throws Exception {
		runEmulator();
		// Grants every permission but turns System.exit into a SecurityException, so Exit throws
		// instead of ending the JVM. It is removed in finally so it does not outlive the test.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission permission) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			assertThrows(SecurityException.class, gui.exitButton::doClick);
		} finally {
			System.setSecurityManager(null);
		}
		// The emulator still prints its quit line, so Exit sent quit before trying to exit.
		emulatorSays("quitting");
	}

	@Test
	void noEmulatorNoConnection() {
		// Unconnected, sendCommand returns false. If nothing listens on the port, connect leaves
		// the socket null and the second send is false too.
		TelnetClient client = new TelnetClient();
		assertFalse(client.sendCommand("ping"));
		client.connect();
		assertFalse(client.sendCommand("ping"));
	}
}
