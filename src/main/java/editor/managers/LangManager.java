/*
 * Loads the editor's translated strings once, when the class is first used, from the Editor.dat
 * file under the language code reported by OptionsManager, and serves them by key. Each line is a
 * "key = value" pair. A missing file or a bad line leaves the table empty or partly filled, and
 * lookups then give an empty string.
 */
package editor.managers;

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
					"../../Data/Lang/" + OptionsManager.getInstance().getLangCode() + "/Editor.dat"), "utf8"))) {
			String line = "";
			while ((line = isr.readLine()) != null) {
				int separator = line.indexOf("=");
				// The key is the text before the first "=", trimmed; the value starts two
				// characters later, so "Title = Editor" maps "Title" to "Editor". A line without
				// "=" throws here, which ends the reading of every later line.
				words.put(line.substring(0, separator).trim(), line.substring(separator +2));
			}
		} catch (Exception e) {
		}
	}

	public static LangManager getInstance() {
		return lang;
	}

	/**
	 * Unknown keys yield "" rather than null, so callers can put the result straight into labels.
	 */
	public String getWord(String str) {
		if (words.get(str) != null) {
			return words.get(str);
		} else {
			return "";
		}
	}
}
