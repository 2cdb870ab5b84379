/*
 * Drives the program through its Swing windows against a MariaDB database, checking both what the
 * tables show and which rows are stored. Before each test the mariadb client reloads schema.sql,
 * so every test starts from the same sample rows. Each test starts a Controller in a view, then
 * clicks buttons and menu items on the event thread. The run helper starts a watcher thread before
 * each action, so that modal option panes are answered instead of blocking the test. The other
 * helpers find windows and components by type and visible text, and after each test closeWindows
 * disposes every window.
 */
package Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Each job of the program, run through the buttons of a started window on the sample database,
 * which is loaded again before every test.
 */
class JobsTest {
    /**
     * A single BDatabase serves both the Controllers under test and the assertions that read
     * stored rows back.
     */
    private final BDatabase db = new BDatabase();

    @BeforeEach
    void loadSchema() throws Exception {
        // Feeds schema.sql to the mariadb command-line client on standard input and merges its
        // error output. The client must be on the PATH, and the reset only matters if it reaches
        // the database that database.properties names.
        Process p = new ProcessBuilder("mariadb").redirectInput(new File("src/main/resources/schema.sql"))
            .redirectErrorStream(true).start();
        // A non-zero exit stops the test before any window opens.
        assertEquals(0, p.waitFor());
    }

    /** Group ids then no longer follow list positions: Groupe B (id 1) comes first. */
    private void restartWithoutGroupA(int view) {
        // Old windows are disposed first, so that frame() afterwards finds only the new main
        // window.
        closeWindows();
        // Removing id 0 and moving its members to -1, the no-group value, leaves no student
        // pointing at a missing group.
        assertTrue(db.updateRow("DELETE FROM fi_groupe WHERE id = 0"));
        assertTrue(db.updateRow("UPDATE fi_eleves SET groupe = -1 WHERE groupe = 0"));
        // A new Controller reads the changed rows. view is one of the MainMenu constants, such as
        // MainMenu.STUDENT.
        run(() -> new Controller(db, view));
    }

    @AfterEach
    void closeWindows() {
        // Disposal runs on the event thread, like every other change to the windows.
        run(() -> {
            for (Window w : Window.getWindows()) {
                w.dispose();
            }
        });
    }

    @Test
    void eachStartOpensItsRole() {
        // The three arrays are parallel: start i must open a window titled titles[i] that offers
        // buttons[i].
        String[] titles = { "Administrateur", "Professeur", "Etudiant" };
        String[] buttons = { "Créer un groupe", "Voir la liste des étudiants", "Faire une requete" };
        Runnable[] starts = { () -> MainAdmin.main(null), () -> MainProf.main(null), () -> MainStudent.main(null) };
        for (int i = 0; i < 3; i++) {
            run(starts[i]);
            assertEquals(titles[i], frame().getTitle());
            // button only looks the button up, failing when it is absent; nothing is clicked.
            button(frame(), buttons[i]);
            // A table with the 8 sample students must already be on screen at start.
            assertEquals(8, table().getRowCount());
            // A window started by a role's own main has no way back to the chooser.
            assertNull(menuItem("Retourner au menu principal"));
            closeWindows();
        }
        run(() -> Main.main(null));
        // The chooser started by Main must offer one button per role title.
        for (String title : titles) {
            button(frame(), title);
        }
    }

    @Test
    void chooserSwitchesViewsAndGoesBack() {
        // A one-element array lets the lambda keep the Controller that is built on the event
        // thread.
        Controller[] chooser = new Controller[1];
        run(() -> chooser[0] = new Controller(db));
        // A professor action command reaches the chooser before any role is chosen; the test still
        // expects the role buttons afterwards.
        run(() -> chooser[0].actionPerformed(new ActionEvent(frame(), 0, "pv::GetStudList")));
        run(() -> button(frame(), "Professeur").doClick());
        assertEquals("Professeur", frame().getTitle());
        button(frame(), "Rechercher");
        run(() -> menuItem("Vue Administrateur").doClick());
        assertEquals("Administrateur", frame().getTitle());
        button(frame(), "Créer un groupe");
        run(() -> menuItem("Vue Etudiant").doClick());
        button(frame(), "Voir mes requetes");
        run(() -> menuItem("Retourner au menu principal").doClick());
        // Back at the chooser, the main window carries no menu bar.
        assertNull(frame().getJMenuBar());
        run(() -> button(frame(), "Etudiant").doClick());
        assertEquals("Etudiant", frame().getTitle());
        // Full screen from a view reached through the chooser must keep the way back.
        run(() -> menuItem("Plein écran").doClick());
        assertTrue(frame().isUndecorated());
        assertNotNull(menuItem("Retourner au menu principal"));
    }

