package com.valravo.core.inventory;

import com.valravo.core.Core;
import com.valravo.core.data.GUIShapeUnit;
import com.valravo.core.event.GUIGetEvent;
import com.valravo.core.event.GUIUpdateEvent;
import com.valravo.core.flag.EnumFlag;
import com.valravo.core.flag.Flags;
import com.valravo.core.util.ItemUtil;
import com.valravo.core.util.Util;

import java.util.ArrayList;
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
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

/**
 * GUI
 *
 * <p>
 * sub inventory 사용 시 사용할 클래스
 */
public abstract class GUI implements Listener {
	protected Inventory inventory;
	protected Player player;
	protected Flags<GUIFlags> flags;
	protected InventoryView view;
	
	protected GUI parent;
	protected GUI child;
	
	private String[] itemShape;
	private String[] uiShape;
	private Map<String, ItemStack> itemSymbolMap;
	private String title;
	
	private Map<String, AbstractUI> uiObjectsMap;
	
	private Flags<InnerStatement> statement;
	
	public GUI(Flags<GUIFlags> flags, GUIShapeUnit shape) {
		// Cloned so that later changes to the caller's flag set do not affect this GUI.
		this.flags = flags.clone();
		this.statement = new Flags<>();
		
		// Copied like the flags, so that changing symbols leaves the shape and its other GUIs alone.
		this.itemShape = shape.getItemShape().clone();
		this.uiShape = shape.getUiShape().clone();
		this.itemSymbolMap = new HashMap<>(shape.getItemSymbolMap());
		this.title = shape.getTitle();
		
		this.uiObjectsMap = new HashMap<>();
		this.parent = null;
		this.child = null;
	}
	
	/**
	 * Inventory 를 열기 위한 메서드
	 * @param player 오픈 플레이어
	 * @param parent 부모 GUI
	 */
	public final GUI open(Player player, GUI parent) {
		// A GUI that is already open returns itself and keeps its current parent.
		if (view != null) return this;
		this.parent = parent;
		return open(player);
	}
	
	public final GUI open(Player player) {
		if (view != null) return this;
		this.player = player;
		inventory = createInventoryBySymbol();
		createInventory();
		// Flags left over from an earlier cycle would make the first open or close event be
		// ignored.
		statement.resetFlag();
		if (parent != null) {
			// Opening the child switches the player's window, which fires a close event for this
			// parent if no child covers it. IGNORE_OPEN_CLOSE_EVENT makes that event return early,
			// clearing ARTIFICIAL_CLOSE and CLOSE_ONLY on the way. The flag then also swallows the
			// open event when the parent is popped up again, so the parent's onOpen does not run
			// twice; under an old child the parent holds it already.
			if (parent.child == null) {
				parent.statement.addFlag(InnerStatement.IGNORE_OPEN_CLOSE_EVENT);
				parent.statement.addFlag(InnerStatement.ARTIFICIAL_CLOSE);
				parent.statement.addFlag(InnerStatement.CLOSE_ONLY);
			}
			
			/* 기존 child 가 있다면 미리 닫아둠 */
			if (parent.child != null) {
				// With IN_CLOSE_PROGRESS set, the popUp that the old child's disable schedules for
				// this parent returns without reopening it, so the parent does not cover the new
				// child.
				parent.statement.addFlag(InnerStatement.IN_CLOSE_PROGRESS);
				parent.child.close();
			}
			parent.child = this;
		}
		child = null;
		// The listener is registered before openInventory; otherwise the open event of this
		// inventory would be missed and onOpen and onChange would never run.
		register();
		view = player.openInventory(inventory);
		return this;
	}
	
	private final void popUp() {
		// IN_CLOSE_PROGRESS is a one-shot token: it suppresses exactly one reopen and is then
		// cleared.
		if (statement.hasFlag(InnerStatement.IN_CLOSE_PROGRESS)) {
			statement.removeFlag(InnerStatement.IN_CLOSE_PROGRESS);
			return;
		}
		
		/* 팝업 */
		view = player.openInventory(inventory);
	}
	
	/**
	 * 이벤트 리스너 등록
	 */
	private final void register() {
		Bukkit.getPluginManager().registerEvents(this, Core.getInst());
	}
	
	/**
	 * 이벤트 리스너 해제
	 */
	private final void unregister() {
		HandlerList.unregisterAll(this);
	}
	
	/**
	 * 인벤토리를 업데이트 함 (창은 닫지 않고)
	 */
	public final void update() {
		if (inventory == null) return;
		update(inventory);
	}
	
	/**
	 * @param newInventory 업데이트 할 새 인벤토리
	 */
	public final void update(Inventory newInventory) {
		if (inventory == null) return;
		// Under a child the GUI only takes the new inventory, shown when it pops up again;
		// reopening it here would cover the child, whose close event tears the chain down.
		if (!isOnTop()) {
			inventory = newInventory;
			return;
		}
		
		// Reopening fires open and close events for this GUI. IGNORE_OPEN_CLOSE_EVENT consumes the
		// open event of the reopened inventory, so onOpen and onChange do not rerun, and keeps the
		// close of the same inventory from disable; the close of an old one no longer matches.
		statement.addFlag(InnerStatement.IGNORE_OPEN_CLOSE_EVENT);
		
		/* 기존의 것을 대체 */
		inventory = newInventory;
		/* 새로 열기 */
		view = player.openInventory(newInventory);
		
		/* disable 은 실행하지 않음 */
	}
	
	/**
	 * 해당 GUI를 닫음, 상위 GUI는 닫지 않음
	 */
	public final void close() {
		if (view == null) return;
		/* 이벤트 무시 해제 */
		statement.removeFlag(InnerStatement.IGNORE_OPEN_CLOSE_EVENT);
		/* 인위적으로 닫는 것을 알림 */
		statement.addFlag(InnerStatement.ARTIFICIAL_CLOSE);
		/* 해당 GUI만 닫는 것을 알림 */
		statement.addFlag(InnerStatement.CLOSE_ONLY);
		Util.logging(view.getTitle() + "/close_only/" + ((child == null) ? "no_child" : "has_child"));
		if (child != null) {
			/* child 는 일단 null 로 만들고 닫음 */
			GUI tmp = child;
			child = null;
			statement.addFlag(InnerStatement.IN_CLOSE_PROGRESS);
			tmp.close();
			disable();
			return;
		}
		player.closeInventory();
	}
	
	/**
	 * 해당 GUI를 닫음, 상위 GUI도 모두 닫음
	 */
	public final void closeAll() {
		if (view == null) return;
		/* 이벤트 무시 해제 */
		statement.removeFlag(InnerStatement.IGNORE_OPEN_CLOSE_EVENT);
		/* 인위적으로 닫는 것을 알림 */
		statement.addFlag(InnerStatement.ARTIFICIAL_CLOSE);
		/* 해당 GUI 만 닫는 것이 아님을 알림 */
		statement.removeFlag(InnerStatement.CLOSE_ONLY);
		Util.logging(view.getTitle() + "/close_all/" + ((child == null) ? "no_child" : "has_child"));
		if (child != null) {
			/* child 는 일단 null 로 만들고 닫음 */
			GUI tmp = child;
			child = null;
			statement.addFlag(InnerStatement.IN_CLOSE_PROGRESS);
			tmp.close();
			disable();
			return;
		}
		player.closeInventory();
	}
	
	/**
	 * Bit flags on this GUI's own open/close cycle, and the values must stay distinct single bits.
	 * IGNORE_OPEN_CLOSE_EVENT skips the next matching open event and any close events until it is
	 * cleared. ARTIFICIAL_CLOSE marks a close requested by code, which PREVENT_CLOSE does not
	 * undo. CLOSE_ONLY means only this GUI closes and its parent is popped up. IN_CLOSE_PROGRESS
	 * makes the next popUp do nothing.
	 */
	private enum InnerStatement implements EnumFlag {
		IGNORE_OPEN_CLOSE_EVENT(1 << 0),
		ARTIFICIAL_CLOSE(1 << 1),
		CLOSE_ONLY(1 << 2),
		IN_CLOSE_PROGRESS(1 << 3)
		;
		
