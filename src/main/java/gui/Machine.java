/*
 * Holds one emulated PC's settings in public fields, and writes them to or reads them from a text
 * file of key=value lines. Integer codes from the nested constant classes select the class,
 * processor, video card, scaler, filter and mouse. The get...Name methods turn those codes into
 * the words that saveToFile writes, and loadFromFile turns the same words back into codes.
 * setClass overwrites a whole group of fields with a preset, so it has to run before single
 * settings are changed; loadFromFile calls it when it meets a Class line. All methods share the
 * fields declared at the end of the class.
 */
package gui;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;

public class Machine {
    
    /**
     * Holds only a path, unlike the two constants below; the constructor puts it into both BIOS
     * path fields.
     */
    public final String biosTURBOXT = new String("bios/pcxtbios.bin");
    /**
     * Unlike biosTURBOXT, this and biosBOCHS hold a whole key=value line in the form saveToFile
     * writes. The key comes first and, for an even/odd pair, the two paths are joined by a comma.
     */
    public final String biosAMI = new String("BIOSEVENODD=bios/AMI_5170/BIOS_5170_30APR89_U27_AMI_27256.BIN,bios/AMI_5170/BIOS_5170_30APR89_U47_AMI_27256.BIN");
    public final String biosBOCHS = new String("BIOS=bios/bochs/BIOS-bochs-latest");
    
    /**
     * Codes for mMachineClass. They are compile-time constants, so they can serve as case labels
     * in setClass, getClassName and getSupportedCPU even though they sit in an inner class.
     */
    public class MachineClass {
        public static final int GenericXT = 0;
        public static final int IBMPCXT5160 = 1;
        public static final int GenericAT = 2;
        public static final int IBMPCXT5162 = 3;
        public static final int IBMPCAT5170 = 4;
        public static final int IBMPCJR = 5;
    };
    
    /**
     * Codes for mMachineCPU. ProcNumber is one past the highest code, so it equals the count of
     * processor codes, five.
     */
    public class MachineCPU {
        public static final int Proc8086 = 0;
        public static final int Proc8088 = 1;
        public static final int Proc80186 = 2;
        public static final int Proc80188 = 3;
        public static final int Proc80286 = 4;
        public static final int ProcNumber = 5;
    };
    
    /**
     * Codes for mMachineVideo and mMachineVideo2. NONE is the constructor's value for the second
     * card, saveToFile writes no Video2 line for it, and getVideoName names it only for the second
     * card.
     */
    public class MachineVideo {
        public static final int MDA = 0;
        public static final int CGA = 1;
        public static final int HERCULES = 2;
        public static final int EGA = 3;
        public static final int NONE = 4;
    };
    
    /**
     * Only one timing model code exists; getTimingModelName writes code 0 as CycleExact, and
     * loadFromFile reads that word back to 0.
     */
    public class MachineTimingModel {
        public static final int CycleBased = 0;
    }
    
    /**
     * Codes for mRenderScaler, saved and read back under the same names as the constants.
     */
    public class MachineRenderScaler {
        public static final int Normal2X = 0;
        public static final int Scale2X = 1;
        public static final int Scale3X = 2;
    }
    
    /**
     * Codes for mRenderFilter. The saved names drop the Filter prefix, for example FilterBW is
     * written as BW.
     */
    public class MachineRenderFilter {
        public static final int FilterPassthrough = 0;
        public static final int FilterBW = 1;
        public static final int FilterGreen = 2;
        public static final int FilterAmber = 3;
    }
    
