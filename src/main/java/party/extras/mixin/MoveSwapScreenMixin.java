/*
 * Draws category header bars over a Cobblemon summary scroll list when that list is a
 * MoveSwapScreen, taking the category names, colours and start indices from
 * MoveSwapCategoryTracker. After the list renders, the render hook draws the headers if the
 * tracker is active, then marks the filter closed and clears the dropdown bounds on every frame,
 * and finally draws any deferred move tooltip so it sits above everything else. A type filter
 * button, its dropdown and its click handling share the tracker's selected type, open flag and
 * option list. The click hook returns at once while FILTER_ENABLED is false.
 */
package party.extras.mixin;

import com.cobblemon.mod.common.client.gui.summary.widgets.common.SummaryScrollList;
import com.cobblemon.mod.common.client.gui.summary.widgets.screens.moves.MoveSwapScreen;

import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4587;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import party.extras.client.MoveSwapFilterAccess;
import party.extras.cobblemon.client.MoveSwapCategoryTracker;
import party.extras.cobblemon.client.tooltip.MoveTooltipHelper;

/**
 * Renders move category headers above the move swap list.
 */
@Mixin(value = SummaryScrollList.class, remap = false)
public abstract class MoveSwapScreenMixin {

    /**
     * Left and top edges of the list, shadowed from SummaryScrollList. Every header, button and
     * dropdown position is measured from them.
     */
    @Shadow
    @Final
    private int listX;

    @Shadow
    @Final
    private int listY;

    /**
     * One list entry takes SLOT_HEIGHT plus SLOT_SPACING, which is 34 pixels, and the header row
     * math depends on that pitch.
     */
    private static final int SLOT_HEIGHT = 31;
    private static final int SLOT_SPACING = 3;
    private static final int HEADER_HEIGHT = 8;
    private static final int LIST_WIDTH = 103;
    private static final int LIST_HEIGHT = 112;
    private static final int FILTER_BUTTON_HEIGHT = 10;
    private static final int FILTER_ITEM_HEIGHT = 9;
    private static final int FILTER_Y_OFFSET = -10;
    private static final boolean FILTER_ENABLED = false;

    /**
     * require = 0 lets the game keep running without these headers if the injection target cannot
     * be found.
     */
    @Inject(method = "renderWidget", at = @At("RETURN"), remap = true, require = 0)
    private void onRenderWidget(class_332 context, int mouseX, int mouseY, float partialTicks, CallbackInfo ci) {
        // The mixin applies to every SummaryScrollList, so other summary lists are skipped here.
        if (!((Object)this instanceof MoveSwapScreen)) {
            return;
        }

        if (MoveSwapCategoryTracker.isActive()) {
            renderCategoryHeaders(context);
        }
        // The filter is forced closed and its bounds are cleared after each render. Any open state
        // therefore lasts only until the next frame.
        MoveSwapCategoryTracker.setFilterOpen(false);
        MoveSwapCategoryTracker.clearDropdownBounds();

        // Render deferred tooltip on top of everything else
        MoveTooltipHelper.renderDeferredTooltip(context);
    }

