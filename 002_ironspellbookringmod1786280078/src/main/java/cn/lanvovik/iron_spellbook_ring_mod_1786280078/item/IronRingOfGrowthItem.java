/*
 * Holds the ring's growth as plain integer counters in the stack's custom data and turns them into
 * attribute modifiers, a tooltip and a kill estimate on demand. Kill handling calls addKillGrowth,
 * which adds each stat's per-kill amount from IronRingConfig and clamps it to the configured cap.
 * getAttributeModifiers, appendHoverText and getTotalKills only read those counters through
 * getGrowth. Config values are looked up on every call, so changed rates or caps affect the next
 * kill and the next tooltip. The stored integer is the percentage for percent stats and the flat
 * amount for max mana; statValue does the conversion.
 */
package cn.lanvovik.iron_spellbook_ring_mod_1786280078.item;

import cn.lanvovik.iron_spellbook_ring_mod_1786280078.config.IronRingConfig;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;

import io.redspace.ironsspellbooks.api.registry.AttributeRegistry;
import io.redspace.ironsspellbooks.compat.Curios;
import io.redspace.ironsspellbooks.item.curios.CurioBaseItem;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.CustomData;

import top.theillusivec4.curios.api.SlotContext;

/**
 * A ring whose stats grow with the kills of its wearer.
 *
 * Dynamic stats are stored as flat integer counters inside the item's <code>iron_ring_growth</code>
 * data tag. They render to attribute modifiers at runtime via {@link #getAttributeModifiers} and the
 * stored values scale linearly with the kills earned. Per-stat growth-per-kill and max-growth caps live
 * in {@link IronRingConfig} and are read each time they are needed.
 */
public class IronRingOfGrowthItem extends CurioBaseItem {
    /**
     * Name of the compound inside the stack's custom data that holds one integer per stat key;
     * addKillGrowth writes it, and getGrowth and getTotalKills read it.
     */
    public static final String GROWTH_TAG_KEY = "iron_ring_growth";
    public static final String KEY_SPELL_POWER = "spell_power";
    public static final String KEY_COOLDOWN_REDUCTION = "cooldown_reduction";
    public static final String KEY_MAX_MANA = "max_mana";
    public static final String KEY_MANA_REGEN = "mana_regen";
    public static final String KEY_CAST_SPEED = "cast_speed";

    /**
     * Fixed order of stats used for growth, the kill estimate and the tooltip lines; a key missing
     * from this list never grows or displays.
     */
    public static final List<String> STAT_KEYS = List.of(
            KEY_SPELL_POWER, KEY_COOLDOWN_REDUCTION, KEY_MAX_MANA, KEY_MANA_REGEN, KEY_CAST_SPEED);

    // Percentages are stored as integers (N ≈ N% via ×0.01).
    private static final double PERCENT_FACTOR = 0.01;

    public IronRingOfGrowthItem(Properties properties) {
        // A stack size of one means each ring carries its own set of counters.
        super(properties.stacksTo(1).rarity(Rarity.RARE));
    }

