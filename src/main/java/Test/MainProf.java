package Test;

/**
 * Entry point: builds a BDatabase and a Controller with MainMenu.PROF.
 */
public class MainProf {
    public static void main(String[] args) {
        new Controller(new BDatabase(), MainMenu.PROF);
    }
}
