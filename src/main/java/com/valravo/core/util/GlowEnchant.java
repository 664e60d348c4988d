package com.valravo.core.util;

import com.valravo.core.Core;

import org.bukkit.NamespacedKey;
import org.bukkit.enchantments.Enchantment;

/**
 * An enchantment that does nothing but make an item glow; ItemUtil adds it at level 0.
 */
public final class GlowEnchant extends Enchantment {
    public static final GlowEnchant instance = new GlowEnchant();

    private GlowEnchant() {
        super(new NamespacedKey(Core.getInst(), "glow"));
    }
}