    @Test
    void fullScreenAndWindowedRebuildTheFrame() {
        run(() -> new Controller(db, MainMenu.PROF));
        // Switching to full screen must dispose this frame and build a new undecorated one with
        // the same title. A held frame reference therefore goes stale, and frame() is called again
        // each time.
        MainMenu first = frame();
        run(() -> menuItem("Plein écran").doClick());
        assertFalse(first.isDisplayable());
        assertTrue(frame().isUndecorated());
        assertEquals("Professeur", frame().getTitle());
        run(() -> menuItem("Fenêtré").doClick());
        assertFalse(frame().isUndecorated());
        run(() -> button(frame(), "Voir la liste des étudiants").doClick());
        assertEquals(8, table().getRowCount());
    }

    @Test
    void studentListShowsGroupNames() {
        run(() -> new Controller(db, MainMenu.ADMIN));
        run(() -> button(frame(), "Voir la liste des étudiants").doClick());
        assertEquals(List.of("Dupont", "Jean", "Groupe A"), row(table(), 0));
        // A student without a group is shown with the label PAS DE GROUPE instead of a name.
        assertEquals(List.of("Martin", "Alice", "PAS DE GROUPE"), row(table(), 5));
    }

    @Test
    void groupFilterKeepsOnlyThatGroup() {
        run(() -> new Controller(db, MainMenu.PROF));
        // In the sample data combo positions equal group ids, so index 1 is Groupe B, with Bernard
        // and Petit.
        filterByGroup(1);
        assertEquals(List.of("Bernard", "Petit"), column(table(), 0));
        closeWindows();
        run(() -> new Controller(db, MainMenu.STUDENT));
        filterByGroup(2);
        assertEquals(List.of("Moreau"), column(table(), 0));
        // With Groupe A gone, index 1 now means Groupe C (id 2), and the result must still be
        // Moreau. This shows the filter maps the position to an id rather than using the position
        // itself.
        restartWithoutGroupA(MainMenu.STUDENT);
        filterByGroup(1);
        assertEquals(List.of("Moreau"), column(table(), 0));
    }

    private void filterByGroup(int index) {
        // The first showing combo box is taken as the group filter.
        run(() -> showing(frame(), JComboBox.class).get(0).setSelectedIndex(index));
        run(() -> button(frame(), "Rechercher").doClick());
    }

    @Test
    void searchByThreeLetters() {
        run(() -> new Controller(db, MainMenu.PROF));
        JTextField field = showing(frame(), JTextField.class).get(0);
        field.setText("Dup");
        run(() -> search());
        // In search results the third column holds the group id as text, not the group name.
        assertEquals(List.of(List.of("Dupont", "Jean", "0")), rows(table()));
        field.setText("Du");
        // Fewer than three letters must raise a message pane instead of searching.
        assertEquals("Veuillez écrire 3 lettres", answering(() -> search()));
        field.setText("Zzz");
        assertEquals("Elève introuvable !", answering(() -> search()));
    }

    private void search() {
        // Two showing buttons read Rechercher. The first one, which button() returns, is the group
        // filter; the second is the name search clicked here.
        List<AbstractButton> found = new ArrayList<>();
        for (AbstractButton b : showing(frame(), AbstractButton.class)) {
            if ("Rechercher".equals(b.getText())) {
                found.add(b);
            }
        }
        found.get(1).doClick();
    }

    @Test
    void moveStudentToAnotherGroup() {
        run(() -> new Controller(db, MainMenu.ADMIN));
        run(() -> button(frame(), "Changer le groupe d'un étudiant").doClick());
        // The selection alone must open the move form, since form() is called right after it.
        run(() -> table().setRowSelectionInterval(0, 0));
        chooseGroupAndSubmit(2, "Déplacer");
        // Row 0 is student 110, and combo index 2 stores group id 2.
        assertEquals(List.of("2"), db.fetchAll("SELECT groupe FROM fi_eleves WHERE id = 110"));
        run(() -> button(frame(), "Voir la liste des étudiants").doClick());
        assertEquals("Groupe C", table().getValueAt(0, 2));
        restartWithoutGroupA(MainMenu.ADMIN);
        run(() -> button(frame(), "Changer le groupe d'un étudiant").doClick());
        run(() -> table().setRowSelectionInterval(0, 0));
        // After the restart, index 0 is Groupe B and index 1 is Groupe C, so the second move must
        // store 2 again.
        chooseGroupAndSubmit(0, "Déplacer");
        chooseGroupAndSubmit(1, "Déplacer");
        assertEquals(List.of("2"), db.fetchAll("SELECT groupe FROM fi_eleves WHERE id = 110"));
    }

