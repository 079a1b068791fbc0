/* Stand-in for the Bukkit API: only what the plug-in calls, written from its callers. */
package org.bukkit;

/** Where a sound plays; the stand-in has no world, so it holds nothing. */
public class Location {
}
