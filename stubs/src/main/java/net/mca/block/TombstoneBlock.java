// Stand-in for MCA's tombstone block (mca:gravelling_headstone), written from this mod's calls to it (by reflection
// in compat/MCATombstones): the block entity Data with its entityData and computedName fields, and EntityData
// with the dead villager's nbt. Not MCA's code.
package net.mca.block;

import java.util.Optional;
import javax.annotation.Nullable;
import net.mca.MCA;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class TombstoneBlock extends Block implements EntityBlock {
    public TombstoneBlock(Properties p) { super(p); }

    @Override public BlockEntity newBlockEntity(BlockPos pos, BlockState state) { return new Data(pos, state); }

    public static class Data extends BlockEntity {
        private Optional<EntityData> entityData = Optional.empty();
        @Nullable private Component computedName;

        public Data(BlockPos pos, BlockState state) { super(MCA.TOMBSTONE.get(), pos, state); }

        public void bury(CompoundTag nbt, Component name) {
            entityData = Optional.of(new EntityData(nbt));
            computedName = name;
            setChanged();
        }

        public static class EntityData {
            private final CompoundTag nbt;

            EntityData(CompoundTag nbt) { this.nbt = nbt; }
        }
    }
}
