/* Stand-in for the Bukkit API: only what the plug-in calls, written from its callers. */
package org.bukkit.entity;

/** What can view an inventory. */
public interface HumanEntity {
}
