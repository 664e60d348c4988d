/*
 * Runs GUI subclasses against one player on the test server and checks, through their recorded
 * hooks and the player's open view, how GUIs open and close in parent-child chains, how close and
 * modify flags act, how clicks and drags of each kind move items or are cancelled, and how bound
 * containers, pages and state buttons fill their UI slots. Every TestGUI is kept in made so the
 * cleanup after each test can close it and empty the player's inventory and cursor, which all
 * tests share. Many checks wait a tick, because onChange and the reopening or closing of a chain
 * happen on a later tick.
 */
package com.valravo.core.inventory;

import static com.valravo.core.StandIn.server;
import static com.valravo.core.StandIn.steve;
import static com.valravo.core.StandIn.store;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valravo.core.data.GUIShapeUnit;
import com.valravo.core.event.GUIGetEvent;
import com.valravo.core.event.GUIUpdateEvent;
import com.valravo.core.flag.Flags;
import com.valravo.core.inventory.ui.GUIContainer;
import com.valravo.core.inventory.ui.GUIContainer.GUIContainerFlags;
import com.valravo.core.inventory.ui.GUIPageContainer;
import com.valravo.core.inventory.ui.GUIStateButton;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.entity.Item;
import org.bukkit.event.Event;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.DragType;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.event.inventory.InventoryType.SlotType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * Slots of the test shape (2 rows): item symbols '#' (pane) around, 'a' (diamond) at 10 and 'x'
 * (emerald) at 14; UI symbols 'c' at 10-13 and 's' at 14. Raw 18-44 are Steve's main slots, 45-53
 * his hotbar.
 */
class GUITest {
    /**
     * Filled by TestGUI's constructor; closeAll walks it so no GUI stays open into the next test.
     */
    private final List<GUI> made = new ArrayList<>();

    /** A GUI that records its hooks and may refuse a slot or its close. */
    private class TestGUI extends GUI {
        /**
         * Names of the hooks in the order they ran, with the raw slot and amount where one is
         * given.
         */
        final List<String> calls = new ArrayList<>();
        boolean cancelClose;
        boolean cancelOpen;
        boolean cancelDrag;
        /**
         * Raw slot whose placement into the bottom inventory onSetBottomSlot refuses; -1 matches
         * none.
         */
        int refusedSlot = -1;

        TestGUI(GUIFlags... flags) {
            // Each GUI without a given shape builds its own by a new call to shape().
            this(shape(), flags);
        }

        TestGUI(GUIShapeUnit shape, GUIFlags... flags) {
            super(flagsOf(flags), shape);
            made.add(this);
        }

        @Override
        protected void createInventory() {
            calls.add("create");
        }

        @Override
        protected void onOpen(GUIEventResult result) {
            calls.add("open");
            // Cancelling the open result keeps the GUI from opening, as noChangeAfterAClosingOpen
            // checks.
            result.setCanceled(cancelOpen);
        }

        @Override
        protected void onClose(GUIEventResult result) {
            calls.add("close");
            // A cancelled close keeps the GUI open and its container items in place.
            result.setCanceled(cancelClose);
        }

        @Override
        protected void onChange() {
            calls.add("change");
        }

        @Override
        protected void onClickTop(int rawSlot, int hotBarSlot, ClickType clickType, InventoryAction action, GUIEventResult result) {
            calls.add("clickTop " + rawSlot);
        }

        @Override
        protected void onGetTopSlot(int rawSlot, ItemStack target, int amount, GUIEventResult result) {
            calls.add("getTop " + rawSlot + " " + amount);
        }

        @Override
        protected void onSetTopSlot(int rawSlot, ItemStack target, int amount, GUIEventResult result) {
            calls.add("setTop " + rawSlot + " " + amount);
        }

        @Override
        protected void onSetBottomSlot(int rawSlot, ItemStack target, int amount, GUIEventResult result) {
            calls.add("setBottom " + rawSlot + " " + target.getType());
            if (rawSlot == refusedSlot) result.setCanceled(true);
        }

        @Override
        protected void onDragTop(DragType dragType, ItemStack reference, GUIEventResult result) {
            if (cancelDrag) result.setCanceled(true);
        }
    }

    private static GUIShapeUnit shape() {
        // getOrDefault reads the gui section into a GUIShapeUnit; symbol y is defined but placed
        // nowhere, so tests can assign it to a slot.
        return store("gui.yml", "gui:", "  아이템: |-", "    # # # # # # # # #", "    # a . . . x . . #",
                "  UI: |-", "    . . . . . . . . .", "    . c c c c s . . .", "  타이틀: Test", "  심볼:",
                "    '#': {코드: GRAY_STAINED_GLASS_PANE}", "    a: {코드: DIAMOND}", "    x: {코드: EMERALD}",
                "    y: {코드: GOLD_INGOT}").getOrDefault(new GUIShapeUnit(), "gui");
    }

