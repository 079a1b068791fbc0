/*
 * Runs the plug-in end to end. Each test passes a script to run(), which feeds it line by line to
 * ConsoleServer and returns everything the server printed; the test then checks that text and the
 * user_colors rows read back over a separate JDBC connection. Script lines that start with "sql "
 * or "config " never reach the server: the wrapped reader executes them at that point in the
 * script, so a database change or config edit lands between two server actions. Each test starts
 * with the table dropped and a fresh temporary data folder, so state only carries between two
 * run() calls inside one test.
 */
package renrefen.colorchat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.regex.Pattern;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

import standin.ConsoleServer;

/** Drives the plug-in through the console stand-in server, against the MariaDB that the README sets up. */
class ColorChatTest {
    private static final String P = "§8[§dPhantomChat§8] "; // the default prefix
    /**
     * Opened once for the class and shared by every test. Script sql lines, dropTable and rows()
     * all use it, and the process-list query in disableClosesMenusAndConnection leaves it out
     * through CONNECTION_ID().
     */
    private static Connection db;
    @TempDir
    Path plugins;

    @BeforeAll
    static void connect() throws SQLException {
        db = DriverManager.getConnection("jdbc:mysql://localhost:3306/colorchat", "colorchat", "colorchat");
    }

    @BeforeEach
    void dropTable() throws SQLException {
        // Without this, rows from an earlier test would remain and expected ids such as "1:F 2:F"
        // would not hold; the plug-in creates the table again when it is enabled.
        db.createStatement().execute("DROP TABLE IF EXISTS user_colors");
    }

