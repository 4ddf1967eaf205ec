// Stand-in for Cobblemon's Move: a move a Pokémon knows, with its current PP and PP raises.
package com.cobblemon.mod.common.api.moves;

public class Move {
    private final MoveTemplate template;
    private int currentPp;
    private int raisedPpStages;

    public Move(MoveTemplate template, int currentPp, int raisedPpStages) {
        this.template = template;
        this.raisedPpStages = raisedPpStages;
        this.currentPp = Math.max(0, Math.min(currentPp, getMaxPp()));
    }

    public MoveTemplate getTemplate() {
        return template;
    }

    public String getName() {
        return template.getName();
    }

    public int getCurrentPp() {
        return currentPp;
    }

    public void setCurrentPp(int currentPp) {
        this.currentPp = Math.max(0, Math.min(currentPp, getMaxPp()));
    }

    public int getRaisedPpStages() {
        return raisedPpStages;
    }

    public void setRaisedPpStages(int raisedPpStages) {
        this.raisedPpStages = Math.max(0, Math.min(3, raisedPpStages));
    }

    /** Base PP plus one fifth of it per raised stage. */
    public int getMaxPp() {
        return template.getPp() + raisedPpStages * template.getPp() / 5;
    }

    @Override
    public String toString() {
        return template.getName() + " " + currentPp + "/" + getMaxPp();
    }
}
