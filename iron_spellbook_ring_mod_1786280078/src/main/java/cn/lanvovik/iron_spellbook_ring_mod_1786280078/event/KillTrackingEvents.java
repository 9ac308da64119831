package cn.lanvovik.iron_spellbook_ring_mod_1786280078.event;

import cn.lanvovik.iron_spellbook_ring_mod_1786280078.config.IronRingConfig;
import cn.lanvovik.iron_spellbook_ring_mod_1786280078.item.IronRingOfGrowthItem;
import cn.lanvovik.iron_spellbook_ring_mod_1786280078.registry.ModItems;

import io.redspace.ironsspellbooks.capabilities.magic.MagicManager;
import io.redspace.ironsspellbooks.registries.ParticleRegistry;
import io.redspace.ironsspellbooks.registries.SoundRegistry;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.SlotResult;

/**
 * Hook into the global death events and turn every mob slain by a player into growth on each Iron Ring of Growth
 * worn in the player's Curios slots.
 *
 * <p>Runs on {@link LivingDeathEvent} in server-side only.</p>
 */
@EventBusSubscriber(modid = "iron_spellbook_ring_mod_1786280078")
public class KillTrackingEvents {

    /**
     * Handle a living entity death event.
     *
     * @param event The death event fired for any LivingEntity (client and server).
     */
    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {
        LivingEntity victim = event.getEntity();
        // The ring only grows on the server. Client copies of the death event are ignored so
        // growth is not applied twice.
        if (victim.level().isClientSide()) return;
        if (victim instanceof Player) return; // We only care about mob kills

        // getEntity is the entity that caused the damage. A player's arrow or other projectile
        // still counts as the player's kill, but deaths with no player cause do not.
        Entity attacker = event.getSource().getEntity();
        if (!(attacker instanceof Player killer)) return;

        // The boss check runs once per kill, and every ring worn gets the same boss or normal
        // growth.
        boolean isBoss = isBossEntity(victim);

        CuriosApi.getCuriosInventory(killer).ifPresent(inventory -> {
            // Feedback is played once per kill, and only when at least one ring actually changed,
            // not once for each ring.
            boolean grew = false;
            for (SlotResult slotResult : inventory.findCurios(ModItems.IRON_RING_OF_GROWTH.get())) {
                ItemStack stack = slotResult.stack();
                if (IronRingOfGrowthItem.addKillGrowth(stack, isBoss)) {
                    grew = true;
                }
            }
            if (grew && killer.level() instanceof ServerLevel level) {
                playGrowthFeedback(level, killer);
            }
        });
    }

    /**
     * Check if a victim is a boss.
     *
     * @param victim The entity that died.
     * @return True if the entity type is listed as a boss in the config.
     */
    private static boolean isBossEntity(LivingEntity victim) {
        // The match is on the full registry ID string, e.g. "minecraft:wither", and it must be
        // exactly equal to an entry in boss_mobs.
        return IronRingConfig.isBossMob(EntityType.getKey(victim.getType()).toString());
    }

    /**
     * Spawns visual and sound feedback when a ring grows.
     * Uses the Iron's Spells SOUL_FIRE particle if particles are enabled.
     *
     * @param level The server level.
     * @param player The player receiving feedback.
     */
    private static void playGrowthFeedback(ServerLevel level, Player player) {
        double x = player.getX();
        // The effect is raised one block so it appears around the body rather than at the player's
        // feet.
        double y = player.getY() + 1.0D;
        double z = player.getZ();

        // 魂火粒子效果，用于击杀成长
        if (IronRingConfig.isParticlesEnabled()) {
            MagicManager.spawnParticles(
                level,
                ParticleRegistry.SOUL_FIRE_PARTICLE.get(),
                x,
                y,
                z,
                16,
                0.35D,
                0.50D,
                0.35D,
                0.05D,
                true
            );
        }

        // The sound plays whether or not particles are on. With a null player it reaches every
        // nearby player, the killer included.
        level.playSound(null, x, y, z, SoundRegistry.DARK_MAGIC_BUFF_03_CUSTOM_1.get(), SoundSource.PLAYERS, 0.80F, 1.0F);
    }
}
