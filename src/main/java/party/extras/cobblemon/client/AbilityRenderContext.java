/*
 * Holds summary-screen values in static fields that every caller shares: ability, hidden flag,
 * nature, OT, species, primary type colour and dex number. Setters capture these values and
 * readers use them later. Two nesting counters show whether move or info widget rendering is in
 * progress. A null field means nothing has been captured since the last clear, and clear also
 * resets both counters to zero.
 */
package party.extras.cobblemon.client;

/**
 * Static holder for values captured while rendering the summary screen,
 * plus nesting counters for move and info widget rendering.
 */
public class AbilityRenderContext {
    public static String currentAbilityName = null;
    public static Boolean currentAbilityIsHidden = null;
    public static String currentNatureName = null;
    public static String currentOTName = null;
    public static String currentSpeciesName = null;
    public static Integer currentPrimaryTypeColor = null;
    public static String currentDexNumber = null;
    public static int moveRenderDepth = 0;
    public static int infoWidgetRenderDepth = 0;
    
    public static void clear() {
        currentAbilityName = null;
        currentAbilityIsHidden = null;
        currentNatureName = null;
        currentOTName = null;
        currentSpeciesName = null;
        currentPrimaryTypeColor = null;
        currentDexNumber = null;
        moveRenderDepth = 0;
        infoWidgetRenderDepth = 0;
    }
    
    /**
     * isHidden is boxed into a Boolean, so after this call currentAbilityIsHidden is non-null even
     * though it starts as null.
     */
    public static void setAbility(String abilityName, boolean isHidden) {
        currentAbilityName = abilityName;
        currentAbilityIsHidden = isHidden;
    }

    public static void setNature(String natureName) {
        currentNatureName = natureName;
    }

    public static void setOT(String otName) {
        currentOTName = otName;
    }

    public static void setSpecies(String speciesName, int primaryTypeColor) {
        currentSpeciesName = speciesName;
        currentPrimaryTypeColor = primaryTypeColor;
    }

    public static void setDexNumber(String dexNumber) {
        currentDexNumber = dexNumber;
    }

    public static void pushMoveRender() {
        moveRenderDepth++;
    }

    /**
     * The counter never goes below zero, so an unmatched pop does no harm. For example, push,
     * push, pop leaves a depth of 1, and isMoveRenderActive stays true.
     */
    public static void popMoveRender() {
        if (moveRenderDepth > 0) {
            moveRenderDepth--;
        }
    }

    public static boolean isMoveRenderActive() {
        return moveRenderDepth > 0;
    }

    public static void pushInfoWidgetRender() {
        infoWidgetRenderDepth++;
    }

    /**
     * Same floor at zero as the move counter; the widget counts as active while at least one push
     * has no matching pop.
     */
    public static void popInfoWidgetRender() {
        if (infoWidgetRenderDepth > 0) {
            infoWidgetRenderDepth--;
        }
    }

    public static boolean isInfoWidgetRenderActive() {
        return infoWidgetRenderDepth > 0;
    }
}
