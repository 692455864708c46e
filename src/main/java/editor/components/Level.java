package editor.components;

import editor.BattleJumpEditor;
import editor.managers.LangManager;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.io.BufferedReader;
import java.io.FileReader;
import java.io.FileWriter;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import utils.Miniature;
import utils.RestoreFile;
import utils.SyncronizeLevels;

/**
 * Editor canvas for one level: a grid of Block cells laid out with an extra header row and column
 * of coordinate labels, plus the level's time, size, colour, sky, name and author.
 */
public class Level extends JPanel
{
	public BattleJumpEditor parent;
	private LangManager lang;
	
	private static final long serialVersionUID = 1L;
	
	// Level info
	private boolean modified;
	private int width, height, time, r, g, b;
	private String sky;
	private String author;
	private String name;
	
	// Editor state and blocks
	private boolean[] mousePressed;
	/**
	 * Sized height+1 by width+1 but only the first height rows and width columns are filled;
	 * indexes are 0-based while rows and columns passed to public methods are 1-based.
	 */
	private Block[][] blocks;
	
	/*******************
	 * CONSTRUCTORS
	 *******************/
	
	public Level(BattleJumpEditor parent)
	{
		this.parent = parent;
		this.lang = LangManager.getInstance();
		mousePressed = new boolean[2];
		mousePressed[0] = false;
		mousePressed[1] = false;
		
		// An empty 0x0 level, so every field, name and author included, is set before any setter
		// or comparison runs.
		this.newLevel(0, 0, 0);
			
		this.parent.setTitle(this.lang.getWord("Title"));
	}

	/*******************
	 * SETUP
	 *******************/
	
	/**
	 * Clears the grid and creates a new play level with the given dimensions
	 * @param w Level width
	 * @param h Level height
	 * @param t Level time
	 */
	public void newLevel(int w, int h, int t)
	{		
		this.removeAll();
		this.modified = false;
		this.width = w;
		this.height = h;
		this.time = t;
		
		// Level generation
		blocks = new Block[this.height + 1][this.width + 1];
		
		// Base color
		this.r = 100;
		this.g = 100;
		this.b = 100;
		this.sky = "blueSky";
		
		// Matrix generation
		for (int i = 0; i < this.width; i++)
			for (int j = 0; j < this.height; j++)
			{
				// Last line
				if ((i == this.width / 2 || i == this.width / 2 + 1 || i == this.width / 2 - 1) && j == this.height - 1)
					blocks[j][i] = new Block(this, 1, i + 1, j + 1);
				// Base
				else if (i == this.width / 2 && j == 0)
					blocks[j][i] = new Block(this, 100, i + 1, j + 1);
				// Blank Block
				else
					blocks[j][i] = new Block(this, 0, i + 1, j + 1);
			}
		
		// Each cell is 32 pixels and the extra row and column hold the labels, so a 10x5 level
		// asks for 352x192.
		this.setPreferredSize(new Dimension(32 * (this.width+1), 32 * (this.height+1)));
		this.setLayout(new GridLayout(this.height + 1, this.width + 1, 0 ,0));
		
		// Grid cells are added row by row in GridLayout order, so the header label must come first
		// in each row and block [i-1][j-1] lands under label j.
		for (int i = 0; i < this.height + 1; i++)
			for (int j = 0; j < this.width + 1; j++)
			{
				// First Column
				if (j == 0 && i != 0)
					this.add(new JLabel("   " + i));
				// First Row
				else if (i == 0 && j != 0)
					this.add(new JLabel("   " + j));
				// Top-Left
				else if (i == 0 && j == 0)
					this.add(new JLabel(" "));
				else
					this.add(blocks[i-1][j-1]);
			}
		this.author = "";
		this.name = "";

		this.parent.setTitle(this.lang.getWord("Title") + " :: " + this.lang.getWord("Untitled"));
		this.parent.validate();
	}
	