    @Test
    void addUngroupedStudentToGroup() {
        run(() -> new Controller(db, MainMenu.ADMIN));
        run(() -> button(frame(), "Ajouter un étudiant dans un groupe").doClick());
        // Only students without a group are listed. Row 1, Lefebvre, is the student whose id 116
        // is checked below.
        assertEquals(List.of("Martin", "Lefebvre"), column(table(), 0));
        run(() -> table().setRowSelectionInterval(1, 1));
        chooseGroupAndSubmit(1, "Ajouter");
        assertEquals(List.of("1"), db.fetchAll("SELECT groupe FROM fi_eleves WHERE id = 116"));
    }

    private void chooseGroupAndSubmit(int group, String label) {
        BFrame form = form();
        showing(form, JComboBox.class).get(0).setSelectedIndex(group);
        // The result pane is answered OK and its text is returned for the check.
        String message = answering(() -> button(form, label).doClick());
        assertTrue(message.contains("a bien ete deplace dans le Groupe"), message);
    }

    @Test
    void createGroupAndFailOnLetters() {
        run(() -> new Controller(db, MainMenu.ADMIN));
        // Max 12 creates group id 3. A max written in letters must fail with a message and leave
        // the count at 4 groups.
        assertEquals("Groupe Groupe D crée !", createGroup("Groupe D", "12"));
        assertEquals(List.of("Groupe D"), db.fetchAll("SELECT nom FROM fi_groupe WHERE id = 3 AND max = 12"));
        assertEquals("La creation du groupe : Groupe E à échoué.", createGroup("Groupe E", "abc"));
        assertEquals(List.of("4"), db.fetchAll("SELECT COUNT(*) FROM fi_groupe"));
    }

    private String createGroup(String name, String max) {
        run(() -> button(frame(), "Créer un groupe").doClick());
        BFrame form = form();
        List<JTextField> fields = showing(form, JTextField.class);
        fields.get(0).setText(name);
        fields.get(1).setText(max);
        fields.get(2).setText("2");
        String message = answering(() -> button(form, "Créer").doClick());
        // The form is closed so that the next call's form() finds only its own form.
        run(form::dispose);
        return message;
    }

    @Test
    void renameGroup() {
        run(() -> new Controller(db, MainMenu.ADMIN));
        run(() -> button(frame(), "Renommer un groupe").doClick());
        run(() -> table().setRowSelectionInterval(1, 1));
        BFrame form = form();
        showing(form, JTextField.class).get(0).setText("Groupe Bleu");
        String message = answering(() -> button(form, "Renommer").doClick());
        assertEquals("Le groupe : Groupe B a bien ete renommé par : Groupe Bleu", message);
        assertEquals(List.of("Groupe Bleu"), db.fetchAll("SELECT nom FROM fi_groupe WHERE id = 1"));
    }

    @Test
    void deleteGroupOnlyWhenConfirmed() {
        run(() -> new Controller(db, MainMenu.ADMIN));
        run(() -> button(frame(), "Supprimer un groupe").doClick());
        // Answering NO to the confirmation must leave all 3 groups in place.
        run(() -> table().setRowSelectionInterval(0, 0), JOptionPane.NO_OPTION);
        assertEquals(List.of("3"), db.fetchAll("SELECT COUNT(*) FROM fi_groupe"));
        run(() -> button(frame(), "Supprimer un groupe").doClick());
        JTable groups = table();
        // Two panes appear: YES confirms, then OK closes the result, whose message is at index 1.
        assertEquals("Le groupe : Groupe A a bien ete supprime",
            run(() -> groups.setRowSelectionInterval(0, 0), JOptionPane.YES_OPTION, JOptionPane.OK_OPTION).get(1));
        assertEquals(List.of("Groupe B", "Groupe C"), db.fetchAll("SELECT nom FROM fi_groupe ORDER BY id"));
        // Students 110, 111 and 117, the deleted group's members, must all end up with -1.
        assertEquals(List.of("-1"), db.fetchAll("SELECT DISTINCT groupe FROM fi_eleves WHERE id IN (110, 111, 117)"));
        run(() -> button(frame(), "Consulter les requetes").doClick());
        // Request row 1 refers to the deleted group, so it now shows PAS DE GROUPE.
        assertEquals("PAS DE GROUPE", table().getValueAt(1, 1));
    }

