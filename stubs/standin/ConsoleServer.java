/* Stand-in for a Minecraft server: loads the plug-in from its plugin.yml and lets a person act, one line a tick. */
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

/**
 * Lines: join NAME, quit NAME, op NAME, grant NAME NODE, NAME /COMMAND, NAME click SLOT, NAME chat TEXT,
 * console COMMAND, wait TICKS, stop. The plug-in's data folder is plugins/NAME under the working directory.
 */
public class ConsoleServer {
    public static void main(String[] args) throws Exception {
        PrintStream out = new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8");
        run(new File("plugins"), new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)), out);
    }

    public static void run(File pluginsFolder, BufferedReader in, PrintStream out) throws Exception {
        Map<String, Object> description = new Yaml().load(ConsoleServer.class.getResourceAsStream("/plugin.yml"));
        Server server = new Server(out);
        JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(server, description, new File(pluginsFolder, (String) description.get("name")));
        plugin.onEnable();
        CommandSender console = new CommandSender() {
            @Override
            public void sendMessage(String message) {
                out.println("console <- " + message);
            }

            @Override
            public boolean hasPermission(String node) {
                return true;
            }
        };
        Map<String, Player> players = new HashMap<>();
        for (String line; (line = in.readLine()) != null && !line.equals("stop"); server.getScheduler().tick()) {
            String[] words = line.trim().split(" ", 3);
            Player player = players.get(words[0]);
            try {
                if (words[0].equals("join") && !players.containsKey(words[1])) {
                    player = new Player(words[1], out);
                    players.put(words[1], player);
                    server.setOnline(player, true);
                    server.getPluginManager().callEvent(new PlayerJoinEvent(player));
                } else if (words[0].equals("quit") && players.containsKey(words[1])) {
                    player = players.remove(words[1]);
                    player.closeInventory();
                    server.setOnline(player, false);
                    server.getPluginManager().callEvent(new PlayerQuitEvent(player));
                } else if (words[0].equals("op") && players.containsKey(words[1])) {
                    players.get(words[1]).setOp(true);
                } else if (words[0].equals("grant") && words.length == 3 && players.containsKey(words[1])) {
                    players.get(words[1]).grant(words[2]);
                } else if (words[0].equals("wait")) {
                    // Unlike a live server, where ticks pass with real time, ticks here pass only
                    // as input lines are read. Together with the tick the loop header runs after
                    // every line, "wait N" advances N ticks in all, while "wait 0" or "wait 1"
                    // still advances one.
                    for (int i = 1; i < Integer.parseInt(words[1]); i++) server.getScheduler().tick();
                } else if (words[0].equals("console")) {
                    dispatch(plugin, console, line.substring("console ".length()), out);
                } else if (player != null && words[1].startsWith("/")) {
                    dispatch(plugin, player, line.substring(line.indexOf('/') + 1), out);
                } else if (player != null && words[1].equals("chat")) {
                    AsyncPlayerChatEvent chat = new AsyncPlayerChatEvent(player, words.length == 3 ? words[2] : "");
                    server.getPluginManager().callEvent(chat);
                    out.println("<" + player.getName() + "> " + chat.getMessage());
                } else if (player != null && words[1].equals("click") && player.getOpenInventory() != null) {
                    InventoryClickEvent click = new InventoryClickEvent(player.getOpenInventory(), player, Integer.parseInt(words[2]));
                    server.getPluginManager().callEvent(click);
                    out.println(player.getName() + " click " + (click.isCancelled() ? "cancelled" : "allowed"));
                } else {
                    out.println("? " + line);
                }
            } catch (RuntimeException e) {
                out.println("error in '" + line + "': " + e);
            }
        }
        plugin.onDisable();
    }

    private static void dispatch(JavaPlugin plugin, CommandSender sender, String commandLine, PrintStream out) {
        String[] words = commandLine.trim().split(" +");
        PluginCommand command = plugin.getCommand(words[0]);
        if (command == null) out.println("Unknown command: " + words[0]);
        else command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }
}
