// The stand-in's start, client half: the single-player client's registration events, login and ticks.
package standin;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;

final class ClientSide {
    private ClientSide() {}

    static void load(IEventBus modBus) {
        Minecraft.getInstance().standinRegisterClient(modBus);
        modBus.post(new FMLClientSetupEvent());
    }

    static void login(ServerPlayer player) {
        Minecraft.getInstance().standinFollow(player);
    }

    static void tick() {
        Minecraft.getInstance().standinTick();
    }
}
