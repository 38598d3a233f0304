/* Stand-in for Minecraft's LivingEntity, written from the mod's calls. */
package net.minecraft.world.entity;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraftforge.common.ForgeHooks;
import net.minecraftforge.common.ToolActions;
import net.minecraftforge.common.loot.LootModifierManager;
import net.minecraftforge.event.entity.living.ShieldBlockEvent;

public class LivingEntity extends Entity {
    private static final List<EquipmentSlot> ARMOUR = List.of(EquipmentSlot.FEET, EquipmentSlot.LEGS, EquipmentSlot.CHEST, EquipmentSlot.HEAD);

    private final AttributeMap attributes = new AttributeMap();
    private final Map<MobEffect, MobEffectInstance> effects = new LinkedHashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private final Map<EquipmentSlot, ItemStack> applied = new EnumMap<>(EquipmentSlot.class);
    private final RandomSource random = RandomSource.m_216335_(System.nanoTime());
    private ItemStack using = ItemStack.f_41583_;
    private float health, absorption;
    private boolean dead;
    public int deathTime;

    public LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        if (type.maxHealth() > 0) attributes.m_22146_(Attributes.f_22276_).m_22100_(type.maxHealth());
        health = m_21233_();
    }

    public AttributeMap m_21204_() { return attributes; }

    public AttributeInstance m_21051_(Attribute attribute) { return attributes.m_22146_(attribute); }

    public double m_21133_(Attribute attribute) { return attributes.m_22181_(attribute); }

    public float m_21223_() { return health; }

    public float m_21233_() { return (float) m_21133_(Attributes.f_22276_); }

    public void m_21153_(float health) { this.health = Math.max(0, Math.min(health, m_21233_())); }

    public void m_5634_(float amount) {
        if (health > 0) m_21153_(health + amount);
    }

    public float m_6103_() { return absorption; }

    public void m_7911_(float amount) { absorption = Math.max(0, amount); }

    public boolean m_21224_() { return health <= 0; }

    public boolean m_6084_() { return !m_213877_() && health > 0; }

    public RandomSource m_217043_() { return random; }

    public ItemStack m_6844_(EquipmentSlot slot) { return equipment.getOrDefault(slot, ItemStack.f_41583_); }

    public void m_8061_(EquipmentSlot slot, ItemStack stack) { equipment.put(slot, stack); }

    public ItemStack m_21205_() { return m_6844_(EquipmentSlot.MAINHAND); }

    public ItemStack m_21206_() { return m_6844_(EquipmentSlot.OFFHAND); }

    public Iterable<ItemStack> m_6168_() { return ARMOUR.stream().map(this::m_6844_).toList(); }

    public void m_6672_(InteractionHand hand) { using = hand == InteractionHand.MAIN_HAND ? m_21205_() : m_21206_(); }

    public ItemStack m_21211_() { return using; }

    public boolean m_147207_(MobEffectInstance effect, Entity source) {
        // Always overwrites any running instance and returns true, where Minecraft merges with an
        // existing effect of the same kind and can refuse it.
        effects.put(effect.m_19544_(), effect);
        return true;
    }

    public boolean m_7292_(MobEffectInstance effect) { return m_147207_(effect, null); }

    public boolean m_21023_(MobEffect effect) { return effects.containsKey(effect); }

    public Collection<MobEffectInstance> m_21220_() { return effects.values(); }

    public boolean m_21195_(MobEffect effect) { return effects.remove(effect) != null; }

    /** Forge's attack, hurt and damage hooks, a raised shield, then absorption and health; death at zero. */
    public boolean m_6469_(DamageSource source, float amount) {
        // Unlike Minecraft, there is no invulnerability cooldown and no armour, enchantment or
        // resistance reduction, so every hit in a tick lands in full.
        if (level.f_46443_ || m_213877_() || m_21224_()) return false;
        if (!ForgeHooks.onLivingAttack(this, source, amount)) return false;
        if (amount > 0 && source.m_7640_() != null && !using.m_41619_() && using.canPerformAction(ToolActions.SHIELD_BLOCK)) {
            ShieldBlockEvent block = ForgeHooks.onShieldBlock(this, source, amount);
            if (!block.isCanceled()) amount -= block.getBlockedDamage();
        }
        amount = ForgeHooks.onLivingHurt(this, source, amount);
        if (amount <= 0) return false;
        float absorbed = Math.min(absorption, amount);
        absorption -= absorbed;
        amount = ForgeHooks.onLivingDamage(this, source, amount - absorbed);
        if (amount > 0) m_21153_(health - amount);
        if (m_21224_()) die(source);
        return true;
    }

    protected void die(DamageSource source) {
        if (dead || ForgeHooks.onLivingDeath(this, source)) return;
        dead = true;
        dropLoot(source);
    }

    /** Runs the global loot modifiers over this type's entity loot table and drops what they give. */
    protected void dropLoot(DamageSource source) {
        ResourceLocation key = m_6095_().getKey();
        if (!(level instanceof ServerLevel server) || key == null) return;
        float luck = source.m_7639_() instanceof Player p ? (float) p.m_21133_(Attributes.LUCK) : 0;
        LootContext context = new LootContext(server, new ResourceLocation(key.m_135827_(), "entities/" + key.m_135815_()),
                server.f_46441_, luck, this);
        // Starts from an empty list, so only items added by global loot modifiers drop, where
        // Minecraft first rolls the entity's own loot table.
        for (ItemStack stack : LootModifierManager.apply(new ObjectArrayList<>(), context)) {
            level.m_7967_(new ItemEntity(level, m_20185_(), m_20186_(), m_20189_(), stack));
        }
    }

    /** Effects run down, changed equipment swaps its attribute modifiers, the dead are removed after 20 ticks. */
    @Override
    public void tick() {
        super.tick();
        effects.values().removeIf(effect -> !effect.tick());
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack now = m_6844_(slot), was = applied.getOrDefault(slot, ItemStack.f_41583_);
            if (now == was) continue;
            if (!was.m_41619_()) attributes.m_22161_(was.m_41638_(slot));
            if (!now.m_41619_()) attributes.m_22178_(now.m_41638_(slot));
            applied.put(slot, now);
        }
        if (m_21224_() && ++deathTime >= 20 && !(this instanceof Player)) discard();
    }
}
