/*
 * Loads the launcher's translated strings once, when the class is first used, from Launcher.dat
 * under the language code given by OptionsManager, and serves them by key from "key = value"
 * lines. A read failure leaves the table empty or partly filled.
 */
package launcher;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

import utils.Utils;

public class LangManager {
	private static LangManager lang = new LangManager();
	private Map<String, String> words;

	private LangManager() {
		loadLang();
	}

	public void loadLang() {
		words = new HashMap<String, String>();
		try (BufferedReader isr = new BufferedReader(new InputStreamReader(new FileInputStream(new Utils().getPath() +
					"../../Data/Lang/" + OptionsManager.getInstance().getLangCode() + "/Launcher.dat"), "utf8"))) {
			String ligne = "";
			while ((ligne = isr.readLine()) != null) {
				int separator = ligne.indexOf("=");
				// The value begins two characters after the first "=", skipping the sign and one
				// space. A line without "=" throws, and reading stops there.
				words.put(ligne.substring(0, separator).trim(), ligne.substring(separator +2));
			}
		} catch (Exception ex) {
		}
	}

	public static LangManager getInstance() {
		return lang;
	}

	/**
	 * A missing key returns "", so tabs and buttons show blank text instead of failing.
	 */
	public String getWord(String str) {
		if (words.get(str) != null) {
			return words.get(str);
		} else {
			return "";
		}
	}
}
