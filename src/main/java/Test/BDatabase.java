/*
 * JDBC access to the MariaDB database named in database.properties. Each call opens its own
 * connection; an SQL error is printed and gives an empty list or false.
 */
package Test;

import API.Etudiant;
import API.Groupe;
import API.Requete;

import MNP.EtudiantNP;
import MNP.GroupeNP;
import MNP.RequeteNP;

import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Properties;

/**
 * Holds only the loaded settings and keeps no connection between calls, so one instance can be
 * shared.
 */
public class BDatabase {
    /**
     * Filled once by the constructor with the url, user and password keys that connect reads.
     */
    private final Properties settings = new Properties();

    public BDatabase() {
        // The leading slash looks the file up from the classpath root. A read failure stops
        // construction rather than leaving the settings empty.
        try (InputStream in = BDatabase.class.getResourceAsStream("/database.properties")) {
            settings.load(in);
        } catch (IOException e) {
            throw new IllegalStateException("database.properties illisible", e);
        }
    }

    /**
     * Each call opens a fresh connection, which the caller closes through try-with-resources.
     */
    private Connection connect() throws SQLException {
        return DriverManager.getConnection(settings.getProperty("url"), settings.getProperty("user"),
            settings.getProperty("password"));
    }

    public ArrayList<Etudiant> getEtuList() {
        ArrayList<Etudiant> list = new ArrayList<Etudiant>();
        // Resources close in reverse order: result set, then statement, then connection. ORDER BY
        // id makes list positions follow the ids.
        try (Connection c = connect(); Statement s = c.createStatement();
             ResultSet r = s.executeQuery("SELECT nom, prenom, groupe FROM fi_eleves ORDER BY id")) {
            while (r.next()) {
                // Columns are read by position, so they must match the SELECT order. getInt gives
                // 0 for a NULL group.
                list.add(new EtudiantNP(r.getString(1), r.getString(2), r.getInt(3)));
            }
        } catch (SQLException e) {
            // Rows read before the error stay in the list, so a failure can give a partial list
            // rather than an empty one.
            System.err.println(e.getMessage());
        }
        return list;
    }

    public ArrayList<Groupe> getGroupeList() {
        ArrayList<Groupe> list = new ArrayList<Groupe>();
        try (Connection c = connect(); Statement s = c.createStatement();
             ResultSet r = s.executeQuery("SELECT id, nom, max FROM fi_groupe ORDER BY id")) {
            while (r.next()) {
                list.add(new GroupeNP(r.getInt(1), r.getString(2), r.getInt(3)));
            }
        } catch (SQLException e) {
            System.err.println(e.getMessage());
        }
        return list;
    }

    public ArrayList<Requete> getRequestList() {
        ArrayList<Requete> list = new ArrayList<Requete>();
        try (Connection c = connect(); Statement s = c.createStatement();
             ResultSet r = s.executeQuery(
                 "SELECT id, message, id_eleve, type, id_groupe, statut FROM fi_demandes ORDER BY id")) {
            while (r.next()) {
                // The six columns are passed in SELECT order: id, message, student id, type, group
                // id, status.
                list.add(new RequeteNP(r.getInt(1), r.getString(2), r.getInt(3), r.getInt(4), r.getInt(5),
                    r.getString(6)));
            }
        } catch (SQLException e) {
            System.err.println(e.getMessage());
        }
        return list;
    }

    /**
     * The first column of every row, as strings.
     */
    public ArrayList<String> fetchAll(String sql) {
        ArrayList<String> list = new ArrayList<String>();
        // Only column 1 is read. getString also turns numbers into text, so COUNT(*) comes back
        // as, for example, "4".
        try (Connection c = connect(); Statement s = c.createStatement(); ResultSet r = s.executeQuery(sql)) {
            while (r.next()) {
                list.add(r.getString(1));
            }
        } catch (SQLException e) {
            System.err.println(e.getMessage());
        }
        return list;
    }

    /**
     * True when the statement ran.
     */
    public boolean updateRow(String sql) {
        try (Connection c = connect(); Statement s = c.createStatement()) {
            // The affected-row count is ignored, so a statement that matches no row still returns
            // true.
            s.executeUpdate(sql);
            return true;
        } catch (SQLException e) {
            System.err.println(e.getMessage());
            return false;
        }
    }

    /**
     * True when the row went in; the values are bound as parameters.
     */
    public boolean insertRow(String table, String[] columns, String[] values) {
        // With three values, "?, ".repeat(2) plus "?)" gives "?, ?, ?)". values needs at least one
        // entry: with none, repeat gets -1 and throws IllegalArgumentException, which the
        // SQLException catch does not take.
        String sql = "INSERT INTO " + table + " (" + String.join(", ", columns) + ") VALUES ("
            + "?, ".repeat(values.length - 1) + "?)";
        try (Connection c = connect(); PreparedStatement s = c.prepareStatement(sql)) {
            for (int i = 0; i < values.length; i++) {
                // JDBC parameters are 1-based, hence i + 1. Every value is bound as a string, so
                // numeric columns rely on the database converting the text.
                s.setString(i + 1, values[i]);
            }
            // True only when exactly one row went in.
            return s.executeUpdate() == 1;
        } catch (SQLException e) {
            System.err.println(e.getMessage());
            return false;
        }
    }
}
