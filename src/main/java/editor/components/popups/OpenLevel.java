/*
 * Lists the saved custom levels, sorted by file name, in a single-choice list inside an OK/Cancel
 * dialog; show loads the chosen one into the editor's grid. Only .bjl files whose names have
 * exactly three dot-separated parts are listed, shown as "name.author".
 */
package editor.components.popups;

import editor.BattleJumpEditor;
import editor.managers.LangManager;

import java.io.File;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

import utils.RestoreFile;

/**
 * Lists the "name.author" levels of Levels/Custom and loads the chosen one.
 */
public class OpenLevel
{
	private BattleJumpEditor parent;
	private JList list;
	
	public OpenLevel(BattleJumpEditor parent)
	{
		this.parent = parent;
		Vector<String> levels = new Vector<String>();
		String[] files = new File(RestoreFile.getPath("Levels/Custom")).list();
		Arrays.sort(files);
		for (String file : files)
		{
			// A file such as "a.b.bjl" splits into three parts; a name or author holding a dot
			// gives more parts and is skipped.
			String[] temp = file.split("\\.");
			if (file.endsWith(".bjl") && temp.length == 3)
				levels.add(temp[0] + "." + temp[1]);
		}
		list = new JList(levels);
		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		list.setVisibleRowCount(12);
	}
	
	/**
	 * @return true when a level was chosen and loaded
	 */
	public boolean show()
	{
		LangManager lang = LangManager.getInstance();
		if (JOptionPane.showConfirmDialog(parent, new JScrollPane(list), lang.getWord("Title") + " :: " + lang.getWord("Open"), JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION
				&& list.getSelectedValue() != null)
		{
			// Splitting the listed "name.author" again yields the two values loadLevel takes.
			String[] level = ((String) list.getSelectedValue()).split("\\.");
			parent.grid.loadLevel(level[0], level[1]);
			return true;
		}
		return false;
	}
}
