/* Stand-in for the Bukkit API: only what the plug-in calls, written from its callers. */
package org.bukkit;

public final class ChatColor {
    private static final String CODES = "0123456789abcdefklmnor";

    private ChatColor() {
    }

    /** Turns each altChar followed by a colour or format code into '§' and the code in lower case. */
    public static String translateAlternateColorCodes(char altChar, String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length - 1; i++) {
            char code = Character.toLowerCase(chars[i + 1]);
            if (chars[i] == altChar && CODES.indexOf(code) >= 0) {
                chars[i] = '\u00a7';
                chars[++i] = code;
            }
        }
        return new String(chars);
    }
}