    private static Flags<GUIFlags> flagsOf(GUIFlags... flags) {
        // Built empty and filled one by one, so a call with no flags gives a GUI with none.
        Flags<GUIFlags> output = new Flags<>();
        for (GUIFlags flag : flags) output.addFlag(flag);
        return output;
    }

    private static Inventory top() {
        // Null when the player has no open view, so callers can assert that nothing is shown.
        return steve.getOpenInventory() == null ? null : steve.getOpenInventory().getTopInventory();
    }

    private static boolean shows(GUI gui) {
        // Both checks are needed: a GUI counts as opened while a child's inventory is the one on
        // top.
        return gui.isOpened() && gui.getInventory() == top();
    }

    private static <T extends Event> T call(T event) {
        server.getPluginManager().callEvent(event);
        return event;
    }

    private static boolean click(GUI gui, int rawSlot, InventoryAction action) {
        return click(gui, rawSlot, action, -1);
    }

    /** Fires the click and ticks once, for what the GUI does a tick later; true when it was cancelled. */
    private static boolean click(GUI gui, int rawSlot, InventoryAction action, int hotbarKey) {
        // The slot type is always CONTAINER and the click always LEFT; only the action and the
        // hotbar key, -1 for none, vary.
        InventoryClickEvent event = call(new InventoryClickEvent(gui.getView(), SlotType.CONTAINER, rawSlot, ClickType.LEFT, action, hotbarKey));
        server.tick();
        return event.isCancelled();
    }

    private static ItemStack item(Material type, int amount) {
        return new ItemStack(type, amount);
    }

    private static int amountAt(GUI gui, int rawSlot) {
        ItemStack item = gui.getView().getItem(rawSlot);
        return item == null ? 0 : item.getAmount();
    }

    /** Runs the steps and returns what they wrote to standard error, where the server logs a task's exception. */
    private static String errorsWhile(Runnable steps) {
        PrintStream err = System.err;
        ByteArrayOutputStream written = new ByteArrayOutputStream();
        // Autoflush is on, so everything written is in the buffer when the steps end.
        System.setErr(new PrintStream(written, true));
        try {
            steps.run();
        } finally {
            // Restored in finally so a failing step cannot leave standard error captured for later
            // tests.
            System.setErr(err);
        }
        return written.toString();
    }

    @AfterEach
    void closeAll() {
        made.forEach(GUI::closeAll);
        // Three ticks let closes that finish a tick or two later complete before the inventory is
        // emptied.
        server.tick(3);
        // Slots 0 to 35 are the player's hotbar and main inventory; armor and offhand are not
        // touched.
        for (int slot = 0; slot < 36; slot++) steve.getInventory().setItem(slot, null);
        steve.setItemOnCursor(null);
    }

    @Test
    void openAndCloseChain() {
        TestGUI parent = new TestGUI();
        parent.open(steve);
        assertTrue(parent.isOpened());
        assertEquals("Test", parent.getTitle());
        assertSame(parent.getInventory(), top());
        assertEquals(Material.GRAY_STAINED_GLASS_PANE, parent.getInventory().getItem(0).getType());
        assertEquals(Material.DIAMOND, parent.getInventory().getItem(10).getType());
        // create and open run at once; change follows on the next tick.
        assertEquals(List.of("create", "open"), parent.calls);
        server.tick();
        assertEquals(List.of("create", "open", "change"), parent.calls);

        TestGUI child = new TestGUI();
        child.open(steve, parent);
        // Opening with a parent stacks the child: the parent stays opened but is no longer on top.
        assertTrue(parent.isOpened() && !parent.isOnTop());
        assertSame(child.getInventory(), top());
        child.close();
        server.tick();
        assertFalse(child.isOpened());
        assertSame(parent.getInventory(), top());
        // Returning to the parent ran no hook of its own: the list is unchanged.
        assertEquals(List.of("create", "open", "change"), parent.calls);

        TestGUI first = new TestGUI();
        first.open(steve, parent);
        TestGUI second = new TestGUI();
        // A second child of the same parent replaces the first, which is closed within two ticks.
        second.open(steve, parent);
        server.tick(2);
        assertFalse(first.isOpened());
        assertSame(second.getInventory(), top());

        // With neither GUI flagged, the player closing the top child closes the whole chain,
        // parent included.
        steve.closeInventory();
        server.tick(2);
        assertFalse(second.isOpened() || parent.isOpened());

        TestGUI bottom = new TestGUI();
        bottom.open(steve);
        TestGUI upper = new TestGUI();
        upper.open(steve, bottom);
        // closeAll from the top closes every GUI under it as well, leaving no view.
        upper.closeAll();
        server.tick(2);
        assertFalse(bottom.isOpened() || upper.isOpened());
        assertNull(top());
    }