    /**
     * Places a header just above the first entry of each category, offset by the list's current
     * scroll amount.
     */
    private void renderCategoryHeaders(class_332 context) {
        List<MoveSwapCategoryTracker.CategoryInfo> categories = MoveSwapCategoryTracker.getCategories();
        if (categories.isEmpty()) {
            return;
        }

        try {
            SummaryScrollList<?> screen = (SummaryScrollList<?>) (Object) this;
            double scrollAmount = screen.method_25341();

            class_4587 pose = context.method_51448();

            for (MoveSwapCategoryTracker.CategoryInfo category : categories) {
                int entryHeight = SLOT_HEIGHT + SLOT_SPACING;
                // Example: listY 50, startIndex 2 and scroll 10 give entryTop 50 + 68 - 10 = 108,
                // so headerY is 108 - 8 - 2 = 98.
                int entryTop = this.listY + (category.startIndex * entryHeight) - (int) scrollAmount;
                int headerY = entryTop - HEADER_HEIGHT - 2;

                // Headers are drawn only when headerY falls between listY - 8 and listY + 112 + 8
                // (the upper bound is exclusive), so a header stays visible while partly scrolled
                // past either edge.
                if (headerY < this.listY - HEADER_HEIGHT || headerY >= this.listY + LIST_HEIGHT + HEADER_HEIGHT) {
                    continue;
                }

                // The header is built from five fills: a dark base, a light top line, a darker
                // bottom line, a 3-pixel accent stripe and a 1-pixel faded stripe.
                context.method_25294(this.listX, headerY, this.listX + LIST_WIDTH, headerY + HEADER_HEIGHT, 0x90000000);
                context.method_25294(this.listX, headerY, this.listX + LIST_WIDTH, headerY + 1, 0x40FFFFFF);
                context.method_25294(this.listX, headerY + HEADER_HEIGHT - 1, this.listX + LIST_WIDTH, headerY + HEADER_HEIGHT, 0x60000000);
                // OR-ing in 0xFF000000 makes the accent fully opaque, whatever alpha bits the
                // category colour carries.
                context.method_25294(this.listX, headerY + 1, this.listX + 3, headerY + HEADER_HEIGHT - 1, 0xFF000000 | category.color);
                // Masking keeps the colour's RGB and swaps its alpha for 0x60, which gives a
                // softer edge beside the solid stripe.
                context.method_25294(this.listX + 3, headerY + 1, this.listX + 4, headerY + HEADER_HEIGHT - 1, (category.color & 0x00FFFFFF) | 0x60000000);

                // Draw text with scaling
                pose.method_22903();
                // Pushing the text to z 200 keeps it in front of the fills and list content drawn
                // at lower depth.
                pose.method_46416(0.0f, 0.0f, 200.0f);
                float textScale = 0.85f;
                pose.method_22905(textScale, textScale, 1.0f);
                
                // Adjust positions for scaled text
                int scaledX = (int)((this.listX + 6) / textScale);
                // Positions are divided by the scale because the pose has been shrunk. For
                // example, listX 20 gives (26 / 0.85) = 30, which is drawn at about 25.5 on
                // screen.
                int scaledY = (int)((headerY + 1) / textScale);
                context.method_51439(class_310.method_1551().field_1772, class_2561.method_43470(category.name.toUpperCase()), scaledX, scaledY, 0xFFFFFFFF, true);
                pose.method_22909();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Draws the "Type:" button and, while the tracker reports the filter open, the dropdown under
     * it.
     */
    private void renderFilterControl(class_332 context, int mouseX, int mouseY) {
        if (!((Object)this instanceof MoveSwapScreen)) {
            return;
        }

        String label = "Type: " + MoveSwapCategoryTracker.getSelectedTypeLabel();
        int buttonWidth = getFilterButtonWidth(label);
        // The button is right-aligned 16 pixels past the list's right edge. handleFilterClick
        // repeats this exact formula, so the two must change together.
        int buttonX = this.listX + LIST_WIDTH - buttonWidth + 16;
        int buttonY = this.listY + FILTER_Y_OFFSET;

        boolean hovered = isMouseOver(mouseX, mouseY, buttonX, buttonY, buttonWidth, FILTER_BUTTON_HEIGHT);
        int bgColor = hovered ? 0xDD665522 : 0xCC554411;
        int borderColor = hovered ? 0xFFE0B36A : 0xFFB98C4A;

        // Draw button background
        context.method_25294(buttonX, buttonY, buttonX + buttonWidth, buttonY + FILTER_BUTTON_HEIGHT, bgColor);

        // Top border
        context.method_25294(buttonX, buttonY, buttonX + buttonWidth, buttonY + 1, borderColor);

        // Bottom border
        context.method_25294(buttonX, buttonY + FILTER_BUTTON_HEIGHT - 1, buttonX + buttonWidth, buttonY + FILTER_BUTTON_HEIGHT, borderColor);

        // Left border
        context.method_25294(buttonX, buttonY, buttonX + 1, buttonY + FILTER_BUTTON_HEIGHT, borderColor);

        // Right border
        context.method_25294(buttonX + buttonWidth - 1, buttonY, buttonX + buttonWidth, buttonY + FILTER_BUTTON_HEIGHT, borderColor);

        class_4587 pose = context.method_51448();
        pose.method_22903();
        pose.method_22905(0.7f, 0.7f, 1.0f);
        int scaledTextWidth = (int)(class_310.method_1551().field_1772.method_1727(label) * 0.7f);
        // The text height is a fixed estimate of 5 pixels at 0.7 scale and is used only for
        // vertical centring.
        int scaledTextHeight = 5;
        int textX = buttonX + (buttonWidth - scaledTextWidth) / 2;
        int textY = buttonY + (FILTER_BUTTON_HEIGHT - scaledTextHeight) / 2;
        // Adjust coordinates for the scaled pose
        int adjustedX = (int)(textX / 0.7f);
        int adjustedY = (int)(textY / 0.7f);
        context.method_51439(class_310.method_1551().field_1772, class_2561.method_43470(label), adjustedX, adjustedY, 0xFFFFFF, true);
        pose.method_22909();

        if (MoveSwapCategoryTracker.isFilterOpen()) {
            renderFilterDropdown(context, mouseX, mouseY, buttonX, buttonY + FILTER_BUTTON_HEIGHT + 2, buttonWidth);
        } else {
            MoveSwapCategoryTracker.clearDropdownBounds();
        }
    }

    /**
     * Records the dropdown rectangle in the tracker before drawing it, so code outside this method
     * can test clicks against the same area.
     */
    private void renderFilterDropdown(class_332 context, int mouseX, int mouseY, int startX, int startY, int width) {
        List<String> options = MoveSwapCategoryTracker.getTypeFilters();
        int totalHeight = options.size() * FILTER_ITEM_HEIGHT;

        MoveSwapCategoryTracker.setDropdownBounds(startX, startY, width, totalHeight);

        // Render dropdown on top with higher z-level
        class_4587 pose = context.method_51448();
        pose.method_22903();
        // z 300 places the dropdown above the headers' text at z 200.
        pose.method_46416(0.0f, 0.0f, 300.0f); // Render on top of other content

        context.method_25294(startX, startY, startX + width, startY + totalHeight, 0xCC332200);
        context.method_25294(startX, startY, startX + width, startY + 1, 0xFFD7AA6A);
        context.method_25294(startX, startY + totalHeight - 1, startX + width, startY + totalHeight, 0xFF8A5A2A);

        for (int i = 0; i < options.size(); i++) {
            int itemY = startY + i * FILTER_ITEM_HEIGHT;
            boolean hovered = isMouseOver(mouseX, mouseY, startX, itemY, width, FILTER_ITEM_HEIGHT);
            if (hovered) {
                context.method_25294(startX, itemY, startX + width, itemY + FILTER_ITEM_HEIGHT, 0x50332100);
            }
            // The "all" option is shown as "All" in any casing. Other options only get their first
            // letter capitalised.
            String label = "all".equalsIgnoreCase(options.get(i)) ? "All" : capitalize(options.get(i));

            pose.method_22903();
            pose.method_22905(0.7f, 0.7f, 1.0f);
            int scaledX = (int)((startX + 3) / 0.7f);
            int scaledY = (int)((itemY + 1) / 0.7f);
            context.method_51439(class_310.method_1551().field_1772, class_2561.method_43470(label), scaledX, scaledY, 0xFFFFFFFF, false);
            pose.method_22909();
        }

        pose.method_22909();
    }

    /**
     * Setting the return value to true cancels the list's own click handling, so a click on the
     * filter does not also reach the list entries.
     */
    @Inject(method = "mouseClicked", at = @At("HEAD"), cancellable = true, remap = true, require = 0)
    private void onMouseClicked(double mouseX, double mouseY, int button, CallbackInfoReturnable<Boolean> cir) {
        if (!FILTER_ENABLED) {
            return;
        }
        if (!((Object)this instanceof MoveSwapScreen)) {
            return;
        }
        if (handleFilterClick((int) mouseX, (int) mouseY, button)) {
            cir.setReturnValue(true);
        }
    }

    private boolean handleFilterClick(int mouseX, int mouseY, int button) {
        // Only button 0 (the primary button) interacts with the filter.
        if (button != 0) {
            return false;
        }

        String label = "Type: " + MoveSwapCategoryTracker.getSelectedTypeLabel();
        int buttonWidth = getFilterButtonWidth(label);
        int buttonX = this.listX + LIST_WIDTH - buttonWidth + 16;
        int buttonY = this.listY + FILTER_Y_OFFSET;

        if (isMouseOver(mouseX, mouseY, buttonX, buttonY, buttonWidth, FILTER_BUTTON_HEIGHT)) {
            MoveSwapCategoryTracker.toggleFilterOpen();
            return true;
        }

        // Choosing an option stores the type, closes the dropdown and asks the list to rebuild its
        // entries.
        if (MoveSwapCategoryTracker.isFilterOpen()) {
            int dropdownX = buttonX;
            int dropdownY = buttonY + FILTER_BUTTON_HEIGHT + 2;
            List<String> options = MoveSwapCategoryTracker.getTypeFilters();
            int totalHeight = options.size() * FILTER_ITEM_HEIGHT;

            for (int i = 0; i < options.size(); i++) {
                int itemY = dropdownY + i * FILTER_ITEM_HEIGHT;
                // Bounds are inclusive, so a click on the shared edge between two items goes to
                // the upper item, which the loop checks first.
                if (isMouseOver(mouseX, mouseY, dropdownX, itemY, buttonWidth, FILTER_ITEM_HEIGHT)) {
                    MoveSwapCategoryTracker.setSelectedType(options.get(i));
                    MoveSwapCategoryTracker.setFilterOpen(false);
                    refreshMoveList();
                    return true;
                }
            }

            // Any other click inside the dropdown rectangle is consumed, so it cannot fall through
            // to the list behind.
            if (isMouseOver(mouseX, mouseY, dropdownX, dropdownY, buttonWidth, totalHeight)) {
                return true;
            }

            // A click outside both the button and the dropdown closes the dropdown and returns
            // false, so the list still handles that click.
            MoveSwapCategoryTracker.setFilterOpen(false);
            return false;
        }

        return false;
    }

    private void refreshMoveList() {
        // Rebuilding the entries needs the MoveSwapFilterAccess interface. Without it, the
        // selected type changes but the list stays as it was.
        if (!((Object)this instanceof MoveSwapFilterAccess access)) {
            return;
        }
        access.partyExtras$refreshEntries();
    }

    private boolean isMouseOver(int mouseX, int mouseY, int x, int y, int width, int height) {
        // Both edges count as inside, so the hit area is width + 1 by height + 1 pixels.
        return mouseX >= x && mouseX <= x + width && mouseY >= y && mouseY <= y + height;
    }

    /**
     * Sizes the button to fit the widest of the current label and every option, at 0.7 scale plus
     * 10 pixels of padding, with a minimum of 32. Example: if the widest text is 60 pixels, it
     * scales to 42, giving a width of 52.
     */
    private int getFilterButtonWidth(String label) {
        int labelWidth = (int)(class_310.method_1551().field_1772.method_1727(label) * 0.7f);
        int maxWidth = labelWidth;

        for (String option : MoveSwapCategoryTracker.getTypeFilters()) {
            String text = "all".equalsIgnoreCase(option) ? "All" : capitalize(option);
            int width = (int)(class_310.method_1551().field_1772.method_1727(text) * 0.7f);
            if (width > maxWidth) {
                maxWidth = width;
            }
        }

        return Math.max(32, maxWidth + 10);
    }

    private String capitalize(String value) {
        // Null or empty input returns an empty string instead of failing on charAt. Otherwise,
        // "fire" becomes "Fire" and the rest of the string is left as it is.
        if (value == null || value.isEmpty()) {
            return "";
        }
        return Character.toUpperCase(value.charAt(0)) + value.substring(1);
    }

}
