/*
 * A small always-on-top progress dialog that shows itself as soon as it is built and closes itself
 * once progress reaches 100. main runs a ten-second demo.
 */
package utils;

import java.awt.BorderLayout;
import java.awt.Toolkit;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import levelManager.LangManager;

public class PleaseWait extends JDialog {

	private static final long serialVersionUID = 1L;
	private JProgressBar jpb;

	public PleaseWait() {
		super();
		try {
			// UIManager applies this look and feel to the whole application, not only to this
			// dialog.
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
			SwingUtilities.updateComponentTreeUI(this);		
		}
		catch (Exception e) {}
		this.setIconImage(new ImageIcon(Toolkit.getDefaultToolkit().getImage(new Utils().getPath()+"../../Images/Logo/Editor-16.png")).getImage());
		this.setResizable(false);
		this.setAlwaysOnTop(true);
		this.setSize(300, 80);
		this.setLocationRelativeTo(this.getParent());
		this.setTitle("Battle Jump : " + LangManager.getInstance().getWord("PleaseWaitTitle"));		
		jpb = new JProgressBar(0, 100);
		this.add(new JLabel(LangManager.getInstance().getWord("PleaseWait"), JLabel.CENTER), BorderLayout.CENTER);
		this.add(jpb, BorderLayout.SOUTH);
		this.setVisible(true);
	}

	public void setProgress(int progress) {
		// Values above 100 are clamped so that callers who overshoot the end, as the level sync
		// does on its last step, still close the dialog.
		if (progress > 100) progress = 100;
		jpb.setValue(progress);		
		setTitle(progress + "% Battle Jump : " + LangManager.getInstance().getWord("PleaseWaitTitle"));
		validate();
		if (progress == 100) {
			this.dispose();
		}
	}

	public static void main(String[] args) {
		PleaseWait pw = new PleaseWait();		
		// Steps from 0 to 100 at 100 ms each.
		for (int i = 0; i <= 100; i++) {
			pw.setProgress(i);
			try {
				Thread.sleep(100);
			}
			catch (InterruptedException e) {}			
		}
	}

}
