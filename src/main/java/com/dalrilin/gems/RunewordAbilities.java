/*
 * Applies the combat effects of runeword items for players on the server, by listening to Forge
 * damage, attack, crit, shield, arrow, tick and enchantment-level events. The ability string from
 * Runewords.ability, or Runewords.has for the player, picks which effect runs: bonus damage,
 * healing, an effect on the target, absorption, speed, arrow changes, reflected damage or an extra
 * enchantment level. Chain Storm takes the longest path: a crit is recorded by onCrit or
 * attributeCrit, consumed by a melee attack or hurt handler, rolled at most once per player per
 * tick in stormOnce, and then storm hits the nearest enemy at once and queues a second hop that
 * onLevelTick delivers later. All state lives in static maps and fields shared by every level, and
 * the chaining flag keeps hits dealt by storm and onLevelTick from starting further storms or hit
 * effects.
 */
package com.dalrilin.gems;

import dev.shadowsoffire.placebo.events.GetEnchantmentLevelEvent;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ProjectileWeaponItem;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.living.ShieldBlockEvent;
import net.minecraftforge.event.entity.player.CriticalHitEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

@Mod.EventBusSubscriber(modid = KaelosGems.MOD_ID)
public final class RunewordAbilities {
    /** Default STORM chance. */
    public static final double STORM_CHANCE = 0.40;
    /** Overrides the configured STORM chance; when negative, {@code GemConfig.stormChance()} is used. */
    public static double stormChance = -1;
    public static final double STORM_SHARE = 0.30;

    private static final double STORM_RANGE = 4.0;
    /**
     * Fraction of max health below which EXECUTE adds its bonus; with 20 max health, targets under
     * 6 health qualify.
     */
    private static final double EXECUTE_BELOW = 0.30;
    /**
     * Multiplier on the hurt amount for EXECUTE, so a 10 damage hit becomes 12.5.
     */
    private static final double EXECUTE_BONUS = 1.25;
    /**
     * Guard fires only when a hit would leave the player above zero but under this fraction of max
     * health; with 20 max health the window is 0 to 8, both ends excluded.
     */
    private static final float GUARD_BELOW = 0.40F;
    private static final float GUARD_ABSORB = 8.0F;
    /**
     * Cooldown between Guard triggers in game ticks; at 20 ticks per second this is one minute.
     */
    private static final int GUARD_EVERY = 1200;
    private static final int WRAITH_TICKS = 60;
    private static final int CHILL_TICKS = 40;
    /**
     * Applied as a MULTIPLY_TOTAL modifier, so the final movement speed is multiplied by 1.3.
     */
    private static final double WRAITH_SPEED = 0.30;
    /**
     * Fraction of a tagged arrow's hurt amount given back to the shooter; 8 damage gives 0.8.
     */
    private static final double LEECH_SHARE = 0.10;
    private static final double REFLECT_SHARE = 0.20;
    /**
     * Key of the boolean that onArrow writes into an arrow's persistent data and onHurt reads to
     * recognise a leech arrow.
     */
    private static final String LEECH_TAG = "kaelos_gems_blood_oath";

    private static final ResourceLocation ICE_MAGIC = new ResourceLocation("irons_spellbooks", "ice_magic");
    /**
     * Built from a fixed name, so the same UUID comes back every run and the Wraith modifier can
     * always be found and removed by id.
     */
    private static final UUID WRAITH_ID = UUID.nameUUIDFromBytes("kaelos_gems:runeword:wraith:haste".getBytes());

    private static final Map<UUID, Long> CRIT = new HashMap<>();       // a vanilla crit happened (game tick)
    /**
     * Game tick of the last Guard trigger per player UUID, used for the cooldown.
     */
    private static final Map<UUID, Long> GUARDED = new HashMap<>();
    /**
     * Game tick at which each player's Wraith modifier is due to be removed by expire.
     */
    private static final Map<UUID, Long> HASTE_UNTIL = new HashMap<>();
    private static boolean chaining;                                    // guard so chained hits can't recurse

    // ---- attribute crit latch ----
    // The target and game tick of the last crit reported through attributeCrit(); a hurt event on
    // that same target in that same tick counts as the critical hit.
    private static int critTarget = -1;
    /**
     * Both values start at -1, so nothing matches before the first attributeCrit call; only one
     * crit is held, and each call replaces the previous one.
     */
    private static long critAt = -1L;

