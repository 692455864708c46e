/*
 * Holds the editor's settings behind one shared instance built when the class is first used: the
 * language table from Langs.dat, the chosen language index from the game's Options.dat, and window
 * and layout properties from Editor.dat. Getters parse the stored properties on each call and fall
 * back to fixed defaults when a value is absent or not a number. Both save methods change the
 * shared properties and then rewrite Editor.dat with all of them. loadLanguages must run before
 * any language getter, since those index langs with lang.
 */
package editor.managers;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.util.Locale;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JOptionPane;

import utils.RestoreFile;
import utils.Utils;

public class OptionsManager {
	private static OptionsManager options = new OptionsManager();
	/**
	 * Each entry is one tab-split line of Langs.dat; element 0 is the language name and element 1
	 * its code.
	 */
	private Vector<String[]> langs;
	private Properties properties;
	/**
	 * Index into langs; 0 until loadGameOptions sets it.
	 */
	private int lang;
	
	private OptionsManager() {
		loadOptions();
	}
	
	public static OptionsManager getInstance() {
		return options;
	}
	
	public void loadLanguages() {
		langs = new Vector<String[]>();
		try (BufferedReader isr = new BufferedReader(new InputStreamReader(new FileInputStream(new Utils().getPath() +
					"../../Data/Lang/Langs.dat"), "utf8"))) {
			String ligne = "";
			while ((ligne = isr.readLine()) != null) {
				try {
					// A line holding "#" anywhere is skipped as a comment.
					if (!ligne.contains("#")) {
						String[] res = ligne.split("\t");
						langs.add(res);
					}
				} catch (Exception ex) {
				}
			}
		} catch (Exception ex) {
			JOptionPane.showMessageDialog(null, "Failed to open the list of languages");
		}
	}
	
	public void loadGameOptions() {
		Vector<String> data = new Vector<String>();
		BufferedReader buffer = null;
		try {
			buffer = new BufferedReader(new FileReader(RestoreFile.getFile("Data/Options.dat")));
			String ligne;
			while ((ligne = buffer.readLine()) != null) {
				// Blank lines are dropped, so data index 8 is the ninth non-empty line, where the
				// launcher writes the language.
				if (!ligne.equals("")) {
					data.add(ligne);
				}
			}
			buffer.close();
		} catch (Exception e) {
		}
		try {
			// The language is read only when the first line, the file version, is "1"; any other
			// version leaves lang unchanged. A missing or short file, or a non-numeric language
			// line, throws here and sets lang to 1.
			if (data.get(0).equals("1")) {
				lang = Integer.parseInt(data.get(8));
			}
		} catch (Exception e) {
			lang = 1;
		}
	}	
	
	public void loadOptions() {
		// Languages load first, so the index set by loadGameOptions has a table to point into. If
		// Editor.dat cannot be read, properties stays empty and every getter returns its default.
		loadLanguages();
		loadGameOptions();
		properties = new Properties();
		try {
			FileInputStream fichier = new FileInputStream(RestoreFile.getFile("Data/Editor.dat"));
			properties.load(fichier);
			fichier.close();
		} catch (Exception ex) {}
	}
	
	public void saveWindowProperties(int width, int height, int x, int y, boolean maximized) {
		// When maximized, only the flag is written, so the last normal size and position stay
		// stored for the next restore.
		if (maximized) {
			properties.setProperty("maximized", "true");
		} else {
			properties.setProperty("maximized", "false");
			properties.setProperty("width", Integer.toString(width));
			properties.setProperty("height", Integer.toString(height));
			properties.setProperty("posX", Integer.toString(x));
			properties.setProperty("posY", Integer.toString(y));
		}

		try {
			// store writes every property held, including "tabbed" set by saveEditorOptions, and
			// replaces the whole file.
			FileOutputStream fos = new FileOutputStream(RestoreFile.getPath("Data/Editor.dat"));
			properties.store(fos, null);
			fos.close();
		} catch (Exception e) {
		}
	}
	
	public void saveEditorOptions(boolean tabbed) {
		properties.setProperty("tabbed", Boolean.toString(tabbed));
		try {
			FileOutputStream fos = new FileOutputStream(RestoreFile.getPath("Data/Editor.dat"));
			properties.store(fos, null);
			fos.close();
		} catch (Exception e) {
		}		
	}
	
	
	public String getLang() {
		return langs.get(lang)[0];
	}
	
	public String getLangCode() {
		return langs.get(lang)[1];
	}
	
	public Locale getLocale() {
		// The locale carries only the language code from Langs.dat, with no country.
		Locale ret = new Locale(langs.get(lang)[1]);
		if (ret == null) {
			return Locale.US;
		}
		return ret;
	}
	
	public int getLangInt() {
		return lang;
	}
	
	public Vector<String[]> getLangs() {
		return langs;
	}
	
	public boolean isTabbed() {
		Boolean res;
		try {
			// "tabbed" defaults to true when absent; parseBoolean gives false for any text other
			// than "true" in any case.
			res = Boolean.parseBoolean(properties.getProperty("tabbed", "true"));
		} catch (Exception e) {
			res = true;
		}
		if (res != null) {
			return res;
		}
		return true;
	}
	
	public int getWidth() {
		Integer res;
		try {
			// A missing key passes null to parseInt, which throws, so the width becomes 800; "abc"
			// does the same.
			res = Integer.parseInt(properties.getProperty("width"));
		} catch (Exception e) {
			res = 800;
		}
		if (res != null) {
			return res;
		}
		return 800;
	}
	
	public int getHeight() {
		Integer res;
		try {
			res = Integer.parseInt(properties.getProperty("height"));
		} catch (Exception e) {
			res = 600;
		}
		if (res != null) {
			return res;
		}
		return 600;	
	}

	public int getPosX() {
		Integer res;
		try {
			res = Integer.parseInt(properties.getProperty("posX"));
		} catch (Exception e) {
			res = 100;
		}
		if (res != null) {
			return res;
		}
		return 100;
	}
	
	public int getPosY() {
		Integer res;
		try {
			// A missing or non-numeric posY falls back to 100, as posX does.
			res = Integer.parseInt(properties.getProperty("posY"));
		} catch (Exception e) {
			res = 100;
		}
		if (res != null) {
			return res;
		}
		return 0;
	}
	
	public boolean isMaximized() {
		Boolean res;
		try {
			// parseBoolean(null) is false, so a missing key reads as not maximized.
			res = Boolean.parseBoolean(properties.getProperty("maximized"));
		} catch (Exception e) {
			res = false;
		}
		if (res != null) {
			return res;
		}
		return false;
	}
}
