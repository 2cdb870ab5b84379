/*
 * Main application window whose content pane is a CardLayout. The cards, in the order init adds
 * them, are the role chooser, then the admin, prof and student panels, so positions 0 to 3 line up
 * with MENU, ADMIN, PROF and STUDENT. Choosing a role through initView or changeView wraps that
 * role's view from the Controller, together with the shared JTable, in a new card. That card is
 * appended to the role's own CardLayout panel, and the top-level cards then step to that panel.
 * Switching between full screen and window disposes this frame and hands a newly built one to the
 * Controller.
 */
package Test;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

public class MainMenu extends JFrame {
    /**
     * These values double as content-pane card positions, and travelThroughCards steps forward
     * that many times; for example PROF, which is 2, lands on the prof panel.
     */
    public static final int MENU = 0;
    public static final int ADMIN = 1;
    public static final int PROF = 2;
    public static final int STUDENT = 3;
    /**
     * Screen-status values, separate from the view constants, passed to the four-argument
     * constructor and kept in screenStatus.
     */
    private static final int FULL = 4;
    private static final int WINDOW = 5;
    private static final Dimension MINIMUM_SIZE = new Dimension(960,600);

    /**
     * The top-level layout; each role panel below has its own CardLayout, because every view
     * change appends another card to that panel instead of replacing the one already there.
     */
    private final CardLayout cards = new CardLayout();
    private final CardLayout adminCards = new CardLayout();
    private final CardLayout profCards = new CardLayout();
    private final CardLayout studentCards = new CardLayout();
    private final JPanel adminPanel = new JPanel();
    private final JPanel profPanel = new JPanel();
    private final JPanel studentPanel = new JPanel();
    /**
     * Each color is used both for the role card's background and for the menu bar while that role
     * is shown.
     */
    private final Color adminColor = new Color(0XFF0202);
    private final Color profColor = new Color(0XB602BD);
    private final Color studentColor = new Color(0X35F2F2);
    private int screenStatus = WINDOW;
    private int currentView = MENU;
    private JMenuBar menuBar;
    private Controller listener;
    private AdminView av;
    private ProfView pv;
    private StudentView sv;
    private JTable table;
    /**
     * Picks the role panel that updateTable rebuilds. While it is still 0, before any view is
     * chosen, updateTable falls into its student branch, which sets that panel's CardLayout.
     */
    private int cardIndex = 0;
    /**
     * Set by the two-argument constructor and handed on by the full-screen toggles; when true,
     * createJMenuBar leaves out the view-switching items and the back-to-menu item.
     */
    private boolean uniqueView = false;
    /**
     * These strings are both labels and keys: action and cardWithTable compare text against them
     * to choose a role.
     */
    private String[] viewName = {"Administrateur","Professeur","Etudiant"};
    /**
     * Field initializers run in order, so viewName is filled before these buttons read it, and the
     * button order admin, prof, student matches the array order.
     */
    private final CustomJButton[] buttonTab = {new CustomJButton(viewName[0]),new CustomJButton(viewName[1]),new CustomJButton(viewName[2])};

    /**
     * Shows only the chooser card; no menu bar exists until a chooser button calls initView.
     */
    public MainMenu(Controller listener){
        this.setDefaultCloseOperation(EXIT_ON_CLOSE);
        this.setExtendedState(JFrame.MAXIMIZED_BOTH);
        this.setMinimumSize(MINIMUM_SIZE);
        init(listener);
        this.setVisible(true);
    }
    /**
     * uniqueView must be true before initView runs, because initView builds the menu bar and
     * createJMenuBar reads the flag.
     */
    public MainMenu(Controller listener, int view){
        uniqueView = true;
        this.setDefaultCloseOperation(EXIT_ON_CLOSE);
        this.setExtendedState(JFrame.MAXIMIZED_BOTH);
        this.setMinimumSize(MINIMUM_SIZE);
        init(listener);
        initView(view);
        this.setVisible(true);
    }

    public MainMenu(Controller listener, int view, int screenStatus, boolean uniqueView){
        this.uniqueView = uniqueView;
        this.setDefaultCloseOperation(EXIT_ON_CLOSE);
        this.setExtendedState(JFrame.MAXIMIZED_BOTH);
        this.setMinimumSize(MINIMUM_SIZE);
        // setScreenStyle has to run before setVisible, because AWT refuses to change decoration on
        // a frame that is already displayable; this is why the full-screen toggles build a new
        // frame.
        init(listener);
        setScreenStyle(screenStatus);
        initView(view);
        this.setVisible(true);
    }

