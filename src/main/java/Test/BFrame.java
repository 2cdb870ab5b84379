/*
 * Pop-up form owned by the main window: placed at x,y with size w x h, it holds the given panel
 * and is shown at once. It is not modal, so the constructor returns while the form is open.
 */
package Test;

import javax.swing.JDialog;
import javax.swing.JPanel;

public class BFrame extends JDialog {

    public BFrame(String title, int x, int y, int w, int h, MainMenu parent, JPanel panel){
        super(parent, title);
        this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        this.setBounds(x, y, w, h);
        this.add(panel);
        this.setVisible(true);
    }
}