    @Test
    void closeFlags() {
        TestGUI guarded = new TestGUI(GUIFlags.PREVENT_CLOSE);
        guarded.open(steve);
        // The player's close is undone by showing the same inventory again without a second open
        // hook; a close from code still works.
        steve.closeInventory();
        server.tick();
        assertSame(guarded.getInventory(), top());
        assertEquals(1, Collections.frequency(guarded.calls, "open"));
        guarded.close();
        server.tick(2);
        assertNull(top());

        TestGUI sticky = new TestGUI();
        sticky.cancelClose = true;
        sticky.open(steve);
        // With cancelClose the close is refused and the GUI stays shown; once cleared, close takes
        // effect at once, with no tick.
        sticky.close();
        server.tick();
        assertTrue(sticky.isOpened());
        assertSame(sticky.getInventory(), top());
        sticky.cancelClose = false;
        sticky.close();
        assertFalse(sticky.isOpened());

        TestGUI parent = new TestGUI();
        parent.open(steve);
        TestGUI child = new TestGUI(GUIFlags.OPEN_PARENT_WHEN_CLOSED);
        child.open(steve, parent);
        child.close();
        server.tick();
        assertSame(parent.getInventory(), top());
    }

    @Test
    void closeWithAChildOpen() {
        TestGUI root = new TestGUI();
        root.open(steve);
        TestGUI parent = new TestGUI();
        TestGUI child = new TestGUI();
        parent.open(steve, root);
        child.open(steve, parent);
        // Nothing may be written to standard error: closing a GUI whose child is open closes both.
        assertEquals("", errorsWhile(() -> {
            parent.close();
            server.tick(2);
        }));
        assertFalse(parent.isOpened() || child.isOpened());
        // root, below the closed parent, is shown again.
        assertTrue(shows(root));

        TestGUI again = new TestGUI();
        again.open(steve, root);
        new TestGUI().open(steve, again);
        assertEquals("", errorsWhile(() -> {
            // closeAll from a middle GUI closes the one above it and root below it too.
            again.closeAll();
            server.tick(2);
        }));
        assertFalse(root.isOpened() || again.isOpened());
        assertNull(top());
    }

    @Test
    void playerClosingAChildThatOpensItsParent() {
        TestGUI parent = new TestGUI();
        parent.open(steve);
        new TestGUI(GUIFlags.OPEN_PARENT_WHEN_CLOSED).open(steve, parent);
        steve.closeInventory();
        server.tick(2);
        assertTrue(shows(parent));
        parent.calls.clear();
        // A click still reaches the reshown parent's hooks, so its event handling came back with
        // it.
        click(parent, 10, InventoryAction.PICKUP_ALL);
        assertTrue(parent.calls.contains("clickTop 10"));
    }

    @Test
    void playerClosingTheChildOfAPreventCloseParent() {
        TestGUI parent = new TestGUI(GUIFlags.PREVENT_CLOSE);
        parent.open(steve);
        new TestGUI().open(steve, parent);
        // Closing the child returns to the parent because of the parent's PREVENT_CLOSE; the
        // second close, on the parent itself, is refused.
        steve.closeInventory();
        server.tick(2);
        assertTrue(shows(parent));
        steve.closeInventory();
        server.tick();
        assertTrue(shows(parent));
    }

    @Test
    void preventCloseParentAfterAReplacedChild() {
        TestGUI parent = new TestGUI(GUIFlags.PREVENT_CLOSE);
        parent.open(steve);
        new TestGUI().open(steve, parent);
        TestGUI second = new TestGUI();
        // second replaces the first child; the parent must stay guarded after that replacement.
        second.open(steve, parent);
        server.tick();
        second.close();
        server.tick();
        assertTrue(shows(parent));
        steve.closeInventory();
        server.tick();
        assertTrue(shows(parent));
    }

    @Test
    void noChangeAfterAClosingOpen() {
        TestGUI refused = new TestGUI();
        refused.cancelOpen = true;
        TestGUI parent = new TestGUI();
        TestGUI replaced = new TestGUI();
        // Neither a refused open nor a replaced child gets onChange, and nothing is written to
        // standard error.
        assertEquals("", errorsWhile(() -> {
            refused.open(steve);
            server.tick(2);
            parent.open(steve);
            replaced.open(steve, parent);
            new TestGUI().open(steve, parent);
            server.tick(2);
        }));
        assertFalse(refused.isOpened() || replaced.isOpened());
        assertFalse(refused.calls.contains("change") || replaced.calls.contains("change"));
    }

