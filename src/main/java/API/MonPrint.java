/*
 * A type that can describe itself as text; Requete gives it a default.
 */
package API;

public interface MonPrint {

    public String monPrint();
}