    @Test
    void requestsFromStudents() {
        run(() -> new Controller(db, MainMenu.ADMIN));
        run(() -> button(frame(), "Consulter les requetes").doClick());
        // The columns are student name, group name, message, a type number and a decision cell.
        assertEquals(List.of("Martin Alice", "Groupe B", "Je voudrais rejoindre le groupe B.", 1, "[DECISION]"),
            row(table(), 0));
        assertEquals("Lefebvre Emma", table().getValueAt(1, 0));
    }

    @Test
    void groupListShowsMembersOverMax() {
        run(() -> new Controller(db, MainMenu.STUDENT));
        run(() -> button(frame(), "Voir la liste des groupes").doClick());
        // The last column is members/max: for example, Groupe A with 3 members and a max of 10
        // gives 3/10.
        assertEquals(List.of(List.of("0", "Groupe A", "3/10"), List.of("1", "Groupe B", "2/10"),
            List.of("2", "Groupe C", "1/8")), rows(table()));
        restartWithoutGroupA(MainMenu.STUDENT);
        run(() -> button(frame(), "Voir la liste des groupes").doClick());
        assertEquals(List.of(List.of("1", "Groupe B", "2/10"), List.of("2", "Groupe C", "1/8")), rows(table()));
    }

    @Test
    void sendRequestWithTypeByGroupSize() {
        run(() -> new Controller(db, MainMenu.STUDENT));
        sendRequest(2, "Groupe C svp");
        sendRequest(0, "Groupe A svp");
        // Each stored row "id_groupe,type" is split and flattened, so the list reads group 2 with
        // type 1, then group 0 with type 2.
        assertEquals(List.of("2", "1", "0", "2"), db.fetchAll(
            "SELECT CONCAT_WS(',', id_groupe, type) FROM fi_demandes WHERE id_eleve = 115 AND id > 1 ORDER BY id")
            .stream().flatMap(s -> List.of(s.split(",")).stream()).toList());
        restartWithoutGroupA(MainMenu.STUDENT);
        sendRequest(1, "Groupe C svp");
        // Without Groupe A, index 1 is Groupe C, so the stored id must be 2 and not the index 1.
        assertEquals(List.of("2"), db.fetchAll("SELECT id_groupe FROM fi_demandes WHERE message = 'Groupe C svp' AND id > 3"));
    }

    private void sendRequest(int group, String text) {
        run(() -> button(frame(), "Faire une requete").doClick());
        BFrame form = form();
        showing(form, JComboBox.class).get(0).setSelectedIndex(group);
        showing(form, JTextArea.class).get(0).setText(text);
        String message = answering(() -> button(form, "Envoyer").doClick());
        assertEquals("Votre requête a été envoyé avec succès !", message);
        run(form::dispose);
    }

    @Test
    void myRequests() {
        run(() -> new Controller(db, MainMenu.STUDENT));
        run(() -> button(frame(), "Voir mes requetes").doClick());
        // The student's single request is shown with its id prefixed by # and the status En
        // attente.
        assertEquals(List.of(List.of("#0", "Je voudrais rejoindre le groupe B.", "En attente")), rows(table()));
    }

