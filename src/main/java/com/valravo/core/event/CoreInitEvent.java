/*
 * Bukkit event that carries no data. Its single static HandlerList serves both the static lookup
 * and getHandlers, as Bukkit requires.
 */
package com.valravo.core.event;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class CoreInitEvent extends Event {
    public static HandlerList handlerlist = new HandlerList();

    public static HandlerList getHandlerList() {
        return handlerlist;
    }

    @Override
    public HandlerList getHandlers() {
        return handlerlist;
    }
}
