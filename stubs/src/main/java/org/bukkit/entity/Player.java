// Stand-in of the Paper (Bukkit) API for the stand-in server in stubs/; not Minecraft.
package org.bukkit.entity;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Sound;
import org.bukkit.SoundCategory;
import org.bukkit.command.CommandSender;
import org.bukkit.scoreboard.Scoreboard;

public interface Player extends HumanEntity, CommandSender, OfflinePlayer {
    void sendMessage(BaseComponent... components);

    void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut);

    void playSound(Location location, Sound sound, SoundCategory category, float volume, float pitch);

    void stopSound(Sound sound, SoundCategory category);

    Scoreboard getScoreboard();

    void setScoreboard(Scoreboard scoreboard);

    void updateInventory();

    void setOp(boolean op);

    Spigot spigot();

    /**
     * This is abstract here with only sendMessage, so each Player must supply it; Bukkit's
     * Player.Spigot is a concrete class with more methods.
     */
    abstract class Spigot {
        public abstract void sendMessage(ChatMessageType position, BaseComponent... components);
    }
}
