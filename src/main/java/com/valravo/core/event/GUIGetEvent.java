package com.valravo.core.event;

import com.valravo.core.inventory.GUI;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class GUIGetEvent extends Event {
    public static HandlerList handlerlist = new HandlerList();

    private final UUID uuid;

    private GUI topGUI;

    private List<GUI> GUIList = new ArrayList<>();

    public GUIGetEvent(UUID uuid) {
        this.uuid = uuid;
    }

    /**
     * @return the player uuid
     */
    public UUID getUUID() {
        return uuid;
    }

    /**
     * if player has top gui, return it
     * @return the most top gui if player opened more than two or one gui. otherwise null
     */
    public GUI getTopGUI() {
        return topGUI;
    }

    /**
     * Gets player opened gui list.
     * @return player opened gui list, first index is the most bottom gui, last index is the most top gui
     */
    public List<GUI> getGUIList() {
        return GUIList;
    }

    public void setTopGUI(GUI gui) {
        this.topGUI = gui;
    }

    /**
     * Appends to the end, so the last added GUI is the topmost one, matching the getGUIList order.
     */
    public void addTopGUI(GUI gui) {
        this.GUIList.add(gui);
    }

    public static HandlerList getHandlerList() {
        return handlerlist;
    }

    @Override
    public HandlerList getHandlers() {
        return handlerlist;
    }
}