		private final int bit;
		InnerStatement(int bit) {
			this.bit = bit;
		}
		
		@Override
		public int getBit() {
			return bit;
		}
	}
	
	private final void disable() {
		if (view == null) return;
		
		/* ui 닫기 이벤트 처리 */
		GUIEventResult result = new GUIEventResult(view.getCursor(), view.getCursor());
		// Old and new cursor are the same stack, so the close hooks see the cursor but nothing
		// moves.
		onClose(result);
		
		/* 닫기를 취소할 경우 */
		if (result.isCanceled()) {
			/* 다시 열림 */
			Bukkit.getScheduler().runTaskLater(Core.getInst(), () -> {
				// The window is reopened one tick later, outside the close event that is still
				// being dispatched, and the ignore flag keeps onOpen from running again. The
				// method returns before the field reset, so the fields and the listener are kept.
				statement.addFlag(InnerStatement.IGNORE_OPEN_CLOSE_EVENT);
				view = player.openInventory(inventory);
			}, 1);
			// Cleared so that a later player close counts as non-artificial again and
			// PREVENT_CLOSE applies to it.
			statement.removeFlag(InnerStatement.ARTIFICIAL_CLOSE);
			statement.removeFlag(InnerStatement.CLOSE_ONLY);
			return;
		}
		// The UIs close only once the close stands: a container hands out its items then and lets
		// go of its flags and functions.
		for (AbstractUI ui : uiObjectsMap.values()) {
			ui.onClose(result);
		}
		
		if (parent != null) {
			parent.child = null;
			// The first two branches take a player's close, the third a close by code of this GUI
			// alone; each reopens the parent a tick later through popUp, which a pending
			// IN_CLOSE_PROGRESS on the parent turns into a no-op. Otherwise (closeAll, or a plain
			// player close) the parent is disabled as well, and the disable cascades upward.
			if (!statement.hasFlag(InnerStatement.ARTIFICIAL_CLOSE) && flags.hasFlag(GUIFlags.OPEN_PARENT_WHEN_CLOSED)) {
				/* open parent 가 적용되어 있고 부분 close 를 받았다면 다시 열음 */
				GUI tmp = parent;
				Bukkit.getScheduler().runTaskLater(Core.getInst(), () -> tmp.popUp(), 1);
			} else if (!statement.hasFlag(InnerStatement.ARTIFICIAL_CLOSE) && parent.flags.hasFlag(GUIFlags.PREVENT_CLOSE)) {
				/* 부분 close 를 받았으며 인위적이지 않은 close 인 경우, 그리고 만일 부모 GUI 에 PREVENT_CLOSE 가 적용된 경우
				* 부모 GUI 를 표시하여 상위 GUI 가 닫히지 않도록 */
				GUI tmp = parent;
				Bukkit.getScheduler().runTaskLater(Core.getInst(), () -> tmp.popUp(), 1);
			} else if (statement.hasFlag(InnerStatement.CLOSE_ONLY)) {
				/* 부분 close 를 받았을 경우 부모를 refresh */
				GUI tmp = parent;
				Bukkit.getScheduler().runTaskLater(Core.getInst(), () -> tmp.popUp(), 1);
			} else {
				/* 아닐 경우 누적 disable */
				GUI tmp = parent;
				statement.removeFlag(InnerStatement.IGNORE_OPEN_CLOSE_EVENT);
				Bukkit.getScheduler().runTaskLater(Core.getInst(), () -> tmp.disable(), 1);
			}
		}
		/* field 초기화 */
		// IN_CLOSE_PROGRESS stays, for the popUp that a child closed by close() has scheduled.
		statement.removeFlag(InnerStatement.IGNORE_OPEN_CLOSE_EVENT, InnerStatement.ARTIFICIAL_CLOSE, InnerStatement.CLOSE_ONLY);
		child = null;
		parent = null;
		view = null;
		player = null;
		inventory = null;
		uiObjectsMap = null;
		itemSymbolMap = null;
		unregister();
	}
	
	/**
	 * GUI 인스턴스 가져오기
	 * @param event GUIGetEvent 이벤트
	 */
	@EventHandler
	public final void whenCallGetInventory(GUIGetEvent event) {
		// Every registered GUI of this player adds itself, but only the one without a child is set
		// as the top GUI.
		if (!event.getUUID().equals(player.getUniqueId())) return;
		if (isOnTop()) event.setTopGUI(this);
		event.addTopGUI(this);
	}
	
	/**
	 * 인벤토리 아이템 아이콘을 새로 만들 경우 사용
	 * @param event GUIUpdateEvent 이벤트
	 */
	@EventHandler
	public final void whenCallUpdateInventory(GUIUpdateEvent event) {
		if (!event.getUUID().equals(player.getUniqueId())) return;
		// isOnlyTop limits the refresh to the GUI that has no child.
		if (event.isOnlyTop() && !isOnTop()) return;
		update();
	}
	
	/**
	 * open 함과 동시에 update 처리
	 * @param event InventoryOpenEvent 이벤트
	 */
	@EventHandler
	public final void whenOpenInventory(InventoryOpenEvent event) {
		if (!event.getPlayer().equals(player)) return;
		// One player can have a whole chain of GUIs registered at once; only the GUI whose own
		// inventory opened reacts.
		if (!event.getInventory().equals(inventory)) return;
		/* 이벤트 무시 */
		if (statement.hasFlag(InnerStatement.IGNORE_OPEN_CLOSE_EVENT)) {
			statement.removeFlag(InnerStatement.IGNORE_OPEN_CLOSE_EVENT);
			return;
		}
		
		/* ui open 이벤트 처리 */
		GUIEventResult result = new GUIEventResult(null, null);
		for(AbstractUI ui : uiObjectsMap.values()) {
			ui.onOpen(result);
		}
		onOpen(result);
		/* open 결과 반영 */
		if (result.isCanceled()) {
			// Closing waits a tick because the open event is still being dispatched.
			Bukkit.getScheduler().runTaskLater(Core.getInst(), () -> close(), 1);
		}
		
		/* 한 틱 이후에 onChange 호출 */
		Bukkit.getScheduler().runTaskLater(Core.getInst(), () -> {
			// Only for a GUI still open: a canceled open or a replaced child closes it first.
			if (!isOpened()) return;
			/* ui 수정 이벤트 처리 */
			for (AbstractUI ui : uiObjectsMap.values()) {
				// Runs one tick after opening, once the inventory is shown.
				ui.onChange(this);
			}
			onChange();
		}, 1);
	}
	
	/**
	 * close 함과 동시에 상위 GUI 를 다시 엶
	 * @param event InventoryCloseEvent
	 */
	@EventHandler
	public final void whenCloseInventory(InventoryCloseEvent event) {
		if (!event.getPlayer().equals(player)) return;
		if (!event.getInventory().equals(inventory)) return;
		/* 이벤트 무시 */
		if (statement.hasFlag(InnerStatement.IGNORE_OPEN_CLOSE_EVENT)) {
			// The ignore flag is kept here; it stays to absorb the open event that follows a
			// reopen.
			statement.removeFlag(InnerStatement.ARTIFICIAL_CLOSE);
			statement.removeFlag(InnerStatement.CLOSE_ONLY);
			Util.logging(view.getTitle() + "/close/ignore");
			return;
		} else if (!statement.hasFlag(InnerStatement.ARTIFICIAL_CLOSE) && flags.hasFlag(GUIFlags.PREVENT_CLOSE)) {
			/* 만일 PREVENT_CLOSE 가 적용되었고, 인위적으로 닫힌것이 아닐 경우 창을 다시 엶 */
			Bukkit.getScheduler().runTaskLater(Core.getInst(), () -> {
				// Reopened one tick later, outside the close event. The flag keeps onOpen from
				// rerunning.
				statement.addFlag(InnerStatement.IGNORE_OPEN_CLOSE_EVENT);
				view = player.openInventory(inventory);
			}, 1);
			
			statement.removeFlag(InnerStatement.ARTIFICIAL_CLOSE);
			statement.removeFlag(InnerStatement.CLOSE_ONLY);
			Util.logging(view.getTitle() + "/close/prevent");
			return;
		} else {
			/* disable 시작 */
			disable();
		}
	}
	
