/*
 * A ring curio whose stat bonuses grow as the wearer gets kills. Growth points for each stat are
 * kept in a compound under the stack's custom data, where addKillGrowth raises them and getGrowth
 * reads them back. Only when the ring is worn in the ring slot does getAttributeModifiers turn
 * those points into attribute modifiers, using statValue: max mana counts as a flat amount, and
 * every other stat as one percent per point. The per-kill amounts, boss bonuses, caps and the cap
 * toggle all come from IronRingConfig, and the tooltip shows each stat against its cap plus an
 * estimated kill count.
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

public class IronRingOfGrowthItem extends CurioBaseItem {
    public static final String GROWTH_TAG_KEY = "iron_ring_growth";
    public static final String KEY_SPELL_POWER = "spell_power";
    public static final String KEY_COOLDOWN_REDUCTION = "cooldown_reduction";
    public static final String KEY_MAX_MANA = "max_mana";
    public static final String KEY_MANA_REGEN = "mana_regen";
    public static final String KEY_CAST_SPEED = "cast_speed";

    /**
     * This order sets the order of the tooltip lines and the order in which growth is applied and
     * scanned.
     */
    public static final List<String> STAT_KEYS = List.of(
            KEY_SPELL_POWER,
            KEY_COOLDOWN_REDUCTION,
            KEY_MAX_MANA,
            KEY_MANA_REGEN,
            KEY_CAST_SPEED);

    /**
     * One growth point becomes 0.01, which with ADD_MULTIPLIED_BASE adds one percent of the
     * attribute's base value.
     */
    private static final double PERCENT_FACTOR = 0.01;

    public IronRingOfGrowthItem(Properties properties) {
        super(properties.stacksTo(1).rarity(Rarity.RARE));
    }

    @Override
    public Multimap<Holder<Attribute>, AttributeModifier> getAttributeModifiers(SlotContext slotContext,
            ResourceLocation id, ItemStack stack) {
        // In any other slot the ring gives only the superclass modifiers and no growth bonus.
        if (!slotContext.identifier().equals(Curios.RING_SLOT)) {
            return super.getAttributeModifiers(slotContext, id, stack);
        }

        ImmutableMultimap.Builder<Holder<Attribute>, AttributeModifier> builder = ImmutableMultimap.builder();
        // The slot index goes into each modifier id, so two rings in different ring slots produce
        // distinct ids and both count.
        int slotIndex = slotContext.index();

        addModifier(builder, stack, slotIndex, KEY_SPELL_POWER,
                AttributeRegistry.SPELL_POWER, AttributeModifier.Operation.ADD_MULTIPLIED_BASE);
        addModifier(builder, stack, slotIndex, KEY_COOLDOWN_REDUCTION,
                AttributeRegistry.COOLDOWN_REDUCTION, AttributeModifier.Operation.ADD_MULTIPLIED_BASE);
        addModifier(builder, stack, slotIndex, KEY_MANA_REGEN,
                AttributeRegistry.MANA_REGEN, AttributeModifier.Operation.ADD_MULTIPLIED_BASE);
        addModifier(builder, stack, slotIndex, KEY_CAST_SPEED,
                AttributeRegistry.CAST_TIME_REDUCTION, AttributeModifier.Operation.ADD_MULTIPLIED_BASE);
        addModifier(builder, stack, slotIndex, KEY_MAX_MANA,
                AttributeRegistry.MAX_MANA, AttributeModifier.Operation.ADD_VALUE);

        return builder.build();
    }

    private void addModifier(ImmutableMultimap.Builder<Holder<Attribute>, AttributeModifier> builder,
            ItemStack stack, int slotIndex, String statKey,
            Holder<Attribute> attribute, AttributeModifier.Operation operation) {
        // A stat with no stored key reads as 0, so it adds no modifier, and neither does a stat
        // whose value is negative.
        int growth = getGrowth(stack, statKey);
        if (growth <= 0) {
            return;
        }
        // For example, a ring in slot 1 gets the id path iron_ring_of_growth_1_spell_power for its
        // spell power modifier.
        ResourceLocation modifierId = ResourceLocation
                .fromNamespaceAndPath("iron_spellbook_ring_mod_1786280078", "iron_ring_of_growth_" + slotIndex + "_" + statKey);
        builder.put(attribute, new AttributeModifier(modifierId, statValue(statKey, growth), operation));
    }

    /**
     * For example, 25 spell power points give 0.25, while 25 max mana points give 25.0.
     */
    public static double statValue(String statKey, int growth) {
        if (KEY_MAX_MANA.equals(statKey)) {
            return growth;
        }
        return growth * PERCENT_FACTOR;
    }

    public static int getGrowth(ItemStack stack, String statKey) {
        // A stack with no custom data reads as an empty tag, and a missing growth compound or key
        // reads as 0.
        CompoundTag tag = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
        CompoundTag growth = tag.getCompound(GROWTH_TAG_KEY);
        return growth.getInt(statKey);
    }

    public static boolean addKillGrowth(ItemStack stack) {
        return addKillGrowth(stack, false);
    }

    public static boolean addKillGrowth(ItemStack stack, boolean isBoss) {
        // A one-element array lets the lambda set the flag, because locals captured by a lambda
        // must be effectively final.
        boolean[] changed = { false };
        CustomData.update(DataComponents.CUSTOM_DATA, stack, tag -> {
            CompoundTag growth = tag.getCompound(GROWTH_TAG_KEY);
            for (String key : STAT_KEYS) {
                // Negative config values are clamped to 0, and a boss kill adds its own clamped
                // bonus. For example, a per-kill value of 1 and a boss value of 4 give 5 points
                // for a boss kill.
                int perKill = Math.max(0, IronRingConfig.getGrowthPerKill(key));
                if (isBoss) {
                    perKill += Math.max(0, IronRingConfig.getBossGrowthPerKill(key));
                }
                if (perKill == 0) {
                    continue;
                }
                int current = growth.getInt(key);
                int next;
                if (IronRingConfig.isCapEnabled()) {
                    // The cap is at least 1. If a stored value is above a lowered cap, the result
                    // is pulled down to the cap: current 30, cap 20 and 1 per kill gives 20.
                    int max = Math.max(1, IronRingConfig.getMaxGrowth(key));
                    next = Math.min(current + perKill, max);
                } else {
                    next = current + perKill;
                }
                if (next != current) {
                    growth.putInt(key, next);
                    changed[0] = true;
                }
            }
            // The compound is put back every time, so one created empty by getCompound is stored
            // on the first kill.
            tag.put(GROWTH_TAG_KEY, growth);
        });
        // This is true only if at least one stat changed, and false when every per-kill amount is
        // 0 or every stat already sits at its cap.
        return changed[0];
    }

    public static int getTotalKills(ItemStack stack) {
        CompoundTag tag = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
        CompoundTag growth = tag.getCompound(GROWTH_TAG_KEY);
        int kills = 0;
        for (String key : STAT_KEYS) {
            // The kill count is estimated as the largest of points divided by per-kill across the
            // stats, using integer division. For example, 10 points at 2 per kill gives 5. The
            // divisor is clamped to at least 1 so division by zero cannot happen.
            int perKill = Math.max(1, IronRingConfig.getGrowthPerKill(key));
            kills = Math.max(kills, growth.getInt(key) / perKill);
        }
        return kills;
    }

    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context, List<Component> tooltipComponents,
            TooltipFlag flag) {
        // The description key is the item's description id with ".desc" added.
        tooltipComponents.add(Component.translatable(getDescriptionId() + ".desc").withStyle(ChatFormatting.YELLOW));
        tooltipComponents.add(Component.empty());

        tooltipComponents.add(Component.translatable("tooltip.iron_spellbook_ring_mod_1786280078.growth_header")
                .withStyle(ChatFormatting.GOLD));

        for (String key : STAT_KEYS) {
            int growth = getGrowth(stack, key);
            // The cap is clamped the same way as in addKillGrowth, so the shown maximum matches
            // the enforced one.
            int max = Math.max(1, IronRingConfig.getMaxGrowth(key));
            Component label = Component.translatable("tooltip.iron_spellbook_ring_mod_1786280078.stat." + key);
            MutableComponent value;
            if (KEY_MAX_MANA.equals(key)) {
                value = Component.literal("+" + growth + " ").append(label);
            } else {
                // statValue turns points into a fraction, so multiplying by 100 gives back the
                // point count as a percent; rounding drops the floating-point error, which can fall
                // just below the whole percent (29 points give 28.999...).
                value = Component.literal("+" + Math.round(statValue(key, growth) * 100) + "% ").append(label);
            }
            // With the cap turned off, an infinity sign is shown in place of a maximum.
            String maxDisplay = IronRingConfig.isCapEnabled() ? formatGrowthValue(key, max) : "\u221E";
            tooltipComponents.add(value.withStyle(ChatFormatting.GREEN)
                    .append(Component.literal("  /  ").withStyle(ChatFormatting.DARK_GRAY))
                    .append(Component.literal(maxDisplay).withStyle(ChatFormatting.DARK_GRAY)));
        }

        tooltipComponents.add(Component.empty());
        // The estimated kill count is passed as the argument of the translated kills line.
        tooltipComponents.add(Component.translatable("tooltip.iron_spellbook_ring_mod_1786280078.kills", getTotalKills(stack))
                .withStyle(ChatFormatting.GRAY));
        super.appendHoverText(stack, context, tooltipComponents, flag);
    }

    /**
     * The value is taken as raw points, so 20 is shown as "+20%" for percent stats and "+20" for
     * max mana, the same units as the current value.
     */
    public static String formatGrowthValue(String statKey, int value) {
        if (KEY_MAX_MANA.equals(statKey)) {
            return "+" + value;
        }
        return "+" + value + "%";
    }
}
