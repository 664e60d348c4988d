package com.valravo.core.util;

import com.valravo.core.Core;
import com.valravo.core.store.YamlStore;

import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.block.Block;
import org.bukkit.block.Skull;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.SkullMeta;

/**
 * 스컬에 대한 유틸 클래스
 * 스컬은 SKULL: 접두어가 붙은 코드 형태로 읽고 저장하며, 뒤의 텍스트는 스컬 텍스쳐를 대표하는 플레이어명이다.
 */
public final class SkullTaker
{
    /**
     * 스컬 색인 저장소
     */
    private static YamlStore skulls = new YamlStore(Core.getInst(), "skulls.yml");

    /**
     * 스컬 캐쉬
     */
    private static HashMap<String, ItemStack> skullCache = new HashMap<>();

    /**
     * 스컬 URL 형태
     */
    public static final String SKULL_PREFIX = "SKULL:";

    /**
     * url의 접두사를 가지고 있으면 스컬 형태
     * url형태를 통해 스컬을 불러옴
     * @param url SKULL:..
     * @return 스컬아이템
     */
    public static ItemStack getSkull(String url)
    {
        if(url == null || url.isEmpty() || !url.startsWith(SKULL_PREFIX))
            return new ItemStack(Material.PLAYER_HEAD);

        String code = toCode(url);

        // Every caller gets its own copy, so changing it leaves the cached head alone.
        if(skullCache.containsKey(code))
            return skullCache.get(code).clone();

        if(skulls.containKey(code))
        {
            // The stored stack is cloned once before caching, so the cache never holds the store's
            // own object.
            ItemStack output = skulls.get(ItemStack.class, code).clone();
            skullCache.put(code, output);
            return output.clone();
        }
        else
        {
            // 디폴트 렌더
            ItemStack item = new ItemStack(Material.PLAYER_HEAD);
            SkullMeta meta = ((SkullMeta) item.getItemMeta());
            meta.setOwningPlayer(Bukkit.getOfflinePlayer(toCode(url)));
            item.setItemMeta(meta);
            return item;
        }
    }

    /**
     * 해당 블록을 스컬로 배치
     * @param block 배치할 블록
     * @param url 스컬 픽스 코드
     */
    public static void getSkull(Block block, String url)
    {
        if(block == null)
        {
            return;
        }

        if(url == null || url.isEmpty() || !url.startsWith(SKULL_PREFIX))
        {
            return;
        }

        // A wall head is kept as it is, so its facing stays. Any other block type is replaced by a
        // floor head.
        if(!block.getType().equals(Material.PLAYER_HEAD) && !block.getType().equals(Material.PLAYER_WALL_HEAD))
            block.setType(Material.PLAYER_HEAD);

        // The state is a snapshot. Without update() below, the new owner is never written to the
        // world.
        Skull skull = (Skull) block.getState();
        skull.setOwner(toCode(url));
        skull.update();
    }

    /**
     * 코드형태에서 url 형태로 전환
     * @param code 코드형태(플레이어 아이디 101010...)
     * @return 스컬 접두 url형태
     */
    public static String toURL(String code)
    {
        if(code == null)
        {
            return SKULL_PREFIX;
        }

        return SKULL_PREFIX + code;
    }

    /**
     * url 형태에서 code 형태로 전환
     * @param url 스컬 접두 url 형태
     * @return code(플레이어 아이디 101010...)
     */
    public static String toCode(String url)
    {
        // Any input without the prefix gives "", so "SKULL:abc" gives "abc" while "abc" gives "".
        if(url == null || url.isEmpty() || !url.startsWith(SKULL_PREFIX))
            return "";
        return url.substring(SKULL_PREFIX.length());
    }

    /**
     * 스컬 블록의 코드를 가져옴
     * @param block 블록
     * @return 코드(플레이어 아이디 101010...)
     */
    public static String getSkullCode(Block block)
    {
        if(block == null)
            return "";

        if(!block.getType().equals(Material.PLAYER_HEAD) && !block.getType().equals(Material.PLAYER_WALL_HEAD))
            return "";

        Skull skull = ((Skull) block.getState());

        return skull.getOwner();
    }

    /**
     * 스컬 아이템의 코드를 가져옴
     * @param itemStack 아이템
     * @return 코드(플레이어 아이디 101010...)
     */
    public static String getSkullCode(ItemStack itemStack)
    {
        if(itemStack == null)
            return "";

        // Only PLAYER_HEAD is read. Every other item, including ownerless heads, gives "", so two
        // non-head items always match on this code.
        if(itemStack.getType().equals(Material.PLAYER_HEAD))
        {
            SkullMeta meta = ((SkullMeta) itemStack.getItemMeta());
            OfflinePlayer owner = meta == null ? null : meta.getOwningPlayer();
            // 주인이 없는 스컬은 빈 코드
            if(owner == null || owner.getName() == null)
                return "";
            return owner.getName();
        }

        return "";
    }
}
