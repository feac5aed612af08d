/*
 * Copies a sample page into a temporary folder as test.html, runs the tester's main on that
 * folder, and reads output.properties back from the same folder to check that keys carry the fixed
 * "My_Preffix_" prefix.
 */
package css.help.ext.test;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Properties;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class HtmlParserTesterTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void writesPrefixedKeysOfTestHtml() throws IOException {
		File dir = tmp.getRoot();
		// The tester reads the file named test.html from the folder it is given.
		Files.copy(new File("src/test/resources/help/CMhelp/WebHelp/Version_Screen.htm").toPath(),
				new File(dir, "test.html").toPath());

		HtmlParserTester.main(new String[] { dir.getPath() });

		Properties properties = new Properties();
		try (InputStream in = new FileInputStream(new File(dir, "output.properties"))) {
			properties.load(in);
		}
		assertTrue(properties.getProperty("My_Preffix_softwareversion").contains("The version of the software"));
	}

}
