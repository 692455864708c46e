package editor.components.popups;

import editor.BattleJumpEditor;

public class SwapCols extends TwoNumbers
{
	public SwapCols(BattleJumpEditor parent)
	{
		super(parent, "SwapCols", "Col1", "Col2");
	}
	
	/**
	 * Columns a and b trade places. Both are 1-based.
	 */
	protected void apply(int a, int b)
	{
		parent.grid.swapCols(a, b);
	}
}
