/*
 * Static helpers for a Bukkit plugin. Chat text goes through {key} placeholder replacement, then
 * '&' color and format translation; the list overloads apply the same steps line by line. Other
 * helpers convert between lists and newline text, search a map by value, and print log lines with
 * caller stack frames to the console. They also format Roman numerals and grouped numbers, convert
 * ticks and seconds, and find entities near a location from loaded chunks. The only shared state
 * is a DecimalFormat and a code map filled on the first color call.
 */
package com.valravo.core.util;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.stream.Collectors;

import javax.annotation.Nullable;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;

public final class Util {
    /**
     * The pattern has no fraction digits, so addComa also rounds to a whole number.
     */
    private final static DecimalFormat format = new DecimalFormat("###,###");
    private final static Map<String, String> codeMap = new HashMap<>();

    /**
     * remapColor checks this so codeMap is filled once, on first use.
     */
    private static boolean isInit = false;
    private static void init(){
        codeMap.put("&k", "" + ChatColor.MAGIC);
        codeMap.put("&l", "" + ChatColor.BOLD);
        codeMap.put("&m", "" + ChatColor.STRIKETHROUGH);
        codeMap.put("&n", "" + ChatColor.UNDERLINE);
        codeMap.put("&o", "" + ChatColor.ITALIC);
        codeMap.put("&r", "" + ChatColor.RESET);
        isInit = true;
    }



    //* 메시지 처리

    /**
     * 기본 & -> 색깔 변환 처리, 특수 색상 처리 (&k~&r) -> (magic~reset)
     * @param str 문자열
     * @return 변환된 문자열
     */
    public static String remapColor(String str){
        if(!isInit) init();
        if(str == null) return null;
        if(!str.contains("&")) return str;
        for(String key : codeMap.keySet()){
            str = str.replace(key, codeMap.get(key));
        }
        return ChatColor.translateAlternateColorCodes('&', str);
    }

    /**
     * Returns a new list; a null element stays null because remapColor passes null through.
     */
    public static List<String> remapColor(List<String> list){
        if(list == null) return null;
        List<String> output = new ArrayList<>();
        for(int i=0; i<list.size(); i++){
            output.add(Util.remapColor(list.get(i)));
        }
        return output;
    }

    /**
     * 기본 {} -> 값 변환 처리, 추가 색깔 처리 remapColor() (기본/특수)
     * @param str 원본 문자열
     * @param key 변환할 코드
     * @param value 변환될 값
     * @return 변환된 문자열
     */
    public static String remapString(String str, String key, String value) {
        if(str == null) return null;
        // Replaces every {key} occurrence. Commons-lang returns the text unchanged when value is
        // null.
        str = StringUtils.replace(str, "{" + key + "}",  value);
        return remapColor(str);
    }

    /**
     * remapString 를 반복함
     * @param str 원본 문자열
     * @param keyMap 변환 맵(key / value)
     * @return 변환된 문자열
     */
    public static String remapStrings(String str, Map<String, String> keyMap){
        if(str == null) return null;
        if(keyMap == null) return remapColor(str);
        // Keys are applied in the map's iteration order, and each remapString call also translates
        // colors. Text inserted by an earlier key can therefore be matched by a later {key}.
        for (String key : keyMap.keySet()) {
            str = remapString(str, key, keyMap.get(key));
        }
        return remapColor(str);
    }

    /**
     * Placeholders are replaced line by line, then colors are translated once more over the new
     * list.
     */
    public static List<String> remapStrings(List<String> strList, Map<String, String> keyMap) {
        if(strList == null) return null;
        if(keyMap == null) return remapColor(strList);
        List<String> output = new ArrayList<>();
        for (int i = 0; i < strList.size(); i++) {
            String str = strList.get(i);
            for (String key : keyMap.keySet()) {
                str = remapString(str, key, keyMap.get(key));
            }
            output.add(str);
        }
        return remapColor(output);
    }

    // key / value 순서로 맵을 만들 수 있는 메소드 (홀수로 들어왔을때 마지막 값은 무시)
    public static Map<String, String> toRemap(String... strings) {
        if(strings == null) return new HashMap<>();
        Map<String, String> output = new HashMap<>();
        // Pairs each odd index with the one before it: ("a", "1", "b") gives {a=1}. A repeated key
        // keeps its last value.
        for (int i = 0; i < strings.length; i++) {
            if (i % 2 != 0) {
                output.put(strings[i - 1], strings[i]);
            }
        }
        return output;
    }

    /**
     * 리스트를 줄바꿈으로 이어진 글로 반환하는 기능
     * @param list 리스트
     * @return 리스트의 string형
     */
    public static String listToString(List<String> list) {
        if(list == null) return "";
        StringBuilder builder = new StringBuilder();
        for(String str : list){
            // Every element, the last included, is followed by a newline.
            builder.append(str + "\n");
        }
        return builder.toString();
    }

    public static List<String> stringToList(String string){
        if(string == null) return new ArrayList<>();
        // String.split drops trailing empty strings, so a list round-tripped through listToString
        // loses empty elements at its end: [a, ""] comes back as [a].
        return Arrays.stream(string.split("\n")).collect(Collectors.toList());
    }