    public static void attributeCrit(LivingEntity target) {
        critTarget = target.m_19879_();
        critAt = target.m_9236_().m_46467_();
    }

    /**
     * True only while the target's m_19879_ value and the current game time both equal the latched
     * pair, so the latch lapses by itself on the next tick.
     */
    private static boolean attributeCritOn(LivingEntity target) {
        return critTarget == target.m_19879_() && critAt == target.m_9236_().m_46467_();
    }

    /** Rolls for one Chain Storm, but never more than once per player in the same tick. */
    private static void stormOnce(ServerPlayer player, LivingEntity struck, double blow) {
        // The tick is stored before the chance roll, so a failed roll also uses up the player's
        // one storm for that tick; this keeps onMeleeAttack and onHurtLast from both rolling for
        // the same hit.
        long now = player.m_9236_().m_46467_();
        Long last = STORMED.put(player.m_20148_(), now);
        if (last != null && last == now) return;
        // A non-negative stormChance overrides GemConfig; the storm goes ahead only when the value
        // from the player's random source is below the chance.
        if (player.m_217043_().m_188500_() >= (stormChance >= 0 ? stormChance : GemConfig.stormChance())) return;
        // Damage is the hit plus the fire and cold attributes, scaled by the configured share: a
        // 10 hit with 4 elemental and a 0.30 share sends 4.2.
        storm(player, struck, (blow + elemental(player)) * GemConfig.stormShare());
    }

    private RunewordAbilities() {}

    // ---- vanilla crits: remembered for the matching melee attack ----------------------

    @SubscribeEvent
    public static void onCrit(CriticalHitEvent event) {
        // A crit counts if a handler forced ALLOW, or if the result was left DEFAULT and the
        // vanilla check found a crit; DENY never records one.
        boolean crit = event.getResult() == Event.Result.ALLOW
                || (event.getResult() == Event.Result.DEFAULT && event.isVanillaCritical());
        Player player = event.getEntity();
        // Recorded only on the server and only when the m_21205_ item carries STORM, so other
        // players' crits never fill the map.
        if (crit && !player.m_9236_().f_46443_ && "STORM".equals(Runewords.ability(player.m_21205_()))) {
            CRIT.put(player.m_20148_(), player.m_9236_().m_46467_());
        }
    }

    // ---- on hit: melee gates + leech arrows + chill ------------------------------------

    @SubscribeEvent
    public static void onHurt(LivingHurtEvent event) {
        LivingEntity target = event.getEntity();
        DamageSource source = event.getSource();
        // Skipped when the level's f_46443_ flag is set, and for hits dealt by storm or by queued
        // jumps while chaining is set.
        if (target.m_9236_().f_46443_ || chaining) return;
        if (source.m_7639_() instanceof ServerPlayer player) {
            if (source.m_276093_(DamageTypes.f_268464_)) {
                melee(event, player, target);
            } else if (source.m_7640_() instanceof AbstractArrow arrow
                    && arrow.getPersistentData().m_128471_(LEECH_TAG)) {
                player.m_5634_((float) (event.getAmount() * LEECH_SHARE));
                GemFx.send(player.m_284548_(), GemFx.Kind.LEECH, centre(target), centre(player), player.m_19879_());
            }
            // Chill: only for damage of the ice_magic type.
            if (source.m_269150_().m_203543_().map(key -> key.m_135782_().equals(ICE_MAGIC)).orElse(false)
                    && Runewords.has(player, "CHILL")) {
                // Applies the f_19597_ effect at amplifier 1 for CHILL_TICKS, with the player as
                // its source.
                target.m_147207_(new MobEffectInstance(MobEffects.f_19597_, CHILL_TICKS, 1, false, true), player);
                GemFx.body(player.m_284548_(), GemFx.Kind.CHILL, target, false);
            }
        }
    }

    private static void melee(LivingHurtEvent event, ServerPlayer player, LivingEntity target) {
        String ability = Runewords.ability(player.m_21205_());
        // Health is read before this hit lands, so a 20 max health target at 5 health qualifies
        // while one at 6 does not.
        if ("EXECUTE".equals(ability) && target.m_21223_() < target.m_21233_() * EXECUTE_BELOW) {
            // Changing the event amount changes the damage applied, and onHurtLast, running at
            // LOWEST priority, sees the raised amount.
            event.setAmount((float) (event.getAmount() * EXECUTE_BONUS));
            GemFx.body(player.m_284548_(), GemFx.Kind.EXECUTE, target, false);
        }
    }

