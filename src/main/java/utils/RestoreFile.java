/*
 * Maps relative resource paths into a per-user data folder, under APPDATA on Windows and a hidden
 * home folder elsewhere. getPath builds the folder tree once per run, guarded by the mkdirs flag.
 * getFile makes sure a file is there, copying it from the same relative path under the working
 * directory when the user copy cannot be read.
 */
package utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.nio.channels.FileChannel;

public class RestoreFile {
	
	public static boolean mkdirs = false; 

	public static String getPath(String file) {
		if (!mkdirs) {
			if (System.getProperty("file.separator").equals("\\"))
			{
				new File(System.getenv("APPDATA")+"/BattleJump/Data").mkdirs();
				new File(System.getenv("APPDATA")+"/BattleJump/Images/Previews/Custom").mkdirs();
				new File(System.getenv("APPDATA")+"/BattleJump/Levels/Custom").mkdirs();
				new File(System.getenv("APPDATA")+"/BattleJump/Levels/Official").mkdirs();
				new File(System.getenv("APPDATA")+"/BattleJump/Tmp").mkdirs();
			}
			else 
			{
				new File(System.getProperty("user.home")+"/.BattleJump/Data").mkdirs();
				new File(System.getProperty("user.home")+"/.BattleJump/Images/Previews/Custom").mkdirs();
				new File(System.getProperty("user.home")+"/.BattleJump/Levels/Custom").mkdirs();
				new File(System.getProperty("user.home")+"/.BattleJump/Levels/Official").mkdirs();
				new File(System.getProperty("user.home")+"/.BattleJump/Tmp").mkdirs();
			}
			mkdirs = true;
		}
		if (System.getProperty("file.separator").equals("\\")) 
			return System.getenv("APPDATA")+"/BattleJump/"+file;
		return System.getProperty("user.home")+"/.BattleJump/"+file;
	}

	public static File getFile(String file) {
		return getFile(file, true);
	}

	public static File getFile(String file, boolean create) {
		try {
			// Opening the file and reading one character tests that it exists and is readable. An
			// empty file reads -1 without error and is left as it is.
			FileReader buffer = new FileReader(getPath(file));
			buffer.read();
			buffer.close();
		}
		catch(Exception e){//Si l'on oublie pas les droits sur Documents ou
							//pour passer d'une version à l'autre
							//on peut récupere les fichiers à la racine
			File backup = new File(file);
			// The copy overwrites the user file with the working-directory one, and any copy error
			// is ignored.
			if (backup.canRead()) {
				FileChannel in = null;
				FileChannel out = null;
				try {
					in = new FileInputStream(backup).getChannel();
					out = new FileOutputStream(getPath(file)).getChannel();
					in.transferTo(0, in.size(), out);
				}
				catch (Exception ex) {}
				finally {
					if (in != null) {try {in.close();}catch (IOException ex) {}}
					if (out != null) {try {out.close();}catch (IOException ex) {}}
				}
			}
		}
		// With create false nothing is made, so callers can probe for a file without leaving an
		// empty one behind.
		if (create) {
			if (!new File(getPath(file)).exists()) {
				try {
					new File(getPath(file)).createNewFile();
				}
				catch (IOException e) {}
			}
		}
		// The returned path is always the user-data one, whether or not the file exists.
		return new File(getPath(file));
	}

}