    /**
     * Codes for mMouseType; getMouseName saves a serial mouse as COM1 and any other code as None.
     */
    public class MachineMouseType {
        public static final int MouseNone = 0;
        public static final int MouseSerial = 1;
    }

    
    /**
     * Sets defaults without calling setClass, so they differ from the GenericXT preset: here the
     * CPU is 8086 and memory 1024, where setClass(GenericXT) gives 8088 and 640.
     * mMachineTimingModel and mMachineVRAM2 stay at 0, and mVideoBIOS2 stays null until setVideo
     * runs with an index other than 1.
     */
    public Machine() { 
        mName = new String("config.cfg"); // Config Name
        mDescription = new String("Add description here."); // Desc
        mMachineClass = MachineClass.GenericXT;
        mMachineCPU = MachineCPU.Proc8086;
        mMachineProcFreq = 4.78f;
        mMachineFPU = false;
        mMachineRAM = 1024;
        mMachineRAMWaitStates = 0;
        mMachineVideo = MachineVideo.CGA;
        mMachineVideo2 = MachineVideo.NONE;
        mMachineSpeaker = true;
        mMachineAdLib = false;
        mMachineDSS = false;
        // Both paths start at the same file, but with the type BIOS saveToFile writes only the
        // first one.
        mBIOSPath = biosTURBOXT;
        mBIOSPath2 = biosTURBOXT;
        mBIOSType = "BIOS";
        mBASICROM = true;
        mMachineVRAM = 256;
        // The EGA ROM is set although the default first card is CGA; setVideo(1, CGA) would
        // replace it with an empty string.
        mVideoBIOS = new String("bios/ibm_6277356_ega_card_u44_27128.bin"); // Chk if correct
        mHDD0 = new String("");
        mHDD1 = new String("");
        mFDD0 = new String("disks/fd.img");
        mFDD1 = new String("");
        mMouseType = MachineMouseType.MouseNone;
        mBASICPath = new String("bios/BASICC11.BIN");
        mRenderScaler = MachineRenderScaler.Normal2X;
        mRenderFilter = MachineRenderFilter.FilterPassthrough; 
    }
    
    
    /**
     * Stores the class code and, for the XT and AT presets, overwrites BIOS files and type, CPU,
     * frequency, memory, wait states, first video card, sound flags, BASIC flag, video RAM and
     * mouse. Disks, name, second card, scaler and filter keep their values. Any CPU or memory
     * change made before this call is lost, so set the class first. The PCJr code and any unlisted
     * code only store mMachineClass.
     */
    public void setClass(int newClass) {
        mMachineClass = newClass;
        switch (mMachineClass) {
            case MachineClass.IBMPCXT5160:
            case MachineClass.GenericXT:
                mBIOSPath = new String("bios/pcxtbios.bin");
                // An XT uses one BIOS image, so the second path is emptied, and the type BIOS
                // makes saveToFile write a single path.
                mBIOSPath2 = new String("");
                mBIOSType = "BIOS";
                mMachineCPU = MachineCPU.Proc8088;
                mMachineProcFreq = 4.78f;
                mMachineFPU = false;
                mMachineRAM = 640;
                mMachineRAMWaitStates = 0;
                mMachineVideo = MachineVideo.CGA;
                mMachineSpeaker = true;
                mMachineAdLib = false;
                mMachineDSS = false;
                mBASICROM = true;
                mMachineVRAM = 256;
                mMouseType = MachineMouseType.MouseNone;
                
                break;

            case MachineClass.IBMPCXT5162:
                mBIOSPath = new String("bios/BIOS_5162_21APR86_U34_78X7460_27256.BIN");
                mBIOSPath2 = new String("bios/BIOS_5162_21APR86_U35_78X7461_27256.BIN");
                // BIOSEVENODD pairs two images, here U34 and U35, and saveToFile writes them
                // joined as path,path2.
                mBIOSType = "BIOSEVENODD";
                mMachineCPU = MachineCPU.Proc80286;
                mMachineProcFreq = 6.0f;
                mMachineFPU = false;
                mMachineRAM = 640;
                mMachineRAMWaitStates = 0;
                mMachineVideo = MachineVideo.CGA;
                mMachineSpeaker = true;
                mMachineAdLib = false;
                mMachineDSS = false;
                mBASICROM = true;
                mMachineVRAM = 256;
                mMouseType = MachineMouseType.MouseNone;
                break;
                
            // GenericAT shares the 5162's ROM pair but gets frequency 12.0, memory 2048 and one
            // RAM wait state.
            case MachineClass.GenericAT:
                mBIOSType = "BIOSEVENODD";
                mBIOSPath = new String("bios/BIOS_5162_21APR86_U34_78X7460_27256.BIN");
                mBIOSPath2 = new String("bios/BIOS_5162_21APR86_U35_78X7461_27256.BIN");
                mMachineCPU = MachineCPU.Proc80286;
                mMachineProcFreq = 12.0f;
                mMachineFPU = false;
                mMachineRAM = 2048;
                mMachineRAMWaitStates = 1;
                mMachineVideo = MachineVideo.CGA;
                mMachineSpeaker = true;
                mMachineAdLib = false;
                mMachineDSS = false;
                mBASICROM = true;
                mMachineVRAM = 256;
                mMouseType = MachineMouseType.MouseNone;
                break;
                
            case MachineClass.IBMPCAT5170:
                mBIOSType = "BIOSEVENODD";
                mBIOSPath = new String("bios/BIOS_5170_10JAN84_U27_6181028_27256_6MHZ.BIN");
                mBIOSPath2 = new String("bios/BIOS_5170_10JAN84_U47_6181029_27256_6MHZ.BIN"); 
                mMachineCPU = MachineCPU.Proc80286;
                mMachineProcFreq = 6.0f;
                mMachineFPU = false;
                mMachineRAM = 640;
                mMachineRAMWaitStates = 1;
                mMachineVideo = MachineVideo.CGA;
                mMachineSpeaker = true;
                mMachineAdLib = false;
                mMachineDSS = false;
                mBASICROM = true;
                mMachineVRAM = 256;
                mMouseType = MachineMouseType.MouseNone;
                break;
                        
            case MachineClass.IBMPCJR:
                break;
        }
    }
    
