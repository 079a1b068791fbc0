/*
 * Holds one clickable menu icon: a subclass supplies onClick, GuiMenu.setMenuItem records the
 * owning menu and slot through addToMenu, and updateMenu writes the icon back into that slot.
 * ItemBuilder assembles icon stacks from a material, dye colour, name and lore.
 */
package renrefen.colorchat.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.bukkit.DyeColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.material.MaterialData;

public abstract class GuiItem implements Cloneable {

    private GuiMenu guiMenu;
    private int amount;
    private ItemStack item;
    private int index;

    public GuiItem(ItemStack item) {
        this(item, 1);
    }

    /**
     * The amount is kept apart from the stack and only written into it by getItemStack.
     */
    public GuiItem(ItemStack item, int amount) {
        this.item = item;
        this.amount = amount;
    }

    public int getAmount() {
        return amount;
    }

    public void setIcon(ItemStack item) {
        this.item = item;
    }

    public void addToMenu(GuiMenu guiMenu, int index) {
        this.guiMenu = guiMenu;
        this.index = index;
    }

    /**
     * Detaches only when the given menu is the current owner, so removal from an older menu leaves
     * a newer placement intact; the index is kept.
     */
    public void removeFromMenu(GuiMenu guiMenu) {
        if(this.guiMenu == guiMenu) this.guiMenu = null;
    }

    /**
     * Sets the amount on the held stack itself each call, so the same ItemStack seen by the menu
     * and by clones is changed.
     */
    public ItemStack getItemStack() {
        item.setAmount(getAmount());
        return item;
    }

    public GuiMenu getGuiMenu() {
        return guiMenu;
    }

    public int getIndex() {
        return index;
    }

    /**
     * Called when a player clicks on the Item
     *
     * @param player - Player who clicked
     */
    public abstract void onClick(Player player);

    /**
     * Skipped until the item is added to a menu, and again after removeFromMenu.
     */
    public void updateMenu() {
        if(guiMenu != null)
            guiMenu.setMenuItem(this, index);
    }

    public void onOpen(Player player) {

    }

    /**
     * Clones the Item
     *
     * @return - A copy of the object
     */
    public GuiItem clone() {
        // Object.clone copies shallowly, so the clone shares the ItemStack and keeps the old menu
        // and index until it is placed elsewhere.
        try {
            return (GuiItem) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static class ItemBuilder {
        private String name;
        private MaterialData data;
        private List<String> lore = new ArrayList<>();
        private int amount = 1;

        public ItemBuilder(Material material) {
            data = new MaterialData(material);
        }

        public ItemBuilder setColor(DyeColor color) {
            this.data.setData(color.getData());
            return this;
        }

        /**
         * The builder has no way to change the amount from 1; the name is applied only if given,
         * while lore is always set, possibly empty.
         */
        public ItemStack toItemStack() {
            ItemStack s = this.data.toItemStack(this.amount);
            ItemMeta i = s.getItemMeta();
            if (i != null) {
                if (this.name != null)
                    i.setDisplayName(this.name);
                i.setLore(this.lore);
                s.setItemMeta(i);
            }
            return s;
        }

        /**
         * Appends to lore given earlier instead of replacing it.
         */
        public ItemBuilder setLore(String... s) {
            Collections.addAll(this.lore, s);
            return this;
        }

        public ItemBuilder setName(String s) {
            this.name = s;
            return this;
        }
    }
}
