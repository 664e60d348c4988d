/*
 * Holds pages of items and shows one page at a time in the container's slots. setCurrentPage
 * writes the chosen page through setInnerItems, then calls the bound page-change callback. The
 * page setters re-show the current page, and onOpen shows it when the GUI opens.
 */
package com.valravo.core.inventory.ui;

import com.valravo.core.flag.Flags;
import com.valravo.core.inventory.AbstractUI;
import com.valravo.core.inventory.GUI;
import com.valravo.core.inventory.GUIEventResult;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.inventory.ItemStack;

public class GUIPageContainer extends GUIContainer {
    /**
     * The constructor adds an empty page 0, so a new container starts with one page.
     */
    protected List<List<ItemStack>> items = new ArrayList<>();
    protected int page;

    protected OnPageChangeFunction pageChangeFunction;

    @FunctionalInterface
    public interface OnPageChangeFunction {
        void onPageChange(GUI gui, int previousPage, int page);
    }

    public GUIPageContainer(String name, Flags<GUIContainerFlags> flags) {
        super(name, flags);

        items.add(new ArrayList<>());
        page = 0;
    }

    public final GUIPageContainer bindOnPageChange(OnPageChangeFunction function) {
        pageChangeFunction = function;

        return this;
    }

    public OnPageChangeFunction getPageChangeFunction() {
        return pageChangeFunction;
    }

    /**
     * Sets all of pages
     * @param items
     * @return this object
     */
    public final GUIPageContainer setAllPageItem(List<List<ItemStack>> items) {
        this.items = items;

        return this;
    }

    /**
     * Sets all page items
     * @param items_list
     * @param lines
     * @return this object
     */
    public final GUIPageContainer setAllPageItem(List<ItemStack> items_list, int lines) {
        // A page holds lines*9 items, nine per row; a lines value of zero divides by zero.
        // Example: 20 items with 2 lines gives pages holding items 0-17 and 18-19. With exactly 18
        // items the loop also runs i=1 and sets an empty page 1.
        for (int i=0; i <= items_list.size()/(lines * 9); i++) {
            // Each page is a subList view backed by items_list, not a copy.
            List<ItemStack> sub = items_list.subList(i * lines * 9, Math.min((i + 1) * lines * 9, items_list.size()));
            setPageItem(i, sub);
        }

        return this;
    }

    /**
     * Sets page items
     * @param index page index
     * @param items items
     * @return this object
     */
    public final GUIPageContainer setPageItem(int index, List<ItemStack> items) {
        // Pads with empty pages so set has a valid index; for example, index 3 on a one-page list
        // adds pages 1 to 3.
        while (this.items.size() <= index) {
            this.items.add(new ArrayList<ItemStack>());
        }
        this.items.set(index, items);
        // Re-shows the current page so edits to it reach the slots. The callback then fires with
        // equal previous and current page.
        setCurrentPage(getCurrentPage());

        return this;
    }

    /**
     * Gets all page items
     * @return items
     */
    public final List<List<ItemStack>> getAllPageItem() {
        return items;
    }

    /**
     * Gets page items
     * @param index page index
     * @return items
     */
    public final List<ItemStack> getPageItem(int index) {
        return items.get(index);
    }

    public final int getMaxPage() {
        return items.size();
    }

    /**
     * Gets current viewing page
     * @return page index
     */
    public final int getCurrentPage() {
        return page;
    }

    /**
     * Sets current viewing page
     * @param page page index
     * @return this object
     */
    public final GUIPageContainer setCurrentPage(int page) {
        // page must be within 0..getMaxPage()-1, or items.get throws after this.page has already
        // changed.
        int previous_page = this.page;
        this.page = page;
        setInnerItems(items.get(page));

        if (pageChangeFunction != null) {
            pageChangeFunction.onPageChange(gui, previous_page, page);
        }

        return this;
    }

    /**
     * Removes only the stored list; the current page index and the shown slots stay as they are.
     */
    public final GUIPageContainer removePage(int page) {
        items.remove(page);
        return this;
    }

    public final GUIPageContainer nextPage() {
        // Stops at the last page rather than wrapping; previousPage likewise stops at 0.
        if (page < getMaxPage() - 1) setCurrentPage(page + 1);
        return this;
    }

    public final GUIPageContainer previousPage() {
        if (page > 0) setCurrentPage(page-1);
        return this;
    }

    @Override
    public AbstractUI clone() {
        GUIPageContainer copy = new GUIPageContainer(getName(), flags.clone());

        copy.onClickFunction = onClickFunction;
        copy.canAddFunction = canAddFunction;
        copy.pageChangeFunction = pageChangeFunction;

        // The page lists are copied, but the ItemStack objects are shared with the original.
        List<List<ItemStack>> copyItems = new ArrayList<>();
        for (int i=0;i < items.size();i++) {
            List<ItemStack> copyItem = new ArrayList<>();
            for (int j=0;j < items.get(i).size();j++) {
                copyItem.add(items.get(i).get(j));
            }
            copyItems.add(copyItem);
        }

        copy.items = copyItems;

        return copy;
    }

    @Override
    protected void onOpen(GUIEventResult event) {
        setCurrentPage(getCurrentPage());
    }
}