    /**
     * Keeps a whitespace-only line only when it directly follows a non-blank line and is not the
     * last element. This drops leading blanks and collapses blank runs to one: ["", a, "", "", b,
     * ""] becomes [a, "", b].
     */
    public static List<String> trimLine(List<String> stringList){
        if(stringList == null) return new ArrayList<>();
        List<String> list = new ArrayList<>();
        boolean remove = true;
        for(int i=0; i<stringList.size(); i++){
            String lore = stringList.get(i);
            if(lore.trim().equals("")){
                if(remove || i == stringList.size() - 1){
                    continue;
                }
                remove = true;
            }else{
                remove = false;
            }
            list.add(lore);
        }
        return list;
    }

    /**
     * Prefixes each key with rootKey and a dot: ("a", "b", "c") gives [a.b, a.c]. A null rootKey
     * returns the keys array itself.
     */
    public static String[] combineKeys(String rootKey, String... keys){
        if(rootKey == null) return keys;
        if(keys == null) return new String[]{rootKey};
        String[] output = new String[keys.length];
        for(int i=0; i<keys.length; i++){
            output[i] = rootKey + "." + keys[i];
        }
        return output;
    }

    /**
     * Linear scan returning the first key, in iteration order, whose value equals value; null
     * matches a null value. Null is returned both for no match and for a null map.
     */
    public static <K, V> K getKey(Map<K, V> map, V value){
        if(map == null) return null;
        for(K key : map.keySet()){
            if(value == null && map.get(key) == null || value != null && value.equals(map.get(key))){
                return key;
            }
        }
        return null;
    }

    public static String safeToString(@Nullable Object object){
        return object == null ? "" : object.toString();
    }


    public static void logging(@Nullable Object object){
        logging(object, 2, 1);
    }

    public static void logging(@Nullable Object... objects){
        if(objects == null){
            logging(null, 2, 1);
            return;
        }
        StringBuilder log = new StringBuilder();
        for(Object object : objects){
            log.append(safeToString(object) + " // ");
        }
        // Removes the final " // " separator (four characters); skipped when no objects were
        // given.
        if(log.length() > 0) log.delete(log.length() - 4, log.length());
        logging(log.toString(), 2, 1);
    }

    public static void logging(@Nullable Object object, int deep){
        Util.logging(object, 2, deep);
    }

    public static void logging(@Nullable Object object, int start, int deep){
        // Frame 0 is this method and frame 1 is the overload that called it, so start 2 points at
        // that overload's caller. Each overload calls this method directly, which keeps that
        // offset right.
        StackTraceElement[] ste = new Throwable().getStackTrace();
        Bukkit.getConsoleSender().sendMessage(ChatColor.AQUA + "[Log] " + ChatColor.WHITE + safeToString(object));
        // Prints up to deep frames, fewer when the stack holds fewer than start + deep entries.
        for(int i=0; i<Math.min(deep, ste.length - start); i++){
            Bukkit.getConsoleSender().sendMessage(ChatColor.DARK_GRAY + "     at " + ste[start + i].getClassName() + "." + ste[start + i].getMethodName() + "(" + ste[start + i].getFileName() + ":" + ste[start + i].getLineNumber() + ")");
        }
    }

    /**
     * 아라비아 숫자를 로마 숫자로 변환 (1~999, 범위 밖은 빈 문자열)
     */
    public static String toRomanNumber(int level){
        // Example 944: nine hundreds give CM and leave 44, four tens give XL and leave 4, and 4
        // gives IV, so the result is CMXLIV.
        if(level>=1000){
            return "";
        }else if(level <= 0){
            return "";
        }else{
            StringBuilder builder = new StringBuilder();
            level -= 100 * addRoman(builder, level / 100, "C", "D", "M");
            level -= 10 * addRoman(builder, level / 10, "X", "L", "C");
            addRoman(builder, level, "I", "V", "X");
            return builder.toString();
        }
    }

    /**
     * Writes one decimal digit, using symbol1 as one, symbol2 as five and symbol3 as ten. It
     * returns the digit so the caller can subtract it. Digits here are 0 to 9, so the first branch
     * only sees 9.
     */
    private static int addRoman(StringBuilder builder, int count, String symbol1, String symbol2, String symbol3){
        if(count >= 9){
            builder.append(symbol1).append(symbol3);
        }else if(count >= 5){
            builder.append(symbol2);
            for(int i=5; i<count; i++){
                builder.append(symbol1);
            }
        }else if(count == 4){
            builder.append(symbol1).append(symbol2);
        }else {
            for (int i = 0; i < count; i++) {
                builder.append(symbol1);
            }
        }
        return count;
    }

    public static String addComa(String input){
        // Only numbers longer than three characters are formatted: 1234567 becomes 1,234,567, and
        // 1234.5 rounds half-even to 1,234. The separator comes from the default locale. Anything
        // else, null included, is returned as given.
        if(input != null && input.length() > 3 && NumberUtils.isNumber(input)){
            return format.format(Double.parseDouble(input));
        }
        return input;
    }

