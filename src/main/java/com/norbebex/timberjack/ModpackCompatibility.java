/*
 * Defines a second Forge config spec for modpack integration and answers questions for other code:
 * whether a held stack may fell trees, whether a block state counts as an extra log or leaf, and
 * whether and how heavily an enchantment may be offered as an axe level-up reward. The private
 * helpers rebuild tag keys, id sets and the weight map from the live config on every call, without
 * caching. When tags reload, onTagsUpdated runs on the Forge bus and copies members of the
 * configured tags into Config.allowedTools and Config.additionalLogTypes, which isAllowedTool and
 * isAdditionalLog check first.
 */
package com.norbebex.timberjack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.common.ToolActions;
import net.minecraftforge.event.TagsUpdatedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

@Mod.EventBusSubscriber(modid = Timberjack.MODID)
public final class ModpackCompatibility {
    /**
     * Every definition below goes through this one builder, and Java runs these static
     * initialisers top to bottom, so each define call reaches the builder before SPEC calls build;
     * an entry declared after SPEC would not be in the spec.
     */
    private static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();

    /**
     * Each element must pass validResourceLocation, and the list may be empty, in which case the
     * tag loop in isAllowedTool checks nothing.
     */
    private static final ForgeConfigSpec.ConfigValue<List<? extends String>> ALLOWED_TOOL_TAGS = BUILDER
            .comment("Item tags whose members can use Timberjack and gain axe XP.",
                    "Most properly-tagged modded axes are automatically covered by minecraft:axes.",
                    "Format: modid:tagname")
            .defineListAllowEmpty("allowedToolTags", List.of("minecraft:axes"), ModpackCompatibility::validResourceLocation);

    private static final ForgeConfigSpec.ConfigValue<List<? extends String>> ADDITIONAL_LOG_TAGS = BUILDER
            .comment("Additional block tags whose members should be treated as logs.",
                    "minecraft:logs is always supported automatically.",
                    "Format: modid:tagname")
            .defineListAllowEmpty("additionalLogTags", new ArrayList<>(), ModpackCompatibility::validResourceLocation);

    private static final ForgeConfigSpec.ConfigValue<List<? extends String>> ADDITIONAL_LEAF_TAGS = BUILDER
            .comment("Additional block tags whose members should be treated as leaves.",
                    "minecraft:leaves is always supported automatically.",
                    "Format: modid:tagname")
            .defineListAllowEmpty("additionalLeafTags", new ArrayList<>(), ModpackCompatibility::validResourceLocation);

    private static final ForgeConfigSpec.BooleanValue ALLOW_MODDED_ENCHANTMENTS = BUILDER
            .comment("Allow compatible enchantments from other mods to appear as axe level-up rewards.")
            .define("allowModdedEnchantments", true);
    private static final ForgeConfigSpec.BooleanValue ALLOW_TREASURE_ENCHANTMENTS = BUILDER
            .comment("Allow treasure enchantments such as Mending to appear as axe level-up rewards.")
            .define("allowTreasureEnchantments", false);
    private static final ForgeConfigSpec.BooleanValue ALLOW_CURSE_ENCHANTMENTS = BUILDER
            .comment("Allow curses to appear as axe level-up rewards.")
            .define("allowCurseEnchantments", false);

    private static final ForgeConfigSpec.ConfigValue<List<? extends String>> ENCHANTMENT_WHITELIST = BUILDER
            .comment("Optional whitelist for axe level-up reward enchantments.",
                    "Empty means any otherwise-allowed compatible enchantment.",
                    "Format: modid:enchantment")
            .defineListAllowEmpty("enchantmentWhitelist", new ArrayList<>(), ModpackCompatibility::validResourceLocation);

    private static final ForgeConfigSpec.ConfigValue<List<? extends String>> ENCHANTMENT_BLACKLIST = BUILDER
            .comment("Enchantments that Timberjack axe leveling must never grant.",
                    "Format: modid:enchantment")
            .defineListAllowEmpty("enchantmentBlacklist", new ArrayList<>(), ModpackCompatibility::validResourceLocation);

