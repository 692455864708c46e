/*
 * Builds the editor's four menus with labels looked up through LangManager and sends every click
 * back to the BattleJumpEditor it was built with. Each item, the mirror check box included, has
 * this bar as its one ActionListener, so actionPerformed tells items apart by comparing the event
 * source with the stored fields. The editor can call activeButtons to switch the items that need a
 * level on or off together. setMirrorMode only sets the check box's selection, which fires no
 * action, so it does not call back into the editor.
 */
package editor.components;

import editor.BattleJumpEditor;
import editor.managers.LangManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

/**
 * Menu bar that passes each item on to the matching action of the editor window.
 */
public class BattleJumpMenuBar extends JMenuBar implements ActionListener
{
	private static final long serialVersionUID = 1L;
	
	/**
	 * Window that receives every action; it is set once in the constructor.
	 */
	private BattleJumpEditor parent;
	/**
	 * Items are kept as fields so that actionPerformed can match them against the event source and
	 * activeButtons can toggle them.
	 */
	private JMenuItem newLevel, open, save, saveAs, play, exit;
	private JMenuItem levelOptions, swapRows, swapCols, duplicateRow, duplicateCol, translate;
	private JMenuItem editorOptions, about;
	private JCheckBoxMenuItem mirror;
	
	public BattleJumpMenuBar(BattleJumpEditor e)
	{
		parent = e;
		// Every label is fetched by key, so the menus appear in whatever language LangManager has
		// loaded.
		LangManager lang = LangManager.getInstance();
		
		JMenu file = new JMenu(lang.getWord("File"));
		JMenu level = new JMenu(lang.getWord("Level"));
		JMenu options = new JMenu(lang.getWord("Options"));
		JMenu qm = new JMenu(lang.getWord("QuestionMark"));
		
		newLevel = item(file, lang.getWord("New"));
		open = item(file, lang.getWord("Open"));
		save = item(file, lang.getWord("Save"));
		saveAs = item(file, lang.getWord("SaveAs"));
		play = item(file, lang.getWord("Play"));
		file.addSeparator();
		exit = item(file, lang.getWord("Exit"));
		
		levelOptions = item(level, lang.getWord("LevelOptions"));
		level.addSeparator();
		swapRows = item(level, lang.getWord("SwapRows"));
		swapCols = item(level, lang.getWord("SwapCols"));
		duplicateRow = item(level, lang.getWord("DuplicateRow"));
		duplicateCol = item(level, lang.getWord("DuplicateCol"));
		translate = item(level, lang.getWord("Translate"));
		level.addSeparator();
		// The mirror item is built here rather than through item() because it is a check box whose
		// state actionPerformed reads.
		mirror = new JCheckBoxMenuItem(lang.getWord("MirrorMode"));
		mirror.addActionListener(this);
		level.add(mirror);
		
		editorOptions = item(options, lang.getWord("EditorOptions"));
		about = item(qm, lang.getWord("About"));
		
		add(file);
		add(level);
		add(options);
		add(qm);
	}
	
	/**
	 * Creates one item, makes this bar its listener and appends it to the menu, returning it so
	 * the caller can store it.
	 */
	private JMenuItem item(JMenu menu, String text)
	{
		JMenuItem item = new JMenuItem(text);
		item.addActionListener(this);
		menu.add(item);
		return item;
	}
	
	/**
	 * Enables the items that need a level.
	 */
	public void activeButtons(boolean b)
	{
		// New, Open, Exit, Editor options and About are left out, so they stay usable with no
		// level loaded.
		save.setEnabled(b);
		saveAs.setEnabled(b);
		play.setEnabled(b);
		levelOptions.setEnabled(b);
		swapRows.setEnabled(b);
		swapCols.setEnabled(b);
		duplicateRow.setEnabled(b);
		duplicateCol.setEnabled(b);
		translate.setEnabled(b);
		mirror.setEnabled(b);
	}
	
	public void setMirrorMode(boolean b) { mirror.setSelected(b); }
	
	public void actionPerformed(ActionEvent event)
	{
		Object source = event.getSource();
		// Identity comparison picks the one matching branch; a source that matches no field is
		// ignored.
		if (source == newLevel) parent.showNewLevel();
		else if (source == open) parent.showOpenLevel();
		else if (source == save) parent.showSaveLevel();
		else if (source == saveAs) parent.showSaveAsLevel();
		else if (source == play) parent.playLevel();
		else if (source == exit) parent.showExit();
		else if (source == levelOptions) parent.showLevelOptions();
		else if (source == swapRows) parent.showSwapRows();
		else if (source == swapCols) parent.showSwapCols();
		else if (source == duplicateRow) parent.showDuplicateRow();
		else if (source == duplicateCol) parent.showDuplicateCol();
		else if (source == translate) parent.showTranslate();
		else if (source == mirror) parent.setMirrorMode(mirror.isSelected());
		else if (source == editorOptions) parent.showEditorOptions();
		else if (source == about) parent.showAbout();
	}
}
