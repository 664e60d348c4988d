/*
 * Runs an operator-only /core command that reads or writes data on the item in the sender's main
 * hand, the block they look at, or the nearest entity. It picks the action through nested switches
 * over args[0], args[1] and args[2]. Results go to the console as plain text and to the player,
 * mostly as chat components whose value can be clicked to copy. Tab completion follows the same
 * three-level word tree, and returning false lets Bukkit show the command's usage message.
 */
package com.valravo.core.command;

import com.valravo.core.store.MetaDataStore;
import com.valravo.core.store.NBTTagStore;
import com.valravo.core.util.ItemUtil;
import com.valravo.core.util.SkullTaker;
import com.valravo.core.util.Util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.Damageable;
import org.bukkit.metadata.Metadatable;

public final class CoreAnalyzeCommand implements CommandExecutor, TabCompleter {
    /**
     * An CoreAnalyzeCommand constructor
     */
    public CoreAnalyzeCommand() {}

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Non-operators get false, so they see only the usage message and no data is read or
        // changed.
        if(!sender.isOp()) return false;
        // With no words after the label, the sender gets the help list and true.
        if(args.length <= 0) {
            printCommandHelp(sender);
            return true;
        }

        // Every branch returns, so no case falls through into the next. Each subject needs a
        // Player sender, and the console gets false.
        switch (args[0]) {
            case "item":
                if(!(sender instanceof Player)) return false;
                Player player = (Player) sender;
                ItemStack item = player.getInventory().getItemInMainHand();
                // The item must be in the main hand; an item that ItemUtil.isExist rejects stops
                // here with a hint.
                if(!ItemUtil.isExist(item)) {
                    player.sendMessage("손에 대상 아이템을 들고 입력해주세요");
                    return false;
                }

                // /core item, /core item get and /core item get info all print the same item
                // summary.
                if(args.length <= 1) {
                    printItemInfo(player, item);
                    return true;
                }

                switch (args[1]) {
                    case "get":
                        if(args.length <= 2) {
                            printItemInfo(player, item);
                            return true;
                        }

                        // info gives the summary and nbt lists the tags; any other word returns
                        // false.
                        switch (args[2]) {
                            case "info":
                                printItemInfo(player, item);
                                return true;
                            case "nbt":
                                printItemNbt(player, item);
                                return true;
                            default: return false;
                        }

                    case "set":
                        if(args.length <= 2) {
                            player.sendMessage("/core item set <nbt>");
                            return false;
                        }

                        switch (args[2]) {
                            case "nbt":
                                // Both key and value are needed, so args must hold at least five
                                // words, as in /core item set nbt foo bar. Any later words are
                                // dropped, so a value cannot contain spaces.
                                if(args.length <= 4) {
                                    player.sendMessage("/core item set nbt <key> <value>");
                                    return false;
                                }
                                // The value is stored as the typed string, with no conversion to a
                                // number.
                                NBTTagStore.set(item, args[3], args[4]);
                                player.sendMessage("해당 아이템의 " + args[3] + " 태그가 " + args[4] + " 로 설정되었습니다.");
                                return true;

                            default: return false;
                        }

                    default: return false;
                }

            case "block":
                if(!(sender instanceof Player)) return false;
                // player was declared in the item case; cases share the switch's scope, so here it
                // is only reassigned.
                player = (Player) sender;
                // Looks up to 20 blocks along the player's line of sight, passing over the block
                // types in ItemUtil.TRANSPARENT_AIR_BLOCK_SET. A null or AIR result counts as no
                // target.
                Block block = player.getTargetBlock(ItemUtil.TRANSPARENT_AIR_BLOCK_SET, 20);
                if(block == null || block.getType().equals(Material.AIR)) {
                    player.sendMessage("대상 블럭을 바라보고 입력해주세요");
                    return false;
                }

                if(args.length <= 1) {
                    printBlockInfo(player, block);
                    return true;
                }

                switch (args[1]) {
                    case "get":
                        if(args.length <= 2) {
                            printBlockInfo(player, block);
                            return true;
                        }

                        switch (args[2]) {
                            case "info":
                                printBlockInfo(player, block);
                                return true;

                            case "url":
                                // Floor and wall skulls are separate materials, so both are
                                // accepted before the skull code is read.
                                if(!block.getType().equals(Material.PLAYER_HEAD)
                                        && !block.getType().equals(Material.PLAYER_WALL_HEAD)) {
                                    player.sendMessage("대상 블럭이 머리 블럭이 아닙니다.");
                                    return false;
                                }
                                printBlockUrl(player, block);
                                return true;

                            case "meta":
                                // The key is the fourth word, so at least four words are required.
                                if(args.length <= 3) {
                                    player.sendMessage("/core block get meta <key>");
                                    return false;
                                }
                                printMeta(player, block, args[3]);
                                return true;

                            default: return false;
                        }

                    case "set":
                        if(args.length <= 2) {
                            player.sendMessage("/core block set <meta|data>");
                            return false;
                        }

                        switch (args[2]) {
                            case "meta":
                                if(args.length <= 4) {
                                    player.sendMessage("/core block set meta <key> <value>");
                                    return false;
                                }
                                // The value stays a string, and printMeta later reads it back as a
                                // String.
                                MetaDataStore.set(block, args[3], args[4]);
                                player.sendMessage("해당 블럭의 " + args[3] + " 메타 데이터가 " + args[4] + " 로 설정되었습니다.");
                                return true;

                            case "data":
                                // data needs one value word, which is parsed below as a signed
                                // byte.
                                if(args.length <= 3) {
                                    player.sendMessage("/core block set data <value>");
                                    return false;
                                }
                                // Byte.parseByte rejects both non-numbers and values outside
                                // -128..127, such as 200, with NumberFormatException. The state is
                                // a snapshot, so update() writes the data to the block.
                                try{
                                    BlockState state = block.getState();
                                    state.setRawData(Byte.parseByte(args[3]));
                                    state.update();
                                    player.sendMessage("해당 블럭의 데이터가 "+ args[3] + " 로 설정되었습니다.");
                                }catch (NumberFormatException e){
                                    player.sendMessage(args[3] + " 은(는) 숫자가 아니거나 유효한 범위 밖입니다.");
                                }
                                // true is returned even after a parse error, so Bukkit adds no
                                // usage message after the player's error line.
                                return true;

                            default: return false;
                        }

                    default: return false;
                }

            case "entity":
                if(!(sender instanceof Player)) return false;
                player = (Player) sender;
                // Searches within 5 blocks on each axis around the player, with Entity.class so
                // any entity type qualifies. A null result means none was found.
                Entity entity = Util.getNearestEntity(player.getLocation(), 5, 5, 5, Entity.class, true);
                if(entity == null) {
                    player.sendMessage("대상 엔티티에 5칸 이내로 붙어서 사용해주세요");
                    return false;
                }

                // With no further words, the entity summary is printed, the same as get and get
                // info.
                if(args.length <= 1){
                    printEntityInfo(player, entity);
                    return true;
                }

                switch (args[1]) {
                    case "get":
                        if(args.length <= 2) {
                            printEntityInfo(player, entity);
                            return true;
                        }

                        switch (args[2]) {
                            case "info":
                                printEntityInfo(player, entity);
                                return true;

                            case "meta":
                                if(args.length <= 3) {
                                    player.sendMessage("/core entity get meta <key>");
                                    return false;
                                }
                                printMeta(player, entity, args[3]);
                                return true;

                            default: return false;
                        }

                    case "set":
                        if(args.length <= 2) {
                            player.sendMessage("/core entity set <meta>");
                            return false;
                        }

                        switch (args[2]) {
                            case "meta":
                                if(args.length <= 4) {
                                    player.sendMessage("/core entity set meta <key> <value>");
                                    return false;
                                }
                                // As with block set meta, the value is stored as the typed string
                                // and only its first word is used.
                                MetaDataStore.set(entity, args[3], args[4]);
                                player.sendMessage("해당 엔티티의 " + args[3] + " 메타 데이터가 " + args[4] + " 로 설정되었습니다.");
                                return true;

                            default: return false;
                        }

                    default: return false;
                }

            default: return false;
        }
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String label, String[] args) {
        // Non-operators get an empty list, so the subcommands stay hidden from them.
        if(!sender.isOp()) return new ArrayList<>();
        // args holds the word being typed as its last element, empty right after a space, so
        // args[0] exists here. One word completes the subject.
        if(args.length <= 1) {
            return getTabCompleteArray(args[0], "item", "block", "entity");
        }

        switch (args[0]) {
            case "item":
                // Two words complete get or set, and three complete the action for that verb. With
                // more words, or an unknown verb, the switch falls through to an empty list.
                if(args.length <= 2) {
                    return getTabCompleteArray(args[1], "get", "set");
                }else if(args.length <= 3) {
                    switch (args[1]) {
                        case "get":
                            return getTabCompleteArray(args[2], "info", "nbt");
                        case "set":
                            return getTabCompleteArray(args[2], "nbt");
                    }
                }

                return new ArrayList<>();

            case "entity":
                if(args.length <= 2) {
                    return getTabCompleteArray(args[1], "get", "set");
                }else if(args.length <= 3) {
                    switch (args[1]) {
                        case "get":
                            return getTabCompleteArray(args[2], "info", "meta");
                        case "set":
                            return getTabCompleteArray(args[2], "meta");
                    }
                }

                return new ArrayList<>();

            // The block options mirror onCommand: get offers info, url and meta, and set offers
            // data and meta.
            case "block":
                if(args.length <= 2) {
                    return getTabCompleteArray(args[1], "get", "set");
                }else if(args.length <= 3) {
                    switch (args[1]) {
                        case "get":
                            return getTabCompleteArray(args[2], "info", "url", "meta");
                        case "set":
                            return getTabCompleteArray(args[2], "data", "meta");
                    }
                }

                return new ArrayList<>();

            default: return new ArrayList<>();
        }
    }

    /**
     * Keeps the aliases that begin with the typed text, in the given order and case-sensitively.
     * "se" yields [set], and an empty input yields every alias.
     */
    private List<String> getTabCompleteArray(String input, String... aliases) {
        ArrayList<String> output = new ArrayList<>();
        for(String str : aliases) {
            if(str.startsWith(input))
                output.add(str);
        }

        return output;
    }

    /**
     * The help mirrors the subcommand tree; the indented lines are the verbs and the bracketed
     * words are their actions.
     */
    private void printCommandHelp(CommandSender sender) {
        List<String> messages = Arrays.asList(
                ChatColor.YELLOW + "item",
                ChatColor.WHITE + "    get" + ChatColor.GRAY + " [info | nbt]",
                ChatColor.WHITE + "    set" + ChatColor.GRAY + " [nbt]",
                ChatColor.YELLOW + "block",
                ChatColor.WHITE + "    get" + ChatColor.GRAY + " [info | url | meta]",
                ChatColor.WHITE + "    set" + ChatColor.GRAY + " [data | meta]",
                ChatColor.YELLOW + "entity",
                ChatColor.WHITE + "    get" + ChatColor.GRAY + " [info | meta]",
                ChatColor.WHITE + "    set" + ChatColor.GRAY + " [meta]"
        );
        Util.sendMessageArray(sender, messages);
    }

    /**
     * m1 holds the Type label with m2, the type name, as a click-to-copy child. m3 follows as a
     * second child with the durability and localized name. Durability is the damage value, read
     * through a cast of the item meta to Damageable.
     */
    private void printItemInfo(Player player, ItemStack item) {
        TextComponent m1 = new TextComponent(ChatColor.WHITE + "Type:");
        TextComponent m2 = new TextComponent(ChatColor.GRAY + " " + item.getType().name());
        m2.setClickEvent(new ClickEvent(ClickEvent.Action.COPY_TO_CLIPBOARD, item.getType().name()));
        m2.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new BaseComponent[]{
                new TextComponent("Click To Copy")
        }));
        m1.addExtra(m2);

        TextComponent m3 = new TextComponent(String.format(ChatColor.WHITE + " Durability:" + ChatColor.GRAY + " %d" + ChatColor.WHITE + " LocalName:" + ChatColor.GRAY + " %s",
                ((Damageable)item.getItemMeta()).getDamage(), ItemUtil.getOrEmptyLocalizedName(item)));
        // m3 is a sibling of m2, not its child, so the copy and hover actions cover only the type
        // name.
        m3.setHoverEvent(null);
        m3.setClickEvent(null);
        m1.addExtra(m3);

        // The console gets the same fields as one plain formatted string, without the click and
        // hover parts.
        String message = String.format(ChatColor.WHITE + "Type:" + ChatColor.GRAY + " %s" + ChatColor.WHITE + " Durability:" + ChatColor.GRAY + " %d" + ChatColor.WHITE + " LocalName:" + ChatColor.GRAY + " %s",
                item.getType().name(), ((Damageable)item.getItemMeta()).getDamage(), ItemUtil.getOrEmptyLocalizedName(item));
        Bukkit.getConsoleSender().sendMessage(message);
        player.sendMessage(m1);
    }

    private void printItemNbt(Player player, ItemStack item) {
        List<String> messages = new ArrayList<>();
        // Each key from NBTTagStore.getKeys becomes a "key: value" line. A null value prints as an
        // empty string, and the value is fetched twice per key.
        for(String key : NBTTagStore.getKeys(item, "", true)) {
            messages.add(String.format("%s:" + ChatColor.GRAY + " %s", key, NBTTagStore.get(item, key, Object.class) == null ? "" :
                    NBTTagStore.get(item, key, Object.class).toString()));
        }
        // The same list goes to the console first and then to the player.
        Util.sendMessageArray(Bukkit.getConsoleSender(), messages);
        Util.sendMessageArray(player, messages);
    }

    /**
     * Only the material name is shown; it can be copied by clicking in chat and is sent plain to
     * the console.
     */
    private void printBlockInfo(Player player, Block block) {
        TextComponent m1 = new TextComponent(ChatColor.WHITE + "Type:");
        TextComponent m2 = new TextComponent(ChatColor.GRAY + " " + block.getType().name());
        m2.setClickEvent(new ClickEvent(ClickEvent.Action.COPY_TO_CLIPBOARD, block.getType().name()));
        m2.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new BaseComponent[]{
                new TextComponent("Click To Copy")
        }));
        m1.addExtra(m2);

        String message = String.format(ChatColor.WHITE + "Type:" + ChatColor.GRAY + " %s",
                block.getType().name());
        Bukkit.getConsoleSender().sendMessage(message);
        player.sendMessage(m1);
    }

    /**
     * getSkullCode is called three times: once for the shown text, once for the clipboard and once
     * for the console line.
     */
    private void printBlockUrl(Player player, Block block) {
        TextComponent m1 = new TextComponent(ChatColor.WHITE + "Code:");
        TextComponent m2 = new TextComponent(ChatColor.GRAY + " " + SkullTaker.getSkullCode(block));
        m2.setClickEvent(new ClickEvent(ClickEvent.Action.COPY_TO_CLIPBOARD, SkullTaker.getSkullCode(block)));
        m2.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new BaseComponent[]{
                new TextComponent("Click To Copy")
        }));
        m1.addExtra(m2);

        String message = String.format(ChatColor.WHITE + "Code:" + ChatColor.GRAY + " %s",
                SkullTaker.getSkullCode(block));
        Bukkit.getConsoleSender().sendMessage(message);
        player.sendMessage(m1);
    }

    /**
     * The value is read as a String from MetaDataStore and sent as the same plain line to the
     * console and the player, with no clickable part.
     */
    private void printMeta(Player player, Metadatable target, String key) {
        String message = String.format(ChatColor.WHITE + "MetaData " + ChatColor.GRAY + "%s"  + ChatColor.WHITE + " is " + ChatColor.GRAY + "%s",
                key, MetaDataStore.get(target, key, String.class));
        Bukkit.getConsoleSender().sendMessage(message);
        player.sendMessage(message);
    }

    /**
     * The type name stays in m1, and only the UUID in m2 copies on click, in its toString form.
     */
    private void printEntityInfo(Player player, Entity entity) {
        TextComponent m1 = new TextComponent(String.format(ChatColor.WHITE + "Type:" + ChatColor.GRAY + " %s" + ChatColor.WHITE + " uuid:",
                entity.getType().name()));
        TextComponent m2 = new TextComponent(ChatColor.GRAY + " " + entity.getUniqueId());
        m2.setClickEvent(new ClickEvent(ClickEvent.Action.COPY_TO_CLIPBOARD, entity.getUniqueId().toString()));
        m2.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new BaseComponent[]{
                new TextComponent("Click To Copy")
        }));
        m1.addExtra(m2);

        String message = String.format(ChatColor.WHITE + "Type:" + ChatColor.GRAY + " %s" + ChatColor.WHITE + " uuid:" + ChatColor.GRAY + " %s",
                entity.getType().name(), entity.getUniqueId());
        Bukkit.getConsoleSender().sendMessage(message);
        player.sendMessage(m1);
    }
}
