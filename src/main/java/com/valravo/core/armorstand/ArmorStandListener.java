/*
 * Cancels players' right-clicks on armor stands whose metadata holds the DisableInteraction flag
 * set to true. wrapperMap maps each stand's UUID to its ArmorStandWrapper; the wrapper's
 * constructor adds entries and its validity check removes them.
 */
package com.valravo.core.armorstand;

import com.valravo.core.Core;
import com.valravo.core.store.MetaDataStore;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerInteractAtEntityEvent;

public final class ArmorStandListener implements Listener {
    protected static final Map<UUID, ArmorStandWrapper> wrapperMap = new HashMap<>();

    /**
     * An ArmorStandListener constructor
     */
    public ArmorStandListener() {}

    /**
     * ArmorStand와 상호작용 시 Interaction 여부를 체크해서 막아주는 리스너
     * @param event PlayerInteractAtEntityEvent 구독
     */
    @EventHandler
    public void onInteractAtArmorStand(PlayerInteractAtEntityEvent event) {
        Entity entity = event.getRightClicked();
        if(!entity.getType().equals(EntityType.ARMOR_STAND)) return;

        // Stands without the key are left alone. The flag is set by disableInteraction and removed
        // by restoreInteraction.
        if(!MetaDataStore.containKey(entity, Core.Keys.DisableInteraction.toString())) return;
        boolean disableInteraction = MetaDataStore.get(entity, Core.Keys.DisableInteraction.toString(), Boolean.class);
        if(disableInteraction) event.setCancelled(true);
    }
}
