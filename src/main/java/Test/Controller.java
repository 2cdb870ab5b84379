/*
 * Swing controller that loads students, groups and requests from a BDatabase, builds the three
 * views and the main menu, and handles their button commands by name ("pv::", "sv::", "av::" and
 * "crtll::" prefixes). Most commands build a read-only JTable and show it in the main menu. Some
 * open a modal form whose button sends a "crtll::" or "sv::" command back into actionPerformed.
 * Tables shown with DisplayWithListener route row clicks to valueChanged, which finds a marker cell
 * such as "[DEPLACER]" and opens the matching form. Each form stores its inputs in fields that the
 * follow-up command reads, so the form must be opened before its submit command runs.
 */
package Test;

import API.Etudiant;
import API.Groupe;
import API.Requete;

import MNP.EtudiantNP;

import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.Objects;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableModel;

public class Controller implements ActionListener, ListSelectionListener {

  /**
   * Main window; every table and modal is attached to it, so it must be set before any Display or
   * DisplayModal call.
   */
  private MainMenu parent;
  private final BDatabase db;
  /**
   * Cached lists read from the database; several commands reload them after a write so later
   * tables reflect the change.
   */
  private ArrayList<Etudiant> etudiants;
  private ArrayList<Groupe> groupes;
  private ArrayList<Requete> requetes;

  private AdminView adminView;
  private StudentView studentView;
  private ProfView profView;

  private BFrame currentModal;

  /**
   * Last table handed to the main menu; valueChanged reads the selection from this table, not from
   * the event source.
   */
  private JTable currentJTableUse;

  /**
   * Holds the selected student's last name and first name from addMoveStudent, read by
   * ActionAddAndMoveGrup.
   */
  private ArrayList<String> tmpStud;

  /**
   * The lists are loaded before the views are built because the views receive them, and the main
   * menu is created last, once the views exist.
   */
  public Controller(BDatabase db) {
    this.db = db;
    etudiants = this.db.getEtuList();
    groupes = this.db.getGroupeList();
    requetes = this.db.getRequestList();
    studentView = new StudentView(etudiants, groupes, this);
    profView = new ProfView(etudiants, groupes, this);
    adminView = new AdminView(this);
    parent = new MainMenu(this);
  }

  /**
   * Same setup as the one-argument constructor, except that defaultView is passed on to MainMenu.
   */
  public Controller(BDatabase db, int defaultView) {
    this.db = db;
    etudiants = this.db.getEtuList();
    groupes = this.db.getGroupeList();
    requetes = this.db.getRequestList();
    studentView = new StudentView(etudiants, groupes, this);
    profView = new ProfView(etudiants, groupes, this);
    adminView = new AdminView(this);
    parent = new MainMenu(this, defaultView);
  }

  /**
   * Linear scan counting students whose group value equals groupId; -1 counts students with no
   * group. Example: group values 0, 0, 1 give 2 for groupId 0 and 0 for -1.
   */
  public int getMemberCount(int groupId) {
    int count = 0;
    for (int i = 0; i <= etudiants.size() - 1; i++) {
      if (etudiants.get(i).getGroupe() == groupId) {
        count++;
      }
    }
    return count;
  }

  /**
   * Anonymous JTable subclass whose editCellAt always returns false, so cells can't be edited but
   * rows can still be selected, which valueChanged needs.
   */
  private JTable createJTable(Object[][] data, String[] header) {
    return new JTable(data, header) {
      public boolean editCellAt(int row, int column, EventObject e) {
        return false;
      }
    };
  }

  /**
   * Shows a table without registering a selection listener, so clicking its rows triggers nothing
   * here.
   */
  private void Display(JTable table) {
    table.getTableHeader().setReorderingAllowed(false); // on désactive la possibilité de bouger les colones
    table.setFillsViewportHeight(true); // format
    this.currentJTableUse = table;
    parent.updateTable(table);
  } 

  /**
   * Same as Display but registers this controller as selection listener, so clicking a row calls
   * valueChanged.
   */
  private void DisplayWithListener(JTable table) {
    table.getSelectionModel().addListSelectionListener(this);
    table.getTableHeader().setReorderingAllowed(false);
    table.setFillsViewportHeight(true);
    this.currentJTableUse = table;
    parent.updateTable(table);
  }

