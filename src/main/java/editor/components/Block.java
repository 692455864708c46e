package editor.components;

import editor.managers.ImagesManager;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

/**
 * One cell of the level grid, showing the image of its block number. The left button paints the
 * palette's selected block, the right one erases; entering a cell with a button held paints too.
 */
public class Block extends JLabel
{
	private static final long serialVersionUID = 1L;
	
	private Level level;
	private int number;
	// 1-based column and row, as Level.setNumBlock takes them
	private int col, row;
	
	public Block(Level l, int n, int c, int r)
	{
		level = l;
		col = c;
		row = r;
		setNumBlock(n, true);
		
		addMouseListener(new MouseAdapter()
		{
			public void mousePressed(MouseEvent e)
			{
				// 1 is the left button and 2 the right one; the level keeps the held state, so
				// entering another cell goes on painting.
				if (SwingUtilities.isLeftMouseButton(e)) level.setMousePressed(true, 1);
				if (SwingUtilities.isRightMouseButton(e)) level.setMousePressed(true, 2);
				// The pressed cell is painted here because mouseEntered fired before the press.
				paint();
			}
			public void mouseReleased(MouseEvent e)
			{
				if (SwingUtilities.isLeftMouseButton(e)) level.setMousePressed(false, 1);
				if (SwingUtilities.isRightMouseButton(e)) level.setMousePressed(false, 2);
			}
			// With no button held, paint changes nothing.
			public void mouseEntered(MouseEvent e) { paint(); }
		});
	}
	
	/**
	 * Paints the selected block while the left button is held, or erases while the right one is.
	 */
	private void paint()
	{
		if (level.isMousePressed(1))
			level.setNumBlock(col, row, level.parent.getNumBlockSelected());
		else if (level.isMousePressed(2))
			level.setNumBlock(col, row, 0);
	}
	
	public int getNumBlock() { return number; }
	
	public void setNumBlock(int n)
	{
		// Only a real change marks the level modified, so painting a cell with its own block
		// leaves the title alone.
		if (n != number)
			level.modify();
		setNumBlock(n, true);
	}
	
	/**
	 * Changes the block without marking the level modified.
	 */
	public void setNumBlock(int n, boolean silent)
	{
		// The number and the icon always change together.
		number = n;
		setIcon(ImagesManager.getInstance().getBlock(n));
	}
}
