/*
 * Writes log messages to standard output, each prefixed by its level label from the nested enum's
 * toString, so warning("x") prints "WARNING: x".
 */
package css.help.ext.log;

public class DefaultOutLogger implements Logger {

	private enum Type {
		INFO("INFO: "), WARNING("WARNING: "), ERROR("ERROR: ");
		private String text;

		private Type(String text) {
			this.text = text;
		}

		@Override
		public String toString() {
			return text;
		}

	}

	@Override
	public void info(String text) {
		System.out.println(Type.INFO + text);
	}

	@Override
	public void warning(String text) {
		System.out.println(Type.WARNING + text);
	}

	@Override
	public void error(String text) {
		System.out.println(Type.ERROR + text);
	}

}
