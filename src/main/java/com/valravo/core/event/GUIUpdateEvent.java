package com.valravo.core.event;

import java.util.UUID;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class GUIUpdateEvent extends Event {
  public static HandlerList handlerlist = new HandlerList();

  private final UUID uuid;

  private final boolean onlyTop;

  /**
   * The one-argument form always sets onlyTop to true.
   */
  public GUIUpdateEvent(UUID uuid) {
    this(uuid, true);
  }

  public GUIUpdateEvent(UUID uuid, boolean onlyTop) {
    this.uuid = uuid;
    this.onlyTop = onlyTop;
  }

  /**
   * gets only get top gui is true or false
   * @return is true only top gui when send message to player
   */
  public boolean isOnlyTop() {
    return onlyTop;
  }

  /**
   * Gets player uuid
   * @return player uuid
   */
  public UUID getUUID() {
    return uuid;
  }

  /**
   * Bukkit needs this static accessor on every event class to register listeners.
   */
  public static HandlerList getHandlerList() {
    return handlerlist;
  }

  @Override
  public HandlerList getHandlers() {
    return handlerlist;
  }
}