  /**
   * mainPositionX and mainPositionY are the modal's top-left corner. Callers centre it with
   * parentX + (parentWidth - W) / 2; for example a parent at x=100, width 1000 and W=750 gives 225.
   */
  private void DisplayModal(String title, int W, int H, int mainPositionX, int mainPositionY, JPanel panel) {
    this.currentModal = new BFrame(title, mainPositionX, mainPositionY, W, H, this.parent, panel);
  }

  /**
   * Dispatches on the action command string. The prof view's combo and search text are read before
   * every command, although only the search branch uses the text.
   */
  public void actionPerformed(ActionEvent event) {
    String EventValue = event.getActionCommand();
    profView.getComboSelection();
    String SearchStudent = profView.getSearchStud();

    if (Objects.equals(EventValue, "pv::GetStudList")) {
      // Each row is replaced by a three-element array of last name, first name and group name, so
      // the initial inner size doesn't matter.
      String[][] dataSet = new String[etudiants.size()][2];
      String[] headerSet = { "Nom", "Prénom", "Groupe" };
      for (int i = 0; i <= etudiants.size() - 1; i++) {
        dataSet[i] = new String[] { etudiants.get(i).getNom(), etudiants.get(i).getPrenom(),
          getGroupeById(etudiants.get(i).getGroupe()) };
      }
      JTable table = createJTable(dataSet, headerSet);
      Display(table);
    }
    else if (Objects.equals(EventValue, "pv::GetListFiltered") || Objects.equals(EventValue, "sv::GetListFiltered")) {

      // The chosen group name is looked up in groupes, and its id is compared with each student's
      // group value.
      int filterIn;
      if (Objects.equals(EventValue, "pv::GetListFiltered"))
        filterIn = getIDGroupeByName(profView.getComboSelection());
      else
        filterIn = getIDGroupeByName(studentView.getComboSelection());

      String[][] dataSet = new String[etudiants.size()][1];
      String[] headerSet = { "Nom", "Prénom" };
      // matchCount counts matches and is the next free row; the oversized array is then trimmed so
      // the table shows no empty rows. Example: 5 students with 2 matches gives a 2-row table.
      int matchCount = 0;
      for (int i = 0; i <= etudiants.size() - 1; i++) {
        if (etudiants.get(i).getGroupe() == filterIn) {
          dataSet[matchCount] = new String[] { etudiants.get(i).getNom(), etudiants.get(i).getPrenom() };
          matchCount++;
        }
      }
      String[][] filteredDataSet = new String[matchCount][1];
      for (int i = 0; i <= matchCount - 1; i++) {
        filteredDataSet[i] = dataSet[i];
      }
      Display(createJTable(filteredDataSet, headerSet));
    }

    else if (Objects.equals(EventValue, "pv::SearchStudentPer3Letters")) {
      // Only the first three letters are used as a LIKE prefix; for example "Dupont" searches for
      // names starting with "Dup".
      if (SearchStudent.length() >= 3 && SearchStudent != null) {
        char[] tabLetters = SearchStudent.toCharArray();
        String prefix = escapeSql(new String(tabLetters, 0, 3));
        // Three separate queries with the same filter; row i combines the i-th result of each, so
        // all three must return rows in the same order.
        ArrayList<String> listNomTemp = db.fetchAll(
            "SELECT nom FROM fi_eleves WHERE nom LIKE '" + prefix + "%'");
        ArrayList<String> listPrenomTemp = db.fetchAll(
            "SELECT prenom FROM fi_eleves WHERE nom LIKE '" + prefix + "%'");
        ArrayList<String> listGroupeTemp = db.fetchAll(
            "SELECT groupe FROM fi_eleves WHERE nom LIKE '" + prefix + "%'");

        System.out.println(listGroupeTemp.size() + listPrenomTemp.size() + listGroupeTemp.size());

        if (listGroupeTemp.size() == 0 || listNomTemp.size() == 0 || listPrenomTemp.size() == 0) {
          JOptionPane.showMessageDialog(this.profView, "Elève introuvable !", "Erreur.", JOptionPane.ERROR_MESSAGE);
        } else {
          String[] headerSet = { "Nom", "Prénom", "Groupe" };
          String[][] dataSet = new String[listNomTemp.size()][2];

          for (int i = 0; i <= listNomTemp.size() - 1; i++) {
            dataSet[i] = new String[] { listNomTemp.get(i), listPrenomTemp.get(i), String.valueOf(listGroupeTemp.get(i)) };
          }

          Display(createJTable(dataSet, headerSet));
        }
      } else {
        JOptionPane.showMessageDialog(this.profView, "Veuillez écrire 3 lettres", "Erreur.",
            JOptionPane.ERROR_MESSAGE);
      }
    }

    

    else if (Objects.equals(EventValue, "av::MoveStudGrup")) {
      // Every student gets a "[DEPLACER]" cell in the Action column; valueChanged matches that
      // exact text to open the move form.
      Object[][] dataSet = new Object[etudiants.size()][3];
      String[] headerSet = { "Nom", "Prénom", "Groupe", "Action" };

      for (int i = 0; i <= etudiants.size() - 1; i++) {
        dataSet[i] = new Object[] { etudiants.get(i).getNom(), etudiants.get(i).getPrenom(),
            getGroupeById(etudiants.get(i).getGroupe()), "[DEPLACER]" };
      }
      JTable table = createJTable(dataSet, headerSet);
      DisplayWithListener(table);

    }

    else if (Objects.equals(EventValue, "av::AddStudGrup")) {
      ArrayList<ArrayList<String>> rows = new ArrayList<ArrayList<String>>();
      String[] headerSet = { "Nom", "Prénom", "Groupe", "Action" };
      for (int i = 0; i <= etudiants.size() - 1; i++) {
        // Only students with group -1 are listed, so their Group column always reads "PAS DE
        // GROUPE".
        if (etudiants.get(i).getGroupe() == -1) {
          ArrayList<String> add = new ArrayList<String>();
          add.add(etudiants.get(i).getNom());
          add.add(etudiants.get(i).getPrenom());
          add.add(getGroupeById(etudiants.get(i).getGroupe()));
          add.add("[AJOUTER]");
          rows.add(add);
        }
      }

      // Converts the list of row lists into the String[][] JTable needs; no match gives a table
      // with zero rows.
      String[][] dataSet = rows.stream().map(l -> l.toArray(new String[0])).toArray(String[][]::new);

      JTable table = createJTable(dataSet, headerSet);
      DisplayWithListener(table);
    }

    else if (Objects.equals(EventValue, "crtll::ActionAddAndMoveGrup")) {
      // Requires addMoveStudent to have run first: it fills tmpStud and groupList. Combo order
      // follows the groupes list, so the combo index gives the group whose id is the new value.
      String newGroupId = String.valueOf(groupes.get(this.groupList.getSelectedIndex()).getId());
      String q = "UPDATE fi_eleves SET groupe=" + newGroupId + " WHERE nom='" + escapeSql(tmpStud.get(0))
          + "' AND prenom='" + escapeSql(tmpStud.get(1)) + "'";
      System.out.println(q);
      if (db.updateRow(q)) {
        JOptionPane.showMessageDialog(this.currentModal,
            tmpStud.get(0) + " " + tmpStud.get(1) + " a bien ete deplace dans le " + this.groupList.getSelectedItem(),
            "Déplacement effectué", JOptionPane.INFORMATION_MESSAGE);
        // Reloads students only on success so the next table shows the new group.
        etudiants = db.getEtuList();
        System.out.println("[+] Modification de " + tmpStud.get(1) + " " + tmpStud.get(0) + " effectue");
      } else {
        JOptionPane.showMessageDialog(this.currentModal,
            tmpStud.get(0) + " " + tmpStud.get(1) + " n'a pas pu etre deplace", "Erreur lors du déplacement",
            JOptionPane.ERROR_MESSAGE);
      }
    }

    else if (Objects.equals(EventValue, "sv::GetGrup")) {
      String[][] dataSet = new String[groupes.size()][];
      String[] headerSet = { "ID", "Nom", "Taille" };

      // The size column counts students whose group equals the group's id, over the group's max.
      // Example: 3 members and max 10 give "3/10".
      for (int i = 0; i <= groupes.size() - 1; i++) {
        dataSet[i] = new String[] { String.valueOf(groupes.get(i).getId()), groupes.get(i).getName(),
            getMemberCount(groupes.get(i).getId()) + "/" + groupes.get(i).getMax() };
      }

      JTable table = createJTable(dataSet, headerSet);
      DisplayWithListener(table);
    }

    else if (Objects.equals(EventValue, "sv::MakeRequest")) {
      JPanel panel = new JPanel(new GridBagLayout());
      BLayout layout = new BLayout();

      layout.setPositionY(0);

      layout.setPositionX(0);
      layout.setPositionY(1);
      JLabel label = new JLabel("Dans quel groupe souhaitez-vous aller ?");
      panel.add(label, layout);

      layout.setPositionY(2);
      // The combo lists group names in groupes order; SendRequest takes the id of the group at the
      // selected index as the group id of the request.
      this.requestGroupSelector = new JComboBox<String>();
      for (int i = 0; i <= groupes.size() - 1; i++) {
        this.requestGroupSelector.addItem(groupes.get(i).getName());
      }
      panel.add(this.requestGroupSelector, layout);
      layout.setPositionY(3);
      panel.add(new JLabel(" "), layout);

      layout.setPositionY(4);
      // Stored in a field so SendRequest can read the message after this method returns.
      this.content = new JTextArea();
      this.content.setPreferredSize(new Dimension(450, 250));
      panel.add(content, layout);
      layout.setPositionY(5);
      panel.add(new JLabel(" "), layout);

      layout.setPositionY(6);
      CustomJButton validate = new CustomJButton("Envoyer");
      validate.addActionListener(this);
      // The Send button sends its command back into this method, handled by the "sv::SendRequest"
      // branch.
      validate.setActionCommand("sv::SendRequest");
      panel.add(validate, layout);
      DisplayModal("Veuillez entrer un message...", 750, 500,
          parent.getLocation().x + (parent.getSize().width - 750) / 2,
          parent.getLocation().y + (parent.getSize().height - 500) / 2, panel);
    }

    else if (Objects.equals(EventValue, "sv::SendRequest")) {

      // Reads the form fields built by "sv::MakeRequest", which must have opened first.
      int requestedGroupId = groupes.get(this.requestGroupSelector.getSelectedIndex()).getId();
      String contentRequest = this.content.getText();
      System.out.println(requestedGroupId);
      EtudiantNP User = new EtudiantNP("Martin", "Alice", -1); // Pour le moment avec un userNP hard code
      int userId = 115; // Pour le moment valeure hard code

      // Recuperation du nombre de place dans le groupe de l'etudiant et du groupe

      int typeRequestInt;
      int GroupeUserNbPlace = getMemberCount(-1);
      int GroupeAskedNbPlace = getMemberCount(requestedGroupId);

      // Type 1 when the number of students with no group is at least the target group's count,
      // otherwise type 2. Example: 4 ungrouped and 3 in the target give 1; 2 and 5 give 2.
      if (GroupeUserNbPlace > GroupeAskedNbPlace || GroupeUserNbPlace == GroupeAskedNbPlace) {
        typeRequestInt = 1;
      } else {
        typeRequestInt = 2;
      }
      // Sets the table's AUTO_INCREMENT to the number of cached requests before inserting the new
      // row.
      db.updateRow("ALTER TABLE fi_demandes AUTO_INCREMENT = " + requetes.size());

      if (db.insertRow("fi_demandes",
          new String[] { "id_eleve", "id_groupe", "message", "type" }, new String[] { String.valueOf(userId),
              String.valueOf(requestedGroupId), contentRequest, String.valueOf(typeRequestInt) })) {
        JOptionPane.showMessageDialog(profView, "Votre requête a été envoyé avec succès !", "Requête.",
            JOptionPane.INFORMATION_MESSAGE);

      } else {
        JOptionPane.showMessageDialog(studentView,
            "Une erreur est survenue lors de l'envoi de votre message...\nVeuillez réessayer plus tard.",
            "Erreur avec la base de données.", JOptionPane.ERROR_MESSAGE);
      }

    }

    else if (Objects.equals(EventValue, "sv::ShowRequest")) {
      JPanel buttonPanel = new JPanel();
      int currentStudentId = 115; // Pour le momon valeure hard code !
      // Three parallel queries for student id 115, combined by index as in the name search.
      ArrayList<String> requestId = db.fetchAll("SELECT id FROM fi_demandes WHERE id_eleve = " + currentStudentId);
      ArrayList<String> requestMessage = db.fetchAll(
          "SELECT message FROM fi_demandes WHERE id_eleve = " + currentStudentId);
      ArrayList<String> requestStatus = db
          .fetchAll("SELECT statut FROM fi_demandes WHERE id_eleve = " + currentStudentId);

      Object[][] dataSet = new Object[requestId.size()][];
      String[] headerSet = { "ID", "Contenu", "Statut" };

      for (int i = 0; i <= requestId.size() - 1; i++) {
        // The ID is shown with a "#" prefix; the table is shown without a listener, so rows are
        // not clickable.
        dataSet[i] = new String[] { "#" + requestId.get(i), requestMessage.get(i), requestStatus.get(i) };
      }

      JTable table = createJTable(dataSet, headerSet);
      Display(table);
    }

    else if (Objects.equals(EventValue, "av::CreateGrup")) {
      // Nom du groupe
      JPanel panel = new JPanel(new GridBagLayout());
      BLayout layout = new BLayout();

      layout.setPositionX(0);
      layout.setPositionY(1);
      JLabel label = new JLabel("Nom du groupe (" + "EXEMPLE: " + "Groupe du soleil" + ")");
      panel.add(label, layout);
      layout.setPositionY(2);
      // The name, max and min fields are kept in fields for "av::CreateGrupOnDatabase", which
      // reads them when Créer is pressed.
      this.nameField = new JTextField();
      this.nameField.setPreferredSize(new Dimension(130, 30));
      panel.add(this.nameField, layout);

      // Taille maximum
      layout.setPositionY(3);
      panel.add(new JLabel(" "), layout);
      layout.setPositionY(4);
      label = new JLabel("Taille maximum (uniquement des chiffres)");
      panel.add(label, layout);
      layout.setPositionY(5);
      this.maxField = new JTextField();
      this.maxField.setPreferredSize(new Dimension(30, 30));
      panel.add(this.maxField, layout);

      // Taille minimum
      layout.setPositionY(6);
      panel.add(new JLabel(" "), layout);
      layout.setPositionY(7);
      label = new JLabel("Taille minimum (uniquement des chiffres)");
      panel.add(label, layout);
      layout.setPositionY(8);
      this.minField = new JTextField();
      this.minField.setPreferredSize(new Dimension(30, 30));
      panel.add(this.minField, layout);

      layout.setPositionY(9);
      panel.add(new JLabel(" "), layout);
      layout.setPositionY(10);
      CustomJButton validate = new CustomJButton("Créer");
      panel.add(new JLabel(" "), layout);
      layout.setPositionY(11);
      validate.addActionListener(this);
      // Pressing Créer sends this command back to actionPerformed.
      validate.setActionCommand("av::CreateGrupOnDatabase");
      panel.add(validate, layout);
      DisplayModal("Creation de groupe", 750, 500,
          parent.getLocation().x + (parent.getSize().width - 750) / 2,
          parent.getLocation().y + (parent.getSize().height - 500) / 2, panel);

    }

    else if (Objects.equals(EventValue, "av::CreateGrupOnDatabase")) {
      // GET FIELDS
      String groupName = this.nameField.getText();
      // The text is passed as typed; the label asks for digits but nothing here checks it.
      String groupMax = this.maxField.getText();
      String groupMin = this.minField.getText();

      // Sets AUTO_INCREMENT to the cached group count before inserting; for example 4 cached
      // groups give AUTO_INCREMENT=4.
      db.updateRow("ALTER TABLE fi_groupe AUTO_INCREMENT=" + groupes.size());
      if (this.db.insertRow("fi_groupe", new String[] { "nom", "min", "max" },
          new String[] { groupName, groupMin, groupMax })) {
        JOptionPane.showMessageDialog(parent, "Groupe " + groupName + " crée !", "Succes",
            JOptionPane.INFORMATION_MESSAGE);
        // Groups are reloaded only on success so later group lists include the new one.
        this.groupes = db.getGroupeList();
      } else {
        JOptionPane.showMessageDialog(parent, "La creation du groupe : " + groupName + " à échoué.", "Erreur",
            JOptionPane.ERROR_MESSAGE);
      }

    }

    else if (Objects.equals(EventValue, "av::renameGrup")) {
      Object[][] dataSet = new Object[groupes.size()][2];
      String[] headerSet = { "Groupes", " " };

      for (int i = 0; i <= groupes.size() - 1; i++) {
        // The "[RENOMMER]" marker in column 1 is what valueChanged matches to call renameGrup.
        dataSet[i] = new Object[] { groupes.get(i).getName(), "[RENOMMER]" };
      }

      JTable table = createJTable(dataSet, headerSet);
      DisplayWithListener(table);
    }

    else if (Objects.equals(EventValue, "crtll::RenameGrup")) {
      // Requires renameGrup to have run, since it sets oldGroupName and newNameField; the row is
      // matched by its old name.
      String OldValue = this.oldGroupName;
      String newValue = this.newNameField.getText();

      if (this.db.updateRow("UPDATE fi_groupe SET nom='" + escapeSql(newValue) + "' WHERE nom = '"
          + escapeSql(OldValue) + "'")) {
        JOptionPane.showMessageDialog(parent,
            "Le groupe : " + OldValue + " a bien ete renommé par : " + newValue, "Succes",
                JOptionPane.INFORMATION_MESSAGE);
      } else {
        JOptionPane.showMessageDialog(parent, "Echec du changement de nom du groupe : " + OldValue, "Erreur",
            JOptionPane.ERROR_MESSAGE);
      }
      // Groups are reloaded whether or not the update succeeded.
      groupes = db.getGroupeList();
    }

    else if (Objects.equals(EventValue, "av::delGrup")) {
      Object[][] dataSet = new Object[groupes.size()][2];
      String[] headerSet = { "Groupes", " " };

      for (int i = 0; i <= groupes.size() - 1; i++) {
        // The "[SUPPRIMER]" marker leads valueChanged to deleteGrup.
        dataSet[i] = new Object[] { groupes.get(i).getName(), "[SUPPRIMER]" };
      }

      JTable table = createJTable(dataSet, headerSet);
      DisplayWithListener(table);
    }

    else if (Objects.equals(EventValue, "av::ShowRequestFromStudent")) {
      // Requests are reloaded first so the table includes requests sent since startup.
      this.requetes = db.getRequestList();
      Object[][] dataSet = new Object[requetes.size()][5];
      String[] headerSet = { "Etudiant", "Groupe demande", "Message", "Type", "Action" };

      for (int i = 0; i <= requetes.size() - 1; i++) {
        System.out.println(this.getGroupeById(requetes.get(i).getWhichGroupe()));
        // Each row runs database lookups for the student name and the group name, so a large
        // request list means many queries.
        dataSet[i] = new Object[] { this.getEtuNameById(requetes.get(i).getEtuId()),
            this.getGroupeById(requetes.get(i).getWhichGroupe()), requetes.get(i).getMessage(),
            requetes.get(i).getType(), "[DECISION]" };
      }

      JTable table = createJTable(dataSet, headerSet);
      DisplayWithListener(table);
    }
  }

