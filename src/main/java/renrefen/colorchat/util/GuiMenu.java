/*
 * Builds a chest-style menu whose inventory is created on first use with this object as holder,
 * with a map from slot index to GuiItem kept beside it so clicks reach the item's onClick. Placing
 * an item writes its stack into the slot, stores it in the map and tells the item its owner and
 * slot. copyFor builds a separate copy from clones of every item.
 */
package renrefen.colorchat.util;

import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;

public class GuiMenu implements InventoryHolder {
    private String title;
    private int rows;
    private Inventory inventory;
    public HashMap<Integer, GuiItem> items = new HashMap<>();

    public GuiMenu(String title, int rows) {
        this.rows = rows;
        this.title = title;
    }

    /**
     * Rows are 9 slots wide, so x=2, y=1 gives slot 11.
     */
    public boolean setMenuItem(GuiItem item, int x, int y) {
        return setMenuItem(item, y * 9 + x);
    }

    /**
     * Always returns true; an occupied slot is overwritten in both the inventory and the map.
     */
    public boolean setMenuItem(GuiItem item, int index) {
        this.getInventory().setItem(index, item.getItemStack());
        this.items.put(index, item);
        item.addToMenu(this, index);
        return true;
    }

    boolean removeMenuItem(int x, int y) {
        return removeMenuItem(y * 9 + x);
    }

    public boolean removeMenuItem(int index) {
        ItemStack slot = this.getInventory().getItem(index);
        GuiItem item = this.items.remove(index);
        if (item != null) item.removeFromMenu(this);

        // Emptiness is judged by the inventory slot, not by the items map, which is cleared either way.
        if (slot == null || slot.getType() == Material.AIR) {
            return false;
        } else {
            this.getInventory().clear(index);
            return true;
        }
    }

    @Override
    public Inventory getInventory() {
        // Created once with rows times 9 slots, so 3 rows give 27; later changes to rows or title
        // would not reach it.
        if (inventory == null) {
            inventory = Bukkit.createInventory(this, rows * 9, title);
        }
        return inventory;
    }

    public void openMenu(Player player) {
        // Opening for a player who already views this inventory throws instead of reopening.
        if (getInventory().getViewers().contains(player)) {
            throw new IllegalArgumentException(player.getName() + " is already viewing " + getInventory().getTitle());
        }
        player.openInventory(getInventory());
    }

    public void closeMenu(Player player) {
        if (getInventory().getViewers().contains(player)) {
            getInventory().getViewers().remove(player);
            player.closeInventory();
        }
    }

    protected void selectMenuItem(Player player, int index) {
        if (items.containsKey(index)) {
            GuiItem item = items.get(index);
            item.onClick(player);
        }
    }

    /**
     * Only resends each viewing player's inventory to the client; no slot is rewritten from the
     * items map.
     */
    public void updateMenu() {
        for(HumanEntity entity : getInventory().getViewers()) {
            if(entity instanceof Player) {
                ((Player) entity).updateInventory();
            }
        }
    }

    /**
     * Finds the index of a GUI item
     *
     * @param item The Item to find the index of
     * @return The index of the Item. -1 if no item found.
     */
    public int indexOf(GuiItem item) {
        // Matches by equals and returns the first hit in HashMap key order, which is unspecified
        // if one item fills several slots.
        for (int i : this.items.keySet()) {
            if (this.items.get(i).equals(item)) {
                return i;
            }
        }

        return -1;
    }

    public int getRows() {
        return rows;
    }

    public boolean hasIndex(int i) {
        return items.containsKey(i);
    }

    public GuiItem getItem(int x, int y) {
        return getItem(y * 9 + x);
    }

    public GuiItem getItem(int i) {
        return items.get(i);
    }

    /**
     * Same routing as selectMenuItem but public; clicks on slots without an item are ignored.
     */
    public void selectItem(int slot, Player whoClicked) {
        GuiItem item = getItem(slot);
        if(item == null) return;
        item.onClick(whoClicked);
    }

    public GuiMenu copyFor(Player player) {
        GuiMenu m = new GuiMenu(title, rows);

        // Each clone is placed first so its menu and index point at the copy; onOpen runs only
        // after every clone is in place, so a handler sees the full copied menu.
        for (int i : items.keySet()) {
            m.setMenuItem(this.items.get(i).clone(), i);
        }

        for(GuiItem i : m.items.values()) {
            i.onOpen(player);
        }

        return m;
    }
}
