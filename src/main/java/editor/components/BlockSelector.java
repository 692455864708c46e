/*
 * Vertical block palette. It reads the block list for the current language from Blocks.dat into
 * parallel vectors of tab panels, tab names and button lists, then adds them to a tabbed pane. The
 * first button starts out selected. BlockButton presses go through blockButtonPressed and
 * setNumBlockSelected, and BattleJumpEditor reads the result with getNumBlockSelected.
 */
package editor.components;

import editor.BattleJumpEditor;
import editor.managers.LangManager;
import editor.managers.OptionsManager;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;

import utils.Utils;

public class BlockSelector extends JToolBar
{	
	public BattleJumpEditor parent;
	
	private static final long serialVersionUID = 1L;
	
	private int numBlock;
    
	private JTabbedPane tabbedPaneMenu;
    private Vector<JPanel> tabbePanel;
    private Vector<String> tabbeName;
    private Vector<Vector<BlockButton>> tabbeButton;
    
	public BlockSelector(BattleJumpEditor e) 
	{
		parent = e;
		
		init();
	}
	
	public void init()
	{		
		// Clearing the toolbar and recreating the vectors lets init be called again to rebuild the
		// palette.
		removeAll();
		
		tabbedPaneMenu = new JTabbedPane();
		tabbedPaneMenu.setTabPlacement(JTabbedPane.TOP);
		
		tabbePanel = new Vector<JPanel>(0);
		tabbeName = new Vector<String>(0);
		tabbeButton = new Vector<Vector<BlockButton>>(0);
		
		read(); // On lit le fichier
			
		for (int i=0; i<tabbePanel.size(); i++)
		{
			tabbedPaneMenu.addTab(tabbeName.get(i), tabbePanel.get(i));
		}
		for (int i=0;i<tabbePanel.size() ; i++ )
		{
			for (int j=0;j<tabbeButton.get(i).size() ; j++ )
			{
				tabbePanel.get(i).add(tabbeButton.get(i).get(j));
			}
			
		}

		// The first button of the first tab is highlighted and selected; with no tabs, numBlock
		// keeps its earlier value, 0 at start.
		if (tabbeButton.size()>0)
		{
			tabbeButton.get(0).get(0).setBackground(Color.red);
			numBlock = tabbeButton.get(0).get(0).getNumBlock();
		}
		add(tabbedPaneMenu);
		
		setOrientation(JToolBar.VERTICAL);
		setFloatable(false);
	}

	public void read()
	{
		OptionsManager options = OptionsManager.getInstance();
		BufferedReader buffer = null; //on initialisera plus tard
		
		try
		{
			// The file path depends on the configured language code, for example
			// Data/Lang/<code>/Blocks.dat, and it is read as UTF-8.
			buffer = new BufferedReader(new InputStreamReader(new FileInputStream(new Utils().getPath()+"../../Data/Lang/"+OptionsManager.getInstance().getLangCode()+"/Blocks.dat"),"utf-8"));
			
			// lecture du fichier texte        
			String ligne;
			while ((ligne = buffer.readLine())!=null)
			{
				if (options.isTabbed())
				{
					// Lines containing "#" are skipped. A "%" line starts a tab whose title is the
					// rest of the line; a "/" line adds a button whose number follows the slash to
					// the latest tab.
					if(!ligne.contains("#"))
					{
						if (ligne.substring(0, 1).equals("%"))
						{
							tabbePanel.add(new JPanel());
							tabbeName.add(ligne.substring(1));
							tabbeButton.add(new Vector<BlockButton>(0));
							tabbePanel.get(tabbePanel.size()-1).setLayout(new FlowLayout());
							tabbePanel.get(tabbePanel.size()-1).setPreferredSize(new Dimension(80, parent.getHeight()));
						}
						else if (ligne.substring(0, 1).equals("/"))
				 			tabbeButton.get(tabbeButton.size()-1).add(new BlockButton(Integer.parseInt(ligne.substring(1)),this));
					}
				}
				else
				{ 
					if(!ligne.contains("#"))
					{
						// In untabbed mode only the first "%" line creates the single tab, titled
						// with the "Blocks" word; later "%" lines are ignored, and every "/"
						// button goes to tab 0.
						if (ligne.substring(0, 1).equals("%"))
						{
							if (tabbePanel.size()<1)
							{
								tabbePanel.add(new JPanel());
								tabbeName.add(LangManager.getInstance().getWord("Blocks"));
								tabbeButton.add(new Vector<BlockButton>(0));
								tabbePanel.get(0).setLayout(new FlowLayout());
								tabbePanel.get(0).setPreferredSize(new Dimension(80, parent.getHeight()));
							}
						}
						else if (ligne.substring(0, 1).equals("/"))
							tabbeButton.get(0).add(new BlockButton(Integer.parseInt(ligne.substring(1)),this));
					}
				}
			}
			//end reading
			
			buffer.close();
		}
		catch(Exception e)
		{
			// file reading error
			try { buffer.close(); } catch (Exception f) {}
		}
	}
	
	public void blockButtonPressed()
	{
		// All highlights are cleared before BlockButton marks itself red, which keeps exactly one
		// button highlighted.
		for (int i=0;i<tabbeButton.size() ; i++ )
		{
			for (int j=0;j<tabbeButton.get(i).size() ; j++ )
			{
				tabbeButton.get(i).get(j).resetColor();
			}
		}
		parent.grid.requestFocus();
	}
	
	public int getNumBlockSelected(){ return numBlock; }
	public void setNumBlockSelected(int n) { numBlock = n; }
}
