package Test;

/**
 * Entry point: builds a BDatabase and a Controller with 3, the value of MainMenu.STUDENT.
 */
public class MainStudent {
    public static void main(String[] args) {
        var bd = new BDatabase();
        new Controller(bd, 3);
    }
}
