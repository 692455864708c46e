/*
 * Builds the launcher window: a logo, five tabs of option panels, and four buttons that save the
 * options and then start the game, open the editor, open the level manager, or only save.
 * Construction runs init (locale, look and feel, size), then contents (builds and shows the
 * components), then load, which fills the panels from Data/Options.dat or from defaults and then
 * syncs levels. save and load share a fixed order of fifteen lines led by a format version, and
 * the editor's options manager reads the same file by position.
 */
package launcher;

import editor.BattleJumpEditor;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.Locale;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import levelManager.BattleJumpLevelManager;

import utils.RestoreFile;
import utils.SyncronizeLevels;
import utils.Utils;

public class BattleJumpLauncher extends JFrame {
	private static final long serialVersionUID = 1L;
	private LauncherOptions options;
	private LauncherOptionScore optionsScore;
	private LauncherOptionsVideo optionsVideo;
	private LauncherOptionsAudio optionsAudio;
	private LauncherAbout about;
	/**
	 * Written as the first line of Options.dat; load applies the stored video, audio and general
	 * values only when that line matches it.
	 */
	private static final int VERSION_FICHIER = 1;
	/**
	 * The non-blank lines of Options.dat from the last load, or the fifteen defaults.
	 */
	Vector<String> fichier;

	public BattleJumpLauncher() {
		init();
		contents();
		load();
	}

	private void init() {
		// The locale is set before any component or dialog is built, so dialogs use the chosen
		// language.
		Locale.setDefault(OptionsManager.getInstance().getLocale());
		JOptionPane.setDefaultLocale(Locale.getDefault());

		try {
			// If the system look and feel fails, Swing's default look stays.
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
			SwingUtilities.updateComponentTreeUI(this);
		} catch (Exception e) {
		}

		setTitle(LangManager.getInstance().getWord("Title"));
		// A backslash file separator marks Windows, which gets a 300x430 frame; other systems get
		// 400x530.
		if ((System.getProperty("file.separator")).equals("\\")) { // Windows
			setSize(300, 430);
		} else { // other systems
			setSize(400, 530);
		}

		setResizable(false);
		setDefaultCloseOperation(EXIT_ON_CLOSE);
		setIconImage(new ImageIcon(Toolkit.getDefaultToolkit().getImage(
				new Utils().getPath() + "../../Images/Logo/launcher-16.png")).getImage());
		// A top-level frame has no parent, so this centres the window on the screen.
		setLocationRelativeTo(getParent());
	}

