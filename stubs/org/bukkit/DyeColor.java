/* Stand-in for the Bukkit API: only what the plug-in calls, written from its callers. */
package org.bukkit;

/** The colours the plug-in names, each with its wool data value. */
public enum DyeColor {
    WHITE(0), ORANGE(1), LIGHT_BLUE(3), YELLOW(4), LIME(5), PINK(6), GRAY(7), SILVER(8), CYAN(9),
    PURPLE(10), BLUE(11), BROWN(12), GREEN(13), RED(14), BLACK(15);

    private final byte data;

    DyeColor(int data) {
        this.data = (byte) data;
    }

    public byte getData() {
        return data;
    }
}
