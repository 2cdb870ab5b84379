/*
 * GridBagConstraints with named setters for the cell position, the insets and the anchor.
 */
package Test;

import java.awt.GridBagConstraints;
import java.awt.Insets;

public class BLayout extends GridBagConstraints {

    public void setPositionX(int x){
        this.gridx = x;
    }

    public void setPositionY(int y){
        this.gridy = y;
    }

    public void setPadding(Insets insets){
        this.insets = insets;
    }

    public void setAnchor(int anchor){
        this.anchor = anchor;
    }
}
