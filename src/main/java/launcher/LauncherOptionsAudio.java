/*
 * Audio options panel with two sliders for music and sound-effect volume, each under a label that
 * shows its percentage. load sets the sliders from numeric strings and the getters return their
 * values as strings. Every slider change rewrites both labels.
 */
package launcher;

import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Extends JPanel and implements ChangeListener
 */
public class LauncherOptionsAudio extends JPanel implements
ChangeListener {
	private static final long serialVersionUID = 1L;

	private String title = LangManager.getInstance().getWord("Audio");

	private JSlider music;
	private JSlider effects;
	private JLabel musicLabel;
	private JLabel effectsLabel;

	/**
	 * LauncherOptionsAudio constructor, build the panel and components
	 */
	public LauncherOptionsAudio() {
		JPanel contain = new JPanel(new GridLayout(4, 1));
		
		// The range is 0 to 120 with 100 as the default, so volume can be set above 100%.
		music = new JSlider(0,120,100);
		effects = new JSlider(0,120,100);
		
		musicLabel = new JLabel(LangManager.getInstance().getWord("Musics")+" : "+music.getValue()+"%");
		effectsLabel = new JLabel(LangManager.getInstance().getWord("Sounds")+" : "+effects.getValue()+"%");
		
		music.addChangeListener(this);
		effects.addChangeListener(this);
		
		contain.add(musicLabel);
		contain.add(music);

		contain.add(effectsLabel);
		contain.add(effects);

		this.add(contain);
	}

	/**
	 * Load values into components
	 */
	public void load(String ms, String ef) {
		// The slider model clamps values to its range, so "150" becomes 120. setValue fires the
		// change listener, which refreshes the labels after load.
		music.setValue(Integer.parseInt(ms));
		effects.setValue(Integer.parseInt(ef));
	}

	public String getMusic() {
		return music.getValue()+"";
	}

	public String getEffects() {
		return effects.getValue()+"";
	}

	public String getTitle() {
		return title;
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		musicLabel.setText(LangManager.getInstance().getWord("Musics")+" : "+music.getValue()+"%");
		effectsLabel.setText(LangManager.getInstance().getWord("Sounds")+" : "+effects.getValue()+"%");
	}
}
