package css.help.ext.html;

import css.help.ext.log.Logger;

import java.io.File;
import java.io.IOException;
import java.util.Set;

/**
 * 
 * Interface for HTML files parsers
 *
 */
public interface HtmlParser {

	/**
	 * Parse file/found pair key<->value and put them into some utility
	 * retaining it's pairs
	 * 
	 * @param file
	 *            file to parse
	 * @param outputFile
	 *            file to store key<->value pairs
	 * @param prefix
	 *            prefix for a key preventing key duplication
	 * @param strategy
	 *            strategy to clean value of elements
	 * @return any key which duplication exists in outputFile
	 * @throws IOException
	 *             when an I/O errors occurs
	 */
	Set<String> parse(File file, File outputFile, String prefix, CleanStrategy strategy) throws IOException;

	/**
	 * Stores names form new {@link Set} to exclude from parsing process
	 * @param excludedNames names to exclude
	 */
	void excludedNames(Set<String> excludedNames);

	/**
	 * Set logger which shall be used
	 * @param logger logger
	 */
	void setLogger(Logger logger);
}
