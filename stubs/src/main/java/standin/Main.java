// Stand-in server (not Minecraft): the start. Enables the plug-in jar, lets the op Steve join, ticks 20 times a
// second and reads standard input as Steve's chat; a line that begins with '/' is a command.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.EntityType;
import org.bukkit.inventory.ItemStack;

public final class Main {
    private static final String END = "\u0000end";

    public static void main(String[] args) throws Exception {
        if (args.length != 1) {
            System.err.println("usage: standin.Main <plug-in jar>");
            System.exit(2);
        }
        StandInServer server = StandInServer.start(new File("run"));
        server.setEcho(true);
        server.enablePlugin(new URLClassLoader(new URL[] {new File(args[0]).toURI().toURL()}, Main.class.getClassLoader()));
        StandInPlayer steve = server.join("Steve", true);
        System.out.println("Steve joined the game (op). Type chat or /commands; end of input stops the server.");

        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                for (String line = in.readLine(); line != null; line = in.readLine()) lines.add(line);
            } catch (IOException e) {
                e.printStackTrace();
            }
            lines.add(END);
        });
        reader.setDaemon(true);
        reader.start();

        while (true) {
            long start = System.currentTimeMillis();
            String line = lines.poll();
            if (END.equals(line)) break;
            if (line != null && !line.isBlank()) handle(server, steve, line.trim());
            server.tick();
            Thread.sleep(Math.max(0, 50 - (System.currentTimeMillis() - start)));
        }
        server.disablePlugins();
        System.out.println("Server stopped.");
    }

    /** Steve's chat line: a vanilla scene command, a plug-in command, or chat. */
    private static void handle(StandInServer server, StandInPlayer steve, String line) {
        if (!line.startsWith("/")) {
            steve.sendMessage("<" + steve.getName() + "> " + line);
            return;
        }
        String[] a = line.substring(1).split(" +");
        World world = server.getWorld();
        try {
            switch (a[0].toLowerCase()) {
                case "give" -> {
                    Material material = Material.valueOf(a[1].toUpperCase());
                    int amount = a.length > 2 ? Integer.parseInt(a[2]) : 1;
                    steve.getInventory().setItemInMainHand(new ItemStack(material, amount));
                    steve.sendMessage("Gave " + amount + " [" + material + "] to Steve");
                }
                case "setblock" -> {
                    Location at = new Location(world, Integer.parseInt(a[1]), Integer.parseInt(a[2]), Integer.parseInt(a[3]));
                    at.getBlock().setType(Material.valueOf(a[4].toUpperCase()));
                    if (a.length > 5) {
                        org.bukkit.block.Skull skull = (org.bukkit.block.Skull) at.getBlock().getState();
                        skull.setOwner(a[5]);
                        skull.update();
                    }
                    steve.sendMessage("Changed the block at " + a[1] + ", " + a[2] + ", " + a[3]);
                }
                case "summon" -> {
                    EntityType type = EntityType.valueOf(a[1].toUpperCase());
                    world.spawnEntity(new Location(world, Double.parseDouble(a[2]), Double.parseDouble(a[3]), Double.parseDouble(a[4])), type);
                    steve.sendMessage("Summoned new " + type);
                }
                case "tp" -> {
                    float yaw = a.length > 5 ? Float.parseFloat(a[4]) : 0;
                    float pitch = a.length > 5 ? Float.parseFloat(a[5]) : 0;
                    steve.teleport(new Location(world, Double.parseDouble(a[1]), Double.parseDouble(a[2]), Double.parseDouble(a[3]), yaw, pitch));
                    steve.sendMessage("Teleported Steve to " + a[1] + ", " + a[2] + ", " + a[3]);
                }
                default -> {
                    if (!server.dispatchCommand(steve, line.substring(1))) steve.sendMessage("Unknown command: " + a[0]);
                }
            }
        } catch (IllegalArgumentException | IndexOutOfBoundsException | ClassCastException e) {
            steve.sendMessage("Incorrect argument for command: " + line);
        }
    }
}
