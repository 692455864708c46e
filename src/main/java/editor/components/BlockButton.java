/*
 * Toolbar button showing one block's image. Pressing it clears every highlight in its
 * BlockSelector, records its block number as the selection and turns itself red.
 */
package editor.components;

import editor.managers.ImagesManager;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

public class BlockButton extends JButton
{
	private static final long serialVersionUID = 1L;
	
	ImagesManager imgs;
	BlockSelector parent;
	Color color;
	
	int number;

	public BlockButton(int n, BlockSelector b)
	{
		parent = b;
		imgs = ImagesManager.getInstance();
		// The default background is saved so that resetColor can undo the red highlight.
		color = getBackground();
		number = n;
		
		setIcon(imgs.getBlock(number));
		
		addActionListener(new ActionListener()
		{ public void actionPerformed(ActionEvent evt){
			parent.blockButtonPressed();
			parent.setNumBlockSelected(number);
			setBackground(Color.red);
		}});
	}
	
	public void resetColor()
	{
			setBackground(color);
	}
	
	public int getNumBlock() { return number; }
}