    public static long getCurrentTick(){
        // Bukkit.getWorld returns null when no world with this name is loaded, and this call then
        // throws NullPointerException.
        return Bukkit.getWorld("world").getFullTime();
    }

    public static void sendMessageArray(CommandSender target, List<String> messages){
        if(messages == null) return;
        for(String message : messages){
            target.sendMessage(message);
        }
    }

    public static boolean checkRate(double rate){
        // rate is a percentage, and nextDouble() * 100 lies in [0, 100). So 25 passes a quarter of
        // the time, 0 or less never passes, and 100 or more always does.
        return new Random().nextDouble() * 100 < rate;
    }

    public static float tickToTime(long tick){
        // 20 ticks per second: 30 ticks is 1.5 seconds.
        return tick * 0.05f;
    }

    public static int timeToTick(double time){
        // Rounds up to whole ticks: 1.01 seconds is 20.2 ticks, giving 21.
        return (int) Math.ceil(time * 20);
    }


    public static <T> List<Entity> getNearByEntity(Location location, double dx, double dy, double dz){
        return getNearByEntity(location, dx, dy, dz, Entity.class, true);
    }

    public static <T> List<Entity> getNearByEntity(Location location, double dx, double dy, double dz, Class<T> clazz, boolean excludeSelf){
        List<Entity> entities = new ArrayList<>();
        World world = location.getWorld();
        // Chunk coordinates of the range edges, 16 blocks per chunk. floor keeps negative values
        // right: x -1 with dx 3 spans chunks -1 to 0.
        int smallX = (int) Math.floor((location.getX() - dx) / 16.0);
        int bigX = (int) Math.floor((location.getX() + dx) / 16.0);
        int smallZ = (int) Math.floor((location.getZ() - dz) / 16.0);
        int bigZ = (int) Math.floor((location.getZ() + dz) / 16.0);
        for(int x = smallX; x <= bigX; x++){
            for(int z = smallZ; z <= bigZ; z++){
                // Only loaded chunks are read, so entities in unloaded chunks inside the range are
                // not returned.
                if(world.isChunkLoaded(x, z)) entities.addAll(Arrays.asList(world.getChunkAt(x, z).getEntities()));
            }
        }
        for(Iterator<Entity> entityIterator = entities.iterator(); entityIterator.hasNext();){
            Entity entity = entityIterator.next();
            if(!clazz.isInstance(entity)){
                entityIterator.remove();
                continue;
            }
            // The entity at the center is recognised only by a Location equal to the given one,
            // not by identity.
            if(excludeSelf && entity.getLocation().equals(location)){
                entityIterator.remove();
                continue;
            }
            // The x and z offsets are taken in units of their own range, so the area is round when
            // dx equals dz and an ellipse otherwise; dy bounds the height apart.
            double offX = (entity.getLocation().getX() - location.getX()) / dx;
            double offZ = (entity.getLocation().getZ() - location.getZ()) / dz;
            // Example with dx 4 and dz 2: an entity 2 blocks off in x and 1 in z gives 0.25 + 0.25
            // = 0.5, so it stays.
            if(offX * offX + offZ * offZ > 1 || Math.abs(entity.getLocation().getY() - location.getY()) > dy){
                entityIterator.remove();
            }
        }
        return entities;
    }

    @Nullable
    public static <T> Entity getNearestEntity(Location location, double dx, double dy, double dz, Class<T> clazz, boolean excludeSelf){
        // Squared distance keeps the same order without a square root. On a tie the first entity
        // in list order wins, and null means nothing was in range.
        List<Entity> entities = getNearByEntity(location, dx, dy, dz, clazz, excludeSelf);
        Entity nearestEntity = null;
        double nearestDistance = -1;
        for(Iterator<Entity> entityIterator = entities.iterator(); entityIterator.hasNext(); ){
            Entity entity = entityIterator.next();
            double curDistance = location.distanceSquared(entity.getLocation());
            if(nearestEntity == null || curDistance < nearestDistance){
                nearestEntity = entity;
                nearestDistance = curDistance;
            }
        }
        return nearestEntity;
    }


    /**
     * Bounds are inclusive on every axis, and the two corners may be given in any order.
     */
    public static boolean isIn(Location target, Location pos1, Location pos2){
        return target.getX() >= Math.min(pos1.getX(), pos2.getX()) && target.getX() <= Math.max(pos1.getX(), pos2.getX())
                && target.getY() >= Math.min(pos1.getY(), pos2.getY()) && target.getY() <= Math.max(pos1.getY(), pos2.getY())
                && target.getZ() >= Math.min(pos1.getZ(), pos2.getZ()) && target.getZ() <= Math.max(pos1.getZ(), pos2.getZ());
    }

    public static boolean isIn(Location target, Location pos){
        // Only block coordinates are compared, so any point inside the same block matches.
        return target.getBlockX() == pos.getBlockX() && target.getBlockY() == pos.getBlockY() && target.getBlockZ() == pos.getBlockZ();
    }



}