	/**
	 * Loads a level from a file
	 * @param levelName Level name
	 * @param levelAuthor Level Author
	 */
	public void loadLevel(String levelName, String levelAuthor)
	{
		BufferedReader buffer = null;
		
		int i = 0;
		int t, w, h, nr, ng, nb;
		String line;
		String[] split;
		
		try
		{
			// The file name is "<name>.<author>.bjl" under Levels/Custom; saveLevel writes to the
			// same pattern.
			buffer = new BufferedReader(new FileReader(RestoreFile.getFile("Levels/Custom/" + levelName + "." + levelAuthor + ".bjl")));
			line = buffer.readLine();
			split = line.split("\t");

			// A "BJ2" header means a second line with time, rows and width, then a colour line and
			// a sky line; otherwise the first line itself holds time, rows and width and colour
			// and sky fall back to the defaults.
			if (split[0].equals("BJ2"))
			{
				line = buffer.readLine();
				split = line.split("\t");
				
				if (split.length > 2)
				{
					t = Integer.parseInt(split[0]);
					h = Integer.parseInt(split[1]);
					w = Integer.parseInt(split[2]);
					
					// The stored row count is one more than the editable height, so it is reduced
					// by 1 here; saveLevel writes height+1 to match.
					this.newLevel(w, h - 1, t);
					
					line = buffer.readLine();
					split = line.split("\t");
					
					// Colours are stored as fractions and kept as whole percentages, so 0.75
					// becomes 75; rounding brings 0.29 back as 29.
					nr = Math.round(Float.parseFloat(split[0]) * 100.0f);
					ng = Math.round(Float.parseFloat(split[1]) * 100.0f);
					nb = Math.round(Float.parseFloat(split[2]) * 100.0f);
					
					this.r = nr;
					this.g = ng;
					this.b = nb;
					
					this.sky = buffer.readLine();
				}
			} else
			{
				if (split.length > 2)
				{
					t = Integer.parseInt(split[0]);
					h = Integer.parseInt(split[1]);
					w = Integer.parseInt(split[2]);
					
					this.newLevel(w, h - 1, t);

					// Base color
					this.r = 100;
					this.g = 100;
					this.b = 100;
					this.sky = "blueSky";
				}
			}
			
			// Each remaining line is one grid row from the top; a row with fewer than width cells
			// or too many rows throws, and the catch keeps whatever was read so far.
			while ((line = buffer.readLine()) != null)
			{
				split = line.split("\t");
				
				for (int j = 0; j < this.width; j++)
					blocks[i][j].setNumBlock(Integer.parseInt(split[j]), true);
				i++;
			}
			
			buffer.close();
		} catch (Exception e) { try { buffer.close(); } catch (Exception f) {} }
		
		// If there is no block of type 100 in the first rows, place one
		if (this.countBlocksType(100, 3) < 1)
			this.setNumBlock((this.width + 1) / 2, 1, 100);
		
		this.name = levelName;
		this.author = levelAuthor;
		this.parent.setTitle(this.lang.getWord("Title") + " :: " + this.name);
	}
	
	/**
	 * Saves the level to persistence
	 */
	public void saveLevel()
	{
		this.modified = false;
		FileWriter buffer = null;
		
		try
 		{
			// The name and author are part of the path, so renaming either saves to a new file and
			// leaves the old one.
			buffer = new FileWriter(RestoreFile.getPath("Levels/Custom/" + this.name + "." + this.author + ".bjl"));

			// Header and main settings
			buffer.write("BJ2\r" +
					this.time + "\t" +
					(this.height + 1) + "\t" +
					this.width + "\r" +
					(this.r / 100.0) + "\t" +
					(this.g / 100.0) + "\t" +
					(this.b / 100.0) + "\t" +
					"\r" +
					this.sky + "\r"
					);
			
			// Level matrix
			for (int i = 0; i < this.height; i++)
	 		{
		 		for (int j = 0; j < this.width; j++)
					buffer.write(blocks[i][j].getNumBlock() + "\t");
				
		 		buffer.write("\r");
	 		}
			
	 		buffer.close();
	 	} catch (Exception e)
		{
			// A failed write leaves the level modified, with its "*", and draws no preview.
			System.out.println(e.getMessage());
			try { buffer.close(); } catch (Exception f) {}
			this.modified = true;
			this.parent.setTitle(this.lang.getWord("Title") + " :: " + this.getNameFull() + " *");
			return;
		}
		
		this.parent.setTitle(this.lang.getWord("Title") + " :: " + this.name);

		new SyncronizeLevels();
		Miniature mini = new Miniature(this.name + "." + this.author);
		mini.save();
	}
	
	/*******************
	 * GRID SETUP
	 *******************/
	
