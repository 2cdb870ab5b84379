/*
 * Entry point: builds a BDatabase and a Controller with 1, the value of MainMenu.ADMIN.
 */
package Test;

public class MainAdmin {
    public static void main(String[] args) {
        var bd = new BDatabase();
        new Controller(bd, 1);
    }
}
