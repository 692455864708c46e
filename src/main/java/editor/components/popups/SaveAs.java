package editor.components.popups;

import editor.BattleJumpEditor;

import javax.swing.JTextField;

/**
 * Saves the level under a new name and author, asking before it overwrites another level.
 */
public class SaveAs extends Popup
{
	private JTextField name, author;
	
	public SaveAs(BattleJumpEditor parent)
	{
		super(parent, "SaveAs");
		name = addField("Name", parent.grid.getName());
		author = addField("Author", parent.grid.getAuthor());
	}
	
	protected boolean apply()
	{
		String n = name.getText().trim();
		String a = author.getText().trim();
		// Both parts are needed, because they make up the file name "name.author.bjl".
		if (n.equals("") || a.equals(""))
		{
			error("NameAndAuthorNeeded");
			return false;
		}
		// fileExists is true when the level exists and the user does not want to overwrite it
		if (parent.fileExists(n, a))
			return false;
		// Name and author are set before saving, so saveLevel writes under the new name.
		parent.grid.setName(n);
		parent.grid.setAuthor(a);
		parent.grid.saveLevel();
		// a level that could not be written stays modified, and the form comes back
		return !parent.grid.isModified();
	}
}
