// Stand-in of the Paper (Bukkit) API for the stand-in server in stubs/; not Minecraft.
package org.bukkit.command;

public interface ConsoleCommandSender extends CommandSender {
}
