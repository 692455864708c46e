package editor.components.popups;

import editor.BattleJumpEditor;
import editor.managers.OptionsManager;

import javax.swing.JCheckBox;

/**
 * Shows the block palette in tabs or in one tab; the choice is kept in Data/Editor.dat.
 */
public class EditorOptions extends Popup
{
	private JCheckBox tabbed;
	
	public EditorOptions(BattleJumpEditor parent)
	{
		super(parent, "EditorOptions");
		// The box starts from the saved choice.
		tabbed = new JCheckBox("", OptionsManager.getInstance().isTabbed());
		add("TabbedPalette", tabbed);
	}
	
	protected boolean apply()
	{
		OptionsManager.getInstance().saveEditorOptions(tabbed.isSelected());
		// The palette is rebuilt so the new layout shows at once. validate and repaint then lay
		// out the window again.
		parent.blocSelector.init();
		parent.validate();
		parent.repaint();
		return true;
	}
}
