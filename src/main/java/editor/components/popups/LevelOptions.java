/*
 * Form prefilled from the current Level with name, author, time, size, colour and sky, writing all
 * of them back when accepted. apply parses every number first, so a bad entry throws before
 * anything changes and Popup shows the form again. The grid is resized only when width or height
 * differ.
 */
package editor.components.popups;

import editor.BattleJumpEditor;
import editor.components.Level;

import javax.swing.JTextField;

/**
 * Name, author, time, size, colour in percent and sky of the level.
 */
public class LevelOptions extends Popup
{
	private JTextField name, author, time, width, height, red, green, blue, sky;
	
	public LevelOptions(BattleJumpEditor parent)
	{
		super(parent, "LevelOptions");
		Level grid = parent.grid;
		name = addField("Name", grid.getName());
		author = addField("Author", grid.getAuthor());
		time = addField("Time", grid.getTime());
		width = addField("Width", grid.getLevelWidth());
		height = addField("Height", grid.getLevelHeight());
		red = addField("Red", grid.getR());
		green = addField("Green", grid.getG());
		blue = addField("Blue", grid.getB());
		sky = addField("Sky", grid.getSky());
	}
	
	protected boolean apply()
	{
		Level grid = parent.grid;
		int t = number(time), w = number(width), h = number(height);
		int r = number(red), g = number(green), b = number(blue);
		String s = sky.getText().trim();
		// Name, author and time are left out of this test, so changing only those does not mark
		// the level modified.
		boolean changed = r != grid.getR() || g != grid.getG() || b != grid.getB() || !s.equals(grid.getSky());
		
		// A new size rebuilds the grid, keeping name, author, colour and sky
		if (w != grid.getLevelWidth() || h != grid.getLevelHeight())
		{
			// Size changes always count as a change, even when colour and sky are the same.
			grid.setLevelSize(w, h);
			changed = true;
		}
		grid.setName(name.getText().trim());
		grid.setAuthor(author.getText().trim());
		grid.setTime(t);
		grid.setR(r);
		grid.setG(g);
		grid.setB(b);
		grid.setSky(s);
		if (changed)
			grid.modify();
		parent.valideButtons();
		return true;
	}
}
