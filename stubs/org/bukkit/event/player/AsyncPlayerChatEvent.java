/* Stand-in for the Bukkit API: only what the plug-in calls, written from its callers. */
package org.bukkit.event.player;

import org.bukkit.entity.Player;

/** The stand-in calls it on the console's thread; the message is broadcast as it stands afterwards. */
public class AsyncPlayerChatEvent extends PlayerEvent {
    private String message;

    public AsyncPlayerChatEvent(Player player, String message) {
        super(player);
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