	public void swapRows(int r1, int r2)
	{
		// Rows are 1-based here, so 1..height is accepted; anything else shows an error dialog and
		// changes nothing.
		if (r1 > this.height || r2 > this.height || r1 <= 0 || r2 <= 0)
			JOptionPane.showMessageDialog(null, this.lang.getWord("Error") + this.lang.getWord("ThisRowDoesNotExist"), this.lang.getWord("Error"), JOptionPane.ERROR_MESSAGE);
		else
		{
			int blockTemp;
			
			for (int i = 0; i < this.width; i++)
			{
				blockTemp = blocks[r1 - 1][i].getNumBlock();
				blocks[r1 - 1][i].setNumBlock(blocks[r2 - 1][i].getNumBlock());
				blocks[r2 - 1][i].setNumBlock(blockTemp);
			}
		}
	}

	public void swapCols(int c1, int c2)
	{
		if (c1 > this.width || c2 > this.width || c1 <= 0 || c2 <= 0)
			JOptionPane.showMessageDialog(null, this.lang.getWord("Error") + this.lang.getWord("ThisColDoesNotExist"), this.lang.getWord("Error"), JOptionPane.ERROR_MESSAGE);
		else
		{
			int blockTemp;
			
			for (int i = 0; i < this.height; i++)
			{
				blockTemp = blocks[i][c1 - 1].getNumBlock();
				blocks[i][c1 - 1].setNumBlock(blocks[i][c2 - 1].getNumBlock());
				blocks[i][c2 - 1].setNumBlock(blockTemp);
			}
		}
	}

	public void duplicateRow(int r1, int r2)
	{
		if (r1 > this.height || r2 > this.height || r1 <= 0 || r2 <= 0)
			JOptionPane.showMessageDialog(null, this.lang.getWord("Error") + this.lang.getWord("ThisRowDoesNotExist"), this.lang.getWord("Error"), JOptionPane.ERROR_MESSAGE);
		else
		{
			for (int i = 0; i < this.width; i++)
				blocks[r2 - 1][i].setNumBlock(blocks[r1 - 1][i].getNumBlock());
		}
	}

	public void duplicateCol(int c1, int c2)
	{
		if (c1 > this.width || c2 > this.width || c1 <= 0 || c2 <= 0)
			JOptionPane.showMessageDialog(null, this.lang.getWord("Error") + this.lang.getWord("ThisColDoesNotExist"), this.lang.getWord("Error"), JOptionPane.ERROR_MESSAGE);
		else
		{
			for (int i = 0; i < this.height; i++)
				blocks[i][c2 - 1].setNumBlock(blocks[i][c1 - 1].getNumBlock());
		}
	}

	/**
	 * Translates the level of N positions in the desired direction
	 * @param tx Translation of N positions on the X-axis
	 * @param ty Translation of N positions on the Y-axis
	 */
	public void translate(int tx, int ty)
	{
		// A shift larger than the level in either direction is ignored; shifts within range wrap
		// around, so the grid rotates and no cell is lost.
		if (tx > this.width || tx < -this.width || ty > this.height || ty < -this.height)
			return;
		else
		{
			// Values are copied first because cells are overwritten in place and later reads must
			// see the old layout.
			int[][] tab = new int[this.height][this.width];
			for (int i = 0; i < this.height; i++)
				for (int j = 0; j < this.width; j++)
					tab[i][j] = blocks[i][j].getNumBlock();
			
			for (int i = 0; i < this.height; i++)
			{
				for (int j = 0; j < this.width; j++)
				{
					int nx = j - tx;
					int ny = i - ty;
					
					if (nx < 0)
						nx += this.width;
					else if (nx >= this.width)
						nx -= this.width;
					
					if (ny < 0)
						ny += this.height;
					if (ny >= this.height)
						ny -= this.height;
					
					if (nx < 0 || nx >= this.width || ny < 0 || ny >= this.height)
						continue;
					
					blocks[i][j].setNumBlock(tab[ny][nx]);
				}
			}
			
			if (this.countBlocksType(100, 3) < 1)
				this.setNumBlock((this.width + 1) / 2, 1, 100);
			
			return;
		}
	}
	
