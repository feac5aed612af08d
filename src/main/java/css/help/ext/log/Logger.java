/*
 * Declares three logging levels, each taking only the message text.
 */
package css.help.ext.log;

public interface Logger {

	void info(String text);

	void warning(String text);

	void error(String text);
}
