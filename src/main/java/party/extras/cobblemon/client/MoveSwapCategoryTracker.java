/*
 * Holds shared state for the move swap screen in static fields that every caller uses. It covers
 * category headers and labelled separators keyed by list index, and slot objects marked as
 * separators. It also tracks moves disabled by slot or by lowercase name, with an optional future
 * level. The type filter is kept with its dropdown open flag and screen bounds, along with the
 * Pokémon being shown.
 */
package party.extras.cobblemon.client;

import com.cobblemon.mod.common.api.moves.MoveTemplate;
import com.cobblemon.mod.common.client.gui.summary.widgets.screens.moves.MoveSwapScreen;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MoveSwapCategoryTracker {
    /**
     * Describes a header: its label, the list index where the category starts, and its colour.
     */
    public static class CategoryInfo {
        public final String name;
        public final int startIndex;
        public final int color;
        public CategoryInfo(String name, int startIndex, int color) {
            this.name = name; this.startIndex = startIndex; this.color = color;
        }
    }
    
    private static final List<CategoryInfo> categories = new ArrayList<>();
    private static final Set<MoveSwapScreen.MoveSlot> disabledSlots = new HashSet<>();
    private static final Set<String> disabledMoveNames = new HashSet<>();
    private static final Map<String, Integer> futureMoveLevel = new HashMap<>();
    private static final Set<Integer> separatorIndices = new HashSet<>();
    private static final Map<Integer, String> separatorLabels = new HashMap<>();
    private static final Map<Integer, Integer> separatorColors = new HashMap<>();
    private static boolean active = false;
    private static boolean filterOpen = false;
    private static String selectedType = null;
    private static int dropdownX = 0;
    private static int dropdownY = 0;
    private static int dropdownWidth = 0;
    private static int dropdownHeight = 0;
    /**
     * Lowercase type names in display order; all is a pseudo-entry that means no filter.
     */
    private static final List<String> TYPE_FILTERS = Arrays.asList(
        "all", "normal", "fire", "water", "electric", "grass", "ice",
        "fighting", "poison", "ground", "flying", "psychic", "bug",
        "rock", "ghost", "dragon", "dark", "steel", "fairy"
    );
    

    /**
     * selectedType and currentPokemon are not reset here, so the chosen filter and Pokémon outlive
     * a clear. Clearing the bounds makes isMouseOverDropdown return false until new bounds are
     * set.
     */
    public static void clear() {
        categories.clear();
        disabledSlots.clear();
        disabledMoveNames.clear();
        futureMoveLevel.clear();
        separatorIndices.clear();
        separatorLabels.clear();
        separatorColors.clear();
        separatorSlots.clear();
        active = false;
        filterOpen = false;
        clearDropdownBounds();
    }
    
    public static void setActive(boolean isActive) {
        active = isActive;
    }
    
    public static boolean isActive() {
        return active;
    }

    public static boolean isFilterOpen() {
        return filterOpen;
    }

    public static void setFilterOpen(boolean open) {
        filterOpen = open;
    }

    public static void toggleFilterOpen() {
        filterOpen = !filterOpen;
    }

    public static void setDropdownBounds(int x, int y, int width, int height) {
        dropdownX = x;
        dropdownY = y;
        dropdownWidth = width;
        dropdownHeight = height;
    }

    public static void clearDropdownBounds() {
        dropdownX = 0;
        dropdownY = 0;
        dropdownWidth = 0;
        dropdownHeight = 0;
    }

    public static boolean isMouseOverDropdown(int mouseX, int mouseY) {
        // A zero or negative size means no bounds have been recorded, so the mouse is never
        // reported over a closed or unmeasured dropdown.
        if (!filterOpen || dropdownWidth <= 0 || dropdownHeight <= 0) {
            return false;
        }

        // Both edges are inclusive: with x 10 and width 50, mouse x values from 10 to 60 count as
        // inside.
        return mouseX >= dropdownX && mouseX <= dropdownX + dropdownWidth
            && mouseY >= dropdownY && mouseY <= dropdownY + dropdownHeight;
    }

    public static List<String> getTypeFilters() {
        return TYPE_FILTERS;
    }

    public static void setSelectedType(String type) {
        // null, or all in any case, clears the filter. Any other value is stored lowercased, so
        // Fire becomes fire and its label turns back into Fire through capitalize.
        if (type == null || "all".equalsIgnoreCase(type)) {
            selectedType = null;
        } else {
            selectedType = type.toLowerCase();
        }
    }

    public static String getSelectedType() {
        return selectedType;
    }

    public static String getSelectedTypeLabel() {
        if (selectedType == null) {
            return "All";
        }
        return capitalize(selectedType);
    }

    public static boolean isMoveTypeAllowed(MoveTemplate template) {
        // With no filter, every move passes, even a null template. With a filter, a move that has
        // no type never matches, and type names are compared ignoring case.
        if (selectedType == null) {
            return true;
        }
        if (template == null || template.getElementalType() == null) {
            return false;
        }

        String typeName = template.getElementalType().getName();
        return typeName != null && typeName.equalsIgnoreCase(selectedType);
    }
    
    /**
     * Categories keep their insertion order, and duplicates are not merged.
     */
    public static void addCategory(String name, int startIndex, int color) {
        categories.add(new CategoryInfo(name, startIndex, color));
    }
    
    public static void addSeparator(int index, String label, int color) {
        // Separators are keyed by index, so adding one at an existing index replaces its label and
        // colour.
        separatorIndices.add(index);
        separatorLabels.put(index, label);
        separatorColors.put(index, color);
    }
    
    private static final Set<Object> separatorSlots = new HashSet<>();
    
    public static void markAsSeparatorSlot(Object slot) {
        separatorSlots.add(slot);
    }
    
    public static boolean isSeparatorSlot(Object slot) {
        return separatorSlots.contains(slot);
    }
    
    public static boolean isSeparator(int index) {
        return separatorIndices.contains(index);
    }
    
    public static String getSeparatorLabel(int index) {
        return separatorLabels.get(index);
    }
    
    public static int getSeparatorColor(int index) {
        // An index with no separator falls back to 0xFFFFFF.
        return separatorColors.getOrDefault(index, 0xFFFFFF);
    }
    
    public static List<CategoryInfo> getCategories() {
        // Returns the live list, so any change the caller makes alters the tracker's own state.
        return categories;
    }

    public static void markAsDisabled(MoveSwapScreen.MoveSlot slot) {
        // The slot is recorded directly. Its private move field is also read by reflection, so the
        // move stays disabled by name even for another slot object. If the field is missing or
        // does not hold a MoveTemplate, only the slot is recorded.
        disabledSlots.add(slot);
        try {
            Field field = slot.getClass().getDeclaredField("move");
            field.setAccessible(true);
            Object move = field.get(slot);
            if (move instanceof MoveTemplate) {
                MoveTemplate template = (MoveTemplate) move;
                disabledMoveNames.add(template.getName().toLowerCase());
            }
        } catch (Exception e) {
        }
    }
    
    public static void markAsDisabledByName(String moveName) {
        // Names are stored lowercased so isDisabledMove matches regardless of case; a null name
        // throws.
        disabledMoveNames.add(moveName.toLowerCase());
    }
    
    public static void markAsDisabledByName(String moveName, int level) {
        disabledMoveNames.add(moveName.toLowerCase());
        // The level is keyed by the same lowercased name; getFutureMoveLevel returns 0 for a name
        // with no recorded level.
        futureMoveLevel.put(moveName.toLowerCase(), level);
    }
    
    public static int getFutureMoveLevel(String moveName) {
        return futureMoveLevel.getOrDefault(moveName.toLowerCase(), 0);
    }
    
    public static boolean isDisabled(MoveSwapScreen.MoveSlot slot) {
        return disabledSlots.contains(slot);
    }
    
    public static boolean isDisabledMove(MoveTemplate template) {
        if (template == null) return false;
        String moveName = template.getName().toLowerCase();
        return disabledMoveNames.contains(moveName);
    }

    private static String capitalize(String value) {
        if (value == null || value.isEmpty()) {
            return "";
        }
        return Character.toUpperCase(value.charAt(0)) + value.substring(1);
    }

    private static Pokemon currentPokemon = null;

    public static void setCurrentPokemon(Pokemon pokemon) {
        currentPokemon = pokemon;
    }

    public static Pokemon getCurrentPokemon() {
        return currentPokemon;
    }
}