    /**
     * Sets only the video BIOS string for a card, not the card code itself. Index 1 means the
     * first card, and any other index the second. MDA, CGA and Hercules get an empty string, EGA
     * gets the EGA ROM path, and NONE or an unknown code leaves the string as it was.
     */
    public void setVideo(int index, int videoType) {
        
        switch (videoType) {
            case MachineVideo.MDA:
            case MachineVideo.CGA:
            case MachineVideo.HERCULES:
                if (index == 1) {
                    mVideoBIOS = new String("");
                }
                else {
                    mVideoBIOS2 = new String("");
                }
                break;
                
            case MachineVideo.EGA:
                if (index == 1) {
                    mVideoBIOS = new String("bios/ibm_6277356_ega_card_u44_27128.bin");
                }
                else {
                    mVideoBIOS2 = new String("bios/ibm_6277356_ega_card_u44_27128.bin");
                }
                break;
        }

    }
    
    /**
     * Returns the CPU names a class allows, spelled the way getCPUName writes them, or null for a
     * code the switch does not list. Array positions match MachineCPU codes only for GenericXT,
     * where 8086 to 80188 are codes 0 to 3. For the other classes, index 0 holds 8088 or 80286,
     * which are codes 1 and 4.
     */
    public String[] getSupportedCPU(int machineClass) {
        
        String[] list = null;
        
        switch (machineClass) {
            case MachineClass.GenericXT:
                list = new String[4];
                list[0] = new String("8086");
                list[1] = new String("8088");
                list[2] = new String("80186");
                list[3] = new String("80188");
                break;
            
            case MachineClass.IBMPCXT5160:
                list = new String[1];
                list[0] = new String("8088");
                break;
                
            case MachineClass.GenericAT:
            case MachineClass.IBMPCXT5162:
            case MachineClass.IBMPCAT5170:
                list = new String[1];
                list[0] = new String("80286");
                break;
                
            case MachineClass.IBMPCJR:
                list = new String[1];
                list[0] = new String("8088");
                break;
        }
        
        return list;
    }
    
