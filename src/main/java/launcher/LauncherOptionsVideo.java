/*
 * Video options panel for resolution, anti-aliasing, anisotropic filtering, clipping distance,
 * texture quality and full screen, in a two-column grid. load turns stored setting values into
 * combo positions, and the getters turn positions back into those values, such as the sample
 * count, the filtering level and the clipping distance. Resolution items are "WxH" strings with a
 * trailing space, and load and both size getters rely on that form.
 */
package launcher;

import java.awt.GridLayout;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Extends JPanel
 */
public class LauncherOptionsVideo extends JPanel {
	private static final long serialVersionUID = 1L;
	
	private String title = LangManager.getInstance().getWord("Video");
	
	private JComboBox resolution;
	private JComboBox antiAliasing;
	private JComboBox aniso;
	private JComboBox clipping;
	private JComboBox textures;
	private JCheckBox fullScreen;
	
	/**
	 * LauncherOptionsVideo constructor, build the panel and components
	 */
	public LauncherOptionsVideo() {
		GridLayout gl = new GridLayout(0, 2);
		JPanel contain = new JPanel();

		resolution = new JComboBox();
		// The trailing space is part of each item: load builds the same string to select, and
		// getHauteur strips it.
		resolution.addItem("640x480 ");
		resolution.addItem("800x600 ");
		resolution.addItem("1024x768 ");
		resolution.addItem("1280x720 ");
		resolution.addItem("1280x800 ");
		resolution.addItem("1280x960 ");
		resolution.addItem("1280x1024 ");
		resolution.addItem("1366x768 ");
		resolution.addItem("1440x900 ");
		resolution.addItem("1600x1200 ");
		resolution.addItem("1680x1050 ");
		resolution.addItem("1920x1080 ");
		resolution.addItem("1920x1200 ");
		// 15 rows exceeds the 13 resolutions, so the whole list shows without scrolling.
		resolution.setMaximumRowCount(15);

		antiAliasing = new JComboBox();
		antiAliasing.addItem(LangManager.getInstance().getWord("None"));
		antiAliasing.addItem("2x");
		antiAliasing.addItem("4x");
		antiAliasing.addItem("8x");
		antiAliasing.addItem("16x");

		aniso = new JComboBox();
		aniso.addItem(LangManager.getInstance().getWord("None"));
		aniso.addItem(LangManager.getInstance().getWord("Medium"));
		aniso.addItem(LangManager.getInstance().getWord("High"));

		clipping = new JComboBox();
		clipping.addItem(LangManager.getInstance().getWord("Nearest"));
		clipping.addItem(LangManager.getInstance().getWord("Near"));
		clipping.addItem(LangManager.getInstance().getWord("Far"));
		clipping.addItem(LangManager.getInstance().getWord("Farthest"));

		textures = new JComboBox();
		textures.addItem(LangManager.getInstance().getWord("Low"));
		textures.addItem(LangManager.getInstance().getWord("High"));

		fullScreen = new JCheckBox();

		contain.setLayout(gl);
		contain.add(new JLabel(LangManager.getInstance()
				.getWord("Resolution") + "       "));
		contain.add(resolution);

		contain.add(new JLabel(LangManager.getInstance().getWord(
				"Anti-Aliasing")
				+ "   "));
		contain.add(antiAliasing);

		contain.add(new JLabel(LangManager.getInstance()
				.getWord("Anisotropic") + "   "));
		contain.add(aniso);

		contain.add(new JLabel(LangManager.getInstance().getWord("Clipping")
				+ "  "));
		contain.add(clipping);

		contain.add(new JLabel(LangManager.getInstance().getWord(
				"TexturesQuality")
				+ "      "));
		contain.add(textures);

		contain.add(new JLabel(LangManager.getInstance().getWord("FullScreen")
				+ "      "));
		contain.add(fullScreen);
		
		this.add(contain);
	}

