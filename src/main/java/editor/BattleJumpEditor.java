/*
 * Main editor window: it restores its size, position and locale from stored options, then builds
 * the menu bar, level grid, block selector and options bar and lays them out around a scrollable
 * grid. The show* methods open the popups or dialogs for each action. Actions that would drop
 * unsaved edits first pass through fileSavedOrDontSave. valideButtons is called after the level
 * changes, so the toolbar and menu controls are enabled only while the level has a nonzero width.
 * main opens the first argument ending in ".bjl" as a level, or an empty editor if there is none.
 */
package editor;

import editor.components.BattleJumpMenuBar;
import editor.components.BlockSelector;
import editor.components.Level;
import editor.components.OptionsBar;
import editor.components.popups.DuplicateCol;
import editor.components.popups.DuplicateRow;
import editor.components.popups.EditorOptions;
import editor.components.popups.LevelOptions;
import editor.components.popups.NewLevel;
import editor.components.popups.OpenLevel;
import editor.components.popups.SaveAs;
import editor.components.popups.SwapCols;
import editor.components.popups.SwapRows;
import editor.components.popups.Translate;
import editor.managers.LangManager;
import editor.managers.OptionsManager;

import java.awt.BorderLayout;
import java.awt.Toolkit;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.util.Locale;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import utils.RestoreFile;
import utils.SyncronizeLevels;
import utils.Utils;

public class BattleJumpEditor extends JFrame
{
	private static final long serialVersionUID = 1L;
	private				LangManager 		lang;
	public 		OptionsManager 		optionsManager;
	
	/**
	 * Mirror state is kept here, and setMirrorMode also pushes it to the options bar and menu bar
	 * so all three agree.
	 */
	private boolean mirror = false;
	
	public BlockSelector blocSelector;
	public BattleJumpMenuBar menuBar;
	public OptionsBar options;
	public Level grid;
	
	public BattleJumpEditor()
	{
		init();
		valideButtons();
		new SyncronizeLevels(); // Sync levels
	}
	public BattleJumpEditor(String file)
	{
		init();
		// Only a backslash or slash at index 1 or later counts as a directory separator, so a path
		// like "dir\Lvl.Bob.bjl" or "dir/Lvl.Bob.bjl" is reduced to "Lvl.Bob.bjl"; a null file
		// would throw here before the null check below.
		if (file.lastIndexOf('\\')>0) file = file.substring(file.lastIndexOf('\\')+1);
		if (file.lastIndexOf('/')>0) file = file.substring(file.lastIndexOf('/')+1);
		// Only a dot at index 1 or later splits the name, so a leading dot is not treated as a
		// separator; the text before the first dot becomes the level name.
		if (file!=null && file.indexOf('.')>0)
		{
			String name = file.substring(0,file.indexOf('.'));
			file = file.substring(file.indexOf('.')+1);
			
			if (file.indexOf('.')>0)
			{
				String author = file.substring(0,file.indexOf('.'));
				file = file.substring(file.indexOf('.')+1);
				
				// A level loads only when exactly three dot-separated parts remain, for example
				// "Lvl.Bob.bjl" gives name "Lvl" and author "Bob"; "a.b.c.bjl" still has a dot
				// after the author and loads nothing.
				if (file.indexOf('.')==-1)
				{
					grid.loadLevel(name,author);
				}
			}
		}
		valideButtons();
		new SyncronizeLevels(); // Sync levels
	}

	private void init()
	{
		// The look and feel is set before any component is built so they pick it up; if it fails,
		// the default is silently kept.
		try{UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
			SwingUtilities.updateComponentTreeUI(this);
		}catch(Exception e){};
		
		lang = LangManager.getInstance();
		optionsManager = OptionsManager.getInstance();
		// The default locale is set before the JOptionPane default locale, so that dialogs use the
		// language configured in the options.
		Locale.setDefault(OptionsManager.getInstance().getLocale());
		JOptionPane.setDefaultLocale(Locale.getDefault());

		// set the dimension of the main window
		setSize(optionsManager.getWidth(), optionsManager.getHeight());
		setLocation(optionsManager.getPosX(), optionsManager.getPosY());
		if(optionsManager.isMaximized())
			setExtendedState(JFrame.MAXIMIZED_BOTH);
		
		setTitle(LangManager.getInstance().getWord("Title"));
		setResizable(true);
		// Closing the window does nothing by itself; windowClosing calls showExit, which decides
		// whether the program exits.
		setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowListener(){
			public void windowActivated(WindowEvent e) {}
			public void windowClosed(WindowEvent e) {}
			public void windowClosing(WindowEvent e) { showExit(); }
			public void windowDeactivated(WindowEvent e) {}
			public void windowDeiconified(WindowEvent e) {}
			public void windowIconified(WindowEvent e) {}
			public void windowOpened(WindowEvent e) {}});
		setIconImage(new ImageIcon(Toolkit.getDefaultToolkit().getImage(new Utils().getPath()+"../../Images/Logo/editor-16.png")).getImage());
		
