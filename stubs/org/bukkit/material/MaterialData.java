/* Stand-in for the Bukkit API: only what the plug-in calls, written from its callers. */
package org.bukkit.material;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public class MaterialData {
    private final Material type;
    private byte data;

    public MaterialData(Material type) {
        this.type = type;
    }

    public void setData(byte data) {
        this.data = data;
    }

    public ItemStack toItemStack(int amount) {
        return new ItemStack(type, amount, data);
    }
}
