package utils;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class Utils {

	/**
	 * Folder that holds the compiled classes, ending in "/"; the install root is two folders up.
	 */
	public String getPath() {
		try {
			// toURI turns escapes such as "%20" back into characters before the File is built.
			return new File(Utils.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath() + "/";
		}
		catch (Exception e) {
			// Falls back to the working folder when the location cannot be read.
			return "./";
		}
	}

	public static void Move(File from, File to) throws Exception {
		// The target is replaced if it exists.
		Files.move(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
	}

}
