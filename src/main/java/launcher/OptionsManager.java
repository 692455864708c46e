package launcher;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.util.Locale;
import java.util.Vector;

import javax.swing.JOptionPane;

import utils.RestoreFile;
import utils.Utils;

/**
 * Class that contains all the game options
 */
public class OptionsManager {

	/**
	 * Created eagerly, so the language list and options are read when the class is first used.
	 */
	private static OptionsManager options = new OptionsManager();
	
	private Vector<String[]> langs;
	private int lang;
	
	/** Constructor of OptionsManager, load all the options */
	private OptionsManager(){
		loadOptions();
	}
	
	/** Get the only instance of OptionsManager
	 * @return the only instance of OptionsManager (not null)
	 */
	public static OptionsManager getInstance(){
		return options;
	}
	
	/** Load the list of all the languages supported by the game */
	public void loadLanguages(){
		langs = new Vector<String[]>();
		// Langs.dat is read as UTF-8. Lines containing "#" anywhere are skipped, and the rest are
		// split on tabs. Column 0 is the name and column 1 is the code used by getLangCode() and
		// getLocale().
		try (BufferedReader isr = new BufferedReader(new InputStreamReader(new FileInputStream(new Utils().getPath() + "../../Data/Lang/Langs.dat"), "utf8"))) {
			String line = "";
			while ((line = isr.readLine()) != null) {
				try {
					if (!line.contains("#")) {
						String[] res = line.split("\t");
						langs.add(res);
					}
				} catch (Exception e) {
				}
			}
		} catch (Exception e) {
			// The list is left empty or partial, and later lookups by index throw.
			JOptionPane.showMessageDialog(null,"Failed to open the list of languages");
		}
	}
	
	/** Load all the game options */
	public void loadGameOptions(){
		Vector<String> data = new Vector<String>();
		BufferedReader buffer = null;
		try {
			buffer = new BufferedReader(new FileReader(RestoreFile.getFile("Data/Options.dat")));
			String ligne;
			// Blank lines are dropped, so option positions count only non-empty lines.
			while ((ligne = buffer.readLine()) != null)
				if (!ligne.equals(""))
					data.add(ligne);
			buffer.close();
		} catch (Exception e) {
		}

		try {
			// The language index comes from the ninth non-empty line, but only when the first line
			// is "1". Otherwise lang keeps its value, which is 0 on the first load. A missing
			// file, a short file or a non-number sets it to 1.
			if (data.get(0).equals("1"))
				this.lang = Integer.parseInt(data.get(8));
		} catch (Exception e) {
			this.lang = 1;
		}
	}

	/** Load all the game options and languages list */
	public void loadOptions(){
		this.loadLanguages();
		this.loadGameOptions();
	
	}
	
	/**
	 * @return name of the language selected by the user
	 */
	public String getLang() {
		// Throws if lang is outside the language list.
		return langs.get(this.lang)[0];
	}

	/**
	 * @return code of the language selected by the user
	 */
	public String getLangCode() {
		return langs.get(this.lang)[1];
	}
	
	/**
	 * @return identifier of the option selected by the user on the list
	 * obtained by the getLangs() method
	 */
	public int getLangInt() {
		return this.lang;
	}

	/**
	 * @return list of all the languages supported by the game
	 */
	public Vector<String[]> getLangs() {
		return langs;
	}
	
	/**
	 * @return Locale language of the game
	 */
	public Locale getLocale() {
		Locale ret = new Locale(this.langs.get(this.lang)[1]);
		if (ret == null)
			return Locale.US;
		else
			return ret;
	}

}