    /**
     * Folds the six classes into the three words that loadFromFile accepts: both XT codes give XT,
     * and all three AT codes give AT. loadFromFile maps AT to GenericAT, so a saved 5162 or 5170
     * reloads with the GenericAT preset wherever no later line replaces a value.
     */
    public String getClassName() {
        
        String name = null;
        
        switch (mMachineClass) {        
            case MachineClass.IBMPCXT5160:
            case MachineClass.GenericXT:
                name = new String("XT");
                break;
            
            case MachineClass.IBMPCXT5162:
                name = new String("AT");
                break;
                
            case MachineClass.GenericAT:
            case MachineClass.IBMPCAT5170:
                name = new String("AT");
                break;
                
            case MachineClass.IBMPCJR:
                name = new String("PCJr");
                break;
            default:
                name = new String("Unknown");
        }
        return name;
    }
    
    /**
     * The names match the Processor values that loadFromFile parses, so each of the five codes
     * survives a save and load. Any other code is saved as Unknown, which loadFromFile leaves
     * unapplied.
     */
    public String getCPUName() {
        switch (mMachineCPU) {
            case MachineCPU.Proc8086:
                return new String("8086");
            case MachineCPU.Proc8088:
                return new String("8088");
            case MachineCPU.Proc80186:
                return new String("80186");
            case MachineCPU.Proc80188:
                return new String("80188");
            case MachineCPU.Proc80286:
                return new String("80286");
            default:
                return new String("Unknown");
        }
    }
    
    /**
     * Index 1 reads mMachineVideo and any other index reads mMachineVideo2. Only the second switch
     * has a case for NONE; for the first card, NONE falls out of the switch to the Unknown return
     * at the end.
     */
    public String getVideoName(int index) {
        
        if (index == 1) {
            switch (mMachineVideo) {
                case MachineVideo.MDA:
                    return new String("MDA");
                case MachineVideo.CGA:
                    return new String("CGA");
                case MachineVideo.HERCULES:
                    return new String("HERCULES");
                case MachineVideo.EGA:
                    return new String("EGA");
                default:    
            }
        }
        else {
            switch (mMachineVideo2) {
                case MachineVideo.MDA:
                    return new String("MDA");
                case MachineVideo.CGA:
                    return new String("CGA");
                case MachineVideo.HERCULES:
                    return new String("HERCULES");
                case MachineVideo.EGA:
                    return new String("EGA");
                case MachineVideo.NONE:
                    return new String("None");
                default:    
            }
        }
                
        return new String("Unknown");
    }
    
    /**
     * Each name equals a value that the Scaler branch of loadFromFile matches, so scaler codes
     * survive a save and load.
     */
    public String getRenderScalerName() {
        switch (mRenderScaler) {
            case MachineRenderScaler.Normal2X:
                return new String("Normal2X");
            case MachineRenderScaler.Scale2X:
                return new String("Scale2X");
            case MachineRenderScaler.Scale3X:
                return new String("Scale3X");
            default:
                return new String("Unknown");
        }
    }
    
    /**
     * Each name equals a value that the Filter branch of loadFromFile matches; an unknown code is
     * saved as Unknown and reads back as no change.
     */
    public String getRenderFilterName() {
        switch (mRenderFilter) {
            case MachineRenderFilter.FilterPassthrough:
                return new String("Passthrough");
            case MachineRenderFilter.FilterBW:
                return new String("BW");
            case MachineRenderFilter.FilterGreen:
                return new String("Green");
            case MachineRenderFilter.FilterAmber:
                return new String("Amber");
            default:
                return new String("Unknown");
        }
    }
    
    /**
     * mMachineTimingModel defaults to 0, which is CycleBased and is
     * written as "CycleExact".
     */
    public String getTimingModelName() {
        switch (mMachineTimingModel) {
            case MachineTimingModel.CycleBased:
                return new String("CycleExact");
            default:
                return new String("Unknown");
        }    
    }
    