    /**
     * Elements are checked by validWeight instead of validResourceLocation because each joins an
     * id and a number with '=', the same shape weightMap parses.
     */
    private static final ForgeConfigSpec.ConfigValue<List<? extends String>> ENCHANTMENT_WEIGHTS = BUILDER
            .comment("Optional relative weights for axe level-up enchantment rewards.",
                    "Format: modid:enchantment=weight",
                    "Example: minecraft:efficiency=10",
                    "Unlisted enchantments use weight 1.")
            .defineListAllowEmpty("enchantmentWeights", new ArrayList<>(), ModpackCompatibility::validWeight);

    public static final ForgeConfigSpec SPEC = BUILDER.build();

    private ModpackCompatibility() {
    }

    /**
     * The checks run in order and the first match wins: the Config.allowedTools set (skipped while
     * null), an AxeItem instance, the Forge AXE_DIG tool action, then each configured item tag.
     */
    public static boolean isAllowedTool(ItemStack stack) {
        // A stack for which m_41619_ returns true is refused before any other check.
        if (stack.m_41619_()) {
            return false;
        }
        if (Config.allowedTools != null && Config.allowedTools.contains(stack.m_41720_())) {
            return true;
        }
        if (stack.m_41720_() instanceof AxeItem) {
            return true;
        }
        if (stack.canPerformAction(ToolActions.AXE_DIG)) {
            return true;
        }
        // The tag keys are rebuilt from config on each call, so edits to allowedToolTags apply
        // here without waiting for onTagsUpdated.
        for (TagKey<Item> tag : configuredItemTags(ALLOWED_TOOL_TAGS.get())) {
            if (stack.m_204117_(tag)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Gives the same answer as isAllowedTool for every stack.
     */
    public static boolean isLevelingTool(ItemStack stack) {
        return isAllowedTool(stack);
    }

    public static boolean isAdditionalLog(BlockState state) {
        // The id reached through this chain is matched against the block ids onTagsUpdated stores
        // in Config.additionalLogTypes; the tag loop after it still covers the case where that set
        // is null or not yet filled.
        if (Config.additionalLogTypes != null
                && Config.additionalLogTypes.contains(state.m_60734_().m_204297_().m_205785_().m_135782_())) {
            return true;
        }
        for (TagKey<Block> tag : configuredBlockTags(ADDITIONAL_LOG_TAGS.get())) {
            if (state.m_204336_(tag)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isAdditionalLeaf(BlockState state) {
        // Leaves have no direct-id set, so only the configured leaf tags are consulted and an
        // empty list gives false.
        for (TagKey<Block> tag : configuredBlockTags(ADDITIONAL_LEAF_TAGS.get())) {
            if (state.m_204336_(tag)) {
                return true;
            }
        }
        return false;
    }

    public static boolean allowTreasureEnchantments() {
        return ALLOW_TREASURE_ENCHANTMENTS.get();
    }

    /**
     * An unregistered enchantment is refused, then the blacklist, whitelist, namespace, curse and
     * treasure filters each may refuse it in that order. Because the blacklist comes first, an id
     * listed in both lists is refused; an empty whitelist admits every id.
     */
    public static boolean isEnchantmentAllowed(Enchantment enchantment) {
        ResourceLocation id = ForgeRegistries.ENCHANTMENTS.getKey(enchantment);
        if (id == null) {
            return false;
        }

        Set<ResourceLocation> whitelist = resourceSet(ENCHANTMENT_WHITELIST.get());
        Set<ResourceLocation> blacklist = resourceSet(ENCHANTMENT_BLACKLIST.get());
        if (blacklist.contains(id)) {
            return false;
        }
        if (!whitelist.isEmpty() && !whitelist.contains(id)) {
            return false;
        }
        // With allowModdedEnchantments off, only ids whose m_135827_ is "minecraft" or
        // "timberjack" pass.
        if (!ALLOW_MODDED_ENCHANTMENTS.get() && !"minecraft".equals(id.m_135827_()) && !"timberjack".equals(id.m_135827_())) {
            return false;
        }
        if (!ALLOW_CURSE_ENCHANTMENTS.get() && enchantment.m_6589_()) {
            return false;
        }
        // When treasure enchantments are allowed this returns true outright; otherwise it returns
        // true only if m_6591_ is false.
        return ALLOW_TREASURE_ENCHANTMENTS.get() || !enchantment.m_6591_();
    }

    /**
     * An unregistered or unlisted enchantment gets weight 1, while the entry
     * "minecraft:efficiency=10" gives efficiency 10; the map is rebuilt from config on each call.
     */
    public static int getEnchantmentWeight(Enchantment enchantment) {
        ResourceLocation id = ForgeRegistries.ENCHANTMENTS.getKey(enchantment);
        if (id == null) {
            return 1;
        }
        return weightMap().getOrDefault(id, 1);
    }

    @SubscribeEvent
    public static void onTagsUpdated(TagsUpdatedEvent event) {
        if (Config.allowedTools != null) {
            for (TagKey<Item> tag : configuredItemTags(ALLOWED_TOOL_TAGS.get())) {
                ForgeRegistries.ITEMS.tags().getTag(tag).forEach(Config.allowedTools::add);
            }
        }
        if (Config.additionalLogTypes != null) {
            for (TagKey<Block> tag : configuredBlockTags(ADDITIONAL_LOG_TAGS.get())) {
                ForgeRegistries.BLOCKS.tags().getTag(tag).forEach(block -> {
                    ResourceLocation id = ForgeRegistries.BLOCKS.getKey(block);
                    if (id != null) {
                        Config.additionalLogTypes.add(id);
                    }
                });
            }
        }
    }

    /**
     * Turns each configured string into an item TagKey on registry f_256913_, and duplicate
     * strings collapse into one key; new ResourceLocation throws on malformed text, so entries are
     * expected to have passed validResourceLocation.
     */
    private static Set<TagKey<Item>> configuredItemTags(List<? extends String> values) {
        return values.stream()
                .map(ResourceLocation::new)
                .map(id -> TagKey.m_203882_(Registries.f_256913_, id))
                .collect(Collectors.toSet());
    }

    /**
     * Same as configuredItemTags, but keyed to registry f_256747_ for block tags.
     */
    private static Set<TagKey<Block>> configuredBlockTags(List<? extends String> values) {
        return values.stream()
                .map(ResourceLocation::new)
                .map(id -> TagKey.m_203882_(Registries.f_256747_, id))
                .collect(Collectors.toSet());
    }

    private static Set<ResourceLocation> resourceSet(List<? extends String> values) {
        return values.stream()
                .map(ResourceLocation::new)
                .collect(Collectors.toSet());
    }

    /**
     * Splits each entry at its last '=' and trims both sides, so "minecraft:efficiency = 10"
     * splits at index 21 into minecraft:efficiency and 10. Entries with no '=' or a leading one
     * are skipped, weights below 1 are raised to 1, and a later entry for the same id replaces an
     * earlier one.
     */
    private static Map<ResourceLocation, Integer> weightMap() {
        Map<ResourceLocation, Integer> result = new HashMap<>();
        for (String value : ENCHANTMENT_WEIGHTS.get()) {
            int split = value.lastIndexOf('=');
            if (split <= 0) {
                continue;
            }
            ResourceLocation id = new ResourceLocation(value.substring(0, split).trim());
            // Integer.parseInt throws NumberFormatException on non-numeric text; validWeight
            // refuses such entries.
            int weight = Integer.parseInt(value.substring(split + 1).trim());
            result.put(id, Math.max(1, weight));
        }
        return result;
    }

    private static boolean validResourceLocation(Object value) {
        // Refuses anything that is not a String, then defers to ResourceLocation.m_135830_ on the
        // text.
        return value instanceof String string && ResourceLocation.m_135830_(string);
    }

    /**
     * Accepts an entry only when the id side passes m_135830_ and the weight is an integer from 1
     * to 100000. For example, "=5" fails with split 0 and "a:b=" fails because '=' is last. "a:b=
     * " reaches parseInt with empty text and fails through the catch, while
     * "minecraft:efficiency=0" parses but fails weight > 0.
     */
    private static boolean validWeight(Object value) {
        if (value instanceof String string) {
            int split = string.lastIndexOf('=');
            if (split <= 0 || split == string.length() - 1) {
                return false;
            }
            try {
                int weight = Integer.parseInt(string.substring(split + 1).trim());
                return ResourceLocation.m_135830_(string.substring(0, split).trim())
                        && weight > 0 && weight <= 100_000;
            } catch (NumberFormatException ignored) {
                return false;
            }
        }
        return false;
    }
}
