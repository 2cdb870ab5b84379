/*
 * Builds the admin panel: a single column of buttons separated by blank labels, laid out with
 * GridBagLayout. Each button sends its action command to the Controller passed in, so the
 * controller tells the actions apart only by these command strings.
 */
package Test;

import java.awt.GridBagLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class AdminView extends JPanel {
    private final Controller listener;
    public AdminView(Controller listener){
        this.setLayout(new GridBagLayout());
        // The listener must be stored before Display runs, because Display registers it on every
        // button it creates.
        this.listener = listener;
        Display();
    }



    /**
     * Nothing is removed first, so calling this again adds a second set of buttons and labels to
     * the panel.
     */
    public void Display(){
        // One BLayout is reused for every add; X stays at 0 and only Y moves forward, giving each
        // component its own row.
        BLayout settings = new BLayout();

        settings.setPositionX(0);
        settings.setPositionY(0);

        CustomJButton studList = new CustomJButton("Voir la liste des étudiants");
        // This command keeps the pv:: prefix while every other button here uses av::, so the
        // controller handles it under that exact string.
        studList.setActionCommand("pv::GetStudList");
        studList.addActionListener(listener);
        this.add(studList,settings);

        settings.setPositionY(1);
        // A one-space label fills a row to leave a visible gap between buttons; rows 5 and 6, and
        // 12 and 13, are both blank to give a double gap before the group and request buttons.
        this.add(new JLabel(" "),settings);

        settings.setPositionY(2);
        CustomJButton moveStudGrup = new CustomJButton("Changer le groupe d'un étudiant");
        moveStudGrup.addActionListener(listener);
        moveStudGrup.setActionCommand("av::MoveStudGrup");
        this.add(moveStudGrup,settings);

        settings.setPositionY(3);
        this.add(new JLabel(" "),settings);

        settings.setPositionY(4);
        CustomJButton addStudGrup = new CustomJButton("Ajouter un étudiant dans un groupe");
        addStudGrup.addActionListener(listener);
        addStudGrup.setActionCommand("av::AddStudGrup");
        this.add(addStudGrup,settings);

        settings.setPositionY(5);
        this.add(new JLabel(" "),settings);

        settings.setPositionY(6);
        this.add(new JLabel(" "),settings);

        settings.setPositionY(7);
        CustomJButton createGrup = new CustomJButton("Créer un groupe");
        createGrup.addActionListener(listener);
        createGrup.setActionCommand("av::CreateGrup");
        this.add(createGrup,settings);

        settings.setPositionY(8);
        this.add(new JLabel(" "),settings);

        settings.setPositionY(9);
        CustomJButton renGrup = new CustomJButton("Renommer un groupe");
        renGrup.addActionListener(listener);
        renGrup.setActionCommand("av::renameGrup");
        this.add(renGrup,settings);

        settings.setPositionY(10);
        this.add(new JLabel(" "),settings);

        settings.setPositionY(11);
        CustomJButton delGrup = new CustomJButton("Supprimer un groupe");
        delGrup.addActionListener(listener);
        delGrup.setActionCommand("av::delGrup");
        this.add(delGrup,settings);


        settings.setPositionY(12);
        this.add(new JLabel(" "),settings);

        settings.setPositionY(13);
        this.add(new JLabel(" "),settings);

        settings.setPositionY(14);
        CustomJButton showRequest = new CustomJButton("Consulter les requetes");
        showRequest.addActionListener(listener);
        showRequest.setActionCommand("av::ShowRequestFromStudent");
        this.add(showRequest,settings);

        // Redraws the panel after all the components have been added.
        repaint();
    }
}
