package editor.components.popups;

import editor.components.Level;

import javax.swing.JTextField;

/**
 * Asks for the width, height and time of a new level; it shows itself when built.
 */
public class NewLevel extends Popup
{
	private Level grid;
	private JTextField width, height, time;
	
	public NewLevel(Level grid)
	{
		super(grid.parent, "New");
		this.grid = grid;
		width = addField("Width", "");
		height = addField("Height", "");
		time = addField("Time", "");
		// The form opens from the constructor, so building one is enough to ask.
		show();
	}
	
	protected boolean apply()
	{
		// A bad field throws before newLevel runs, so the current level stays.
		grid.newLevel(number(width), number(height), number(time));
		return true;
	}
}
