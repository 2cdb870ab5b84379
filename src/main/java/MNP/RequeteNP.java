/*
 * Immutable Requete that holds the six values passed to its constructor in final fields and hands
 * them back unchanged from the matching getters.
 */
package MNP;

import API.Requete;

public class RequeteNP implements Requete {
    private final int id;
    private final String message;
    private final int etuSource;
    private final int type;
    private final int whichGroupe;
    private final String status;

    /**
     * Values are stored as given, with no checks, so a null message or status comes back as null;
     * idEtu is what getEtuId returns and id is what getIdMessage returns.
     */
    public RequeteNP(int id, String message, int idEtu, int type, int whichGroupe, String status){
        this.id = id;
        this.message = message;
        this.etuSource = idEtu;
        this.type = type;
        this.whichGroupe = whichGroupe;
        this.status = status;
    }



    @Override
    public int getEtuId() {
        return this.etuSource;
    }


    @Override
    public String getMessage() {
        return this.message;
    }
    @Override
    public int getIdMessage() {
        return this.id;
    }


    @Override
    public int getType() {
        return this.type;
    }


    @Override
    public int getWhichGroupe() {
        return this.whichGroupe;
    }


    @Override
    public String getStatut() {
        return this.status;
    }
}
