/*
 * Builds a Swing window that edits an emulated PC's configuration, launches the emulator as a
 * separate process and controls it over a telnet connection. Two copy routines keep the form and
 * the shared Machine object in step: syncUIWithMachine pushes machine fields into the controls,
 * and syncMachineWithUI reads the controls back. Many controls also write their own field as they
 * change, through the shared actionPerformed. Saving, loading and launching each sync first, so
 * the machine file or the emulator sees the current form. A one-second timer pings the emulator
 * and sets bConnectedToEmulator, which decides whether floppy and quit commands are sent.
 */
package gui;

import java.awt.BorderLayout;
import java.awt.EventQueue;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;

/**
 * The frame is also the ActionListener for most combo boxes, check boxes, text fields and menu
 * items. Buttons with a fixed job get their own anonymous listeners instead.
 */
public class CAPEGUI extends JFrame implements ActionListener {
	
	//New Machine Window
	static JFrame frameNewMachine;
	
	// Constants
	static final String VERSION = "0.6";

	// Main machine
	static Machine mMachine;
	static OsUtils osUtils;
	/**
	 * Static, so the timer task, the toolbar handlers and the floppy buttons all talk to the
	 * emulator through this one client.
	 */
	static TelnetClient telnetClient;

	// Timer
	static Timer timer;

	// Components
	JLabel lblNameValue;
	JLabel lblClassValue;
	PrintStream printStream;
	JComboBox classList;
	JComboBox processorList;
	JCheckBox cbxFPU;
	JCheckBox cbxBIOS;
	JComboBox videoList1;
	JComboBox videoList2;
	JComboBox biosList;
	JComboBox biosType;
	JComboBox timingList;
	JComboBox filterList;
	JComboBox scalerList;

	JButton exitButton;
	JButton runButton;
	JButton rebootButton;
	JButton quitButton;
	JButton playButton;
	JButton pauseButton;

	JTextField txtMachineName;
	JTextField txtMemory;
	JTextField txtMemoryWaitStates;
	JTextField txtVidMemory;
	JTextField txtVidBIOS;
	JTextField txtVidMemory2;
	JTextField txtVidBIOS2;
	JTextField txtProcFreq;
	JFileChooser fileChooser;
	JTextField txtDisk0;
	JTextField txtDisk1;
	JTextField txtFloppy0;
	JTextField txtFloppy1;
	JTextField txtBASIC;
	JTextField txtBIOSSingle;
	JTextField txtBIOSEven;
	JTextField txtBIOSOdd;
	JTextField txtBIOSLow;
	JTextField txtBIOSHigh;

	JLabel lblVideoMem;
	JLabel lblVideoBIOS;
	JLabel lblVideoMem2;
	JLabel lblVideoBIOS2;
	JCheckBox cbxDSS;
	JCheckBox cbxSpeaker;
	JCheckBox cbxAdLib;
	JCheckBox cbxMouseCOM1;

	JButton btnSingle;
	JButton btnEven;
	JButton btnOdd;
	JButton btnLow;
	JButton btnHigh;
	JButton btnBASIC;
	/**
	 * Written only by the timer task from the ping result. The Run handler, the Exit button and
	 * the floppy buttons read it to decide whether a live emulator should receive commands.
	 */
	boolean bConnectedToEmulator;

	/**
	 * Order matters here. The Machine must exist before initUI, because every panel builder reads
	 * its fields for initial values. The telnet client must exist before setTimer, because the
	 * first tick uses it one second later.
	 */
	public CAPEGUI() {
		// Construct Machine object
		mMachine = new Machine();
		
		initUI();
		telnetClient = new TelnetClient();
		
		setTimer();
		
		// Synchronize input with data in Machine
		syncUIWithMachine();
		
		// The flag starts false; the timer overwrites it at its first tick, once the ping succeeds
		// or fails.
		bConnectedToEmulator = false;
	}

	/**
	 * Replaces the processor choices with the names Machine.getSupportedCPU returns for class
	 * nClass, in that order.
	 */
	private void setCPUList(int nClass) {
		processorList.removeAllItems();
		String[] supportedCPU = mMachine.getSupportedCPU(nClass);
		for (int i = 0; i < supportedCPU.length; i++) {
			processorList.addItem(supportedCPU[i]);
		}
		// Selecting index 0 needs at least one supported CPU, since JComboBox rejects an index
		// outside an empty list with IllegalArgumentException.
		processorList.setSelectedIndex(0);
	}

