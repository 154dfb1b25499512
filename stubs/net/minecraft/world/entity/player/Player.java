// Stand-in for Minecraft: a player, with inventory, creative mode, messages and the block-breaking path.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import com.mojang.authlib.GameProfile;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.BlockEvent;

public class Player extends LivingEntity {
    private final Inventory inventory = new Inventory();
    public final InventoryMenu f_36095_ = new InventoryMenu();
    private final GameProfile profile;
    private final List<Component> messages = new ArrayList<>();
    private boolean creative;

    public Player(Level level, String name) {
        super(EntityType.PLAYER, level);
        this.profile = new GameProfile(UUID.randomUUID(), name);
    }

    /** The item in the selected hotbar slot. */
    @Override
    public ItemStack m_21205_() {
        return inventory.f_35974_.get(inventory.selected);
    }

    @Override
    public void m_21008_(InteractionHand hand, ItemStack stack) {
        inventory.f_35974_.set(inventory.selected, stack);
    }

    /** Shows a message in chat, or above the hotbar when actionBar is set. */
    public void m_5661_(Component message, boolean actionBar) {
        // The actionBar flag is ignored here, so chat and action-bar messages land in the same
        // list.
        messages.add(message);
    }

    public List<Component> getMessages() {
        return messages;
    }

    public boolean m_7500_() {
        return creative;
    }

    public void setCreative(boolean creative) {
        this.creative = creative;
    }

    public Inventory m_150109_() {
        return inventory;
    }

    public GameProfile m_36316_() {
        return profile;
    }

    /**
     * The player breaks a block: the break event goes on the Forge bus, and unless it is cancelled
     * the block breaks as in vanilla, wearing the tool and dropping its loot outside creative mode.
     */
    public boolean breakBlock(BlockPos pos) {
        Level level = m_9236_();
        BlockState state = level.m_8055_(pos);
        BlockEvent.BreakEvent event = new BlockEvent.BreakEvent(level, pos, state, this);
        if (MinecraftForge.EVENT_BUS.post(event)) {
            return false;
        }
        if (!creative) {
            m_21205_().m_41622_(1, this, player -> player.m_21166_(EquipmentSlot.MAINHAND));
        }
        return level.m_7740_(pos, !creative, this, 512);
    }

    /** The player places a block: it is set, then the place event goes on the Forge bus. */
    public void placeBlock(BlockPos pos, BlockState state) {
        m_9236_().m_7731_(pos, state, 3);
        MinecraftForge.EVENT_BUS.post(new BlockEvent.EntityPlaceEvent(m_9236_(), pos, state));
    }

    /** The player left-clicks a face of a block; false when a listener cancelled the hit. */
    public boolean leftClickBlock(BlockPos pos, Direction face) {
        return !MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.LeftClickBlock(this, pos, face));
    }

    /** The player hovers an item: its tooltip lines, the name first, as listeners left them. */
    public List<Component> hoverItem(ItemStack stack) {
        List<Component> lines = new ArrayList<>(List.of(Component.m_237115_(stack.m_41720_().m_5524_())));
        MinecraftForge.EVENT_BUS.post(new ItemTooltipEvent(stack, lines));
        return lines;
    }
}
