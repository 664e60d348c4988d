// Stand-in of the Paper (Bukkit) API for the stand-in server in stubs/; not Minecraft.
package org.bukkit;

import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemFactory;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scoreboard.ScoreboardManager;
import standin.StandInServer;

public final class Bukkit {
    private Bukkit() {}

    private static StandInServer server() {
        return StandInServer.get();
    }

    public static World getWorld(String name) {
        return server().getWorld().getName().equals(name) ? server().getWorld() : null;
    }

    public static Player getPlayer(String name) {
        return server().getPlayer(name);
    }

    public static OfflinePlayer getOfflinePlayer(String name) {
        Player online = getPlayer(name);
        return online != null ? online : new OfflinePlayer.Offline(name);
    }

    public static BukkitScheduler getScheduler() {
        return server().getScheduler();
    }

    public static PluginManager getPluginManager() {
        return server().getPluginManager();
    }

    public static ConsoleCommandSender getConsoleSender() {
        return server().getConsole();
    }

    public static ItemFactory getItemFactory() {
        return ItemFactory.INSTANCE;
    }

    public static ScoreboardManager getScoreboardManager() {
        return server().getScoreboardManager();
    }

    /**
     * The owner argument is ignored in this stub, unlike Bukkit, where the created inventory
     * reports that owner as its holder.
     */
    public static Inventory createInventory(InventoryHolder owner, int size, String title) {
        return new Inventory(size, title);
    }
}
