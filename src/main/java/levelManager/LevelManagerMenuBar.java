/*
 * Builds the manager's menu bar with File, Action and a help menu, all labelled through
 * LangManager. Every item shares this object as its listener, and actionPerformed tells the items
 * apart by comparing the event source with the stored item fields. Each Action item forwards to
 * the matching public method of the owning BattleJumpLevelManager. Adding an item therefore needs
 * a field, a listener registration and a branch in actionPerformed.
 */
package levelManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

public class LevelManagerMenuBar extends JMenuBar implements ActionListener {
    private static final long serialVersionUID = 1L;
    /**
     * This is the frame whose methods the items call. It is passed in at construction, before the
     * frame installs this bar.
     */
    private BattleJumpLevelManager parent;
    private JMenu file, action, qm;
    private JMenuItem exit, add, del, reload, play, download, edit, about;
    public LevelManagerMenuBar(BattleJumpLevelManager parent) {
        this.parent = parent;
        file = new JMenu(LangManager.getInstance().getWord("File"));
        action = new JMenu(LangManager.getInstance().getWord("Action"));
        qm = new JMenu(LangManager.getInstance().getWord("QuestionMark"));
        exit = new JMenuItem(LangManager.getInstance().getWord("Exit"));
        add = new JMenuItem(LangManager.getInstance().getWord("AddLevel"));
        reload = new JMenuItem(LangManager.getInstance().getWord("ReloadList"));
        del = new JMenuItem(LangManager.getInstance().getWord("DeleteLevel"));
        play = new JMenuItem(LangManager.getInstance().getWord("PlayLevel"));
        download = new JMenuItem(LangManager.getInstance().getWord("MoreLevels"));
        edit = new JMenuItem(LangManager.getInstance().getWord("EditLevel"));
        about = new JMenuItem(LangManager.getInstance().getWord("About"));
        exit.addActionListener(this);
        reload.addActionListener(this);
        add.addActionListener(this);
        del.addActionListener(this);
        play.addActionListener(this);
        download.addActionListener(this);
        edit.addActionListener(this);
        about.addActionListener(this);
        file.add(exit);
        action.add(reload);
        action.add(add);
        action.add(del);
        action.add(play);
        action.add(edit);
        action.add(download);
        qm.add(about);
        add(file);
        add(action);
        add(qm);
    }
    /**
     * The items are matched by reference, not by label, so items with identical translated text
     * still stay distinct. Exit ends the JVM directly with System.exit(0). About builds its dialog
     * title by joining the Title and About words with no separator.
     */
    public void actionPerformed(ActionEvent event) {
        if (event.getSource() == exit) {
            System.exit(0);
        } else if (event.getSource() == reload) {
            parent.readLevels();
        } else if (event.getSource() == add) {
            parent.addLevel();
        } else if (event.getSource() == del) {
            parent.delLevel();
        } else if (event.getSource() == play) {
            parent.playLevel();
        } else if (event.getSource() == download) {
            parent.downloadLevel();
        } else if (event.getSource() == edit) {
            parent.editLevel();
        } else if (event.getSource() == about) {
            JOptionPane.showMessageDialog(null, LangManager.getInstance().getWord("AboutText"), LangManager.getInstance().getWord("Title") + LangManager.getInstance().getWord("About"), JOptionPane.PLAIN_MESSAGE);
        }
    }
}
