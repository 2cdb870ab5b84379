/*
 * Entry point: builds a BDatabase and a Controller with MainMenu.ADMIN.
 */
package Test;

public class MainAdmin {
    public static void main(String[] args) {
        new Controller(new BDatabase(), MainMenu.ADMIN);
    }
}
