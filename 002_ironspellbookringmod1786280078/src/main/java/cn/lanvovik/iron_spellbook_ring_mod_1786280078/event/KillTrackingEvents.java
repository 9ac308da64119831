/*
 * Server-side kill listener: when a player is credited with killing a non-player entity, it finds
 * every Iron Ring of Growth in that player's Curios inventory and asks each one to add a kill's
 * worth of growth. If at least one ring actually changed, it plays one particle-and-sound burst.
 * The ring item owns the counters and caps; this class only decides which deaths count and gives
 * the feedback.
 */
package cn.lanvovik.iron_spellbook_ring_mod_1786280078.event;

import cn.lanvovik.iron_spellbook_ring_mod_1786280078.item.IronRingOfGrowthItem;
import cn.lanvovik.iron_spellbook_ring_mod_1786280078.registry.ModItems;

import io.redspace.ironsspellbooks.capabilities.magic.MagicManager;
import io.redspace.ironsspellbooks.registries.ParticleRegistry;
import io.redspace.ironsspellbooks.registries.SoundRegistry;

import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.SlotResult;

/**
 * Grows the Iron Rings of Growth worn by a player when that player kills a non-player entity.
 */
@EventBusSubscriber(modid = "iron_spellbook_ring_mod_1786280078")
public class KillTrackingEvents {

    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {
        LivingEntity victim = event.getEntity();
        // Growth is only written on the server side, so client-side deaths are ignored here.
        if (victim.level().isClientSide()) {
            return;
        }
        // Only track kills of non-player entities.
        if (victim instanceof Player) {
            return;
        }

        // getEntity is the entity credited with the damage rather than the direct hit, so an
        // arrow's shooter counts; deaths with no credited entity give null, which fails the
        // pattern match below.
        Entity killerEntity = event.getSource().getEntity();
        if (!(killerEntity instanceof Player killer)) {
            return;
        }

        // Every equipped Iron Ring of Growth on the killer gets the growth.
        CuriosApi.getCuriosInventory(killer).ifPresent(inventory -> {
            List<SlotResult> rings = inventory.findCurios(ModItems.IRON_RING_OF_GROWTH.get());
            // Feedback plays at most once per kill, however many rings grew; rings that are
            // already capped report false, so a killer wearing only capped rings gets no burst.
            boolean grew = false;
            for (SlotResult slotResult : rings) {
                ItemStack stack = slotResult.stack();
                if (IronRingOfGrowthItem.addKillGrowth(stack)) {
                    grew = true;
                }
            }
            if (grew && killer.level() instanceof ServerLevel serverLevel) {
                playGrowthFeedback(serverLevel, killer);
            }
        });
    }

    /** Soul-fire burst and dark-magic chime around the player. */
    private static void playGrowthFeedback(ServerLevel level, Player player) {
        double x = player.getX();
        // Raised by one block so the burst sits around the body rather than at the feet.
        double y = player.getY() + 1.0;
        double z = player.getZ();
        // Soul-fire particles centred near the player's body.
        MagicManager.spawnParticles(level, ParticleRegistry.SOUL_FIRE_PARTICLE.get(),
                x, y, z, 16, 0.35, 0.5, 0.35, 0.05, true);
        // A null player argument sends the sound to every nearby listener, the killer included.
        level.playSound(null, x, y, z,
                SoundRegistry.DARK_MAGIC_BUFF_03_CUSTOM_1.get(),
                SoundSource.PLAYERS, 0.8f, 1.0f);
    }
}
