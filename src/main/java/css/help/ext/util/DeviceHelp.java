package css.help.ext.util;

import java.util.List;
import java.util.Set;

/**
 * 
 * Interface for a device or a device group whose help files are parsed
 *
 */
public interface DeviceHelp {

	/**
	 * @return path of the configuration help folder, relative to the help root; null when there is
	 *         none
	 */
	String helpConfDirectory();

	/**
	 * @return endings of the configuration help file names; null when there are none
	 */
	List<String> helpConfFileEnding();

	/**
	 * @return path of the service help folder, relative to the help root; null when there is none
	 */
	String helpServiceDirectory();

	/**
	 * @return endings of the service help file names; null when there are none
	 */
	List<String> helpServiceFileEnding();

	/**
	 * @return nested help settings parsed after this one; null when there are none
	 */
	Set<? extends DeviceHelp> getHelpSettingSet();

}
