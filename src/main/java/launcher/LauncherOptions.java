/*
 * Options panel for language, the colours of two players, game messages and debug mode, laid out
 * as label and control pairs. Values go in and out as strings: load takes selection indexes and
 * "1"/"0" flags, and the getters return the same encoding, so getter output can be passed straight
 * back to load.
 */
package launcher;

import java.awt.GridLayout;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Extends JPanel
 */
public class LauncherOptions extends JPanel {
	private static final long serialVersionUID = 1L;

	private String title = LangManager.getInstance().getWord("Game");

	private JComboBox lang;
	private JCheckBox debug;
	private JComboBox couleur1;
	private JComboBox couleur2;
	private JCheckBox messages;

	/**
	 * LauncherOptions constructor, build the panel and components
	 */
	public LauncherOptions() {
		GridLayout gl = new GridLayout(0, 2);
		JPanel contain = new JPanel();
		
		// Items are added in the order of the language list, so the selected index is also the
		// index into that list; only the first column of each entry is shown.
		Vector<String[]> langs = OptionsManager.getInstance().getLangs();
		
		lang = new JComboBox();
		for(String[] l : langs){
			lang.addItem(l[0]);
		}

		debug = new JCheckBox();

		couleur1 = new JComboBox();

		// Both colour combos list the colours in the same order, and the stored value is the
		// position; for example, 2 means Green. Reordering these items changes what saved values
		// mean.
		couleur1.addItem(LangManager.getInstance().getWord("Yellow"));
		couleur1.addItem(LangManager.getInstance().getWord("Red"));
		couleur1.addItem(LangManager.getInstance().getWord("Green"));
		couleur1.addItem(LangManager.getInstance().getWord("Blue"));
		couleur1.addItem(LangManager.getInstance().getWord("Purple"));

		couleur2 = new JComboBox();

		couleur2.addItem(LangManager.getInstance().getWord("Yellow"));
		couleur2.addItem(LangManager.getInstance().getWord("Red"));
		couleur2.addItem(LangManager.getInstance().getWord("Green"));
		couleur2.addItem(LangManager.getInstance().getWord("Blue"));
		couleur2.addItem(LangManager.getInstance().getWord("Purple"));

		messages = new JCheckBox();

		// GridLayout(0, 2) adds rows as needed with two columns, so each label sits beside its
		// control.
		contain.setLayout(gl);
		contain.add(
				new JLabel(LangManager.getInstance().getWord("Language") + "      "));
		contain.add(lang);

		contain.add(new JLabel(LangManager.getInstance().getWord("ColorP1")
				+ "      "));
		contain.add(couleur1);

		contain.add(new JLabel(LangManager.getInstance().getWord("ColorP2")
				+ "      "));
		contain.add(couleur2);

		contain.add(new JLabel(LangManager.getInstance().getWord("GameMessages")
				+ " "));
		contain.add(messages);

		contain.add(new JLabel(LangManager.getInstance().getWord("DebugMode")
				+ " "));
		contain.add(debug);

		this.add(contain);
	}

	/**
	 * Load values into components
	 */
	public void load(String l, String mess, String deb, String c1, String c2) {
		
		// parseInt throws on non-numeric text, and setSelectedIndex throws
		// IllegalArgumentException for an index outside the combo's items, so callers must pass
		// valid indexes.
		lang.setSelectedIndex(Integer.parseInt(l));
		couleur1.setSelectedIndex(Integer.parseInt(c1));
		couleur2.setSelectedIndex(Integer.parseInt(c2));

		// Only the exact string "1" selects the box; any other value, including "true", clears it.
		if (deb.equals("1"))
			debug.setSelected(true);
		else
			debug.setSelected(false);

		if (mess.equals("1"))
			messages.setSelected(true);
		else
			messages.setSelected(false);
	}

	public String getLang() {
		// The index is returned as text; for example, the second language gives "1".
		return lang.getSelectedIndex() + "";
	}

	public String getColor1() {
		return Integer.toString(couleur1.getSelectedIndex());
	}

	public String getColor2() {
		return Integer.toString(couleur2.getSelectedIndex());
	}

	public String getDebug() {
		if (debug.isSelected())
			return "1";
		return "0";
	}

	public String getMessages() {
		if (messages.isSelected())
			return "1";
		return "0";
	}

	public String getTitle() {
		return title;
	}
}