    @Override
    public Multimap<Holder<Attribute>, AttributeModifier> getAttributeModifiers(
            SlotContext slotContext, ResourceLocation id, ItemStack stack) {
        // Only render ring-slot modifiers when actually worn as a ring. Other slot equips fall back.
        if (!slotContext.identifier().equals(Curios.RING_SLOT)) {
            return super.getAttributeModifiers(slotContext, id, stack);
        }
        ImmutableMultimap.Builder<Holder<Attribute>, AttributeModifier> builder = ImmutableMultimap.builder();
        // The slot index goes into each modifier id, so two rings worn in different ring slots
        // yield distinct ids and both apply instead of replacing each other.
        int slotIndex = slotContext.index();

        // Percent stats use ADD_MULTIPLIED_BASE, which adds base × amount: spell power growth 15
        // gives amount 0.15, i.e. +15% of base. Max mana below uses ADD_VALUE with the raw count.
        addModifier(builder, stack, slotIndex, KEY_SPELL_POWER,        AttributeRegistry.SPELL_POWER,          AttributeModifier.Operation.ADD_MULTIPLIED_BASE);
        addModifier(builder, stack, slotIndex, KEY_COOLDOWN_REDUCTION, AttributeRegistry.COOLDOWN_REDUCTION,  AttributeModifier.Operation.ADD_MULTIPLIED_BASE);
        addModifier(builder, stack, slotIndex, KEY_MANA_REGEN,         AttributeRegistry.MANA_REGEN,            AttributeModifier.Operation.ADD_MULTIPLIED_BASE);
        addModifier(builder, stack, slotIndex, KEY_CAST_SPEED,         AttributeRegistry.CAST_TIME_REDUCTION,   AttributeModifier.Operation.ADD_MULTIPLIED_BASE);
        addModifier(builder, stack, slotIndex, KEY_MAX_MANA,           AttributeRegistry.MAX_MANA,             AttributeModifier.Operation.ADD_VALUE);

        return builder.build();
    }

    private void addModifier(ImmutableMultimap.Builder<Holder<Attribute>, AttributeModifier> builder,
                             ItemStack stack, int slotIndex, String statKey, Holder<Attribute> attribute,
                             AttributeModifier.Operation operation) {
        int growth = getGrowth(stack, statKey);
        // Zero or missing counters add no modifier, so a fresh ring contributes nothing.
        if (growth <= 0) {
            return;
        }
        // Example id for ring slot 0 and spell power: path iron_ring_of_growth_0_spell_power under
        // the mod namespace.
        ResourceLocation modifierId = ResourceLocation.fromNamespaceAndPath(
                "iron_spellbook_ring_mod_1786280078", "iron_ring_of_growth_" + slotIndex + "_" + statKey);
        builder.put(attribute, new AttributeModifier(modifierId,
                statValue(statKey, growth), operation));
    }

    /** Returns the attribute value for the given stat and growth count. */
    public static double statValue(String statKey, int growth) {
        // Max mana is a flat count (growth 20 gives 20 mana); every other key is scaled by
        // PERCENT_FACTOR, so 20 gives 0.2.
        if (KEY_MAX_MANA.equals(statKey)) {
            return growth;
        }
        return growth * PERCENT_FACTOR;
    }

    public static int getGrowth(ItemStack stack, String statKey) {
        // Reads from a copy, so the stack is never changed here; a missing component, compound or
        // key each fall back to empty, giving 0.
        CompoundTag tag = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
        CompoundTag growth = tag.getCompound(GROWTH_TAG_KEY);
        return growth.getInt(statKey);
    }

    /**
     * Apply one kill's worth of growth across every stat using the per-stat config values.
     *
     * @return {@code true} if any stat actually changed (caps can stop the growth).
     */
    public static boolean addKillGrowth(ItemStack stack) {
        // A one-element array lets the lambda below report a change back out.
        boolean[] changed = {false};
        // CustomData.update hands the lambda a copy of the tag and stores the edited copy back
        // onto the stack afterwards.
        CustomData.update(DataComponents.CUSTOM_DATA, stack, tag -> {
            CompoundTag growth = tag.getCompound(GROWTH_TAG_KEY);
            for (String key : STAT_KEYS) {
                // Negative config values are treated as 0, and the stat is skipped.
                int perKill = Math.max(0, IronRingConfig.getGrowthPerKill(key));
                if (perKill == 0) {
                    continue;
                }
                int current = growth.getInt(key);
                int next;
                if (IronRingConfig.isCapEnabled()) {
                    // Caps below 1 are raised to 1. Example: current 48, perKill 3, max 50 gives
                    // 50; the next kill gives 50 again, which is no change. A stored value above a
                    // lowered cap is pulled down to the cap, and that counts as a change.
                    int max = Math.max(1, IronRingConfig.getMaxGrowth(key));
                    next = Math.min(current + perKill, max);
                } else {
                    // Without caps the counter grows by perKill on every kill with no upper bound.
                    next = current + perKill;
                }
                if (next != current) {
                    growth.putInt(key, next);
                    changed[0] = true;
                }
            }
            // getCompound returns a detached empty compound when the key is absent, so putting it
            // back is what saves counters written on a fresh ring.
            tag.put(GROWTH_TAG_KEY, growth);
        });
        return changed[0];
    }

