/*
 * Toolbar repeating part of the menu bar: New, Open, Save, Play and a mirror toggle, labelled
 * through LangManager and all routed to the BattleJumpEditor by this one listener. activeButtons
 * switches Save, Play and the toggle together. setMirrorMode sets the toggle without firing an
 * action.
 */
package editor.components;

import editor.BattleJumpEditor;
import editor.managers.LangManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;

/**
 * Toolbar at the top of the editor with the most used actions.
 */
public class OptionsBar extends JToolBar implements ActionListener
{
	private static final long serialVersionUID = 1L;
	
	private BattleJumpEditor parent;
	private JButton newLevel, open, save, play;
	private JToggleButton mirror;
	
	public OptionsBar(BattleJumpEditor e)
	{
		parent = e;
		LangManager lang = LangManager.getInstance();
		
		newLevel = new JButton(lang.getWord("New"));
		open = new JButton(lang.getWord("Open"));
		save = new JButton(lang.getWord("Save"));
		play = new JButton(lang.getWord("Play"));
		mirror = new JToggleButton(lang.getWord("MirrorMode"));
		
		newLevel.addActionListener(this);
		open.addActionListener(this);
		save.addActionListener(this);
		play.addActionListener(this);
		mirror.addActionListener(this);
		
		add(newLevel);
		add(open);
		add(save);
		add(play);
		addSeparator();
		add(mirror);
		// A toolbar that is not floatable cannot be dragged out of the window.
		setFloatable(false);
	}
	
	/**
	 * Enables the buttons that need a level.
	 */
	public void activeButtons(boolean b)
	{
		save.setEnabled(b);
		play.setEnabled(b);
		mirror.setEnabled(b);
	}
	
	public void setMirrorMode(boolean b) { mirror.setSelected(b); }
	
	public void actionPerformed(ActionEvent event)
	{
		Object source = event.getSource();
		// The mirror branch passes the toggle's new state, so the editor learns whether mirror
		// mode was switched on or off.
		if (source == newLevel) parent.showNewLevel();
		else if (source == open) parent.showOpenLevel();
		else if (source == save) parent.showSaveLevel();
		else if (source == play) parent.playLevel();
		else if (source == mirror) parent.setMirrorMode(mirror.isSelected());
	}
}
