package Test;

/**
 * Entry point: builds a BDatabase and a Controller with 2, the value of MainMenu.PROF.
 */
public class MainProf {
    public static void main(String[] args) {
        var bd = new BDatabase();
        new Controller(bd, 2);
    }
}