	/**
	 * Load values into components
	 */
	public void load(String largeur, String hauteur, String fs,
			String aa, String anisotop,String cl, String tex) {
		
		// For example, "1024" and "768" select "1024x768 ". A pair that is not in the list leaves
		// the current selection unchanged, because the combo is not editable.
		resolution.setSelectedItem(largeur + "x" + hauteur + " ");
		
		if (fs.equals("1"))
			fullScreen.setSelected(true);
		else
			fullScreen.setSelected(false);
		
		// Sample counts 0, 2, 4 and 8 map to positions 0 to 3; any other number, 16 included,
		// selects "16x".
		switch (Integer.parseInt(aa)) {
		case 0:
			antiAliasing.setSelectedIndex(0);
			break;
		case 2:
			antiAliasing.setSelectedIndex(1);
			break;
		case 4:
			antiAliasing.setSelectedIndex(2);
			break;
		case 8:
			antiAliasing.setSelectedIndex(3);
			break;
		default:
			antiAliasing.setSelectedIndex(4);
			break;
		}
		// 0 maps to None and 8 to Medium; anything else maps to High, which getAniso returns as
		// 16, so a stored 16 reads back unchanged.
		switch (Integer.parseInt(anisotop)) {
		case 0:
			aniso.setSelectedIndex(0);
			break;
		case 8:
			aniso.setSelectedIndex(1);
			break;
		default:
			aniso.setSelectedIndex(2);
			break;
		}

		// Distances 10, 20 and 40 map to the first three items; any other value, such as the 100
		// that getClipping returns for Farthest, selects Farthest.
		switch(Integer.parseInt(cl)){
		case 10 :
			clipping.setSelectedIndex(0);
			break;
		case 20 :
			clipping.setSelectedIndex(1);
			break;
		case 40 :
			clipping.setSelectedIndex(2);
			break;
		default : 
			clipping.setSelectedIndex(3);
			break;
		}

		// "0" selects Low; any other string selects High.
		if (tex.equals("0")) {
			textures.setSelectedIndex(0);
		} else
			textures.setSelectedIndex(1);

	}

	/**
	 * The width is the text before the "x"; for example, "1280x720 " gives "1280".
	 */
	public String getLargeur() {
		return ((String) resolution.getSelectedItem()).substring(0,
				((String) resolution.getSelectedItem()).indexOf("x"));

	}

	public String getHauteur() {	
		// Takes up to four characters after the "x". For "1280x720 " that is "720 ", for
		// "1600x1200 " it is "1200", and the trailing space keeps three-digit heights long enough
		// for the fixed end index.
		String hautString = ((String) resolution.getSelectedItem()).substring(
				((String) resolution.getSelectedItem()).indexOf("x") + 1,
				((String) resolution.getSelectedItem()).indexOf("x") + 1 + 4);
		// The space is cut only when the height has three digits.
		int index = hautString.indexOf(" ");
		if (index != -1) {
			hautString = hautString.substring(0, index);
		}
		return hautString;
	}

	public String getFullScreen() {
		if (fullScreen.isSelected())
			return "1";
		return "0";
	}

	public String getAntiAliasing() {
		if (antiAliasing.getSelectedIndex() == 0)
			return "0";
		// The sample count is the text before the "x"; for example, "4x" gives "4".
		return ((String) antiAliasing.getSelectedItem()).substring(0,
				((String) antiAliasing.getSelectedItem()).indexOf("x"));
	}

	public String getAniso() {
		switch (aniso.getSelectedIndex()) {
		case 0:
			return "0";
		case 1:
			return "8";
		case 2:
			return "16";
		default:
			return "16";
		}
	}
	
	/**
	 * Position 3 and any unexpected position both give 100.
	 */
	public String getClipping(){
		switch (clipping.getSelectedIndex()) {
		case 0: return "10";
		case 1: return "20";
		case 2: return "40";
		case 3: return "100";
		default: return "100";
		}
	}

	public String getTextures() {
		// The value is 0 for Low and 1 for High, matching what load expects.
		return textures.getSelectedIndex() + "";
	}

	public String getTitle() {
		return title;
	}
}
