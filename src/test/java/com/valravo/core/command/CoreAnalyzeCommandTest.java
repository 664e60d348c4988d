/*
 * Runs the core command as Steve through StandIn.run, which returns his chat with the colours
 * stripped, and checks each item, block and entity path. Errors and wrong syntax answer with their
 * own line followed by USAGE. Unknown fields and non-operators get USAGE alone. Tab completion
 * offers the options that match the typed prefix at each depth.
 */
package com.valravo.core.command;

import static com.valravo.core.StandIn.run;
import static com.valravo.core.StandIn.server;
import static com.valravo.core.StandIn.steve;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valravo.core.Core;
import com.valravo.core.store.MetaDataStore;
import com.valravo.core.store.NBTTagStore;
import com.valravo.core.util.SkullTaker;

import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

class CoreAnalyzeCommandTest {
    private static final String USAGE = "chat: /core [item|block|entity] [get|set] ...";

    @Test
    void itemPaths() {
        steve.getInventory().setItemInMainHand(null);
        // With an empty hand, the item path answers with its error line and then the usage line.
        assertEquals(List.of("chat: 손에 대상 아이템을 들고 입력해주세요", USAGE), run("core item get"));

        steve.getInventory().setItemInMainHand(new ItemStack(Material.DIAMOND_SWORD));
        assertEquals(List.of("chat: Type: DIAMOND_SWORD Durability: 0 LocalName: "), run("core item get info"));
        // Leaving out the action gives the same reply as get.
        assertEquals(run("core item"), run("core item get"));
        assertEquals(List.of("chat: /core item set nbt <key> <value>", USAGE), run("core item set nbt rank"));

        // Tags are stored as text, so reading rank as Integer converts it to 3, and get nbt lists
        // rank before owner.
        run("core item set nbt rank 3");
        run("core item set nbt owner Alex");
        assertEquals(3, NBTTagStore.get(steve.getInventory().getItemInMainHand(), "rank", Integer.class));
        assertEquals(List.of("chat: rank: 3", "chat: owner: Alex"), run("core item get nbt"));
        // An unknown field under get receives only USAGE.
        assertEquals(List.of(USAGE), run("core item get lore"));
    }

    @Test
    void blockPaths() {
        steve.teleport(new Location(server.getWorld(), 0.5, 64, 0.5));
        // This is the block Steve targets from this spot, cleared first so that the no-target
        // reply can be checked.
        Block block = server.getWorld().getBlockAt(0, 65, 3);
        block.setType(Material.AIR);
        assertEquals(List.of("chat: 대상 블럭을 바라보고 입력해주세요", USAGE), run("core block"));

        block.setType(Material.STONE);
        assertEquals(List.of("chat: Type: STONE"), run("core block get info"));
        assertEquals(List.of("chat: 대상 블럭이 머리 블럭이 아닙니다.", USAGE), run("core block get url"));

        assertEquals("chat: 해당 블럭의 데이터가 5 로 설정되었습니다.", run("core block set data 5").get(0));
        assertEquals(5, block.getState().getRawData());
        for (String bad : new String[] {"200", "five"}) {
            // A value that is out of range or not a number is refused with a message that names
            // it, and the raw data stays 5.
            assertEquals(List.of("chat: " + bad + " 은(는) 숫자가 아니거나 유효한 범위 밖입니다."), run("core block set data " + bad));
        }
        assertEquals(5, block.getState().getRawData());

        run("core block set meta guard Alex");
        assertEquals("Alex", MetaDataStore.get(block, "guard", String.class));
        assertEquals(List.of("chat: MetaData guard is Alex"), run("core block get meta guard"));
        assertEquals(List.of("chat: /core block get meta <key>", USAGE), run("core block get meta"));
        assertEquals(List.of("chat: /core block set <meta|data>", USAGE), run("core block set"));

        // Turning the block into Notch's head makes get url report the head's code.
        SkullTaker.getSkull(block, "SKULL:Notch");
        assertEquals(List.of("chat: Code: Notch"), run("core block get url"));
        // The block is reset to air so that later tests see an empty target.
        block.setType(Material.AIR);
    }

    @Test
    void entityPaths() {
        steve.teleport(new Location(server.getWorld(), 0.5, 64, 0.5));
        // No entity is near Steve yet. The zombie spawned next, about 2.9 blocks away, is close
        // enough to become the target.
        assertEquals(List.of("chat: 대상 엔티티에 5칸 이내로 붙어서 사용해주세요", USAGE), run("core entity"));

        Entity zombie = server.getWorld().spawnEntity(new Location(server.getWorld(), 3, 64, 2), EntityType.ZOMBIE);
        assertEquals(List.of("chat: Type: ZOMBIE uuid: " + zombie.getUniqueId()), run("core entity get info"));

        run("core entity set meta boss true");
        // The value arrives as the text "true" and reads back as Boolean true.
        assertEquals(true, MetaDataStore.get(zombie, "boss", Boolean.class));
        assertEquals(List.of("chat: MetaData boss is true"), run("core entity get meta boss"));
        assertEquals(List.of("chat: /core entity set meta <key> <value>", USAGE), run("core entity set meta boss"));
        zombie.remove();
    }

    @Test
    void helpForOperatorsOnly() {
        assertEquals(9, run("core").size());
        steve.setOp(false);
        // Non-operators get USAGE even for a valid path. The finally block restores op because
        // every test shares Steve.
        try {
            assertEquals(List.of(USAGE), run("core"));
            assertEquals(List.of(USAGE), run("core item get info"));
        } finally {
            steve.setOp(true);
        }
    }

    @Test
    void tabCompletion() {
        assertEquals(List.of("item", "block", "entity"), complete(""));
        assertEquals(List.of("block"), complete("b"));
        assertEquals(List.of("get", "set"), complete("item", ""));
        assertEquals(List.of("info", "nbt"), complete("item", "get", ""));
        assertEquals(List.of("data"), complete("block", "set", "d"));
        assertEquals(List.of("info", "url", "meta"), complete("block", "get", ""));
        assertEquals(List.of("meta"), complete("entity", "set", "m"));
        // Past the field there is nothing left to complete.
        assertEquals(List.of(), complete("entity", "get", "info", ""));
        steve.setOp(false);
        try {
            // Non-operators get no suggestions at all.
            assertTrue(complete("").isEmpty());
        } finally {
            steve.setOp(true);
        }
    }

    private static List<String> complete(String... args) {
        return Core.getInst().getCommand("core").tabComplete(steve, "core", args);
    }
}
