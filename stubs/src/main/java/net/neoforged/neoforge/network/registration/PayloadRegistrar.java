// Stand-in for NeoForge's net.neoforged.neoforge.network.registration.PayloadRegistrar, written from the mod's calls; not NeoForge's code.
package net.neoforged.neoforge.network.registration;

import java.util.HashMap;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public class PayloadRegistrar {
    /** Stand-in: one registered payload type, its codec and the handler of each side (null if that side does not receive it). */
    public record Entry<T extends CustomPacketPayload>(CustomPacketPayload.Type<T> type, StreamCodec<? super RegistryFriendlyByteBuf, T> codec,
                                                      @Nullable IPayloadHandler<T> clientHandler, @Nullable IPayloadHandler<T> serverHandler) {}

    private static final Map<ResourceLocation, Entry<?>> PAYLOADS = new HashMap<>();

    /**
     * The version is ignored; NeoForge checks it when a connection is negotiated.
     */
    public PayloadRegistrar(String version) { this(version, false); }
    private PayloadRegistrar(String version, boolean optional) { }


    public <T extends CustomPacketPayload> PayloadRegistrar playToClient(CustomPacketPayload.Type<T> type, StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        return add(new Entry<>(type, codec, handler, null));
    }
    public <T extends CustomPacketPayload> PayloadRegistrar playToServer(CustomPacketPayload.Type<T> type, StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        return add(new Entry<>(type, codec, null, handler));
    }

    private PayloadRegistrar add(Entry<?> entry) {
        if (PAYLOADS.putIfAbsent(entry.type().id(), entry) != null) throw new IllegalStateException("Payload " + entry.type().id() + " registered twice");
        return this;
    }

    /** Stand-in: the registration for a payload id, or null. */
    @Nullable public static Entry<?> lookup(ResourceLocation id) { return PAYLOADS.get(id); }
    /** Stand-in: forget every registration (a fresh boot). */
}
