/*
 * Caches block images as ImageIcons keyed by block number behind one shared instance, loading each
 * from disk on first request. Entry 0 is preloaded from the editor image folder; other numbers
 * come from a folder named by the type argument, which defaults to "Editor".
 */
package editor.managers;

import java.awt.Toolkit;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;

import utils.Utils;

public class ImagesManager {
	private static ImagesManager imgs = new ImagesManager();
	private Map<Integer, ImageIcon> blocks;

	private ImagesManager() {
		blocks = new HashMap<Integer, ImageIcon>();
		blocks.put(0, new ImageIcon(Toolkit.getDefaultToolkit().getImage("Images/Blocks/Editor/0.png")));
	}

	public static ImagesManager getInstance() {
		return imgs;
	}

	public ImageIcon getBlock(int num) {
		return getBlock(num, "Editor");
	}
	
	public ImageIcon getBlock(int num, String type) {
		ImageIcon ret;
		// The cache key is the number alone, so the first type loaded for a number is what later
		// calls return for any type.
		if ((ret = blocks.get(num)) != null) {
			return ret;
		}
		blocks.put(num, new ImageIcon(Toolkit.getDefaultToolkit().getImage(
				new Utils().getPath() + "../../Images/Blocks/" + type + "/" + num + ".png")));
		return blocks.get(num);
	}
}
