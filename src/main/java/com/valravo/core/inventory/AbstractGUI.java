/*
 * Runs an inventory menu for one player, built from a shape whose item symbols fill the top slots
 * and whose UI symbols route slot events to bound components. open links it under an optional
 * parent, registers it as a Bukkit listener and opens the view. close, closeAll and disable tear
 * it down and either reopen the parent or close the view, while private statement flags mark the
 * opens and closes the code caused itself so the handlers skip them. Click and drag handlers turn
 * each action into get, set and click hooks that can cancel through a shared GUIEventResult, and
 * allowed changes finish one tick later with slot and cursor writes and onChange.
 */
package com.valravo.core.inventory;

import com.valravo.core.Core;
import com.valravo.core.data.GUIShapeUnit;
import com.valravo.core.event.GUIGetEvent;
import com.valravo.core.event.GUIUpdateEvent;
import com.valravo.core.flag.EnumFlag;
import com.valravo.core.flag.Flags;
import com.valravo.core.util.ItemUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.DragType;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

/**
 * Subclasses supply createInventory and self and override the protected on... hooks; every event
 * handler is final. An instance receives events only between open and teardown, and its inventory
 * handlers act only when the event's player and inventory are this GUI's own.
 */
public abstract class AbstractGUI implements Listener {

    /**
     * Private states kept in statement that tell code-caused opens and closes from the player's
     * own. IGNORE_OPEN_CLOSE_EVENT makes the handlers skip matching opens and closes until an open
     * consumes it. ARTIFICIAL_CLOSE marks a close requested by code, which gets past
     * PREVENT_CLOSE. CLOSE_ONLY means only this GUI closes and its parent is shown again.
     * IN_CLOSE_PROGRESS turns the next popUp into a no-op while a child is closed on the way to
     * replacing or closing this GUI.
     */
    private enum InnerStatement implements EnumFlag {
        /**
         * The four values are distinct powers of two, so any mix of them fits in one Flags set.
         */
        IGNORE_OPEN_CLOSE_EVENT(0x1),
        ARTIFICIAL_CLOSE(0x2),
        CLOSE_ONLY(0x4),
        IN_CLOSE_PROGRESS(0x8);

        private final int bit;

        private InnerStatement(int bit) {
            this.bit = bit;
        }

        @Override
        public int getBit() {
            return this.bit;
        }
    }

    /**
     * The top inventory this GUI fills and compares with each event's inventory; for non-chest
     * types open swaps it for the view's own top inventory. Null before opening and after
     * teardown.
     */
    protected Inventory inventory;
    /**
     * Viewer of this GUI, set by open before the view exists and cleared on teardown.
     */
    protected Player player;

    /**
     * Options set from a clone of the constructor's flags; the handlers read
     * PREVENT_TOP_INVENTORY_MODIFY, PREVENT_BOTTOM_INVENTORY_MODIFY, PREVENT_CLOSE and
     * OPEN_PARENT_WHEN_CLOSED from it.
     */
    protected Flags<GUIFlags> flags;

    /**
     * Set while the GUI is open and nulled on teardown; isOpened and most handlers test it first,
     * and every reopen of the inventory replaces it.
     */
    protected InventoryView view;

    /**
     * Links of a stack of GUIs shown one at a time: opening with a parent makes this GUI the
     * parent's child, and the GUI without a child is the one on top.
     */
    protected AbstractGUI parent;
    protected AbstractGUI child;

    /**
     * Item symbol of each top slot in slot order; its length sets the chest size and the number of
     * slots createInventoryBySymbol fills.
     */
    private String[] itemShape;
    /**
     * UI symbol of each top slot; a slot event reaches a bound component when the component's
     * symbol equals this entry, ignoring case.
     */
    private String[] uiShape;
    /**
     * Item template for each item symbol; lookups clone the stored item, and a symbol without an
     * entry yields air.
     */
    private Map<String, ItemStack> itemSymbolMap;
    /**
     * Title given to the inventory that open creates; setTitle replaces it.
     */
    private String title;
    /**
     * Bound components keyed by getName(); teardown nulls it, which is why the handlers and
     * scheduled tasks return when it is null.
     */
    private Map<String, AbstractGUIComponent> uiObjectsMap;
    /**
     * Inventory kind from the shape: CHEST takes the direct open path, any other value the
     * copy-into-view path, with ANVIL opened through openAnvil.
     */
    private InventoryType type;

    /**
     * This instance's InnerStatement flags; other GUIs in the chain set them too, as open does on
     * its parent.
     */
    private Flags<InnerStatement> statement;

    /**
     * Stores the shape's arrays and map as returned, so setItemSymbol, setUISymbol and
     * addNewItemSymbol write into those same objects. The assertion calls the subclass's self()
     * before the subclass's own fields are initialized and is checked only when assertions are
     * enabled.
     */
    public AbstractGUI(Flags<GUIFlags> flags, GUIShapeUnit shape) {
        assert self() != null;

        this.flags = flags.clone();
        this.statement = new Flags<>();

        this.itemShape = shape.getItemShape();
        this.uiShape = shape.getUiShape();
        this.itemSymbolMap = shape.getItemSymbolMap();
        this.title = shape.getTitle();
        this.uiObjectsMap = new HashMap<>();
        this.type = shape.getType();
        this.parent = null;
        this.child = null;
    }

    /**
     * Does nothing when already open, so a second call cannot move an open GUI under another
     * parent.
     */
    public final AbstractGUI open(Player player, AbstractGUI parent) {
        if (this.view != null) return this;

        this.parent = parent;
        return this.open(player);
    }

    /**
     * Returns this for chaining and does nothing while the view is set. Both branches reset the
     * statement, attach to the parent and register the listener before opening; they differ in
     * when createInventory runs, before the view opens for CHEST and after the contents are copied
     * into the view's inventory for other types.
     */
    public final AbstractGUI open(Player player) {
        if (this.view != null) return this;

        this.player = player;

        if (this.type.equals(InventoryType.CHEST)) {
            // The shaped contents are built first so the createInventory hook finds them in
            // this.inventory.
            this.inventory = createInventoryBySymbol();
            createInventory();
            // Clears flags left over from earlier open or close attempts on this instance.
            this.statement.resetFlag();

            if (this.parent != null) {
                // Opening this GUI replaces the parent's inventory on screen.
                // IGNORE_OPEN_CLOSE_EVENT makes the parent's whenCloseInventory return early,
                // clearing ARTIFICIAL_CLOSE and CLOSE_ONLY but keeping the ignore flag, which the
                // parent's later reopen through popUp consumes in whenOpenInventory; without it
                // the parent would run disable.
                this.parent.statement.addFlag(InnerStatement.IGNORE_OPEN_CLOSE_EVENT);
                this.parent.statement.addFlag(InnerStatement.ARTIFICIAL_CLOSE);
                this.parent.statement.addFlag(InnerStatement.CLOSE_ONLY);

                // The parent already shows another child: that sibling is closed first, and
                // IN_CLOSE_PROGRESS stops the sibling's close from reopening the parent through
                // popUp while this GUI takes its place.
                if (this.parent.child != null) {
                    this.parent.statement.addFlag(InnerStatement.IN_CLOSE_PROGRESS);
                    this.parent.child.close();
                }

                this.parent.child = this;
            }

            // A newly opened GUI has no child, so isOnTop is true for it.
            this.child = null;

            // Registering before openInventory lets whenOpenInventory receive the open event that
            // this call fires.
            register();
            this.view = player.openInventory(this.inventory);
        } else {
            this.statement.resetFlag();
            if (this.parent != null) {
                this.parent.statement.addFlag(InnerStatement.IGNORE_OPEN_CLOSE_EVENT);
                this.parent.statement.addFlag(InnerStatement.ARTIFICIAL_CLOSE);
                this.parent.statement.addFlag(InnerStatement.CLOSE_ONLY);

                if (this.parent.child != null) {
                    this.parent.statement.addFlag(InnerStatement.IN_CLOSE_PROGRESS);
                    this.parent.child.close();
                }
                this.parent.child = this;
            }

            this.child = null;

            // Non-chest types first fill a 54-slot scratch inventory from the shape, since the
            // real top inventory is only available from the view after opening.
            this.inventory = createInventoryBySymbol();

            register();

            switch (type) {
                case ANVIL:
                    // Anvils go through openAnvil with no location and the force argument true.
                    this.view = player.openAnvil(null, true);
                    break;
                default:
                    // Every other type gets a fresh inventory of that type carrying the stored
                    // title.
                    this.view = player.openInventory(Bukkit.createInventory(null, this.type, this.title));
                    break;
            }

            // The scratch contents are cut to the real inventory's size before copying; a 5-slot
            // hopper, for example, takes the first 5 of the 54 scratch slots.
            ItemStack[] content = this.inventory.getContents();
            // From here on this.inventory is the view's top inventory, so the equals checks in the
            // inventory handlers match events for it.
            this.inventory = this.view.getTopInventory();
            this.inventory.setContents(
                    Arrays.stream(content)
                            .limit(this.inventory.getSize())
                            .collect(Collectors.toList())
                            .toArray(new ItemStack[0])
            );
            createInventory();
        }

        return this;
    }

    /**
     * Shows this GUI's inventory again when its child closes. If IN_CLOSE_PROGRESS is set, the
     * flag is consumed and nothing opens, because this GUI is itself being handed to another child
     * or closed.
     */
    private final void popUp() {
        if (this.statement.hasFlag(InnerStatement.IN_CLOSE_PROGRESS)) {
            this.statement.removeFlag(InnerStatement.IN_CLOSE_PROGRESS);
            return;
        }
        this.view = this.player.openInventory(this.inventory);
    }

