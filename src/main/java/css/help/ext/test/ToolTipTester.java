/*
 * Swing viewer that steps through the entries of a properties file, one per button press. The key
 * goes into a text field, and the value becomes its tooltip and is also rendered as HTML in a
 * separate utility window. create builds the frame and must run before the button is used. The
 * entry set and its iterator are shared fields that the listener advances and, once they are
 * exhausted, reloads from the same path.
 */
package css.help.ext.test;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.Document;
import javax.swing.text.html.HTMLEditorKit;

public class ToolTipTester {
	private static final Color DEFAULT_BACKGROUND_COLOR = Color.WHITE;
	/**
	 * Entry view of the most recently loaded Properties; it is replaced on each reload.
	 */
	private Set<Map.Entry<Object, Object>> properties;
	private Iterator<Map.Entry<Object, Object>> iterator;
	private String path;
	private JButton button;
	private JTextField label;
	private JFrame frame;
	/**
	 * HTML preview window for the current entry; it is disposed before the next one is opened, so
	 * at most one exists at a time.
	 */
	private JFrame tool;

	public JFrame create(String filePath) {
		path = filePath;
		loadProperties(path);
		iterator = properties.iterator();
		label = new JTextField();
		label.setText("Press 'Next property' key");
		label.setToolTipText("Press 'Next property' key");
		button = new JButton();
		button.setText("Next property");
		button.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent event) {
				// When no entries remain, this press only reloads the file and resets the
				// iterator, leaving the display unchanged. The next press starts again from the
				// first entry in Properties iteration order, which follows hashing rather than
				// file order.
				if (iterator.hasNext()) {
					Map.Entry<Object, Object> entry = iterator.next();
					// The casts hold because Properties.load stores keys and values as Strings.
					label.setText((String) entry.getKey());
					label.setToolTipText((String) entry.getValue());
					label.validate();
					frame.pack();
					frame.repaint();
					if (tool != null) {
						tool.dispose();
					}
					JEditorPane jEditorPane = new JEditorPane();
					jEditorPane.setEditable(false);
					JScrollPane scrollPane = new JScrollPane(jEditorPane);
					HTMLEditorKit kit = new HTMLEditorKit();
					jEditorPane.setEditorKit(kit);
					Document doc = kit.createDefaultDocument();
					jEditorPane.setDocument(doc);
					jEditorPane.setText((String) entry.getValue());
					jEditorPane.setCaretPosition(0);
					jEditorPane.setBackground(DEFAULT_BACKGROUND_COLOR);
					tool = new JFrame("WebBrowser in Java");
					tool.getContentPane().add(scrollPane, BorderLayout.CENTER);
					tool.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
					tool.setSize( new Dimension( 400, 300 ) );
		            tool.setMaximumSize( new Dimension( 400, 300 ) );
		            tool.setPreferredSize( new Dimension( 400, 300 ) );
		            tool.setType(Window.Type.UTILITY);
					tool.pack();
		            tool.setVisible(true);
				} else {
					loadProperties(path);
					iterator = properties.iterator();
				}

			}
		});

		JPanel component = new JPanel();
		component.add(button);
		component.add(label);

		frame = new JFrame();
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

		frame.add(component);
		return frame;
	}

	/**
	 * On a read failure the stack trace is printed and whatever was loaded, possibly nothing, is
	 * kept, so properties is never null after this returns. An empty or unreadable file gives an
	 * empty set, and the button then only keeps reloading.
	 */
	private void loadProperties(String filePath) {
		Properties prop = new Properties();
		InputStream stream = null;
		try {
			stream = new FileInputStream(new File(filePath));
			prop.load(stream);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException e) {

				}

			}
		}
		properties = prop.entrySet();

	}

	public static void main(String[] args) {
		// create runs on the main thread; only packing and showing are posted to the event
		// dispatch thread.
		final JFrame frame = new ToolTipTester().create(args[0]);
		SwingUtilities.invokeLater(new Runnable() {

			@Override
			public void run() {
				frame.pack();
				frame.setVisible(true);

			}
		});
	}
}