    /**
     * Estimates kills from the stored counters by dividing each stat's count by its per-kill rate
     * and taking the largest result. Example: spell power 30 at 3 per kill and max mana 42 at 5
     * per kill give max(10, 8) = 10.
     */
    public static int getTotalKills(ItemStack stack) {
        CompoundTag tag = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
        CompoundTag growth = tag.getCompound(GROWTH_TAG_KEY);
        int kills = 0;
        for (String key : STAT_KEYS) {
            // The rate is floored at 1, so a zero or negative config value cannot divide by zero.
            int perKill = Math.max(1, IronRingConfig.getGrowthPerKill(key));
            kills = Math.max(kills, growth.getInt(key) / perKill);
        }
        return kills;
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltipComponents, TooltipFlag flag) {
        // Base description (matches lang key).
        tooltipComponents.add(Component.translatable(this.getDescriptionId() + ".desc").withStyle(ChatFormatting.YELLOW));
        tooltipComponents.add(Component.empty());
        tooltipComponents.add(Component.translatable("tooltip.iron_spellbook_ring_mod_1786280078.growth_header")
                .withStyle(ChatFormatting.GOLD));

        for (String key : STAT_KEYS) {
            int growth = getGrowth(stack, key);
            // The cap shown here uses the same floor of 1 as addKillGrowth.
            int max = Math.max(1, IronRingConfig.getMaxGrowth(key));
            Component label = Component.translatable("tooltip.iron_spellbook_ring_mod_1786280078.stat." + key);
            MutableComponent value;
            if (KEY_MAX_MANA.equals(key)) {
                value = Component.literal("+" + growth + " ").append(label);
            } else {
                // Rounding gives back the stored integer, e.g. 15 × 0.01 × 100 gives 15; a cast
                // would truncate 29 × 0.01 × 100 = 28.999... to 28.
                int pct = (int) Math.round(statValue(key, growth) * 100);
                value = Component.literal("+" + pct + "% ").append(label);
            }
            // Caps show in stored units: a spell power cap of 50 renders as +50% and a max mana
            // cap of 50 as +50. When caps are disabled, the ∞ sign is shown instead.
            String maxDisplay = IronRingConfig.isCapEnabled() ? formatGrowthValue(key, max) : "∞";
            MutableComponent line = value.withStyle(ChatFormatting.GREEN)
                    .append(Component.literal("  /  ").withStyle(ChatFormatting.DARK_GRAY))
                    .append(Component.literal(maxDisplay).withStyle(ChatFormatting.DARK_GRAY));
            tooltipComponents.add(line);
        }

        tooltipComponents.add(Component.empty());
        // The kill count comes from getTotalKills, so it is derived from the counters and is not
        // stored separately.
        tooltipComponents.add(Component.translatable(
                "tooltip.iron_spellbook_ring_mod_1786280078.kills", getTotalKills(stack))
                .withStyle(ChatFormatting.GRAY));

        // Base class tooltip lines follow the ring's own lines.
        super.appendHoverText(stack, context, tooltipComponents, flag);
    }

    /** Format a growth value for display: {@code +N%} for percent stats, {@code +N} for mana. */
    public static String formatGrowthValue(String statKey, int value) {
        // The value is taken as the stored integer, which for percent stats already equals the
        // percentage.
        if (KEY_MAX_MANA.equals(statKey)) {
            return "+" + value;
        }
        return "+" + value + "%";
    }
}
