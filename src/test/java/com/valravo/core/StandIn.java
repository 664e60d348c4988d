package com.valravo.core;

import com.valravo.core.event.CoreInitEvent;
import com.valravo.core.store.YamlStore;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import org.bukkit.ChatColor;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.junit.jupiter.api.extension.BeforeAllCallback;
import org.junit.jupiter.api.extension.ExtensionContext;

import standin.StandInPlayer;
import standin.StandInServer;

/**
 * The stand-in server of the tests, started once before the first test class (an extension that
 * JUnit finds by itself), with Core enabled from plugin.yml on the class path and the op Steve
 * joined.
 */
public final class StandIn implements BeforeAllCallback {
    public static final StandInServer server;
    public static final StandInPlayer steve;
    /** How many CoreInitEvents the tests' listener received. */
    public static int coreInitEvents;

    static {
        File folder = new File("target/standin");
        try {
            if (folder.exists()) {
                try (Stream<java.nio.file.Path> paths = Files.walk(folder.toPath())) {
                    paths.sorted(Comparator.reverseOrder()).map(java.nio.file.Path::toFile).forEach(File::delete);
                }
            }
            server = StandInServer.start(folder);
            server.getPluginManager().registerEvents(new Listener() {
                @EventHandler
                public void onInit(CoreInitEvent event) {
                    coreInitEvents++;
                }
            }, null);
            // the skull index, written by hand before the core reads it
            write(new File(folder, "plugins/Core/skulls.yml"), "Herobrine:", "  ==: org.bukkit.inventory.ItemStack",
                    "  type: PLAYER_HEAD", "  meta:", "    display-name: White eyes");
            server.enablePlugin(StandIn.class.getClassLoader());
        } catch (IOException | ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        steve = server.join("Steve", true);
    }

    @Override
    public void beforeAll(ExtensionContext context) {
        // loading this class has started the server
    }

    private static void write(File file, String... lines) throws IOException {
        file.getParentFile().mkdirs();
        Files.writeString(file.toPath(), String.join("\n", lines) + "\n");
    }

    /** Writes a YAML file by hand under the core's data folder and opens it as a YamlStore. */
    public static YamlStore store(String path, String... lines) {
        try {
            write(new File(Core.getInst().getDataFolder(), path), lines);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return new YamlStore(Core.getInst(), path);
    }

    /** Runs a command line as Steve, after clearing what he received, and returns what he received. */
    public static List<String> run(String commandLine) {
        steve.getReceived().clear();
        server.dispatchCommand(steve, commandLine);
        return received();
    }

    /** What Steve received, without colour codes. */
    public static List<String> received() {
        return steve.getReceived().stream().map(ChatColor::stripColor).toList();
    }
}
