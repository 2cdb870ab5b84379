package Test;

/**
 * Entry point of the role chooser: builds a BDatabase and a Controller without a view.
 */
public class Main {
    public static void main(String[] args) {
        new Controller(new BDatabase());
    }
}
