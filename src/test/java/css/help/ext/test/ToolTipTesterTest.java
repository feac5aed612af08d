/*
 * Opens the tool-tip viewer on a one-line properties file, clicks its button on the Swing event
 * thread, and checks the key in the text field and the page shown in the browser window. Rewriting
 * the file between clicks checks when the viewer reloads it. Needs a display.
 */
package css.help.ext.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Needs a display, e.g. under xvfb-run.
 */
public class ToolTipTesterTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private static void write(File file, String key, String text) throws IOException {
		// Values are wrapped in html so the editor pane renders them, and written in ISO-8859-1,
		// the encoding java.util.Properties uses for byte streams.
		String line = key + "=<html><body><p>" + text + "</p></body></html>\n";
		Files.write(file.toPath(), line.getBytes(StandardCharsets.ISO_8859_1));
	}

	private static String shownValue() {
		// Finds the viewer window by title and reads the editor pane inside the first child of its
		// content pane, which must be a scroll pane; returns null when no such window is visible.
		for (Frame frame : Frame.getFrames()) {
			if ("WebBrowser in Java".equals(frame.getTitle()) && frame.isVisible()) {
				JScrollPane pane = (JScrollPane) ((JFrame) frame).getContentPane().getComponent(0);
				return ((JEditorPane) pane.getViewport().getView()).getText();
			}
		}
		return null;
	}

	@Test
	public void buttonShowsNextKeyAndReloadsWhenUsedUp() throws Exception {
		File file = tmp.newFile("tips.properties");
		write(file, "first", "First tip");
		JFrame frame = new ToolTipTester().create(file.getPath());
		JPanel panel = (JPanel) frame.getContentPane().getComponent(0);
		JButton button = (JButton) panel.getComponent(0);
		JTextField field = (JTextField) panel.getComponent(1);

		// invokeAndWait lets the click and its UI updates finish before the assertions read the
		// field.
		SwingUtilities.invokeAndWait(button::doClick);
		assertEquals("first", field.getText());
		assertTrue(shownValue().contains("First tip"));

		write(file, "second", "Second tip");
		SwingUtilities.invokeAndWait(button::doClick);
		// The click right after the rewrite still shows "first"; only the next click shows the new
		// key.
		assertEquals("first", field.getText());
		SwingUtilities.invokeAndWait(button::doClick);
		assertEquals("second", field.getText());
		assertTrue(shownValue().contains("Second tip"));

		// Disposes every window opened by the test so none stays open afterwards.
		for (Frame open : Frame.getFrames()) {
			open.dispose();
		}
	}

}
