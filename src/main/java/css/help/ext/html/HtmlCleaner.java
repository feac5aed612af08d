/*
 * Rewrites a help fragment's inline markup in place before it is stored: paragraph margins and red
 * text, table-cell border and color styles, list markers, note and other JPEG images, relative
 * .htm links, javascript links, and font sizes and families. cleanElement runs the steps in a
 * fixed order on the same element and returns it. Each step selects within the element, so only
 * that subtree changes.
 */
package css.help.ext.html;

import java.io.File;
import java.util.Iterator;

import org.jsoup.nodes.Element;
import org.jsoup.parser.Tag;
import org.jsoup.select.Elements;

public class HtmlCleaner implements CleanStrategy {

	private static final String EMPTY_REPLACEMENT = "";
	
	private static final String STYLE_ATTRIBUTE = "style";
	private static final String SIZE_ATTRIBUTE = "size";
	private static final String HREF_ATTRIBUTE = "href";

	private static final String P_SELECTOR = "p";
	private static final String P_MARGIN_40_STYLE_TO_REPLACE = "margin-left: 40px;";
	private static final String P_MARGIN_80_STYLE_TO_REPLACE = "margin-left: 80px;";
	private static final String P_COLOR_STYLE_TO_REPLACE = "color: #ff0000;";
	private static final String P_MARGIN_80_STYLE_REPLACEMENT = "margin-left: 40px;";
	private static final String P_COLOR_STYLE_REPLACEMENT = "color: #000000;";

	private static final String TD_SELECTOR = "td";
	private static final String TD_SPAN_FONT_SELECTOR = "td > span > font";
	/**
	 * Relative selector evaluated from a cell, reaching the font children of its span children.
	 */
	private static final String CELL_SPAN_FONT_SELECTOR = "> span > font";
	private static final String TD_SOLID_STYLE_TO_REPLACE = "Solid";
	private static final String TD_DOUBLE_STYLE_TO_REPLACE = "Double";
	private static final String TD_COLOR_STYLE_TO_REPLACE = "lightgray";
	private static final String TD_SOLID_STYLE_REPLACEMENT = "solid";
	private static final String TD_DOUBLE_STYLE_REPLACEMENT = "double";
	private static final String TD_COLOR_STYLE_REPLACEMENT = "#c0c0c0";

	/**
	 * Matches a src of exactly note.jpg; IMG_JPG_SELECTOR then catches every other src ending in
	 * .jpg.
	 */
	private static final String IMG_NOTE_SELECTOR = "img[src=note.jpg]";
	private static final String IMG_JPG_SELECTOR = "img[src$=.jpg]";
	private static final String IMG_REPLACEMENT = "NOTE!";

	private static final String LINK_HTML_SELECTOR = "a[href$=.htm]";

	private static final String LINK_JS_SELECTOR = "p > a[href^=javascript]";
	
	private static final String OL_SELECTOR = "ol";
	private static final String OL_LIST_STYLE_DECIMAL_TO_REPLACE = "list-style: decimal;";
	private static final String OL_LIST_STYLE_DISC_TO_REPLACE = "list-style: disc;";
	private static final String OL_LIST_STYLE_REPLACEMENT = "list-style-type: none;";

	private static final String FONT_ELEMENT = "font";
	private static final String FONT_SELECTOR = "[style*=font-size:], [style*=font-family:], font[size]";
	/**
	 * One font-size declaration in points, e.g. font-size: 10pt; or font-size:10.5pt;; sizes in
	 * other units stay.
	 */
	private static final String FONT_SIZE_STYLE_TO_REPLACE = "font-size: *\\d*\\.{0,1}\\d*pt;";
	/**
	 * One font-family declaration with any spaces before it, up to its semicolon.
	 */
	private static final String FONT_FAMILY_STYLE_TO_REPLACE = " *font-family:[^;]*;";

	@Override
	public Element cleanElement(Element element) {

		processParagraph(element);
		repairTdStyle(element);
		repairOlList(element);
		// Runs after the paragraph, cell and list steps and before the link and font steps; within
		// it, notes are swapped before other images are removed.
		replaceNoteImg(element);
		updateLinksToOtherFiles(element);
		removeNotNeededLinks(element);
		fontCleaner(element);
		
		return element;
	}

	/**
	 * Example: margin-left: 80px; color: #ff0000; becomes margin-left: 40px; color: #000000;,
	 * while margin-left: 40px; alone empties the style and the attribute is removed. The 40px rule
	 * runs first, or it would also strip the 40px the 80px rule just wrote.
	 */
	private void processParagraph(Element element) {
		Elements ps = element.select(P_SELECTOR);

		String marginStyle;

		for (Element p : ps) {
			marginStyle = p.attr(STYLE_ATTRIBUTE);

			marginStyle = marginStyle.replaceAll(P_MARGIN_40_STYLE_TO_REPLACE, EMPTY_REPLACEMENT);
			marginStyle = marginStyle.replaceAll(P_MARGIN_80_STYLE_TO_REPLACE, P_MARGIN_80_STYLE_REPLACEMENT);

			marginStyle = marginStyle.replaceAll(P_COLOR_STYLE_TO_REPLACE, P_COLOR_STYLE_REPLACEMENT);

			if (EMPTY_REPLACEMENT.equals(marginStyle.trim())) {
				p.removeAttr(STYLE_ATTRIBUTE);
			} else {
				p.attr(STYLE_ATTRIBUTE, marginStyle);
			}
		}
	}