    @Test
    void setTitleKeepsTheItems() {
        TestGUI gui = new TestGUI();
        GUIContainer box = new GUIContainer("box", new Flags<>());
        gui.bind("c", box);
        gui.open(steve);
        // The container's items take slot 10 over from the shape's diamond.
        box.setInnerItems(List.of(item(Material.APPLE, 3)));
        // setTitle builds a new inventory, yet the panes, the container's three apples and the
        // emerald under the unbound s slot carry over.
        gui.setTitle("Renamed");
        assertEquals("Renamed", gui.getTitle());
        assertTrue(shows(gui));
        assertEquals(Material.GRAY_STAINED_GLASS_PANE, top().getItem(0).getType());
        assertEquals(3, top().getItem(10).getAmount());
        assertEquals(Material.EMERALD, top().getItem(14).getType());
    }

    @Test
    void playerCloseAfterANewInventory() {
        TestGUI guarded = new TestGUI(GUIFlags.PREVENT_CLOSE);
        guarded.open(steve);
        // PREVENT_CLOSE must survive the inventory swap that setTitle makes.
        guarded.setTitle("Renamed");
        steve.closeInventory();
        server.tick();
        assertTrue(shows(guarded));

        TestGUI parent = new TestGUI();
        parent.open(steve);
        TestGUI child = new TestGUI();
        child.open(steve, parent);
        // After the child swaps in a fresh inventory, the player's close still closes the chain as
        // it would for the old one.
        child.update(child.createInventoryBySymbol());
        steve.closeInventory();
        server.tick(2);
        assertFalse(parent.isOpened() || child.isOpened());
    }

    @Test
    void cancelledCloseKeepsTheContainer() {
        TestGUI gui = new TestGUI();
        GUIContainer box = new GUIContainer("box", new Flags<>(GUIContainerFlags.RETURN_ITEM_WHEN_CLOSE));
        gui.bind("c", box);
        gui.open(steve);
        box.setInnerItems(List.of(item(Material.GOLD_INGOT, 5)));
        gui.cancelClose = true;
        // The cancelled close returns nothing: slot 0 stays empty until the real close gives back
        // the 5 gold ingots.
        gui.close();
        server.tick();
        assertTrue(shows(gui));
        assertNull(steve.getInventory().getItem(0));
        gui.cancelClose = false;
        gui.close();
        assertFalse(gui.isOpened());
        assertEquals(5, steve.getInventory().getItem(0).getAmount());
    }

    @Test
    void guisOfOneShapeKeepTheirOwnSymbols() {
        GUIShapeUnit shape = shape();
        TestGUI first = new TestGUI(shape);
        // Changing first's symbols must not touch the shared shape: second still builds from x and
        // a, and the shape's slot 14 still reads x.
        first.setItemSymbol(14, "y");
        first.open(steve);
        first.addNewItemSymbol("a", item(Material.BREAD, 1));
        TestGUI second = new TestGUI(shape);
        second.open(steve);
        assertEquals(Material.EMERALD, second.getInventory().getItem(14).getType());
        assertEquals(Material.DIAMOND, second.getInventory().getItem(10).getType());
        assertEquals("x", shape.getItemShape()[14]);
    }

    @Test
    void modifyFlagsCancelTheirSide() {
        // Inventory slot 9 is the first main slot, raw 18 in the view.
        steve.getInventory().setItem(9, item(Material.STONE, 1));
        TestGUI topLocked = new TestGUI(GUIFlags.PREVENT_TOP_INVENTORY_MODIFY);
        topLocked.open(steve);
        // Top locked: clicks on top slots are cancelled, bottom ones pass, and a shift-click from
        // the top leaves the diamond's 1 in place.
        assertTrue(click(topLocked, 10, InventoryAction.PICKUP_ALL));
        assertFalse(click(topLocked, 18, InventoryAction.PICKUP_ALL));
        assertTrue(click(topLocked, 10, InventoryAction.MOVE_TO_OTHER_INVENTORY));
        assertEquals(1, amountAt(topLocked, 10));

        TestGUI bottomLocked = new TestGUI(GUIFlags.PREVENT_BOTTOM_INVENTORY_MODIFY);
        bottomLocked.open(steve);
        // Empties the cursor before the next GUI's clicks, whatever the pickup at raw 18 left
        // there.
        steve.setItemOnCursor(null);
        assertFalse(click(bottomLocked, 10, InventoryAction.PICKUP_ALL));
        assertTrue(click(bottomLocked, 18, InventoryAction.PICKUP_ALL));
    }

