/* Stand-in for the Bukkit API: only what the plug-in calls, written from its callers. */
package org.bukkit;

public enum Sound {
    BLOCK_CHEST_OPEN, UI_BUTTON_CLICK
}