		menuBar = new BattleJumpMenuBar(this);
		grid = new Level(this);
		// This runs after setSize because BlockSelector.read uses parent.getHeight() for each tab
		// panel's preferred height.
		blocSelector = new BlockSelector(this);
		options = new OptionsBar(this);
		
		setJMenuBar(menuBar);
		JPanel scroll = new JPanel();
		scroll.add(grid,BorderLayout.EAST);
		JScrollPane jsp = new JScrollPane(scroll);
		
		add(blocSelector,BorderLayout.WEST);
		add(options,BorderLayout.NORTH);
		add(jsp,BorderLayout.CENTER);
		
		repaint();
		setVisible(true);
		// Focus is requested after setVisible so the grid gets key input once the frame is shown.
		grid.requestFocus();
	}

// GET & SET
	
	public int getNumBlockSelected() { return blocSelector.getNumBlockSelected(); }
	
	public boolean isMirrorMode() { return mirror; }
	public void setMirrorMode(boolean mirrorMode)
	{
		mirror = mirrorMode;
		options.setMirrorMode(mirrorMode);
		menuBar.setMirrorMode(mirrorMode);
		grid.requestFocus();
	}
	
// AFFICHAGE
	public void showNewLevel()
	{
		// A new level is created only if the current edits were saved, discarded or absent.
		if (fileSavedOrDontSave(LangManager.getInstance().getWord("SaveChangesOf"),LangManager.getInstance().getWord("BeforeOpenningANewLevel")))
		{
			new NewLevel(grid);
			valideButtons();
		}
	}
	
	public void showOpenLevel()
	{
		if (fileSavedOrDontSave(lang.getWord("SaveChangesOf"),lang
				.getWord("BeforeOpenningANewLevel"))) {
			OpenLevel popup = new OpenLevel(this);
			popup.show();
			valideButtons();
		}
	}
	
	/**
	 * Saving needs a level of nonzero width. An empty name goes to Save As. An empty author first
	 * opens the level options, and if the author is still empty an error is shown. In every other
	 * case the level is saved.
	 */
	public boolean showSaveLevel()
	{
		if (grid.getLevelWidth()>0)
		{
			if (grid.getName().equals(""))
				return showSaveAsLevel();
			else
				if (grid.getAuthor().equals(""))
					showLevelOptions();
				if (!grid.getAuthor().equals(""))
				{
					grid.saveLevel();
					// Returns true only when saving cleared the modified flag.
					return !grid.isModified();
				}
				else
					JOptionPane.showMessageDialog(null, lang.getWord("LevelNotSaved"),lang.getWord("Error"),JOptionPane.ERROR_MESSAGE);
						
		}
		return false;
	}
	
	public boolean showSaveAsLevel()
	{
		SaveAs popup = new SaveAs(this);
		return popup.show();
	}
	
	public boolean showLevelOptions()
	{
		LevelOptions popup = new LevelOptions(this);
		return popup.show();
	}
	
	public boolean showEditorOptions()
	{
		EditorOptions popup = new EditorOptions(this);
		return popup.show();
	}
	
	public boolean showSwapRows()
	{
		SwapRows popup = new SwapRows(this);
		return popup.show();
	}
	
	public boolean showSwapCols()	
	{
		SwapCols popup = new SwapCols(this);
		return popup.show();
	}
	
	public boolean showDuplicateRow()	
	{
		DuplicateRow popup = new DuplicateRow(this);
		return popup.show();
	}
	
	public boolean showDuplicateCol()
	{
		DuplicateCol popup = new DuplicateCol(this);
		return popup.show();
	}
	
	public boolean showTranslate()
	{
		Translate popup = new Translate(this);
		return popup.show();
	}
	
	public boolean playLevel()
	{
		showSaveLevel();
		// showSaveLevel runs first; the game is launched only if the level now has a name and an
		// author and nothing is left unsaved.
		if (!grid.getName().equals("") && !grid.getAuthor().equals("") &&  !grid.isModified())
		{
			try
			{
				Thread run = new Thread()
				{
					public void run()
					{
						try
						{
							Runtime runtime = Runtime.getRuntime();
							
							// A backslash file separator selects the ".exe" launcher. The game
							// gets one argument, "name.author", for example "Lvl.Bob".
							if (System.getProperty("file.separator").equals("\\"))
							{
								runtime.exec(new String[] {new Utils().getPath()+"../../BattleJump.exe", grid.getName()+"."+grid.getAuthor()});
							}
							else
							{
								runtime.exec(new String[] {new Utils().getPath()+"../../BattleJump", grid.getName()+"."+grid.getAuthor()});
							}
						}
						catch (Exception e){}
					}
				};
				// Returns true as soon as the thread starts; any exception thrown while launching
				// the process is caught inside the thread and not reported.
				run.start();
			}	
			catch (Exception e)
			{
				JOptionPane.showMessageDialog(null, lang.getWord("ThisLevelDoesNotExists"),lang.getWord("Error"),JOptionPane.ERROR_MESSAGE);
			}
			return true;
		}
		JOptionPane.showMessageDialog(null, lang.getWord("LevelMustBeSaved"),lang.getWord("Error"),JOptionPane.ERROR_MESSAGE);
		
		return false;
	}
	
	public void showAbout()
	{
		JOptionPane.showMessageDialog(null, lang.getWord("AboutInfo"), lang.getWord("Title")+" :: "+lang.getWord("About"), JOptionPane.PLAIN_MESSAGE);
	}
	
	public void showExit()
	{
		if (fileSavedOrDontSave(lang.getWord("SaveChangesOf"),lang.getWord("BeforeClosing")))
		{
			// Window size, position and maximized state are stored only when exit is allowed, so
			// the next start restores them in init.
			optionsManager.saveWindowProperties(getWidth(),getHeight(),getX(),getY(),getExtendedState()==JFrame.MAXIMIZED_BOTH);
			System.exit(0);
		}
	}
	