    @Test
    void clicksByKind() {
        TestGUI gui = new TestGUI();
        GUIContainer box = new GUIContainer("box", new Flags<>());
        // The container's click hook records its slot so its order against the GUI's own hooks can
        // be checked.
        box.bindOnClick((g, slot, hotBarSlot, clickType, action, result) -> gui.calls.add("ui click " + slot));
        gui.bind("c", box);
        gui.open(steve);
        server.tick();
        View view = new View(gui);

        // taking: the whole stack, half of it rounded up, and the hooks (the bound UI's first)
        gui.getInventory().setItem(11, item(Material.DIRT, 5));
        gui.calls.clear();
        assertFalse(click(gui, 11, InventoryAction.PICKUP_ALL));
        assertEquals(5, view.cursor(Material.DIRT));
        // The get hook comes first with the full amount 5, then the bound UI's click, then the
        // GUI's onClickTop; change arrives on the tick that click waits.
        assertEquals(List.of("getTop 11 5", "ui click 11", "clickTop 11", "change"), gui.calls);
        assertFalse(click(gui, 11, InventoryAction.PICKUP_HALF));
        // Half of 5 rounded up is 3.
        assertEquals(3, view.cursor(Material.DIRT));

        // placing: all, what the slot has room for, one; swapping
        assertFalse(click(gui, 12, InventoryAction.PLACE_ALL));
        assertEquals(0, view.cursor(Material.AIR));
        gui.getInventory().setItem(11, item(Material.DIRT, 50));
        steve.setItemOnCursor(item(Material.DIRT, 40));
        assertFalse(click(gui, 11, InventoryAction.PLACE_SOME));
        // The slot holds 50 of 64, so 14 of the 40 go in and 26 stay on the cursor.
        assertEquals(26, view.cursor(Material.DIRT));
        assertFalse(click(gui, 11, InventoryAction.PLACE_ONE));
        // PLACE_ONE puts one more in: 25 left.
        assertEquals(25, view.cursor(Material.DIRT));
        assertFalse(click(gui, 10, InventoryAction.SWAP_WITH_CURSOR));
        // Swapping with slot 10 puts its single diamond on the cursor.
        assertEquals(1, view.cursor(Material.DIAMOND));

        // dropping keeps the cursor; clone is for operators; unknown actions are cancelled
        gui.calls.clear();
        assertFalse(click(gui, 11, InventoryAction.DROP_ONE_SLOT));
        // Dropping one from the slot reports amount 1 to the get hook.
        assertTrue(gui.calls.contains("getTop 11 1"));
        assertFalse(click(gui, 11, InventoryAction.DROP_ALL_SLOT));
        assertEquals(1, view.cursor(Material.DIAMOND));
        // The player is an operator here, so CLONE_STACK passes; without op it is cancelled.
        assertFalse(click(gui, 11, InventoryAction.CLONE_STACK));
        steve.setOp(false);
        assertTrue(click(gui, 11, InventoryAction.CLONE_STACK));
        steve.setOp(true);
        assertTrue(click(gui, 11, InventoryAction.PICKUP_SOME));

        // shift-click: cancelled, then moved by the GUI slot by slot, a refused slot skipped
        gui.refusedSlot = 53;
        // The bottom is tried from raw 53 down: 53 is refused by the hook, so the diamond lands in
        // 52.
        assertTrue(click(gui, 10, InventoryAction.MOVE_TO_OTHER_INVENTORY));
        assertEquals(0, amountAt(gui, 10));
        assertEquals(0, amountAt(gui, 53));
        assertEquals(Material.DIAMOND, view.view.getItem(52).getType());

        // double click collects every like stack into the cursor (the shape's diamond has a name)
        steve.setItemOnCursor(item(Material.DIAMOND, 1));
        gui.getInventory().setItem(13, item(Material.DIAMOND, 2));
        steve.getInventory().setItem(11, item(Material.DIAMOND, 3));
        assertFalse(click(gui, 13, InventoryAction.COLLECT_TO_CURSOR));
        // 1 on the cursor, 2 from top slot 13 and 3 from inventory slot 11 (raw 20) make 6; the
        // named diamond at raw 52 is not alike and keeps its 1.
        assertEquals(6, view.cursor(Material.DIAMOND));
        assertEquals(0, amountAt(gui, 13) + amountAt(gui, 20));
        assertEquals(1, amountAt(gui, 52));

        // number keys: a swap from the top passes, a move from the bottom is cancelled
        gui.calls.clear();
        assertFalse(click(gui, 12, InventoryAction.HOTBAR_SWAP, 2));
        assertEquals(List.of("change"), gui.calls);
        // Raw 20 is one of the player's main slots; a number-key move from there is cancelled.
        assertTrue(click(gui, 20, InventoryAction.HOTBAR_MOVE_AND_READD, 2));
        // the hotbar gets the top slot's item
        gui.getInventory().setItem(12, item(Material.APPLE, 1));
        steve.getInventory().setItem(2, item(Material.BREAD, 1));
        click(gui, 12, InventoryAction.HOTBAR_SWAP, 2);
        // Hotbar key 2 is raw 45 + 2 = 47, and the set hook sees the apple coming from top slot
        // 12.
        assertTrue(gui.calls.contains("setBottom 47 APPLE"));
    }

