package renrefen.colorchat.util;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * Connection to the MySQL-compatible database. Every statement runs on the one connection, so a
 * session variable such as @next set by one call is seen by the next.
 */
public class MySql {
    private final String url, username, password;
    private Connection connection;

    public MySql(JavaPlugin plugin, String hostname, String port, String database, String username, String password) {
        this.url = "jdbc:mysql://" + hostname + ":" + port + "/" + database;
        this.username = username;
        this.password = password;
    }

    /** Opens the connection unless it is open already. */
    public Connection openConnection() throws SQLException, ClassNotFoundException {
        if (checkConnection()) return connection;
        Class.forName("com.mysql.cj.jdbc.Driver");
        connection = DriverManager.getConnection(url, username, password);
        return connection;
    }

    public boolean checkConnection() throws SQLException {
        return connection != null && !connection.isClosed();
    }

    public void closeConnection() throws SQLException {
        connection.close();
    }

    public int updateSQL(String sql) throws SQLException, ClassNotFoundException {
        try (Statement statement = openConnection().createStatement()) {
            return statement.executeUpdate(sql);
        }
    }

    /**
     * The result set can scroll, so first() works. Statements that produce none, such as SET or
     * SELECT ... INTO, give null.
     */
    public ResultSet querySQL(String sql) throws SQLException, ClassNotFoundException {
        Statement statement = openConnection().createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
        if (!statement.execute(sql)) {
            statement.close();
            return null;
        }
        statement.closeOnCompletion(); // closed with its result set
        return statement.getResultSet();
    }
}
