/*
 * Builds one properties file of help texts from HTML help pages laid out by device group. parse
 * checks the root folder, then walks every DeviceGroup and, recursively, its nested help settings,
 * passing each matching page in their configuration and service subfolders to the HtmlParser. The
 * parser appends key/value blocks to a temporary file and reports keys already stored there. After
 * the walk, every reported key is dropped, the rest is written to the requested output file and
 * the temporary file is deleted. main reads the input, output and exclusion flags from the command
 * line and runs this once.
 */
package css.help.ext;

import css.help.ext.html.CleanStrategy;
import css.help.ext.html.CssHtmlParser;
import css.help.ext.html.HtmlCleaner;
import css.help.ext.html.HtmlParser;
import css.help.ext.log.DefaultOutLogger;
import css.help.ext.log.Logger;
import css.help.ext.util.DeviceGroup;
import css.help.ext.util.DeviceHelp;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.FileAlreadyExistsException;
import java.util.Collection;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
 * Extract all pairs from all files related to one Device Group from HTML
 */
public class CssHelpParser implements HelpParser {

	/**
	 * These suffixes follow the device's toString in the key prefix, so one help name found on a
	 * configuration page and on a service page of the same device gives two different keys.
	 */
	private static final String CONF_SUFFIX = "_Conf";
	private static final String SERVICE_SUFFIX = "_Service";

	/**
	 * Created lazily by getLogger when none was set; setLogger also passes its logger on to
	 * htmlParser.
	 */
	private Logger logger;

	/**
	 * One instance serves every page of the run; excluded names given to parse are added to it and
	 * never cleared, so they add up over repeated calls.
	 */
	private HtmlParser htmlParser = new CssHtmlParser();
	private CleanStrategy cleaner = new HtmlCleaner();

	@Override
	public void parse(String rootDirPath, String outputFilePath, Set<String> excludedFiles, Set<String> excludedNames)
			throws FileNotFoundException, FileAlreadyExistsException, IOException {
		if (rootDirPath == null || outputFilePath == null || excludedFiles == null) {
			throw new NullPointerException("Entered parmeter(s) is(are) null");
		}

		htmlParser.excludedNames(excludedNames);

		File rootHelpDir = findRootDir(rootDirPath);
		// Pages go to a temporary file first, named as the output path plus a dot, the millisecond
		// clock value and .tmp; the real output is written only once all duplicates are known.
		File outputTempFile = createOutputFile(outputFilePath + "." + System.currentTimeMillis() + ".tmp");
		// Created before any page is read, so a bad output folder fails early; an existing file is
		// kept here and only overwritten at the end.
		File outputFile = createOutputFile(outputFilePath);

		Set<String> duplicatedKeys = new HashSet<>();

		// EnumSet iterates in declaration order, so group pages are appended in that order.
		Set<DeviceGroup> groups = EnumSet.allOf(DeviceGroup.class);
		for (DeviceGroup group : groups) {
			duplicatedKeys.addAll(parse(group, rootHelpDir, outputTempFile, excludedFiles));
		}

		// A reported key is removed entirely, first occurrence included, so the final file keeps
		// only keys found on just one page; repeats within one page were already cut to the first
		// by the parser.
		removeDuplicatedKey(duplicatedKeys, outputFile, outputTempFile);

		// A failed delete only logs a warning and does not fail the run.
		if (!outputTempFile.delete()) {
			getLogger().warning("Could not delete file " + outputTempFile);
		}

	}

	/**
	 * Handles one device, then each device in its help-setting set recursively, covering the whole
	 * tree below a DeviceGroup. A null folder or ending list skips that part, while a named folder
	 * that does not exist throws and stops the run. Returns the union of duplicate keys reported
	 * for every page below this device.
	 */
	private Set<String> parse(DeviceHelp device, File root, File output, Set<String> excludedFiles)
			throws FileAlreadyExistsException, FileNotFoundException, IOException {

		String subDirPath = device.helpConfDirectory();
		List<String> patternList = device.helpConfFileEnding();

		Set<String> duplicates = new HashSet<>();

		if (subDirPath != null && patternList != null) {
			String confPrefix = device.toString() + CONF_SUFFIX;

			FilenameFilter filter = new DeviceFileFilter(patternList, excludedFiles);
			for (File file : findSubDir(root, subDirPath).listFiles(filter)) {
				duplicates.addAll(htmlParser.parse(file, output, confPrefix, cleaner)); // NOSONAR
			}

		} // else nothing to do

		subDirPath = device.helpServiceDirectory();
		patternList = device.helpServiceFileEnding();

		if (subDirPath != null && patternList != null) {
			String prefix = device.toString() + SERVICE_SUFFIX;

			FilenameFilter filter = new DeviceFileFilter(patternList, excludedFiles);
			for (File file : findSubDir(root, subDirPath).listFiles(filter)) {
				duplicates.addAll(htmlParser.parse(file, output, prefix, cleaner)); // NOSONAR
			}
		} // else nothing to do

		// recursion call

		Set<? extends DeviceHelp> set = device.getHelpSettingSet();
		// Each nested device builds its prefix from its own toString, so its keys stay apart from
		// the parent's.
		if (set != null) {
			for (DeviceHelp dev : set) {
				duplicates.addAll(parse(dev, root, output, excludedFiles));
			}
		}

		return duplicates;
	}

