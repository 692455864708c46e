/*
 * On a background thread, pulls the levels named in list.bjo into the user data folder and
 * rewrites that list from the files present. It then renders a preview for each level that lacks
 * one, behind a progress dialog.
 */
package utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.Vector;

public class SyncronizeLevels {	

	public SyncronizeLevels() {		
		new Thread() {
			public void run() {				
				FileWriter list = null;
				try {	
					BufferedReader levels = new BufferedReader(new FileReader(RestoreFile.getFile("Levels/Custom/list.bjo")));
					try {
						String ligne="";
						while((ligne=levels.readLine())!=null){							
							// Passing false copies a level from the working directory when needed
							// without creating an empty one.
							RestoreFile.getFile("Levels/Custom/"+ligne+".bjl", false);
						}
					}
					catch (Exception e) {}
					levels.close();
						
					list = new FileWriter(RestoreFile.getFile("Levels/Custom/list.bjo"));
					File levelDirectory = RestoreFile.getFile("Levels/Custom");
					String[] levelFileList = levelDirectory.list();
					Vector<String> files = new Vector<String>();
					for (int i = 0; i < levelFileList.length; i++) {
						if (levelFileList[i].endsWith(".bjl")) {
							String[] temp = levelFileList[i].split("\\.");
							// Only names with exactly two dots count, so foo.1.bjl is listed as
							// foo.1, the same name its preview uses.
							if (temp.length == 3) {
								list.write(temp[0] + "." + temp[1] + "\r\n");
								if (!new File(RestoreFile.getPath("Images/Previews/Custom/" + temp[0] + "." + temp[1] + ".png")).exists()) {
									files.add(temp[0] + "." + temp[1]);
								}
							}						
						}
					}
					if (files.size() > 0) {
						PleaseWait pw = new PleaseWait();
						for (int i = 0; i < files.size(); i++) {
							Miniature mini = new Miniature(files.get(i));
							mini.save();
							// The last step always yields 101. For example, 4 files give 26, 51,
							// 76 and 101, and the dialog clamps that to 100 and closes.
							pw.setProgress((i + 1) * 100 / files.size() + 1);
						}
					}
					list.close();
				}
				catch (Exception e) {
					try { list.close(); } catch (Exception f) {}
				}	
			}
		}.start();
	}

	public static void main(String[] args) {
		new SyncronizeLevels();
	}	

}