	/**
	 * Builds the left-hand configuration column, one row panel per setting, each control seeded
	 * from the current mMachine fields. Among the text fields only RAM size has a branch in
	 * actionPerformed; frequency, wait states and the BASIC path reach mMachine through
	 * syncMachineWithUI.
	 */
	private JPanel createMachineConfigPanel() {
		JPanel panelBuilding = new JPanel();
		panelBuilding.setBorder(BorderFactory
				.createTitledBorder("Machine Configuration"));
		panelBuilding.setLayout(new BoxLayout(panelBuilding, BoxLayout.Y_AXIS));

		// Row 1
		JPanel p1 = new JPanel();
		p1.add(new JLabel("Class:"));

		String[] sListMachineClasses = { "Generic XT", "IBM PC XT (5160)",
				"Generic AT", "IBM PC XT 286 (5162)", "IBM PC/AT (5170)",
				"IBM PC Jr (Experimental)" };
		classList = new JComboBox(sListMachineClasses);
		// The selection is made before the listener is attached, so building the form does not run
		// the class-change handler and its presets.
		classList.setSelectedIndex(mMachine.mMachineClass);

		classList.addActionListener(this); // Add listener to combo
		p1.add(classList);
		panelBuilding.add(p1);

		// Row 2 BASIC:
		JPanel pBasic = new JPanel();
		pBasic.add(new JLabel("BASIC:"));
		txtBASIC = new JTextField(20);
		txtBASIC.setText(mMachine.mBASICPath);
		pBasic.add(txtBASIC);
		btnBASIC = new JButton("Browse...");
		btnBASIC.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Browsing updates the field and copies the whole form into mMachine through
				// browseForFiles, then saves, so the chosen BASIC path is written out at once.
				browseForFiles(txtBASIC, 5);
				mMachine.saveToFile();
			}
		});
		pBasic.add(btnBASIC);
		panelBuilding.add(pBasic);

		// Row 3
		JPanel p2 = new JPanel();
		p2.add(new JLabel("Processor:"));

		String[] sListCPUS = { "8086", "V20", "80186", "80286", "80386" };
		processorList = new JComboBox(sListCPUS);
		// This selection does not last. setCPUList refills the list with the class's CPUs and
		// selects the first, and because the listener is added only afterwards,
		// mMachine.mMachineCPU is not changed during construction.
		processorList.setSelectedIndex(mMachine.mMachineCPU);
		setCPUList(mMachine.mMachineClass);
		processorList.addActionListener(this);

		p2.add(processorList);

		p2.add(new JLabel("Freq (Mhz):"));
		txtProcFreq = new JTextField(5);
		txtProcFreq.setColumns(5);
		// Float.toString shows the stored frequency, e.g. 4.77f as "4.77"; syncMachineWithUI
		// parses it back with Float.parseFloat.
		txtProcFreq.setText(Float.toString(mMachine.mMachineProcFreq));
		txtProcFreq.addActionListener(this);
		p2.add(txtProcFreq);

		panelBuilding.add(p2);

		// Row 4 - timing model
		JPanel pTimings = new JPanel();
		pTimings.add(new JLabel("Timing model:"));
		String[] sListTiming = { "Cycle Based" };
		timingList = new JComboBox(sListTiming);
		timingList.setSelectedIndex(0);
		timingList.addActionListener(this);
		pTimings.add(timingList);
		panelBuilding.add(pTimings);

		// Row 4
		JPanel p10 = new JPanel();
		JLabel lblFPU = new JLabel("FPU:");
		// The FPU row is greyed out: the check box mirrors mMachine.mMachineFPU, but the user
		// cannot toggle it.
		lblFPU.setEnabled(false);
		p10.add(lblFPU);

		cbxFPU = new JCheckBox("Enabled", mMachine.mMachineFPU);
		cbxFPU.addActionListener(this);
		cbxFPU.setEnabled(false);
		p10.add(cbxFPU);
		panelBuilding.add(p10);

		// Row 5
		JPanel panelRam = new JPanel();
		panelRam.add(new JLabel("RAM"));
		panelRam.add(new JLabel("Size (Kb):"));

		txtMemory = new JTextField(5);
		txtMemory.setColumns(5);
		// RAM is kept in Kb as an int. The listener fires only when Enter is pressed in the field,
		// and a non-numeric entry makes Integer.parseInt throw NumberFormatException, both there
		// and in syncMachineWithUI.
		txtMemory.setText(Integer.toString(mMachine.mMachineRAM));
		txtMemory.addActionListener(this);
		panelRam.add(txtMemory);

		panelRam.add(new JLabel("Wait States:"));
		txtMemoryWaitStates = new JTextField(3);
		txtMemoryWaitStates.setColumns(3);
		txtMemoryWaitStates.setText(Integer
				.toString(mMachine.mMachineRAMWaitStates));
		txtMemoryWaitStates.addActionListener(this);
		panelRam.add(txtMemoryWaitStates);
		panelBuilding.add(panelRam);

		// Row 5
		JPanel panelVideo1 = new JPanel();
		panelVideo1.add(new JLabel("Video card 1:"));
		String[] sListVideo = { "IBM MDA", "IBM CGA", "Hercules", "IBM EGA",
				"None" };
		videoList1 = new JComboBox(sListVideo);
		// The combo index is stored directly as mMachine.mMachineVideo and compared with
		// MachineVideo.EGA, so the list order here must match the MachineVideo numbering.
		videoList1.setSelectedIndex(mMachine.mMachineVideo);
		videoList1.addActionListener(this);
		panelVideo1.add(videoList1);

		// Row 7 - Video memory 1
		lblVideoMem = new JLabel("Video RAM (Kb):");
		panelVideo1.add(lblVideoMem);
		txtVidMemory = new JTextField(3);
		txtVidMemory.setText(Integer.toString(mMachine.mMachineVRAM));

		txtVidMemory.setColumns(3);
		panelVideo1.add(txtVidMemory);

		// Both video RAM controls start disabled whatever card is selected. The video branches of
		// actionPerformed enable them for cards at or above MachineVideo.EGA.
		txtVidMemory.setEnabled(false);
		lblVideoMem.setEnabled(false);

		panelBuilding.add(panelVideo1);

		// Row 8 - Video BIOS
		JPanel panelVideo1BIOS = new JPanel();
		lblVideoBIOS = new JLabel("Video 1 BIOS:");
		panelVideo1BIOS.add(lblVideoBIOS);
		txtVidBIOS = new JTextField(20);
		txtVidBIOS.setText(mMachine.mVideoBIOS);
		panelVideo1BIOS.add(txtVidBIOS);

		txtVidBIOS.setEnabled(false);
		lblVideoBIOS.setEnabled(false);
		panelBuilding.add(panelVideo1BIOS);

		// Row 9
		JPanel panelVideo2 = new JPanel();
		panelVideo2.add(new JLabel("Video card 2:"));
		String[] sListVideo2 = { "IBM MDA", "IBM CGA", "Hercules", "IBM EGA",
				"None" };
		videoList2 = new JComboBox(sListVideo2);
		// The second card always starts at NONE rather than a stored value, and syncUIWithMachine
		// does not reselect it.
		videoList2.setSelectedIndex(Machine.MachineVideo.NONE);
		videoList2.addActionListener(this);
		panelVideo2.add(videoList2);

		// Row 10 - Video memory 2
		lblVideoMem2 = new JLabel("Video RAM (Kb):");
		panelVideo2.add(lblVideoMem2);
		txtVidMemory2 = new JTextField(3);
		// Seeded from the same mMachineVRAM as the first card's field.
		txtVidMemory2.setText(Integer.toString(mMachine.mMachineVRAM));
		txtVidMemory2.setColumns(3);
		panelVideo2.add(txtVidMemory2);

		txtVidMemory2.setEnabled(false);
		lblVideoMem2.setEnabled(false);
		panelBuilding.add(panelVideo2);

		// Row 11 - Video BIOS 2
		JPanel panelVideo2BIOS = new JPanel();
		lblVideoBIOS2 = new JLabel("Video 2 BIOS:");
		panelVideo2BIOS.add(lblVideoBIOS2);
		txtVidBIOS2 = new JTextField(20);
		txtVidBIOS2.setText(mMachine.mVideoBIOS2);
		panelVideo2BIOS.add(txtVidBIOS2);

		txtVidBIOS2.setEnabled(false);
		lblVideoBIOS2.setEnabled(false);
		panelBuilding.add(panelVideo2BIOS);

		// Row 12 - Sound options
		JPanel panelAudio = new JPanel();
		panelAudio.add(new JLabel("Sound:"));
		// Speaker on and mouse on are only build-time defaults; syncUIWithMachine, called from the
		// constructor, overwrites both from mMachine.
		cbxSpeaker = new JCheckBox("Speaker", true);
		cbxSpeaker.addActionListener(this);

		cbxAdLib = new JCheckBox("AdLib", false);
		cbxAdLib.setEnabled(false);
		cbxAdLib.addActionListener(this);

		cbxDSS = new JCheckBox("Sound Source", false);
		cbxDSS.setEnabled(false);
		cbxDSS.addActionListener(this);

		panelAudio.add(cbxSpeaker);
		panelAudio.add(cbxAdLib);
		panelAudio.add(cbxDSS);
		panelBuilding.add(panelAudio);

		// Row 13 - Mouse options
		JPanel panelMouse = new JPanel();
		panelMouse.add(new JLabel("Mouse:"));
		// Checked means a serial mouse on COM1; unchecked maps to MouseNone in actionPerformed.
		cbxMouseCOM1 = new JCheckBox("COM1", true);
		cbxMouseCOM1.addActionListener(this);

		panelMouse.add(cbxMouseCOM1);
		panelBuilding.add(panelMouse);

		return panelBuilding;
	}
	
	/**
	 * Builds the floppy and hard-disk rows. Floppy buttons update the saved machine and, while an
	 * emulator is connected, also change the disk in the running emulator. Hard-disk buttons only
	 * update and save the configuration.
	 */
	private JPanel createStoragePanel() {
		JPanel panelBuilding = new JPanel();
		panelBuilding.setBorder(BorderFactory.createTitledBorder("Floppy/HDD"));
		panelBuilding.setLayout(new BoxLayout(panelBuilding, BoxLayout.Y_AXIS));

		// Row 1 - FDD0
		JPanel panelFDD0 = new JPanel();
		panelFDD0.add(new JLabel("FDD 0:"));
		txtFloppy0 = new JTextField(20);
		txtFloppy0.setText(mMachine.mFDD0);
		panelFDD0.add(txtFloppy0);
		JButton btnInsert0 = new JButton("Insert");
		btnInsert0.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// The path is picked and synced into mMachine, the machine is saved, and then the
				// emulator is told to insert whatever the field now holds. If the dialog is
				// cancelled, the field keeps its previous text and that path is still sent.
				browseForFiles(txtFloppy0, 2);
				mMachine.saveToFile();
				insertOrEjectFloppy(0, txtFloppy0.getText(), true);
			}
		});
		panelFDD0.add(btnInsert0);
		JButton btnEject0 = new JButton("Eject");
		btnEject0.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// The eject command is sent before the field is cleared. The cleared path reaches
				// mMachine only at the next syncMachineWithUI, for example on Run or Save.
				insertOrEjectFloppy(0, txtFloppy0.getText(), false);
				txtFloppy0.setText("");
			}
		});
		panelFDD0.add(btnEject0);
		panelBuilding.add(panelFDD0);

		// Row 2 - FDD1
		JPanel panelFDD1 = new JPanel();
		panelFDD1.add(new JLabel("FDD 1:"));
		txtFloppy1 = new JTextField(20);
		txtFloppy1.setText(mMachine.mFDD1);
		panelFDD1.add(txtFloppy1);
		JButton btnInsert1 = new JButton("Insert");
		btnInsert1.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				browseForFiles(txtFloppy1, 3);
				mMachine.saveToFile();
				insertOrEjectFloppy(1, txtFloppy1.getText(), true);
			}
		});
		panelFDD1.add(btnInsert1);
		JButton btnEject1 = new JButton("Eject");
		btnEject1.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				insertOrEjectFloppy(1, txtFloppy1.getText(), false);
				txtFloppy1.setText("");
			}
		});
		panelFDD1.add(btnEject1);
		panelBuilding.add(panelFDD1);

		// Row 3 - HDD0
		JPanel panelHDD0 = new JPanel();
		panelHDD0.add(new JLabel("HDD 0:"));
		txtDisk0 = new JTextField(20);
		txtDisk0.setText(mMachine.mHDD0);
		panelHDD0.add(txtDisk0);
		JButton btnBrowse0 = new JButton("Browse");
		btnBrowse0.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// No telnet command is sent for hard disks; the path only goes into the saved
				// machine.
				browseForFiles(txtDisk0, 0);
				mMachine.saveToFile();
			}
		});
		panelHDD0.add(btnBrowse0);
		panelBuilding.add(panelHDD0);

		// Row 4 - HDD1
		JPanel panelHDD1 = new JPanel();
		panelHDD1.add(new JLabel("HDD 1:"));
		txtDisk1 = new JTextField(20);
		txtDisk1.setText(mMachine.mHDD1);
		panelHDD1.add(txtDisk1);
		JButton btnBrowse1 = new JButton("Browse");
		btnBrowse1.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				browseForFiles(txtDisk1, 1);
				mMachine.saveToFile();
			}
		});
		panelHDD1.add(btnBrowse1);
		panelBuilding.add(panelHDD1);

		return panelBuilding;
	}

	/**
	 * Builds the render options. The selected index of each list is stored unchanged as
	 * mRenderFilter or mRenderScaler, so list order defines the stored numbers: "Green" is stored
	 * as 2, and so is "Scale3X".
	 */
	private JPanel createPanelRender() {

		JPanel panelRenderCfg = new JPanel();
		panelRenderCfg.setBorder(BorderFactory
				.createTitledBorder("Render Configuration"));
		panelRenderCfg
				.setLayout(new BoxLayout(panelRenderCfg, BoxLayout.Y_AXIS));

		// Filters
		JPanel panelFilter = new JPanel();
		panelFilter.add(new JLabel("Filter:"));
		String[] sListFilters = { "Passthrough", "B&W", "Green", "Amber" };
		filterList = new JComboBox(sListFilters);
		filterList.setSelectedIndex(mMachine.mRenderFilter);
		filterList.addActionListener(this);
		panelFilter.add(filterList);
		panelRenderCfg.add(panelFilter);

		// Scalers
		JPanel panelScaler = new JPanel();
		panelScaler.add(new JLabel("Scaler:"));
		String[] sListScalers = { "Normal2X", "Scale2X", "Scale3X" };
		scalerList = new JComboBox(sListScalers);
		scalerList.setSelectedIndex(mMachine.mRenderScaler);
		scalerList.addActionListener(this);
		panelScaler.add(scalerList);
		panelRenderCfg.add(panelScaler);

		return panelRenderCfg;
	}

	/**
	 * Builds the ROM panel with one row per image slot. The ROM Type combo decides which rows are
	 * editable: index 0 uses the Single row, 1 the Even and Odd rows, 2 the Low and High rows.
	 * syncMachineWithUI reads paths only from the active rows.
	 */
	private JPanel createBIOSPanel() {

		JPanel panelBIOS = new JPanel();
		panelBIOS.setBorder(BorderFactory.createTitledBorder("BIOS/ROM"));
		panelBIOS.setLayout(new BoxLayout(panelBIOS, BoxLayout.Y_AXIS));

		// Select BIOS type
		JPanel panelBIOSType = new JPanel();
		panelBIOSType.add(new JLabel("ROM Type"));
		String[] sListBIOSType = { "Single", "Even/Odd", "Low/High" };
		biosType = new JComboBox(sListBIOSType);
		biosType.setSelectedIndex(mMachine.mMachineClass);
		biosType.addActionListener(this);
		panelBIOSType.add(biosType);
		panelBIOS.add(panelBIOSType);

		// Row 1
		JPanel panelBiosSingle = new JPanel();
		panelBiosSingle.add(new JLabel("Single"));
		txtBIOSSingle = new JTextField(20);
		txtBIOSSingle.setText(mMachine.mBIOSPath);
		panelBiosSingle.add(txtBIOSSingle);
		btnSingle = new JButton("Browse...");
		btnSingle.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				browseForFiles(txtBIOSSingle, 4);
				mMachine.saveToFile();
			}
		});
		panelBiosSingle.add(btnSingle);
		// Start-up enable states match the Single layout. The biosType branch of actionPerformed
		// recomputes them whenever syncUIWithMachine or the user selects a type.
		btnSingle.setEnabled(true);
		panelBIOS.add(panelBiosSingle);

		// Row 2
		JPanel panelEven = new JPanel();
		panelEven.add(new JLabel("Even"));
		txtBIOSEven = new JTextField(20);
		// Every slot starts with mBIOSPath. syncUIWithMachine then puts mBIOSPath2 into the Odd or
		// High field for the split types.
		txtBIOSEven.setText(mMachine.mBIOSPath);
		txtBIOSEven.setEnabled(false);
		panelEven.add(txtBIOSEven);
		btnEven = new JButton("Browse...");
		btnEven.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				browseForFiles(txtBIOSEven, 5);
				mMachine.saveToFile();
			}
		});
		panelEven.add(btnEven);
		btnEven.setEnabled(false);
		panelBIOS.add(panelEven);

		// Row 3
		JPanel panelOdd = new JPanel();
		panelOdd.add(new JLabel("Odd"));
		txtBIOSOdd = new JTextField(20);
		txtBIOSOdd.setText(mMachine.mBIOSPath);
		txtBIOSOdd.setEnabled(false);
		panelOdd.add(txtBIOSOdd);
		btnOdd = new JButton("Browse...");
		btnOdd.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				browseForFiles(txtBIOSOdd, 6);
				mMachine.saveToFile();
			}
		});
		panelOdd.add(btnOdd);
		btnOdd.setEnabled(false);
		panelBIOS.add(panelOdd);

		// Row 4
		JPanel panelLow = new JPanel();
		panelLow.add(new JLabel("Low"));
		txtBIOSLow = new JTextField(20);
		txtBIOSLow.setText(mMachine.mBIOSPath);
		txtBIOSLow.setEnabled(false);
		panelLow.add(txtBIOSLow);
		btnLow = new JButton("Browse...");
		btnLow.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				browseForFiles(txtBIOSLow, 7);
				mMachine.saveToFile();
			}
		});
		panelLow.add(btnLow);
		btnLow.setEnabled(false);
		panelBIOS.add(panelLow);

		// Row 5
		JPanel panelHigh = new JPanel();
		panelHigh.add(new JLabel("High"));
		txtBIOSHigh = new JTextField(20);
		txtBIOSHigh.setText(mMachine.mBIOSPath);
		txtBIOSHigh.setEnabled(false);
		panelHigh.add(txtBIOSHigh);
		btnHigh = new JButton("Browse...");
		btnHigh.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				browseForFiles(txtBIOSHigh, 8);
				mMachine.saveToFile();
			}
		});
		panelHigh.add(btnHigh);
		btnHigh.setEnabled(false);
		panelBIOS.add(panelHigh);

		return panelBIOS;
	}

	/**
	 * Assembles the window: menu, toolbar, a shared file chooser rooted at the working directory,
	 * and two rows of panels, with configuration and ROMs on top and storage and rendering below.
	 * The panel builders must run before any sync call, since syncUIWithMachine reads every
	 * control they create.
	 */
	private void initUI() {

		// Get underlying operation system
		System.out.print("Found OS: ");
		System.out.println(System.getProperty("os.name"));

		// Create menu
		createMenuBar();

		// Create toolbar
		createToolBar();

		// Create file chooser
		fileChooser = new JFileChooser(".");

		// Create a panel.
		JPanel mainPanel = new JPanel();
		mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));
		// Insets are top, left, bottom, right, so this leaves 20 pixels below and to the right of
		// the panels.
		mainPanel.setBorder(new EmptyBorder(new Insets(0, 0, 20, 20)));

		// Create top row
		JPanel panelMainRow0 = new JPanel();
		panelMainRow0.setLayout(new BoxLayout(panelMainRow0, BoxLayout.X_AXIS));

		// Create bottom row
		JPanel panelMainRow1 = new JPanel();
		panelMainRow1.setLayout(new BoxLayout(panelMainRow1, BoxLayout.X_AXIS));

		// Machine config
		JPanel panelMachineConfig = createMachineConfigPanel();
		panelMainRow0.add(panelMachineConfig);

		// BIOS/ROMS
		JPanel panelBIOS = createBIOSPanel();
		panelMainRow0.add(panelBIOS);

		// Storage
		JPanel panelStorage = createStoragePanel();
		panelMainRow1.add(panelStorage);

		// Renderer
		JPanel panelRenderCfg = createPanelRender();
		panelMainRow1.add(panelRenderCfg);

		mainPanel.add(panelMainRow0);
		mainPanel.add(panelMainRow1);
		add(mainPanel);

		// pack sizes the frame to the preferred sizes of all panels, so it must follow the last
		// add.
		pack();
		setTitle("CAPE GUI " + VERSION);
		// A null component centers the window on the screen.
		setLocationRelativeTo(null);
		// Closing the window ends the JVM without sending quit to a connected emulator.
		setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
	}

	/**
	 * Shows an open dialog. On approval it writes the absolute path into the given field; on
	 * cancel neither the field nor mMachine changes. The shared fileChooser keeps the last
	 * directory between calls.
	 */
	private void browseForFiles(JTextField textField1, final int nFileType) {
		// Browse for file
		if (fileChooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
			File file = fileChooser.getSelectedFile();

			textField1.setText(file.getAbsolutePath());
			// The callers save the machine next, so it takes the new path from the form first.
			syncMachineWithUI();
		}
	}
	
	/**
	 * Sends a live disk change over telnet and does nothing when no emulator is connected. Drive 1
	 * maps to "B" and any other number to "A": drive 1 with "disk.img" sends "insert B
	 * disk.img\n", and ejecting drive 0 sends "eject A\n". The filename is sent as given, spaces
	 * included.
	 */
	private void insertOrEjectFloppy(int nDrive, String sFilename, boolean bInsert)
	{
		if (bConnectedToEmulator)
		{
			String sDriveName = "A";
			
			if (nDrive == 1)
				sDriveName = "B";
			
			if (bInsert)
			{
				telnetClient.sendCommand("insert " + sDriveName + " " + sFilename + "\n");
			}
			else
			{
				telnetClient.sendCommand("eject " + sDriveName + "\n");
			}
		}
	}

	/**
	 * Builds the File menu. actionPerformed matches Load and Save Machine by their label text, so
	 * renaming an item also needs the comparison there changed. The snapshot items are created
	 * disabled.
	 */
	private void createMenuBar()
	{

		JMenuBar menubar = new JMenuBar();
		setJMenuBar(menubar);

		JMenu fileMenu = new JMenu("File");
		menubar.add(fileMenu);

		// The int argument is the mnemonic key, e.g. L for "Load Machine".
		JMenuItem fileOpenM = new JMenuItem("Load Machine", KeyEvent.VK_L);
		fileOpenM.addActionListener(this);
		fileMenu.add(fileOpenM);

		JMenuItem fileSaveM = new JMenuItem("Save Machine", KeyEvent.VK_S);
		fileSaveM.addActionListener(this);
		fileMenu.add(fileSaveM);

		fileMenu.addSeparator();

		JMenuItem fileOpenS = new JMenuItem("Load Snapshot", KeyEvent.VK_P);
		fileOpenS.addActionListener(this);
		fileOpenS.setEnabled(false);
		fileMenu.add(fileOpenS);

		JMenuItem fileSaveS = new JMenuItem("Save Snapshot", KeyEvent.VK_S);
		fileSaveS.addActionListener(this);
		fileSaveS.setEnabled(false);
		fileMenu.add(fileSaveS);

		fileMenu.addSeparator();
		JMenuItem eMenuItem = new JMenuItem("Exit");
		eMenuItem.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent event) {
				// Ends the JVM at once without sending quit to a connected emulator, unlike the
				// toolbar Exit button.
				System.exit(0);
			}
		});
		fileMenu.add(eMenuItem);
	}

	/**
	 * Starts an external program in workdir and returns as soon as it is running. A background
	 * thread copies its standard output line by line to this process's console; standard error is
	 * not read here. Throws IOException when the program cannot be started.
	 */
	public void runCommandLine(String workdir, String path, String args) throws IOException {

		// args is passed as one argument, not split on spaces, so a machine path like "my pc.cfg"
		// reaches the program as a single entry.
		ProcessBuilder builder = new ProcessBuilder(path, args);
		builder.directory(new File(workdir));

		final Process process = builder.start();
		Thread echoThread = new Thread(() -> {

			try {
				InputStream echo = process.getInputStream();
				InputStreamReader r = new InputStreamReader(echo);
				BufferedReader br = new BufferedReader(r);
				String line;
				System.out.printf("Output of running is:");
				while ((line = br.readLine()) != null) {
					System.out.println(line);
				}
				System.out.printf("task done");
			} catch (IOException ex) {
			}
		});

		// A daemon thread does not keep the JVM alive, so quitting the GUI does not wait for the
		// emulator's output to end.
		echoThread.setDaemon(true);
		echoThread.start();
		System.out.println("Task Dispatched");
		// we exit without waiting for the process to finish...
	}

	/**
	 * Builds the toolbar and wires each button to a telnet command. Only Exit and Run start
	 * enabled. Once the timer runs, it sets the enable state of every button except Exit each
	 * second from the ping result.
	 */
	private void createToolBar() {

		JToolBar toolbar = new JToolBar();

		// Icon files are looked up relative to the working directory, so the images/ folder must
		// sit where the GUI is started.
		ImageIcon icon = new ImageIcon("images/capegui_exit.png");
		exitButton = new JButton(icon);
		exitButton.setToolTipText("Exit GUI");
		toolbar.add(exitButton);

		toolbar.addSeparator();
		
		// Run emulator
		ImageIcon iconRun = new ImageIcon("images/capegui_run.png");
		runButton = new JButton(iconRun);
		runButton.setToolTipText("Run emulator");
		toolbar.add(runButton);
		
		// Reboot emulator
		ImageIcon iconReboot = new ImageIcon("images/capegui_reboot.png");
		rebootButton = new JButton(iconReboot);
		rebootButton.setToolTipText("Reboot emulator");
		rebootButton.setEnabled(false);
		toolbar.add(rebootButton);
		
		// Stop emulator
		ImageIcon iconStop = new ImageIcon("images/capegui_stop.png");
		quitButton = new JButton(iconStop);
		quitButton.setToolTipText("Quit emulator");
		quitButton.setEnabled(false);
		toolbar.add(quitButton);
		
		// Play emulator
		ImageIcon iconPlay = new ImageIcon("images/capegui_play.png");
		playButton = new JButton(iconPlay);
		playButton.setToolTipText("Play emulator");
		playButton.setEnabled(false);
		toolbar.add(playButton);
		
		// Pause emulator
		ImageIcon iconPause = new ImageIcon("images/capegui_pause.png");
		pauseButton = new JButton(iconPause);
		pauseButton.setToolTipText("Pause emulator");
		pauseButton.setEnabled(false);
		toolbar.add(pauseButton);

		exitButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Tells a connected emulator to quit and closes the connection before ending the
				// JVM. With no connection it just exits.
				if (bConnectedToEmulator)
				{
					telnetClient.sendCommand("quit" + "\n");
					telnetClient.close();
				}
				
				System.exit(0);
			}
		});
		
		// Reboot, play and pause each send a single command. They can be clicked only while
		// enabled, which the timer ties to a successful ping.
		rebootButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				telnetClient.sendCommand("reboot" + "\n");
			}
		});
		
		quitButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Sends quit and switches the buttons back at once rather than waiting for the
				// next tick. bConnectedToEmulator itself is left to the timer.
				telnetClient.sendCommand("quit" + "\n");
				rebootButton.setEnabled(false);
				quitButton.setEnabled(false);
				playButton.setEnabled(false);
				pauseButton.setEnabled(false);
				runButton.setEnabled(true);
			}
		});
		
		playButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				telnetClient.sendCommand("go" + "\n");
			}
		});
		
		pauseButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				telnetClient.sendCommand("pause" + "\n");
			}
		});

		runButton.addActionListener(new ActionListener() {

			// Launch sequence: copy the form into mMachine, save it, start the emulator with the
			// machine name as its argument, wait, then connect. A second Run while connected does
			// nothing.
			public void actionPerformed(ActionEvent e) {
				
				// Check if already connected
				if (bConnectedToEmulator)
					return;
				
				// Sync Machine with input
				syncMachineWithUI();

				// Save current machine before launching
				mMachine.saveToFile();

				// Run CAPE
				try {
					String cmd = "CAPE";

					// On Windows the command is "CAPE.exe"; elsewhere it is "./CAPE", a path
					// relative to the working directory "." passed below.
					if (OsUtils.isWindows()) {
						cmd = "CAPE.exe";
					} else {
						cmd = "./" + cmd;
					}

					System.out.println("Launching " + cmd + " " + mMachine.mName);
					runCommandLine(".", cmd, mMachine.mName);					
				} catch (Exception ex) {
					// A launch failure is only reported on stderr; the handler still waits and
					// tries to connect.
					System.err.println("Error launching emulator: " + ex.getMessage());
				}

				// Wait 3 seconds
				try {
					// The pause gives the new process time to start before connect is tried. An
					// interrupt ends the wait early and sets the thread's interrupt flag again.
					Thread.sleep(3000);
				} catch (InterruptedException ie) {
					Thread.currentThread().interrupt();
				}

				// Connect
				telnetClient.connect();
				// These enable states are provisional; the timer replaces them within a second
				// according to whether ping succeeds.
				rebootButton.setEnabled(true);
				quitButton.setEnabled(true);
				playButton.setEnabled(true);
				pauseButton.setEnabled(true);
			}
		});
		add(toolbar, BorderLayout.NORTH);
	}
	
	/**
	 * Closes frameNewMachine by posting a WINDOW_CLOSING event, so that frame's own close
	 * operation decides what happens. frameNewMachine must be assigned before the button is
	 * pressed.
	 */
	public static class btnOkAction implements ActionListener{

		@Override
		public void actionPerformed(ActionEvent e) {
			System.out.println("You pressed ok");
			frameNewMachine.dispatchEvent(new WindowEvent(frameNewMachine, WindowEvent.WINDOW_CLOSING));
		}
	}
	
	/**
	 * Does the same as btnOkAction apart from its console message, so both buttons close the frame
	 * the same way.
	 */
	public static class btnCancelAction implements ActionListener{

		@Override
		public void actionPerformed(ActionEvent e) {
			System.out.println("You pressed cancel");
			frameNewMachine.dispatchEvent(new WindowEvent(frameNewMachine, WindowEvent.WINDOW_CLOSING));
		}
	}
	
	/**
	 * Central handler for the frame's listened controls, dispatched on the event source. Menu
	 * items are handled by label; the other branches copy one control's value into mMachine, and
	 * some also adjust other controls. Programmatic selections from syncUIWithMachine and
	 * setCPUList also run through here.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() instanceof JMenuItem) {
			JMenuItem jMenuItem = ((JMenuItem) (e.getSource()));

			// Loading replaces the Machine's fields from the chosen file and then refreshes every
			// control from them. A cancelled dialog leaves both untouched.
			if (jMenuItem.getText() == "Load Machine") {
				if (fileChooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
					File file = fileChooser.getSelectedFile();
					mMachine.loadFromFile(file.getAbsolutePath());

					// Sync UI with machine
					syncUIWithMachine();
				}
			} else if (jMenuItem.getText() == "Save Machine") {
				// The dialog opens on the current machine name. The chosen path becomes mName
				// before the form is copied and saved, and Run later passes that same mName to the
				// emulator.
				fileChooser.setSelectedFile(new File(mMachine.mName));
				if (fileChooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
					File file = fileChooser.getSelectedFile();
					mMachine.mName = file.getAbsolutePath();
					syncMachineWithUI();
					mMachine.saveToFile();

					// Sync UI with machine
					syncUIWithMachine();
				}
			}
		}
		// If machine class changed
		else if (e.getSource() == classList) {
			// A class's presets apply only when another class is picked, not when
			// syncUIWithMachine selects the machine's own class again.
			if (classList.getSelectedIndex() == mMachine.mMachineClass)
				return;
			// The class index is stored first because setCPUList and setClass below are both given
			// it.
			mMachine.mMachineClass = classList.getSelectedIndex();

			// Update CPU list
			setCPUList(mMachine.mMachineClass);

			// IBM PC: 640K standard
			if (mMachine.mMachineClass == Machine.MachineClass.IBMPCXT5160)
				txtMemory.setText("640");

			// Set class
			mMachine.setClass(mMachine.mMachineClass);
			
			// The BASIC ROM is switched on for classes at or below IBMPCXT5160 and off otherwise.
			// syncUIWithMachine uses the same test to enable the BASIC path row.
			mMachine.mBASICROM = (mMachine.mMachineClass <= Machine.MachineClass.IBMPCXT5160);

			// Update UI
			syncUIWithMachine();
		} else if (e.getSource() == biosType) {
			// Each row is enabled only for its ROM type. For example, index 1 enables Even and Odd
			// and disables Single, Low and High.
			btnSingle.setEnabled(biosType.getSelectedIndex() == 0);
			txtBIOSSingle.setEnabled(biosType.getSelectedIndex() == 0);
			btnEven.setEnabled(biosType.getSelectedIndex() == 1);
			txtBIOSEven.setEnabled(biosType.getSelectedIndex() == 1);
			btnOdd.setEnabled(biosType.getSelectedIndex() == 1);
			txtBIOSOdd.setEnabled(biosType.getSelectedIndex() == 1);
			btnLow.setEnabled(biosType.getSelectedIndex() == 2);
			txtBIOSLow.setEnabled(biosType.getSelectedIndex() == 2);
			btnHigh.setEnabled(biosType.getSelectedIndex() == 2);
			txtBIOSHigh.setEnabled(biosType.getSelectedIndex() == 2);
		} else if (e.getSource() == processorList) {
			// The selected item is null while setCPUList empties the list, so events fired at that
			// point are skipped.
			if (processorList.getSelectedItem() != null) {
				String sCPUModel = processorList.getSelectedItem().toString();

				if (sCPUModel.equals("8086"))
					mMachine.mMachineCPU = Machine.MachineCPU.Proc8086;

				// Only the names tested here change mMachineCPU. Any other entry, such as "V20" or
				// "80386", leaves the previous CPU in place.
				if (sCPUModel.equals("8088"))
					mMachine.mMachineCPU = Machine.MachineCPU.Proc8088;
				else if (sCPUModel.equals("80186"))
					mMachine.mMachineCPU = Machine.MachineCPU.Proc80186;
				else if (sCPUModel.equals("80188"))
					mMachine.mMachineCPU = Machine.MachineCPU.Proc80188;
				else if (sCPUModel.equals("80286"))
					mMachine.mMachineCPU = Machine.MachineCPU.Proc80286;
			}
		} else if (e.getSource() == cbxFPU) {
			mMachine.mMachineFPU = cbxFPU.isSelected();
		} else if (e.getSource() == videoList1) {
			// The card 1 index goes into mMachine both directly and through setVideo. The BIOS
			// field is then refreshed from mVideoBIOS, so it shows whatever setVideo left there.
			mMachine.mMachineVideo = videoList1.getSelectedIndex();

			// Enable video memory
			if (videoList1.getSelectedIndex() < Machine.MachineVideo.EGA) {
				txtVidMemory.setEnabled(false);
				lblVideoMem.setEnabled(false);
			} else {
				txtVidMemory.setEnabled(true);
				lblVideoMem.setEnabled(true);
			}
			
			// Update machine 
			mMachine.setVideo(1, videoList1.getSelectedIndex());
			
			// Update text 
			txtVidBIOS.setText(mMachine.mVideoBIOS);
		} else if (e.getSource() == videoList2) {
			// Works the same way as card 1, for the second card and its own RAM and BIOS fields.
			mMachine.mMachineVideo2 = videoList2.getSelectedIndex();

			// If new video card is MDA/CGA/Hercules, disable memory options
			if (videoList2.getSelectedIndex() < Machine.MachineVideo.EGA) {
				txtVidMemory2.setEnabled(false);
				lblVideoMem2.setEnabled(false);
			} else {
				txtVidMemory2.setEnabled(true);
				lblVideoMem2.setEnabled(true);
			}
			
			// Update machine 
			mMachine.setVideo(2, videoList2.getSelectedIndex());
			
			// Update text 
			txtVidBIOS2.setText(mMachine.mVideoBIOS2);			
		} else if (e.getSource() == biosList) {
			if (cbxBIOS != null) {
				cbxBIOS.setSelected(mMachine.mBASICROM);
			}
		} else if (e.getSource() == txtMemory) {
			// The value is not range-checked, so any int, negative included, is stored.
			mMachine.mMachineRAM = Integer.parseInt(this.txtMemory.getText());
		} else if (e.getSource() == timingList) {
			if (timingList.getSelectedItem() != null) {
				String sTimingModel = timingList.getSelectedItem().toString();

				// "Cycle Based" is the only entry, so any selection sets CycleBased.
				if (sTimingModel.equals("Cycle Based"))
					mMachine.mMachineTimingModel = Machine.MachineTimingModel.CycleBased;
			}
		} else if (e.getSource() == scalerList) {
			mMachine.mRenderScaler = scalerList.getSelectedIndex();
		} else if (e.getSource() == filterList) {
			mMachine.mRenderFilter = filterList.getSelectedIndex();
		} else if (e.getSource() == cbxSpeaker) {
			mMachine.mMachineSpeaker = cbxSpeaker.isSelected();
		} else if (e.getSource() == cbxMouseCOM1) {
			if (cbxMouseCOM1.isSelected())
				mMachine.mMouseType = Machine.MachineMouseType.MouseSerial;
			else
				mMachine.mMouseType = Machine.MachineMouseType.MouseNone;
		}
	}

	/**
	 * Starts a background java.util.Timer whose task pings the emulator every 1000 ms, first after
	 * one second. The result drives the connection flag, the five emulator buttons and the window
	 * title, so these follow the link within about a second of any change.
	 */
	void setTimer() {
		timer = new Timer();
		timer.scheduleAtFixedRate(new TimerTask() {

			@Override
			public void run() {
				// A false result from sendCommand is taken to mean no emulator is running, and the
				// pre-launch state is restored with only Run enabled among the emulator buttons.
				if (!telnetClient.sendCommand("ping"))
				{
					bConnectedToEmulator = false;
					rebootButton.setEnabled(false);
					quitButton.setEnabled(false);
					playButton.setEnabled(false);
					pauseButton.setEnabled(false);
					runButton.setEnabled(true);
					setTitle("CAPE GUI "+VERSION);
				}
				else
				{
					// A true result marks the link live. Run is disabled so a second emulator is
					// not launched, and the title shows the connection.
					bConnectedToEmulator = true;
					rebootButton.setEnabled(true);
					quitButton.setEnabled(true);
					playButton.setEnabled(true);
					pauseButton.setEnabled(true);
					runButton.setEnabled(false);
					setTitle("CAPE GUI - Connected to Emulator "+VERSION);
				}
			}
		}, 1000, 1000);
	}

	// Synchronize Form with mMachine
	void syncUIWithMachine() {
		classList.setSelectedIndex(mMachine.mMachineClass);

		// BIOS Type
		if (mMachine.mBIOSType.equals("BIOS")) {
			// Each known mBIOSType selects its ROM layout, and the selection fires the biosType
			// branch that enables the matching rows. Any other type string leaves the ROM controls
			// as they were.
			txtBIOSSingle.setText(mMachine.mBIOSPath);
			biosType.setSelectedIndex(0);
		} else if (mMachine.mBIOSType.equals("BIOSEVENODD")) {
			biosType.setSelectedIndex(1);
			txtBIOSEven.setText(mMachine.mBIOSPath);
			txtBIOSOdd.setText(mMachine.mBIOSPath2);
		} else if (mMachine.mBIOSType.equals("BIOSLOWUP")) {
			biosType.setSelectedIndex(2);
			txtBIOSLow.setText(mMachine.mBIOSPath);
			txtBIOSHigh.setText(mMachine.mBIOSPath2);
		}

		// BASIC
		txtBASIC.setText(mMachine.mBASICPath);
		// BASIC available 
		txtBASIC.setEnabled(mMachine.mMachineClass <= Machine.MachineClass.IBMPCXT5160);
		// The BASIC row is editable only for classes at or below IBMPCXT5160, the same test that
		// sets mBASICROM.
		btnBASIC.setEnabled(mMachine.mMachineClass <= Machine.MachineClass.IBMPCXT5160);

		// CPU: refilling the list selects its first entry, which sets the machine's CPU.
		String sCPUName = mMachine.getCPUName();
		setCPUList(mMachine.mMachineClass);
		// If the saved name is not in the new list, setSelectedItem leaves the first entry
		// selected.
		processorList.setSelectedItem(sCPUName);
		txtProcFreq.setText(Float.toString(mMachine.mMachineProcFreq));

		// Timing model
		timingList.setSelectedIndex(mMachine.mMachineTimingModel);

		// FPU
		cbxFPU.setSelected(mMachine.mMachineFPU);

		// RAM
		txtMemory.setText(Integer.toString(mMachine.mMachineRAM));

		// RAM wait states
		txtMemoryWaitStates.setText(Integer
				.toString(mMachine.mMachineRAMWaitStates));

		// Video
		videoList1.setSelectedIndex(mMachine.mMachineVideo);

		// HDD
		txtDisk0.setText(mMachine.mHDD0);
		txtDisk1.setText(mMachine.mHDD1);

		// FDD
		txtFloppy0.setText(mMachine.mFDD0);
		txtFloppy1.setText(mMachine.mFDD1);

		// Render
		filterList.setSelectedIndex(mMachine.mRenderFilter);
		// Selecting the filter and the scaler fires their branches, which write the same indices
		// back to mMachine.
		scalerList.setSelectedIndex(mMachine.mRenderScaler);

		// Sound
		cbxSpeaker.setSelected(mMachine.mMachineSpeaker);

		// Mouse
		cbxMouseCOM1.setSelected(mMachine.mMouseType == Machine.MachineMouseType.MouseSerial);
	}

	/**
	 * Maps the selected processor name to a MachineCPU constant. A selection is required, since a
	 * null getSelectedItem() would throw NullPointerException on toString.
	 */
	int getProcessorID() {
		if (processorList.getSelectedItem().toString().equals("8086"))
			return Machine.MachineCPU.Proc8086;
		if (processorList.getSelectedItem().toString().equals("8088"))
			return Machine.MachineCPU.Proc8088;
		if (processorList.getSelectedItem().toString().equals("80186"))
			return Machine.MachineCPU.Proc80186;
		if (processorList.getSelectedItem().toString().equals("80188"))
			return Machine.MachineCPU.Proc80188;
		if (processorList.getSelectedItem().toString().equals("80286"))
			return Machine.MachineCPU.Proc80286;

		// Any unlisted name falls back to Proc8086, so "V20" or "80386" is saved as an 8086.
		return Machine.MachineCPU.Proc8086;
	}

	/**
	 * Copies the form into mMachine, overwriting the fields it covers. Fields it leaves out, such
	 * as the second video card, the video RAM sizes and the timing model, keep the values set
	 * through actionPerformed or loading. A non-numeric RAM, wait-state or frequency field throws
	 * NumberFormatException partway through, after the earlier fields have been updated.
	 */
	void syncMachineWithUI() {
		mMachine.mMachineClass = classList.getSelectedIndex();

		// BIOS Type
		if (biosType.getSelectedIndex() == 0) {
			// Only the active layout's paths are copied; for the single type, mBIOSPath2 keeps its
			// old value.
			mMachine.mBIOSType = "BIOS";
			mMachine.mBIOSPath = txtBIOSSingle.getText();
		} else if (biosType.getSelectedIndex() == 1) {
			mMachine.mBIOSType = "BIOSEVENODD";
			mMachine.mBIOSPath = txtBIOSEven.getText();
			mMachine.mBIOSPath2 = txtBIOSOdd.getText();
		} else if (biosType.getSelectedIndex() == 2) {
			mMachine.mBIOSType = "BIOSLOWUP";
			mMachine.mBIOSPath = txtBIOSLow.getText();
			mMachine.mBIOSPath2 = txtBIOSHigh.getText();
		}

		// BASIC
		mMachine.mBASICPath = txtBASIC.getText();

		mMachine.mMachineCPU = getProcessorID();
		mMachine.mMachineRAM = Integer.parseInt(txtMemory.getText());
		mMachine.mMachineRAMWaitStates = Integer.parseInt(txtMemoryWaitStates.getText());
		mMachine.mMachineProcFreq = Float.parseFloat(txtProcFreq.getText());
		mMachine.mMachineFPU = cbxFPU.isSelected();
		mMachine.mMachineVideo = videoList1.getSelectedIndex();

		mMachine.mHDD0 = txtDisk0.getText();
		mMachine.mHDD1 = txtDisk1.getText();
		mMachine.mFDD0 = txtFloppy0.getText();
		mMachine.mFDD1 = txtFloppy1.getText();

		mMachine.mRenderFilter = filterList.getSelectedIndex();
		mMachine.mRenderScaler = scalerList.getSelectedIndex();
		mMachine.mMachineSpeaker = cbxSpeaker.isSelected();
		// Checked maps to a serial mouse and unchecked to none, as in actionPerformed.
		mMachine.mMouseType = cbxMouseCOM1.isSelected() ? Machine.MachineMouseType.MouseSerial
				: Machine.MachineMouseType.MouseNone;
	}

	/**
	 * Creates and shows the frame on the Swing event thread through invokeLater, so the
	 * constructor's component setup also runs there.
	 */
	public static void main(String[] args) {
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				CAPEGUI obj = new CAPEGUI();
				obj.setVisible(true);
			}
		});
	}
}
