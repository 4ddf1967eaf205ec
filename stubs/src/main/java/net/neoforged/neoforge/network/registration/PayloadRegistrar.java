// Stand-in for NeoForge's PayloadRegistrar: registers a payload type's codec and its handler on the receiving side.
package net.neoforged.neoforge.network.registration;

import net.minecraft.class_1657;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.handling.IPayloadHandler;
import standin.Wire;

public class PayloadRegistrar {
    public <T extends class_8710> PayloadRegistrar playToServer(class_8710.class_9154<T> type,
                                                                class_9139<? super class_9129, T> codec,
                                                                IPayloadHandler<T> handler) {
        Wire.registerCodec(Wire.Direction.C2S, type, codec);
        Wire.registerReceiver(Wire.Direction.C2S, type, (payload, player) -> handler.handle(payload, new IPayloadContext() {
            @Override
            public void enqueueWork(Runnable task) {
                player.field_13995.execute(task);
            }

            @Override
            public class_1657 player() {
                return player;
            }
        }));
        return this;
    }

    public <T extends class_8710> PayloadRegistrar playToClient(class_8710.class_9154<T> type,
                                                                class_9139<? super class_9129, T> codec,
                                                                IPayloadHandler<T> handler) {
        Wire.registerCodec(Wire.Direction.S2C, type, codec);
        Wire.registerReceiver(Wire.Direction.S2C, type, (payload, player) -> handler.handle(payload, new IPayloadContext() {
            @Override
            public void enqueueWork(Runnable task) {
                class_310.method_1551().execute(task);
            }

            @Override
            public class_1657 player() {
                return class_310.method_1551().field_1724;
            }
        }));
        return this;
    }
}
