package css.help.ext;

import css.help.ext.log.Logger;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.FileAlreadyExistsException;
import java.util.Set;

/**
 * 
 * Main interface for help parsing CSS help files and creation of
 * key<>description pairs
 * 
 * @see DeviceGroup
 *
 */
public interface HelpParser {

	/**
	 * Main parsing method, walks recursively through all DeviceGroup and parse
	 * help files for all Device versions and all Services
	 * and extracts all definition as a pairs of <key>, <description>.
	 * <p>
	 * At the end of parsing, extracted pairs (which has been already filtered out for duplication), will be removed from the pairs
	 * for an action property file. Within this new file it'll be only unique pairs
	 * 
	 * @param rootDirPath
	 *            path to root CSS HELP folder
	 * @param outputFilePath
	 *            path to result properties file
	 * @param excludedFiles
	 *            {@link Set} of name parts which should be excluded form the
	 *            parsing process
	 * @param excludedNames
	 *            {@link Set} of values of key which should be excluded form the
	 *            parsing process
	 * @throws FileNotFoundException
	 *             thrown when pointed folder does not exist
	 * @throws FileAlreadyExistsException
	 *             thrown when a pointed path is not a directory
	 * @throws IOException
	 *             thrown when an I/O errors occurs
	 */
	void parse(String rootDirPath, String outputFilePath, Set<String> excludedFiles, Set<String> excludedNames)
			throws FileNotFoundException, FileAlreadyExistsException, IOException;

	/**
	 * Setter for a logger, logger used within parsing methods
	 * 
	 * @param logger
	 *            logger
	 */
	void setLogger(Logger logger);

}
