/*
 * Checks how kills posted through the host grow both worn rings. assertGrowth reads every stat on
 * ring slots 0 and 1, and setEveryStat builds one set command per stat. The tests cover normal and
 * boss growth, how the maximum limits growth while the cap is on, the ring printout with per-slot
 * modifiers, deaths that must not count, and the kill estimate.
 */
package example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.lanvovik.iron_spellbook_ring_mod_1786280078.registry.ModItems;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;

import org.junit.jupiter.api.Test;

import top.theillusivec4.curios.api.SlotContext;

class GrowthTest extends HostTestBase {
    static final String[] STATS = { "spell_power", "cooldown_reduction", "max_mana", "mana_regen", "cast_speed" };
    /**
     * One block above the player's position at 0.5 64.0 0.5.
     */
    static final String SOUND = "[sound] irons_spellbooks:dark_magic_buff_03_custom_1 at 0.5 65.0 0.5 (players, volume 0.80, pitch 1.00)";

    void assertGrowth(int expected) {
        for (int ring = 0; ring < 2; ring++) {
            for (String stat : STATS) {
                assertEquals(expected, growth(ring, stat), "ring " + ring + " " + stat);
            }
        }
    }

    String[] setEveryStat(String setting, int value) {
        return Arrays.stream(STATS).map(stat -> "soulring set " + setting + " " + stat + " " + value).toArray(String[]::new);
    }

    @Test
    void killGrowsBothRingsWithSoundAndParticlesOnlyWhenOn() {
        // Particles are off by default, so a kill prints only the sound.
        assertEquals(List.of(SOUND), type("slay minecraft:zombie"));
        assertGrowth(1);

        List<String> printed = type("soulring set particles true", "slay minecraft:zombie");
        // With particles on, the particle line is printed before the sound.
        assertEquals(List.of("Growth particles turned on.",
                "[particles] 16 x irons_spellbooks:soul_fire at 0.5 65.0 0.5 (spread 0.35 0.50 0.35, speed 0.05)", SOUND), printed);
        assertGrowth(2);
    }

    @Test
    void bossKillAddsBossGrowth() {
        type("slay minecraft:wither");
        // A wither kill on fresh rings gives 6 per stat: the normal growth of 1 plus the boss
        // growth of 5.
        assertGrowth(6);
    }

    @Test
    void capStopsAtMaxPullsDownToALoweredMaxAndIsOffWithTheCap() {
        // After three kills, cast_speed stops at its maximum of 2 while spell_power, still capped
        // at 100, reaches 3.
        type("soulring set max cast_speed 2", "slay minecraft:zombie", "slay minecraft:zombie", "slay minecraft:zombie");
        assertEquals(2, growth(0, "cast_speed"));
        assertEquals(3, growth(1, "spell_power"));

        type("soulring set max spell_power 1", "slay minecraft:zombie");
        // Lowering the maximum to 1 below the stored 3 pulls spell_power down to 1 on the next
        // kill.
        assertEquals(1, growth(0, "spell_power"));

        type(setEveryStat("max", 0));
        type("slay minecraft:zombie");
        assertGrowth(1);
        // With every maximum at 0, one zombie kill leaves each stat at 1 on both rings, and a
        // wither kill then prints nothing.
        assertEquals(List.of(), type("slay minecraft:wither"));

        assertEquals(List.of("Growth cap turned off.", SOUND), type("soulring set cap false", "slay minecraft:zombie"));
        // Without the cap the next kill adds 1 again, giving 2 everywhere.
        assertGrowth(2);
    }

    /**
     * Expected printout after one kill with mana_regen's growth set to 0: its line shows +0% and
     * it gets no modifier line. Percent stats give 0.01 as ADD_MULTIPLIED_BASE, max_mana gives 1.0
     * as ADD_VALUE, and cast_speed drives the cast_time_reduction attribute.
     */
    static List<String> ring(int slot) {
        String id = "  modifier iron_spellbook_ring_mod_1786280078:iron_ring_of_growth_" + slot + "_";
        return List.of("ring slot " + slot + ": Iron Ring of Growth", "  Grows stronger with every mob its wearer slays.", "  ",
                "  Growth:", "  +1% Spell Power  /  +100%", "  +1% Cooldown Reduction  /  +50%", "  +1 Max Mana  /  +200",
                "  +0% Mana Regen  /  +50%", "  +1% Cast Speed  /  +30%", "  ", "  Estimated kills: 1",
                id + "spell_power: attribute.irons_spellbooks.spell_power 0.01 ADD_MULTIPLIED_BASE",
                id + "cooldown_reduction: attribute.irons_spellbooks.cooldown_reduction 0.01 ADD_MULTIPLIED_BASE",
                id + "cast_speed: attribute.irons_spellbooks.cast_time_reduction 0.01 ADD_MULTIPLIED_BASE",
                id + "max_mana: attribute.irons_spellbooks.max_mana 1.0 ADD_VALUE");
    }

    @Test
    void ringShowsTooltipAndModifiersOfEachSlot() {
        type("soulring set growth mana_regen 0", "slay minecraft:zombie");
        List<String> expected = new ArrayList<>(ring(0));
        expected.addAll(ring(1));
        assertEquals(expected, type("ring"));

        // With the cap off, the maximum column shows the infinity sign.
        assertTrue(type("soulring set cap false", "ring").contains("  +1% Spell Power  /  \u221E"));
    }

    @Test
    void deathsNotKilledByAPlayerOnTheServerGrowNothing() {
        EntityType zombieType = new EntityType(ResourceLocation.parse("minecraft:zombie"));
        LivingEntity zombie = new LivingEntity(zombieType, host.level);
        // Cleared after building the entities so only what the four deaths print is compared.
        out.clear();
        // Four deaths that must not grow anything: no attacker, a non-player killer, a player
        // victim, and a victim in a plain Level rather than the host's ServerLevel.
        host.gameBus.post(new LivingDeathEvent(zombie, new DamageSource(null)));
        host.gameBus.post(new LivingDeathEvent(zombie, new DamageSource(new LivingEntity(zombieType, host.level))));
        host.gameBus.post(new LivingDeathEvent(new Player(host.level), new DamageSource(host.player)));
        host.gameBus.post(new LivingDeathEvent(new LivingEntity(zombieType, new Level(true)), new DamageSource(host.player)));

        assertEquals(List.of(), out);
        assertGrowth(0);
    }

    @Test
    void ringOutsideARingSlotGivesNoModifiers() {
        type("slay minecraft:wither");

        // A necklace slot gives no modifiers even after a wither kill has grown every stat to 6.
        assertTrue(ModItems.IRON_RING_OF_GROWTH.get().getAttributeModifiers(new SlotContext("necklace", host.player, 0),
                ResourceLocation.fromNamespaceAndPath("curios", "necklace/0"), wornRing(0)).isEmpty());
    }

    @Test
    void killEstimateDividesTheLargestGrowthByItsPerKillGrowth() {
        type(setEveryStat("growth", 2));
        type("slay minecraft:zombie", "slay minecraft:zombie", "slay minecraft:zombie");
        // Growth 2 per kill over three kills stores 6 per stat, and 6 divided by 2 gives the
        // estimate of 3.
        assertTrue(type("ring").contains("  Estimated kills: 3"));

        type("soulring set growth max_mana 0");
        // With max_mana's growth per kill at 0, the estimate becomes 6 although every stored
        // growth is still 6.
        assertTrue(type("ring").contains("  Estimated kills: 6"));
    }
}