    /**
     * Registers this instance under the plugin from Core.getInst(); open calls it once per session
     * and teardown undoes it.
     */
    private final void register() {
        Bukkit.getPluginManager().registerEvents(this, Core.getInst());
    }

    /**
     * Removes every handler of this listener, ending all event handling for the instance.
     */
    private final void unregister() {
        HandlerList.unregisterAll(this);
    }

    /**
     * Reapplies the inventory's own contents and runs the change hooks; a no-op while there is no
     * inventory.
     */
    public final void update() {
        if (this.inventory == null) return;
        update(this.inventory);
    }

    /**
     * Copies the given inventory's contents into this.inventory, then calls onChange on each bound
     * component, then this GUI's onChange, then resends the player's inventory. When the component
     * map is null it returns right after the copy, skipping the hooks and the resend.
     */
    public final void update(Inventory newInventory) {
        if (this.inventory == null) return;

        this.inventory.setContents(newInventory.getContents());

        if (this.uiObjectsMap == null) return;

        for (AbstractGUIComponent ui : this.uiObjectsMap.values()) {
            ui.onChange(AbstractGUI.this);
        }

        onChange();

        this.player.updateInventory();
    }

    /**
     * Closes this GUI alone and shows its parent again, or closes the player's view when there is
     * no parent. ARTIFICIAL_CLOSE gets the close past PREVENT_CLOSE, CLOSE_ONLY marks it as a
     * single close, and checkClose runs the onClose hooks; if one cancels, nothing is torn down
     * and these flags stay set.
     */
    public final void close() {
        if (this.view == null) return;

        this.statement.removeFlag(InnerStatement.IGNORE_OPEN_CLOSE_EVENT);
        this.statement.addFlag(InnerStatement.ARTIFICIAL_CLOSE);
        this.statement.addFlag(InnerStatement.CLOSE_ONLY);

        if (checkClose()) {
            if (this.child != null) {
                // The child is detached before it is closed, and IN_CLOSE_PROGRESS turns the
                // child's call to this GUI's popUp into a no-op, since this GUI is closing as
                // well.
                AbstractGUI tmp = this.child;
                this.child = null;
                this.statement.addFlag(InnerStatement.IN_CLOSE_PROGRESS);
                tmp.close();
            }

            // Set before the parent is reopened or the view closed, so the close event that
            // follows for this inventory returns early in whenCloseInventory instead of calling
            // disable.
            this.statement.addFlag(InnerStatement.IGNORE_OPEN_CLOSE_EVENT);
            // With no parent, the player's view is closed.
            if (this.parent != null) {
                this.parent.popUp();
                this.parent.child = null;
            } else {
                this.player.closeInventory();
            }

            // Teardown: flags cleared, links and per-session state nulled, the item symbol and
            // component maps dropped and the listener removed.
            this.statement.resetFlag();
            this.child = null;
            this.parent = null;
            this.view = null;
            this.player = null;
            this.inventory = null;
            this.uiObjectsMap = null;
            this.itemSymbolMap = null;
            unregister();
        }
    }

    /**
     * Closes this GUI and lets the close spread to the GUIs that opened it. CLOSE_ONLY is cleared,
     * so checkOpenParent returns false for a parent, schedules the parent's disable one tick later
     * and clears the ignore flag; the player's view is then closed instead of the parent being
     * shown.
     */
    public final void closeAll() {
        if (this.view == null) return;

        this.statement.removeFlag(InnerStatement.IGNORE_OPEN_CLOSE_EVENT);
        this.statement.addFlag(InnerStatement.ARTIFICIAL_CLOSE);
        this.statement.removeFlag(InnerStatement.CLOSE_ONLY);

        if (checkClose()) {
            // Same child handling as close: the child is detached and closed while
            // IN_CLOSE_PROGRESS keeps it from reopening this GUI.
            if (this.child != null) {
                AbstractGUI tmp = this.child;
                this.child = null;
                this.statement.addFlag(InnerStatement.IN_CLOSE_PROGRESS);
                tmp.close();
            }

            this.statement.addFlag(InnerStatement.IGNORE_OPEN_CLOSE_EVENT);
            if (checkOpenParent()) {
                this.parent.popUp();
            } else {
                this.player.closeInventory();
            }

            this.statement.resetFlag();
            this.child = null;
            this.parent = null;
            this.view = null;
            this.player = null;
            this.inventory = null;
            this.uiObjectsMap = null;
            this.itemSymbolMap = null;
            unregister();
        }
    }

    /**
     * Runs the close hooks, components first and then this GUI, on a result whose old and new
     * cursor are both the current cursor. Returns true when the close may go ahead, false when the
     * GUI is not open, has no component map or a hook cancelled.
     */
    private final boolean checkClose() {
        if (this.view == null) return false;

        GUIEventResult result = new GUIEventResult(this.view.getCursor(), this.view.getCursor());

        if (this.uiObjectsMap == null) return false;

        for (AbstractGUIComponent ui : this.uiObjectsMap.values()) {
            ui.onClose(result);
        }

        onClose(result);

        if (result.isCanceled()) return false;
        return true;
    }

    /**
     * Detaches this GUI from its parent and decides whether the parent is shown again. All three
     * CLOSE_ONLY branches return true, so the answer is true whenever CLOSE_ONLY is set; otherwise
     * the ignore flag is cleared and the parent's disable is scheduled a tick later. With no
     * parent it returns false and the caller closes the view.
     */
    private final boolean checkOpenParent() {
        if (this.parent != null) {
            this.parent.child = null;
            if (this.statement.hasFlag(InnerStatement.CLOSE_ONLY) && this.flags.hasFlag(GUIFlags.OPEN_PARENT_WHEN_CLOSED)) {
                return true;
            } else if (this.statement.hasFlag(InnerStatement.CLOSE_ONLY) && !this.statement.hasFlag(InnerStatement.ARTIFICIAL_CLOSE) && this.parent.flags.hasFlag(GUIFlags.PREVENT_CLOSE)) {
                return true;
            } else if (this.statement.hasFlag(InnerStatement.CLOSE_ONLY)) {
                return true;
            } else {
                AbstractGUI tmp = this.parent;
                this.statement.removeFlag(InnerStatement.IGNORE_OPEN_CLOSE_EVENT);
                Bukkit.getScheduler().runTaskLater(Core.getInst(), () -> {
                    tmp.disable();
                }, 1);
            }
        }
        return false;
    }

    /**
     * Finishes a close the player started, reached from whenCloseInventory and from a child's
     * close that spreads to its parent. The close hooks run as in checkClose. If none cancels, the
     * parent is handled by the same CLOSE_ONLY rule as checkOpenParent, but its popUp waits for
     * the next tick, outside the close event being handled, and this GUI is then torn down; its
     * child and view are not touched here.
     */
    private final void disable() {
        if (this.view == null) return;

        GUIEventResult result = new GUIEventResult(this.view.getCursor(), this.view.getCursor());

        if (this.uiObjectsMap == null) return;

        for (AbstractGUIComponent ui : this.uiObjectsMap.values()) {
            ui.onClose(result);
        }

        onClose(result);

        // A cancel reopens this inventory a tick later with IGNORE_OPEN_CLOSE_EVENT set, so
        // whenOpenInventory does not run the open hooks again; ARTIFICIAL_CLOSE and CLOSE_ONLY are
        // cleared and nothing is torn down.
        if (result.isCanceled()) {
            Bukkit.getScheduler().runTaskLater(Core.getInst(), () -> {
                this.statement.addFlag(InnerStatement.IGNORE_OPEN_CLOSE_EVENT);
                this.view = this.player.openInventory(this.inventory);
            }, 1);
            this.statement.removeFlag(InnerStatement.ARTIFICIAL_CLOSE);
            this.statement.removeFlag(InnerStatement.CLOSE_ONLY);
            return;
        }

        if (this.parent != null) {
            this.parent.child = null;
            if (this.statement.hasFlag(InnerStatement.CLOSE_ONLY) && this.flags.hasFlag(GUIFlags.OPEN_PARENT_WHEN_CLOSED)) {
                AbstractGUI tmp = this.parent;
                Bukkit.getScheduler().runTaskLater(Core.getInst(), () -> {
                    tmp.popUp();
                }, 1);
            } else if (this.statement.hasFlag(InnerStatement.CLOSE_ONLY) && !this.statement.hasFlag(InnerStatement.ARTIFICIAL_CLOSE) && this.parent.flags.hasFlag(GUIFlags.PREVENT_CLOSE)) {
                AbstractGUI tmp = this.parent;
                Bukkit.getScheduler().runTaskLater(Core.getInst(), () -> {
                    tmp.popUp();
                }, 1);
            } else if (this.statement.hasFlag(InnerStatement.CLOSE_ONLY)) {
                AbstractGUI tmp = this.parent;
                Bukkit.getScheduler().runTaskLater(Core.getInst(), () -> {
                    tmp.popUp();
                }, 1);
            } else {
                // Without CLOSE_ONLY the parent is disabled next tick as well, so the close moves
                // along the chain of parents.
                AbstractGUI tmp = this.parent;
                this.statement.removeFlag(InnerStatement.IGNORE_OPEN_CLOSE_EVENT);
                Bukkit.getScheduler().runTaskLater(Core.getInst(), () -> {
                    tmp.disable();
                }, 1);
            }
        }

        this.statement.resetFlag();
        this.child = null;
        this.parent = null;
        this.view = null;
        this.player = null;
        this.inventory = null;
        this.uiObjectsMap = null;
        this.itemSymbolMap = null;
        unregister();
    }