    /**
     * Pairs a GUI with the view it had when the record was made; later checks read that captured
     * view.
     */
    private record View(GUI gui, InventoryView view) {
        View(GUI gui) {
            this(gui, gui.getView());
        }

        /** The cursor's amount, after checking its type. */
        int cursor(Material type) {
            assertEquals(type, view.getCursor().getType());
            // An empty cursor is AIR, whose amount is not used, so 0 is returned for it.
            return type == Material.AIR ? 0 : view.getCursor().getAmount();
        }
    }

    @Test
    void dragsGiveRefusedSlotsBack() {
        TestGUI gui = new TestGUI(GUIFlags.PREVENT_TOP_INVENTORY_MODIFY);
        gui.open(steve);
        InventoryView view = gui.getView();
        // what the drag would have placed: 2 dirt in top slots 11 and 12 and in Steve's raw slot 30
        for (int slot : new int[] {11, 12, 30}) view.setItem(slot, item(Material.DIRT, 2));
        steve.setItemOnCursor(item(Material.DIRT, 1));
        // The new cursor is 1 dirt and the cursor before the drag was 7; the map lists the three
        // slots the drag covered.
        call(new InventoryDragEvent(view, item(Material.DIRT, 1), item(Material.DIRT, 7), false,
                Map.of(11, item(Material.DIRT, 2), 12, item(Material.DIRT, 2), 30, item(Material.DIRT, 2))));
        server.tick();
        assertEquals(0, amountAt(gui, 11) + amountAt(gui, 12));
        assertEquals(2, amountAt(gui, 30));
        // The top slots are refused and their 2 + 2 go back onto the 1 left on the cursor, making
        // 5; raw 30, in the player's inventory, keeps its 2.
        assertEquals(5, view.getCursor().getAmount());

        TestGUI bottomLocked = new TestGUI(GUIFlags.PREVENT_BOTTOM_INVENTORY_MODIFY);
        bottomLocked.open(steve);
        view = bottomLocked.getView();
        view.setItem(11, item(Material.DIRT, 1));
        view.setItem(31, item(Material.DIRT, 1));
        steve.setItemOnCursor(item(Material.DIRT, 3));
        call(new InventoryDragEvent(view, item(Material.DIRT, 3), item(Material.DIRT, 5), true,
                Map.of(11, item(Material.DIRT, 1), 31, item(Material.DIRT, 1))));
        server.tick();
        // Now raw 31 is refused: its 1 returns to the cursor's 3, giving 4, while top slot 11
        // keeps its 1.
        assertEquals(1, amountAt(bottomLocked, 11));
        assertEquals(0, amountAt(bottomLocked, 31));
        assertEquals(4, view.getCursor().getAmount());

        // a hook's cancel of the whole drag gives every top slot back
        TestGUI refusing = new TestGUI();
        refusing.cancelDrag = true;
        refusing.open(steve);
        view = refusing.getView();
        for (int slot : new int[] {11, 12}) view.setItem(slot, item(Material.DIRT, 2));
        steve.setItemOnCursor(item(Material.DIRT, 3));
        call(new InventoryDragEvent(view, item(Material.DIRT, 3), item(Material.DIRT, 7), false,
                Map.of(11, item(Material.DIRT, 2), 12, item(Material.DIRT, 2))));
        server.tick();
        assertEquals(0, amountAt(refusing, 11) + amountAt(refusing, 12));
        // Cancelling the whole drag restores the cursor from before it, 7, and empties both top
        // slots.
        assertEquals(7, view.getCursor().getAmount());
    }

