package com.valravo.core.util;

import com.valravo.core.store.NBTTagStore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.Nullable;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Util class for items
 */
public final class ItemUtil {
    /**
     * Check if item is exist
     * @param item item to check
     * @return true if exist else false
     */
    public static boolean isExist(@Nullable ItemStack item)
    {
        return item != null && !item.getType().equals(Material.AIR);
    }

    /**
     * Get or default item meta
     * @param item item
     * @return item meta
     */
    public static ItemMeta getOrDefaultItemMeta(ItemStack item)
    {
        if (item == null)
        {
            return null;
        }

        if (item.hasItemMeta())
        {
            return item.getItemMeta();
        }

        return getDefaultItemMeta(item.getType());
    }
    /**
     * Get default item meta
     * @param material material
     * @return item meta
     */
    public static ItemMeta getDefaultItemMeta(Material material)
    {
        if (material == null)
        {
            return null;
        }

        return Bukkit.getItemFactory().getItemMeta(material);
    }
    /**
     * Get or empty localized name
     * @param item item
     * @return localized name
     */
    public static String getOrEmptyLocalizedName(ItemStack item)
    {
        if (!isExist(item))
        {
            return "";
        }

        return getOrEmptyLocalizedName(getOrDefaultItemMeta(item));
    }
    /**
     * Get or empty localized name
     * @param meta item meta
     * @return localized name
     */
    public static String getOrEmptyLocalizedName(ItemMeta meta)
    {
        if (meta == null)
        {
            return "";
        }

        if (meta.hasLocalizedName())
        {
            return meta.getLocalizedName();
        }

        return "";
    }
    /**
     * Get or empty lore
     * @param itemStack itemStack
     * @return lore
     */
    public static List<String> getOrEmptyLore(ItemStack itemStack)
    {
        if (!isExist(itemStack))
        {
            return new ArrayList<>();
        }

        if (itemStack.hasItemMeta())
        {
            return getOrEmptyLore(itemStack.getItemMeta());
        }

        return new ArrayList<>();
    }
    /**
     * Get or empty lore
     * @param itemMeta itemMeta
     * @return lore
     */
    public static List<String> getOrEmptyLore(ItemMeta itemMeta)
    {
        if (itemMeta == null)
        {
            return new ArrayList<>();
        }

        if (itemMeta.hasLore())
        {
            List<String> lore = itemMeta.getLore();

            if (lore != null)
            {
                return lore;
            }
        }

        return new ArrayList<>();
    }
    /**
     * Get item display name
     * @param item ItemStack
     * @return Display name else ""
     */
    public static String getDisplayName(ItemStack item)
    {
        if (!isExist(item))
        {
            return "";
        }

        return item.getItemMeta().getDisplayName();
    }
    /**
     * Add glow effect to item
     * @param itemStack item to process
     * @return added glow item
     */
    public static ItemStack addGlowEffect(ItemStack itemStack)
    {
        if (!isExist(itemStack))
        {
            return itemStack;
        }

        ItemMeta meta = getOrDefaultItemMeta(itemStack);

        addGlowEffect(meta);

        // The meta is a separate object, so the glow only reaches the stack once it is set back.
        itemStack.setItemMeta(meta);

        return itemStack;
    }
    /**
     * Add glow effect to item meta
     * @param meta meta to process
     * @return added glow item meta
     */
    public static ItemMeta addGlowEffect(ItemMeta meta)
    {
        if (meta == null)
        {
            return null;
        }

        // Level 0 is below any normal enchant level, so the restriction check is switched off by
        // the true flag. The same enchant is what hasGlowEffect looks for.
        meta.addEnchant(GlowEnchant.instance, 0, true);
        return meta;
    }
    /**
     * Check if item has glow effect
     * @param item item to check
     * @return result
     */
    public static boolean hasGlowEffect(ItemStack item)
    {
        if (!isExist(item))
        {
            return false;
        }

        return hasGlowEffect(getOrDefaultItemMeta(item));
    }
    /**
     * Check if item has glow effect
     * @param meta meta to check
     * @return result
     */
    public static boolean hasGlowEffect(ItemMeta meta)
    {
        if (meta == null)
        {
            return false;
        }

        return meta.hasEnchant(GlowEnchant.instance);
    }
    /**
     * Get amount
     * @param item item
     * @return amount
     */
    public static int getAmount(ItemStack item)
    {
        if (isExist(item))
        {
            return item.getAmount();
        }
        else
        {
            return 0;
        }
    }
    /**
     * Get rest amount
     * @param item item
     * @return amount
     */
    public static int restAmount(ItemStack item)
    {
        if (!isExist(item))
        {
            // An empty slot reports 64 free, which is also the fallback max used by
            // getMaxStackSize.
            return 64;
        }

        // The result is clamped at 0, so a stack already over its max (say 70 of 64) reports 0
        // room, not -6.
        return Math.max(getMaxStackSize(item) - item.getAmount(), 0);
    }
    /**
     * Operate amount
     * @param itemStack original item
     * @param amount amount to operate
     * @return itemStack
     */
    public static ItemStack operateAmount(ItemStack itemStack, int amount)
    {
        if (amount == 0)
        {
            return itemStack;
        }

        // The stack itself is passed as the reference, so an empty stack has nothing else to clone
        // from.
        return operateAmount(itemStack, amount, itemStack);
    }
    /**
     * Operate amount
     * @param itemStack original item
     * @param amount amount to operate
     * @param reference if the resultItem is empty, reference item to copy
     * @return itemStack
     */
    public static ItemStack operateAmount(ItemStack itemStack, int amount, ItemStack reference)
    {
        return operateAmount(itemStack, amount, reference, true);
    }
    /**
     * Operate amount
     * @param itemStack original item
     * @param amount amount to operate
     * @param reference if the resultItem is empty, reference item to copy
     * @param allowOverflow set true if allow stack size over item max stack size
     * @return itemStack
     */
    public static ItemStack operateAmount(ItemStack itemStack, int amount, ItemStack reference, boolean allowOverflow)
    {
        // Zero returns the same object untouched, even when it is null or air.
        if (amount == 0)
        {
            return itemStack;
        }

        /*
         * 아이템이 empty인경우
         */
        if (!isExist(itemStack))
        {
            /*
             * amount가 양수가 아니거나 복제할 reference 가 없으면 empty를 반환
             */
            if (amount <= 0 || reference == null)
            {
                // A new air stack is returned rather than null, so callers get a non-null result
                // on this path.
                return new ItemStack(Material.AIR);
            }

            /*
             * reference 아이템으로 복제
             */
            if (!allowOverflow)//오버플로를 허용하지 않고
            {
                //입력 amount가 기준 아이템의 최대 스택을 넘어서면
                if (amount > getMaxStackSize(reference))
                {
                    //기준 아이템을 복제하여 기준 아이템의 스택 사이즈로 변경하여 반환
                    return setAmount(reference.clone(), getMaxStackSize(reference));
                }
            }

            //overfllow 허용 또는 amount가 스택 사이즈를 넘지 않으면
            //기준 아이템을 복제하고 amount를 설정하여 반환한다
            // With overflow allowed, no clamp is applied here. An amount of 100 on an empty slot
            // gives a 100-count clone of reference.
            return setAmount(reference.clone(), amount);

            /*
             * 아이템이 empty가 아닌경우
             */
        }
        else
        {
            /*
             * 결과 아이템의 amount가 0 이하이면 empty 반환
             */
            if (itemStack.getAmount() + amount <= 0)
            {
                return new ItemStack(Material.AIR);
            }

            if (!allowOverflow)//오버플로를 허용하지 않고
            {
                //결과 amount가 원래 아이템의 최대 스택을 넘어서면
                if (itemStack.getAmount() + amount > getMaxStackSize(itemStack))
                {
                    //기준 아이템을 복제하고 원래 아이템의 스택 사이즈로 변경하여 반환
                    return setAmount(reference.clone(), getMaxStackSize(itemStack));
                }
            }

            /*
             * 결과 아이템의 amount가 양수이면
             */
            itemStack.setAmount(itemStack.getAmount() + amount);
            return itemStack;
        }
    }
    /**
     * get MaxStackSize
     * @param item item
     * @return maxStackSize
     */
    public static int getMaxStackSize(ItemStack item)
    {
        if (!isExist(item))
            return 64;
        else
        {
            return item.getMaxStackSize();
        }
    }
    /**
     * Set Amount
     * @param itemStack original item
     * @param amount amount
     * @return null if itemStack is null, empty item if amount is not positive
     */
    public static ItemStack setAmount(ItemStack itemStack, int amount)
    {
        if (itemStack == null)
        {
            return null;
        }

        //empty 처리 amount <= 0 인경우 empty item 을 반환
        if (amount <= 0)
        {
            return new ItemStack(Material.AIR);
        }

        itemStack.setAmount(amount);
        return itemStack;
    }
    /**
     * Set Display name
     * @param itemStack itemStack
     * @param name target name
     * @return modified item
     */
    public static ItemStack setDisplayName(ItemStack itemStack, String name)
    {
        if (!isExist(itemStack))
        {
            return null;
        }

        ItemMeta meta = getOrDefaultItemMeta(itemStack);

        meta.setDisplayName(Util.safeToString(name));
        itemStack.setItemMeta(meta);
        return itemStack;
    }

