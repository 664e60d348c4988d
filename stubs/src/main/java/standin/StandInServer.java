// Stand-in server (not Minecraft): one world, players, the scheduler, events, commands and plug-ins, in memory.
package standin;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scoreboard.ScoreboardManager;
import org.yaml.snakeyaml.Yaml;

public final class StandInServer {
    private static StandInServer instance;

    private final File folder;
    private final World world = new World("world");
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final PluginManager pluginManager = new PluginManager();
    private final ScoreboardManager scoreboardManager = new ScoreboardManager();
    private final Console console = new Console();
    private final Map<String, StandInPlayer> players = new LinkedHashMap<>();
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private boolean echo;
    private long tick;

    private StandInServer(File folder) {
        this.folder = folder;
    }

    public static StandInServer get() {
        return instance;
    }

    /** The one server of this JVM, made on the first call with its folder. */
    public static synchronized StandInServer start(File folder) {
        if (instance == null) instance = new StandInServer(folder);
        return instance;
    }

    /** Loads and enables the plug-in that the class loader's plugin.yml names, with its commands. */
    public JavaPlugin enablePlugin(ClassLoader loader) throws IOException, ReflectiveOperationException {
        Map<String, Object> description;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            if (in == null) throw new FileNotFoundException("plugin.yml");
            description = new Yaml().load(in);
        }
        String name = String.valueOf(description.get("name"));
        JavaPlugin plugin = (JavaPlugin) Class.forName(String.valueOf(description.get("main")), true, loader)
                .getDeclaredConstructor().newInstance();
        Map<String, String> usages = new LinkedHashMap<>();
        if (description.get("commands") instanceof Map<?, ?> commands) {
            commands.forEach((command, properties) -> usages.put(String.valueOf(command),
                    properties instanceof Map<?, ?> map && map.get("usage") != null ? String.valueOf(map.get("usage")) : ""));
        }
        plugin.init(name, new File(folder, "plugins/" + name), usages);
        plugins.add(plugin);
        plugin.setEnabled(true);
        return plugin;
    }

    public void disablePlugins() {
        plugins.forEach(plugin -> plugin.setEnabled(false));
    }

    /** The player joins, standing at 0.5 64 0.5 of the world and facing +Z. */
    public StandInPlayer join(String name, boolean op) {
        StandInPlayer player = new StandInPlayer(name, op, new Location(world, 0.5, 64, 0.5), scoreboardManager.getMainScoreboard());
        players.put(name, player);
        world.addEntity(player);
        return player;
    }

    /** One tick: the world's full time goes up by 1 and the tasks due run. */
    public void tick() {
        tick++;
        world.setFullTime(tick);
        scheduler.heartbeat(tick);
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) tick();
    }

    /** Runs a command line without its '/'; false when no plug-in has a command of that name. */
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] parts = commandLine.trim().split(" +");
        for (JavaPlugin plugin : plugins) {
            PluginCommand command = plugin.getCommand(parts[0].toLowerCase());
            if (command != null) {
                command.execute(sender, parts[0], Arrays.copyOfRange(parts, 1, parts.length));
                return true;
            }
        }
        return false;
    }

    public StandInPlayer getPlayer(String name) {
        return players.get(name);
    }

    public World getWorld() {
        return world;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public ScoreboardManager getScoreboardManager() {
        return scoreboardManager;
    }

    public Console getConsole() {
        return console;
    }

    public boolean isEcho() {
        return echo;
    }

    /** When true, what players and the console receive is also printed on standard output. */
    public void setEcho(boolean echo) {
        this.echo = echo;
    }

    /** The server console, which keeps what it receives. */
    public final class Console implements ConsoleCommandSender {
        private final List<String> received = new ArrayList<>();

        public List<String> getReceived() {
            return received;
        }

        @Override
        public void sendMessage(String message) {
            received.add(message);
            if (echo) System.out.println("[console] " + ChatColor.stripColor(message));
        }

        @Override
        public boolean isOp() {
            return true;
        }

        @Override
        public String getName() {
            return "CONSOLE";
        }
    }
}
