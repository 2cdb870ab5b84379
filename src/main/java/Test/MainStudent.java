package Test;

/**
 * Entry point: builds a BDatabase and a Controller with MainMenu.STUDENT.
 */
public class MainStudent {
    public static void main(String[] args) {
        new Controller(new BDatabase(), MainMenu.STUDENT);
    }
}
