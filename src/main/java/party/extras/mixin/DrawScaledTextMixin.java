/*
 * Hooks the start of Cobblemon's scaled text drawing and restyles the text component in place
 * before it is drawn. Several values decide the colours: ability, nature, OT, species, dex number,
 * primary type colour and two nesting depth counters. They are public static fields on a class
 * found by name through reflection on first use, and each getter returns null or false when that
 * lookup or read fails. The hook checks the values in a fixed order and stops at the first match.
 * Only after that does it try Cobblemon type names, alone or as an "A/B" pair, and it skips move
 * names during a move render and all text outside an info widget render. Config toggles decide
 * whether each category is coloured and whether a custom colour replaces the built-in one.
 */
package party.extras.mixin;

import java.lang.reflect.Method;
import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_5250;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import party.extras.config.PartyExtrasConfig;

/**
 * Mixin to catch drawScaledText() calls from Cobblemon and apply color overrides.
 *
 * Intercepts text rendering to recolor ability, nature, OT, species, dex number, and type text.
 */
@Mixin(value = com.cobblemon.mod.common.client.render.RenderHelperKt.class, remap = false)
public class DrawScaledTextMixin {

    /**
     * Keeps only the low 24 bits of a configured colour, for example 0xFF55AAFF becomes 0x55AAFF,
     * before it is used as a text colour.
     */
    @Unique
    private static int toRgb(int color) {
        return color & 0xFFFFFF;
    }

    /**
     * Built-in colours, used when the matching useCustom option is off. Species has no constant
     * here and falls back to the stored primary type colour instead.
     */
    @Unique
    private static final int HIDDEN_ABILITY_COLOR = 0xDD88FF;
    @Unique
    private static final int REGULAR_ABILITY_COLOR = 0x55AAFF;
    @Unique
    private static final int NATURE_COLOR = 0xFFFF00;
    @Unique
    private static final int OT_COLOR = 0x55FF55;
    @Unique
    private static final int DEX_NUMBER_COLOR = 0x55FFFF;

    /**
     * Reflection handles for the render-context class. initReflection fills them; fields it found
     * before a failure stay set even when the flag is reset.
     */
    @Unique
    private static Class<?> abilityRenderContextClass = null;
    @Unique
    private static boolean reflectionInitialized = false;

    @Unique
    private static java.lang.reflect.Field currentAbilityNameField = null;
    @Unique
    private static java.lang.reflect.Field currentAbilityIsHiddenField = null;
    @Unique
    private static java.lang.reflect.Field currentNatureNameField = null;
    @Unique
    private static java.lang.reflect.Field currentOTNameField = null;
    @Unique
    private static java.lang.reflect.Field currentSpeciesNameField = null;
    @Unique
    private static java.lang.reflect.Field currentPrimaryTypeColorField = null;
    @Unique
    private static java.lang.reflect.Field currentDexNumberField = null;
    @Unique
    private static java.lang.reflect.Field currentMoveRenderDepthField = null;
    @Unique
    private static java.lang.reflect.Field currentInfoWidgetRenderDepthField = null;

    /**
     * The Moves singleton and its one-String-argument lookup method, resolved lazily and used only
     * by isMoveName.
     */
    @Unique
    private static Class<?> movesClass = null;
    @Unique
    private static Object movesInstance = null;
    @Unique
    private static Method movesLookupMethod = null;

