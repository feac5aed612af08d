/*
 * Tests run HTML fragments through jsoup and the cleaner and check the attributes and inner HTML
 * of the result, one group of rewrite rules per test.
 */
package css.help.ext.html;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;
import org.junit.Test;

public class HtmlCleanerTest {

	private static Element clean(String html) {
		Element body = Jsoup.parse(html, "/help/CMhelp/WebHelp/Page.htm").body();
		return new HtmlCleaner().cleanElement(body);
	}

	@Test
	public void paragraphAndCellStyles() {
		Element element = clean("<p style=\"margin-left: 40px;\">a</p>"
				+ "<p style=\"margin-left: 80px;color: #ff0000;\">b</p><table><tr>"
				+ "<td style=\"border: Solid 1px lightgray;\">c</td>"
				+ "<td style=\"border: Double 3px;\"><span><font color=\"red\">d</font></span></td>"
				+ "<td><span><font>e</font> <font>f</font></span></td></tr></table>");

		Elements ps = element.select("p");
		assertFalse(ps.get(0).hasAttr("style"));
		// A style holding only the 40px margin is removed; with a colour, the margin stays and red
		// becomes #000000.
		assertEquals("margin-left: 40px;color: #000000;", ps.get(1).attr("style"));
		Elements tds = element.select("td");
		// The border style is lowercased and lightgray becomes #c0c0c0; span and font wrappers are
		// unwrapped, leaving only their text.
		assertEquals("border: solid 1px #c0c0c0;", tds.get(0).attr("style"));
		assertEquals("border: double 3px;", tds.get(1).attr("style"));
		assertEquals("d", tds.get(1).html());
		assertEquals("e f", tds.get(2).html());
	}

	@Test
	public void imagesAndLinks() {
		Element element = clean("<p><img src=\"note.jpg\"><img src=\"picture.jpg\">"
				+ "<a href=\"Other.htm\">other</a> <a href=\"javascript:show()\">shown</a></p>");

		// note.jpg turns into bold "NOTE!", the other image disappears, and the javascript link
		// becomes underlined text.
		assertEquals("<b>NOTE!</b><a href=\"CMhelp/WebHelp/Other.htm\">other</a> <u>shown</u>",
				element.select("p").html());
	}

	@Test
	public void onlyTopLevelListsLoseDecimalNumbers() {
		Element element = clean("<ol style=\"list-style: decimal;\"><li><ol style=\"list-style: decimal;\">"
				+ "<li>x</li></ol></li></ol><ol style=\"list-style: disc;\"></ol>");

		Elements ols = element.select("ol");
		// The outer decimal list and the disc list both get "list-style-type: none;", while the
		// nested decimal list keeps its style.
		assertEquals("list-style-type: none;", ols.get(0).attr("style"));
		assertEquals("list-style: decimal;", ols.get(1).attr("style"));
		assertEquals("list-style-type: none;", ols.get(2).attr("style"));
	}

	@Test
	public void pointSizesAndFamiliesAreRemoved() {
		Element element = clean("<span style=\"font-size: 10pt; font-family: Arial;\">a</span>"
				+ "<span style=\"font-size: 12px;\">b</span>"
				+ "<font size=\"2\" style=\"color: red; font-family: Arial;\">c</font>");

		Elements spans = element.select("span");
		// Point sizes and font families are removed, pixel sizes stay, and the size attribute of
		// font is dropped.
		assertFalse(spans.get(0).hasAttr("style"));
		assertEquals("font-size: 12px;", spans.get(1).attr("style"));
		Element font = element.selectFirst("font");
		assertEquals("color: red;", font.attr("style"));
		assertFalse(font.hasAttr("size"));
	}

}
