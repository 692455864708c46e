package editor.components.popups;

import editor.BattleJumpEditor;

public class SwapRows extends TwoNumbers
{
	public SwapRows(BattleJumpEditor parent)
	{
		super(parent, "SwapRows", "Row1", "Row2");
	}
	
	/**
	 * Rows a and b trade places. Both are 1-based.
	 */
	protected void apply(int a, int b)
	{
		parent.grid.swapRows(a, b);
	}
}