    @Unique
    private static void initReflection() {
        if (reflectionInitialized) return;
        // The flag is set before the lookups so a success happens only once. Any exception clears
        // it, so every later getter call retries the whole lookup. Because the class is looked up
        // by name, a missing class only disables these colours and does not break text drawing.
        reflectionInitialized = true;
        try {
            abilityRenderContextClass = Class.forName("party.extras.cobblemon.client.AbilityRenderContext");
            currentAbilityNameField = abilityRenderContextClass.getField("currentAbilityName");
            currentAbilityIsHiddenField = abilityRenderContextClass.getField("currentAbilityIsHidden");
            currentNatureNameField = abilityRenderContextClass.getField("currentNatureName");
            currentOTNameField = abilityRenderContextClass.getField("currentOTName");
            currentSpeciesNameField = abilityRenderContextClass.getField("currentSpeciesName");
            currentPrimaryTypeColorField = abilityRenderContextClass.getField("currentPrimaryTypeColor");
            currentDexNumberField = abilityRenderContextClass.getField("currentDexNumber");
            currentMoveRenderDepthField = abilityRenderContextClass.getField("moveRenderDepth");
            currentInfoWidgetRenderDepthField = abilityRenderContextClass.getField("infoWidgetRenderDepth");
        } catch (Exception e) {
            reflectionInitialized = false;
        }
    }

    /**
     * Every getter below follows one pattern. It ensures reflection is set up, returns null when
     * its field was not found, reads the static field with a null receiver and casts it. Any
     * failure, including a value of the wrong type, gives null.
     */
    @Unique
    private static String getAbilityName() {
        try {
            initReflection();
            if (currentAbilityNameField == null) return null;
            return (String) currentAbilityNameField.get(null);
        } catch (Exception e) {
            return null;
        }
    }

    @Unique
    private static Boolean getAbilityIsHidden() {
        try {
            initReflection();
            if (currentAbilityIsHiddenField == null) return null;
            return (Boolean) currentAbilityIsHiddenField.get(null);
        } catch (Exception e) {
            return null;
        }
    }

    @Unique
    private static String getNatureName() {
        try {
            initReflection();
            if (currentNatureNameField == null) return null;
            return (String) currentNatureNameField.get(null);
        } catch (Exception e) {
            return null;
        }
    }

    @Unique
    private static String getOTName() {
        try {
            initReflection();
            if (currentOTNameField == null) return null;
            return (String) currentOTNameField.get(null);
        } catch (Exception e) {
            return null;
        }
    }

    @Unique
    private static String getSpeciesName() {
        try {
            initReflection();
            if (currentSpeciesNameField == null) return null;
            return (String) currentSpeciesNameField.get(null);
        } catch (Exception e) {
            return null;
        }
    }

    @Unique
    private static Integer getPrimaryTypeColor() {
        try {
            initReflection();
            if (currentPrimaryTypeColorField == null) return null;
            return (Integer) currentPrimaryTypeColorField.get(null);
        } catch (Exception e) {
            return null;
        }
    }

