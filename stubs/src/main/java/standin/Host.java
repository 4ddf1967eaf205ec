// Stand-in for the game host's start-up: loads the mod through its Fabric or NeoForge entry points, runs a stand-in server and client, and lets a player join.
package standin;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.client.CobblemonClient;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.terraformersmc.modmenu.api.ModMenuApi;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_2487;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModLoadingContext;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

/**
 * start runs one loader path and keeps what later calls need: the ModContainer on NeoForge, the
 * Mod Menu entries on Fabric. join fills the Cobblemon storage and connects the Wire before firing
 * the loader's join event, so the mod's handlers find the player connected.
 */
public final class Host {
    public static final String MOD_ID = "cobblemon_party_extras";

    public final boolean neoforge;
    public final Map<String, class_2487> worldData = new HashMap<>();
    public final MinecraftServer server = new MinecraftServer(worldData);
    public final class_310 client = class_310.method_1551();
    public ServerPlayer player;
    private final List<ModMenuApi> modMenu = new ArrayList<>();
    private ModContainer container;

    private Host(boolean neoforge) {
        this.neoforge = neoforge;
    }

    /** Loads the mod as the named loader does ("fabric" or "neoforge"); Mixin must already be applied. */
    public static Host start(String side) throws Exception {
        Host host = new Host("neoforge".equals(side));
        if (host.neoforge) {
            host.container = new ModContainer(MOD_ID);
            ModLoadingContext.get().setActiveContainer(host.container);
            IEventBus modBus = new IEventBus();
            // NeoForge finds @Mod classes by scanning the mod files, but here one class is loaded
            // by a fixed name and only its id is checked.
            Class<?> modClass = Class.forName("party.extras.cobblemon.neoforge.CobblemonPartyExtrasNeoForge");
            if (!MOD_ID.equals(modClass.getAnnotation(Mod.class).value())) {
                throw new IllegalStateException("@Mod id differs from " + MOD_ID);
            }
            modClass.getConstructor(IEventBus.class).newInstance(modBus);
            ModLoadingContext.get().setActiveContainer(null);
            modBus.post(new RegisterPayloadHandlersEvent());
        } else {
            JsonObject entrypoints;
            try (var in = Host.class.getClassLoader().getResourceAsStream("fabric.mod.json")) {
                entrypoints = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8))
                        .getAsJsonObject().getAsJsonObject("entrypoints");
            }
            for (Object entry : instances(entrypoints, "main")) ((ModInitializer) entry).onInitialize();
            for (Object entry : instances(entrypoints, "client")) ((ClientModInitializer) entry).onInitializeClient();
            for (Object entry : instances(entrypoints, "modmenu")) host.modMenu.add((ModMenuApi) entry);
        }
        return host;
    }

    private static List<Object> instances(JsonObject entrypoints, String key) throws Exception {
        List<Object> result = new ArrayList<>();
        if (entrypoints.has(key)) {
            for (var name : entrypoints.getAsJsonArray(key)) {
                result.add(Class.forName(name.getAsString()).getConstructor().newInstance());
            }
        }
        return result;
    }

    /** A player with this party and PC joins: the server's join event fires and the client connects as them. */
    public ServerPlayer join(String name, List<Pokemon> party, List<Pokemon> pc) {
        player = new ServerPlayer(server, UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8)), name);
        party.forEach(Cobblemon.INSTANCE.getStorage().getParty(player)::add);
        pc.forEach(Cobblemon.INSTANCE.getStorage().getPC(player)::add);
        Wire.connect(player);
        client.field_1724 = player;
        CobblemonClient.INSTANCE.getStorage().setLocalPlayer(player.method_5667());
        if (neoforge) {
            NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        } else {
            ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(player.field_13987, new PacketSender() { }, server);
        }
        tick();
        return player;
    }

    /** Runs the tasks queued on the server and the client until none is left. */
    public void tick() {
        for (int i = 0; i < 10; i++) {
            server.runTasks();
            client.runTasks();
        }
    }

    /** Renders one frame: the open screen, then the HUD callbacks, onto a fresh recording renderer. */
    public class_332 frame(int mouseX, int mouseY) {
        class_332 graphics = new class_332();
        if (client.field_1755 != null) {
            client.field_1755.method_25394(graphics, mouseX, mouseY, 0.5f);
        }
        if (neoforge) {
            NeoForge.EVENT_BUS.post(new RenderGuiEvent.Post(graphics, tracker -> 0.5f));
        } else {
            HudRenderCallback.EVENT.invoker().onHudRender(graphics, tracker -> 0.5f);
        }
        return graphics;
    }

    /** The mod's config screen as the loader opens it: Mod Menu's factory, or NeoForge's config-screen extension. */
    public class_437 configScreen(class_437 parent) {
        if (neoforge) {
            return container.getCustomExtension(IConfigScreenFactory.class).orElseThrow().createScreen(container, parent);
        }
        return modMenu.get(0).getModConfigScreenFactory().create(parent);
    }
}
