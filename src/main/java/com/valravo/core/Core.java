package com.valravo.core;

import com.valravo.core.armorstand.ArmorStandListener;
import com.valravo.core.command.CoreAnalyzeCommand;
import com.valravo.core.event.CoreInitEvent;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * The plug-in's main class: other plug-ins reach the core through getInst().
 */
public final class Core extends JavaPlugin {
    private static Core inst;

    /**
     * Metadata keys that the core sets on blocks and entities.
     */
    public enum Keys {
        DisableInteraction
    }

    public static Core getInst() {
        return inst;
    }

    @Override
    public void onEnable() {
        inst = this;

        Bukkit.getPluginManager().registerEvents(new ArmorStandListener(), this);

        CoreAnalyzeCommand command = new CoreAnalyzeCommand();
        getCommand("core").setExecutor(command);
        getCommand("core").setTabCompleter(command);

        // Dependent plug-ins listen for this to know that the core is ready.
        Bukkit.getPluginManager().callEvent(new CoreInitEvent());
    }
}
