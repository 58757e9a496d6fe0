/*
 * Runs a village's Brain Node block. Emeralds used on it feed an economy record in BrainNodeData,
 * keyed by dimension and position, and the CHARGES property shows the resulting level as one to
 * four flares. An empty-hand use sends the player a screen packet with the village's state and
 * logs. Placing the block registers it and schedules birth scouts. Removing it unregisters it and,
 * unless playerWillDestroy recorded a Silk Touch break of the same position within one tick,
 * records the loss and summons the boss. Two static fields carry that Silk Touch mark from
 * playerWillDestroy to onRemove.
 */
package com.example.villagefightsback;

import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class VillageBrainNodeBlock extends Block {

    /** Charge flares lit on the Brain Node block, one per level stage. */
    public static final net.minecraft.world.level.block.state.properties.IntegerProperty CHARGES =
            net.minecraft.world.level.block.state.properties.IntegerProperty.create("charges", 0, 4);

    /**
     * The default of 1 flare is the lowest value chargesForLevel can return, so a new node starts
     * in a valid stage until onPlace lines it up with the stored level.
     */
    public VillageBrainNodeBlock(BlockBehaviour.Properties p) { super(p); registerDefaultState(this.stateDefinition.any().setValue(CHARGES, 1)); }

    @Override
    protected void createBlockStateDefinition(net.minecraft.world.level.block.state.StateDefinition.Builder<Block, net.minecraft.world.level.block.state.BlockState> b) {
        // CHARGES must be registered here, or every getValue and setValue call on it fails because
        // the state does not have the property.
        b.add(CHARGES);
    }

    /** One flare per level stage, clamped to 1-4. */
    public static int chargesForLevel(int lvl) { return Math.max(1, Math.min(4, lvl)); }

    @Override
    public net.minecraft.world.ItemInteractionResult useItemOn(net.minecraft.world.item.ItemStack held, net.minecraft.world.level.block.state.BlockState state,
            net.minecraft.world.level.Level level, BlockPos pos, Player player, net.minecraft.world.InteractionHand hand,
            net.minecraft.world.phys.BlockHitResult hit) {
        // Only emeralds feed the node; any other held item falls through to useWithoutItem.
        if (!held.is(net.minecraft.world.item.Items.EMERALD)) {
            // Not an emerald: fall through to the normal, empty-hand interaction.
            return net.minecraft.world.ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        }
        // The client only reports success; all economy changes happen in the server branch below.
        if (level.isClientSide) return net.minecraft.world.ItemInteractionResult.SUCCESS;

        ServerLevel sl = (ServerLevel) level;
        BrainNodeData data = BrainNodeData.get(sl.getServer());
        // The key is dimension plus an immutable copy of the position, because the position passed
        // in may be a mutable instance reused by the caller.
        GlobalPos gp = GlobalPos.of(level.dimension(), pos.immutable());
        BrainNodeData.Econ econ = data.econ(gp);

        // The whole held stack is donated at once, and its count is read before the stack is
        // shrunk.
        int donated = held.getCount();
        // A positive return value selects the phase banner below instead of the progress line.
        int gained = econ.addEmeralds(donated);
        // Creative (instabuild) players keep their emeralds but still feed the node and gain
        // reputation.
        if (!player.getAbilities().instabuild) held.shrink(donated);
        // Village goodwill for feeding the node.
        if (player instanceof net.minecraft.server.level.ServerPlayer rp)
            ReputationData.get(sl.getServer()).add(rp, donated, "fed " + donated + " emerald");

        // For example, level 0 gives 1 flare, level 3 gives 3 and level 6 gives 4.
        int target = chargesForLevel(econ.getLevel());
        if (state.getValue(CHARGES) != target) {
            // Flag 3 updates neighbours and sends the change to clients. The write is skipped when
            // the flare count is already correct.
            sl.setBlock(pos, state.setValue(CHARGES, target), 3);
        }
        sl.playSound(null, pos, net.minecraft.sounds.SoundEvents.AMETHYST_BLOCK_CHIME,
                net.minecraft.sounds.SoundSource.BLOCKS, 1.0f, 1.0f);

        // A donation that raises the level shows the phase banner; otherwise the player sees the
        // emerald progress from info.
        if (gained > 0) {
            String banner = BrainNodeEvents.phaseBanner(econ.getLevel());
            player.displayClientMessage(Component.literal(banner), false);
        } else {
            player.displayClientMessage(info(econ), false);
        }
        return net.minecraft.world.ItemInteractionResult.CONSUME;
    }

    @Override
    public net.minecraft.world.InteractionResult useWithoutItem(net.minecraft.world.level.block.state.BlockState state, net.minecraft.world.level.Level level,
            BlockPos pos, Player player, net.minecraft.world.phys.BlockHitResult hit) {
        // The screen is opened from the server branch, so the client only reports success.
        if (level.isClientSide) return net.minecraft.world.InteractionResult.SUCCESS;
        ServerLevel sl = (ServerLevel) level;
        BrainNodeData data = BrainNodeData.get(sl.getServer());
        BrainNodeData.Econ econ = data.econ(GlobalPos.of(level.dimension(), pos.immutable()));
        // Open the brain node screen with the village's current state and logs.
        if (player instanceof ServerPlayer sp) {
            // The indexes are villagers, guards and golems around this node, the same order the
            // status command prints.
            int[] c = BrainNodeEvents.countDefenderTypes(sl, pos);
            // The converted count comes from this level's infection data, not from data scoped to
            // the node.
            int fert = com.example.villagefightsback.infection.InfectionData.get(sl).convertedCount();
            GlobalPos bgp = GlobalPos.of(sl.dimension(), pos.immutable());
            java.util.List<String> reflexLog = BrainReflexes.logFor(bgp);
            java.util.List<String> organicLog = OrganicMass.logFor(bgp);
            ReputationData rep = ReputationData.get(sl.getServer());
            // The packet arguments follow the order the screen packet expects: level, max level,
            // emeralds, next cost, the three defender counts, converted count, organic points,
            // this player's reputation, then the three logs.
            com.example.villagefightsback.network.ModNetwork.sendTo(sp,
                    new com.example.villagefightsback.network.OpenBrainNodeScreenPacket(
                            econ.getLevel(), BrainNodeData.MAX_LEVEL, econ.getEmeralds(), econ.costForNext(),
                            c[0], c[1], c[2], fert, econ.getOrganicPoints(),
                            rep.get(sp.getUUID()), reflexLog, organicLog, rep.logLines()));
        }
        return net.minecraft.world.InteractionResult.CONSUME;
    }

    private static final int HERO_TICKS_PER_EMERALD = 1200; // one minute of "Hero of the Village" per emerald

    /** Adds (or extends) "Hero of the Village" by the donated emeralds. */
    private static void grantDonationHero(net.minecraft.server.level.ServerPlayer player, int emeralds) {
        if (emeralds <= 0) return;
        // Never granted while players are treated as hostile.
        if (com.example.villagefightsback.Config.playerIsHostile()) return;
        net.minecraft.world.effect.MobEffectInstance cur = player.getEffect(net.minecraft.world.effect.MobEffects.HERO_OF_THE_VILLAGE);
        int remaining = (cur != null) ? cur.getDuration() : 0;
        int totalTicks = remaining + emeralds * HERO_TICKS_PER_EMERALD;
        net.minecraft.world.effect.MobEffectInstance hero = new net.minecraft.world.effect.MobEffectInstance(
                net.minecraft.world.effect.MobEffects.HERO_OF_THE_VILLAGE, totalTicks, 0, false, false, true);
        hero.getCures().clear();
        player.addEffect(hero);
        // Being hero clears any Enemy of the Village.
        player.removeEffect(com.example.villagefightsback.ModEffects.ENEMY_OF_THE_VILLAGE);
    }

    /**
     * At max level only the stored count is shown. Otherwise, for example, level 2 with 30 of 50
     * emeralds reads "30/50 emeralds to level 3". Section-sign codes colour the text.
     */
    private static Component info(BrainNodeData.Econ econ) {
        if (econ.isMaxLevel())
            return Component.literal("§aVillage Brain Node §7| Level §e" + econ.getLevel() + " §7(max) §7| §a" + econ.getEmeralds() + " §7emeralds stored");
        return Component.literal("§aVillage Brain Node §7| Level §e" + econ.getLevel() + " §7| §a" + econ.getEmeralds()
                + "§7/§a" + econ.costForNext() + " §7emeralds to level §e" + (econ.getLevel() + 1));
    }

    /** Hitting a brain node is bad for reputation. */
    @Override
    public void attack(net.minecraft.world.level.block.state.BlockState state, Level level, BlockPos pos, Player player) {
        // The default attack behaviour runs first. The reputation penalty is applied only on the
        // server and only to server players.
        super.attack(state, level, pos, player);
        if (level.isClientSide) return;
        if (player instanceof net.minecraft.server.level.ServerPlayer sp)
            ReputationEvents.onMinedBrainNode(sp);
    }

    /** When a brain node is placed: register it and schedule its birth scouts. */
    @Override
    public void onPlace(net.minecraft.world.level.block.state.BlockState state, Level level, BlockPos pos,
                        net.minecraft.world.level.block.state.BlockState oldState, boolean moved) {
        super.onPlace(state, level, pos, oldState, moved);
        // A state change of this same block, such as the CHARGES update below, calls onPlace
        // again; this guard keeps that call from registering the node twice or rescheduling
        // scouts.
        if (level.isClientSide || oldState.is(this)) return;
        ServerLevel sl = (ServerLevel) level;
        BrainNodeData data = BrainNodeData.get(sl.getServer());
        GlobalPos gp = GlobalPos.of(level.dimension(), pos.immutable());
        data.addBlock(gp);
        BrainNodeEvents.scheduleBirthScouts(sl, pos);
        // The node is default-stated with 1 flare; line it up with the stored-emerald stage.
        int target = chargesForLevel(data.econ(gp).getLevel());
        // A node rebuilt where an economy record already exists shows that record's level instead
        // of the default single flare.
        if (state.getValue(CHARGES) != target) sl.setBlock(pos, state.setValue(CHARGES, target), 3);
    }

    // A clean, Silk Touch recovery of the node is not an attack: remember which block was
    // softly removed this tick, so onRemove neither logs removal nor summons a boss over it.
    private static long cleanBreakPos = Long.MIN_VALUE;
    /**
     * These statics are shared by every level and hold one pending mark: a second Silk Touch break
     * overwrites the first.
     */
    private static long cleanBreakTick = Long.MIN_VALUE;

    @Override
    public net.minecraft.world.level.block.state.BlockState playerWillDestroy(Level level, BlockPos pos,
            net.minecraft.world.level.block.state.BlockState state, Player player) {
        if (!level.isClientSide) {
            // Only the player's main-hand item is checked for Silk Touch.
            if (net.minecraft.world.item.enchantment.EnchantmentHelper.getItemEnchantmentLevel(
                    com.example.villagefightsback.ModEnchantments.holder(level.registryAccess(), Enchantments.SILK_TOUCH),
                    player.getMainHandItem()) > 0) {
                // The position is stored packed as a long so that onRemove can compare it cheaply.
                cleanBreakPos = pos.asLong();
                cleanBreakTick = level.getGameTime();
            }
        }
        return super.playerWillDestroy(level, pos, state, player);
    }

    @Override
    public java.util.List<net.minecraft.world.item.ItemStack> getDrops(
            net.minecraft.world.level.block.state.BlockState state, net.minecraft.world.level.storage.loot.LootParams.Builder builder) {
        net.minecraft.world.item.ItemStack tool = builder.getOptionalParameter(
                net.minecraft.world.level.storage.loot.parameters.LootContextParams.TOOL);
        // When no tool is in the loot context, for example a break without a player, the Silk
        // Touch level counts as 0 and nothing drops.
        int silkLevel = tool == null ? 0
                : net.minecraft.world.item.enchantment.EnchantmentHelper.getItemEnchantmentLevel(
                        com.example.villagefightsback.ModEnchantments.holder(builder.getLevel().registryAccess(), Enchantments.SILK_TOUCH), tool);
        // Only Silk Touch recovers the block itself; otherwise nothing drops.
        return silkLevel > 0 ? java.util.List.of(new net.minecraft.world.item.ItemStack(this)) : java.util.List.of();
    }

    /** Broken brain node: unregister it; unless it was silk-touched, record the loss and summon the Unleashed. */
    @Override
    public void onRemove(net.minecraft.world.level.block.state.BlockState state, Level level, BlockPos pos,
                         net.minecraft.world.level.block.state.BlockState newState, boolean moved) {
        // When the replacement is this same block, only the CHARGES value changed, so the node
        // stays registered.
        if (!level.isClientSide && !newState.is(this)) {
            ServerLevel sl = (ServerLevel) level;
            BrainNodeData data = BrainNodeData.get(sl.getServer());
            GlobalPos key = GlobalPos.of(level.dimension(), pos.immutable());
            data.removeBlock(key);
            // The block is gone, so its stored wall plan is cancelled.
            data.removeWallPlan(key);
            BrainNodeEvents.clearSurveyBackoff(key);
            // If playerWillDestroy marked this position at game time 1000, removal at 1000 or 1001
            // counts as clean; at 1002 or later it does not.
            boolean cleanBreak = cleanBreakPos == pos.asLong()
                    && level.getGameTime() - cleanBreakTick <= 1L;
            if (!cleanBreak) {
                BrainNodeEvents.recordRemoval(key);
                // The Unleashed, summoned straight out of the torn-down brain node.
                UnleashedManager.summonBoss(sl, pos.immutable());
            }
        }
        // The default removal handling runs after the node's own records are cleared.
        super.onRemove(state, level, pos, newState, moved);
    }
}
