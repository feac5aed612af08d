/*
 * Tests run the help parser end to end, through its command-line entry point and through a parser
 * instance, and read the written properties file back to check keys and values. Standard output is
 * swapped for an in-memory buffer before each test and restored after it, so tests can check
 * printed lines such as "FINISH" or "ERROR:". Most tests read the sample help tree under
 * src/test/resources. The others build a small tree in a temporary folder, where a folder can be
 * left out or a page added.
 */
package css.help.ext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import css.help.ext.log.Logger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CssHelpParserTest {

	/**
	 * Relative path, so these tests assume the working directory is the project root.
	 */
	private static final String SAMPLE = "src/test/resources/help";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Saved when the instance is built; JUnit makes a new instance for each test method, so every
	 * test saves and restores its own copy.
	 */
	private final PrintStream stdout = System.out;
	private final ByteArrayOutputStream printed = new ByteArrayOutputStream();

	@Before
	public void captureOut() {
		// Autoflush makes println output reach the buffer before the assertions read it.
		System.setOut(new PrintStream(printed, true));
	}

	@After
	public void restoreOut() {
		// Runs even when a test fails, so later tests print to the real console again.
		System.setOut(stdout);
	}

	private static Properties load(File file) throws IOException {
		Properties properties = new Properties();
		try (InputStream in = new FileInputStream(file)) {
			properties.load(in);
		}
		return properties;
	}

	/**
	 * Creates the three empty WebHelp folders under a fresh root, so a test can delete one or copy
	 * pages into one.
	 */
	private File helpRoot(String name) {
		File root = new File(tmp.getRoot(), name);
		for (String dir : new String[] { "CMhelp/WebHelp", "corehelp/WebHelp", "SChelp/WebHelp" }) {
			new File(root, dir).mkdirs();
		}
		return root;
	}

	@Test
	public void writesCleanedKeysOfGroupsAndTypes() throws IOException {
		File output = new File(tmp.getRoot(), "out/help.properties");
		// The output sits in an "out" folder that does not exist yet; the check below then expects
		// that folder to hold just the one written file.
		CssHelpParser.main(new String[] { "-input", SAMPLE, "-output", output.getPath() });

		Properties properties = load(output);
		String software = properties.getProperty("CM_Service_softwareversion");
		// A field labelled "Software Version" on a CM service page becomes the key
		// CM_Service_softwareversion, and its value is HTML in which the note image shows as bold
		// "NOTE!".
		assertTrue(software.startsWith("<html>") && software.contains("<b>NOTE!</b>"));
		assertTrue(properties.getProperty("CM_Service_hardwareversion").contains("The hardware revision."));
		assertTrue(properties.getProperty("GCM_8000_Conf_zoneid").contains("Identifies the zone."));
		// A field with empty text gets no key at all.
		assertFalse(properties.containsKey("GCM_8000_Conf_emptyfield"));
		assertEquals(1, output.getParentFile().list().length);
		assertTrue(printed.toString().contains("FINISH"));
	}

	@Test
	public void excludedFilesAndNamesAreDropped() throws IOException {
		File output = new File(tmp.getRoot(), "help.properties");
		// Files are excluded by a path ending, and fields by their shown label ("Zone ID") rather
		// than by key; keys from other pages still appear.
		CssHelpParser.main(new String[] { "-input", SAMPLE, "-output", output.getPath(), "-excludedfiles",
				"WebHelp/mode_screen.htm", "-excludednames", "Zone ID" });

		Properties properties = load(output);
		assertFalse(properties.containsKey("BR_Service_operatingmode"));
		assertFalse(properties.containsKey("GCM_8000_Conf_zoneid"));
		assertTrue(properties.containsKey("SC_Service_alarmcount"));
	}

	@Test
	public void wrongStartsEndInErrorLines() {
		String output = new File(tmp.getRoot(), "help.properties").getPath();
		// "-output" has no value here.
		CssHelpParser.main(new String[] { "-input", SAMPLE, "-output" });
		assertTrue(printed.toString().contains("ERROR: Wrong start parameters"));

		File missing = new File(tmp.getRoot(), "missing");
		CssHelpParser.main(new String[] { "-input", missing.getPath(), "-output", output });
		// Messages pile up in one buffer across the three runs, so each check uses contains.
		assertTrue(printed.toString().contains("ERROR: Could not find file " + missing));

		File root = helpRoot("partial");
		File sc = new File(root, "SChelp/WebHelp");
		// The folder is empty, so delete succeeds, and only the SC folder is missing.
		sc.delete();
		CssHelpParser.main(new String[] { "-input", root.getPath(), "-output", output });
		assertTrue(printed.toString().contains("ERROR: Could not find directory " + sc));
	}

	@Test
	public void keyOfTwoPagesOfOneDeviceIsDropped() throws IOException {
		File root = helpRoot("duplicated");
		File cm = new File(root, "CMhelp/WebHelp");
		Files.copy(new File(SAMPLE, "CMhelp/WebHelp/Version_Screen.htm").toPath(),
				new File(cm, "Version_Screen.htm").toPath());
		// A second CM page with the same "Software Version" label clashes with the copied page;
		// the clashing key is dropped entirely, while the page's other keys stay.
		String old = "<p><a class=\"dropspot\">Software Version</a></p><div class=\"droptext\">Old text</div>";
		Files.write(new File(cm, "Old_Version_Screen.htm").toPath(), old.getBytes(StandardCharsets.UTF_8));
		File output = new File(tmp.getRoot(), "help.properties");

		CssHelpParser.main(new String[] { "-input", root.getPath(), "-output", output.getPath() });

		Properties properties = load(output);
		assertFalse(properties.containsKey("CM_Service_softwareversion"));
		assertTrue(properties.containsKey("CM_Service_hardwareversion"));
	}

	@Test
	public void bareOutputNameIsWrittenToCurrentFolder() throws IOException {
		// Name without a folder, so the file lands in the working directory; finally removes it
		// even if the check fails.
		File output = new File("bare-output-test.properties");
		try {
			CssHelpParser.main(new String[] { "-input", SAMPLE, "-output", output.getPath() });
			assertTrue(load(output).containsKey("SC_Service_alarmcount"));
		} finally {
			output.delete();
		}
	}

	@Test
	public void loggerSetOnParserGetsPerFileMessages() throws IOException {
		final List<String> messages = new ArrayList<>();
		CssHelpParser parser = new CssHelpParser();
		// With a logger set on the parser, every message goes to it and none to standard output,
		// as the empty buffer check shows.
		parser.setLogger(new Logger() {

			@Override
			public void info(String text) {
				messages.add(text);
			}

			@Override
			public void warning(String text) {
				messages.add(text);
			}

			@Override
			public void error(String text) {
				messages.add(text);
			}
		});

		parser.parse(SAMPLE, new File(tmp.getRoot(), "help.properties").getPath(), new HashSet<String>(),
				new HashSet<String>());

		assertEquals("", printed.toString());
		assertTrue(messages.contains("Start parsing file " + new File(SAMPLE, "SChelp/WebHelp/Status_Report_Window.htm")));
		assertTrue(messages.contains("Empty value for: Empty Field"));
	}

}