    @Unique
    private static String getDexNumber() {
        try {
            initReflection();
            if (currentDexNumberField == null) return null;
            return (String) currentDexNumberField.get(null);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * True only while the move render depth counter is above zero. A missing field, a null value
     * or a read failure all count as inactive.
     */
    @Unique
    private static boolean isMoveRenderActive() {
        try {
            initReflection();
            if (currentMoveRenderDepthField == null) return false;
            Integer depth = (Integer) currentMoveRenderDepthField.get(null);
            return depth != null && depth > 0;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Uses the same rule as isMoveRenderActive, applied to the info widget depth counter.
     */
    @Unique
    private static boolean isInfoWidgetRenderActive() {
        try {
            initReflection();
            if (currentInfoWidgetRenderDepthField == null) return false;
            Integer depth = (Integer) currentInfoWidgetRenderDepthField.get(null);
            return depth != null && depth > 0;
        } catch (Exception e) {
            return false;
        }
    }

    @Unique
    private static boolean isMoveName(String textContent) {
        try {
            // Resolution runs only while movesClass is null. After the class loads, later calls
            // reuse whatever was found, and a missing instance or method makes every call return
            // false. The first public method named getByName, getByNameOrNull or get that takes
            // one String is used, in the order getMethods returns them.
            if (movesClass == null) {
                movesClass = Class.forName("com.cobblemon.mod.common.api.moves.Moves");
                movesInstance = movesClass.getField("INSTANCE").get(null);

                for (Method method : movesClass.getMethods()) {
                    if (method.getParameterCount() != 1) continue;
                    if (method.getParameterTypes()[0] != String.class) continue;
                    String name = method.getName();
                    if (!name.equals("getByName") && !name.equals("getByNameOrNull") && !name.equals("get")) continue;
                    movesLookupMethod = method;
                    break;
                }
            }

            if (movesLookupMethod == null || movesInstance == null) return false;

            // First tries the lowercased name with spaces replaced by underscores, so "Quick
            // Attack" becomes "quick_attack". It tries the plain lowercased form only when that
            // differs. Any non-null lookup result counts as a move, and a lookup that throws
            // counts as not a move.
            String raw = textContent.trim();
            String lowered = raw.toLowerCase();
            String normalized = lowered.replace(" ", "_");

            Object result = movesLookupMethod.invoke(movesInstance, normalized);
            if (result != null) return true;

            if (normalized.equals(lowered)) return false;

            result = movesLookupMethod.invoke(movesInstance, lowered);
            return result != null;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Runs at the head of drawScaledText and never cancels it, so any style set on text here is
     * what the original method then draws.
     */
    @Inject(method = "drawScaledText", at = @At("HEAD"))
    private static void onDrawScaledText(
            class_332 context,
            class_2960 font,
            class_5250 text,
            Number x,
            Number y,
            float scale,
            Number opacity,
            int maxCharacterWidth,
            int colour,
            boolean centered,
            boolean shadow,
            Integer mouseX,
            Integer mouseY,
            CallbackInfo ci) {

        try {
            if (text == null) return;

            // Matching uses the trimmed string of the whole component. Empty text and text longer
            // than 50 characters are left unchanged.
            String textContent = text.getString().trim();
            String textLower = textContent.toLowerCase();
            if (textContent.isEmpty() || textContent.length() > 50) return;

            String currentAbility = getAbilityName();
            Boolean isHidden = getAbilityIsHidden();

            // The ability match is exact and case-sensitive. The hidden colour applies only when
            // the hidden flag reads true, so a null flag gives the regular colour.
            if (PartyExtrasConfig.get().colorAbilityText && currentAbility != null && textContent.equals(currentAbility)) {
                PartyExtrasConfig config = PartyExtrasConfig.get();
                if (isHidden != null && isHidden) {
                    int color = config.useCustomAbilityColors ? toRgb(config.hiddenAbilityTextColor) : HIDDEN_ABILITY_COLOR;
                    text.method_10862(text.method_10866().method_36139(color));
                    return;
                } else {
                    int color = config.useCustomAbilityColors ? toRgb(config.abilityTextColor) : REGULAR_ABILITY_COLOR;
                    text.method_10862(text.method_10866().method_36139(color));
                    return;
                }
            }

            String currentNature = getNatureName();
            // Nature, OT and dex number follow one rule: an exact match against the stored value
            // takes either the custom colour or the built-in constant, then returns.
            if (PartyExtrasConfig.get().colorNatureText && currentNature != null && textContent.equals(currentNature)) {
                PartyExtrasConfig config = PartyExtrasConfig.get();
                int color = config.useCustomNatureColor ? toRgb(config.natureTextColor) : NATURE_COLOR;
                text.method_10862(text.method_10866().method_36139(color));
                return;
            }

            String currentOT = getOTName();
            if (PartyExtrasConfig.get().colorOTText && currentOT != null && textContent.equals(currentOT)) {
                PartyExtrasConfig config = PartyExtrasConfig.get();
                int color = config.useCustomOTColor ? toRgb(config.otTextColor) : OT_COLOR;
                text.method_10862(text.method_10866().method_36139(color));
                return;
            }

            String currentSpecies = getSpeciesName();
            Integer primaryTypeColor = getPrimaryTypeColor();
            // Without a custom colour, species text takes the stored primary type colour. If that
            // colour is null the method returns with the text unchanged and skips all later
            // checks.
            if (PartyExtrasConfig.get().colorSpeciesText && currentSpecies != null && textContent.equals(currentSpecies)) {
                PartyExtrasConfig config = PartyExtrasConfig.get();
                if (!config.useCustomSpeciesColor && primaryTypeColor == null) return;
                int color = config.useCustomSpeciesColor ? toRgb(config.speciesTextColor) : primaryTypeColor;
                text.method_10862(text.method_10866().method_36139(color));
                return;
            }

            String currentDexNumber = getDexNumber();
            if (PartyExtrasConfig.get().colorDexNumberText && currentDexNumber != null && textContent.equals(currentDexNumber)) {
                PartyExtrasConfig config = PartyExtrasConfig.get();
                int color = config.useCustomDexNumberColor ? toRgb(config.dexNumberTextColor) : DEX_NUMBER_COLOR;
                text.method_10862(text.method_10866().method_36139(color));
                return;
            }

            // During a move render, text that names a move is skipped, so a move whose name equals
            // a type name keeps its colour. Type colouring after this applies only inside an info
            // widget render with the type option on.
            if (isMoveRenderActive() && isMoveName(textContent)) return;
            if (!isInfoWidgetRenderActive()) return;
            if (!PartyExtrasConfig.get().colorTypeText) return;

            PartyExtrasConfig config = PartyExtrasConfig.get();
            // The single-type case is tried first: the whole lowercased text must equal one type's
            // display or internal name.
            com.cobblemon.mod.common.api.types.ElementalType matchedType = getTypeForText(textLower);

            if (matchedType != null) {
                // Without a custom colour the type's hue is used as it is, without the 24-bit
                // mask.
                int typeColor = config.useCustomTypeTextColor ? toRgb(config.typeTextColor) : matchedType.getHue();
                text.method_10862(text.method_10866().method_36139(typeColor));
                return;
            }

            // Otherwise only text with exactly two slash-separated parts, both naming types, is
            // handled. For example "Fire/Flying" gives "fire" and "flying", while "Fire/" (one
            // part) and "a/b/c" (three parts) are ignored.
            if (!textLower.contains("/")) return;

            String[] typesLower = textLower.split("/");
            // The original-case split has the same slash positions, so its indices match the
            // lowercase parts.
            String[] typesOriginal = textContent.split("/");
            if (typesLower.length != 2) return;

            com.cobblemon.mod.common.api.types.ElementalType firstType = getTypeForText(typesLower[0].trim());
            com.cobblemon.mod.common.api.types.ElementalType secondType = getTypeForText(typesLower[1].trim());
            if (firstType == null || secondType == null) return;

            if (!config.useCustomTypeTextColor) {
                colorDualTypeComponent(text, typesOriginal[0], typesOriginal[1], firstType, secondType);
                return;
            }

            // With a custom type colour, the component and each mutable direct sibling all get the
            // same colour, so siblings that carry their own colour change too.
            text.method_10862(text.method_10866().method_36139(toRgb(config.typeTextColor)));
            for (class_2561 sibling : text.method_10855()) {
                if (sibling instanceof class_5250) {
                    ((class_5250) sibling).method_10862(
                            ((class_5250) sibling).method_10866().method_36139(toRgb(config.typeTextColor))
                    );
                }
            }

        } catch (Exception e) {
            // Silently ignore rendering errors
        }
    }

    /**
     * Sets the first type's hue on the whole component. When there are at least two direct
     * siblings, it also recolours each mutable sibling whose trimmed lowercase text is itself a
     * type name, using that type's hue. For example, siblings "Fire", "/", "Flying" take the fire
     * hue, are left unchanged, and take the flying hue. Errors are swallowed, so some styles may
     * already be applied.
     */
    @Unique
    private static void colorDualTypeComponent(
            class_5250 text,
            String firstTypeText,
            String secondTypeText,
            com.cobblemon.mod.common.api.types.ElementalType firstType,
            com.cobblemon.mod.common.api.types.ElementalType secondType) {

        try {
            class_2583 baseStyle = text.method_10866();
            List<class_2561> existingSiblings = text.method_10855();
            if (existingSiblings.size() >= 2) {
                text.method_10862(baseStyle.method_36139(firstType.getHue()));

                for (int i = 0; i < existingSiblings.size(); i++) {
                    class_2561 sibling = existingSiblings.get(i);
                    if (sibling instanceof class_5250) {
                        class_5250 mutableSibling = (class_5250) sibling;
                        String siblingText = mutableSibling.getString().toLowerCase().trim();
                        com.cobblemon.mod.common.api.types.ElementalType siblingType = getTypeForText(siblingText);

                        if (siblingType != null) {
                            mutableSibling.method_10862(mutableSibling.method_10866().method_36139(siblingType.getHue()));
                        }
                    }
                }
            } else {
                // With fewer than two siblings, only the first type's hue is set, on the whole
                // component.
                text.method_10862(baseStyle.method_36139(firstType.getHue()));
            }
        } catch (Exception e) {
            // Silently ignore component coloring errors
        }
    }

    /**
     * Checks the eighteen built-in types in this fixed order. A type matches when its localized
     * display name or its internal name equals the text, ignoring case, and the first match wins.
     * A type whose checks throw is skipped, and no match returns null.
     */
    @Unique
    private static com.cobblemon.mod.common.api.types.ElementalType getTypeForText(String textContent) {
        com.cobblemon.mod.common.api.types.ElementalType[] allTypes = {
            com.cobblemon.mod.common.api.types.ElementalTypes.INSTANCE.getWATER(),
            com.cobblemon.mod.common.api.types.ElementalTypes.INSTANCE.getFIRE(),
            com.cobblemon.mod.common.api.types.ElementalTypes.INSTANCE.getGRASS(),
            com.cobblemon.mod.common.api.types.ElementalTypes.INSTANCE.getELECTRIC(),
            com.cobblemon.mod.common.api.types.ElementalTypes.INSTANCE.getICE(),
            com.cobblemon.mod.common.api.types.ElementalTypes.INSTANCE.getFIGHTING(),
            com.cobblemon.mod.common.api.types.ElementalTypes.INSTANCE.getPOISON(),
            com.cobblemon.mod.common.api.types.ElementalTypes.INSTANCE.getGROUND(),
            com.cobblemon.mod.common.api.types.ElementalTypes.INSTANCE.getFLYING(),
            com.cobblemon.mod.common.api.types.ElementalTypes.INSTANCE.getPSYCHIC(),
            com.cobblemon.mod.common.api.types.ElementalTypes.INSTANCE.getBUG(),
            com.cobblemon.mod.common.api.types.ElementalTypes.INSTANCE.getROCK(),
            com.cobblemon.mod.common.api.types.ElementalTypes.INSTANCE.getGHOST(),
            com.cobblemon.mod.common.api.types.ElementalTypes.INSTANCE.getDRAGON(),
            com.cobblemon.mod.common.api.types.ElementalTypes.INSTANCE.getDARK(),
            com.cobblemon.mod.common.api.types.ElementalTypes.INSTANCE.getSTEEL(),
            com.cobblemon.mod.common.api.types.ElementalTypes.INSTANCE.getFAIRY(),
            com.cobblemon.mod.common.api.types.ElementalTypes.INSTANCE.getNORMAL(),
        };

        for (com.cobblemon.mod.common.api.types.ElementalType type : allTypes) {
            try {
                String displayName = getLocalizedTypeName(type);
                if (displayName != null && displayName.equalsIgnoreCase(textContent)) {
                    return type;
                }
                if (type.getName().equalsIgnoreCase(textContent)) {
                    return type;
                }
            } catch (Exception e) {
                continue;
            }
        }

        return null;
    }

    /**
     * Calls getDisplayName and then getString on its result through reflection. A missing method,
     * a null result or any failure gives null, and getTypeForText then relies on the internal name
     * alone.
     */
    @Unique
    private static String getLocalizedTypeName(com.cobblemon.mod.common.api.types.ElementalType type) {
        try {
            Object typeDisplayName = type.getClass().getMethod("getDisplayName").invoke(type);
            return typeDisplayName.getClass().getMethod("getString").invoke(typeDisplayName).toString();
        } catch (Exception e) {
            return null;
        }
    }
}