  /**
   * Events sent while the selection is still changing are skipped, so each click is handled once.
   */
  public void valueChanged(ListSelectionEvent e) {
    if (!e.getValueIsAdjusting()) {
      int[] selectedRows = this.currentJTableUse.getSelectedRows();
      int columnCount = this.currentJTableUse.getColumnCount();
      String[] addMoveMarkers = new String[] { "[DEPLACER]", "[AJOUTER]" };

      if (selectedRows.length > 0) {
        // Only the first selected row is checked; every column of that row is scanned through the
        // model for a known marker, and each match calls its handler.
        for (int i = 0; i < columnCount; i++) {
          TableModel model = this.currentJTableUse.getModel();
          Object cellValue = model.getValueAt(selectedRows[0], i);
          if (Objects.equals(cellValue, addMoveMarkers[0])) {
            this.addMoveStudent(model, selectedRows, addMoveMarkers[0]);
            continue;
          } else if (Objects.equals(cellValue, addMoveMarkers[1])) {
            this.addMoveStudent(model, selectedRows, addMoveMarkers[1]);
            continue;
          } else if (Objects.equals(cellValue, "[RENOMMER]")) {
            this.renameGrup(model, selectedRows);
            continue;
          } else if (Objects.equals(cellValue, "[SUPPRIMER]")) {
            this.deleteGrup(model, selectedRows);
            continue;
          }
        }
      }
    }
  }