    @Test
    void containerSlotsAndFlags() {
        TestGUI gui = new TestGUI(GUIFlags.PREVENT_TOP_INVENTORY_MODIFY);
        GUIContainer box = new GUIContainer("box", new Flags<>(GUIContainerFlags.RETURN_ITEM_WHEN_CLOSE));
        gui.bind("c", box);
        gui.open(steve);
        // The c symbol covers raw 10 to 13 in the UI shape.
        assertEquals(List.of(10, 11, 12, 13), box.getInnerSlots());
        // more than a stack goes into empty slots a stack at a time
        assertEquals(Material.AIR, box.addItem(item(Material.DIRT, 100)).getType());
        assertEquals(64, amountAt(gui, 11));
        assertEquals(36, amountAt(gui, 12));

        box.setInnerItems(List.of(item(Material.DIRT, 60)));
        // setInnerItems put 60 dirt in slot 10, so 4 of the 10 top it up to 64 and 6 go into slot
        // 11.
        assertEquals(Material.AIR, box.addItem(item(Material.DIRT, 10)).getType());
        assertEquals(64, amountAt(gui, 10));
        assertEquals(6, amountAt(gui, 11));
        box.bindCanAdd((g, slot, target, amount) -> slot != 12);
        // With slot 12 refused by canAdd, the stone goes on to slot 13.
        assertEquals(Material.AIR, box.addItem(item(Material.STONE, 5)).getType());
        assertEquals(5, amountAt(gui, 13));
        // No slot takes apples, so all 3 come back.
        assertEquals(3, box.addItem(item(Material.APPLE, 3)).getAmount());
        assertEquals(4, box.getInnerItems().size());

        // slots of the container follow its flags, not the GUI's; the rest of the top stays locked
        assertFalse(click(gui, 11, InventoryAction.PICKUP_ALL));
        assertTrue(click(gui, 9, InventoryAction.PICKUP_ALL));
        gui.unbind(box);
        GUIContainer locked = new GUIContainer("locked", new Flags<>(GUIContainerFlags.PREVENT_GET, GUIContainerFlags.PREVENT_SET));
        gui.bind("c", locked);
        steve.setItemOnCursor(item(Material.DIRT, 1));
        // PREVENT_GET and PREVENT_SET cancel taking from and placing into the container.
        assertTrue(click(gui, 11, InventoryAction.PICKUP_ALL));
        assertTrue(click(gui, 12, InventoryAction.PLACE_ALL));
        locked.bindCanAdd((g, slot, target, amount) -> true);
        // A bound canAdd that accepts lets the placement through despite PREVENT_SET.
        assertFalse(click(gui, 12, InventoryAction.PLACE_ALL));

        gui.unbind(locked);
        gui.bind("c", box);
        // On close, RETURN_ITEM_WHEN_CLOSE hands the box's stacks to the player: two dirt stacks
        // and the stone.
        gui.close();
        List<Material> returned = new ArrayList<>();
        for (ItemStack item : steve.getInventory().getContents()) if (item != null) returned.add(item.getType());
        assertEquals(List.of(Material.DIRT, Material.DIRT, Material.STONE), returned);

        // what no longer fits into Steve's inventory is dropped at his feet
        TestGUI full = new TestGUI();
        GUIContainer returning = new GUIContainer("returning", new Flags<>(GUIContainerFlags.RETURN_ITEM_WHEN_CLOSE));
        full.bind("c", returning);
        full.open(steve);
        returning.setInnerItems(List.of(item(Material.GOLD_INGOT, 5)));
        // All 36 slots full of stone leave no room, so the 5 gold ingots are dropped as one item
        // entity.
        for (int slot = 0; slot < 36; slot++) steve.getInventory().setItem(slot, item(Material.STONE, 64));
        full.close();
        List<Item> dropped = server.getWorld().getEntities().stream().filter(Item.class::isInstance).map(Item.class::cast).toList();
        assertEquals(List.of(5), dropped.stream().map(drop -> drop.getItemStack().getAmount()).toList());
        // Removed so later tests find no item entities in the world.
        dropped.forEach(Item::remove);
    }

