/*
 * Immutable Etudiant that holds the values passed to its constructor in final fields.
 */
package MNP;

import API.Etudiant;

public class EtudiantNP implements Etudiant {
    private final String nom;
    private final String prenom;
    private final int groupe;

    public EtudiantNP(String nom, String prenom, int groupe){
        this.nom = nom;
        this.prenom = prenom;
        this.groupe = groupe;
    }

    @Override
    public String getNom() {
        return this.nom;
    }

    @Override
    public String getPrenom() {
        return this.prenom;
    }

    @Override
    public int getGroupe() {
        return this.groupe;
    }
}
