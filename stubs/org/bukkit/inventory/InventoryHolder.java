/* Stand-in for the Bukkit API: only what the plug-in calls, written from its callers. */
package org.bukkit.inventory;

public interface InventoryHolder {
    Inventory getInventory();
}
