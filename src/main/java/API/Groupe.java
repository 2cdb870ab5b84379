/*
 * Getters for a group's id, name and maximum size.
 */
package API;

public interface Groupe {

    public int getId();

    public String getName();

    public int getMax();
}