	/**
	 * Solid, Double and lightgray are matched case-sensitively; every cell's style is written
	 * back, so a cell without one gets an empty style attribute.
	 */
	private void repairTdStyle(Element element) {
		Elements tds = element.select(TD_SELECTOR);
		String style;
		for (Element td : tds) {
			style = td.attr(STYLE_ATTRIBUTE);

			style = style.replaceAll(TD_SOLID_STYLE_TO_REPLACE, TD_SOLID_STYLE_REPLACEMENT);
			style = style.replaceAll(TD_DOUBLE_STYLE_TO_REPLACE, TD_DOUBLE_STYLE_REPLACEMENT);
			style = style.replaceAll(TD_COLOR_STYLE_TO_REPLACE, TD_COLOR_STYLE_REPLACEMENT);

			td.attr(STYLE_ATTRIBUTE, style);
		}

		Elements fonts = element.select(TD_SPAN_FONT_SELECTOR);
		String text;
		for (Element el : fonts) {
			// Assumes the font sits in td > span; the cell text is replaced by the text of all its
			// span > font children, dropping the span and font tags. The other fonts of a cell
			// already replaced sit in a detached span and are skipped.
			Element grandParent = el.parent().parent();
			if (grandParent != null) {
				text = grandParent.select(CELL_SPAN_FONT_SELECTOR).text();
				grandParent.text(text);
			}
		}
	}

	/**
	 * Notes are replaced first because the later .jpg selection would delete them; the bold NOTE!
	 * text has no src and survives.
	 */
	private void replaceNoteImg(Element element) {
		Elements imgs = element.select(IMG_NOTE_SELECTOR);
		for (Element elem : imgs) {
			Element note = new Element(Tag.valueOf("b"), EMPTY_REPLACEMENT);
			note.appendText(IMG_REPLACEMENT);
			elem.replaceWith(note);
		}

		Elements otherImgs = element.select(IMG_JPG_SELECTOR);
		otherImgs.remove();
	}

	/**
	 * Example: base URI /help/devA/conf/page.htm splits into five parts, border is 2, and the loop
	 * prepends conf then devA, giving devA/conf/; a link other.htm becomes devA/conf/other.htm.
	 * With fewer parts the prefix shrinks, down to empty for a bare file name.
	 */
	private void updateLinksToOtherFiles(Element element) {
		String link;
		Elements links = element.select(LINK_HTML_SELECTOR);
		if (links.size() > 0) {
			// The separator is escaped so a backslash separator is read literally by the regex.
			String[] splUri = element.baseUri().split("\\" + File.separator);
			StringBuilder suffix = new StringBuilder();
			int border;
			border = splUri.length - 3 > 0 ? splUri.length - 3 : 0;
			for (int i = splUri.length - 2; i >= border; i--) {
				suffix.insert(0, File.separatorChar);
				suffix.insert(0, splUri[i]);
			}
			for (Element elem : links) {
				link = elem.attr(HREF_ATTRIBUTE);
				link = suffix.toString() + link;
				elem.attr(HREF_ATTRIBUTE, link);
			}
		}

	}

	/**
	 * Only the link's text is kept, underlined; any markup inside it is dropped.
	 */
	private void removeNotNeededLinks(Element element) {
		Elements links = element.select(LINK_JS_SELECTOR);

		for (Element elem : links) {
			String text = elem.text();
			Element underline = new Element(Tag.valueOf("u"), EMPTY_REPLACEMENT);
			underline.appendText(text);
			elem.replaceWith(underline);
		}
	}

	/**
	 * Disc lists always lose their marker; a decimal list loses it only when no ancestor within
	 * this fragment is an ol, so nested numbered lists keep their numbers.
	 */
	private void repairOlList(Element element) {
		Elements ols = element.select(OL_SELECTOR);
		String style;
		for (Element ol : ols) {
			style = ol.attr(STYLE_ATTRIBUTE);

			style = style.replaceAll(OL_LIST_STYLE_DISC_TO_REPLACE, OL_LIST_STYLE_REPLACEMENT);

			if (style.contains(OL_LIST_STYLE_DECIMAL_TO_REPLACE)) {
				Elements parents = ol.parents();
				boolean found = false;
				Iterator<Element> it = parents.iterator();
				while (it.hasNext() && !found) {
					Element el = it.next();
					if (OL_SELECTOR.equals(el.tagName())) {
						found = true;
					}
				}
				if (!found) {
					style = style.replaceAll(OL_LIST_STYLE_DECIMAL_TO_REPLACE, OL_LIST_STYLE_REPLACEMENT);
				}
			}

			ol.attr(STYLE_ATTRIBUTE, style);
		}
	}

	/**
	 * Example: font-size: 9pt; font-family: serif; color: red leaves  color: red, its leading
	 * space kept; a style left empty is removed, and font tags also lose their size attribute.
	 */
	private void fontCleaner(Element element) {
		Elements fontEls = element.select(FONT_SELECTOR);
		for (Element elem : fontEls) {
			String style = elem.attr(STYLE_ATTRIBUTE);

			style = style.replaceAll(FONT_SIZE_STYLE_TO_REPLACE, EMPTY_REPLACEMENT);
			style = style.replaceAll(FONT_FAMILY_STYLE_TO_REPLACE, EMPTY_REPLACEMENT);

			if (EMPTY_REPLACEMENT.equals(style.trim())) {
				elem.removeAttr(STYLE_ATTRIBUTE);
			} else {
				elem.attr(STYLE_ATTRIBUTE, style);
			}
			
			if (elem.tagName().equals(FONT_ELEMENT)) {
				elem.removeAttr(SIZE_ATTRIBUTE);
			}
		}
	}

}
