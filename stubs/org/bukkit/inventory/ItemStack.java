/* Stand-in for the Bukkit API: only what the plug-in calls, written from its callers. */
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {
    private final Material type;
    private final byte data;
    private int amount;
    private ItemMeta meta = new ItemMeta();

    public ItemStack(Material type, int amount, byte data) {
        this.type = type;
        this.amount = amount;
        this.data = data;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public Material getType() {
        return type;
    }

    /** Null for air, which carries no meta. */
    public ItemMeta getItemMeta() {
        return type == Material.AIR ? null : meta;
    }

    public void setItemMeta(ItemMeta meta) {
        this.meta = meta;
    }

    @Override
    public String toString() {
        return amount + " " + type + ":" + data + " " + meta.getDisplayName();
    }
}