  /**
   * Two queries by id joined as "last first"; the id must match a row, since the first element of
   * each result is read.
   */
  public String getEtuNameById(int id) {
    ArrayList<String> lastNames = db.fetchAll("SELECT nom FROM fi_eleves WHERE id = " + id);
    ArrayList<String> firstNames = db.fetchAll("SELECT prenom FROM fi_eleves WHERE id = " + id);
    return lastNames.get(0) + " " + firstNames.get(0);
  }

  private void deleteGrup(TableModel model, int[] selectedRows) {
    // Any answer other than yes skips the delete but still refreshes the table below.
    int response = JOptionPane.showConfirmDialog(parent, "Etes-vous sur ?");
    if (response == JOptionPane.YES_OPTION) {
      String key = (String) model.getValueAt(selectedRows[0], 0);
      if (this.db.updateRow("DELETE FROM fi_groupe WHERE nom = '" + escapeSql(key) + "'")) {
        // getIDGroupeByName reads the cached groupes, which still hold the deleted group because
        // they are reloaded only afterwards; reloading first would make the lookup return -1.
        if (db.updateRow("UPDATE fi_eleves SET groupe = -1 WHERE groupe = " + getIDGroupeByName(key))) {
          etudiants = db.getEtuList();
          groupes = db.getGroupeList();
          JOptionPane.showMessageDialog(parent, "Le groupe : " + key + " a bien ete supprime", "Succes",
              JOptionPane.INFORMATION_MESSAGE);
        } else {
          JOptionPane.showMessageDialog(parent, "Echec de la suppression du groupe : " + key, "Erreur",
              JOptionPane.ERROR_MESSAGE);
        }
      }
    }
    // The main table is rebuilt from fresh data, whatever the outcome.
    parent.updateTable(this.initTable());
  }

