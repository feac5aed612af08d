package css.help.ext.html;

import org.jsoup.nodes.Element;

/**
 * Interface for a clean strategy for parsed elements
 */
public interface CleanStrategy {

	/**
	 * Cleaning {@link Element} for Jsoup parser
	 * 
	 * @param element
	 *            {@link Element} to clean
	 * @return modified {@link Element}
	 */
	Element cleanElement(Element element);

}