    /**
     * Every registered GUI receives this event, so it collects all open GUIs of the player with
     * that UUID, and the one without a child also becomes the event's top GUI.
     */
    @EventHandler
    public final void whenCallGetInventory(GUIGetEvent event) {
        if (this.view == null) return;

        if (event.getUUID().equals(this.player.getUniqueId())) {
            if (isOnTop()) {
                event.setTopGUI(AbstractGUI.this);
            }
            event.addTopGUI(AbstractGUI.this);
        }
    }

    /**
     * Refreshes through update when every filter passes: a null UUID matches all players, a null
     * target matches all classes and is otherwise compared with self().getClass() exactly, so a
     * subclass of the target does not match, and onlyTop limits it to GUIs without a child. A null
     * UUID, target Shop.class and onlyTop true refresh every player's top Shop.
     */
    @EventHandler
    public final void whenCallUpdateInventory(GUIUpdateEvent event) {
        if (this.view == null) return;

        if (
                (event.getUUID() == null || event.getUUID().equals(this.player.getUniqueId())) &&
                        (event.getTarget() == null || event.getTarget().equals(self().getClass())) &&
                        (!event.isOnlyTop() || isOnTop())
        ) {
            update();
        }
    }

    /**
     * Runs the open hooks when the player is shown this inventory. A set IGNORE_OPEN_CLOSE_EVENT
     * means the open came from popUp, setTitle or a reopen after a prevented or cancelled close;
     * the flag is consumed and no hooks run.
     */
    @EventHandler
    public final void whenOpenInventory(InventoryOpenEvent event) {
        // The first open's event comes before open() sets the view, so a set player marks a GUI
        // in use here.
        if (this.player == null) return;

        if (event.getPlayer().equals(this.player) && event.getInventory().equals(this.inventory)) {
            if (this.statement.hasFlag(InnerStatement.IGNORE_OPEN_CLOSE_EVENT)) {
                this.statement.removeFlag(InnerStatement.IGNORE_OPEN_CLOSE_EVENT);
                return;
            }

            // Open hooks receive a result with both cursor items null.
            GUIEventResult result = new GUIEventResult(null, null);

            if (this.uiObjectsMap == null) return;

            for (AbstractGUIComponent ui : this.uiObjectsMap.values()) {
                ui.onOpen(result);
            }

            onOpen(result);

            // A cancel closes the GUI a tick later rather than stopping the open, and the change
            // hooks below are scheduled either way.
            if (result.isCanceled()) {
                Bukkit.getScheduler().runTaskLater(Core.getInst(), () -> {
                    close();
                }, 1);

            }

            // The first onChange calls come one tick after the open event.
            Bukkit.getScheduler().runTaskLater(Core.getInst(), () -> {
                if (this.uiObjectsMap == null) return;

                for (AbstractGUIComponent component : this.uiObjectsMap.values()) {
                    component.onChange(AbstractGUI.this);
                }

                onChange();
            }, 1);
        }
    }

    /**
     * A close of this inventory by this player takes one of three paths: ignored when this code
     * caused it, undone when the player closes a PREVENT_CLOSE GUI, or finished by disable.
     */
    @EventHandler
    public final void whenCloseInventory(InventoryCloseEvent event) {
        if (this.view == null) return;

        if (event.getPlayer().equals(this.player) && event.getInventory().equals(this.inventory)) {
            // Code-caused close, such as a child opening over this GUI or close shutting the view:
            // ARTIFICIAL_CLOSE and CLOSE_ONLY are cleared but the ignore flag stays, so the
            // matching reopen event is skipped too.
            if (this.statement.hasFlag(InnerStatement.IGNORE_OPEN_CLOSE_EVENT)) {
                this.statement.removeFlag(InnerStatement.ARTIFICIAL_CLOSE);
                this.statement.removeFlag(InnerStatement.CLOSE_ONLY);
                return;
            } else if (!this.statement.hasFlag(InnerStatement.ARTIFICIAL_CLOSE) && this.flags.hasFlag(GUIFlags.PREVENT_CLOSE)) {
                Bukkit.getScheduler().runTaskLater(Core.getInst(), () -> {
                    this.statement.addFlag(InnerStatement.IGNORE_OPEN_CLOSE_EVENT);
                    this.view = this.player.openInventory(this.inventory);
                }, 1);
                this.statement.removeFlag(InnerStatement.ARTIFICIAL_CLOSE);
                this.statement.removeFlag(InnerStatement.CLOSE_ONLY);
                return;
            }

            // Any other close, including one marked ARTIFICIAL_CLOSE without the ignore flag, runs
            // the close hooks and teardown.
            disable();
        }
    }