// UTILS
	public boolean fileExists(String name, String author)
	{
		// Scans the files in Levels/Custom for "name.author.bjl". Returns true only when such a
		// file exists and the user declines to continue; it returns false when no file matches or
		// the user accepts.
		boolean fileExists = false;
	
		File levelDirectory = RestoreFile.getFile("Levels/Custom");
		String[] levelFileList = levelDirectory.list();
		
		for (int i = 0; i < levelFileList.length; i++)
		{		
			if (levelFileList[i].equals(name+"."+author+".bjl"))
			{
				fileExists = true;
			}
		}
		
		if (fileExists)
		{
			int message = JOptionPane.showConfirmDialog(null,lang.getWord("ThisNameAlreadyExists")+" "+lang.getWord("DoYouWantToContinue"),lang.getWord("Title"),JOptionPane.YES_NO_OPTION);
			
			if (message==JOptionPane.YES_OPTION) 	return false;
			else									return true;
		}
		return false;
	}

	/**
	 * Returns true if the level is unmodified, if the user answers No, or if the user answers Yes
	 * and showSaveLevel succeeds. Cancel, closing the dialog or a failed save returns false.
	 */
	public boolean fileSavedOrDontSave(String saveChangesOf, String beforeAction)
	{
		boolean authorisationOfLoadingTheFile = true;
		
		if (grid.isModified()) 
		{
			authorisationOfLoadingTheFile = false;
			int returnValue = JOptionPane.showConfirmDialog(null,saveChangesOf+" \""+grid.getNameFull()+"\" "+ beforeAction, lang.getWord("Title"), JOptionPane.YES_NO_CANCEL_OPTION);
			
			if (returnValue == JOptionPane.YES_OPTION) // YES
			{
				if (showSaveLevel())
					authorisationOfLoadingTheFile=true;
			}
			else if (returnValue == JOptionPane.NO_OPTION) // NO
				authorisationOfLoadingTheFile=true;
		}
		
		return authorisationOfLoadingTheFile;
	}
	
	public void valideButtons()
	{
		// A zero-width level counts as no level loaded, so the editing controls in both bars are
		// disabled.
		if (grid.getLevelWidth()==0)
		{
			options.activeButtons(false);
			menuBar.activeButtons(false);
		}
		else
		{
			options.activeButtons(true);
			menuBar.activeButtons(true);
		}
	}
	
// PRINCIPAL
	public static void main(String[] arg) 
	{
		boolean run = false;
		
		// Only the first argument ending in ".bjl" is used; the loop stops once run is true.
		for (int i=0; i<arg.length && !run; i++)
		{
			try
			{
				if (arg[i].endsWith(".bjl"))
				{
					// run is set before the constructor runs, so if it throws, the loop ends and
					// no empty editor is opened either.
					run = true;
					new BattleJumpEditor(arg[i]);
				}
			}
			catch (Exception e){}
		}
		
		if (!run) new BattleJumpEditor();
			
	}
}
