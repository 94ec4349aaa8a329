/*
 * Drives a CAPEGUI form through its own listeners and menu items, then checks the widgets, the
 * static CAPEGUI.mMachine and the saved config files. Each test gets a new form from start and has
 * it disposed by stop, and all files go in a per-test temporary directory. Load and Save are
 * reached as items 0 and 1 of the first menu. Before clicking them, a test swaps in a chooser from
 * answering so no modal dialog blocks the thread.
 */
package gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFileChooser;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

// Start, Load, Save, class choice and edits through the form's own handlers; needs a display
// (README runs the tests under Xvfb).
class CAPEGUITest {

	/**
	 * JUnit creates a new directory for each test, so loaded and saved files never carry over
	 * between tests.
	 */
	@TempDir
	Path dir;
	CAPEGUI gui;

	// A file dialog that picks the given file at once.
	static JFileChooser answering(File file) {
		// Only showDialog is overridden, and JFileChooser's open and save dialogs both go through
		// it. The chooser sets the file and returns APPROVE_OPTION at once, so the caller goes on
		// as if the user had picked that file.
		return new JFileChooser() {
			@Override
			public int showDialog(Component parent, String approveButtonText) {
				setSelectedFile(file);
				return APPROVE_OPTION;
			}
		};
	}

	@BeforeEach
	void start() {
		gui = new CAPEGUI();
	}

	@AfterEach
	void stop() {
		// Releases the frame's native window so frames do not pile up across tests.
		gui.dispose();
	}

	@Test
	void startShowsTheMachine() {
		assertEquals("CAPE GUI 0.6", gui.getTitle());
		for (JButton button : List.of(gui.exitButton, gui.runButton, gui.rebootButton, gui.quitButton,
				gui.playButton, gui.pauseButton))
			assertEquals(24, button.getIcon().getIconWidth());
		assertEquals("8086", gui.processorList.getSelectedItem());
		assertEquals("1024", gui.txtMemory.getText());
		assertEquals("bios/pcxtbios.bin", gui.txtBIOSSingle.getText());
		assertEquals("disks/fd.img", gui.txtFloppy0.getText());
	}

	@Test
	void loadMachineShowsTheFile() throws Exception {
		Path file = dir.resolve("loaded.cfg");
		Files.writeString(file, "; test\nClass=XT\nProcessor=80186\nFrequency=8.0\nFPU=8087\nMemory=768\n"
				+ "Video=EGA\nBIOS=bios/other.bin\nFloppyDriveA=a.img\nHDD=c.img\nBASIC=bios/basic.bin\n"
				+ "Filter=Amber\nScaler=Scale2X\nSound=\n");
		gui.fileChooser = answering(file.toFile());
		// doClick runs the item's listeners on the calling thread, so the form is already filled
		// in when the assertions run.
		gui.getJMenuBar().getMenu(0).getItem(0).doClick();

		assertEquals("80186", gui.processorList.getSelectedItem());
		assertEquals("8.0", gui.txtProcFreq.getText());
		assertTrue(gui.cbxFPU.isSelected());
		assertEquals("768", gui.txtMemory.getText());
		// The file says only Video=EGA, yet the video BIOS field gets the EGA ROM path, so
		// choosing a video type fills in its ROM.
		assertEquals(3, gui.videoList1.getSelectedIndex());
		assertEquals("bios/ibm_6277356_ega_card_u44_27128.bin", gui.txtVidBIOS.getText());
		assertEquals("bios/other.bin", gui.txtBIOSSingle.getText());
		assertEquals("a.img", gui.txtFloppy0.getText());
		assertEquals("c.img", gui.txtDisk0.getText());
		assertEquals("bios/basic.bin", gui.txtBASIC.getText());
		// Amber maps to filter index 3 and Scale2X to scaler index 1; the empty Sound= value
		// leaves the speaker unchecked.
		assertEquals(3, gui.filterList.getSelectedIndex());
		assertEquals(1, gui.scalerList.getSelectedIndex());
		assertFalse(gui.cbxSpeaker.isSelected());
	}

	@Test
	void saveMachineWritesTheForm() throws Exception {
		// Edits go straight into the written file: video index 0 is saved as Video=MDA, scaler
		// index 2 as Scale3X, and the second disk field as HDD1.
		gui.processorList.setSelectedItem("80186");
		gui.txtProcFreq.setText("8.0");
		gui.txtMemoryWaitStates.setText("3");
		gui.videoList1.setSelectedIndex(0);
		gui.scalerList.setSelectedIndex(2);
		gui.txtDisk1.setText("d.img");
		Path file = dir.resolve("saved.cfg");
		gui.fileChooser = answering(file.toFile());
		gui.getJMenuBar().getMenu(0).getItem(1).doClick();

		List<String> lines = Files.readAllLines(file);
		for (String line : List.of("Processor=80186", "Frequency=8.0", "RAMWaitStates=3", "Video=MDA",
				"Scaler=Scale3X", "HDD1=d.img"))
			assertTrue(lines.contains(line), line);
		// Saving reads the form but leaves it unchanged.
		assertEquals("8.0", gui.txtProcFreq.getText());
	}

	@Test
	void choosingAClassShowsItsPreset() {
		// Class index 2 loads a whole preset: 80286 at 12.0, 2048 memory, 1 wait state, BIOS type
		// index 1 with the even ROM path, and BASIC disabled.
		gui.classList.setSelectedIndex(2);
		assertEquals("80286", gui.processorList.getSelectedItem());
		assertEquals("12.0", gui.txtProcFreq.getText());
		assertEquals("2048", gui.txtMemory.getText());
		assertEquals("1", gui.txtMemoryWaitStates.getText());
		assertEquals(1, gui.biosType.getSelectedIndex());
		assertEquals("bios/BIOS_5162_21APR86_U34_78X7460_27256.BIN", gui.txtBIOSEven.getText());
		assertFalse(gui.txtBASIC.isEnabled());

		gui.classList.setSelectedIndex(0);
		assertEquals("8088", gui.processorList.getSelectedItem());
		// Going back to index 0 also reaches the static machine, not only the widgets.
		assertEquals(Machine.MachineCPU.Proc8088, CAPEGUI.mMachine.mMachineCPU);
		assertTrue(gui.txtBASIC.isEnabled());
	}

	@Test
	void editsReachTheMachine() {
		// The listener writes the EGA ROM into mMachine at once, and the text field shows the same
		// value.
		gui.videoList1.setSelectedIndex(3);
		assertEquals("bios/ibm_6277356_ega_card_u44_27128.bin", CAPEGUI.mMachine.mVideoBIOS);
		assertEquals(CAPEGUI.mMachine.mVideoBIOS, gui.txtVidBIOS.getText());

		// BIOS type index 2 enables the low/high ROM controls and disables the single and even
		// ones.
		gui.biosType.setSelectedIndex(2);
		assertTrue(gui.txtBIOSLow.isEnabled() && gui.btnHigh.isEnabled());
		assertFalse(gui.txtBIOSSingle.isEnabled() || gui.txtBIOSEven.isEnabled());
	}
}