    /**
     * Get item from code
     * @param code code
     * @return code matched item else air
     */
    public static ItemStack getItemFromCode(String code)
    {
        if (code == null)
        {
            return new ItemStack(Material.AIR);
        }

        //code matching
        if (code.startsWith(SkullTaker.SKULL_PREFIX))//skull
        {
            return SkullTaker.getSkull(code);
        }
        else //material
        {
            Material mat = Material.getMaterial(code);

            if (mat != null)
            {
                return new ItemStack(mat);
            }
        }

        return new ItemStack(Material.AIR);
    }
    /**
     * Get Block
     * @param block target block
     * @param code block code
     */
    public static void getBlockFromCode(Block block, String code)
    {
        if (block == null)
        {
            return;
        }

        if (code == null)
        {
            return;
        }

        //code matching
        if (code.startsWith(SkullTaker.SKULL_PREFIX))
        {
            SkullTaker.getSkull(block, code);
        }
        else //material
        {
            Material mat = Material.getMaterial(code);

            if (mat == null)
            {
                return;
            }

            block.setType(mat);
        }
    }
    /**
     * Get the code of block
     * @param block target block
     * @return code of material
     */
    public static String getCodeFromBlock(Block block)
    {
        if (block == null)
        {
            // A null block is reported as "AIR", the same code an empty item gets.
            return "AIR";
        }

        // Both floor and wall heads give their owner name from SkullTaker, without the SKULL:
        // prefix.
        if (block.getType().equals(Material.PLAYER_HEAD) || block.getType().equals(Material.PLAYER_WALL_HEAD))
        {
            return SkullTaker.getSkullCode(block);
        }

        return block.getType().name();
    }
    /**
     * Get the code of item
     * @param item target item
     * @return code of material
     */
    public static String getCodeFromItem(ItemStack item)
    {
        if (!isExist(item))
        {
            return "AIR";
        }

        // A head with an owner gives its SKULL: code, which getItemFromCode reads back.
        if (item.getType().equals(Material.PLAYER_HEAD) && !SkullTaker.getSkullCode(item).isEmpty())
        {
            return SkullTaker.toURL(SkullTaker.getSkullCode(item));
        }

        return item.getType().name();
    }
    /**
     * Equal check
     * @param i1 first item
     * @param i2 second item
     * @return result
     */
    public static boolean equal(ItemStack i1, ItemStack i2)
    {
        if(i1 == null && i2 == null)
        {
            return true;
        }
        else if(i1 == null || i2 == null)
        {
            return false;
        }

        // Equality is stackable plus the same count, so 5 and 6 of one otherwise equal item are
        // stackable but not equal.
        return stackable(i1, i2) && i1.getAmount() == i2.getAmount();
    }
    /**
     * Stackable or not
     * @param i1 first item
     * @param i2 second item
     * @return result
     */
    public static boolean stackable(ItemStack i1, ItemStack i2)
    {
        // Two nulls count as stackable, and one null against an item does not.
        if (i1 == null && i2 == null)
        {
            return true;
        }
        else if (i1 == null || i2 == null)
        {
            return false;
        }

        /*
         * 아이템종류가 같지 않음
         */
        if (!i1.getType().equals(i2.getType()))
        {
            return false;
        }

        /*
         * 빈 아이템끼리는 비교할 meta 가 없음
         */
        if (!isExist(i1))
        {
            return true;
        }

        /*
         * 아이템내구도가 같지 않음
         */
        if (i1.getDurability() != i2.getDurability())
        {
            return false;
        }

        /*
         * 아이템의 디스플레이명이 같지 않음
         */
        ItemMeta m1 = i1.getItemMeta();
        ItemMeta m2 = i2.getItemMeta();

        //디스플레이가 있는지 여부가 서로 다름
        if (m1.hasDisplayName() ^ m2.hasDisplayName())
        {
            return false;
        }
        //디스플레이 명이 같지 않음
        if (m1.hasDisplayName() && !m1.getDisplayName().equals(m2.getDisplayName()))
        {
            return false;
        }

        /*
         * 아이템의 local name이 같지 않음
         */
        //로컬명이 있는지 여부가 서로 다름
        if (m1.hasLocalizedName() ^ m2.hasLocalizedName())
        {
            return false;
        }
        //로컬명이 같지 않음
        if (m1.hasLocalizedName() && !m1.getLocalizedName().equals(m2.getLocalizedName()))
        {
            return false;
        }

        /*
         * 스컬 텍스쳐가 같지 않음
         */
        if (!SkullTaker.getSkullCode(i1).equals(SkullTaker.getSkullCode(i2)))
        {
            return false;
        }

        /*
         * 아이템의 로어(설명글) 가 같지 않음
         */
        List<String> l1 = m1.getLore();
        List<String> l2 = m2.getLore();
        //l1, l2 가 null인지 서로 다름
        if ((l1 == null) ^ (l2 == null))
        {
            return false;
        }

        //l1, l2 가 null이 아니면
        if (l1 != null)
        {
            //우선 길이가 다를경우 엑스
            if (l1.size() != l2.size())
            {
                return false;
            }

            //줄마다 같은문자열인지 비교
            for (int i = 0; i < l1.size(); i++)
            {
                if (!l1.get(i).equals(l2.get(i)))
                {
                    return false;
                }
            }
        }

        /*
         * 아이템의 nbttag 가 같지 않음
         */
        Set<String> n1 = NBTTagStore.getKeys(i1, "", true);
        Set<String> n2 = NBTTagStore.getKeys(i2, "", true);
        //n1, n2 가 null인지 서로 다름
        if ((n1 == null) ^ (n2 == null))
        {
            return false;
        }

        //n1, n2 가 null이 아니면
        if (n1 != null)
        {
            //우선 길이가 다를경우 엑스
            if (n1.size() != n2.size())
            {
                return false;
            }

            //키 마다 같은 문자열인지 비교
            for (String k : n1)
            {
                String nn1 = NBTTagStore.get(i1, k, String.class);
                String nn2 = NBTTagStore.get(i2, k, String.class);

                //i2에 i1의 키가 없음
                if (!NBTTagStore.containKey(i2, k))
                {
                    return false;
                }

                //nbt가 null여부가 서로 다름
                if ((nn1 == null) ^ (nn2 == null))
                {
                    return false;
                }

                //nbt가 null이 아니면서 값이 서로 다름
                if (nn1 != null && !nn1.equals(nn2))
                {
                    return false;
                }
            }

        }

        /*
         * 아이템의 인첸트가 같지 않음
         */
        Map<Enchantment, Integer> e1 = i1.getEnchantments();
        Map<Enchantment, Integer> e2 = i2.getEnchantments();

        //e1, e2 가 null인지 서로 다름
        if ((e1 == null) ^ (e2 == null))
        {
            return false;
        }

        //e1, e2 가 null이 아니면
        if (e1 != null)
        {
            //우선 길이가 다를경우 엑스
            if (e1.size() != e2.size())
            {
                return false;
            }

            //인첸트 마다 비교
            for (Enchantment e : e1.keySet())
            {
                //i2에 i1의 키가 없음
                if (!e2.containsKey(e))
                {
                    return false;
                }

                //인첸트의 레벨이 같지 않음
                if (!e2.get(e).equals(e1.get(e)))
                {
                    return false;
                }
            }
        }

        /*
         * 아이템의 플래그가 같지 않음
         */
        Set<ItemFlag> f1 = m1.getItemFlags();
        Set<ItemFlag> f2 = m2.getItemFlags();
        //f1, f2 가 null인지 서로 다름
        if ((f1 == null) ^ (f2 == null))
        {
            return false;
        }

        //f1, f2 가 null이 아니면
        if (f1 != null)
        {
            //우선 길이가 다를경우 엑스
            if (f1.size() != f2.size())
            {
                return false;
            }

            //플래그 마다 비교
            for (ItemFlag f : f1)
            {
                //i2에 i1의 플래그가 없음
                if (!m2.hasItemFlag(f))
                {
                    return false;
                }
            }
        }

        /*
         * 아이템의 언브레이커블이 같지 않음
         */
        if (m1.isUnbreakable() != m2.isUnbreakable())
        {
            return false;
        }

        return true;
    }
    /**
     * Remap item name and lore
     * @param itemStack itemStack
     * @param remap map to remap
     * @return remapped item
     */
    public static ItemStack remapString(ItemStack itemStack, Map<String, String> remap)
    {
        if (itemStack == null)
        {
            return null;
        }

        if (!itemStack.hasItemMeta())
        {
            return itemStack;
        }

        if (remap == null)
        {
            return itemStack;
        }

        // Only items that already have meta reach this point.
        ItemMeta itemMeta = getOrDefaultItemMeta(itemStack);

        //디스플레이 명이 있으면
        if (itemMeta.hasDisplayName())
        {
            itemMeta.setDisplayName(Util.remapStrings(itemMeta.getDisplayName(), remap));
        }

        if (itemMeta.hasLore())
        {
            //로어 참조
            List<String> loreList = Util.remapStrings(itemMeta.getLore(), remap);

            //공백 제거하여 로어리스트로 설정
            itemMeta.setLore(Util.trimLine(loreList));
        }

        itemStack.setItemMeta(itemMeta);
        return itemStack;
    }
    /**
     * Append lore to item
     * @param itemStack item
     * @param loreAppend lore append
     * @return item appended
     */
    public static ItemStack appendLore(ItemStack itemStack, String loreAppend)
    {
        if (loreAppend == null)
        {
            return itemStack;
        }

        // A single string goes through the list version, so embedded newlines are split the same
        // way.
        return appendLore(itemStack, Collections.singletonList(loreAppend));
    }
    /**
     * Append lore to item
     * @param itemStack item
     * @param loreAppend lore append
     * @return item appended
     */
    public static ItemStack appendLore(ItemStack itemStack, List<String> loreAppend)
    {
        if (!isExist(itemStack))
        {
            return itemStack;
        }

        if (loreAppend == null)
        {
            return itemStack;
        }

        ItemMeta itemMeta = getOrDefaultItemMeta(itemStack);

        List<String> lore = getOrEmptyLore(itemMeta);

        //로어에 추가
        loreAppend.forEach(s ->
        {
            // Each entry is split on newlines. "a\nb" adds two lines and "" adds one empty line,
            // but "a\n" adds only "a" because split drops trailing empty parts.
            String[] split = s.split("\\n");

            if (split.length == 1)
            {
                //리스트에 추가
                lore.add(split[0]);
            }
            else
            {
                //한번에 추가
                lore.addAll(Arrays.asList(split));
            }
        });

        // The merged lore is set back on the meta, and then the meta on the stack. Without both
        // steps the stack keeps its old lore.
        itemMeta.setLore(lore);
        itemStack.setItemMeta(itemMeta);

        return itemStack;
    }

    /**
     * Transparent air block set
     */
    public static final Set<Material> TRANSPARENT_AIR_BLOCK_SET = Collections.unmodifiableSet(Arrays.asList(Material.AIR).stream().collect(Collectors.toSet()));
}