  private void renameGrup(TableModel model, int[] selectedRows) {
    String key = (String) model.getValueAt(selectedRows[0], 0);
    // Kept for "crtll::RenameGrup", which matches the group row by this old name.
    this.oldGroupName = key;

    JPanel panel = new JPanel(new GridBagLayout());
    BLayout layout = new BLayout();

    layout.setPositionX(0);
    layout.setPositionY(0);
    JLabel nameLabel = new JLabel("Nouveau nom");
    panel.add(nameLabel, layout);
    layout.setPositionY(1);
    panel.add(new JLabel(" "), layout);

    layout.setPositionY(2);
    this.newNameField = new JTextField();
    this.newNameField.setPreferredSize(new Dimension(130, 30));
    panel.add(this.newNameField, layout);

    layout.setPositionY(3);
    panel.add(new JLabel(" "), layout);
    layout.setPositionY(4);
    panel.add(new JLabel(" "), layout);

    JButton validate = new JButton("Renommer");
    validate.addActionListener(this);
    validate.setActionCommand("crtll::RenameGrup");
    // The Renommer button sends "crtll::RenameGrup" back to actionPerformed.
    panel.add(validate, layout);

    DisplayModal("Renommer le groupe", 600, 300,
      parent.getLocation().x + (parent.getSize().width - 600) / 2,
        parent.getLocation().y + (parent.getSize().height - 300) / 2, panel);

    // Groups and the main table are reloaded as soon as the form opens, before any new name is
    // submitted.
    groupes = db.getGroupeList();
    parent.updateTable(this.initTable()); // Mis à jour de la table

  }

