/*
 * Groups the device types and gives each group a display name, configuration and service help
 * directories, and its own lists of help file names for configuration and service pages. Each
 * constant's overrides fix its per-group help lists. getHelpSettingSet links a group to its member
 * DeviceType constants by filtering all of them on their group field.
 */
package css.help.ext.util;

import java.util.Arrays;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public enum DeviceGroup implements DeviceHelp {

	/**
	 * The arguments are display name, configuration help directory and service help directory.
	 */
	CM("CM", "CMhelp/WebHelp", "CMhelp/WebHelp") {

		@Override
		public List<String> helpConfFileEnding() {
			// Each call builds a new fixed-size list backed by a new array, so callers cannot add
			// or remove elements.
			String[] fileEndingTab = { "network_services_configuration.htm", "Password_Configuration.htm" };
			return Arrays.asList(fileEndingTab);
		}

		@Override
		public List<String> helpServiceFileEnding() {
			String[] fileEndingTab = { "Battery_Equalization_Screen_GCM_8000.htm",
					"BR_CM_Pairing_Number_Screen.htm", "Status_Panel_Screen.htm",
					"Status_Report_Screen.htm", "Version_Screen.htm", "Vlan_Screen.htm" };
			return Arrays.asList(fileEndingTab);
		}

	},
	BR("BR", "corehelp/WebHelp", "corehelp/WebHelp") {

		@Override
		public List<String> helpConfFileEnding() {
			String[] fileEndingTab = { "Network_Services_Configuration_DNS_Service.htm",
					"Network_Services_Configuration_RADIUS_Service.htm",
					"Network_Services_Configuration_SYSLOG_Service.htm", "password_configuration.htm" };
			return Arrays.asList(fileEndingTab);
		}

		@Override
		public List<String> helpServiceFileEnding() {
			String[] fileEndingTab = { "Alignment_Screens_All_BR.htm", "BaseRadio_Comparator_Pairing_Number.htm",
					"Channel_Number_Screen.htm", "metering_screen.htm", "mode_screen.htm",
					"status_panel_screen.htm", "status_report_screen.htm", "Test_Measurement_All_BaseRadios.htm",
					"version_screen.htm" };
			return Arrays.asList(fileEndingTab);
		}

	},
	SC("SC", "SChelp/WebHelp", "SChelp/WebHelp") {

		@Override
		public List<String> helpConfFileEnding() {
			String[] fileEndingTab = { "Network_Services_Configuration.htm", "password_configuration.htm" };
			return Arrays.asList(fileEndingTab);
		}

		@Override
		public List<String> helpServiceFileEnding() {
			String[] fileEndingTab = { "Version_Screen.htm", "Status_Report_Window.htm", "Vlan_Screen.htm" };
			return Arrays.asList(fileEndingTab);
		}

	},
	/**
	 * VPM shares the corehelp directory with BR, and its display name contains a space, which
	 * toString returns as is.
	 */
	VPM("VPM Group", "corehelp/WebHelp", "corehelp/WebHelp") {

		@Override
		public List<String> helpConfFileEnding() {
			String[] fileEndingTab = { "Network_Services_Configuration_DNS_Service.htm",
					"Network_Services_Configuration_RADIUS_Service.htm",
					"Network_Services_Configuration_SYSLOG_Service.htm", "password_configuration.htm" };
			return Arrays.asList(fileEndingTab);
		}

		@Override
		public List<String> helpServiceFileEnding() {
			String[] fileEndingTab = { "version_screen.htm", "vlan_screen.htm" };
			return Arrays.asList(fileEndingTab);
		}

	};

	private String helpConfBaseDir;
	private String helpServiceBaseDir;
	private String groupName;

	DeviceGroup(String groupName, String helpConfBaseDir, String helpServiceBaseDir) {
		this.groupName = groupName;
		this.helpConfBaseDir = helpConfBaseDir;
		this.helpServiceBaseDir = helpServiceBaseDir;
	}

	/**
	 * Returns the display name rather than the constant name, so VPM gives "VPM Group".
	 */
	@Override
	public String toString() {
		return this.groupName;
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
	 * Starts from every DeviceType and removes those whose group is not this one, using the
	 * iterator's own remove so the set is not modified behind it. For SC the result holds six
	 * types, and each call returns a new mutable set.
	 */
	@Override
	public Set<? extends DeviceHelp> getHelpSettingSet() {
		EnumSet<DeviceType> set = EnumSet.allOf(DeviceType.class);
		Iterator<DeviceType> it = set.iterator();
		while (it.hasNext()) {
			DeviceType type = it.next();
			if (type.getGroup() != this) {
				it.remove();
			}
		}
		return set;
	}

}