	private void contents() {
		ImageIcon logo = new ImageIcon(Toolkit.getDefaultToolkit().getImage(
				new Utils().getPath() + "../../Images/Logo/launcher.png"));
		JPanel entier = new JPanel();
		entier.add(new JLabel(logo), BorderLayout.NORTH);

		options = new LauncherOptions();
		optionsScore = new LauncherOptionScore();
		optionsVideo = new LauncherOptionsVideo();
		optionsAudio = new LauncherOptionsAudio();
		about = new LauncherAbout();
		JTabbedPane jtp = new JTabbedPane();
		if ((System.getProperty("file.separator")).equals("\\")) { // Windows
			jtp.setPreferredSize(new Dimension(280, 270));
		} else { // other systems
			jtp.setPreferredSize(new Dimension(370, 350));
		}

		jtp.addTab(options.getTitle(), options);
		jtp.addTab(optionsScore.getTitle(), optionsScore);
		jtp.addTab(optionsVideo.getTitle(), optionsVideo);
		jtp.addTab(optionsAudio.getTitle(), optionsAudio);
		jtp.addTab(about.getTitle(), about);
		entier.add(jtp, BorderLayout.CENTER);

		JButton run = new JButton(LangManager.getInstance().getWord("RunGame"));
		run.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				Thread runGame = new Thread() {
					@Override
					public void run() {
						save();
						try {
							Runtime runtime = Runtime.getRuntime();
							if ((System.getProperty("file.separator")).equals("\\")) {
								// The executable is found relative to the working directory; a
								// launch failure is ignored and the launcher still exits.
								runtime.exec("./BattleJump.exe");
							} else {
								runtime.exec("./BattleJump");
							}				
						} catch (Exception ex) {
						}
					}
				};
				runGame.start();
				// Exits once the thread has saved the options and started the game.
				try {
					runGame.join();
				} catch (InterruptedException e) {
				}
				System.exit(0);
			}
		});

		JButton runEditor = new JButton(LangManager.getInstance().getWord("RunEditor"));
		runEditor.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				// Options are written before the editor is built. Hiding the launcher does not
				// close it, so EXIT_ON_CLOSE does not end the process.
				save();
				new BattleJumpEditor();
				setVisible(false);
			}
		});

		JButton runLevelManager = new JButton(LangManager.getInstance().getWord("RunLevels"));
		runLevelManager.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				save();
				// The level manager takes its language from OptionsManager: the choice just saved is read again.
				OptionsManager.getInstance().loadGameOptions();
				new BattleJumpLevelManager();
				setVisible(false);
			}
		});

		JButton save = new JButton(LangManager.getInstance().getWord("Save"));
		save.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				save();
			}
		});

		// The 2x2 grid fills row by row: Save and Run on top, editor and level manager below.
		JPanel boutons = new JPanel(new GridLayout(2, 2));
		boutons.add(save);
		boutons.add(run);
		boutons.add(runEditor);
		boutons.add(runLevelManager);
		entier.add(boutons, BorderLayout.SOUTH);
		
		add(entier);
		repaint();
		setVisible(true);
		// Focus is requested after the frame is shown, so Run takes the Enter key at start.
		run.requestFocus();
	}

	// Modification of the options
	public void save() {
		optionsScore.save(); // The only optional, for the rest there are default
								// values
		String color1 = options.getColor1();
		String color2 = options.getColor2();
		// The two colours must differ: if they are equal, color2 moves up by one and wraps from 4
		// to 0, so "2"/"2" becomes "2"/"3" and "4"/"4" becomes "4"/"0".
		if (color1.equals(color2)) {
			int c2 = Integer.parseInt(color2);
			if (++c2 > 4) {
				c2 = 0;
			}
			color2 = Integer.toString(c2);
		}

		try {
			FileWriter buffer = new FileWriter(RestoreFile.getPath("Data/Options.dat"));
			// Line order, each ended by CRLF: version, seven video values, language, messages,
			// debug, two colours, music, effects. load reads back these same indices (0 to 14).
			buffer.write(VERSION_FICHIER + "\r\n");
			buffer.write(optionsVideo.getLargeur() + "\r\n");
			buffer.write(optionsVideo.getHauteur() + "\r\n");
			buffer.write(optionsVideo.getFullScreen() + "\r\n");
			buffer.write(optionsVideo.getAntiAliasing() + "\r\n");
			buffer.write(optionsVideo.getAniso() + "\r\n");
			buffer.write(optionsVideo.getClipping() + "\r\n");
			buffer.write(optionsVideo.getTextures() + "\r\n");
			buffer.write(options.getLang() + "\r\n");
			buffer.write(options.getMessages() + "\r\n");
			buffer.write(options.getDebug() + "\r\n");
			buffer.write(color1 + "\r\n");
			buffer.write(color2 + "\r\n");
			buffer.write(optionsAudio.getMusic() + "\r\n");
			buffer.write(optionsAudio.getEffects() + "\r\n");
			buffer.close();
		} catch (Exception e) {
			// A write failure is only printed; the rest of the launcher carries on.
			System.out.println(e.getMessage());
		}
	}

	// Loads the configuration
	public void load() {
		fichier = new Vector<String>();
		BufferedReader buffer = null;
		try {
			buffer = new BufferedReader(new FileReader(RestoreFile.getFile("Data/Options.dat"))); // read the data and file
			String ligne;

			while ((ligne = buffer.readLine()) != null) {
				if (!ligne.equals("")) { // if it is not blank lines are kept in the program
					fichier.add(ligne);
				}
			}
			buffer.close();
		} catch (Exception e) {
		}

		if (fichier.size() < 15) { // if something is missing put default values
			fichier = new Vector<String>(); // in any case put default values
			fichier.add(Integer.toString(VERSION_FICHIER));
			fichier.add("1024");
			fichier.add("768");
			fichier.add("1");
			fichier.add("16");
			fichier.add("16");
			fichier.add("100");
			fichier.add("1");
			fichier.add("1");
			fichier.add("1");
			fichier.add("0");
			fichier.add("1");
			fichier.add("1");
			fichier.add("1");
			fichier.add("1");
		}
		
		try {
			// If the version differs, the video, audio and general panels keep their own defaults;
			// for example, a first line of "2" leaves only the score panel loading.
			if (fichier.get(0).equals(Integer.toString(VERSION_FICHIER))) {
				optionsVideo.load(fichier.get(1), fichier.get(2), fichier.get(3), fichier.get(4), fichier.get(5),
						fichier.get(6), fichier.get(7));
				// Indices follow the file order, not the call order: 13 and 14 are audio, and 8 to
				// 12 are the general options.
				optionsAudio.load(fichier.get(13), fichier.get(14));
				options.load(fichier.get(8), fichier.get(9), fichier.get(10), fichier.get(11), fichier.get(12));
			}
			// Any exception in a panel's load silently skips the loads after it in this block.
			optionsScore.load();
		} catch (Exception e) {
		}
		// Level synchronisation starts on every launch, after the options have been applied.
		new SyncronizeLevels();		
	}

	public static void main(String[] arg) {
		new BattleJumpLauncher();
	}
}