  private void addMoveStudent(TableModel model, int[] selectedRows, String ActionName) {
    String[] configAdd = new String[] { "Ajouter ", "Ajouter", "Nouveau groupe de l'élève : " };
    String[] configMove = new String[] { "Déplacer ", "Déplacer", "Déplacer l'élève : " };
    String[] config = null;

    // Selects the label set for the add form or the move form; any marker other than "[AJOUTER]"
    // gets the move labels.
    if (ActionName == "[AJOUTER]") {
      config = configAdd;

    } else {
      config = configMove;
    }

    JPanel panel = new JPanel(new GridBagLayout());
    BLayout layout = new BLayout();
    // A new list on each call, holding columns 0 and 1 of the selected row (last and first name)
    // for the follow-up command.
    tmpStud = new ArrayList<String>();
    tmpStud.add((String) model.getValueAt(selectedRows[0], 0));
    tmpStud.add((String) model.getValueAt(selectedRows[0], 1));

    layout.setPositionX(0);
    layout.setPositionY(0);
    JLabel label = new JLabel(
        config[0] + model.getValueAt(selectedRows[0], 0) + " " + model.getValueAt(selectedRows[0], 1)
            + " dans le groupe : ");
    panel.add(label, layout);
    layout.setPositionX(1);
    layout.setPositionY(0);
    panel.add(new JLabel(" "), layout);
    layout.setPositionX(2);
    layout.setPositionY(0);
    panel.add(new JLabel(" "), layout);

    layout.setPositionX(3);
    layout.setPositionY(0);
    // Filled in groupes order, so the selected index matches a position in groupes.
    this.groupList = new JComboBox<String>();
    for (Groupe groupe : groupes) {
      this.groupList.addItem(groupe.getName());
    }
    panel.add(this.groupList, layout);
    layout.setPositionX(4);
    layout.setPositionY(0);
    panel.add(new JLabel(" "), layout);
    layout.setPositionX(5);
    layout.setPositionY(0);
    panel.add(new JLabel(" "), layout);
    layout.setPositionX(6);
    layout.setPositionY(0);

    JButton validate = new JButton(config[1]);
    // Pressing the button runs the "crtll::ActionAddAndMoveGrup" branch, which reads tmpStud and
    // groupList.
    validate.setActionCommand("crtll::ActionAddAndMoveGrup");
    validate.addActionListener(this);
    panel.add(validate, layout);

    DisplayModal(config[2] + model.getValueAt(selectedRows[0], 0) + " "
        + model.getValueAt(selectedRows[0], 1), 500, 250,
        parent.getLocation().x + (parent.getSize().width - 500) / 2,
        parent.getLocation().y + (parent.getSize().height - 250) / 2, panel);

    groupes = db.getGroupeList();
    parent.updateTable(this.initTable()); // Mis à jour de la table
  }

