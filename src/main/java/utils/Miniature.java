/*
 * Draws a scaled preview of a custom level into a square image and can save it as a PNG. The
 * constructor reads the level's tab-separated file, takes the grid size from its header, fits
 * 32-pixel tiles into the square and draws each non-zero block. If reading fails, the image stays
 * null and save does nothing.
 */
package utils;

import editor.managers.ImagesManager;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;

import javax.imageio.ImageIO;

public class Miniature {
	private ImagesManager im;		
	private BufferedImage bufferdImage;
	private int width;
	private int height;
	private int size;
	private float divisor;
	private String name;

	public Miniature(String level) {
		this(level, 256);
	}

	public Miniature(String level, int _size) {
		name = level;
		// Two pixels are held back to leave a one-pixel border around the image, which is size + 2
		// wide.
		size = _size - 2;
		im = ImagesManager.getInstance();
		BufferedReader buffer = null;
		try {
			buffer = new BufferedReader(new FileReader(RestoreFile.getFile("Levels/Custom/" + level+".bjl")));
			String line = buffer.readLine();
			String[] split = line.split("\t");
			// BJ2 files keep the dimensions on their second line, while other files keep them on
			// the first.
			if (split[0].equals("BJ2")) {
				line = buffer.readLine();
				split = line.split("\t");
				if (split.length > 2) {
					width = Integer.parseInt(split[2]);
					height = Integer.parseInt(split[1]) - 1;
					line = buffer.readLine();
					line = buffer.readLine();//On passe la ligne des stats				
				}
			}
			else {
				if (split.length > 2) {
					width = Integer.parseInt(split[2]);
					height = Integer.parseInt(split[1]) - 1;			
				}
			}
			// The smaller scale wins so the whole grid fits: size 254 with a 20 by 10 grid gives
			// 254/640 against 254/320, so about 0.397.
			float divisorX = size/(width*32f);
			float divisorY = size/(height*32f);
			if (divisorX > divisorY) divisor = divisorY;
			else divisor = divisorX;
			int y = 0;		
			// These offsets centre the grid: in that example decalX is 0 and decalY is 63.5.
			float decalX = (size/2 - width*16*divisor);
			float decalY = (size/2 - height*16*divisor);
			bufferdImage = new BufferedImage(size + 2, size + 2, BufferedImage.TYPE_INT_ARGB);
			Graphics2D g = (Graphics2D) bufferdImage.getGraphics();
			g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
			while((line = buffer.readLine())!=null){
				split = line.split("\t");
				for(int x = 0; x < width; x++){
					try{
						int blockNum = Integer.parseInt(split[x]);
						// The extra pixel keeps rounded tiles from leaving gaps between them, and
						// bad or missing cells are skipped by the catch.
						if (blockNum != 0) g.drawImage(im.getBlock(blockNum, "Applet").getImage(), (int)(decalX + x*32*divisor + 1), (int)(decalY + y*32*divisor + 1), (int)(32*divisor + 1), (int)(32*divisor + 1), new Color(255, 255, 255, 0), null);
					}
					catch(Exception e){}
				}
				y++;
			}
		}
		catch(Exception e){
			try {
				if (buffer != null) buffer.close();
			} catch (IOException e1) {
			}
			return;
		}
		try {
			buffer.close();
		} catch (IOException e1) {
		}
	}

	public BufferedImage getImage() {
		return bufferdImage;
	}

	public void save() {
		if (bufferdImage == null) return;
		try {
			FileOutputStream stream = new FileOutputStream(RestoreFile.getPath("Images/Previews/Custom/" + name + ".png"));
			ImageIO.write(bufferdImage,"png",stream);
			stream.close();
		}
		catch (Exception e) {}
	}

}