    /**
     * Turns each click in the player's view of this GUI into hook calls before the server applies
     * it. Most actions build a GUIEventResult from the current cursor and the cursor the action
     * should leave, pre-cancel it from the PREVENT_* flags, call get or set hooks on matching
     * components and then on this GUI, and fall through to the click hooks below the switch. A
     * cancelled result cancels the event; otherwise the server performs the click and a tick later
     * the cursor is set from the result and onChange runs.
     */
    @EventHandler
    public final void whenClickInventory(InventoryClickEvent event) {
        if (this.view == null) return;

        if (event.getWhoClicked().equals(this.player) && event.getInventory().equals(this.inventory)) {

            // Clicks outside any inventory have no clicked inventory and are left to the server
            // untouched.
            if (event.getClickedInventory() == null) return;

            GUIEventResult result = null;
            int rawSlot = event.getRawSlot();
            // Raw slots number the top inventory first and the player's inventory after it; in a
            // 27-slot chest raw 0 to 26 are top and 27 to 62 belong to the player.
            boolean isTop = event.getRawSlot() < this.inventory.getSize();

            switch (event.getAction()) {
                case PLACE_ALL: {
                    // Placing the whole cursor empties it, so the expected new cursor is null and
                    // the set hooks receive the cursor with its full amount.
                    result = new GUIEventResult(event.getCursor(), null);

                    if (isTop) {
                        if (this.flags.hasFlag(GUIFlags.PREVENT_TOP_INVENTORY_MODIFY)) result.setCanceled(true);
                    } else {
                        if (this.flags.hasFlag(GUIFlags.PREVENT_BOTTOM_INVENTORY_MODIFY)) result.setCanceled(true);
                    }

                    if (isTop) {
                        if (this.uiObjectsMap == null) return;
                        for (AbstractGUIComponent ui : this.uiObjectsMap.values()) {
                            if (!ui.symbol.equalsIgnoreCase(getUISymbolBySlot(rawSlot))) continue;
                            ui.onSetSlot(rawSlot, event.getCursor(), event.getCursor().getAmount(), result);
                        }

                        onSetTopSlot(rawSlot, event.getCursor(), event.getCursor().getAmount(), result);
                    } else {
                        onSetBottomSlot(rawSlot, event.getCursor(), event.getCursor().getAmount(), result);
                    }
                    break;
                }
                case PLACE_SOME: {
                    // Placing part of the cursor: the expected cursor is a copy reduced by
                    // ItemUtil.restAmount of the slot's item, and that same amount goes to the set
                    // hooks.
                    result = new GUIEventResult(event.getCursor(), ItemUtil.operateAmount(event.getCursor().clone(), -1 * ItemUtil.restAmount(this.view.getItem(rawSlot))));

                    if (isTop) {
                        if (this.flags.hasFlag(GUIFlags.PREVENT_TOP_INVENTORY_MODIFY)) result.setCanceled(true);
                    } else {
                        if (this.flags.hasFlag(GUIFlags.PREVENT_BOTTOM_INVENTORY_MODIFY)) result.setCanceled(true);
                    }

                    if (isTop) {
                        if (this.uiObjectsMap == null) return;
                        for (AbstractGUIComponent ui : this.uiObjectsMap.values()) {
                            if (!ui.symbol.equalsIgnoreCase(getUISymbolBySlot(rawSlot))) continue;
                            ui.onSetSlot(rawSlot, this.view.getItem(rawSlot), ItemUtil.restAmount(this.view.getItem(rawSlot)), result);
                        }

                        onSetTopSlot(rawSlot, this.view.getItem(rawSlot), ItemUtil.restAmount(this.view.getItem(rawSlot)), result);
                    } else {
                        onSetBottomSlot(rawSlot, this.view.getItem(rawSlot), ItemUtil.restAmount(this.view.getItem(rawSlot)), result);
                    }
                    break;
                }
                case PLACE_ONE: {
                    // One item enters the slot, so the expected cursor is one smaller and the
                    // hooks get amount 1.
                    result = new GUIEventResult(event.getCursor(), ItemUtil.operateAmount(event.getCursor().clone(), -1));

                    if (isTop) {
                        if (this.flags.hasFlag(GUIFlags.PREVENT_TOP_INVENTORY_MODIFY)) result.setCanceled(true);
                    } else {
                        if (this.flags.hasFlag(GUIFlags.PREVENT_BOTTOM_INVENTORY_MODIFY)) result.setCanceled(true);
                    }

                    if (isTop) {
                        if (this.uiObjectsMap == null) return;
                        for (AbstractGUIComponent ui : this.uiObjectsMap.values()) {
                            if (!ui.symbol.equalsIgnoreCase(getUISymbolBySlot(rawSlot))) continue;
                            ui.onSetSlot(rawSlot, event.getCursor(), 1, result);
                        }

                        onSetTopSlot(rawSlot, event.getCursor(), 1, result);
                    } else {
                        onSetBottomSlot(rawSlot, event.getCursor(), 1, result);
                    }
                    break;
                }
                case SWAP_WITH_CURSOR: {
                    // The slot item moves to the cursor and the cursor into the slot, so get hooks
                    // run for the slot's item and then set hooks for the cursor item, all on one
                    // result; a cancel from either side blocks the swap.
                    result = new GUIEventResult(event.getCursor(), this.view.getItem(rawSlot).clone());

                    if (isTop) {
                        if (this.flags.hasFlag(GUIFlags.PREVENT_TOP_INVENTORY_MODIFY)) result.setCanceled(true);
                    } else {
                        if (this.flags.hasFlag(GUIFlags.PREVENT_BOTTOM_INVENTORY_MODIFY)) result.setCanceled(true);
                    }

                    if (isTop) {
                        if (this.uiObjectsMap == null) return;
                        for (AbstractGUIComponent ui : this.uiObjectsMap.values()) {
                            if (!ui.symbol.equalsIgnoreCase(getUISymbolBySlot(rawSlot))) continue;
                            ui.onGetSlot(rawSlot, this.view.getItem(rawSlot), this.view.getItem(rawSlot).getAmount(), result);
                        }

                        onGetTopSlot(rawSlot, this.view.getItem(rawSlot), this.view.getItem(rawSlot).getAmount(), result);
                    } else {
                        onGetBottomSlot(rawSlot, this.view.getItem(rawSlot), this.view.getItem(rawSlot).getAmount(), result);
                    }

                    if (isTop) {
                        if (this.uiObjectsMap == null) return;
                        for (AbstractGUIComponent ui : this.uiObjectsMap.values()) {
                            if (!ui.symbol.equalsIgnoreCase(getUISymbolBySlot(rawSlot))) continue;
                            ui.onSetSlot(rawSlot, event.getCursor(), event.getCursor().getAmount(), result);
                        }

                        onSetTopSlot(rawSlot, event.getCursor(), event.getCursor().getAmount(), result);
                    } else {
                        onSetBottomSlot(rawSlot, event.getCursor(), event.getCursor().getAmount(), result);
                    }
                    break;
                }
                case PICKUP_ALL: {
                    // Taking the whole stack: the expected cursor is a copy of the slot item and
                    // the get hooks receive its full amount.
                    result = new GUIEventResult(event.getCursor(), this.view.getItem(rawSlot).clone());

                    if (isTop) {
                        if (this.flags.hasFlag(GUIFlags.PREVENT_TOP_INVENTORY_MODIFY)) result.setCanceled(true);
                    } else {
                        if (this.flags.hasFlag(GUIFlags.PREVENT_BOTTOM_INVENTORY_MODIFY)) result.setCanceled(true);
                    }

                    if (isTop) {
                        if (this.uiObjectsMap == null) return;
                        for (AbstractGUIComponent ui : this.uiObjectsMap.values()) {
                            if (!ui.symbol.equalsIgnoreCase(getUISymbolBySlot(rawSlot))) continue;
                            ui.onGetSlot(rawSlot, this.view.getItem(rawSlot), this.view.getItem(rawSlot).getAmount(), result);
                        }

                        onGetTopSlot(rawSlot, this.view.getItem(rawSlot), this.view.getItem(rawSlot).getAmount(), result);
                    } else {
                        onGetBottomSlot(rawSlot, this.view.getItem(rawSlot), this.view.getItem(rawSlot).getAmount(), result);
                    }
                    break;
                }
                case PICKUP_HALF: {
                    ItemStack newCursor = this.view.getItem(rawSlot).clone();
                    // Half rounded up goes to the cursor: 7 items give (7 + 1) / 2 = 4 to the
                    // cursor and leave 3, while 64 give 32.
                    int count = (newCursor.getAmount() + 1) / 2;
                    newCursor.setAmount(count);
                    result = new GUIEventResult(event.getCursor(), newCursor);

                    if (isTop) {
                        if (this.flags.hasFlag(GUIFlags.PREVENT_TOP_INVENTORY_MODIFY)) result.setCanceled(true);
                    } else {
                        if (this.flags.hasFlag(GUIFlags.PREVENT_BOTTOM_INVENTORY_MODIFY)) result.setCanceled(true);
                    }

                    if (isTop) {
                        if (this.uiObjectsMap == null) return;
                        for (AbstractGUIComponent ui : this.uiObjectsMap.values()) {
                            if (!ui.symbol.equalsIgnoreCase(getUISymbolBySlot(rawSlot))) continue;
                            ui.onGetSlot(rawSlot, this.view.getItem(rawSlot), count, result);
                        }

                        onGetTopSlot(rawSlot, this.view.getItem(rawSlot), count, result);
                    } else {
                        onGetBottomSlot(rawSlot, this.view.getItem(rawSlot), count, result);
                    }
                    break;
                }
                // Double-click collect. The event is left to run, but one tick later every visited
                // slot and the cursor are overwritten with values computed here, so each slot's
                // own hooks decide whether it gives items.
                case COLLECT_TO_CURSOR: {
                    ItemStack oldCursor = event.getCursor();
                    List<Integer> modifiedSlots = new ArrayList<>();
                    List<Integer> maxModifiedSlots = new ArrayList<>();
                    ItemStack newCursor = oldCursor.clone();

                    // Scans the top slots plus the player's 36; full stacks are kept apart and
                    // drained only after the partial ones.
                    for (int targetRawSlot = 0; targetRawSlot < this.inventory.getSize() + 36; targetRawSlot++) {
                        ItemStack item = this.view.getItem(targetRawSlot);
                        if (!ItemUtil.isExist(item) || !ItemUtil.stackable(oldCursor, item)) continue;
                        if (item.getAmount() >= item.getMaxStackSize()) {
                            maxModifiedSlots.add(targetRawSlot);
                        } else {
                            modifiedSlots.add(targetRawSlot);
                        }
                        // newCursor adds each matching slot's amount through
                        // ItemUtil.operateAmount and serves as the expected cursor shown to the
                        // click hooks.
                        ItemUtil.operateAmount(newCursor, item.getAmount(), newCursor, false);
                    }

                    GUIEventResult clickResult = new GUIEventResult(oldCursor.clone(), newCursor);

                    if (isTop) {
                        if (this.flags.hasFlag(GUIFlags.PREVENT_TOP_INVENTORY_MODIFY)) clickResult.setCanceled(true);
                    } else {
                        if (this.flags.hasFlag(GUIFlags.PREVENT_BOTTOM_INVENTORY_MODIFY)) clickResult.setCanceled(true);
                    }

                    if (event.getClickedInventory().equals(this.inventory)) {
                        if (this.uiObjectsMap == null) return;
                        for (AbstractGUIComponent ui : this.uiObjectsMap.values()) {
                            if (!ui.symbol.equalsIgnoreCase(getUISymbolBySlot(rawSlot))) continue;
                            ui.onClick(rawSlot, event.getHotbarButton(), event.getClick(), event.getAction(), clickResult);
                        }

                        onClickTop(rawSlot, event.getHotbarButton(), event.getClick(), event.getAction(), clickResult);
                    } else {
                        onClickBottom(rawSlot, event.getHotbarButton(), event.getClick(), event.getAction(), clickResult);
                    }

                    // A cancelled collect cancels the event and stops before any slot hooks run.
                    if (clickResult.isCanceled()) {
                        event.setCancelled(true);
                        return;
                    }

                    Map<Integer, ItemStack> modifyList = new HashMap<>();
                    GUIEventResult collectResult = new GUIEventResult(oldCursor.clone(), oldCursor.clone());

                    for (int modifiedSlot : modifiedSlots) {
                        // Each slot starts from the click's cancel state, false at this point
                        // after the check above, plus the prevent flag of the inventory the slot
                        // lies in.
                        collectResult.setCanceled(clickResult.isCanceled());

                        if (modifiedSlot < this.inventory.getSize()) {
                            if (this.flags.hasFlag(GUIFlags.PREVENT_TOP_INVENTORY_MODIFY)) collectResult.setCanceled(true);
                        } else {
                            if (this.flags.hasFlag(GUIFlags.PREVENT_BOTTOM_INVENTORY_MODIFY)) collectResult.setCanceled(true);
                        }

                        // The cursor is full, so no further slots are drained.
                        if (collectResult.getNewCursor().getAmount() >= collectResult.getNewCursor().getMaxStackSize()) break;

                        ItemStack item = this.view.getItem(modifiedSlot);
                        // A slot gives the smaller of the cursor's rest amount and its own amount;
                        // with a rest of 24 and a slot of 40, 24 are taken and the slot is written
                        // back reduced by 24.
                        int count = Math.min(ItemUtil.restAmount(collectResult.getNewCursor()), item.getAmount());

                        if (modifiedSlot < this.inventory.getSize()) {
                            if (this.uiObjectsMap == null) return;
                            for (AbstractGUIComponent ui : this.uiObjectsMap.values()) {
                                if (!ui.symbol.equalsIgnoreCase(getUISymbolBySlot(modifiedSlot))) continue;
                                ui.onGetSlot(modifiedSlot, oldCursor.clone(), count, collectResult);
                            }

                            onGetTopSlot(modifiedSlot, oldCursor.clone(), count, collectResult);

                            if (this.uiObjectsMap == null) return;
                            for (AbstractGUIComponent ui : this.uiObjectsMap.values()) {
                                if (!ui.symbol.equalsIgnoreCase(getUISymbolBySlot(modifiedSlot))) continue;
                                ui.onDoubleClickSlot(modifiedSlot, count, oldCursor.clone(), collectResult);
                            }
                            onDoubleClickTopSlot(modifiedSlot, count, oldCursor.clone(), collectResult);
                        } else {
                            onGetBottomSlot(modifiedSlot, oldCursor.clone(), count, collectResult);
                            onDoubleClickBottomSlot(modifiedSlot, count, oldCursor.clone(), collectResult);
                        }

                        // A cancelled slot is recorded with an unchanged copy so the scheduled
                        // write restores it; otherwise the cursor grows by count and the slot
                        // shrinks by count.
                        if (collectResult.isCanceled()) {
                            modifyList.put(modifiedSlot, item.clone());
                        } else {
                            collectResult.setNewCursor(ItemUtil.operateAmount(collectResult.getNewCursor(), count, oldCursor));
                            modifyList.put(modifiedSlot, ItemUtil.operateAmount(item.clone(), -count));
                        }
                    }

                    // Full stacks go through the same hooks and bookkeeping after the partial
                    // ones, while the cursor still has room.
                    for (int modifiedSlot : maxModifiedSlots) {
                        if (collectResult.getNewCursor().getAmount() >= collectResult.getNewCursor().getMaxStackSize()) break;
                        collectResult.setCanceled(clickResult.isCanceled());

                        if (modifiedSlot < this.inventory.getSize()) {
                            if (this.flags.hasFlag(GUIFlags.PREVENT_TOP_INVENTORY_MODIFY)) collectResult.setCanceled(true);
                        } else {
                            if (this.flags.hasFlag(GUIFlags.PREVENT_BOTTOM_INVENTORY_MODIFY)) collectResult.setCanceled(true);
                        }

                        ItemStack item = this.view.getItem(modifiedSlot);
                        int count = Math.min(ItemUtil.restAmount(collectResult.getNewCursor()), item.getAmount());

                        if (modifiedSlot < this.inventory.getSize()) {
                            if (this.uiObjectsMap == null) return;
                            for (AbstractGUIComponent ui : this.uiObjectsMap.values()) {
                                if (!ui.symbol.equalsIgnoreCase(getUISymbolBySlot(modifiedSlot))) continue;
                                ui.onGetSlot(modifiedSlot, oldCursor.clone(), count, collectResult);
                            }

                            onGetTopSlot(modifiedSlot, oldCursor.clone(), count, collectResult);

                            if (this.uiObjectsMap == null) return;
                            for (AbstractGUIComponent ui : this.uiObjectsMap.values()) {
                                if (!ui.symbol.equalsIgnoreCase(getUISymbolBySlot(modifiedSlot))) continue;
                                ui.onDoubleClickSlot(modifiedSlot, count, oldCursor.clone(), collectResult);
                            }
                            onDoubleClickTopSlot(modifiedSlot, count, oldCursor.clone(), collectResult);
                        } else {
                            onGetBottomSlot(modifiedSlot, oldCursor.clone(), count, collectResult);
                            onDoubleClickBottomSlot(modifiedSlot, count, oldCursor.clone(), collectResult);
                        }

                        if (collectResult.isCanceled()) {
                            modifyList.put(modifiedSlot, item.clone());
                        } else {
                            collectResult.setNewCursor(ItemUtil.operateAmount(collectResult.getNewCursor(), count, oldCursor));
                            modifyList.put(modifiedSlot, ItemUtil.operateAmount(item.clone(), -count));
                        }
                    }

                    // Writes the computed slot contents and cursor a tick after the click and runs
                    // the change hooks; the return below skips the shared tail, since the click
                    // hooks already ran.
                    Bukkit.getScheduler().runTaskLater(Core.getInst(), () -> {
                        for (int slot : modifyList.keySet()) {
                            this.view.setItem(slot, modifyList.get(slot));
                        }
                        this.view.setCursor(collectResult.getNewCursor());
                        if (this.uiObjectsMap == null) return;
                        for (AbstractGUIComponent component : this.uiObjectsMap.values()) {
                            component.onChange(AbstractGUI.this);
                        }

                        onChange();
                    }, 1);
                    return;
                }
                case HOTBAR_SWAP: {
                    // Number-key swap between the clicked slot and a hotbar slot; the cursor is
                    // unchanged, so the result holds the same cursor twice.
                    result = new GUIEventResult(event.getCursor(), event.getCursor());

                    if (isTop) {
                        // A swap from the top changes both inventories, so either prevent flag
                        // cancels it.
                        if (this.flags.hasFlag(GUIFlags.PREVENT_TOP_INVENTORY_MODIFY) || this.flags.hasFlag(GUIFlags.PREVENT_BOTTOM_INVENTORY_MODIFY)) result.setCanceled(true);
                    } else {
                        if (this.flags.hasFlag(GUIFlags.PREVENT_BOTTOM_INVENTORY_MODIFY)) result.setCanceled(true);
                    }

                    // raw slot of the pressed hotbar button, after the top inventory and the 27 main slots
                    int targetSlot = this.inventory.getSize() + 27 + event.getHotbarButton();

                    // Hooks run for the clicked item leaving, the hotbar item leaving, the hotbar
                    // item arriving in the clicked slot and the clicked item arriving in the
                    // hotbar, each only when that item exists; components hear about the top slot
                    // alone.
                    if (isTop) {
                        if (ItemUtil.isExist(this.view.getItem(rawSlot))) {
                            if (this.uiObjectsMap == null) return;
                            for (AbstractGUIComponent ui : this.uiObjectsMap.values()) {
                                if (!ui.symbol.equalsIgnoreCase(getUISymbolBySlot(rawSlot))) continue;
                                ui.onGetSlot(rawSlot, this.view.getItem(rawSlot), this.view.getItem(rawSlot).getAmount(), result);
                            }
                            onGetTopSlot(rawSlot, this.view.getItem(rawSlot), this.view.getItem(rawSlot).getAmount(), result);
                        }

                        if (ItemUtil.isExist(this.view.getItem(targetSlot))) onGetBottomSlot(targetSlot, this.view.getItem(targetSlot), this.view.getItem(targetSlot).getAmount(), result);

                        if (ItemUtil.isExist(this.view.getItem(targetSlot))) {
                            if (this.uiObjectsMap == null) return;
                            for (AbstractGUIComponent ui : this.uiObjectsMap.values()) {
                                if (!ui.symbol.equalsIgnoreCase(getUISymbolBySlot(rawSlot))) continue;
                                ui.onSetSlot(rawSlot, this.view.getItem(targetSlot), this.view.getItem(targetSlot).getAmount(), result);
                            }
                            onSetTopSlot(rawSlot, this.view.getItem(targetSlot), this.view.getItem(targetSlot).getAmount(), result);
                        }

                        if (ItemUtil.isExist(this.view.getItem(rawSlot))) onSetBottomSlot(targetSlot, this.view.getItem(rawSlot), this.view.getItem(rawSlot).getAmount(), result);
                    } else {
                        // Both slots lie in the player's inventory here, so only the bottom hooks
                        // run.
                        if (ItemUtil.isExist(this.view.getItem(rawSlot))) {
                            onGetBottomSlot(rawSlot, this.view.getItem(rawSlot), this.view.getItem(rawSlot).getAmount(), result);
                        }

                        if (ItemUtil.isExist(this.view.getItem(targetSlot))) {
                            onGetBottomSlot(targetSlot, this.view.getItem(targetSlot), this.view.getItem(targetSlot).getAmount(), result);
                        }

                        if (ItemUtil.isExist(this.view.getItem(targetSlot))) {
                            onSetBottomSlot(rawSlot, this.view.getItem(targetSlot), this.view.getItem(targetSlot).getAmount(), result);
                        }

                        if (ItemUtil.isExist(this.view.getItem(rawSlot))) {
                            onSetBottomSlot(targetSlot, this.view.getItem(rawSlot), this.view.getItem(rawSlot).getAmount(), result);
                        }
                    }

                    // This case returns before the shared tail, so onClickTop and onClickBottom
                    // are not called for number-key swaps.
                    if (result.isCanceled()) {
                        event.setCancelled(true);
                        return;
                    }

                    Bukkit.getScheduler().runTaskLater(Core.getInst(), () -> {
                        if (this.uiObjectsMap == null) return;
                        for (AbstractGUIComponent component : this.uiObjectsMap.values()) {
                            component.onChange(AbstractGUI.this);
                        }

                        onChange();
                    }, 1);
                    return;
                }
                case HOTBAR_MOVE_AND_READD: {
                    // Top clicks are handled like HOTBAR_SWAP, while this action on the player's
                    // own inventory is always cancelled.
                    result = new GUIEventResult(event.getCursor(), event.getCursor());

                    if (isTop) {
                        if (this.flags.hasFlag(GUIFlags.PREVENT_TOP_INVENTORY_MODIFY) || this.flags.hasFlag(GUIFlags.PREVENT_BOTTOM_INVENTORY_MODIFY)) result.setCanceled(true);
                    } else {
                        event.setCancelled(true);
                        return;
                    }

                    int targetSlot = this.inventory.getSize() + 27 + event.getHotbarButton();

                    if (isTop) {
                        if (ItemUtil.isExist(this.view.getItem(rawSlot))) {
                            if (this.uiObjectsMap == null) return;
                            for (AbstractGUIComponent ui : this.uiObjectsMap.values()) {
                                if (!ui.symbol.equalsIgnoreCase(getUISymbolBySlot(rawSlot))) continue;
                                ui.onGetSlot(rawSlot, this.view.getItem(rawSlot), this.view.getItem(rawSlot).getAmount(), result);
                            }
                            onGetTopSlot(rawSlot, this.view.getItem(rawSlot), this.view.getItem(rawSlot).getAmount(), result);
                        }

                        if (ItemUtil.isExist(this.view.getItem(targetSlot))) onGetBottomSlot(targetSlot, this.view.getItem(targetSlot), this.view.getItem(targetSlot).getAmount(), result);

                        if (ItemUtil.isExist(this.view.getItem(targetSlot))) {
                            if (this.uiObjectsMap == null) return;
                            for (AbstractGUIComponent ui : this.uiObjectsMap.values()) {
                                if (!ui.symbol.equalsIgnoreCase(getUISymbolBySlot(rawSlot))) continue;
                                ui.onSetSlot(rawSlot, this.view.getItem(targetSlot), this.view.getItem(targetSlot).getAmount(), result);
                            }
                            onSetTopSlot(rawSlot, this.view.getItem(targetSlot), this.view.getItem(targetSlot).getAmount(), result);
                        }

                        if (ItemUtil.isExist(this.view.getItem(rawSlot))) onSetBottomSlot(targetSlot, this.view.getItem(rawSlot), this.view.getItem(rawSlot).getAmount(), result);
                    } else {
                        event.setCancelled(true);
                        return;
                    }

                    if (result.isCanceled()) {
                        event.setCancelled(true);
                        return;
                    }

                    Bukkit.getScheduler().runTaskLater(Core.getInst(), () -> {
                        if (this.uiObjectsMap == null) return;
                        for (AbstractGUIComponent component : this.uiObjectsMap.values()) {
                            component.onChange(AbstractGUI.this);
                        }

                        onChange();
                    }, 1);
                    return;
                }
                case DROP_ALL_SLOT: {
                    // Dropping the whole slot leaves the cursor untouched; the get hooks receive
                    // the slot's full amount.
                    result = new GUIEventResult(event.getCursor(), event.getCursor());

                    if (isTop) {
                        if (this.flags.hasFlag(GUIFlags.PREVENT_TOP_INVENTORY_MODIFY)) result.setCanceled(true);
                    } else {
                        if (this.flags.hasFlag(GUIFlags.PREVENT_BOTTOM_INVENTORY_MODIFY)) result.setCanceled(true);
                    }

                    if (isTop) {
                        if (this.uiObjectsMap == null) return;
                        for (AbstractGUIComponent ui : this.uiObjectsMap.values()) {
                            if (!ui.symbol.equalsIgnoreCase(getUISymbolBySlot(rawSlot))) continue;
                            ui.onGetSlot(rawSlot, this.view.getItem(rawSlot), this.view.getItem(rawSlot).getAmount(), result);
                        }

                        onGetTopSlot(rawSlot, this.view.getItem(rawSlot), this.view.getItem(rawSlot).getAmount(), result);
                    } else {
                        onGetBottomSlot(rawSlot, this.view.getItem(rawSlot), this.view.getItem(rawSlot).getAmount(), result);
                    }
                    break;
                }
                case DROP_ONE_SLOT: {
                    // Dropping one item from the slot, so the get hooks receive amount 1.
                    result = new GUIEventResult(event.getCursor(), event.getCursor());

                    if (isTop) {
                        if (this.flags.hasFlag(GUIFlags.PREVENT_TOP_INVENTORY_MODIFY)) result.setCanceled(true);
                    } else {
                        if (this.flags.hasFlag(GUIFlags.PREVENT_BOTTOM_INVENTORY_MODIFY)) result.setCanceled(true);
                    }

                    if (isTop) {
                        if (this.uiObjectsMap == null) return;
                        for (AbstractGUIComponent ui : this.uiObjectsMap.values()) {
                            if (!ui.symbol.equalsIgnoreCase(getUISymbolBySlot(rawSlot))) continue;
                            ui.onGetSlot(rawSlot, this.view.getItem(rawSlot), 1, result);
                        }

                        onGetTopSlot(rawSlot, this.view.getItem(rawSlot), 1, result);
                    } else {
                        onGetBottomSlot(rawSlot, this.view.getItem(rawSlot), 1, result);
                    }
                    break;
                }
                // Shift-click move. The event is always cancelled and the move is done here
                // instead: destination slots are found, each can be vetoed by its set hooks, and
                // the accepted amounts are written a tick later.
                case MOVE_TO_OTHER_INVENTORY: {
                    event.setCancelled(true);

                    List<Integer> modifiedSlots = new ArrayList<>();
                    List<Integer> modifiedEmptySlots = new ArrayList<>();
                    ItemStack leftItem = this.view.getItem(rawSlot).clone();
                    ItemStack targetItem = this.view.getItem(rawSlot).clone();

                    if (isTop) {
                        // From the top, destinations are the player's 36 slots scanned from the
                        // last raw slot down; from the bottom, the top slots in ascending order.
                        // Empty slots and partial stacks of the same item go to separate lists,
                        // while full or unstackable slots are skipped.
                        for (int checkRawSlot = this.inventory.getSize() + 35; checkRawSlot >= this.inventory.getSize(); checkRawSlot--) {
                            ItemStack checkItem = this.view.getItem(checkRawSlot);
                            if (!ItemUtil.isExist(checkItem)) {
                                modifiedEmptySlots.add(checkRawSlot);
                            } else if (!ItemUtil.stackable(targetItem, checkItem) || checkItem.getAmount() >= ItemUtil.getMaxStackSize(checkItem)) {
                                continue;
                            } else {
                                modifiedSlots.add(checkRawSlot);
                            }
                        }
                    } else {
                        for (int checkRawSlot = 0; checkRawSlot < this.inventory.getSize(); checkRawSlot++) {
                            ItemStack checkItem = this.view.getItem(checkRawSlot);
                            if (!ItemUtil.isExist(checkItem)) {
                                modifiedEmptySlots.add(checkRawSlot);
                            } else if (!ItemUtil.stackable(targetItem, checkItem) || checkItem.getAmount() >= ItemUtil.getMaxStackSize(checkItem)) {
                                continue;
                            } else {
                                modifiedSlots.add(checkRawSlot);
                            }
                        }
                    }

                    result = new GUIEventResult(event.getCursor(), event.getCursor());
                    // Either prevent flag cancels the move up front, since items leave one
                    // inventory and enter the other.
                    if (this.flags.hasFlag(GUIFlags.PREVENT_TOP_INVENTORY_MODIFY) || this.flags.hasFlag(GUIFlags.PREVENT_BOTTOM_INVENTORY_MODIFY)) result.setCanceled(true);

                    if (event.getClickedInventory().equals(this.inventory)) {
                        if (this.uiObjectsMap == null) return;
                        for (AbstractGUIComponent ui : this.uiObjectsMap.values()) {
                            if (!ui.symbol.equalsIgnoreCase(getUISymbolBySlot(rawSlot))) continue;
                            ui.onClick(rawSlot, event.getHotbarButton(), event.getClick(), event.getAction(), result);
                        }

                        onClickTop(rawSlot, event.getHotbarButton(), event.getClick(), event.getAction(), result);

                        if (this.uiObjectsMap == null) return;
                        for (AbstractGUIComponent ui : this.uiObjectsMap.values()) {
                            if (!ui.symbol.equalsIgnoreCase(getUISymbolBySlot(rawSlot))) continue;
                            ui.onGetSlot(rawSlot, targetItem, targetItem.getAmount(), result);
                        }

                        onGetTopSlot(rawSlot, targetItem, targetItem.getAmount(), result);
                    } else {
                        onClickBottom(rawSlot, event.getHotbarButton(), event.getClick(), event.getAction(), result);
                        onGetBottomSlot(rawSlot, targetItem, targetItem.getAmount(), result);
                    }

                    // The click's cancel is reapplied before each destination so it holds for
                    // every slot, while a cancel raised by one slot's set hooks is cleared after
                    // skipping that slot.
                    boolean clickCancel = result.isCanceled();
                    Map<Integer, Integer> modifyList = new HashMap<>();

                    for (int slot : modifiedSlots) {
                        if (ItemUtil.getAmount(leftItem) <= 0) break;
                        result.setCanceled(clickCancel);

                        ItemStack checkItem = this.view.getItem(slot);
                        // A partial stack takes what fits: the smaller of the slot's rest amount
                        // and what is left to move.
                        int count = Math.min(ItemUtil.restAmount(checkItem), leftItem.getAmount());

                        if (slot < this.inventory.getSize()) {
                            if (this.uiObjectsMap == null) return;
                            for (AbstractGUIComponent ui : this.uiObjectsMap.values()) {
                                if (!ui.symbol.equalsIgnoreCase(getUISymbolBySlot(slot))) continue;
                                ui.onSetSlot(slot, leftItem.clone(), count, result);
                            }

                            onSetTopSlot(slot, leftItem.clone(), count, result);
                        } else {
                            onSetBottomSlot(slot, leftItem.clone(), count, result);
                        }

                        if (result.isCanceled()) {
                            result.setCanceled(false);
                            continue;
                        }

                        leftItem = ItemUtil.operateAmount(leftItem, -count);
                        modifyList.put(slot, count);
                    }

                    for (int slot : modifiedEmptySlots) {
                        if (ItemUtil.getAmount(leftItem) <= 0) break;
                        result.setCanceled(clickCancel);

                        // An empty slot takes everything still left, after which the source is
                        // recorded as air and the loop stops.
                        int count = leftItem.getAmount();

                        if (slot < this.inventory.getSize()) {
                            if (this.uiObjectsMap == null) return;
                            for (AbstractGUIComponent ui : this.uiObjectsMap.values()) {
                                if (!ui.symbol.equalsIgnoreCase(getUISymbolBySlot(slot))) continue;
                                ui.onSetSlot(slot, leftItem.clone(), count, result);
                            }

                            onSetTopSlot(slot, leftItem.clone(), count, result);
                        } else {
                            onSetBottomSlot(slot, leftItem.clone(), count, result);
                        }

                        if (result.isCanceled()) {
                            result.setCanceled(false);
                            continue;
                        }

                        leftItem = new ItemStack(Material.AIR);
                        modifyList.put(slot, count);
                    }

                    if (result.isCanceled()) {
                        event.setCancelled(true);
                        return;
                    }

                    ItemStack finalLeftItem = leftItem;
                    // A tick later each accepted destination gains its count, with targetItem as
                    // the item reference, and the source slot keeps what could not be placed.
                    Bukkit.getScheduler().runTaskLater(Core.getInst(), () -> {
                        for (int slot : modifyList.keySet()) {
                            this.view.setItem(slot, ItemUtil.operateAmount(this.view.getItem(slot), modifyList.get(slot), targetItem));
                        }
                        this.view.setItem(rawSlot, finalLeftItem);

                        if (this.uiObjectsMap == null) return;
                        for (AbstractGUIComponent component : this.uiObjectsMap.values()) {
                            component.onChange(AbstractGUI.this);
                        }
                        onChange();
                    }, 1);
                    return;
                }
                case CLONE_STACK: {
                    // Middle-click stack cloning passes without hooks for operators and is
                    // cancelled for everyone else.
                    if (this.player.isOp()) return;
                    else {
                        event.setCancelled(true);
                        return;
                    }
                }
                default: {
                    // Any action not listed above is cancelled.
                    event.setCancelled(true);
                    return;
                }
            }

            // Shared tail of the actions that break out of the switch: the click hooks run after
            // the slot hooks on the same result, so they see and can change earlier cancels.
            if (event.getClickedInventory().equals(this.inventory)) {
                if (this.uiObjectsMap == null) return;
                for (AbstractGUIComponent ui : this.uiObjectsMap.values()) {
                    if (!ui.symbol.equalsIgnoreCase(getUISymbolBySlot(rawSlot))) continue;
                    ui.onClick(rawSlot, event.getHotbarButton(), event.getClick(), event.getAction(), result);
                }

                onClickTop(rawSlot, event.getHotbarButton(), event.getClick(), event.getAction(), result);
            } else {
                onClickBottom(rawSlot, event.getHotbarButton(), event.getClick(), event.getAction(), result);
            }

            if (result.isCanceled()) {
                event.setCancelled(true);
                return;
            }

            GUIEventResult finalResult = result;
            // The cursor is set from the result a tick after the server applied the click, so a
            // hook that changed the result's new cursor decides what the player holds; components
            // get onChange only for top clicks.
            Bukkit.getScheduler().runTaskLater(Core.getInst(), () -> {
                // A click hook may have closed the GUI, for example a close button.
                if (this.view == null) return;
                this.view.setCursor(finalResult.getNewCursor());
                if (isTop) {
                    if (this.uiObjectsMap == null) return;
                    for (AbstractGUIComponent component : this.uiObjectsMap.values()) {
                        component.onChange(AbstractGUI.this);
                    }
                }

                onChange();
            }, 1);
        }
    }

