package editor.components.popups;

import editor.BattleJumpEditor;

public class Translate extends TwoNumbers
{
	public Translate(BattleJumpEditor parent)
	{
		super(parent, "Translate", "ShiftX", "ShiftY");
	}
	
	/**
	 * The shift is ShiftX then ShiftY; cells that leave one edge come back at the other.
	 */
	protected void apply(int a, int b)
	{
		parent.grid.translate(a, b);
	}
}
