/*
 * Keeps one JDBC connection to MySQL, opened in the constructor from the host, port, database,
 * user and password that Main reads from config. Callers first build a statement with
 * prepareStatement, then hand it to query for reads or execute for updates. A failed step gives
 * null or nothing back.
 */
package me.neznamy.levelsystem;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;

import javax.sql.rowset.CachedRowSet;
import javax.sql.rowset.RowSetProvider;

/**
 * Holds the connection; SQL errors are printed, not thrown.
 */
public class MySQL {
	private Connection con;
	public MySQL(String host, String port, String database, String user, String password) {
		try {
			// If this fails, con stays null, so each later prepareStatement returns null, and
			// query or execute on that null only prints the error.
			con = DriverManager.getConnection("jdbc:mysql://" + host + ":" + port + "/" + database, user, password);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public PreparedStatement prepareStatement(String sql, String... values) {
		try {
			PreparedStatement ps = con.prepareStatement(sql);
			for(int i = 0; i < values.length; i++) {
				// JDBC parameter indexes start at 1, so values[0] fills the first ? mark; every
				// value is bound as a string.
				ps.setString(i + 1, values[i]);
			}
			return ps;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	/**
	 * The rows, already on the first one; null when there is none.
	 */
	public CachedRowSet query(PreparedStatement ps) {
		try {
			CachedRowSet crs = RowSetProvider.newFactory().createCachedRowSet();
			crs.populate(ps.executeQuery());
			return crs.next() ? crs : null;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	public void execute(PreparedStatement ps) {
		try {
			ps.executeUpdate();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