    /**
     * Checks a drag over this GUI slot by slot. The event itself is never cancelled; slots whose
     * hooks cancel are queued instead and, one tick later, lose the per-slot count again while the
     * cursor gets those items back. For top slots the components' onDrag and onDragTop run once
     * before the per-slot hooks.
     */
    @EventHandler
    public final void whenDragInventory(InventoryDragEvent event) {
        if (this.view == null) return;

        if (event.getWhoClicked().equals(this.player) && event.getInventory().equals(this.inventory)) {

            // Splits the dragged raw slots into top (true) and player inventory (false); a side
            // with no slots has no key, hence the null checks below.
            Map<Boolean, List<Integer>> rawSlots = event.getRawSlots().stream()
                    .collect(Collectors.groupingBy(value -> value < this.inventory.getSize()));
            // Old cursor is what was held before the drag, new cursor what the server leaves after
            // it.
            GUIEventResult result = new GUIEventResult(event.getOldCursor(), event.getCursor());
            int count = 1;
            if (event.getType().equals(DragType.EVEN)) {
                // An even split gives each slot the same share: dragging 10 items over 3 slots
                // leaves 1 on the cursor, so (10 - 1) / 3 = 3 per slot. A single drag places one
                // item per slot.
                count = (ItemUtil.getAmount(result.getOldCursor()) - ItemUtil.getAmount(result.getNewCursor())) / event.getRawSlots().size();
            }
            Map<Integer, Integer> modifyList = new HashMap<>();

            if (rawSlots.get(true) != null && rawSlots.get(true).size() > 0) {
                if (this.flags.hasFlag(GUIFlags.PREVENT_TOP_INVENTORY_MODIFY)) {
                    result.setCanceled(true);
                }

                if (this.uiObjectsMap == null) return;
                for (AbstractGUIComponent ui : this.uiObjectsMap.values()) {
                    ui.onDrag(event.getType(), event.getOldCursor().clone(), result);
                }

                onDragTop(event.getType(), event.getOldCursor().clone(), result);
                // A cancel of the whole drag holds for every slot; a slot handler's cancel covers
                // only that slot.
                boolean dragCanceled = result.isCanceled();

                for (int rawSlot : rawSlots.get(true)) {
                    result.setCanceled(dragCanceled);

                    if (this.flags.hasFlag(GUIFlags.PREVENT_TOP_INVENTORY_MODIFY)) {
                        result.setCanceled(true);
                    }

                    if (this.uiObjectsMap == null) return;
                    for (AbstractGUIComponent ui : this.uiObjectsMap.values()) {
                        if (!ui.symbol.equalsIgnoreCase(getUISymbolBySlot(rawSlot))) continue;
                        ui.onSetSlot(rawSlot, event.getOldCursor().clone(), count, result);
                    }

                    onSetTopSlot(rawSlot, event.getOldCursor().clone(), count, result);

                    if (this.uiObjectsMap == null) return;
                    for (AbstractGUIComponent ui : this.uiObjectsMap.values()) {
                        if (!ui.symbol.equalsIgnoreCase(getUISymbolBySlot(rawSlot))) continue;
                        ui.onDragSlot(rawSlot, event.getType(), event.getOldCursor().clone(), result);
                    }

                    onDragTopSlot(rawSlot, event.getType(), event.getOldCursor().clone(), result);

                    // A cancelled slot gives its count back to the expected cursor, with the old
                    // cursor as the item reference, and is queued to lose that count.
                    if (result.isCanceled()) {
                        result.setNewCursor(ItemUtil.operateAmount(result.getNewCursor(), count, result.getOldCursor()));
                        modifyList.put(rawSlot, count);
                    }
                }
            }

            // A top cancel does not carry into the player's inventory part of the drag.
            result.setCanceled(false);

            if (rawSlots.get(false) != null && rawSlots.get(false).size() > 0) {
                if (this.flags.hasFlag(GUIFlags.PREVENT_BOTTOM_INVENTORY_MODIFY)) {
                    result.setCanceled(true);
                }

                // Player inventory slots get only this GUI's bottom hooks, never the components.
                onDragBottom(event.getType(), event.getOldCursor().clone(), result);
                boolean dragCanceled = result.isCanceled();

                for (int rawSlot : rawSlots.get(false)) {
                    result.setCanceled(dragCanceled);

                    if (this.flags.hasFlag(GUIFlags.PREVENT_BOTTOM_INVENTORY_MODIFY)) {
                        result.setCanceled(true);
                    }

                    onSetBottomSlot(rawSlot, event.getOldCursor().clone(), count, result);
                    onDragBottomSlot(rawSlot, event.getType(), event.getOldCursor().clone(), result);

                    if (result.isCanceled()) {
                        result.setNewCursor(ItemUtil.operateAmount(result.getNewCursor(), count, result.getOldCursor()));
                        modifyList.put(rawSlot, count);
                    }
                }
            }

            // Takes the queued counts back out of their slots, sets the cursor from the result and
            // runs the change hooks.
            Bukkit.getScheduler().runTaskLater(Core.getInst(), () -> {
                for (int slot : modifyList.keySet()) {
                    this.view.setItem(slot, ItemUtil.operateAmount(this.view.getItem(slot), -modifyList.get(slot), result.getOldCursor()));
                }
                this.view.setCursor(result.getNewCursor());

                if (this.uiObjectsMap == null) return;
                for (AbstractGUIComponent component : this.uiObjectsMap.values()) {
                    component.onChange(AbstractGUI.this);
                }

                onChange();
            }, 1);
        }
    }