	/**
	 * The temp file holds several appended Properties blocks; load reads them as one, a repeated
	 * key keeping the last value, so removing a key drops every occurrence. Errors are logged, not
	 * thrown, so parse still finishes and the output file may stay as it was.
	 */
	private void removeDuplicatedKey(Set<String> keySet, File prop, File tmp) {

		Properties properties = new Properties();
		OutputStream out = null;
		InputStream in = null;

		try {
			in = new FileInputStream(tmp);
			properties.load(in);

			for (String key : keySet) {
				properties.remove(key);
			}

			out = new FileOutputStream(prop);
			// No comment header is written, and the output file is rewritten from scratch.
			properties.store(out, null);

		} catch (FileNotFoundException e) {
			getLogger().error(e.getMessage());
		} catch (IOException e) {
			getLogger().error(e.getMessage());
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					getLogger().warning("Could not close stream"); // NOSONAR
				}
			}
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					getLogger().warning("Could not close stream"); // NOSONAR
				}
			}
		}
	}

	/**
	 * A path that exists but is not a folder is reported as FileAlreadyExistsException, as in
	 * findRootDir and createOutputFile.
	 */
	private File findSubDir(File root, String subDirPath) throws FileNotFoundException, FileAlreadyExistsException {
		File subDir = new File(root, subDirPath);

		if (!subDir.exists()) {
			throw new FileNotFoundException("Could not find directory " + subDir);
		}
		if (!subDir.isDirectory()) {
			throw new FileAlreadyExistsException(subDir + " is not directory");
		}

		return subDir;
	}

	private File findRootDir(String pathname) throws FileNotFoundException, FileAlreadyExistsException {
		File file = new File(pathname);
		if (!file.exists()) {
			throw new FileNotFoundException("Could not find file " + pathname);
		}

		if (!file.isDirectory()) {
			throw new FileAlreadyExistsException(pathname + " is not directory");
		}

		return file;
	}

	/**
	 * Creates missing parent folders and an empty file when needed and returns the file without
	 * truncating it. For example, out/help.properties gives folder out and file help.properties,
	 * while help.properties alone lands in the current folder.
	 */
	private File createOutputFile(String outputFilePath) throws IOException {

		// '/' and the platform separator are treated as separators; a path with neither is a file
		// in the current folder.
		int indexOfFileSep = Math.max(outputFilePath.lastIndexOf('/'), outputFilePath.lastIndexOf(File.separatorChar));

		String outputDirPath = indexOfFileSep < 0 ? "." : outputFilePath.substring(0, indexOfFileSep);
		String outputFileName = outputFilePath.substring(indexOfFileSep + 1);

		File outputDir = new File(outputDirPath);

		if (!outputDir.exists()) {
			if (!outputDir.mkdirs()) {
				throw new FileNotFoundException("Could not create directory " + outputDirPath);
			}
		} else {
			if (!outputDir.isDirectory()) {
				throw new FileAlreadyExistsException(outputDirPath + " is not directory");
			}
		}

		File outputFile = new File(outputDir, outputFileName);
		if (!outputFile.exists()) {
			if (!outputFile.createNewFile()) {
				throw new FileNotFoundException("Could not create output file " + outputFile);
			}
		}

		return outputFile;
	}

	/**
	 * Non-static so isExcluded can log through the outer getLogger.
	 */
	private class DeviceFileFilter implements FilenameFilter {

		private Collection<String> patternList;
		private Collection<String> excluded;

		DeviceFileFilter(Collection<String> patternList, Collection<String> excluded) {
			this.patternList = patternList;
			this.excluded = excluded;
		}

		@Override
		public boolean accept(File dir, String name) {
			// The first matching ending decides; a name is accepted when it ends with any listed
			// ending and no exclusion matches.
			for (String pattern : patternList) {
				if (name.endsWith(pattern)) {
					return !isExcluded(dir, name);
				}
			}
			return false;
		}

		private boolean isExcluded(File dir, String name) {
			// Exclusions are matched as suffixes of the folder's file URI plus the name, so they
			// use forward slashes, e.g. conf/page.htm excludes that page in any conf folder; URI
			// escaping applies, so a space in the folder part reads as %20.
			String filePath = dir.toURI().toString() + name;
			for (String path : excluded) {
				if (filePath.endsWith(path)) {
					getLogger().info("Exclude file " + new File(dir, name));
					return true;
				}
			}
			return false;
		}

	}

	private Logger getLogger() {
		if (logger == null) {
			logger = new DefaultOutLogger();
		}
		return logger;
	}

	/**
	 * Until this is called, this class and htmlParser each create their own default logger.
	 */
	@Override
	public void setLogger(Logger logger) {
		this.logger = logger;
		htmlParser.setLogger(logger);
	}

	/**
	 * Needs at least four arguments, enough for -input and -output with their values; the
	 * exclusion flags are optional and give empty sets when absent.
	 */
	public static void main(String[] args) {

		if (args.length >= 4) {
			String rootDirPath = findParameter(Parameter.INPUT, args);
			String outputFilePath = findParameter(Parameter.OUTPUT, args);

			Set<String> excludedFiles = findParameters(Parameter.EXCLUDED_FILES, args);
			Set<String> excludedNames = findParameters(Parameter.EXCLUDED_NAMES, args);

			if (args.length > 2) {
				for (int i = 2; i < args.length; i++) {
					excludedFiles.add(args[i]);
				}
			}

			CssHelpParser cssHelpParser = new CssHelpParser();
			// I/O failures are logged with their stack trace, and FINISH is printed either way.
			try {
				cssHelpParser.parse(rootDirPath, outputFilePath, excludedFiles, excludedNames);
			} catch (FileAlreadyExistsException e) {
				new DefaultOutLogger().error(e.getMessage());
				e.printStackTrace();
			} catch (FileNotFoundException e) {
				new DefaultOutLogger().error(e.getMessage());
				e.printStackTrace();
			} catch (IOException e) {
				new DefaultOutLogger().error(e.getMessage());
				e.printStackTrace();
			}

			System.out.println("FINISH");
		} else {
			new DefaultOutLogger().error("Wrong start parameters");
		}

	}

	/**
	 * Maps each command-line flag to its text; fromString matches a flag exactly, case included,
	 * and returns null for anything else, null too.
	 */
	private enum Parameter {

		INPUT("-input"), OUTPUT("-output"), EXCLUDED_FILES("-excludedfiles"), EXCLUDED_NAMES("-excludednames");

		/**
		 * Filled in the static block because an enum constructor may not read a static field of
		 * its own enum.
		 */
		private static final Map<String, Parameter> stringToEnum = new HashMap<>();

		static {
			for (Parameter param : values()) {
				stringToEnum.put(param.toString(), param);
			}
		}

		private String type;

		Parameter(String type) {
			this.type = type;
		}

		@Override
		public String toString() {
			return type;
		}

		public static Parameter fromString(String symbol) {
			return stringToEnum.get(symbol);
		}

	}

	/**
	 * Returns the argument after the first case-insensitive match of the flag, e.g. -input dir
	 * -output out.properties gives dir for INPUT, and null if the flag is absent. Since fromString
	 * is case-sensitive, a following -OUTPUT is taken as a value.
	 */
	private static String findParameter(Parameter param, String[] args) {
		for (int i = 0; i < args.length; i++) {
			if (param.toString().equalsIgnoreCase(args[i].trim())) {
				// A flag that is the last argument, or whose value is itself a flag, gives null.
				String value = i + 1 < args.length ? args[i + 1] : null;
				if (Parameter.fromString(value) == null) {
					return value;
				} else {
					return null;
				}
			}
		}
		return null;
	}

	/**
	 * Collects trimmed arguments after the flag until the next known flag, e.g. -excludedfiles
	 * a.htm b.htm -input dir gives a.htm and b.htm. An absent flag gives an empty set; a repeat of
	 * the same flag is skipped and collecting goes on.
	 */
	private static Set<String> findParameters(Parameter param, String[] args) {
		Set<String> excluded = new HashSet<>();

		boolean found = false;
		for (String str : args) {
			if (param.toString().equalsIgnoreCase(str.trim())) {
				found = true;
			} else if (found) {
				String value = str.trim();
				if (Parameter.fromString(value) == null) {
					excluded.add(value);
				} else {
					return excluded;
				}
			}
		}
		return excluded;
	}

}