    /**
     * Only a serial mouse gets a port name; MouseNone and any unlisted code are both written as
     * None.
     */
    public String getMouseName() {
        switch (mMouseType) {
            case MachineMouseType.MouseSerial:
                return new String("COM1");
            default:
                return new String("None"); 
        }     
    }
    
    /**
     * Writes every setting as key=value lines to the file named by mName, which is resolved
     * against the working directory unless it is absolute. createNewFile does nothing when the
     * file exists, and FileWriter then replaces the file's contents. The Class line comes before
     * Processor, Frequency and Memory, so loadFromFile applies the class preset first and those
     * lines then override it. Any error is caught and only printed, and the caller gets no sign of
     * failure.
     */
    public void saveToFile() {
        try {
            File file = new File(mName);
            file.createNewFile();
            FileWriter fileWriter = new FileWriter(file);
            // The description goes on a line starting with a semicolon, which loadFromFile skips
            // as a comment, so it is written but never read back.
            fileWriter.write("; " + mDescription + "\n");
            fileWriter.write("Class=" + getClassName() + "\n");
            fileWriter.write("Processor=" + getCPUName() + "\n");
            fileWriter.write("TimingModel=" + getTimingModelName() + "\n");
            // Float.toString gives the shortest decimal that reads back as the same float; for
            // example, 4.78f is written as 4.78, and Float.parseFloat restores it exactly.
            fileWriter.write("Frequency=" + Float.toString(mMachineProcFreq) + "\n");
            fileWriter.write("FPU=" + (mMachineFPU ? "8087" : "None") + "\n");
            fileWriter.write("Memory=" + Integer.toString(mMachineRAM) + "\n");
            fileWriter.write("RAMWaitStates=" + Integer.toString(mMachineRAMWaitStates) + "\n");
            fileWriter.write("Video=" + getVideoName(1) + "\n");
            // The EGA ROM line uses a fixed path rather than the mVideoBIOS field.
            if (mMachineVideo == MachineVideo.EGA) {
                fileWriter.write("VideoBIOSReversed=bios/ibm_6277356_ega_card_u44_27128.bin" + "\n");
            }
            if (mMachineVideo2 != MachineVideo.NONE) {
                fileWriter.write("Video2=" + getVideoName(2) + "\n");
                if (mMachineVideo2 == MachineVideo.EGA) {
                    fileWriter.write("VideoBIOSReversed2=bios/ibm_6277356_ega_card_u44_27128.bin" + "\n");
                }
            }

            // With the type BIOS, one path is written. Any other type, such as BIOSEVENODD,
            // becomes the key itself with both paths; the 5162 preset gives BIOSEVENODD=<U34
            // path>,<U35 path>.
            if (mBIOSType.equals("BIOS")) {
                fileWriter.write(mBIOSType + "=" + mBIOSPath + "\n");
            }
            else {
                fileWriter.write(mBIOSType + "=" + mBIOSPath + "," + mBIOSPath2 + "\n");
            }
            fileWriter.write("FloppyDriveA=" + mFDD0 + "\n");
            fileWriter.write("FloppyDriveB=" + mFDD1 + "\n");
            fileWriter.write("HDD=" + mHDD0 + "\n");
            fileWriter.write("HDD1=" + mHDD1 + "\n");      
            
            if ((mBASICPath != "") && (mBASICROM == true)) {
                fileWriter.write("BASIC=" + mBASICPath + "\n");    
            }
            fileWriter.write("Mouse=" + getMouseName() + "\n");
            
            // A Sound line appears when any of the three sound flags is on, but its value is
            // Speaker only for the speaker; with only AdLib or DSS on, the value is empty.
            if (mMachineSpeaker == true || mMachineAdLib == true || mMachineDSS == true) {
                fileWriter.write("Sound=" + (mMachineSpeaker ? "Speaker" : "") + "\n");
            }
            fileWriter.write("Filter=" + getRenderFilterName() + "\n");
            fileWriter.write("Scaler=" + getRenderScalerName() + "\n");
            fileWriter.flush();
            fileWriter.close();
        }
        catch (Exception e) {
            System.out.println("Error saving file.");
        }
    }
    
