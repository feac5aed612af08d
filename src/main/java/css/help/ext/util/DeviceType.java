/*
 * Lists each concrete device type with its owning DeviceGroup, the symbol used as its string form,
 * its configuration and service help directories, and per-type help file names. fromString maps a
 * symbol back to its constant through a static map filled from toString, so symbols must stay
 * unique. Each type with a null service directory also returns null from helpServiceFileEnding.
 * getHelpSettingSet always returns null here, unlike DeviceGroup, which returns its members.
 */
package css.help.ext.util;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public enum DeviceType implements DeviceHelp {

	/**
	 * The arguments are group, symbol, configuration help directory and service help directory.
	 * Here the directories match the CM group's own values.
	 */
	GCM8000_CONV_DEVICE(DeviceGroup.CM, "GCM_8000_CONV", "CMhelp/WebHelp", "CMhelp/WebHelp") {

		@Override
		public List<String> helpConfFileEnding() {
			String[] fileEndingTab = { "Configuration_GCM_8000_Conventional.htm",
					"Configuration_Window_GCM_8000_Conventional.htm" };
			return Arrays.asList(fileEndingTab);
		}

		@Override
		public List<String> helpServiceFileEnding() {
			return Arrays.asList("Local_Status_Screen_GCM_8000_Conventional.htm");

		}

	},
	GCM8000_DEVICE(DeviceGroup.CM, "GCM_8000", "CMhelp/WebHelp", "CMhelp/WebHelp") {

		@Override
		public List<String> helpConfFileEnding() {
			String[] fileEndingTab = { "Zone_Configuration.htm", "Configuration_GCM_8000_Trunking.htm",
					"Configuration_Window_GCM_8000_Trunking.htm" };
			return Arrays.asList(fileEndingTab);
		}

		@Override
		public List<String> helpServiceFileEnding() {
			return Arrays.asList("Local_Status_Screen_GCM_8000_Trunking.htm");

		}

	},
	/**
	 * A null service directory marks a type with no service help pages. Callers must handle null
	 * for every BR type except IRBR3600_DEVICE, and for all three VPM group types.
	 */
	CONVBR_DEVICE(DeviceGroup.BR, "CONVBR", "corehelp/WebHelp", null) {

		@Override
		public List<String> helpConfFileEnding() {
			return Arrays.asList("MixedModeBR.htm");
		}

		@Override
		public List<String> helpServiceFileEnding() {
			// Returns null rather than an empty list, so callers must check before iterating.
			return null;
		}

	},
	CR_DEVICE(DeviceGroup.BR, "Conventional_Repeater", "corehelp/WebHelp", null) {

		@Override
		public List<String> helpConfFileEnding() {
			return Arrays.asList("STR3000.htm");
		}

		@Override
		public List<String> helpServiceFileEnding() {
			return null;
		}

	},
	HPDBR_DEVICE(DeviceGroup.BR, "HPD_BR", "corehelp/WebHelp", null) {

		@Override
		public List<String> helpConfFileEnding() {
			String[] fileEndingTab = { "HPDBR.htm", "Configuration_Window_HPD_Site.htm" };
			return Arrays.asList(fileEndingTab);
		}

		@Override
		public List<String> helpServiceFileEnding() {
			return null;
		}

	},
	/**
	 * The only BR type with service help; its service directory matches the BR group's.
	 */
	IRBR3600_DEVICE(DeviceGroup.BR, "DEV_IRBR_3600", "corehelp/WebHelp", "corehelp/WebHelp") {

		@Override
		public List<String> helpConfFileEnding() {
			return Arrays.asList("3600IR.htm");
		}

		@Override
		public List<String> helpServiceFileEnding() {
			return Arrays.asList("3600_IR.htm");
		}

	},
	/**
	 * The symbol differs from the constant name, so fromString("STR_3000") returns LSS_DEVICE.
	 */
	LSS_DEVICE(DeviceGroup.BR, "STR_3000", "corehelp/WebHelp", null) {

		@Override
		public List<String> helpConfFileEnding() {
			String[] fileEndingTab = { "Site_Configuration_MsBR.htm", "Channel_Configuration_MsBR_Simulcast.htm",
					"Configuration_Window_MsBR_Simulcast.htm", "System_Configuration_MsBR_RptrSiteBR_Express.htm",
					"Subsite_Configuration_MsBR_Simulcast_Conv.htm",
					"Enhanced_Data_Configuration_MsBR_Simulcast.htm" };
			return Arrays.asList(fileEndingTab);
		}

		@Override
		public List<String> helpServiceFileEnding() {
			return null;
		}

	},
	MSBR3600_DEVICE(DeviceGroup.BR, "DEV_MSBR_3600", "corehelp/WebHelp", null) {

		@Override
		public List<String> helpConfFileEnding() {
			return Arrays.asList("3600MsBR.htm");
		}

		@Override
		public List<String> helpServiceFileEnding() {
			return null;
		}

	},
	ISR_DEVICE(DeviceGroup.BR, "ISR", "corehelp/WebHelp", null) {

		@Override
		public List<String> helpConfFileEnding() {
			// The first and last file names are shared with LSS_DEVICE.
			String[] fileEndingTab = { "System_Configuration_MsBR_RptrSiteBR_Express.htm",
					"Zone_Configuration_RepeaterSite_ExpressSite.htm",
					"Site_Configuration_RepeaterSite_ExpressSite.htm",
					"Channel_Configuration_RepeaterSite_ExpressSite.htm",
					"Configuration_Window_RepeaterSite_ExpressSite.htm",
					"Enhanced_Data_Configuration_MsBR_Simulcast.htm" };
			return Arrays.asList(fileEndingTab);
		}

		@Override
		public List<String> helpServiceFileEnding() {
			return null;
		}

	},
	GCPCSC_DEVICE(DeviceGroup.SC, "GCP_CSC", "SChelp/WebHelp", "SChelp/WebHelp") {

		@Override
		public List<String> helpConfFileEnding() {
			String[] fileEndingTab = { "Configuration_Window_CSC.htm", "Zone_Window_GCP8000_ConvSC.htm" };
			return Arrays.asList(fileEndingTab);
		}

		@Override
		public List<String> helpServiceFileEnding() {
			String[] fileEndingTab = { "Status_Panel_Screens_CSC.htm",
					"Battery_Equalization_Screen_CSC_HPDSC_RSC_ExpressSC.htm" };
			return Arrays.asList(fileEndingTab);
		}

	},
	HPDSC_DEVICE(DeviceGroup.SC, "HPD_SC", "SChelp/WebHelp", "SChelp/WebHelp") {

		@Override
		public List<String> helpConfFileEnding() {
			String[] fileEndingTab = { "HPDSC.htm", "System_Window_GCP8000_SC.htm",
					"Zone_Window_GCP8000_Site_Controller.htm", "Site_Window_HPD_Site_Controller.htm",
					"Site_Controller_Window_HPD_Site_Controller.htm" };
			return Arrays.asList(fileEndingTab);
		}

		@Override
		public List<String> helpServiceFileEnding() {
			String[] fileEndingTab = { "Status_Panel_Screen_HPD_SC.htm",
					"GPS_Information_Screen_HPDSC.htm", "Battery_Equalization_Screen_CSC_HPDSC_RSC_ExpressSC.htm" };
			return Arrays.asList(fileEndingTab);
		}

	},
	SSC_DEVICE(DeviceGroup.SC, "MTC_9600", "SChelp/WebHelp", "SChelp/WebHelp") {

		@Override
		public List<String> helpConfFileEnding() {
			String[] fileEndingTab = { "MSC.htm", "System_Window_GCP8000_SC.htm", "Sub-band_Window.htm",
					"Zone_Window_GCP8000_Site_Controller.htm", "Site_Window_MSC_GCP8000.htm",
					"Channel_Window_MSC_RSC_Express_GCP8000.htm",
					"data_configuration_window_msc_rsc_Express_GCP8000.htm" };
			return Arrays.asList(fileEndingTab);
		}

		@Override
		public List<String> helpServiceFileEnding() {
			// MSC.htm appears in both the configuration and the service lists of this type.
			String[] fileEndingTab = { "MSC.htm",
					"Battery_Equalization_Screen_CSC_HPDSC_RSC_ExpressSC.htm",
					"Reference_Oscillator_Screen(Serial)_RSC_ExpressSC.htm" };
			return Arrays.asList(fileEndingTab);
		}

	},
	/**
	 * The symbol contains a dot, so fromString needs the full "css015.ISC" to find this constant.
	 */
	ISC_GCP8000_DEVICE(DeviceGroup.SC, "css015.ISC", "SChelp/WebHelp", "SChelp/WebHelp") {

		@Override
		public List<String> helpConfFileEnding() {
			String[] fileEndingTab = { "GCP8000.htm", "System_Window_GCP8000_SC.htm", "Sub-band_Window.htm",
					"Zone_Window_GCP8000_Site_Controller.htm" };
			return Arrays.asList(fileEndingTab);
		}

		@Override
		public List<String> helpServiceFileEnding() {
			String[] fileEndingTab = { "Status_Panel_Screens_RSC_ExpressSC_GCP8000.htm",
					"Battery_Equalization_Screen_CSC_HPDSC_RSC_ExpressSC.htm",
					"Reference_Oscillator_Screen(Serial)_RSC_ExpressSC.htm" };
			return Arrays.asList(fileEndingTab);
		}

	},
	ISC_PSC9600_DEVICE(DeviceGroup.SC, "css015.PSC", "SChelp/WebHelp", "SChelp/WebHelp") {

		@Override
		public List<String> helpConfFileEnding() {
			String[] fileEndingTab = { "PSC9600.htm", "System_Window_PSC9600_SC.htm", "Sub-band_Window.htm",
					"Zone_Window_PSC9600_RSC_ExpressSC.htm", "Site_Window_RSC_on_PSC_9600.htm" };
			return Arrays.asList(fileEndingTab);
		}

		@Override
		public List<String> helpServiceFileEnding() {
			String[] fileEndingTab = { "PSC9600.htm",
					"Battery_Equalization_Screen_CSC_HPDSC_RSC_ExpressSC.htm",
					"Reference_Oscillator_Screen(Serial)_RSC_ExpressSC.htm" };
			return Arrays.asList(fileEndingTab);
		}

	},
	RDM_DEVICE(DeviceGroup.SC, "RDM", "SChelp/WebHelp", "SChelp/WebHelp") {

		@Override
		public List<String> helpConfFileEnding() {
			String[] fileEndingTab = { "GPB8000.htm", "Configuration_Window_GPB8000_RDM.htm" };
			return Arrays.asList(fileEndingTab);
		}

		@Override
		public List<String> helpServiceFileEnding() {
			String[] fileEndingTab = { "GPB8000.htm", "Reference_Oscillator_Screen(Serial)_RSC_ExpressSC.htm" };
			return Arrays.asList(fileEndingTab);
		}

	},
	VPM_DEVICE(DeviceGroup.VPM, "VPM", "corehelp/WebHelp", null) {

		@Override
		public List<String> helpConfFileEnding() {
			return Arrays.asList("Configuration_Window_ConsoleVPM.htm");
		}

		@Override
		public List<String> helpServiceFileEnding() {
			return null;
		}

	},
	SMARTX_DEVICE(DeviceGroup.VPM, "SMARTX", "corehelp/WebHelp", null) {

		@Override
		public List<String> helpConfFileEnding() {
			return Arrays.asList("Site_Configuration_SmartX.htm");
		}

		@Override
		public List<String> helpServiceFileEnding() {
			return null;
		}

	},
	TMG_DEVICE(DeviceGroup.VPM, "TMG", "corehelp/WebHelp", null) {

		@Override
		public List<String> helpConfFileEnding() {
			String[] fileEndingTab = { "Configuration_Window_TMG.htm", "Zone_Configuration_TMG.htm" };
			return Arrays.asList(fileEndingTab);
		}

		@Override
		public List<String> helpServiceFileEnding() {
			return null;
		}

	};

	/**
	 * Keyed by toString, which returns the symbol. It is filled in the static block, which runs
	 * after every constant is constructed, so values() is complete there. If two constants shared
	 * a symbol, the later one would replace the earlier in the map.
	 */
	private static final Map<String, DeviceType> stringToEnum = new HashMap<String, DeviceType>();
	static {
		for (DeviceType dev : values()) {
			stringToEnum.put(dev.toString(), dev);
		}
	}

	private String helpConfBaseDir;
	private String helpServiceBaseDir;
	private DeviceGroup group;
	private String symbol;

	/**
	 * Enum constructors may not touch non-constant static fields, which is why the lookup map is
	 * filled in the static block instead of here.
	 */
	private DeviceType(DeviceGroup group, String symbol, String helpConfBaseDir, String helpServiceBaseDir) {
		this.group = group;
		this.symbol = symbol;
		this.helpConfBaseDir = helpConfBaseDir;
		this.helpServiceBaseDir = helpServiceBaseDir;
	}

	/**
	 * Exact, case-sensitive lookup on the symbol that returns null for an unknown or null symbol.
	 * For example, fromString("GCM_8000") gives GCM8000_DEVICE, while fromString("GCM8000_DEVICE")
	 * gives null.
	 */
	public static DeviceType fromString(String symbol) {
		return stringToEnum.get(symbol);
	}

	/**
	 * Fixed at construction; DeviceGroup.getHelpSettingSet compares it to collect a group's
	 * members.
	 */
	public DeviceGroup getGroup() {
		return this.group;
	}

	/**
	 * Returns the symbol, not the constant name, and the lookup map depends on this.
	 */
	@Override
	public String toString() {
		return this.symbol;
	}

	@Override
	public String helpConfDirectory() {
		return helpConfBaseDir;
	}

	@Override
	public String helpServiceDirectory() {
		return helpServiceBaseDir;
	}

	/**
	 * Always null for a device type, so code handling DeviceHelp generically must check for null
	 * before using the set.
	 */
	@Override
	public Set<? extends DeviceHelp> getHelpSettingSet() {
		return null;
	}


}