    /**
     * The av, pv and sv instances fetched here are reused by every card built later. A Swing
     * component has only one parent, so each new card takes the view away from the card before it.
     */
    private void init(Controller listener){
        this.listener = listener;

        this.av = this.listener.getAdminView();
        this.pv = this.listener.getProfView();
        this.sv = this.listener.getStudentView();
        this.table = this.listener.initTable();


        this.setLayout(cards);
        // The order of these adds fixes the card positions that travelThroughCards counts through.
        this.add(firstCard());
        this.add(adminPanel);
        this.add(profPanel);
        this.add(studentPanel);
        cards.first(this.getContentPane());
    }

    /**
     * Chooses the role by the clicked button's text; any text other than the first two names opens
     * the student view.
     */
    private void action(ActionEvent e){
        var button = (JButton)e.getSource();
        if(button.getText().equals(viewName[0])){
            initView(ADMIN);
        }else if(button.getText().equals(viewName[1])){
            initView(PROF);
        }else{
            initView(STUDENT);
        }
    }

    /**
     * menuBar must already exist, since initView creates it before calling this. The Menu entries
     * go in this order: the optional view items and back item, then Quit.
     */
    private void createJMenuBar(){
        var fileMenu = new JMenu("Menu");
        var seeMenu = new JMenu("Affichage");
        if(!uniqueView) {

            var admin = new JMenuItem("Vue " + viewName[0]);
            admin.addActionListener(e -> changeView(ADMIN));
            var prof = new JMenuItem("Vue " + viewName[1]);
            prof.addActionListener(e -> changeView(PROF));
            var student = new JMenuItem("Vue " + viewName[2]);
            student.addActionListener(e -> changeView(STUDENT));
            var back = new JMenuItem("Retourner au menu principal");
            back.addActionListener(this::backToMainMenu);
            fileMenu.add(admin);
            fileMenu.add(prof);
            fileMenu.add(student);
            fileMenu.add(back);
        }
        var fullscreen = new JMenuItem("Plein écran");
        fullscreen.addActionListener(this::setFullScreen);
        var windowscreen = new JMenuItem("Fenêtré");
        windowscreen.addActionListener(this::unsetFullScreen);
        var exit = new JMenuItem("Quitter");
        exit.addActionListener(e -> System.exit(0));
        fileMenu.add(exit);

        seeMenu.add(fullscreen);
        seeMenu.add(windowscreen);

        menuBar.add(fileMenu);
        menuBar.add(seeMenu);
        this.setJMenuBar(menuBar);
    }

    /**
     * Lays out a 1x2 grid. The table is added to the panel and then put into the scroll pane's
     * viewport, which moves it out of the panel, so the two cells end up holding the card and the
     * scroll pane. Any name other than the admin or prof label gets the student color.
     */
    private JPanel cardWithTable(JPanel card, String name){
        var panel = new JPanel();
        var scroll = new JScrollPane();
        panel.setLayout(new GridLayout(1,2));

        if(name.equals(viewName[0])){
            card.setBackground(adminColor);
        }else if(name.equals(viewName[1])){
            card.setBackground(profColor);
        }else{
            card.setBackground(studentColor);
        }

        panel.add(card);
        panel.add(table);
        panel.add(scroll);
        scroll.setViewportView(table);
        return panel;
    }

    /**
     * Sets cardIndex to the view itself, so 1, 2 or 3, and fetches a fresh table first.
     */
    private void changeView(int view){
        table = listener.initTable();
        if(view == ADMIN){
            cardIndex = view;
            currentView = ADMIN;
            this.setTitle(viewName[0]);
            adminPanel.setLayout(adminCards);
            adminPanel.add(cardWithTable(adminView(),viewName[0]));
            // next shows the card after the visible one. The visible card is the one appended last
            // time, so this shows the card just added; with a single card it wraps to itself.
            // Older cards stay in the panel.
            adminCards.next(adminPanel);
            menuBar.setBackground(adminColor);
        }else if(view == PROF){
            cardIndex = view;
            currentView = PROF;
            this.setTitle(viewName[1]);
            profPanel.setLayout(profCards);
            profPanel.add(cardWithTable(profView(),viewName[1]));
            profCards.next(profPanel);
            menuBar.setBackground(profColor);
        }else if(view == STUDENT){
            cardIndex = view;
            currentView = STUDENT;
            this.setTitle(viewName[2]);
            studentPanel.setLayout(studentCards);
            studentPanel.add(cardWithTable(studentView(),viewName[2]));
            studentCards.next(studentPanel);
            menuBar.setBackground(studentColor);
        }
        travelThroughCards(view);

    }

    /**
     * Appends a rebuilt card with the new table to the cardIndex panel but does not call
     * travelThroughCards, so the top-level card shown stays the same.
     */
    public void updateTable(JTable table){
        if(cardIndex == ADMIN){
            this.table = table;
            adminPanel.add(cardWithTable(adminView(),viewName[0]));
            adminCards.next(adminPanel);
        }else if(cardIndex == PROF){
            this.table = table;
            profPanel.add(cardWithTable(profView(),viewName[1]));
            profCards.next(profPanel);
        }else{
            this.table = table;
            studentPanel.setLayout(studentCards);
            studentPanel.add(cardWithTable(studentView(),viewName[2]));
            studentCards.next(studentPanel);
        }
    }

