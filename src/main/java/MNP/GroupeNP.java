/*
 * Immutable Groupe that holds the values passed to its constructor in final fields.
 */
package MNP;

import API.Groupe;

public class GroupeNP implements Groupe {
    private final int id;
    private final String name;
    private final int max;

    public GroupeNP(int id, String name, int max){
        this.id = id;
        this.name = name;
        this.max = max;
    }

    @Override
    public int getId() {
        return this.id;
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public int getMax() {
        return this.max;
    }
}
