/*
 * Two-number form that copies the level grid's "from" column onto its "to" column.
 */
package editor.components.popups;

import editor.BattleJumpEditor;

public class DuplicateCol extends TwoNumbers
{
	public DuplicateCol(BattleJumpEditor parent)
	{
		super(parent, "DuplicateCol", "ColFrom", "ColTo");
	}
	
	protected void apply(int a, int b)
	{
		parent.grid.duplicateCol(a, b);
	}
}
