/*
 * Manual test entry point that takes a directory as its first argument, creates output.properties
 * there if absent, and runs CssHtmlParser over test.html in that directory with an HtmlCleaner and
 * a fixed prefix.
 */
package css.help.ext.test;

import css.help.ext.html.CssHtmlParser;
import css.help.ext.html.HtmlCleaner;

import java.io.File;
import java.io.IOException;

import org.jsoup.Jsoup;

public class HtmlParserTester {

	public String noTags(String html) {
		return Jsoup.parse(html).text();
	}

	public static void main(String[] args) {
		// With no argument this throws ArrayIndexOutOfBoundsException before any file is touched.
		String path = args[0];
		File file = null;
		File properties = null;
		try {
			file = new File(path + "/test.html");
			properties = new File(path + "/output.properties");
			if (!properties.exists()) {
				properties.createNewFile();
			}
			CssHtmlParser parser = new CssHtmlParser();
			parser.parse(file, properties, "My_Preffix", new HtmlCleaner());
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

}