    public final boolean isOpened() {
        return this.view != null;
    }

    /**
     * True when no child is open over this GUI; also true for a closed GUI, whose child is null.
     */
    public final boolean isOnTop() {
        return this.child == null;
    }

    /**
     * Reads the live view title while open and returns an empty string otherwise.
     */
    public final String getTitle() {
        if (!isOpened()) return "";
        return this.view.getTitle();
    }

    /**
     * Stores the title for later opens and, while open, moves the items into a new chest-type
     * inventory of itemShape.length slots. this.inventory is swapped before the reopen, so the old
     * inventory's close event no longer matches in whenCloseInventory, and the ignore flag keeps
     * whenOpenInventory from running the open hooks. The closing update copies the inventory into
     * itself and runs the change hooks.
     */
    public final void setTitle(String title) {
        this.title = title;
        if (!isOpened()) return;
        Inventory inventory = Bukkit.createInventory(null, this.itemShape.length, title);
        // The new inventory takes the items and is shown in place of the old one; under a child it
        // is shown when this GUI pops up again.
        inventory.setContents(this.inventory.getContents());
        this.inventory = inventory;
        if (isOnTop()) {
            this.statement.addFlag(InnerStatement.IGNORE_OPEN_CLOSE_EVENT);
            this.view = this.player.openInventory(inventory);
        }
        update(inventory);
    }

