/* Stand-in for the Bukkit API: only what the plug-in calls, written from its callers. */
package org.bukkit.entity;

import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/** An op holds every permission node; anyone else holds the nodes granted to them. */
public class Player implements HumanEntity, CommandSender {
    private final String name;
    private final UUID id;
    private final PrintStream out;
    private final Set<String> permissions = new HashSet<>();
    private boolean op;
    private Inventory openInventory;

    public Player(String name, PrintStream out) {
        this.name = name;
        this.id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        this.out = out;
    }

    public String getName() {
        return name;
    }

    public UUID getUniqueId() {
        return id;
    }

    public boolean isOp() {
        return op;
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    public void grant(String node) {
        permissions.add(node);
    }

    @Override
    public boolean hasPermission(String node) {
        return op || permissions.contains(node);
    }

    @Override
    public void sendMessage(String message) {
        out.println(name + " <- " + message);
    }

    public Location getLocation() {
        return new Location();
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
        out.println(name + " hears " + sound);
    }

    public Inventory getOpenInventory() {
        return openInventory;
    }

    /** Closes the inventory the player had open, then shows this one. */
    public void openInventory(Inventory inventory) {
        closeInventory();
        openInventory = inventory;
        inventory.getViewers().add(this);
        out.println(name + " opens " + inventory.getTitle());
        for (int slot = 0; slot < inventory.getSize(); slot++) {
            if (inventory.getItem(slot) != null) showSlot(slot, inventory.getItem(slot));
        }
    }

    public void closeInventory() {
        if (openInventory == null) return;
        openInventory.getViewers().remove(this);
        out.println(name + " closes " + openInventory.getTitle());
        openInventory = null;
    }

    /** The stand-in shows each changed slot as it is set, so there is nothing to resend. */
    public void updateInventory() {
    }

    public void showSlot(int slot, ItemStack item) {
        out.println(name + " sees " + slot + ": " + item);
    }
}
