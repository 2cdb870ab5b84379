/*
 * Swing button with white text, no focus outline and a background color, using an Arial plain font
 * at size 12 or black unless a constructor supplies another size, font or color.
 */
package Test;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JButton;

public class CustomJButton extends JButton {

    /**
     * fontSize is only read when a constructor builds an Arial font; the Font constructors leave
     * it at 12 whatever size the given font has.
     */
    private int fontSize = 12;
    /**
     * Field initializers run after super(text) and before each constructor body, so these defaults
     * are in place when a constructor replaces only the color or the size.
     */
    private Font font = new Font("Arial", Font.PLAIN, fontSize);
    private Color color = Color.BLACK;

    public CustomJButton(String text, int fontSize) {
        super(text);
        this.fontSize = fontSize;
        font = new Font("Arial", Font.PLAIN, fontSize);
        init();
    }

    public CustomJButton(String text, Color color){
        super(text);
        font = new Font("Arial", Font.PLAIN, fontSize);
        this.color = color;
        init();
    }

    public CustomJButton(String text, Font font){
        super(text);
        this.font = font;
        init();
    }

    public CustomJButton(String text, Font font, Color color){
        super(text);
        this.color = color;
        this.font = font;
        init();
    }

    public CustomJButton(String text){
        super(text);
        font = new Font("Arial", Font.PLAIN, fontSize);
        color = Color.BLACK;
        init();
    }

    /**
     * Called last in every constructor, so it applies the final color and font rather than the
     * defaults.
     */
    private void init(){
        this.setForeground(Color.WHITE);
        this.setBackground(color);
        this.setFont(font);
        this.setFocusPainted(false);
        this.setContentAreaFilled(true);
    }
}
