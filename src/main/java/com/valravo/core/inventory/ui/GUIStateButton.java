/*
 * A cycling button whose states are symbol names. Each state change swaps the item symbol in the
 * button's slot, then notifies a bound callback. A click advances to the next state, wrapping from
 * the last state back to state 0.
 */
package com.valravo.core.inventory.ui;

import com.valravo.core.inventory.AbstractUI;
import com.valravo.core.inventory.GUI;
import com.valravo.core.inventory.GUIEventResult;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryAction;

public class GUIStateButton extends AbstractUI {
    /**
     * Index 0 starts as the constructor's symbol, and gaps made by setState are filled with that
     * same default.
     */
    protected List<String> states;
    protected int curState = 0;
    protected String defaultSymbol;

    protected OnStateChangeFunction function;

    @FunctionalInterface
    public interface OnStateChangeFunction {
        void onStateChange(GUI gui, int previous, int current);
    }

    public GUIStateButton(String name, String symbolName) {
        super(name);

        states = new ArrayList<>();
        defaultSymbol = symbolName;
        states.add(symbolName);
    }

    public GUIStateButton setState(int id, String name) {
        // Example: with one state, setState(3, x) adds defaults at 1, 2 and 3, then replaces 3
        // with x.
        while (states.size() <= id) {
            states.add(defaultSymbol);
        }
        states.set(id, name);
        return this;
    }

    /**
     * curState is not adjusted, so removing a state at or below it changes which symbol that index
     * names.
     */
    public GUIStateButton removeState(int id) {
        states.remove(id);
        return this;
    }

    public String getState(int id) {
        return states.get(id);
    }

    public int getCurrentState() {
        return curState;
    }

    public GUIStateButton setCurrentState(int curState) {
        int previous = this.curState;
        this.curState = curState;
        // Needs gui set, the button's symbol present in it, and curState within states. Only the
        // first slot in the returned list changes.
        gui.setItemSymbol(gui.getUISlotBySymbol(symbol).get(0), states.get(this.curState));

        if (function != null) {
            function.onStateChange(gui, previous, this.curState);
        }
        return this;
    }

    public GUIStateButton bindOnStateChange(OnStateChangeFunction function) {
        this.function = function;
        return this;
    }

    public OnStateChangeFunction getStateChangeFunction() {
        return function;
    }

    /**
     * From state 0 it wraps to the last state; with three states, 0 goes to 2.
     */
    public GUIStateButton previousState() {
        if (curState > 0) {
            setCurrentState(curState - 1);
        } else {
            setCurrentState(states.size() - 1);
        }
        return this;
    }

    public GUIStateButton nextState() {
        if (curState < states.size() - 1) {
            setCurrentState(curState + 1);
        } else {
            setCurrentState(0);
        }
        return this;
    }


    @Override
    protected void onClick(int slot, int hotBarSlot, ClickType clickType, InventoryAction action, GUIEventResult event) {
        // Every click advances one state, whatever the click type or action.
        nextState();
    }

    @Override
    public AbstractUI clone() {
        // The constructor seeds states with the default symbol only; that list is replaced just
        // below.
        GUIStateButton copy = new GUIStateButton(getName(), defaultSymbol);

        copy.function = function;
        copy.curState = curState;
        // The copy gets its own states list and keeps the current state.
        copy.states = new ArrayList<>(states);

        return copy;
    }
}
