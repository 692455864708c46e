/*
 * Loads the level manager's translated strings once, from a file in the folder named by the
 * options' language code. Each key=value line becomes a map entry. getWord returns an empty string
 * for unknown keys, so an unreadable file gives blank labels.
 */
package levelManager;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

import launcher.OptionsManager;

import utils.Utils;

public class LangManager {
    private static LangManager lang = new LangManager();
    private Map<String, String> words;
    private LangManager() {
        loadLang();
    }
    public void loadLang() {
        words = new HashMap<String, String>();
        try (BufferedReader isr = new BufferedReader(new InputStreamReader(new FileInputStream(new Utils().getPath() + "../../Data/Lang/" + OptionsManager.getInstance().getLangCode() + "/LevelManager.dat"), "utf8"))) {
            String line = "";
            while ((line = isr.readLine()) != null) {
                int separator = line.indexOf("=");
                if (separator > 0) {
                    // The value starts two characters past "=", skipping one space, so "Title =
                    // Level Manager" gives key "Title" and value "Level Manager".
                    words.put(line.substring(0, separator).trim(), line.substring(separator+2));
                }
            }
        } catch (Exception e) { }
    }
    public static LangManager getInstance() {
        return lang;
    }
    public String getWord(String str) {
        if (words.get(str) != null) {
            return words.get(str);
        } else {
            return "";
        }
    }
}