    // ---- storm triggers ----------------------------------------------------------------

    /**
     * Vanilla crits: a crit recorded by {@link #onCrit} in this same tick looses the storm
     * on the melee attack. The recorded crit is consumed either way.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onMeleeAttack(LivingAttackEvent event) {
        // LOWEST priority lets earlier handlers act first; the amount here is the attack amount,
        // not the later hurt amount.
        LivingEntity target = event.getEntity();
        if (!target.m_9236_().f_46443_ && !chaining && event.getSource().m_7639_() instanceof ServerPlayer player
                && event.getSource().m_276093_(DamageTypes.f_268464_)) {
            // Removed rather than read, so the crit is cleared even when the item or tick no
            // longer match and cannot trigger a later attack.
            Long crit = CRIT.remove(player.m_20148_());
            // The stored tick must equal the current one; a crit left from an earlier tick is
            // thrown away without a storm.
            if ("STORM".equals(Runewords.ability(player.m_21205_())) && crit != null
                    && crit == player.m_9236_().m_46467_()) {
                stormOnce(player, target, event.getAmount());
            }
        }
    }

    // Attribute crits: a melee hit on the target latched by attributeCrit() in this tick looses the storm.
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onHurtLast(LivingHurtEvent event) {
        LivingEntity target = event.getEntity();
        if (target.m_9236_().f_46443_ || chaining) return;
        // Covers crits latched through attributeCrit; running last means the storm uses the hurt
        // amount after EXECUTE and other handlers.
        if (event.getSource().m_7639_() instanceof ServerPlayer player
                && event.getSource().m_276093_(DamageTypes.f_268464_) && attributeCritOn(target)) {
            if ("STORM".equals(Runewords.ability(player.m_21205_()))) {
                stormOnce(player, target, event.getAmount());
            }
        }
    }

    /** The player's elemental damage (attributeslib fire + cold), read live. */
    static double elemental(Player player) {
        return value(player, "fire_damage") + value(player, "cold_damage");
    }

    private static double value(Player player, String name) {
        // Looked up by name on every call; a missing registration, or a player without the
        // attribute, counts as 0.
        Attribute attribute = ForgeRegistries.ATTRIBUTES.getValue(new ResourceLocation("attributeslib", name));
        return attribute == null || !player.m_21204_().m_22171_(attribute)
            ? 0.0 : player.m_21133_(attribute);
    }

    private static void storm(ServerPlayer player, LivingEntity struck, double damage) {
        // Candidates lie within the struck entity's box grown by STORM_RANGE on every side,
        // exclude the player and the struck entity, must pass m_6084_ and fail m_7307_ against the
        // player, and must be an Enemy or a Mob whose m_5448_ is the player.
        List<LivingEntity> near = struck.m_9236_().m_6443_(LivingEntity.class, struck.m_20191_().m_82400_(STORM_RANGE),
            candidate -> candidate != player && candidate != struck && candidate.m_6084_()
                && !candidate.m_7307_(player)
                && (candidate instanceof Enemy || candidate instanceof Mob mob && mob.m_5448_() == player));
        // Ordered by m_20280_ to the struck entity, nearest first, so the first entries receive
        // the hops.
        near.sort(Comparator.comparingDouble(candidate -> candidate.m_20280_(struck)));
        // The impact effect is sent even when no candidate is found; the sound below plays only
        // when one is.
        GemFx.send(player.m_284548_(), GemFx.Kind.STORM_IMPACT, centre(struck), centre(struck));
        chaining = true; // hits posted inside must not re-enter storm
        try {
            // the nearest enemy is hit at once, the second nearest two ticks later
            List<LivingEntity> hit = near.subList(0, Math.min(2, near.size()));
            long now = player.m_9236_().m_46467_();
            for (int hop = 0; hop < hit.size(); hop++) {
                LivingEntity other = hit.get(hop);
                // The first hop is dealt now, through a damage source built from the player, while
                // chaining silences this class's hit handlers.
                if (hop == 0) other.m_6469_(player.m_269291_().m_269104_(player, player), (float) damage);
                else JUMPS.add(new Jump(player, other, (float) damage, now + hop * GemFx.STORM_HOP));
                GemFx.send(player.m_284548_(), GemFx.Kind.STORM_LINK, centre(struck), centre(other));
            }
        } finally {
            // Cleared in finally so a failing hit cannot leave chaining set, which would silence
            // every handler guarded by it.
            chaining = false;
        }
        if (!near.isEmpty()) {
            struck.m_9236_().m_6263_(null, struck.m_20185_(), struck.m_20186_(), struck.m_20189_(),
                SoundEvents.f_12521_, SoundSource.PLAYERS, 0.35F, 1.8F);
        }
    }