    public Inventory getInventory() {
        return this.inventory;
    }

    public Flags<GUIFlags> getFlags() {
        return this.flags;
    }

    public InventoryView getView() {
        return this.view;
    }

    public Player getPlayer() {
        return this.player;
    }

    /**
     * Builds the starting contents from the shape: a chest of itemShape.length slots with the
     * title for CHEST, otherwise a 54-slot scratch inventory that open copies into the real one.
     * Bukkit expects chest sizes in multiples of 9, so a CHEST shape needs such a length.
     */
    public final Inventory createInventoryBySymbol() {
        Inventory output = null;
        if (this.type.equals(InventoryType.CHEST)) {
            output = Bukkit.createInventory(null, this.itemShape.length, title);
        } else {
            output = Bukkit.createInventory(null, 54, "");
        }

        for (int slot = 0; slot < this.itemShape.length; slot++) {
            output.setItem(slot, getItemBySymbol(this.itemShape[slot]));
        }

        return output;
    }

    public final String getItemSymbolBySlot(int slot) {
        return this.itemShape[slot];
    }

    /**
     * Returns a copy so slots and callers never share the stored template; an unknown symbol
     * yields a new air stack.
     */
    public final ItemStack getItemBySymbol(String symbol) {
        return this.itemSymbolMap.getOrDefault(symbol, new ItemStack(Material.AIR)).clone();
    }

