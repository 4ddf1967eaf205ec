// Stand-in for Minecraft's PoseStack (class_4587): a stack of 2D affine poses (scale then translate), no rotation.
package net.minecraft;

import java.util.ArrayDeque;
import java.util.Deque;

public class class_4587 {
    /** One pose: screen = translate + scale * local, per axis. */
    private static final class Pose {
        float scaleX = 1f;
        float scaleY = 1f;
        float translateX;
        float translateY;

        Pose copy() {
            Pose p = new Pose();
            p.scaleX = scaleX;
            p.scaleY = scaleY;
            p.translateX = translateX;
            p.translateY = translateY;
            return p;
        }
    }

    private final Deque<Pose> stack = new ArrayDeque<>();

    public class_4587() {
        stack.push(new Pose());
    }

    public void method_22903() {
        stack.push(stack.peek().copy());
    }

    public void method_22909() {
        if (stack.size() == 1) {
            throw new IllegalStateException("Pose stack underflow: pop without matching push");
        }
        stack.pop();
    }

    /**
     * Only x and y are kept: z is ignored here and in method_22905, while Minecraft's PoseStack
     * applies all three axes to a 4x4 matrix.
     */
    public void method_46416(float x, float y, float z) {
        Pose p = stack.peek();
        p.translateX += p.scaleX * x;
        p.translateY += p.scaleY * y;
    }

    public void method_22904(double x, double y, double z) {
        method_46416((float) x, (float) y, (float) z);
    }

    public void method_22905(float x, float y, float z) {
        Pose p = stack.peek();
        p.scaleX *= x;
        p.scaleY *= y;
    }

    // Used by the stand-in renderer (package-private, not Minecraft API).

    float toScreenX(float x) {
        Pose p = stack.peek();
        return p.translateX + p.scaleX * x;
    }

    float toScreenY(float y) {
        Pose p = stack.peek();
        return p.translateY + p.scaleY * y;
    }

    float scaleX() {
        return stack.peek().scaleX;
    }

    float scaleY() {
        return stack.peek().scaleY;
    }
}