  /**
   * Reloads students and groups, then builds the same name, first name and group table as
   * "pv::GetStudList". It is only returned, so callers pass it to the main menu; it doesn't become
   * currentJTableUse.
   */
  public JTable initTable() {
    etudiants = db.getEtuList();
    groupes = db.getGroupeList();
    Object[][] dataSet = new Object[etudiants.size()][3];
    String[] headerSet = { "Nom", "Prénom", "Groupe" };
    for (int i = 0; i <= etudiants.size() - 1; i++) {
      dataSet[i] = new Object[] { etudiants.get(i).getNom(), etudiants.get(i).getPrenom(),
          getGroupeById(etudiants.get(i).getGroupe()) };
    }
    return createJTable(dataSet, headerSet);
  }

  public String getGroupeById(int id) {
    ArrayList<String> tmp;
    // -1 means no group and returns a fixed label without a query; any other id reads the first
    // name found in fi_groupe, or the same label when that group was deleted.
    if (id != -1) {
      tmp = this.db.fetchAll("SELECT nom FROM fi_groupe WHERE id = " + id);
      return tmp.isEmpty() ? "PAS DE GROUPE" : tmp.get(0);
    } else {
      return "PAS DE GROUPE";
    }
  }

  /**
   * Linear search of the cached groupes by name; the first match wins, and -1 is returned when
   * none matches, the same value used for students with no group.
   */
  public int getIDGroupeByName(String name) {
    for (int i = 0; i <= this.groupes.size() - 1; i++) {
      if (Objects.equals(groupes.get(i).getName(), name)) {
        return groupes.get(i).getId();
      }
    }
    return -1;
  }