    /** A chain hop waiting for its tick; checked again before it lands. */
    private record Jump(ServerPlayer player, LivingEntity target, float damage, long due) {}
    /**
     * Pending hops across all levels, filled by storm and drained by onLevelTick.
     */
    private static final List<Jump> JUMPS = new ArrayList<>();
    private static final Map<UUID, Long> STORMED = new HashMap<>(); // last tick a storm was rolled, per player

    @SubscribeEvent
    public static void onLevelTick(TickEvent.LevelTickEvent event) {
        // Runs at the END phase of each server level tick and returns at once when nothing is
        // queued.
        if (event.phase != TickEvent.Phase.END || event.level.f_46443_ || JUMPS.isEmpty()) return;
        long now = event.level.m_46467_();
        // only fire jumps whose target is in this level; others wait unless their target is gone
        List<Jump> due = new ArrayList<>();
        // A jump due at tick 102 stays queued at tick 101 and moves to due on the first END phase
        // at or after 102 in its target's level.
        JUMPS.removeIf(j -> {
            if (j.target().m_9236_() != event.level) return j.target().m_213877_();
            if (now >= j.due()) { due.add(j); return true; }
            return false;
        });
        // Damage is dealt after removeIf finishes and with chaining set, so these hits cannot
        // start storms or add to JUMPS while it is walked.
        chaining = true;
        try {
            for (Jump jump : due) {
                // Checked again at landing: the hop is skipped if the target fails m_6084_ or
                // m_213877_ is true for the player, and is dropped from the queue either way.
                if (jump.target().m_6084_() && !jump.player().m_213877_()) {
                    jump.target().m_6469_(jump.player().m_269291_().m_269104_(jump.player(), jump.player()),
                        jump.damage());
                }
            }
        } finally {
            chaining = false;
        }
    }

    private static Vec3 centre(LivingEntity entity) {
        return entity.m_20191_().m_82399_();
    }

    // ---- guard: actual damage taken ----------------------------------------------------

