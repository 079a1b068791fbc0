/* Stand-in for the Bukkit API: only what the plug-in calls, written from its callers. */
package org.bukkit.command;

/** A command that plugin.yml declares; typing it runs its executor. */
public class PluginCommand extends Command {
    private CommandExecutor executor;

    public PluginCommand(String name) {
        super(name);
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    public boolean execute(CommandSender sender, String label, String[] args) {
        return executor != null && executor.onCommand(sender, this, label, args);
    }
}