    /**
     * Reads key=value lines and sets the matching fields, leaving any field the file does not name
     * unchanged. Lines are applied in file order, so a Class line replaces preset fields that
     * earlier lines set. The speaker is cleared first and turned on only by Sound=Speaker. A
     * missing file or a bad number is caught and printed, and lines applied before the failure
     * stay applied.
     */
    public void loadFromFile(String filePath) {
        File file = new File(filePath);
        System.out.println(filePath);
        try (FileReader fileReader = new FileReader(file)) {
            mMachineSpeaker = false;
            BufferedReader fileBuffer = new BufferedReader(fileReader);
            String line = fileBuffer.readLine();
            String[] lineSplit;

            while (line != null) {
                // Keep empty values such as "FloppyDriveB=" as an empty second element
                lineSplit = line.split("=", -1);
                // A line without an equals sign splits into one element, so this check must come
                // before any use of lineSplit[1]. A key that starts with a semicolon marks a
                // comment line.
                if (lineSplit[0].startsWith(";") || line.indexOf("=") == -1) {
                    line = fileBuffer.readLine();
                    continue;
                }
                
                if (lineSplit[0].equals("Class")) {
                    if (lineSplit[1].equals("XT")) {
                        setClass(MachineClass.GenericXT);
                    }
                    else if (lineSplit[1].equals("AT")) {
                        setClass(MachineClass.GenericAT);
                    }
                    else if (lineSplit[1].equals("PCJr")) {
                        setClass(MachineClass.IBMPCJR);
                    }
                    // The preset turns the speaker on; only a Sound line may turn it on again.
                    mMachineSpeaker = false;
                }
                else if (lineSplit[0].equals("Processor")) {
                    // Only the five names that getCPUName writes change the CPU. Any other value
                    // keeps the current CPU.
                    if (lineSplit[1].equals("8088")) {
                        mMachineCPU = MachineCPU.Proc8088;
                    }
                    else if (lineSplit[1].equals("8086")) {
                        mMachineCPU = MachineCPU.Proc8086;
                    }
                    else if (lineSplit[1].equals("80186")) {
                        mMachineCPU = MachineCPU.Proc80186;
                    }
                    else if (lineSplit[1].equals("80188")) {
                        mMachineCPU = MachineCPU.Proc80188;
                    }
                    else if (lineSplit[1].equals("80286")) {
                        mMachineCPU = MachineCPU.Proc80286;
                    }
                }
                else if (lineSplit[0].equals("Frequency")) {
                    // Float.parseFloat throws on a value that is not a number, and the catch below
                    // then ends the whole load.
                    mMachineProcFreq = Float.parseFloat(lineSplit[1]);
                }
                else if (lineSplit[0].equals("TimingModel")) {
                    if (lineSplit[1].equals("CycleExact")) {
                        mMachineTimingModel = MachineTimingModel.CycleBased;
                    }
                }
                else if (lineSplit[0].equals("FPU")) {
                    // Any value but 8087, including None or an empty value, turns the FPU off.
                    mMachineFPU = lineSplit[1].equals("8087");
                }
                else if (lineSplit[0].equals("Memory")) {
                    // Like Frequency, a value that is not a number ends the load.
                    mMachineRAM = Integer.parseInt(lineSplit[1]);
                }
                else if (lineSplit[0].equals("Video")) {
                    // An unmatched name keeps the current card. Only the first card is read here,
                    // and its video BIOS string is not updated because setVideo is not called.
                    if (lineSplit[1].equals("MDA")) {
                        mMachineVideo = MachineVideo.MDA;
                    }
                    else if (lineSplit[1].equals("CGA")) {
                        mMachineVideo = MachineVideo.CGA;
                    }
                    else if (lineSplit[1].equals("HERCULES")) {
                        mMachineVideo = MachineVideo.HERCULES;
                    }
                    else if (lineSplit[1].equals("EGA")) {
                        mMachineVideo = MachineVideo.EGA;
                    }
                }
                else if (lineSplit[0].equals("BIOS")) {
                    // A BIOS line sets the single-image type and takes only its first path;
                    // mBIOSPath2 keeps whatever the preset put there.
                    mBIOSType = "BIOS";
                    mBIOSPath = lineSplit[1];
                }
                else if (lineSplit[0].equals("FloppyDriveA")) {
                    // An empty value, as saveToFile writes for an unset drive, sets the path to an
                    // empty string.
                    mFDD0 = lineSplit[1];
                }
                else if (lineSplit[0].equals("FloppyDriveB")) {
                    mFDD1 = lineSplit[1];
                }
                else if (lineSplit[0].equals("HDD")) {
                    mHDD0 = lineSplit[1];
                }
                else if (lineSplit[0].equals("HDD1")) {
                    mHDD1 = lineSplit[1];
                }
                else if (lineSplit[0].equals("BASIC")) {
                    // Setting the path leaves mBASICROM unchanged, so a preset that turned it on
                    // keeps it on.
                    mBASICPath = lineSplit[1];
                }
                else if (lineSplit[0].equals("Filter")) {
                    if (lineSplit[1].equals("Passthrough")) {
                        mRenderFilter = MachineRenderFilter.FilterPassthrough;
                    }
                    else if (lineSplit[1].equals("BW")) {
                        mRenderFilter = MachineRenderFilter.FilterBW;
                    }
                    else if (lineSplit[1].equals("Green")) {
                        mRenderFilter = MachineRenderFilter.FilterGreen;
                    }
                    else if (lineSplit[1].equals("Amber")) {
                        mRenderFilter = MachineRenderFilter.FilterAmber;
                    }
                }
                else if (lineSplit[0].equals("Scaler")) {
                    if (lineSplit[1].equals("Normal2X")) {
                        mRenderScaler = MachineRenderScaler.Normal2X;
                    }
                    else if (lineSplit[1].equals("Scale2X")) {
                        mRenderScaler = MachineRenderScaler.Scale2X ;
                    }
                    else if (lineSplit[1].equals("Scale3X")) {
                        mRenderScaler = MachineRenderScaler.Scale3X;
                    }
                }                
                else if (lineSplit[0].equals("Sound")) {
                    // Any other Sound value, including an empty one, leaves the speaker off,
                    // because it was cleared at the start and again after each Class line.
                    if (lineSplit[1].equals("Speaker")) {
                        mMachineSpeaker = true;
                    }
                }
                else {
                    // Keys with no branch above end up here and change nothing, including
                    // RAMWaitStates, Mouse and Video2 as written by saveToFile.
                    System.out.println("Unknown setting: " + lineSplit[0]);
                }
                line = fileBuffer.readLine();
            }
        }
        catch (Exception e) {
            System.out.println("Error opening file.");
        }
    }

    
    /**
     * mName is the path that saveToFile writes to, not a display name; mDescription becomes the
     * leading comment line of that file.
     */
    public String mName, mDescription;
    /**
     * Most of these ints hold codes from the nested constant classes. RAM, wait states and video
     * RAM are plain numbers written as they stand.
     */
    public int mMachineClass, mMachineCPU, mMachineRAM, mMachineRAMWaitStates, mMachineVideo, mMachineVRAM,
              mMachineVideo2, mMachineVRAM2;
    /**
     * The text of mBIOSType goes in front of the equals sign of the saved BIOS line, so it acts as
     * the key itself.
     */
    public String mVideoBIOS, mVideoBIOS2, mBIOSPath, mBIOSPath2, mBIOSType;
    public boolean mMachineFPU, mMachineSpeaker, mMachineAdLib, mMachineDSS, mBASICROM;
    public float mMachineProcFreq;
    public String mHDD0, mHDD1, mFDD0, mFDD1, mBASICPath;
    public int mMachineTimingModel;
    public int mRenderScaler, mRenderFilter, mMouseType;
}
