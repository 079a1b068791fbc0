/* Stand-in for the Bukkit API: only what the plug-in calls, written from its callers. */
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;

/** Keeps its items and its viewers; a viewer sees each slot that changes. */
public class Inventory {
    private final InventoryHolder holder;
    private final ItemStack[] items;
    private final String title;
    private final List<HumanEntity> viewers = new ArrayList<>();

    public Inventory(InventoryHolder holder, int size, String title) {
        this.holder = holder;
        this.items = new ItemStack[size];
        this.title = title;
    }

    public void setItem(int index, ItemStack item) {
        items[index] = item;
        for (HumanEntity viewer : viewers) {
            if (viewer instanceof Player) ((Player) viewer).showSlot(index, item);
        }
    }

    public ItemStack getItem(int index) {
        return items[index];
    }

    public void clear(int index) {
        setItem(index, null);
    }

    public List<HumanEntity> getViewers() {
        return viewers;
    }

    public String getTitle() {
        return title;
    }

    public int getSize() {
        return items.length;
    }

    public InventoryHolder getHolder() {
        return holder;
    }
}
