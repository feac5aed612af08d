/*
 * Turns one HTML help page into key/value properties appended to a shared output file. parse
 * selects dropspot anchors and droptext blocks in document order, pairs each with the next, turns
 * the key text into a name and runs the value through the CleanStrategy before wrapping it as a
 * small HTML document. All pairs of a page are appended as one Properties block. Keys that earlier
 * pages already stored are returned to the caller; names from excludedNames are normalised like
 * keys and skipped.
 */
package css.help.ext.html;

import css.help.ext.log.DefaultOutLogger;
import css.help.ext.log.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.parser.Tag;
import org.jsoup.select.Elements;

public class CssHtmlParser implements HtmlParser {

	private Logger logger;
	private Set<String> excludedNamesSet = new HashSet<>();

	@Override
	public Set<String> parse(File file, File outputFile, String prefix, CleanStrategy strategy) throws IOException {
		getLogger().info("Start parsing file " + file);

		// A null charset lets jsoup read it from the page's meta tag or fall back to UTF-8.
		Document doc = Jsoup.parse(file, null);
		Element body = doc.body();

		Elements elements = body.select("p > a.dropspot, td > a.dropspot, p > span > a.dropspot, div.droptext ");

		Map<String, String> parameters = new HashMap<>();
		Set<String> duplicatedKeys = new HashSet<>();
		// Keys already stored in the output file by earlier files
		Properties stored = new Properties();
		// Read once per page, before this page's pairs are appended, so a key is reported only
		// when an earlier page stored it.
		if (outputFile.exists()) {
			try (InputStream in = new FileInputStream(outputFile)) {
				stored.load(in);
			}
		}

		// Pairing assumes the page alternates a dropspot anchor and its text block; a trailing
		// element without a partner is ignored.
		Iterator<Element> iter = elements.iterator();
		while (iter.hasNext()) {
			Element keyEl = iter.next();

			if (iter.hasNext()) {
				Element valueEl = iter.next();
				String text = valueEl.text();
				// A pair with empty value text is dropped with a warning; the loop still moves on
				// by two elements.
				if (text != null && !text.equals("")) {
					String preKey = clearText(keyEl.text());
					// key is the prefix (to determine from which group it's
					// from) followed by the help name
					String key = generateKey(prefix, preKey);
					if (excludedNamesSet.contains(preKey)) {
						getLogger().info("Excluded key: " + key);
					} else {
						// Within one page the first occurrence wins, and later repeats are not
						// reported as duplicates.
						if (parameters.containsKey(key)) {
							getLogger().warning("Duplicated key: " + key + " - has been kept first occurrence");
						} else {
							// A key from an earlier page is still stored again, but reported so
							// the caller can remove every copy.
							if (stored.containsKey(key)) {
								duplicatedKeys.add(key);
							}
							// wrap element to get its html as a standalone document
							parameters.put(key, wrapElement(valueEl.clone(), strategy));
						}
					}
				} else {
					getLogger().warning("Empty value for: " + keyEl.text());
				}
			}
		}
		store(parameters, outputFile, "Stored properties from file: " + file.getPath());

		// Keys that another file has already stored, for the caller to drop from the final file.
		return duplicatedKeys;
	}

	/**
	 * Gets a clone, so cleaning leaves the parsed page alone. The element is placed in the body of
	 * a new html/head/body tree and unwrapped, so only its children remain: a droptext div holding
	 * a p yields html, head, body, then the p.
	 */
	private String wrapElement(Element div, CleanStrategy strategy) {
		Element cleanedDiv = strategy.cleanElement(div);
		Element html = new Element(Tag.valueOf("html"), "");

		List<Element> list = new ArrayList<>();
		list.add(new Element(Tag.valueOf("head"), ""));
		list.add(new Element(Tag.valueOf("body"), ""));
		html.insertChildren(0, list);

		Element body = html.children().last();

		body.insertChildren(0, Arrays.asList(cleanedDiv));
		cleanedDiv.unwrap();

		return html.toString();
	}

	private void store(Map<String, String> params, File output, String comments) {
		OutputStream stream = null;
		try {
			// Append mode: each page adds its own block with a comment and a date line, even with
			// no pairs; failures are logged, not thrown.
			stream = new FileOutputStream(output, true);
			Properties props = new Properties();

			props.putAll(params);

			props.store(stream, comments);

		} catch (FileNotFoundException e) {
			getLogger().error(e.getMessage());
		} catch (IOException e) {
			getLogger().error(e.getMessage());
		} finally {
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException e) {
					getLogger().warning("Could not close stream"); // NOSONAR
				}
			}
		}
	}

	private String generateKey(String prefix, String text) {
		StringBuffer key = new StringBuffer();
		key.append(prefix).append('_');
		key.append(text);

		return key.toString();
	}

	/**
	 * Example: Max Speed followed by the registered sign loses the space and sign, giving
	 * MaxSpeed; each run of A to Z is then lower-cased, giving maxspeed. Digits, hyphens and other
	 * characters stay.
	 */
	private String clearText(String text) {

		// any subsequence of "[R]", "[*]", " ", NBSP or "(R)"
		Pattern pattern = Pattern.compile("\\[R\\]+|\\[\\*\\]+| +|\u00A0+|\u00AE+");
		Matcher matcher = pattern.matcher(text);
		String str = matcher.replaceAll("");

		pattern = Pattern.compile("[A-Z]*"); // any subsequence of
														// uppercase letters
		matcher = pattern.matcher(str);
		StringBuffer key = new StringBuffer();
		// [A-Z]* also yields empty matches between other characters; replacing them with an empty
		// string changes nothing.
		while (matcher.find()) {
			String subStr = str.substring(matcher.start(), matcher.end());
			matcher.appendReplacement(key, subStr.toLowerCase());
		}
		matcher.appendTail(key);

		return key.toString();
	}

	private Logger getLogger() {
		if (logger == null) {
			logger = new DefaultOutLogger();
		}
		return logger;
	}

	/**
	 * Names are stored after clearText, so Max Speed and maxspeed exclude the same key.
	 */
	@Override
	public void excludedNames(Set<String> excludedNames) {
		for (String name : excludedNames) {
			excludedNamesSet.add(clearText(name));
		}
	}

	@Override
	public void setLogger(Logger logger) {
		this.logger = logger;
	}
}
