// Stand-in server (not Minecraft): a player, who keeps in order what he receives.
package standin;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.SoundCategory;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.scoreboard.Scoreboard;

public class StandInPlayer extends StandInEntity implements Player {
    private final String name;
    private final PlayerInventory inventory = new PlayerInventory();
    private final List<String> received = new ArrayList<>();
    private boolean op;
    private InventoryView openView;
    private ItemStack cursor = new ItemStack(Material.AIR);
    private Scoreboard scoreboard;

    public StandInPlayer(String name, boolean op, Location location, Scoreboard scoreboard) {
        super(location, EntityType.PLAYER, UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)));
        this.name = name;
        this.op = op;
        this.scoreboard = scoreboard;
    }

    /** What this player received, in order, each as "kind: text" (chat, actionbar, title, sound, stopsound). */
    public List<String> getReceived() {
        return received;
    }

    private void receive(String kind, String text) {
        received.add(kind + ": " + text);
        if (StandInServer.get().isEcho()) System.out.println("[" + name + "] " + kind + ": " + ChatColor.stripColor(text));
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public boolean isOp() {
        return op;
    }

    @Override
    public void setOp(boolean op) {
        this.op = op;
    }

    @Override
    public void sendMessage(String message) {
        receive("chat", message);
    }

    @Override
    public void sendMessage(BaseComponent... components) {
        receive("chat", BaseComponent.toLegacyText(components));
    }

    @Override
    public Spigot spigot() {
        return new Spigot() {
            @Override
            public void sendMessage(ChatMessageType position, BaseComponent... components) {
                receive(position == ChatMessageType.ACTION_BAR ? "actionbar" : "chat", BaseComponent.toLegacyText(components));
            }
        };
    }

    @Override
    public void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut) {
        receive("title", title + " | " + subtitle + " (" + fadeIn + "," + stay + "," + fadeOut + ")");
    }

    @Override
    public void playSound(Location location, Sound sound, SoundCategory category, float volume, float pitch) {
        receive("sound", sound + " " + category + " " + volume + " " + pitch);
    }

    @Override
    public void stopSound(Sound sound, SoundCategory category) {
        receive("stopsound", sound + " " + category);
    }

    @Override
    public Scoreboard getScoreboard() {
        return scoreboard;
    }

    @Override
    public void setScoreboard(Scoreboard scoreboard) {
        this.scoreboard = scoreboard;
    }

    @Override
    public double getEyeHeight(boolean ignorePose) {
        // ignorePose is ignored and the standing 1.62 always comes back, while Bukkit gives a
        // lower eye height while sneaking or swimming when ignorePose is false.
        return 1.62;
    }

    @Override
    public PlayerInventory getInventory() {
        return inventory;
    }

    /** Closes the open view first (its InventoryCloseEvent), then fires InventoryOpenEvent for the new one. */
    @Override
    public InventoryView openInventory(Inventory top) {
        closeInventory();
        InventoryView view = new InventoryView(top, inventory, this, top.getTitle());
        // The view opens whatever listeners do with this event, while in Bukkit a cancelled
        // InventoryOpenEvent keeps the inventory from opening.
        Bukkit.getPluginManager().callEvent(new InventoryOpenEvent(view));
        openView = view;
        return view;
    }

    @Override
    public void closeInventory() {
        if (openView == null) return;
        InventoryView view = openView;
        openView = null;
        Bukkit.getPluginManager().callEvent(new InventoryCloseEvent(view));
    }

    @Override
    public InventoryView getOpenInventory() {
        // Null when no view is open, unlike Bukkit, which then gives the player's own crafting
        // view.
        return openView;
    }

    @Override
    public ItemStack getItemOnCursor() {
        return cursor;
    }

    @Override
    public void setItemOnCursor(ItemStack item) {
        cursor = item == null ? new ItemStack(Material.AIR) : item.clone();
    }

    /**
     * Empty body, so nothing is sent, where Bukkit resends the whole inventory to the client.
     */
    @Override
    public void updateInventory() {
    }
}
