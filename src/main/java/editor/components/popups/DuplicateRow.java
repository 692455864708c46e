/*
 * Two-number form that copies the level grid's "from" row onto its "to" row.
 */
package editor.components.popups;

import editor.BattleJumpEditor;

public class DuplicateRow extends TwoNumbers
{
	public DuplicateRow(BattleJumpEditor parent)
	{
		super(parent, "DuplicateRow", "RowFrom", "RowTo");
	}
	
	protected void apply(int a, int b)
	{
		parent.grid.duplicateRow(a, b);
	}
}
