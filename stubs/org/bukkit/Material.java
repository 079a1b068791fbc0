/* Stand-in for the Bukkit API: only what the plug-in calls, written from its callers. */
package org.bukkit;

public enum Material {
    AIR, ARROW, CARPET, INK_SACK, REDSTONE, WOOL
}