	/**
	 * 클릭된 인벤토리 클릭 이벤트 처리
	 * @param event InventoryClickEvent
	 */
	@EventHandler
	public final void whenClickInventory(InventoryClickEvent event) {
		if (!event.getWhoClicked().equals(player)) return;
		if (!event.getInventory().equals(inventory)) return;
		
		if (event.getClickedInventory() == null) return;
		
		GUIEventResult result = null;
		int rawSlot = event.getRawSlot();
		// Raw slots below the top size belong to this GUI. The rest are the player's 27 main slots
		// followed by the 9 hotbar slots. With a 27-slot top: 0–26 are top, 27–53 are main, 54–62
		// are the hotbar.
		boolean isTop = (event.getRawSlot() < inventory.getSize());
		
		switch (event.getAction()) {
			/* 커서 - set */
			case PLACE_ALL :
				/* PLACE_ALL - 커서 아이템 전부를 슬롯에 놓음 */
				/* PLACE_SOME - 슬롯의 남은 공간만큼 놓음 */
				/* PLACE_ONE - 커서 아이템 1개를 슬롯에 놓음 */
				result = new GUIEventResult(event.getCursor(), null);
				if (isTop) {
					/* Top Slot 작업 */
					if (flags.hasFlag(GUIFlags.PREVENT_TOP_INVENTORY_MODIFY)) {
						result.setCanceled(true);
					}
				} else {
					/* Bottom Slot 작업 */
					if (flags.hasFlag(GUIFlags.PREVENT_BOTTOM_INVENTORY_MODIFY)) {
						result.setCanceled(true);
					}
				}
				if (isTop) {
					/* ui 의 onSetSlot 먼저 호출 */
					for (AbstractUI ui : uiObjectsMap.values()) {
						// UI hooks run only for UIs bound to the clicked slot's symbol, compared
						// case-insensitively. They always run before the GUI's own hook, which
						// sees any cancel they set. uiShape must cover every top raw slot.
						if (!ui.symbol.equalsIgnoreCase(getUISymbolBySlot(rawSlot))) continue;
						ui.onSetSlot(rawSlot, event.getCursor(), event.getCursor().getAmount(), result);
					}
					/* 그리고 현재 Slot 의 Top Slot 으로 들어오는 이벤트에 대한 처리를 수행 */
					onSetTopSlot(rawSlot, event.getCursor(), event.getCursor().getAmount(), result);
				} else {
					/* Bottom Slot 작업 */
					onSetBottomSlot(rawSlot, event.getCursor(), event.getCursor().getAmount(), result);
				}
				break;
			case PLACE_SOME:
				// The new cursor is the old cursor reduced by the room left in the slot. Example:
				// a cursor of 40 on a slot holding 50 of 64 has room 14, so the new cursor is 26.
				result = new GUIEventResult(event.getCursor(), ItemUtil.operateAmount(event.getCursor().clone(), -1 * ItemUtil.restAmount(view.getItem(rawSlot))));
				if (isTop) {
					/* Top Slot 작업 */
					if (flags.hasFlag(GUIFlags.PREVENT_TOP_INVENTORY_MODIFY)) {
						result.setCanceled(true);
					}
				} else {
					/* Bottom Slot 작업 */
					if (flags.hasFlag(GUIFlags.PREVENT_BOTTOM_INVENTORY_MODIFY)) {
						result.setCanceled(true);
					}
				}
				if (isTop) {
					/* ui 의 onSetSlot 먼저 호출 */
					for(AbstractUI ui : uiObjectsMap.values()) {
						if (!ui.symbol.equalsIgnoreCase(getUISymbolBySlot(rawSlot))) continue;
						// For PLACE_SOME the hooks get the slot's item and the room left in it,
						// not the cursor.
						ui.onSetSlot(rawSlot, view.getItem(rawSlot), ItemUtil.restAmount(view.getItem(rawSlot)), result);
					}
					/* 그리고 현재 Slot 의 Top Slot 으로 들어오는 이벤트에 대한 처리를 수행 */
					onSetTopSlot(rawSlot, view.getItem(rawSlot), ItemUtil.restAmount(view.getItem(rawSlot)), result);
				} else {
					/* Bottom Slot 작업 */
					onSetBottomSlot(rawSlot, view.getItem(rawSlot), ItemUtil.restAmount(view.getItem(rawSlot)), result);
				}
				break;
			case PLACE_ONE:
				result = new GUIEventResult(event.getCursor(), ItemUtil.operateAmount(event.getCursor().clone(), -1));
				if (isTop) {
					/* Top Slot 작업 */
					if (flags.hasFlag(GUIFlags.PREVENT_TOP_INVENTORY_MODIFY)) {
						result.setCanceled(true);
					}
				} else {
					/* Bottom Slot 작업 */
					if (flags.hasFlag(GUIFlags.PREVENT_BOTTOM_INVENTORY_MODIFY)) {
						result.setCanceled(true);
					}
				}
				if (isTop) {
					/* ui 의 onSetSlot 먼저 호출 */
					for(AbstractUI ui : uiObjectsMap.values()) {
						if (!ui.symbol.equalsIgnoreCase(getUISymbolBySlot(rawSlot))) continue;
						ui.onSetSlot(rawSlot, event.getCursor(), 1, result);
					}
					/* 그리고 현재 Slot 의 Top Slot 으로 들어오는 이벤트에 대한 처리를 수행 */
					onSetTopSlot(rawSlot, event.getCursor(), 1, result);
				} else {
					/* Bottom Slot 작업 */
					onSetBottomSlot(rawSlot, event.getCursor(), 1, result);
				}
				break;
			case SWAP_WITH_CURSOR :
				/* 커서 - get, set */
				result = new GUIEventResult(event.getCursor(), view.getItem(rawSlot).clone());
				if (isTop) {
					/* Top Slot 작업 */
					if (flags.hasFlag(GUIFlags.PREVENT_TOP_INVENTORY_MODIFY)) {
						result.setCanceled(true);
					}
				} else {
					/* Bottom Slot 작업 */
					if (flags.hasFlag(GUIFlags.PREVENT_BOTTOM_INVENTORY_MODIFY)) {
						result.setCanceled(true);
					}
				}
				if (isTop) {
					/* ui 의 onGetSlot 먼저 호출 */
					for (AbstractUI ui : uiObjectsMap.values()) {
						if (!ui.symbol.equalsIgnoreCase(getUISymbolBySlot(rawSlot))) continue;
						ui.onGetSlot(rawSlot, view.getItem(rawSlot), view.getItem(rawSlot).getAmount(), result);
					}
					/* 그리고 현재 Slot 의 Top Slot 으로 들어오는 이벤트에 대한 처리를 수행 */
					onGetTopSlot(rawSlot, view.getItem(rawSlot), view.getItem(rawSlot).getAmount(), result);
				} else {
					/* Bottom Slot 작업 */
					onGetBottomSlot(rawSlot, view.getItem(rawSlot), view.getItem(rawSlot).getAmount(), result);
				}
				if (isTop) {
					/* ui 의 onSetSlot 먼저 호출 */
					for (AbstractUI ui : uiObjectsMap.values()) {
						if (!ui.symbol.equalsIgnoreCase(getUISymbolBySlot(rawSlot))) continue;
						ui.onSetSlot(rawSlot, event.getCursor(), event.getCursor().getAmount(), result);
					}
					/* 그리고 현재 Slot 의 Top Slot 으로 들어오는 이벤트에 대한 처리를 수행 */
					onSetTopSlot(rawSlot, event.getCursor(), event.getCursor().getAmount(), result);
				} else {
					/* Bottom Slot 작업 */
					onSetBottomSlot(rawSlot, event.getCursor(), event.getCursor().getAmount(), result);
				}
				break;
			/* 커서 - set */
			case PICKUP_ALL :
				result = new GUIEventResult(event.getCursor(), view.getItem(rawSlot).clone());
				if (isTop) {
					/* Top Slot 작업 */
					if (flags.hasFlag(GUIFlags.PREVENT_TOP_INVENTORY_MODIFY)) {
						result.setCanceled(true);
					}
				} else {
					/* Bottom Slot 작업 */
					if (flags.hasFlag(GUIFlags.PREVENT_BOTTOM_INVENTORY_MODIFY)) {
						result.setCanceled(true);
					}
				}
				if (isTop) {
					/* ui 의 onGetSlot 먼저 호출 */
					for (AbstractUI ui : uiObjectsMap.values()) {
						if (!ui.symbol.equalsIgnoreCase(getUISymbolBySlot(rawSlot))) continue;
						ui.onGetSlot(rawSlot, view.getItem(rawSlot), view.getItem(rawSlot).getAmount(), result);
					}
					/* 그리고 현재 Slot 의 Top Slot 으로 들어오는 이벤트에 대한 처리를 수행 */
					onGetTopSlot(rawSlot, view.getItem(rawSlot), view.getItem(rawSlot).getAmount(), result);
				} else {
					/* Bottom Slot 작업 */
					onGetBottomSlot(rawSlot, view.getItem(rawSlot), view.getItem(rawSlot).getAmount(), result);
				}
				break;
			case PICKUP_HALF : {
				ItemStack newCursor = view.getItem(rawSlot).clone();
				// Picking up half rounds up: 5 gives 3, 64 gives 32, 1 gives 1.
				int count = (newCursor.getAmount() + 1) / 2;
				newCursor.setAmount(count);
				result = new GUIEventResult(event.getCursor(), newCursor);
				if (isTop) {
					/* Top Slot 작업 */
					if (flags.hasFlag(GUIFlags.PREVENT_TOP_INVENTORY_MODIFY)) {
						result.setCanceled(true);
					}
				} else {
					/* Bottom Slot 작업 */
					if (flags.hasFlag(GUIFlags.PREVENT_BOTTOM_INVENTORY_MODIFY)) {
						result.setCanceled(true);
					}
				}
				if (isTop) {
					/* ui 의 onGetSlot 먼저 호출 */
					for (AbstractUI ui : uiObjectsMap.values()) {
						if (!ui.symbol.equalsIgnoreCase(getUISymbolBySlot(rawSlot))) continue;
						ui.onGetSlot(rawSlot, view.getItem(rawSlot), count, result);
					}
					/* 그리고 현재 Slot 의 Top Slot 으로 들어오는 이벤트에 대한 처리를 수행 */
					onGetTopSlot(rawSlot, view.getItem(rawSlot), count, result);
				} else {
					/* Bottom Slot 작업 */
					onGetBottomSlot(rawSlot, view.getItem(rawSlot), count, result);
				}
				break;
			}
			case DROP_ALL_SLOT :
				result = new GUIEventResult(event.getCursor(), event.getCursor());
				if (isTop) {
					/* Top Slot 작업 */
					if (flags.hasFlag(GUIFlags.PREVENT_TOP_INVENTORY_MODIFY)) {
						result.setCanceled(true);
					}
				} else {
					/* Bottom Slot 작업 */
					if (flags.hasFlag(GUIFlags.PREVENT_BOTTOM_INVENTORY_MODIFY)) {
						result.setCanceled(true);
					}
				}
				if (isTop) {
					/* ui 의 onGetSlot 먼저 호출 */
					for (AbstractUI ui : uiObjectsMap.values()) {
						if (!ui.symbol.equalsIgnoreCase(getUISymbolBySlot(rawSlot))) continue;
						ui.onGetSlot(rawSlot, view.getItem(rawSlot), view.getItem(rawSlot).getAmount(), result);
					}
					/* 그리고 현재 Slot 의 Top Slot 으로 들어오는 이벤트에 대한 처리를 수행 */
					onGetTopSlot(rawSlot, view.getItem(rawSlot), view.getItem(rawSlot).getAmount(), result);
				} else {
					/* Bottom Slot 작업 */
					onGetBottomSlot(rawSlot, view.getItem(rawSlot), view.getItem(rawSlot).getAmount(), result);
				}
				break;
			case DROP_ONE_SLOT :
				result = new GUIEventResult(event.getCursor(), event.getCursor());
				if (isTop) {
					/* Top Slot 작업 */
					if (flags.hasFlag(GUIFlags.PREVENT_TOP_INVENTORY_MODIFY)) {
						result.setCanceled(true);
					}
				} else {
					/* Bottom Slot 작업 */
					if (flags.hasFlag(GUIFlags.PREVENT_BOTTOM_INVENTORY_MODIFY)) {
						result.setCanceled(true);
					}
				}
				if (isTop) {
					/* ui 의 onGetSlot 먼저 호출 */
					for (AbstractUI ui : uiObjectsMap.values()) {
						if (!ui.symbol.equalsIgnoreCase(getUISymbolBySlot(rawSlot))) continue;
						ui.onGetSlot(rawSlot, view.getItem(rawSlot), 1, result);
					}
					/* 그리고 현재 Slot 의 Top Slot 으로 들어오는 이벤트에 대한 처리를 수행 */
					onGetTopSlot(rawSlot, view.getItem(rawSlot), 1, result);
				} else {
					/* Bottom Slot 작업 */
					onGetBottomSlot(rawSlot, view.getItem(rawSlot), 1, result);
				}
				break;
			case CLONE_STACK :
				// Only operators keep the vanilla clone-stack; for everyone else it is canceled.
				if (player.isOp()) return;
				/* 중앙 클릭시 아이템 복제 (op 기능) */
				event.setCancelled(true);
				return;
			case MOVE_TO_OTHER_INVENTORY :
				// The vanilla shift-click is always canceled, and the move is redone by hand a
				// tick later so each target slot can veto it.
				event.setCancelled(true);
				List<Integer> modifiedSlots = new ArrayList<>();
				List<Integer> modifiedEmptySlots = new ArrayList<>();
				ItemStack leftItem = view.getItem(rawSlot).clone();
				ItemStack targetItem = view.getItem(rawSlot).clone();
				/* 이동 가능한 슬롯 설정 */
				if (isTop) {
					/* bottom inventory 를 순회하며 빈 슬롯과 쌓을 수 있는 슬롯을 지정 */
					for (int checkRawSlot = inventory.getSize() + 9 * 3 + 9 - 1 ; checkRawSlot >= inventory.getSize(); checkRawSlot--) {
						ItemStack checkItem = view.getItem(checkRawSlot);
						if (!ItemUtil.isExist(checkItem)) {
							modifiedEmptySlots.add(checkRawSlot);
						} else if (!ItemUtil.stackable(targetItem, checkItem) || checkItem.getAmount() >= ItemUtil.getMaxStackSize(checkItem)) {
							continue;
						} else {
							modifiedSlots.add(checkRawSlot);
						}
					}
				} else {
					/* top inventory 를 순회하며 빈 슬롯과 쌓을 수 있는 슬롯을 지정 */
					for (int checkRawSlot = 0 ; checkRawSlot < inventory.getSize(); checkRawSlot++) {
						ItemStack checkItem = view.getItem(checkRawSlot);
						if (!ItemUtil.isExist(checkItem)) {
							modifiedEmptySlots.add(checkRawSlot);
						} else if (!ItemUtil.stackable(targetItem, checkItem) || checkItem.getAmount() >= ItemUtil.getMaxStackSize(checkItem)) {
							continue;
						} else {
							modifiedSlots.add(checkRawSlot);
						}
					}
				}
				
				/* 마우스 아이템에 대한 정보를 가져와 action 설정 */
				result = new GUIEventResult(event.getCursor(), event.getCursor());
				// A shift-click changes both inventories, so either prevent flag cancels it.
				if (flags.hasFlag(GUIFlags.PREVENT_TOP_INVENTORY_MODIFY) || flags.hasFlag(GUIFlags.PREVENT_BOTTOM_INVENTORY_MODIFY)) {
					result.setCanceled(true);
				}
				if (event.getClickedInventory().equals(inventory)) {
					/* ui 의 onClick 먼저 호출 */
					for (AbstractUI ui : uiObjectsMap.values()) {
						if (!ui.symbol.equalsIgnoreCase(getUISymbolBySlot(rawSlot))) continue;
						ui.onClick(rawSlot, event.getHotbarButton(), event.getClick(), event.getAction(), result);
					}
					/* 그리고 현재 Slot 의 Top Slot 으로 들어오는 이벤트에 대한 처리를 수행 */
					onClickTop(rawSlot, event.getHotbarButton(), event.getClick(), event.getAction(), result);
					for (AbstractUI ui : uiObjectsMap.values()) {
						if (!ui.symbol.equalsIgnoreCase(getUISymbolBySlot(rawSlot))) continue;
						ui.onGetSlot(rawSlot, targetItem, targetItem.getAmount(), result);
					}
					onGetTopSlot(rawSlot, targetItem, targetItem.getAmount(), result);
				} else {
					/* Bottom Slot 작업 */
					onClickBottom(rawSlot, event.getHotbarButton(), event.getClick(), event.getAction(), result);
					onGetBottomSlot(rawSlot, targetItem, targetItem.getAmount(), result);
				}
				boolean clickCancel = result.isCanceled();
				Map<Integer, Integer> modifyList = new HashMap<>();
				for (int slot : modifiedSlots) {
					if (ItemUtil.getAmount(leftItem) <= 0) break;
					// Each target slot starts from the click-level cancel state; a veto on one
					// slot skips only that slot.
					result.setCanceled(clickCancel);
					/* 수행할 대상 아이템 */
					ItemStack checkItem  = view.getItem(slot);
					/* 대상 슬롯에 이동할 아이템 추가 가능 수량 */
					int count = Math.min(ItemUtil.restAmount(checkItem), leftItem.getAmount());
					if (slot < inventory.getSize()) {
						/* Top Slot 작업 */
						for(AbstractUI ui : uiObjectsMap.values()) {
							if (!ui.symbol.equalsIgnoreCase(getUISymbolBySlot(slot))) continue;
							ui.onSetSlot(slot, leftItem.clone(), count, result);
						}
						/* 그리고 현재 Slot 의 Top Slot 으로 들어오는 이벤트에 대한 처리를 수행 */
						onSetTopSlot(slot, leftItem.clone(), count, result);
					} else {
						/* Bottom Slot 작업 */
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
					/* 대상 슬롯에 이동할 아이템 추가 가능 수량 */
					int count = leftItem.getAmount();
					if (slot < inventory.getSize()) {
						/* Top Slot 작업 */
						for(AbstractUI ui : uiObjectsMap.values()) {
							if (!ui.symbol.equalsIgnoreCase(getUISymbolBySlot(slot))) continue;
							ui.onSetSlot(slot, leftItem.clone(), count, result);
						}
						/* 그리고 현재 Slot 의 Top Slot 으로 들어오는 이벤트에 대한 처리를 수행 */
						onSetTopSlot(slot, leftItem.clone(), count, result);
					} else {
						/* Bottom Slot 작업 */
						onSetBottomSlot(slot, leftItem.clone(), count, result);
					}
					if (result.isCanceled()) {
						result.setCanceled(false);
						continue;
					}
					// An empty slot takes the whole remaining amount, so at most one empty slot is
					// filled.
					leftItem = new ItemStack(Material.AIR);
					modifyList.put(slot, count);
				}
				
				// Every processed slot leaves the flag false. This cancels only when no target
				// slot was tried and the click itself was canceled.
				if (result.isCanceled()) {
					event.setCancelled(true);
					return;
				}
				
				ItemStack finalLeftItem = leftItem;
				Bukkit.getScheduler().runTaskLater(Core.getInst(), () -> {
					for (int slot : modifyList.keySet()) {
						view.setItem(slot, ItemUtil.operateAmount(view.getItem(slot), modifyList.get(slot), targetItem));
					}
					// The source slot keeps whatever could not be placed.
					view.setItem(rawSlot, finalLeftItem);
					for(AbstractUI ui : uiObjectsMap.values()) {
						ui.onChange(this);
					}
					onChange();
				}, 1);
				return;
			case COLLECT_TO_CURSOR :
				/* 외형이 같은 아이템으로 인벤토리의 모든 칸, bottom top 구분 없이
				* 최대량이 될 때까지 채워준다 */
				/* setCursor 처리 */
				ItemStack oldCursor = event.getCursor();
				List<Integer> partialSlots = new ArrayList<>();
				List<Integer> maxModifiedSlots = new ArrayList<>();
				ItemStack previewCursor = oldCursor.clone();
				
				// Scans every raw slot: the top plus the player's 36. previewCursor adds up all
				// matching stacks, so the preview passed to the click hooks can exceed a max
				// stack.
				for (int targetRawSlot = 0; targetRawSlot < inventory.getSize()+  36; targetRawSlot++) {
					ItemStack item = view.getItem(targetRawSlot);
					if (!ItemUtil.isExist(item)) continue;
					if (!ItemUtil.stackable(oldCursor, item)) continue;
					if (item.getAmount() >= item.getMaxStackSize()) {
						maxModifiedSlots.add(targetRawSlot);
					} else {
						partialSlots.add(targetRawSlot);
					}
					ItemUtil.operateAmount(previewCursor, item.getAmount(), previewCursor, false);
				}
				GUIEventResult clickResult = new GUIEventResult(oldCursor.clone(), previewCursor);
				
				if (isTop) {
					/* Top Slot 작업 */
					if (flags.hasFlag(GUIFlags.PREVENT_TOP_INVENTORY_MODIFY)) {
						clickResult.setCanceled(true);
					}
				} else {
					/* Bottom Slot 작업 */
					if (flags.hasFlag(GUIFlags.PREVENT_BOTTOM_INVENTORY_MODIFY)) {
						clickResult.setCanceled(true);
					}
				}
				if (event.getClickedInventory().equals(inventory)) {
					for (AbstractUI ui : uiObjectsMap.values()) {
						if (!ui.symbol.equalsIgnoreCase(getUISymbolBySlot(rawSlot))) continue;
						ui.onClick(rawSlot, event.getHotbarButton(), event.getClick(), event.getAction(), clickResult);
					}
					onClickTop(rawSlot, event.getHotbarButton(), event.getClick(), event.getAction(), clickResult);
				} else {
					/* Bottom Slot 작업 */
					onClickBottom(rawSlot, event.getHotbarButton(), event.getClick(), event.getAction(), clickResult);
				}
				
				if (clickResult.isCanceled()) {
					event.setCancelled(true);
					return;
				}
				
				/* 모든 아이템을 훑어서 획득된 아이템에 대하여 이벤트 실행 */
				Map<Integer, ItemStack> newSlotItems = new HashMap<>();
				// The real collection starts from the old cursor. Partial stacks are drained
				// before full ones, and the loop stops once the cursor reaches its max stack.
				GUIEventResult collectResult = new GUIEventResult(oldCursor.clone(), oldCursor.clone());
				
				for (int modifiedSlot : partialSlots) {
					/* max stack 에 도달할 경우 중단 */
					if (collectResult.getNewCursor().getAmount() >= collectResult.getNewCursor().getMaxStackSize()) break;
					collectResult.setCanceled(clickResult.isCanceled());
					
					if (modifiedSlot < inventory.getSize()) {
						if (flags.hasFlag(GUIFlags.PREVENT_TOP_INVENTORY_MODIFY)) {
							collectResult.setCanceled(true);
						}
					} else {
						if (flags.hasFlag(GUIFlags.PREVENT_BOTTOM_INVENTORY_MODIFY)) {
							collectResult.setCanceled(true);
						}
					}
					
					ItemStack item = view.getItem(modifiedSlot);
					int count = Math.min(ItemUtil.restAmount(collectResult.getNewCursor()), item.getAmount());
					if (modifiedSlot < inventory.getSize()) {
						/* Top Slot 작업 */
						for (AbstractUI ui : uiObjectsMap.values()) {
							if (!ui.symbol.equalsIgnoreCase(getUISymbolBySlot(modifiedSlot))) continue;
							ui.onGetSlot(modifiedSlot, oldCursor.clone(), count, collectResult);
						}
						onGetTopSlot(modifiedSlot, oldCursor.clone(), count, collectResult);
						for (AbstractUI ui : uiObjectsMap.values()) {
							if (!ui.symbol.equalsIgnoreCase(getUISymbolBySlot(modifiedSlot))) continue;
							ui.onDoubleClickSlot(modifiedSlot, count, oldCursor.clone(), collectResult);
						}
						onDoubleClickTopSlot(modifiedSlot, count, oldCursor.clone(), collectResult);
					} else {
						/* Bottom Slot 작업 */
						onGetBottomSlot(modifiedSlot, oldCursor.clone(), count, collectResult);
						onDoubleClickBottomSlot(modifiedSlot, count, oldCursor.clone(), collectResult);
					}
					// A vetoed slot is written back unchanged.
					if (collectResult.isCanceled()) {
						newSlotItems.put(modifiedSlot, item.clone());
						continue;
					}
					collectResult.setNewCursor(ItemUtil.operateAmount(collectResult.getNewCursor(), count, oldCursor));
					
					newSlotItems.put(modifiedSlot, ItemUtil.operateAmount(item.clone(), -count));
				}
				for (int modifiedSlot : maxModifiedSlots) {
					/* max stack 에 도달할 경우 중단 */
					if (collectResult.getNewCursor().getAmount() >= collectResult.getNewCursor().getMaxStackSize()) break;
					collectResult.setCanceled(clickResult.isCanceled());
					
					if (modifiedSlot < inventory.getSize()) {
						if (flags.hasFlag(GUIFlags.PREVENT_TOP_INVENTORY_MODIFY)) {
							collectResult.setCanceled(true);
						}
					} else {
						if (flags.hasFlag(GUIFlags.PREVENT_BOTTOM_INVENTORY_MODIFY)) {
							collectResult.setCanceled(true);
						}
					}
					
					ItemStack item = view.getItem(modifiedSlot);
					int count = Math.min(ItemUtil.restAmount(collectResult.getNewCursor()), item.getAmount());
					if (modifiedSlot < inventory.getSize()) {
						/* Top Slot 작업 */
						for (AbstractUI ui : uiObjectsMap.values()) {
							if (!ui.symbol.equalsIgnoreCase(getUISymbolBySlot(modifiedSlot))) continue;
							ui.onGetSlot(modifiedSlot, oldCursor.clone(), count, collectResult);
						}
						onGetTopSlot(modifiedSlot, oldCursor.clone(), count, collectResult);
						for (AbstractUI ui : uiObjectsMap.values()) {
							if (!ui.symbol.equalsIgnoreCase(getUISymbolBySlot(modifiedSlot))) continue;
							ui.onDoubleClickSlot(modifiedSlot, count, oldCursor.clone(), collectResult);
						}
						onDoubleClickTopSlot(modifiedSlot, count, oldCursor.clone(), collectResult);
					} else {
						/* Bottom Slot 작업 */
						onGetBottomSlot(modifiedSlot, oldCursor.clone(), count, collectResult);
						onDoubleClickBottomSlot(modifiedSlot, count, oldCursor.clone(), collectResult);
					}
					if (collectResult.isCanceled()) {
						newSlotItems.put(modifiedSlot, item.clone());
						continue;
					}
					collectResult.setNewCursor(ItemUtil.operateAmount(collectResult.getNewCursor(), count, oldCursor));
					
					newSlotItems.put(modifiedSlot, ItemUtil.operateAmount(item.clone(), -count));
				}
				Bukkit.getScheduler().runTaskLater(Core.getInst(), () -> {
					for (int slot : newSlotItems.keySet()) {
						view.setItem(slot, newSlotItems.get(slot));
					}
					view.setCursor(collectResult.getNewCursor());
					for(AbstractUI ui : uiObjectsMap.values()) {
						ui.onChange(this);
					}
					onChange();
				}, 1);
				return;
			case HOTBAR_SWAP:
				/* 핫바 아이템에 param 으로 참조하는 아이템을 집어넣고 해당 아이템은 인벤토리에 넣음 */
				result = new GUIEventResult(event.getCursor(), event.getCursor());
				if (isTop) {
					/* Top Slot 작업 */
					if (flags.hasFlag(GUIFlags.PREVENT_TOP_INVENTORY_MODIFY) || flags.hasFlag(GUIFlags.PREVENT_BOTTOM_INVENTORY_MODIFY)) {
						result.setCanceled(true);
					}
				} else {
					/* Bottom Slot 작업 */
					if (flags.hasFlag(GUIFlags.PREVENT_BOTTOM_INVENTORY_MODIFY)) {
						result.setCanceled(true);
					}
				}
				/* 핫바 영역의 Slot */
				int targetSlot = inventory.getSize() + 27 + event.getHotbarButton();
				if (isTop) {
					/* Top Slot 작업 */
					
					if (ItemUtil.isExist(view.getItem(rawSlot))) {
						/* 대상 아이템이 없지 않을 경우 */
						for (AbstractUI ui : uiObjectsMap.values()) {
							if (!ui.symbol.equalsIgnoreCase(getUISymbolBySlot(rawSlot))) continue;
							ui.onGetSlot(rawSlot, view.getItem(rawSlot), view.getItem(rawSlot).getAmount(), result);
						}
						onGetTopSlot(rawSlot, view.getItem(rawSlot), view.getItem(rawSlot).getAmount(), result);
					}
					if (ItemUtil.isExist(view.getItem(targetSlot))) {
						/* 대상 아이템이 없지 않을 경우 */
						onGetBottomSlot(targetSlot, view.getItem(targetSlot), view.getItem(targetSlot).getAmount(), result);
					}
					
					
					if (ItemUtil.isExist(view.getItem(targetSlot))) {
						/* 대상 아이템이 없지 않을 경우 */
						/* ui 의 onSetSlot 먼저 호출 */
						for (AbstractUI ui : uiObjectsMap.values()) {
							if (!ui.symbol.equalsIgnoreCase(getUISymbolBySlot(rawSlot))) continue;
							ui.onSetSlot(rawSlot, view.getItem(targetSlot), view.getItem(targetSlot).getAmount(), result);
						}
						/* 그리고 현재 Slot 의 Top Slot 으로 들어오는 이벤트에 대한 처리를 수행 */
						onSetTopSlot(rawSlot, view.getItem(targetSlot), view.getItem(targetSlot).getAmount(), result);
					}
					if (ItemUtil.isExist(view.getItem(rawSlot))) {
						/* 대상 아이템이 없지 않을 경우 */
						onSetBottomSlot(targetSlot, view.getItem(rawSlot), view.getItem(rawSlot).getAmount(), result);
					}
				} else {
					/* Bottom Slot 작업 */
					
					if (ItemUtil.isExist(view.getItem(rawSlot))) {
						onGetBottomSlot(rawSlot, view.getItem(rawSlot), view.getItem(rawSlot).getAmount(), result);
					}
					if (ItemUtil.isExist(view.getItem(targetSlot))) {
						onGetBottomSlot(targetSlot, view.getItem(targetSlot), view.getItem(targetSlot).getAmount(), result);
					}
					
					
					if (ItemUtil.isExist(view.getItem(targetSlot))) {
						onSetBottomSlot(rawSlot, view.getItem(targetSlot), view.getItem(targetSlot).getAmount(), result);
					}
					if (ItemUtil.isExist(view.getItem(rawSlot))) {
						onSetBottomSlot(targetSlot, view.getItem(rawSlot), view.getItem(rawSlot).getAmount(), result);
					}
				}
				if (result.isCanceled()) {
					event.setCancelled(true);
					return;
				}
				
				Bukkit.getScheduler().runTaskLater(Core.getInst(), () -> {
					for(AbstractUI ui : uiObjectsMap.values()) {
						ui.onChange(this);
					}
					onChange();
				}, 1);
				return;
			case HOTBAR_MOVE_AND_READD:
				/* 핫바 아이템에 param 으로 참조하는 아이템을 집어넣고 핫바에 원래 있던 아이템은 bottom 으로 넣어줌 */
				result = new GUIEventResult(event.getCursor(), event.getCursor());
				if (isTop) {
					/* 클릭된 아이템에 대한 결과만 따진다 */
					if (flags.hasFlag(GUIFlags.PREVENT_TOP_INVENTORY_MODIFY) || flags.hasFlag(GUIFlags.PREVENT_BOTTOM_INVENTORY_MODIFY)) {
						result.setCanceled(true);
					}
				} else {
					/* 클릭된 아이템에 대한 결과만 따진다 */
					if (flags.hasFlag(GUIFlags.PREVENT_BOTTOM_INVENTORY_MODIFY)) {
						result.setCanceled(true);
					}
				}
				/* 핫바 영역의 Slot */
				targetSlot = inventory.getSize() + 27 + event.getHotbarButton();
				if (isTop) {
					/* Top Slot 작업 */
					
					if (ItemUtil.isExist(view.getItem(rawSlot))) {
						/* 대상 아이템이 없지 않을 경우 */
						for (AbstractUI ui : uiObjectsMap.values()) {
							if (!ui.symbol.equalsIgnoreCase(getUISymbolBySlot(rawSlot))) continue;
							ui.onGetSlot(rawSlot, view.getItem(rawSlot), view.getItem(rawSlot).getAmount(), result);
						}
						onGetTopSlot(rawSlot, view.getItem(rawSlot), view.getItem(rawSlot).getAmount(), result);
					}
					if (ItemUtil.isExist(view.getItem(targetSlot))) {
						/* 대상 아이템이 없지 않을 경우 */
						onGetBottomSlot(targetSlot, view.getItem(targetSlot), view.getItem(targetSlot).getAmount(), result);
					}
					
					
					if (ItemUtil.isExist(view.getItem(targetSlot))) {
						/* 대상 아이템이 없지 않을 경우 */
						/* ui 의 onSetSlot 먼저 호출 */
						for (AbstractUI ui : uiObjectsMap.values()) {
							if (!ui.symbol.equalsIgnoreCase(getUISymbolBySlot(rawSlot))) continue;
							ui.onSetSlot(rawSlot, view.getItem(targetSlot), view.getItem(targetSlot).getAmount(), result);
						}
						/* 그리고 현재 Slot 의 Top Slot 으로 들어오는 이벤트에 대한 처리를 수행 */
						onSetTopSlot(rawSlot, view.getItem(targetSlot), view.getItem(targetSlot).getAmount(), result);
					}
					if (ItemUtil.isExist(view.getItem(rawSlot))) {
						/* 대상 아이템이 없지 않을 경우 */
						onSetBottomSlot(targetSlot, view.getItem(rawSlot), view.getItem(rawSlot).getAmount(), result);
					}
					if (result.isCanceled()) {
						event.setCancelled(true);
						return;
					}
					
					Bukkit.getScheduler().runTaskLater(Core.getInst(), () -> {
						for(AbstractUI ui : uiObjectsMap.values()) {
							ui.onChange(this);
						}
						onChange();
					}, 1);
				} else {
					// A number-key move that starts on the bottom side is always canceled.
					event.setCancelled(true);
				}
				return;
			default :
				// Every action not handled above is canceled.
				event.setCancelled(true);
				return;
		}
		
		/* 마우스 아이템에 대한 정보를 가져와 action 설정 */
		if (event.getClickedInventory().equals(inventory)) {
			for(AbstractUI ui : uiObjectsMap.values()) {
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
		// The result's cursor is applied one tick later. UI objects get onChange only for top-side
		// clicks.
		Bukkit.getScheduler().runTaskLater(Core.getInst(), () -> {
			// A click hook may have closed the GUI, for example a close button.
			if (!isOpened()) return;
			/* setCursor */
			view.setCursor(finalResult.getNewCursor());
			/* Top Slot 작업 */
			if (isTop) {
				for(AbstractUI ui : uiObjectsMap.values()) {
					ui.onChange(this);
				}
			}
			onChange();
		}, 1);
	}
	
	/**
	 * 드래그 된 인벤토리 드래그 이벤트 처리
	 * @param event InventoryDragEvent
	 */
	@EventHandler
	public final void whenDragInventory(InventoryDragEvent event) {
		if (!event.getWhoClicked().equals(player)) return;
		if (!event.getInventory().equals(inventory)) return;
		
		/* top(true), bottom(false) 슬롯으로 구분 */
		Map<Boolean, List<Integer>> rawSlots = event.getRawSlots().stream()
				.collect(Collectors.groupingBy(value -> {
					// groupingBy leaves out a side with no slots, hence the null checks below.
					return value < inventory.getSize();
				}));
		
		GUIEventResult result = new GUIEventResult(event.getOldCursor(), event.getCursor());
		int count = 1;
		if (event.getType().equals(DragType.EVEN)) {
			// An EVEN drag splits evenly: an old cursor of 64, a new cursor of 1 and 3 slots give
			// 21 per slot. Other drag types place 1 per slot.
			count = (ItemUtil.getAmount(result.getOldCursor()) - ItemUtil.getAmount(result.getNewCursor())) / event.getRawSlots().size();
		}
		
		Map<Integer, Integer> modifyList = new HashMap<>();
		if (rawSlots.get(true) != null && rawSlots.get(true).size() > 0) {
			/* Top Slot 작업 */
			if (flags.hasFlag(GUIFlags.PREVENT_TOP_INVENTORY_MODIFY)) {
				result.setCanceled(true);
			}
			for (AbstractUI ui : uiObjectsMap.values()) {
				ui.onDrag(event.getType(), event.getOldCursor().clone(), result);
			}
			onDragTop(event.getType(), event.getOldCursor().clone(), result);
			// A cancel set by onDrag or onDragTop above holds for every slot.
			boolean dragCanceled = result.isCanceled();
			
			for (int rawSlot : rawSlots.get(true)) {
				result.setCanceled(dragCanceled);
				
				if (flags.hasFlag(GUIFlags.PREVENT_TOP_INVENTORY_MODIFY)) {
					result.setCanceled(true);
				}
				
				for (AbstractUI ui : uiObjectsMap.values()) {
					if (!ui.symbol.equalsIgnoreCase(getUISymbolBySlot(rawSlot))) continue;
					ui.onSetSlot(rawSlot, event.getOldCursor().clone(), count, result);
				}
				onSetTopSlot(rawSlot, event.getOldCursor().clone(), count, result);
				for (AbstractUI ui : uiObjectsMap.values()) {
					if (!ui.symbol.equalsIgnoreCase(getUISymbolBySlot(rawSlot))) continue;
					ui.onDragSlot(rawSlot, event.getType(), event.getOldCursor().clone(), result);
				}
				onDragTopSlot(rawSlot, event.getType(), event.getOldCursor().clone(), result);
				/* 만일 cancel 이 true 라면 대상 슬롯을 따로 기록하였다가 되돌림 */
				if (result.isCanceled()) {
					result.setNewCursor(ItemUtil.operateAmount(result.getNewCursor(), count, result.getOldCursor()));
					modifyList.put(rawSlot, count);
				}
			}
		}
		
		// The bottom side starts uncanceled, whatever the top side produced.
		result.setCanceled(false);
		
		if (rawSlots.get(false) != null && rawSlots.get(false).size() > 0) {
			/* Bottom Slot 작업 */
			if (flags.hasFlag(GUIFlags.PREVENT_BOTTOM_INVENTORY_MODIFY)) {
				result.setCanceled(true);
			}
			onDragBottom(event.getType(), event.getOldCursor().clone(), result);
			boolean dragCanceled = result.isCanceled();
			
			for (int rawSlot : rawSlots.get(false)) {
				result.setCanceled(dragCanceled);
				
				if (flags.hasFlag(GUIFlags.PREVENT_BOTTOM_INVENTORY_MODIFY)) {
					result.setCanceled(true);
				}
				
				onSetBottomSlot(rawSlot, event.getOldCursor().clone(), count, result);
				onDragBottomSlot(rawSlot, event.getType(), event.getOldCursor().clone(), result);
				/* 만일 cancel 이 true 라면 대상 슬롯을 따로 기록하였다가 되돌림 */
				if (result.isCanceled()) {
					result.setNewCursor(ItemUtil.operateAmount(result.getNewCursor(), count, result.getOldCursor()));
					modifyList.put(rawSlot, count);
				}
			}
		}
		
		Bukkit.getScheduler().runTaskLater(Core.getInst(), () -> {
			for (int slot : modifyList.keySet()) {
				view.setItem(slot, ItemUtil.operateAmount(view.getItem(slot), -modifyList.get(slot), result.getOldCursor()));
			}
			view.setCursor(result.getNewCursor());
			for(AbstractUI ui : uiObjectsMap.values()) {
				ui.onChange(this);
			}
			onChange();
		}, 1);
	}
	
	/* 열린 상태 여부 */
	public final boolean isOpened() {
		return view != null;
	}
	
	/* 자식 유무 여부 */
	public final boolean isOnTop() {
		// True while no child is open above this GUI.
		return child == null;
	}
	
	/* 이름 */
	public final String getTitle() {
		if (!isOpened()) return "";
		return view.getTitle();
	}
	
	/* 이름 */
	public final void setTitle(String title) {
		this.title = title;
		if (!isOpened()) return;
		// The new inventory has the shape's size and the old one's items.
		Inventory inventory = Bukkit.createInventory(null, itemShape.length, title);
		inventory.setContents(this.inventory.getContents());
		update(inventory);
	}
	
	/* 대상 인벤토리 */
	public Inventory getInventory() {
		return inventory;
	}
	
	/* 인벤토리 플래그 */
	public Flags<GUIFlags> getFlags() {
		return flags;
	}
	
	/* 대상 뷰 */
	public InventoryView getView() {
		return view;
	}
	
	/* 대상 플레이어 */
	public Player getPlayer() {
		return player;
	}
	
	/**
	 * itemShape 의 symbol 을 기반으로 새 인벤토리 생성
	 */
	public final Inventory createInventoryBySymbol() {
		// The size is itemShape.length, which Bukkit requires to be a multiple of 9 for a chest
		// inventory.
		Inventory output = Bukkit.createInventory(null, itemShape.length, title);
		for (int slot = 0; slot < itemShape.length; slot++) {
			output.setItem(slot, getItemBySymbol(itemShape[slot]));
		}
		return output;
	}
	
	public final String getItemSymbolBySlot(int slot) {
		return itemShape[slot];
	}
	
	public final ItemStack getItemBySymbol(String symbol) {
		// An unknown symbol gives air. The clone keeps the shared template from being changed
		// through the inventory.
		return itemSymbolMap.getOrDefault(symbol, new ItemStack(Material.AIR)).clone();
	}
	
	public final void setItemSymbol(int slot, String symbol) {
		itemShape[slot] = symbol;
		/* 인벤토리가 열리기 전이라면 -> 아직 인벤토리 없음 */
		if (inventory == null) return;
		inventory.setItem(slot, getItemBySymbol(symbol));
	}
	
	public final List<Integer> getItemSlotBySymbol(String symbol) {
		List<Integer> slots = new ArrayList<>();
		for(int i = 0; i < itemShape.length; i++) {
			if(itemShape[i].equalsIgnoreCase(symbol)) {
				slots.add(i);
			}
		}
		return slots;
	}
	
	public final String getUISymbolBySlot(int slot) {
		return uiShape[slot];
	}
	
	public final void setUISymbol(int slot, String symbol) {
		uiShape[slot] = symbol;
	}
	
	public final void addNewItemSymbol(String symbol, ItemStack item) {
		itemSymbolMap.put(symbol, item);
		
		/* 해당 Symbol 을 가지는 모든 슬롯을 찾아서 처리 */
		for (int slot : getItemSlotBySymbol(symbol)) {
			// Needs an open inventory, since unlike setItemSymbol there is no null check. The same
			// item instance goes into every matching slot.
			inventory.setItem(slot, item);
		}
	}
	
	public final List<Integer> getUISlotBySymbol(String symbol) {
		List<Integer> slots = new ArrayList<>();
		for (int i = 0; i < uiShape.length; i++) {
			if (uiShape[i].equalsIgnoreCase(symbol)) {
				slots.add(i);
			}
		}
		return slots;
	}
	
	public final void bind(String symbol, AbstractUI ui) {
		ui.symbol = symbol;
		ui.gui = this;
		// Keyed by name, so binding a second UI with the same name replaces the first.
		uiObjectsMap.put(ui.getName(), ui);
	}
	
	/**
	 * 해당 ui 등록 해제 -> getUI 로 찾을경우 ui가 null임
	 */
	public final void unbind(AbstractUI ui) {
		ui.symbol = "";
		uiObjectsMap.remove(ui.getName());
	}
	
	public final AbstractUI getUI(String name) {
		return uiObjectsMap.get(name);
	}
	
	public final AbstractUI getUIBySymbol(String symbol) {
		for (AbstractUI ui : uiObjectsMap.values()) {
			// The map has no order, so when several UIs share a symbol, which one is returned is
			// not fixed.
			if (ui.symbol.equalsIgnoreCase(symbol)) {
				return ui;
			}
		}
		return null;
	}
	
	protected abstract void createInventory();
	protected void onOpen(GUIEventResult result) {}
	protected void onClose(GUIEventResult result) {}
	protected void onChange() {}
	
	protected void onClickTop(int rawSlot, int hotBarSlot, ClickType clickType, InventoryAction action, GUIEventResult result) {}
	protected void onDoubleClickTopSlot(int rawSlot, int modifiedAmount, ItemStack reference, GUIEventResult result) {}
	protected void onDragTop(DragType dragType, ItemStack reference, GUIEventResult result) {}
	protected void onDragTopSlot(int rawSlot, DragType dragType, ItemStack reference, GUIEventResult result) {}
	protected void onGetTopSlot(int rawSlot, ItemStack target, int amount, GUIEventResult result) {}
	protected void onSetTopSlot(int rawSlot, ItemStack target, int amount, GUIEventResult result) {}
	
	protected void onClickBottom(int rawSlot, int hotBarSlot, ClickType clickType, InventoryAction action, GUIEventResult result) {}
	protected void onDoubleClickBottomSlot(int rawSlot, int modifiedAmount, ItemStack reference, GUIEventResult result) {}
	protected void onDragBottom(DragType dragType, ItemStack reference, GUIEventResult result) {}
	protected void onDragBottomSlot(int rawSlot, DragType dragType, ItemStack reference, GUIEventResult result) {}
	protected void onGetBottomSlot(int rawSlot, ItemStack target, int amount, GUIEventResult result) {}
	protected void onSetBottomSlot(int rawSlot, ItemStack target, int amount, GUIEventResult result) {}
}
