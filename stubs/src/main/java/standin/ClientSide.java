// The stand-in's start, client half: the single-player client's registration events, login and ticks.
package standin;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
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

    private static Screen shown;
    private static List<String> hud = List.of();

    /** For the console start: prints a screen as it opens and the HUD's text as it changes. */
    static void show() {
        Minecraft mc = Minecraft.getInstance();
        if (mc.screen != shown) {
            shown = mc.screen;
            if (shown != null) System.out.println("[screen] " + shown.getClass().getSimpleName() + ": " + shown.getTitle().getString());
        }
        GuiGraphics.DRAWN.clear();
        Screen open = mc.screen;
        // Unlike the game, which draws the open screen over the HUD, the frame is drawn without
        // it, so only HUD text is gathered.
        mc.screen = null;
        mc.standinRenderFrame();
        mc.screen = open;
        List<String> now = new ArrayList<>(GuiGraphics.DRAWN);
        GuiGraphics.DRAWN.clear();
        if (!now.equals(hud)) {
            hud = now;
            for (String line : now) System.out.println("[hud] " + line);
        }
    }
}
