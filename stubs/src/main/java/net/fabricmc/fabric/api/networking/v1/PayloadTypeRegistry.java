// Stand-in for Fabric API's PayloadTypeRegistry: registers a payload type's codec for one direction of the wire.
package net.fabricmc.fabric.api.networking.v1;

import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

import standin.Wire;

/**
 * Passes each codec on to Wire for one direction; register returns nothing in this stub, unlike
 * Fabric API, which returns the registered type and codec.
 */
public final class PayloadTypeRegistry<B> {
    private static final PayloadTypeRegistry<class_9129> C2S = new PayloadTypeRegistry<>(Wire.Direction.C2S);
    private static final PayloadTypeRegistry<class_9129> S2C = new PayloadTypeRegistry<>(Wire.Direction.S2C);

    private final Wire.Direction direction;

    private PayloadTypeRegistry(Wire.Direction direction) {
        this.direction = direction;
    }

    public static PayloadTypeRegistry<class_9129> playC2S() {
        return C2S;
    }

    public static PayloadTypeRegistry<class_9129> playS2C() {
        return S2C;
    }

    public <T extends class_8710> void register(class_8710.class_9154<T> id, class_9139<? super class_9129, T> codec) {
        Wire.registerCodec(direction, id, codec);
    }
}