    /**
     * Rewrites the slot's symbol and, while an inventory exists, the item shown there.
     */
    public final void setItemSymbol(int slot, String symbol) {
        this.itemShape[slot] = symbol;
        if (this.inventory == null) return;
        this.inventory.setItem(slot, getItemBySymbol(symbol));
    }

    /**
     * Matching ignores case: for a shape of "a", "B", "b" the symbol "b" gives slots 1 and 2.
     */
    public final List<Integer> getItemSlotBySymbol(String symbol) {
        List<Integer> slots = new ArrayList<>();
        for (int i = 0; i < this.itemShape.length; i++) {
            if (this.itemShape[i].equalsIgnoreCase(symbol)) slots.add(i);
        }
        return slots;
    }

    /**
     * Called with a top raw slot by every component dispatch, so uiShape needs an entry for each
     * top slot the player can reach.
     */
    public final String getUISymbolBySlot(int slot) {
        return this.uiShape[slot];
    }

    /**
     * Changes which components hear events for that slot from the next event on; the shown item is
     * not touched.
     */
    public final void setUISymbol(int slot, String symbol) {
        this.uiShape[slot] = symbol;
    }

    /**
     * Adds or replaces the template and writes that item object into every slot with the symbol.
     * It writes to this.inventory directly, so it needs an inventory whenever any slot carries the
     * symbol.
     */
    public final void addNewItemSymbol(String symbol, ItemStack item) {
        this.itemSymbolMap.put(symbol, item);
        for (int slot : getItemSlotBySymbol(symbol)) {
            this.inventory.setItem(slot, item);
        }
    }

    /**
     * UI counterpart of getItemSlotBySymbol, matching ignoring case.
     */
    public final List<Integer> getUISlotBySymbol(String symbol) {
        List<Integer> slots = new ArrayList<>();
        for (int i = 0; i < this.uiShape.length; i++) {
            if (this.uiShape[i].equalsIgnoreCase(symbol)) slots.add(i);
        }
        return slots;
    }

    /**
     * Binds the component to a UI symbol and to this GUI; components are keyed by getName(), so a
     * second component with the same name replaces the first. Needs the component map, which
     * teardown nulls.
     */
    public final void bind(String symbol, AbstractGUIComponent ui) {
        ui.symbol = symbol;
        ui.gui = AbstractGUI.this;
        this.uiObjectsMap.put(ui.getName(), ui);
    }

    /**
     * Clears the component's symbol and removes it by name; its gui reference stays as it was.
     */
    public final void unbind(AbstractGUIComponent ui) {
        ui.symbol = "";
        this.uiObjectsMap.remove(ui.getName());
    }

    public final AbstractGUIComponent getUI(String name) {
        return this.uiObjectsMap.get(name);
    }

    /**
     * With several components on one symbol, which one is returned depends on HashMap iteration
     * order; null when none matches.
     */
    public final AbstractGUIComponent getUIBySymbol(String symbol) {
        for (AbstractGUIComponent ui : this.uiObjectsMap.values()) {
            if (ui.symbol.equalsIgnoreCase(symbol)) {
                return ui;
            }
        }

        return null;
    }

    /**
     * Subclass setup hook called by open on every open; for CHEST it runs before the view opens,
     * for other types after the shaped contents are in the view's top inventory.
     */
    protected abstract void createInventory();

    /**
     * Its getClass() is compared with GUIUpdateEvent targets, and the constructor asserts the
     * result is not null.
     */
    protected abstract AbstractGUI self();

    /**
     * Called after the components' onOpen; cancelling closes the GUI one tick later.
     */
    protected void onOpen(GUIEventResult result) {

    }

    /**
     * Called after the components' onClose on each close attempt from close, closeAll or the
     * player; cancelling keeps the GUI open, or reopens it when the player closed it.
     */
    protected void onClose(GUIEventResult result) {

    }

    /**
     * Runs a tick after the server applied a click or drag, a tick after opening, and directly
     * from update.
     */
    protected void onChange() {

    }

    /**
     * Called for top clicks after the slot hooks, on the same result; cancelling stops the click.
     */
    protected void onClickTop(int rawSlot, int hotBarSlot, ClickType clickType, InventoryAction action, GUIEventResult result) {

    }

    /**
     * Called for each top slot drained by a double-click collect, after onGetTopSlot;
     * modifiedAmount is what that slot would give, and cancelling leaves the slot unchanged.
     */
    protected void onDoubleClickTopSlot(int rawSlot, int modifiedAmount, ItemStack reference, GUIEventResult result) {

    }

    /**
     * Called once per drag that touches top slots, before any per-slot hook; a cancel here holds
     * for every top slot of the drag.
     */
    protected void onDragTop(DragType dragType, ItemStack reference, GUIEventResult result) {

    }

    /**
     * Called for each top slot of a drag after onSetTopSlot; a cancel gives that slot's items back
     * to the cursor.
     */
    protected void onDragTopSlot(int rawSlot, DragType dragType, ItemStack reference, GUIEventResult result) {

    }

    /**
     * Called when items are about to leave a top slot; amount is the count leaving, such as 1 for
     * a single drop or half rounded up for a half pickup.
     */
    protected void onGetTopSlot(int rawSlot, ItemStack target, int amount, GUIEventResult result) {

    }

    /**
     * Called when items are about to enter a top slot; amount is the count arriving.
     */
    protected void onSetTopSlot(int rawSlot, ItemStack target, int amount, GUIEventResult result) {

    }

    /**
     * Bottom counterpart of onClickTop, for clicks in the player's inventory.
     */
    protected void onClickBottom(int rawSlot, int hotBarSlot, ClickType clickType, InventoryAction action, GUIEventResult result) {

    }

    /**
     * Bottom counterpart of onDoubleClickTopSlot for slots of the player's inventory drained by a
     * collect.
     */
    protected void onDoubleClickBottomSlot(int rawSlot, int modifiedAmount, ItemStack reference, GUIEventResult result) {

    }

    /**
     * Bottom counterpart of onDragTop, run once before the per-slot hooks of the player inventory
     * part.
     */
    protected void onDragBottom(DragType dragType, ItemStack reference, GUIEventResult result) {

    }

    /**
     * Bottom counterpart of onDragTopSlot, run after onSetBottomSlot for each player inventory
     * slot of a drag.
     */
    protected void onDragBottomSlot(int rawSlot, DragType dragType, ItemStack reference, GUIEventResult result) {

    }

    /**
     * Called when items are about to leave a player inventory slot, with the count leaving.
     */
    protected void onGetBottomSlot(int rawSlot, ItemStack target, int amount, GUIEventResult result) {

    }

    /**
     * Called when items are about to enter a player inventory slot, with the count arriving.
     */
    protected void onSetBottomSlot(int rawSlot, ItemStack target, int amount, GUIEventResult result) {

    }
}
