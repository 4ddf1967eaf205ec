// Stand-in for the network connection between the client and the server: payloads cross as bytes, encoded and decoded by the codecs registered for their type.
package standin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public final class Wire {
    /** Which way a payload travels: C2S to the server, S2C to the client. */
    public enum Direction { C2S, S2C }

    /** What the receiving side does with a decoded payload; player is the server side's player of the connection. */
    @FunctionalInterface
    public interface Receiver<T extends class_8710> {
        void receive(T payload, class_3222 player);
    }

    /** Every payload that crossed or was dropped, in order: "C2S <id> (<n> bytes)". */
    public static final List<String> log = Collections.synchronizedList(new ArrayList<>());

    private static final Map<Direction, Map<class_2960, class_9139<? super class_9129, ? extends class_8710>>> CODECS =
            new EnumMap<>(Direction.class);
    private static final Map<Direction, Map<class_2960, Receiver<? extends class_8710>>> RECEIVERS =
            new EnumMap<>(Direction.class);
    private static volatile class_3222 serverPlayer;

    static {
        for (Direction direction : Direction.values()) {
            CODECS.put(direction, new ConcurrentHashMap<>());
            RECEIVERS.put(direction, new ConcurrentHashMap<>());
        }
    }

    private Wire() {
    }

    /** Connects the client to the server as this server player (the launcher/test calls it when the player joins). */
    public static void connect(class_3222 player) {
        serverPlayer = player;
    }

    /** Ends the connection; sends then fail until the next connect. */
    public static void disconnect() {
        serverPlayer = null;
    }

    /** The server side's player of the connection, or null when not connected. */
    public static class_3222 serverPlayer() {
        return serverPlayer;
    }

    /** Harness: forgets every codec, receiver, the connection and the log (for a fresh host start in the same JVM). */
    public static void reset() {
        for (Direction direction : Direction.values()) {
            CODECS.get(direction).clear();
            RECEIVERS.get(direction).clear();
        }
        serverPlayer = null;
        log.clear();
    }

    /** Registers the codec of a payload type for one direction; a type is registered once per direction. */
    public static <T extends class_8710> void registerCodec(Direction direction, class_8710.class_9154<T> type,
                                                            class_9139<? super class_9129, T> codec) {
        if (CODECS.get(direction).putIfAbsent(type.id(), codec) != null) {
            throw new IllegalArgumentException("Payload type " + type.id() + " is already registered for " + direction);
        }
    }

    /** Every registered payload type, as "C2S <id>" / "S2C <id>" (the launcher prints them). */
    public static List<String> registered() {
        List<String> types = new ArrayList<>();
        CODECS.forEach((direction, codecs) -> codecs.keySet().forEach(id -> types.add(direction + " " + id)));
        Collections.sort(types);
        return types;
    }

    public static boolean isRegistered(Direction direction, class_2960 id) {
        return CODECS.get(direction).containsKey(id);
    }

    /** Registers what the receiving side of direction does with the type; false if it already had a receiver. */
    public static <T extends class_8710> boolean registerReceiver(Direction direction, class_8710.class_9154<T> type,
                                                                  Receiver<T> receiver) {
        return RECEIVERS.get(direction).putIfAbsent(type.id(), receiver) == null;
    }

    /** The client sends a payload to the server over the connection. */
    public static void sendToServer(class_8710 payload) {
        class_3222 player = serverPlayer;
        if (player == null) {
            throw new IllegalStateException("The client is not connected to a server");
        }
        cross(Direction.C2S, payload, player);
    }

    /** The server sends a payload to a player; only the connected player's client receives it. */
    public static void sendToClient(class_3222 player, class_8710 payload) {
        cross(Direction.S2C, payload, player);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void cross(Direction direction, class_8710 payload, class_3222 player) {
        class_2960 id = payload.method_56479().id();
        class_9139 codec = CODECS.get(direction).get(id);
        if (codec == null) {
            throw new IllegalStateException("Unregistered payload type " + id + " for " + direction);
        }
        class_9129 out = new class_9129();
        codec.encode(out, payload);
        byte[] bytes = out.toByteArray();
        String entry = direction + " " + id + " (" + bytes.length + " bytes)";

        if (direction == Direction.S2C && player != serverPlayer) {
            log.add(entry + " to " + player + ": no client connected, dropped");
            return;
        }
        Receiver receiver = RECEIVERS.get(direction).get(id);
        if (receiver == null) {
            log.add(entry + ": no receiver, dropped");
            return;
        }
        log.add(entry);
        class_8710 decoded = (class_8710) codec.decode(new class_9129(bytes));
        // The receiver runs at once on the sending thread, inside the send call. In the game, the
        // payload arrives later on the other side's network thread.
        receiver.receive(decoded, player);
    }
}
