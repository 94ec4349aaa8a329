package gui;

public class OsUtils {

	// True when the JVM runs on Windows, where the emulator is CAPE.exe.
	public static boolean isWindows() {
		return System.getProperty("os.name").startsWith("Windows");
	}
}
