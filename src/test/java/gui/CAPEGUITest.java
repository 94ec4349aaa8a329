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

// Jobs 1 to 5 through the form's own handlers; needs a display (README runs the tests under Xvfb).
class CAPEGUITest {

	@TempDir
	Path dir;
	CAPEGUI gui;

	// A file dialog that picks the given file at once.
	static JFileChooser answering(File file) {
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
		gui.dispose();
	}

	@Test
	void startShowsTheMachine() {
		assertEquals("CAPE GUI 0.6", gui.getTitle());
		for (JButton button : List.of(gui.exitButton, gui.runButton, gui.rebootButton, gui.quitButton,
				gui.playButton, gui.pauseButton))
			assertEquals(24, button.getIcon().getIconWidth());
		assertEquals("bios/pcxtbios.bin", gui.txtBIOSSingle.getText());
		assertEquals("disks/fd.img", gui.txtFloppy0.getText());
	}
}