    @SubscribeEvent
    public static void onDamage(LivingDamageEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player) || !Runewords.has(player, "GUARD")) return;
        float after = player.m_21223_() - event.getAmount();
        // A hit that would drop health to zero or below is left alone; with 20 max health, 12
        // health and a 6 damage hit, after is 6, inside the window, so Guard fires.
        if (after <= 0.0F || after >= player.m_21233_() * GUARD_BELOW) return;
        long now = player.m_9236_().m_46467_();
        Long last = GUARDED.get(player.m_20148_());
        // With a trigger at tick 100, a hit at tick 1299 is ignored and one at 1300 may fire
        // again.
        if (last != null && now - last < GUARD_EVERY) return;
        GUARDED.put(player.m_20148_(), now);
        // Absorption is raised to at least 8 and never lowered; the event amount itself is not
        // changed here.
        player.m_7911_(Math.max(player.m_6103_(), GUARD_ABSORB));
        GemFx.body(player.m_284548_(), GemFx.Kind.GUARD, player, true);
        player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
            SoundEvents.f_11679_, SoundSource.PLAYERS, 1.0F, 0.8F);
    }

    /** Wraith: a cancelled attack on the player grants a short burst of speed. */
    @SubscribeEvent(priority = EventPriority.LOWEST, receiveCanceled = true)
    public static void onAttack(LivingAttackEvent event) {
        // receiveCanceled with LOWEST priority lets this see attacks that any handler cancelled;
        // sources with no m_7639_ entity are ignored.
        if (!event.isCanceled() || !(event.getEntity() instanceof ServerPlayer player)
                || event.getSource().m_7639_() == null || !Runewords.has(player, "WRAITH")) return;
        AttributeInstance speed = player.m_21051_(Attributes.f_22279_);
        if (speed != null) {
            speed.m_22120_(WRAITH_ID); // refresh rather than stack
            speed.m_22118_(new AttributeModifier(WRAITH_ID, "kaelos_gems:runeword/wraith",
                WRAITH_SPEED, AttributeModifier.Operation.MULTIPLY_TOTAL));
            // The modifier is replaced on every cancelled attack and the end tick pushed forward,
            // so repeated dodges keep one boost running 60 ticks past the last.
            HASTE_UNTIL.put(player.m_20148_(), player.m_9236_().m_46467_() + WRAITH_TICKS);
            GemFx.body(player.m_284548_(), GemFx.Kind.WRAITH, player, true);
        }
    }

    /** Removes the Wraith haste once its time has run out. */
    static void expire(Player player) {
        Long until = HASTE_UNTIL.get(player.m_20148_());
        // Nothing happens until game time reaches the stored tick; with a boost started at tick
        // 500, removal happens on the first call at or after tick 560.
        if (until != null && player.m_9236_().m_46467_() >= until) {
            HASTE_UNTIL.remove(player.m_20148_());
            AttributeInstance speed = player.m_21051_(Attributes.f_22279_);
            // Removing by WRAITH_ID takes off only this boost and leaves other speed modifiers in
            // place.
            if (speed != null) speed.m_22120_(WRAITH_ID);
        }
    }

    // ---- arrows & shields --------------------------------------------------------------

    @SubscribeEvent
    public static void onArrow(EntityJoinLevelEvent event) {
        // Skips the client side via m_5776_ and arrows loaded from disk, so an arrow is set up
        // only once, when it first joins the level.
        if (event.getLevel().m_5776_() || event.loadedFromDisk()
                || !(event.getEntity() instanceof AbstractArrow arrow)
                || !(arrow.m_19749_() instanceof ServerPlayer player)) return;
        // The main-hand item is used if it is a ProjectileWeaponItem, otherwise the offhand item,
        // whatever that holds.
        ItemStack bow = player.m_21205_().m_41720_() instanceof ProjectileWeaponItem
            ? player.m_21205_() : player.m_21206_();
        String ability = Runewords.ability(bow);
        // PIERCE needs m_36792_ to be true; the pierce level is raised to 1, and a higher existing
        // level is kept.
        if ("PIERCE".equals(ability) && arrow.m_36792_()) {
            arrow.m_36767_((byte) Math.max(arrow.m_36796_(), 1));
            // A near-zero velocity cannot be normalised, so the player's m_20154_ vector gives the
            // direction instead; the effect then runs 1.6 blocks along it.
            Vec3 way = arrow.m_20184_().m_82556_() < 1e-6 ? player.m_20154_() : arrow.m_20184_().m_82541_();
            GemFx.send(player.m_284548_(), GemFx.Kind.PIERCE, arrow.m_20182_(), arrow.m_20182_().m_82549_(way.m_82490_(1.6)));
        } else if ("LEECH_ARROW".equals(ability)) {
            // Only the tag is set here; the healing happens in onHurt when the arrow hurts
            // something.
            arrow.getPersistentData().m_128379_(LEECH_TAG, true);
        }
    }

    @SubscribeEvent
    public static void onBlock(ShieldBlockEvent event) {
        // The ability comes from the m_21211_ item, not the m_21205_ item read by the other
        // handlers.
        if (!(event.getEntity() instanceof ServerPlayer player)
                || !"REFLECT".equals(Runewords.ability(player.m_21211_()))) return;
        if (!(event.getDamageSource().m_7639_() instanceof LivingEntity attacker) || attacker == player) return;
        // Deals REFLECT_SHARE of the blocked amount through a source built from the player;
        // blocking 7 deals 1.4. Damage with no living attacker, or caused by the player, is not
        // reflected.
        attacker.m_6469_(player.m_269291_().m_269374_(player), (float) (event.getBlockedDamage() * REFLECT_SHARE));
        GemFx.send(player.m_284548_(), GemFx.Kind.REFLECT, centre(player), centre(attacker));
    }

    // ---- fortune: one extra enchantment level on the runeword item ----------------------

    @SubscribeEvent
    public static void onEnchantments(GetEnchantmentLevelEvent event) {
        if ("FORTUNE".equals(Runewords.ability(event.getStack()))) {
            // merge adds 1 to an existing f_44987_ level, or inserts level 1 when there is none,
            // so level 3 becomes 4.
            event.getEnchantments().merge(Enchantments.f_44987_, 1, Integer::sum);
        }
    }
}
