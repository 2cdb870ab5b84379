/*
 * Getters for a student's last name, first name and group id (-1 when the student has no group).
 */
package API;

public interface Etudiant {

    public String getNom();

    public String getPrenom();

    public int getGroupe();
}
