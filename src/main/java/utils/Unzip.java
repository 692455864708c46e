/*
 * Extracts each entry of a zip archive under the destination folder, making folders as needed and
 * replacing existing files; an exception ends extraction without any report.
 */
package utils;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Extracts every entry of the archive into the destination folder.
 */
public class Unzip {

	public Unzip(String zipFile, String destination) {
		try {
			ZipInputStream zip = new ZipInputStream(new FileInputStream(zipFile));
			ZipEntry entry;
			while ((entry = zip.getNextEntry()) != null) {
				File file = new File(destination, entry.getName());
				if (entry.isDirectory()) {
					file.mkdirs();
				}
				else {
					file.getParentFile().mkdirs();
					// Files.copy reads the ZipInputStream only to the end of the current entry, so
					// each entry lands in its own file.
					Files.copy(zip, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
				}
			}
			zip.close();
		}
		catch (Exception e) {}
	}

}
