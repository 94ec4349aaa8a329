/*
 * Checks Machine's config file round trip and how loadFromFile treats a one-key file, a bad number
 * and a missing file. It also checks the line written for a two-path BIOS type. Every file goes in
 * a per-test temporary directory.
 */
package gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MachineTest {

	@TempDir
	Path dir;

	@Test
	void savedATMachineLoadsBackTheSame() throws Exception {
		Machine machine = new Machine();
		machine.setClass(Machine.MachineClass.GenericAT);
		machine.mMachineProcFreq = 10.0f;
		machine.mMachineFPU = true;
		machine.mMachineRAM = 4096;
		machine.mMachineVideo = Machine.MachineVideo.HERCULES;
		machine.mMachineSpeaker = false;
		machine.mBASICPath = "bios/basic.bin";
		machine.mRenderFilter = Machine.MachineRenderFilter.FilterGreen;
		machine.mName = dir.resolve("first.cfg").toString();
		// Fields that are not set here keep the defaults from new Machine().
		machine.saveToFile();

		Machine loaded = new Machine();
		loaded.loadFromFile(machine.mName);
		loaded.mName = dir.resolve("second.cfg").toString();
		loaded.saveToFile();
		// Comparing the whole text of both files covers every saved key, not only the ones set
		// above.
		assertEquals(Files.readString(Path.of(machine.mName)), Files.readString(Path.of(loaded.mName)));
		assertEquals(Machine.MachineClass.GenericAT, loaded.mMachineClass);
	}

	@Test
	void processorLineSetsThe80286() throws Exception {
		Path file = dir.resolve("cpu.cfg");
		// A file with one key changes only that field.
		Files.writeString(file, "Processor=80286\n");
		Machine machine = new Machine();
		machine.loadFromFile(file.toString());
		assertEquals(Machine.MachineCPU.Proc80286, machine.mMachineCPU);
	}

	@Test
	void badNumberEndsTheLoadKeepingEarlierLines() throws Exception {
		Path file = dir.resolve("bad.cfg");
		// Frequency=fast cannot be parsed. Memory, read before it, is kept, while HDD after it is
		// never read, so mHDD0 stays empty.
		Files.writeString(file, "Memory=768\nFrequency=fast\nHDD=c.img\n");
		Machine machine = new Machine();
		machine.loadFromFile(file.toString());
		assertEquals(768, machine.mMachineRAM);
		assertEquals("", machine.mHDD0);
	}

	@Test
	void missingFileLeavesTheMachineAsItWas() throws Exception {
		Machine machine = new Machine();
		machine.mName = dir.resolve("before.cfg").toString();
		machine.saveToFile();
		// Loading a missing file changes nothing, so saves before and after give the same text.
		machine.loadFromFile(dir.resolve("missing.cfg").toString());
		machine.mName = dir.resolve("after.cfg").toString();
		machine.saveToFile();
		assertEquals(Files.readString(dir.resolve("before.cfg")), Files.readString(dir.resolve("after.cfg")));
	}

	@Test
	void twoPathROMTypeWritesBothPaths() throws Exception {
		Machine machine = new Machine();
		// BIOSLOWUP writes both ROM paths on its own key, separated by a comma.
		machine.mBIOSType = "BIOSLOWUP";
		machine.mBIOSPath = "low.bin";
		machine.mBIOSPath2 = "high.bin";
		machine.mName = dir.resolve("rom.cfg").toString();
		machine.saveToFile();
		assertTrue(Files.readAllLines(dir.resolve("rom.cfg")).contains("BIOSLOWUP=low.bin,high.bin"));
	}
}