    /**
     * Called once from init, so each chooser button gets exactly one action listener; the buttons
     * are stacked in column 0 with 10-pixel insets and a 300x50 preferred size.
     */
    private JPanel firstCard(){
        var firstCard = new JPanel();
        var mainButton = new JPanel();
        var size = new Dimension(300,50);
        firstCard.setLayout(new BorderLayout());
        mainButton.setLayout(new GridBagLayout());

        var insets = new Insets(10,10,10,10);
        GridBagConstraints settings = new GridBagConstraints();
        settings.insets = insets;
        settings.gridwidth = 1;
        settings.gridx = 0;


        for(int i=0; i<buttonTab.length;++i){
            settings.gridy = i;
            buttonTab[i].setPreferredSize(size);
            buttonTab[i].addActionListener(this::action);
            mainButton.add(buttonTab[i],settings);
        }
        firstCard.add(mainButton,BorderLayout.CENTER);
        return firstCard;
    }

    private void initView(int view){
        // The first call builds the menu bar; later calls reattach it, since backToMainMenu
        // removes it from the frame.
        if(menuBar == null) {
            menuBar = new JMenuBar();
            createJMenuBar();
        }else{
            this.setJMenuBar(menuBar);
        }

        if(view == ADMIN){
            this.setTitle(viewName[0]);
            currentView = ADMIN;
            menuBar.setBackground(adminColor);

            adminPanel.setLayout(adminCards);
            adminPanel.add(cardWithTable(adminView(),viewName[0]));
            adminCards.next(adminPanel);
            cardIndex = ADMIN;
        }else if(view == PROF){
            this.setTitle(viewName[1]);
            currentView = PROF;
            menuBar.setBackground(profColor);

            profPanel.setLayout(profCards);
            profPanel.add(cardWithTable(profView(),viewName[1]));
            profCards.next(profPanel);
            cardIndex = PROF;
        }else{
            this.setTitle(viewName[2]);
            currentView = STUDENT;
            menuBar.setBackground(studentColor);

            studentPanel.setLayout(studentCards);
            studentPanel.add(cardWithTable(studentView(),viewName[2]));
            studentCards.next(studentPanel);
            cardIndex = STUDENT;
        }
        travelThroughCards(cardIndex);
    }

    /**
     * Wrapping the shared av moves it into this new card, so only the newest admin card shows it.
     */
    private JPanel adminView(){
        JPanel card = new JPanel();
        card.setLayout(new BorderLayout());
        card.add(av,BorderLayout.CENTER);
        return card;
    }

    private JPanel profView(){
        JPanel card = new JPanel();
        card.setLayout(new BorderLayout());
        card.add(pv,BorderLayout.CENTER);
        return card;
    }

    private JPanel studentView(){
        JPanel card = new JPanel();
        card.setLayout(new BorderLayout());
        card.add(sv,BorderLayout.CENTER);
        return card;
    }


    /**
     * Always restarts from the first card; for example 3 gives first, then three nexts, which
     * lands on the student panel.
     */
    private void travelThroughCards(int cardIndex){
        cards.first(this.getContentPane());
        for (int i=0; i< cardIndex;++i) {
            cards.next(this.getContentPane());
        }
    }

    /**
     * Any value other than FULL or WINDOW changes nothing, so the frame stays decorated and
     * screenStatus keeps its WINDOW default.
     */
    private void setScreenStyle(int screenStatus){
        if(screenStatus == FULL){
            this.setUndecorated(true);
            this.screenStatus = FULL;
        }else if(screenStatus == WINDOW){
            this.setUndecorated(false);
            this.screenStatus = WINDOW;
        }
    }
    /**
     * The replacement keeps this frame's uniqueView, so its menu offers view switching and the way
     * back to the chooser only when this one did.
     */
    private void setFullScreen(ActionEvent e){
        if(screenStatus != FULL) {
            this.dispose();
            listener.setMainMenu(new MainMenu(this.listener, this.currentView, FULL, this.uniqueView));
        }
    }
    private void unsetFullScreen(ActionEvent e){
        if(screenStatus != WINDOW) {
            this.dispose();
            listener.setMainMenu(new MainMenu(this.listener, this.currentView, WINDOW, this.uniqueView));
        }
    }

    /**
     * Shows the chooser again without clearing the role panels or currentView; the next initView
     * reattaches the saved menu bar.
     */
    private void backToMainMenu(ActionEvent e){
        this.setJMenuBar(null);
        cards.first(this.getContentPane());
    }
}
