package editor.components.popups;

import editor.BattleJumpEditor;

import javax.swing.JTextField;

/**
 * A form of two whole numbers handed to one grid tool; the level itself refuses a row or column
 * outside it.
 */
public abstract class TwoNumbers extends Popup
{
	private JTextField first, second;
	
	protected TwoNumbers(BattleJumpEditor parent, String titleKey, String firstKey, String secondKey)
	{
		super(parent, titleKey);
		first = addField(firstKey, "");
		second = addField(secondKey, "");
	}
	
	protected boolean apply()
	{
		// Both fields are parsed before the tool runs, so one bad field changes nothing.
		apply(number(first), number(second));
		// Always accepted, because a row or column outside the level is reported by the level, not
		// by this form.
		return true;
	}
	
	protected abstract void apply(int a, int b);
}
