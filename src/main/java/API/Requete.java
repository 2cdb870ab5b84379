/*
 * Getters for a request's student id, message, message id, type, getWhichGroupe value and status;
 * monPrint defaults to null.
 */
package API;

public interface Requete extends MonPrint{

    public int getEtuId();

    public String getMessage();

    public int getIdMessage();

    public int getType();

    public int getWhichGroupe();

    public String getStatut();

    public default String monPrint(){
        return null;
    }
}
