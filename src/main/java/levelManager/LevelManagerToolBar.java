/*
 * Builds a vertical toolbar of icon buttons that mirrors the Action menu: reload, add, delete,
 * play, edit and download. Each button forwards to the matching method of the owning
 * BattleJumpLevelManager. Labels come from LangManager, and icons are loaded from image files
 * relative to Utils.getPath(). There are no exit or about buttons, so those actions stay only in
 * the menu bar.
 */
package levelManager;

import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;

import utils.Utils;

public class LevelManagerToolBar extends JToolBar implements ActionListener {
    private static final long serialVersionUID = 1L;
    private BattleJumpLevelManager parent;
    private JButton reload, add, del, play, download, edit;
    public LevelManagerToolBar(BattleJumpLevelManager parent) {
        this.parent = parent;
        reload = new JButton(LangManager.getInstance().getWord("ReloadList"), new ImageIcon(Toolkit.getDefaultToolkit().getImage(new Utils().getPath() + "../../Images/Interface/reload.png")));
        add = new JButton(LangManager.getInstance().getWord("AddLevel"), new ImageIcon(Toolkit.getDefaultToolkit().getImage(new Utils().getPath() + "../../Images/Interface/addLevel.png")));
        del = new JButton(LangManager.getInstance().getWord("DeleteLevel"), new ImageIcon(Toolkit.getDefaultToolkit().getImage(new Utils().getPath() + "../../Images/Interface/delLevel.png")));
        play = new JButton(LangManager.getInstance().getWord("PlayLevel"), new ImageIcon(Toolkit.getDefaultToolkit().getImage(new Utils().getPath() + "../../Images/Interface/playLevel.png")));
        download = new JButton(LangManager.getInstance().getWord("MoreLevels"), new ImageIcon(Toolkit.getDefaultToolkit().getImage(new Utils().getPath() + "../../Images/Interface/downloadLevel.png")));
        edit = new JButton(LangManager.getInstance().getWord("EditLevel"), new ImageIcon(Toolkit.getDefaultToolkit().getImage(new Utils().getPath() + "../../Images/Interface/editLevel.png")));
        reload.addActionListener(this);
        add.addActionListener(this);
        del.addActionListener(this);
        play.addActionListener(this);
        download.addActionListener(this);
        edit.addActionListener(this);
        // A grid of nine rows and one column gives every row one ninth of the height. The six
        // buttons keep an equal fixed size, and three empty slots remain below them.
        setLayout(new GridLayout(9,1));
        add(reload);
        add(add);
        add(del);
        add(play);
        add(edit);
        add(download);
        setOrientation(SwingConstants.VERTICAL);
    }
    /**
     * Each button is matched by reference against the event source, the same scheme the menu bar
     * uses, so a new button needs its own field and branch here.
     */
    public void actionPerformed(ActionEvent event) {
        if (event.getSource() == reload) {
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
        }
    }
}
