/*
 * Reads and writes an inventory layout: two grids of space-separated symbol tokens, a title, and a
 * map from symbol to item. The grids are kept as flat row-major arrays of nine tokens per row and
 * are turned back into newline-separated rows on save.
 */
package com.valravo.core.data;

import com.valravo.core.data.unit.DataUnit;
import com.valravo.core.store.YamlStore;
import com.valravo.core.util.Util;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.inventory.ItemStack;

public final class GUIShapeUnit implements DataUnit {
    private String[] itemShape = new String[9];
    private String[] uiShape = new String[9];
    /**
     * Symbol token to item, filled from the children of the 심볼 section.
     */
    private Map<String, ItemStack> itemSymbolMap = new HashMap<>();
    private String title;

    @Override
    public void load(YamlStore yml, String rootKey) {
        String string = yml.getOrDefault(String.class, ". . . . . . . . .", Util.combineKeys(rootKey, "아이템", "심볼"));
        // Newlines become spaces, so a multi-row grid flattens row by row: two rows of nine give
        // 18 tokens, with row two starting at index 9. The default string gives nine dot tokens.
        itemShape = string.replace("\n", " ").split(" ");

        string = yml.getOrDefault(String.class, ". . . . . . . . .", Util.combineKeys(rootKey, "UI", "ui", "인터페이스"));
        uiShape = string.replace("\n", " ").split(" ");

        title = yml.getOrDefault(String.class, " ", Util.combineKeys(rootKey, "타이틀", "이름"));

        for (String key : yml.getKeys(rootKey + ".심볼")) {
            // Each child key of the symbol section is one symbol, and its item is loaded through
            // ItemStackUnit.
            itemSymbolMap.put(key, yml.getOrDefault(new ItemStackUnit(), Util.combineKeys(rootKey + ".심볼", key)).getItem());
        }
    }

    @Override
    public void save(YamlStore yml, String rootKey) {
        yml.removeKey(rootKey);

        StringBuilder builder;

        // Each row holds nine symbols separated by spaces, rows separated by newlines
        builder = new StringBuilder();
        // Only whole rows are written, length / 9 of them; with 18 tokens, row i = 1 takes indices
        // 9 to 17, and tokens past the last full row are left out.
        for (int i = 0; i < itemShape.length / 9; i++) {
            for (int j = 0; j < 8; j++) {
                builder.append(itemShape[j + i * 9]);
                builder.append(" ");
            }
            builder.append(itemShape[8 + i * 9]);
            builder.append("\n");
        }
        // deleteCharAt drops the newline after the last row.
        yml.upsert(builder.deleteCharAt(builder.length() - 1), Util.combineKeys(rootKey, "아이템", "심볼"));

        builder = new StringBuilder();
        for (int i = 0; i < uiShape.length / 9; i++) {
            for (int j = 0; j < 8; j++) {
                builder.append(uiShape[j + i * 9]);
                builder.append(" ");
            }
            builder.append(uiShape[8 + i * 9]);
            builder.append("\n");
        }
        yml.upsert(builder.deleteCharAt(builder.length() - 1), Util.combineKeys(rootKey, "UI", "ui", "인터페이스"));

        yml.upsert(title, Util.combineKeys(rootKey, "타이틀", "이름"));

        for (String key : itemSymbolMap.keySet()) {
            yml.upsert(new ItemStackUnit(itemSymbolMap.get(key)), Util.combineKeys(rootKey + ".심볼", key));
        }
    }

    /**
     * The getters return the stored map and arrays themselves, so a caller's changes alter this
     * unit and what save writes.
     */
    public Map<String, ItemStack> getItemSymbolMap() {
        return itemSymbolMap;
    }

    public String[] getItemShape() {
        return itemShape;
    }

    public String[] getUiShape() {
        return uiShape;
    }

    public String getTitle() {
        return title;
    }
}
