/*
 * Draws an entity posed to face a given yaw with zero pitch, at a translated and scaled spot in
 * the supplied pose stack, with full-bright light and no shadow. It saves the entity's rotations,
 * overwrites them, draws through the client's entity render dispatcher, and restores everything in
 * a finally block. The entity's own rotation fields are the shared state here.
 */
package party.extras.cobblemon.client;

import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_898;

public class WorldContextRenderer {
    
    // Renders the entity facing the given yaw, restoring its original rotations afterwards
    public static void renderEntityInWorldContext(class_1297 entity, class_4587 poseStack, 
                                                float x, float y, float scale, float yaw) {
        // A null entity draws nothing.
        if (entity == null) return;
        
        class_310 mc = class_310.method_1551();
        
        try {
            float savedYRot = entity.method_36454();
            float savedXRot = entity.method_36455();
            float savedYRotO = entity.field_5982;
            float savedXRotO = entity.field_6004;
            // The head and body fields default to 0 and are only read back for living entities.
            float savedYHeadRot = 0f;
            float savedYHeadRotO = 0f;
            float savedYBodyRot = 0f;
            float savedYBodyRotO = 0f;
            
            if (entity instanceof class_1309 living) {
                savedYHeadRot = living.field_6241;
                savedYHeadRotO = living.field_6259;
                savedYBodyRot = living.field_6283;
                savedYBodyRotO = living.field_6220;
            }
            
            // Both the current and the "O" copy of each rotation are set to the same value, so any
            // blend between them yields the requested yaw.
            entity.method_36456(yaw);
            entity.method_36457(0);
            entity.field_5982 = yaw;
            entity.field_6004 = 0;
            
            if (entity instanceof class_1309 living) {
                living.field_6241 = yaw;
                living.field_6259 = yaw;
                living.field_6283 = yaw;
                living.field_6220 = yaw;
            }
            
            poseStack.method_22903();
            // The shadows, the pose and the rotations are restored even when the draw throws.
            try {
                poseStack.method_46416(x, y, 0);
                poseStack.method_22905(scale, scale, scale);
                
                class_898 renderManager = mc.method_1561();
                class_4597.class_4598 bufferSource = mc.method_22940().method_23000();
                int lightLevel = 15728880;
                
                // Shadow rendering stays switched off only for this draw; the finally block
                // switches it back on.
                renderManager.method_3948(false);
                
                renderManager.method_3954(entity, 0, 0, 0, 0, 0, 
                                   poseStack, bufferSource, lightLevel);
                
                if (bufferSource instanceof class_4597.class_4598) {
                    // Draws the buffered output immediately, while the temporary pose and
                    // rotations are still in effect.
                    bufferSource.method_22993();
                }
            } finally {
                mc.method_1561().method_3948(true);
                
                poseStack.method_22909();
                
                entity.method_36456(savedYRot);
                entity.method_36457(savedXRot);
                entity.field_5982 = savedYRotO;
                entity.field_6004 = savedXRotO;
                
                if (entity instanceof class_1309 living) {
                    living.field_6241 = savedYHeadRot;
                    living.field_6259 = savedYHeadRotO;
                    living.field_6283 = savedYBodyRot;
                    living.field_6220 = savedYBodyRotO;
                }
            }
            
        } catch (Exception e) {

        }
    }
}
