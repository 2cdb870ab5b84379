/*
 * Builds the screen shown to a teacher as one column of buttons, labels, a group drop-down and a
 * short search field, laid out with GridBagLayout. The constructor stores the shared Controller
 * and the group list, then calls Display. Display fills the drop-down from the group names and
 * gives every button a "pv::" action command sent to that Controller. The chosen group and typed
 * letters are read back through the getters, which work only after Display has run.
 */
package Test;

import API.Etudiant;
import API.Groupe;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * ProfView
 * Le screen qui sera afficher lors qu'un professeur se connecte
 */
public class ProfView extends JPanel
{
    /**
     * @param Controller listener un interface callback, pour gerer les evenements
     * @param ArrayList<Etudiant> les etudiant
     * @param ArrayList<Groupe> les groupes
     */
    public ProfView(ArrayList<Etudiant> students, ArrayList<Groupe> groups, Controller listener)
    {
        this.setLayout(new GridBagLayout());
        // The fields are assigned before Display is called because Display reads groups and
        // listener.
        this.listener = listener;
        this.students = students;
        this.groups   = groups;
        Display();
    }

    /**
     * Returns null when the group list was empty, since the combo box then has no selected item.
     */
    public String getComboSelection()
    { return (String)this.groupeOption.getSelectedItem(); }

    public String getSearchStud()
    { return this.text.getText(); }

    /**
     * The index matches the position in groups because names is filled in list order, so
     * groups.get(index) gives the chosen group; it is -1 when nothing is selected.
     */
    public int getComboSelectionIndex()
    { return this.groupeOption.getSelectedIndex(); }

    /**
     * void Display()
     * Methode utiliser pour afficher les components de la view dans le panel
     */

    public void Display()
    {
        // One constraints object is reused for every add; GridBagLayout stores its own copy at
        // each add, so later changes only affect components added afterwards.
        BLayout obj = new BLayout();

        obj.setPositionX(0);
        obj.setPositionY(6);

        obj.setPositionY(0);

        // --------------- la liste des etudiant

        CustomJButton studList = new CustomJButton("Voir la liste des étudiants");
        // The "pv::" prefix keeps these commands apart from StudentView's "sv::" commands when one
        // Controller handles both.
        studList.setActionCommand("pv::GetStudList");
        studList.addActionListener(listener); // add an action listener
        this.add(studList, obj); // add every thing

        obj.setPositionY(1);
        // A blank label fills a row to act as vertical spacing.
        this.add(new JLabel(" "), obj);

        obj.setPositionY(2);

        this.add(new JLabel("Afficher les étudiants se trouvant dans le groupe :"), obj);

        obj.setPositionY(3);
        // The 50-pixel right inset keeps the combo box clear of the Rechercher button, which
        // shares this row and is anchored east.
        obj.setPadding(new Insets(0, 0, 0, 50));

        // For groups named A and B, names becomes {"A", "B"}; with no groups the array and the
        // combo box are empty.
        String names[] = new String[this.groups.size()];

        for(int i = 0; i <= this.groups.size()-1; i++)
            names[i] = this.groups.get(i).getName();

        this.groupeOption = new JComboBox<>(names);

        this.groupeOption.setPreferredSize(new Dimension(110, 30));
        this.add(this.groupeOption, obj);

        obj.setPositionY(3);
        // Padding and anchor are set again here because obj keeps them for every later add.
        obj.setPadding(new Insets(0, 0, 0, 0));
        obj.setAnchor(GridBagConstraints.EAST);

        CustomJButton rech = new CustomJButton("Rechercher");
        rech.setActionCommand("pv::GetListFiltered");
        rech.addActionListener(listener);

        this.add(rech, obj);

        //-- Recheccher etudiant -------------------//

        obj.setAnchor(GridBagConstraints.CENTER);
        obj.setPositionY(4);
        this.add(new JLabel(" "), obj);


        obj.setPositionY(5);
        this.add(new JLabel("Rechercher un étudiant : "), obj);

        obj.setPositionY(6);
        obj.setPadding(new Insets(0, 0, 0, 50));

        text = new JTextField();
        text.setPreferredSize(new Dimension(110, 30));
        // limite la saisie a 3 caracteres
        text.addKeyListener(new KeyAdapter(){
        @Override
        public void keyTyped(KeyEvent e)
        {

            // Consumes the key once three characters are present, so typing "abcd" leaves "abc" in
            // the field.
            if(text.getText().length() >= 3)
                e.consume();
        }
        });
        this.add(text, obj);

        obj.setPositionY(6);
        obj.setPadding(new Insets(0, 0, 0, 0));
        obj.setAnchor(GridBagConstraints.EAST);

        CustomJButton search = new CustomJButton("Rechercher");
        search.addActionListener(listener);
        // The letters for this search are the ones exposed by getSearchStud.
        search.setActionCommand("pv::SearchStudentPer3Letters");
        this.add(search, obj);

        this.repaint();
    }


    private final ArrayList<Etudiant> students;
    private final ArrayList<Groupe> groups;
    private final Controller listener;
    private JComboBox<String> groupeOption;
    private JTextField text;
}