  // Echappe les caracteres speciaux d'une valeur placee dans une chaine SQL
  private static String escapeSql(String value) {
    if (value == null) {
      return null;
    }
    // Backslashes are doubled first, then single quotes; for example O'Neil becomes O''Neil.
    return value.replace("\\", "\\\\").replace("'", "''");
  }

  public ProfView getProfView() {
    return this.profView;
  }

  public StudentView getStudentView() {
    return this.studentView;
  }

  public AdminView getAdminView() {
    return this.adminView;
  }

  public ArrayList<Etudiant> getEtudiants() {
    return this.etudiants;
  }

  public ArrayList<Groupe> getGroupes() {
    return this.groupes;
  }

  public BDatabase getDatabase() {
    return this.db;
  }

  /**
   * These setters replace a cached list, which initTable and the reload steps in actionPerformed
   * replace again from the database.
   */
  public void setEtudiants(ArrayList<Etudiant> etudiantList) {
    this.etudiants = etudiantList;
  }

  public void setGroupes(ArrayList<Groupe> groupList) {
    this.groupes = groupList;
  }

  public void setRequest(ArrayList<Requete> reqList) {
    this.requetes = reqList;
  }

  public void setMainMenu(MainMenu newView) {
    this.parent = newView;
  }

  /**
   * Set by addMoveStudent and read by "crtll::ActionAddAndMoveGrup"; null until that form has been
   * opened once.
   */
  private JComboBox<String> groupList;
  /**
   * Both are set by "sv::MakeRequest" and read by "sv::SendRequest".
   */
  private JComboBox<String> requestGroupSelector;
  private JTextArea content;
  /**
   * Set by "av::CreateGrup" and read by "av::CreateGrupOnDatabase".
   */
  private JTextField nameField, maxField, minField;
  /**
   * Both are set by renameGrup and read by "crtll::RenameGrup".
   */
  private String oldGroupName;
  private JTextField newNameField;
}