	/**
	 * Edits the level size
	 * @param w New level width
	 * @param h New level height
	 */
	public void setLevelSize(int w, int h)
	{
		// Load the current matrix
		int[][] tab = new int[this.height][this.width];
		for (int i = 0; i < this.height; i++)
			for (int j = 0; j < this.width; j++)
				tab[i][j] = blocks[i][j].getNumBlock();
		
		String nameSave = this.name;
		String authorSave = this.author;
		int rSave = this.r, gSave = this.g, bSave = this.b;
		String skySave = this.sky;
		// newLevel clears name, author, colour and sky, so they are saved before and put back
		// after; setName then marks the level as modified.
		newLevel(w, h, this.time);
		this.setName(nameSave);
		this.setAuthor(authorSave);
		this.r = rSave;
		this.g = gSave;
		this.b = bSave;
		this.sky = skySave;
		
		for (int i = 0; i < this.height; i++)
			for (int j = 0; j < this.width; j++)
			{
				// When the level grows, new cells keep the blank and base blocks newLevel laid
				// out; when it shrinks, cells past the new edge are dropped.
				if (i >= tab.length || j >= tab[i].length)
					continue;
					
				blocks[i][j].setNumBlock(tab[i][j], true);
			}
		
		// If there is no block of type 100 in the first rows, place one
		if (this.countBlocksType(100, 3) < 1)
			this.setNumBlock((this.width + 1) / 2, 1, 100);
	}
	
	public int countBlocksType(int t) { return countBlocksType(t, this.height); }
	
	/**
	 * Count the blocks of a specific type until the given level row
	 * @param t Blocks of type
	 * @param l Number of rows to scan from the top
	 * @return Found elements
	 */
	public int countBlocksType(int t, int l)
	{
		int n = 0;
		
		// Rows are scanned from the top, and never past the level's height.
		for (int i = 0; i < l && i < this.height; i++)
			for (int j = 0; j < this.width; j++)
				if (blocks[i][j].getNumBlock() == t)
					n++;
		
		return n;
	}
	
	/**
	 * Sets the block magic number
	 * @param c Block column
	 * @param r Block row
	 * @param n Selected Object
	 */
	public void setNumBlock(int c, int r, int n)
	{
		int newN;

		// Set the block
		if (this.parent.isMirrorMode())
		{
			newN = n;
			
			// Creates a mirrored image
			if (newN == 6) newN = 7;
			else if (newN == 7) newN = 6;
			else if (newN == 14) newN = 15;
			else if (newN == 15) newN = 14;
			else if (newN == 52) newN = 53;
			else if (newN == 53) newN = 52;
			else if (newN == 56) newN = 57;
			else if (newN == 57) newN = 56;
			else if (newN == 60) newN = 61;
			else if (newN == 61) newN = 60;
			blocks[r - 1][this.width - c].setNumBlock(newN);
		}

		blocks[r - 1][c - 1].setNumBlock(n);		
	}
	
	/**
	 * Change the value of the boolean variable Mouse Pressed
	 * @param pressed New boolean value
	 * @param button Mouse button pressed
	 */
	public void setMousePressed(boolean pressed, int button) { this.mousePressed[button - 1] = pressed; }
	
	/**
	 * Return the value of the boolean value Mouse Pressed
	 */
	public boolean isMousePressed(int button) { return this.mousePressed[button - 1]; }
	
	@Override
	public String getName() { return this.name; }
	public String getNameFull() { if (this.name.equals("")) return this.lang.getWord("Untitled"); else return this.name; }
	@Override
	public void setName(String newName)
	{ 

		// Only a change of name marks the level modified, and once set the flag stays set, so the
		// title keeps its "*" until a save.
		if (!this.name.equals(newName))
			modified = true;
		
		this.name = newName;
		
		if (modified)
			this.parent.setTitle(this.lang.getWord("Title") + " :: " + this.getNameFull() + " *");
		else
			this.parent.setTitle(this.lang.getWord("Title") + " :: " + this.getNameFull());
	}
	
	public String getAuthor() { return this.author; }
	public void setAuthor(String newAuthor)
	{ 
		if (!this.author.equals(newAuthor))
			this.modify();
		
		this.author = newAuthor;
	}
	
	public int getTime() { return this.time; }
	public void setTime(int t)
	{
		if (this.time != t)
			this.modify();
		
		this.time = t;
	}
	
	public int getLevelWidth() { return this.width; }
	public int getLevelHeight() { return this.height; }
	
	public int getR() { return this.r; }
	public int getG() { return this.g; }
	public int getB() { return this.b; }
	
	public void setR(int nr) { this.r = nr; }
	public void setG(int ng) { this.g = ng; }	
	public void setB(int nb) { this.b = nb; }
	
	public String getSky() { return this.sky; }
	public void setSky(String ns) { this.sky = ns; }

	public boolean isModified() { return this.modified; }
	public void modify()
	{
		if (!this.isModified())
		{
			// The "*" is added only on the first change, so the title never shows it twice.
			this.parent.setTitle(this.parent.getTitle() + " *");
			this.modified = true;
		}
	}
}