    @Test
    void pagesAndStates() {
        TestGUI gui = new TestGUI();
        List<String> changes = new ArrayList<>();
        GUIPageContainer pages = new GUIPageContainer("pages", new Flags<>());
        // Previous and new page index are recorded for each page change.
        pages.bindOnPageChange((g, previous, page) -> changes.add("page " + previous + ">" + page));
        pages.setAllPageItem(new ArrayList<>(List.of(List.of(item(Material.APPLE, 1), item(Material.BREAD, 1)), List.of(item(Material.BOOK, 1)))));
        // State 0 shows symbol x and state 1 symbol y.
        GUIStateButton button = new GUIStateButton("button", "x").setState(1, "y");
        button.bindOnStateChange((g, previous, state) -> changes.add("state " + previous + ">" + state));
        gui.bind("c", pages);
        gui.bind("s", button);
        gui.open(steve);
        assertEquals(Material.BREAD, gui.getInventory().getItem(11).getType());

        // Only two pages exist, so the second nextPage stays on page 1 and adds no event; the
        // second previousPage likewise stops at page 0. The one 0>0 event in the list comes before
        // any move.
        pages.nextPage().nextPage();
        assertEquals(Material.BOOK, gui.getInventory().getItem(10).getType());
        assertNull(gui.getInventory().getItem(11));
        pages.previousPage().previousPage();
        assertEquals(Material.APPLE, gui.getInventory().getItem(10).getType());

        click(gui, 14, InventoryAction.PICKUP_ALL);
        assertEquals(Material.GOLD_INGOT, gui.getInventory().getItem(14).getType());
        // Clicking the button steps its state, from 0 to 1 and from the last state back to 0.
        click(gui, 14, InventoryAction.PICKUP_ALL);
        assertEquals(Material.EMERALD, gui.getInventory().getItem(14).getType());
        assertEquals(List.of("page 0>0", "page 0>1", "page 1>0", "state 0>1", "state 1>0"), changes);

        List<ItemStack> many = new ArrayList<>();
        for (int i = 0; i < 20; i++) many.add(item(Material.PAPER, i + 1));
        // With the second argument 1, the 20 papers fill pages of 9, 9 and 2, so there are 3 pages
        // and page 2 starts with the 19th paper, amount 19.
        pages.setAllPageItem(many, 1);
        assertEquals(3, pages.getMaxPage());
        assertEquals(19, pages.getPageItem(2).get(0).getAmount());
    }

    @Test
    void guiEvents() {
        TestGUI parent = new TestGUI();
        parent.open(steve);
        TestGUI child = new TestGUI();
        child.open(steve, parent);

        GUIGetEvent get = call(new GUIGetEvent(steve.getUniqueId()));
        // The event collects the player's GUIs from the bottom of the chain up and names the top
        // one.
        assertEquals(List.of(parent, child), get.getGUIList());
        assertSame(child, get.getTopGUI());

        InventoryView parentView = parent.getView();
        InventoryView childView = child.getView();
        // The default update rebuilds only the top GUI's view; the parent keeps its own.
        call(new GUIUpdateEvent(steve.getUniqueId()));
        assertSame(parentView, parent.getView());
        assertNotSame(childView, child.getView());
        assertSame(child.getInventory(), top());

        call(new GUIUpdateEvent(steve.getUniqueId(), false));
        server.tick(2);
        assertTrue(parent.isOpened() && child.isOpened());
        assertSame(child.getInventory(), top());
        child.close();
        server.tick();
        assertSame(parent.getInventory(), top());
        // Across both GUIs open ran twice in all, once each, so neither the update nor going back
        // to the parent called it again.
        assertEquals(1, Collections.frequency(parent.calls, "open") + Collections.frequency(child.calls, "open") - 1);
    }

    @Test
    void symbolsTitleAndUpdate() {
        TestGUI gui = new TestGUI();
        gui.open(steve);
        gui.setItemSymbol(11, "a");
        assertEquals(Material.DIAMOND, gui.getInventory().getItem(11).getType());
        // Symbol lookup ignores case; 10 is the shape's a and 11 the one just set.
        assertEquals(List.of(10, 11), gui.getItemSlotBySymbol("A"));
        gui.addNewItemSymbol("a", item(Material.EMERALD, 2));
        // Redefining symbol a refreshes its slots at once: slot 11 now holds 2 emeralds.
        assertEquals(2, gui.getInventory().getItem(11).getAmount());
        assertEquals(Material.EMERALD, gui.getItemBySymbol("a").getType());

        gui.setUISymbol(15, "c");
        // 15 is added after the shape's c slots 10 to 13.
        assertEquals(List.of(10, 11, 12, 13, 15), gui.getUISlotBySymbol("c"));
        GUIContainer box = new GUIContainer("box", new Flags<>());
        gui.bind("c", box);
        assertSame(box, gui.getUI("box"));
        // UIs are found by their name or, regardless of case, by the symbol they are bound to;
        // unbinding clears both.
        assertSame(box, gui.getUIBySymbol("C"));
        gui.unbind(box);
        assertNull(gui.getUI("box"));
        assertNull(gui.getUIBySymbol("c"));

        InventoryView before = gui.getView();
        gui.update();
        assertNotSame(before, gui.getView());
        gui.setTitle("Renamed");
        assertEquals("Renamed", gui.getTitle());
        assertSame(gui.getInventory(), top());
        // Neither update nor setTitle ran the open hook again.
        assertEquals(1, Collections.frequency(gui.calls, "open"));
        gui.close();
        assertFalse(gui.isOpened());
    }
}
