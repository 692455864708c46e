package editor.components.popups;

import editor.BattleJumpEditor;
import editor.managers.LangManager;

import java.awt.GridLayout;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * A modal form of labelled fields; it is shown again until its values are accepted or it is
 * cancelled.
 */
public abstract class Popup
{
	protected BattleJumpEditor parent;
	protected LangManager lang;
	private JPanel fields;
	private String title;
	
	protected Popup(BattleJumpEditor parent, String titleKey)
	{
		this.parent = parent;
		lang = LangManager.getInstance();
		title = lang.getWord("Title") + " :: " + lang.getWord(titleKey);
		// Two columns, a label and then its component; rows grow as fields are added.
		fields = new JPanel(new GridLayout(0, 2, 5, 5));
	}
	
	protected void add(String labelKey, JComponent component)
	{
		fields.add(new JLabel(lang.getWord(labelKey) + " : "));
		fields.add(component);
	}
	
	protected JTextField addField(String labelKey, Object value)
	{
		// value is turned into text with toString, so numbers and strings both fit. It must not be
		// null.
		JTextField field = new JTextField(value.toString(), 8);
		add(labelKey, field);
		return field;
	}
	
	/**
	 * An empty field or one that is not a whole number is refused with a message.
	 */
	protected int number(JTextField field)
	{
		// Spaces around the number are allowed. parseInt throws NumberFormatException, which show
		// catches before asking again.
		return Integer.parseInt(field.getText().trim());
	}
	
	protected void error(String key)
	{
		JOptionPane.showMessageDialog(parent, lang.getWord(key), lang.getWord("Error"), JOptionPane.ERROR_MESSAGE);
	}
	
	/**
	 * @return true when OK was pressed and the values were applied
	 */
	public boolean show()
	{
		// The same panel is shown again with what was typed, until apply accepts it or the dialog
		// is cancelled or closed.
		while (JOptionPane.showConfirmDialog(parent, fields, title, JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION)
		{
			try
			{
				if (apply())
					return true;
			}
			catch (NumberFormatException e)
			{
				error("NotANumber");
			}
		}
		return false;
	}
	
	/**
	 * @return false to show the form again
	 */
	protected abstract boolean apply();
}
