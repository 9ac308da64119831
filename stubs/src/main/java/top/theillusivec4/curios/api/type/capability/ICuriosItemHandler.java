// Stand-in for the Curios API: one entity's curio slots, by slot type and index.
package top.theillusivec4.curios.api.type.capability;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.SlotResult;

/**
 * Slots exist on first use, so setting any identifier or index creates it, whereas Curios only
 * fills slots the entity already has.
 */
public class ICuriosItemHandler {
    private final LivingEntity wearer;
    private final Map<String, TreeMap<Integer, ItemStack>> slots = new LinkedHashMap<>();

    public ICuriosItemHandler(LivingEntity wearer) {
        this.wearer = wearer;
    }

    public void setEquippedCurio(String identifier, int index, ItemStack stack) {
        slots.computeIfAbsent(identifier, key -> new TreeMap<>()).put(index, stack);
    }

    public List<SlotResult> findCurios(Item item) {
        List<SlotResult> results = new ArrayList<>();
        slots.forEach((identifier, stacks) -> stacks.forEach((index, stack) -> {
            if (stack.getItem() == item) {
                results.add(new SlotResult(new SlotContext(identifier, wearer, index), stack));
            }
        }));
        return results;
    }
}