    /** Runs the server on these lines; a line "sql ..." runs on the test's connection, "config A=>B" edits config.yml. */
    private String run(String... lines) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        BufferedReader in = new BufferedReader(new StringReader(String.join("\n", lines))) {
            @Override
            public String readLine() throws IOException {
                String line = super.readLine();
                // The loop consumes sql and config lines as the server asks for its next line, and
                // stops at a line meant for the server or at the end (null). The pattern needs the
                // trailing space, so a bare "sql" still goes to the server.
                for (; line != null && line.matches("(sql|config) .*"); line = super.readLine()) {
                    try {
                        // substring(4) strips "sql "; in the other branch substring(7) strips
                        // "config ".
                        if (line.startsWith("sql ")) db.createStatement().execute(line.substring(4));
                        else config(line.substring(7));
                    } catch (SQLException e) {
                        // readLine may only throw IOException, so a failing statement is wrapped
                        // and surfaces through the server's read.
                        throw new IOException(e);
                    }
                }
                return line;
            }
        };
        // UTF-8 on both the stream and the decoding keeps the § of colour codes intact in the
        // returned text.
        ConsoleServer.run(plugins.toFile(), in, new PrintStream(out, true, "UTF-8"));
        return out.toString("UTF-8");
    }

    private void config(String edit) throws IOException {
        Path file = plugins.resolve("PhantomChat/config.yml");
        // Starting from the data folder's copy when it exists lets edits accumulate; before the
        // plug-in has written one, the bundled config.yml is the base.
        String text = Files.exists(file) ? Files.readString(file)
                : new String(getClass().getResourceAsStream("/config.yml").readAllBytes(), StandardCharsets.UTF_8);
        Files.createDirectories(file.getParent());
        // The -1 limit keeps a trailing empty part: "host: localhost\n=>" splits into "host:
        // localhost\n" and "", which deletes that line. A plain split would give one part, and
        // parts[1] would throw.
        String[] parts = edit.split("=>", -1);
        // replace changes every occurrence of the text, not just the first.
        Files.writeString(file, text.replace(parts[0], parts[1]));
    }

    private static String rows() throws SQLException {
        StringBuilder rows = new StringBuilder();
        // Each row becomes id:color, so two rows give "1:F 2:F" and an empty table gives ""; if
        // the table is missing, this throws instead.
        ResultSet res = db.createStatement().executeQuery("SELECT id, color FROM user_colors ORDER BY id");
        while (res.next()) rows.append(res.getInt(1)).append(':').append(res.getString(2)).append(' ');
        return rows.toString().trim();
    }

    private static int count(String out, String text) {
        // Occurrences are pieces minus one. The -1 limit keeps the empty piece after a match at
        // the very end: "a-b-" split on "-" gives "a", "b", "" and so 2.
        return out.split(Pattern.quote(text), -1).length - 1;
    }

    @Test
    void enableWritesConfigAndCreatesTable() throws Exception {
        String out = run();
        assertTrue(Files.exists(plugins.resolve("PhantomChat/config.yml")));
        // An empty string, rather than an SQLException, shows that the table was created.
        assertEquals("", rows());
        assertFalse(out.contains("SEVERE"), out);
    }

    @ParameterizedTest
    @ValueSource(strings = {"host: localhost\n=>", "port: 3306=>port: 1"})
    void failedSetupAlertsAndLeavesPlayersAlone(String edit) throws Exception {
        config(edit);
        String out = run("join bob", "join admin", "op admin", "wait 2400", "admin /phantomchat", "bob chat hi");
        assertTrue(out.contains("[SEVERE] [PhantomChat] An error caused plugin to be disabled."), out);
        // Only the port edit, which names a server that cannot be reached, expects the plug-in's
        // own error text; with the host line removed, that text must be absent.
        assertEquals(edit.startsWith("port"), out.contains("ColorChat has encountered an error!"));
        assertEquals(2, count(out, "admin <- " + P + "§ePlease configure config.yml"), out);
        assertEquals(1, count(out, "bob <- " + P + "§ePlease configure config.yml"), out);
        assertTrue(out.contains("admin <- " + P + "§cPlugin unable to contact sql database."), out);
        // Chat must still pass through, unstyled, after setup failed.
        assertTrue(out.contains("<bob> hi"), out);
    }

    @Test
    void joinGivesNewPlayersARow() throws Exception {
        run("join alice", "join bob", "quit alice", "join alice");
        // Alice's second join adds no row, so the ids stay 1 and 2, and F is what a new row holds.
        assertEquals("1:F 2:F", rows());
    }

    @Test
    void commandOpensColorMenuForPlayersOnly() throws Exception {
        String out = run("join alice", "alice /phantomchat", "console phantomchat");
        assertTrue(out.contains("alice opens Choose your Chatcolor\n"), out);
        // Exactly 15 slots are filled, slot 53 with the arrow; the console is not a Player and is
        // refused.
        assertEquals(15, count(out, "alice sees "), out);
        assertTrue(out.contains("alice sees 53: 1 ARROW:0"), out);
        assertTrue(out.contains("alice hears BLOCK_CHEST_OPEN"), out);
        assertTrue(out.contains("console <- " + P + "§7Nice try! Only players can access this command."), out);
    }

    @Test
    void colorNeedsItsPermissionAndKeepsFormats() throws Exception {
        String out = run("join alice", "grant alice phantom.chat.color.cred", "grant alice phantom.chat.format.italic",
                "alice /phantomchat", "alice click 53", "alice click 15", "alice /phantomchat", "alice click 20", "alice click 36");
        // The granted red gives C and the granted italic gives O in the stored string. The refused
        // colour leaves it unchanged.
        assertEquals("1:CO", rows());
        assertTrue(out.contains("alice <- " + P + "§eYour chat color has been changed to §cRed"), out);
        assertTrue(out.contains("alice <- " + P + "§cYou have don't have access to that color."), out);
        assertEquals(2, count(out, "alice hears UI_BUTTON_CLICK"), out);
    }

    @Test
    void confirmOpensFormatMenuShowingStoredFormats() throws Exception {
        run("join alice", "op alice", "alice /phantomchat", "alice click 53", "alice click 13");
        // The second run starts a new server, so what the menu shows can only come from the row
        // the first run stored. Slot 13 shows the :10 item that the next test shows after a format
        // is added, and slot 11 the :8 of one that is off.
        String out = run("join alice", "op alice", "alice /phantomchat", "alice click 53");
        assertTrue(out.contains("alice closes Choose your Chatcolor\nalice click cancelled\nalice opens Mix your Chatcolor"), out);
        assertTrue(out.contains("alice sees 13: 1 INK_SACK:10") && out.contains("alice sees 11: 1 INK_SACK:8"), out);
    }

    @Test
    void formatTogglesWithPermissionAndExitCloses() throws Exception {
        String out = run("join alice", "grant alice phantom.chat.format.underline", "alice /phantomchat", "alice click 53",
                "alice click 11", "alice click 4");
        assertTrue(out.contains("alice <- " + P + "§cYou have don't have access to that format."), out);
        // The slot update is printed before the confirmation, and the row gains N after F.
        assertTrue(out.contains("alice sees 13: 1 INK_SACK:10 §a§m-----------------\nalice <- " + P + "§eAdded §7Underline§e format."), out);
        assertEquals("1:FN", rows());
        out = run("join alice", "grant alice phantom.chat.format.underline", "alice /phantomchat", "alice click 53",
                "alice click 13", "alice click 17");
        assertTrue(out.contains("alice sees 13: 1 INK_SACK:8 §c§m-----------------\nalice <- " + P + "§eRemoved §7Underline§e format."), out);
        // endsWith shows that the exit click is the last thing printed: the menu closes and the
        // click is cancelled, with nothing after.
        assertTrue(out.endsWith("alice closes Mix your Chatcolor\nalice click cancelled\n"), out);
        assertEquals("1:F", rows());
    }

    @Test
    void clicksInMenusAreCancelledAndOutsideSlotsDoNothing() throws Exception {
        // Slot 60 lies past the menu's slots and slot 0 holds nothing. Each click is still
        // cancelled, with no message or sound before the close at shutdown.
        String out = run("join alice", "alice /phantomchat", "alice click 60", "alice click 0");
        assertTrue(out.contains("alice hears BLOCK_CHEST_OPEN\nalice click cancelled\nalice click cancelled\nalice closes"), out);
    }

    @Test
    void chatPutsStoredStyleBeforeText() throws Exception {
        run("join alice", "sql UPDATE user_colors SET color='CMN'");
        // Each stored letter becomes § followed by its lower-case code, so 'CMN' gives §c§m§n in
        // front of the text.
        assertTrue(run("join alice", "alice chat hello").contains("<alice> §c§m§nhello"));
    }

    @Test
    void reloadNeedsPermissionAndRereadsSettings() throws Exception {
        // The config edit runs after bob's refusal and before the reload, so it changes the file
        // the plug-in already wrote to its data folder.
        String out = run("join bob", "bob /phantomchat rl", "config use-prefix: true=>use-prefix: false", "console phantomchat reload");
        assertTrue(out.contains("bob <- " + P + "§7You do not have sufficient permission to run this command"), out);
        assertTrue(out.contains("console <- §eConfiguration reloaded"), out);
    }

    @ParameterizedTest
    @ValueSource(strings = {"playSound: true=>playSound: false", "BLOCK_CHEST_OPEN=>none", "BLOCK_CHEST_OPEN=>chest"})
    void soundsOffByConfig(String edit) throws Exception {
        config(edit);
        // Turning playSound off, using the sound name none, and using a name that is no Sound
        // constant must all give silence.
        assertFalse(run("join alice", "alice /phantomchat").contains("hears"));
    }

    @Test
    void quitDropsCachedStyle() throws Exception {
        // The row changes while alice is offline. Seeing §c after she rejoins shows the style was
        // read again, not kept from before the quit.
        String out = run("join alice", "quit alice", "sql UPDATE user_colors SET color='C'", "join alice", "alice chat hi");
        assertTrue(out.contains("<alice> §chi"), out);
    }

    @Test
    void disableClosesMenusAndConnection() throws Exception {
        // The menu still open at the end of the script must be closed at shutdown.
        assertTrue(run("join alice", "alice /phantomchat").endsWith("alice closes Choose your Chatcolor\n"));
        int open = -1;
        // Polls up to 20 times, 100 ms apart (about two seconds), for connections of the colorchat
        // user other than this test's own.
        for (int tries = 0; open != 0 && tries < 20; tries++) { // the server may take a moment to drop it
            if (tries > 0) Thread.sleep(100);
            ResultSet res = db.createStatement().executeQuery(
                    "SELECT COUNT(*) FROM information_schema.PROCESSLIST WHERE USER = 'colorchat' AND ID <> CONNECTION_ID()");
            res.next();
            open = res.getInt(1);
        }
        assertEquals(0, open);
    }
}