    /**
     * Runs the action on the event thread while a daemon thread answers the option panes it shows,
     * one answer each in order; gives their messages.
     */
    private static List<Object> run(Runnable action, int... answers) {
        // The list is filled by the watcher thread and read on the test thread, so a copy-on-write
        // list is used.
        List<Object> messages = new CopyOnWriteArrayList<>();
        Thread closer = new Thread(() -> {
            // The watcher gives up after 20 seconds. It also stops as soon as every answer has
            // been given.
            long end = System.currentTimeMillis() + 20000;
            // An identity set makes sure each pane is counted and answered once, even though it
            // stays on screen across several polls.
            Set<JOptionPane> answered = Collections.newSetFromMap(new IdentityHashMap<>());
            while (answered.size() < answers.length && System.currentTimeMillis() < end) {
                for (Window w : Window.getWindows()) {
                    // An option pane's dialog holds the JOptionPane as the first component of its
                    // content pane.
                    if (w instanceof JDialog d && d.isShowing() && d.getContentPane().getComponentCount() > 0
                        && d.getContentPane().getComponent(0) instanceof JOptionPane pane && answered.add(pane)) {
                        messages.add(pane.getMessage());
                        // The n-th new pane gets answers[n-1]. With YES_OPTION then OK_OPTION, the
                        // confirmation gets YES and the pane after it gets OK.
                        int answer = answers[answered.size() - 1];
                        // setValue is posted to the event thread, where it closes the pane's
                        // dialog so that the modal call inside the action returns.
                        SwingUtilities.invokeLater(() -> pane.setValue(answer));
                    }
                }
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    return;
                }
            }
        });
        // As a daemon, a watcher that is still polling cannot keep the JVM alive.
        closer.setDaemon(true);
        closer.start();
        try {
            // invokeAndWait blocks until the action ends. While a modal pane is open, the event
            // thread keeps dispatching events, so the posted setValue still runs.
            SwingUtilities.invokeAndWait(action);
        } catch (Exception e) {
            // An exception thrown by the action arrives wrapped and fails the test.
            fail(e);
        }
        // The test fails when fewer panes appeared than answers were given.
        assertEquals(answers.length, messages.size(), "dialogs answered");
        return messages;
    }

    private static String answering(Runnable action) {
        // For actions that raise exactly one pane: it is answered OK and its message object is
        // turned into text.
        return String.valueOf(run(action, JOptionPane.OK_OPTION).get(0));
    }

    private static MainMenu frame() {
        for (Window w : Window.getWindows()) {
            // Disposed frames can still be listed by Window.getWindows, so only a displayable
            // MainMenu counts.
            if (w instanceof MainMenu m && m.isDisplayable()) {
                return m;
            }
        }
        // fail never returns; its generic type lets it stand in the return position.
        return fail("no main window");
    }

    private static BFrame form() {
        for (Window w : Window.getWindows()) {
            // Only a showing form counts, so a form that is hidden or disposed is skipped.
            if (w instanceof BFrame f && f.isShowing()) {
                return f;
            }
        }
        return fail("no form");
    }

    private static JMenuItem menuItem(String text) {
        // Scans every menu of the current frame's menu bar. It returns null when no item matches,
        // which tests use to check that an item is absent.
        for (int i = 0; i < frame().getJMenuBar().getMenuCount(); i++) {
            JMenu menu = frame().getJMenuBar().getMenu(i);
            for (Component c : menu.getMenuComponents()) {
                if (c instanceof JMenuItem item && item.getText().equals(text)) {
                    return item;
                }
            }
        }
        return null;
    }

    private static AbstractButton button(Container root, String text) {
        // Returns the first showing button whose text is exactly equal, in depth-first order.
        for (AbstractButton b : showing(root, AbstractButton.class)) {
            if (text.equals(b.getText())) {
                return b;
            }
        }
        return fail("no button " + text);
    }

    private static JTable table() {
        return showing(frame(), JTable.class).get(0);
    }

    /**
     * A depth-first search over showing components only, so parts that are built but hidden are
     * skipped. A matching container is both added and searched further.
     */
    private static <T> List<T> showing(Container root, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Component c : root.getComponents()) {
            if (c.isShowing() && type.isInstance(c)) {
                found.add(type.cast(c));
            }
            if (c.isShowing() && c instanceof Container inner) {
                found.addAll(showing(inner, type));
            }
        }
        return found;
    }

    /**
     * Cell values of row r, in column order, as the table model gives them, whether strings or
     * numbers.
     */
    private static List<Object> row(JTable table, int r) {
        List<Object> values = new ArrayList<>();
        for (int c = 0; c < table.getColumnCount(); c++) {
            values.add(table.getValueAt(r, c));
        }
        return values;
    }

    private static List<List<Object>> rows(JTable table) {
        List<List<Object>> all = new ArrayList<>();
        for (int r = 0; r < table.getRowCount(); r++) {
            all.add(row(table, r));
        }
        return all;
    }

    private static List<Object> column(JTable table, int c) {
        // Column c taken from every row, in row order.
        return rows(table).stream().map(row -> row.get(c)).toList();
    }
}
