// Stand-in for Minecraft's EntityRenderDispatcher (class_898): records each entity render instead of drawing the model.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_898 {
    /** One entity render: the entity, where the pose put it on screen, the pose scale, and whether shadows were on. */
    public record Rendered(class_1297 entity, float screenX, float screenY, float scale, boolean shadows, int light) {
    }

    /** Harness: every entity rendered so far, oldest first. */
    public final List<Rendered> rendered = new ArrayList<>();
    private boolean renderShadows = true;

    public void method_3948(boolean renderShadows) {
        this.renderShadows = renderShadows;
    }

    public <E extends class_1297> void method_3954(E entity, double x, double y, double z, float yaw, float tickDelta,
                                                   class_4587 matrices, class_4597 vertexConsumers, int light) {
        // This only records the render: yaw, tickDelta and z go unused, where Minecraft draws with
        // them.
        rendered.add(new Rendered(entity, matrices.toScreenX((float) x), matrices.toScreenY((float) y),
                matrices.scaleX(), renderShadows, light));
    }
}
