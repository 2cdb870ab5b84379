/*
 * Builds the screen shown to a student as a GridBagLayout column. It holds a button that lists
 * groups, a group drop-down with a filter button, and buttons to make and to view requests. Each
 * button sends its "sv::" action command to the Controller passed in, and the selected group is
 * read back through the two getters. The constructor assigns groups before calling Display, which
 * fills the drop-down from the group names.
 */
package Test;

import API.Etudiant;
import API.Groupe;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class StudentView extends JPanel
{
    /**
     * Returns null when the group list was empty, as the combo box then has no selected item.
     */
    public String getComboSelection()
    { return (String)this.groupeOption.getSelectedItem();  }

    /**
     * The index follows the order of groups, so groups.get(index) is the chosen group; it is -1
     * when nothing is selected.
     */
    public int getComboSelectionIndex()
    { return this.groupeOption.getSelectedIndex(); }

    /**
     * StudentView
     *
     * Cette classe herite de JPanel, elle contient la layout de i'interface de l'etudiant
     * @param Controller lister est i'interface de callback pour l'gestion des evenements
     * @param ArrayList<Etudiant> students les etudiant du serveur
     * @param ArrayList<Groupe> groups les Groupes du serveur
     */
    public StudentView(ArrayList<Etudiant> students, ArrayList<Groupe> groups, Controller listener)
    {
        this.setLayout(new GridBagLayout());
        // The fields are assigned before Display because Display reads groups and listener.
        this.listener = listener;
        this.students = students;
        this.groups   = groups;
        Display();
    }

    /**
     * void Display()
     * Methode utiliser pour afficher la vue Etudiant
     */
    public void Display()
    {

        // A single constraints object serves every add; GridBagLayout copies it at each add, so
        // changing it later leaves earlier components unchanged.
        BLayout obj = new BLayout();


        obj.setPositionX(0);
        obj.setPositionY(1);

        obj.setPositionY(0);

        // --------------- la liste des groupes

        CustomJButton groupList = new CustomJButton("Voir la liste des groupes");
        // The "sv::" prefix separates these commands from ProfView's "pv::" ones on the shared
        // Controller.
        groupList.setActionCommand("sv::GetGrup");
        groupList.addActionListener(listener);
        this.add(groupList, obj);

        obj.setPositionY(1);

        this.add(new JLabel(" "), obj);

        obj.setPositionY(2);

        this.add(new JLabel("Afficher les etudiants se trouvant dans le groupe :"), obj);

        obj.setPositionY(3);
        // The right inset of 50 leaves room for the filter button placed in the same row at the
        // east side.
        obj.setPadding(new Insets(0, 0, 0, 50));

        // Names keep the list order, e.g. groups A and B give {"A", "B"}.
        String names[] = new String[this.groups.size()];

        for(int i = 0; i <= this.groups.size()-1; i++)
            names[i] = this.groups.get(i).getName();

        this.groupeOption = new JComboBox<>(names);

        this.groupeOption.setPreferredSize(new Dimension(110, 30));
        this.add(this.groupeOption, obj);

        obj.setPositionY(3);
        // Padding is cleared and the anchor moved east so only the filter button sits at the row's
        // right.
        obj.setPadding(new Insets(0, 0, 0, 0));
        obj.setAnchor(GridBagConstraints.EAST);

        CustomJButton filter = new CustomJButton("Rechercher");
        filter.setActionCommand("sv::GetListFiltered");
        filter.addActionListener(listener);
        this.add(filter, obj);

        // ---- faire une requeste
        obj.setPositionY(4);
        // The anchor goes back to CENTER, otherwise the request buttons would keep the EAST anchor
        // set for the filter button.
        obj.setAnchor(GridBagConstraints.CENTER);

        this.add(new JLabel(" "), obj);

        obj.setPositionY(5);
        CustomJButton req = new CustomJButton("Faire une requete");
        req.setActionCommand("sv::MakeRequest");
        req.addActionListener(listener);
        this.add(req, obj);

        obj.setPositionY(6);

        // A blank label gives spacing between the two request buttons.
        this.add(new JLabel(" "), obj);

        obj.setPositionY(7);
        CustomJButton show = new CustomJButton("Voir mes requetes");
        show.setActionCommand("sv::ShowRequest");
        show.addActionListener(listener);
        this.add(show, obj);

        this.repaint();
    }


    private final ArrayList<Etudiant> students;
    private final ArrayList<Groupe> groups;
    private final Controller listener;
    private JComboBox<String> groupeOption;
}
