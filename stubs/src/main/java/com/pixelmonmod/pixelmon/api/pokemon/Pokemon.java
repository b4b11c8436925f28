/*
 * Stand-in for Pixelmon's Pokemon: it keeps the flat NBT it was made from, and each getter the
 * mod reads takes its value from there, so that a Pokémon made from writeToNBT's output is the
 * same Pokémon. Nature, growth, gender, ability, ball, form and moves are plain names; a missing
 * number reads 0 and a missing name "".
 */
package com.pixelmonmod.pixelmon.api.pokemon;

import com.pixelmonmod.pixelmon.enums.EnumSpecies;

import java.util.Arrays;
import java.util.UUID;

import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;

public class Pokemon {
    private static final String[] COUNTERS = { "NumCloned", "OresSmelted", "NumEnchanted" };
    private final NBTTagCompound nbt = new NBTTagCompound();

    /** Made from NBT; one without a UUID gets a new one, and an unknown species is refused. */
    public Pokemon(NBTTagCompound nbt) {
        this.nbt.merge(nbt);
        if (!nbt.has("UUIDMost")) {
            UUID uuid = UUID.randomUUID();
            this.nbt.put("UUIDMost", uuid.getMostSignificantBits());
            this.nbt.put("UUIDLeast", uuid.getLeastSignificantBits());
        }
        for (String counter : COUNTERS) {
            this.nbt.put(counter, nbt.func_74765_d(counter));
        }
        this.getSpecies();
    }

    /** Writes every value flat into the compound, the counters as shorts. */
    public NBTTagCompound writeToNBT(NBTTagCompound nbt) {
        nbt.merge(this.nbt);
        return nbt;
    }

    public EnumSpecies getSpecies() {
        return EnumSpecies.valueOf(this.nbt.getString("Species"));
    }

    public String getNickname() {
        return this.nbt.has("Nickname") ? this.nbt.getString("Nickname") : null;
    }

    public int getLevel() {
        return (int) this.nbt.getLong("Level");
    }

    public boolean isShiny() {
        return this.nbt.getLong("Shiny") != 0;
    }

    public boolean isEgg() {
        return this.nbt.getLong("Egg") != 0;
    }

    public boolean isLegendary() {
        return this.getSpecies().isLegendary();
    }

    public UUID getUUID() {
        return new UUID(this.nbt.getLong("UUIDMost"), this.nbt.getLong("UUIDLeast"));
    }

    public StatSet getIVs() {
        return new StatSet("IV");
    }

    public StatSet getEVs() {
        return new StatSet("EV");
    }

    public Stats getStats() {
        return new Stats();
    }

    public Named getNature() {
        return new Named(this.nbt.getString("Nature"));
    }

    public Named getGrowth() {
        return new Named(this.nbt.getString("Growth"));
    }

    public Named getGender() {
        return new Named(this.nbt.getString("Gender"));
    }

    public Named getAbility() {
        return new Named(this.nbt.getString("Ability"));
    }

    public String getAbilityName() {
        return this.getAbility().getName();
    }

    /** 2 is the hidden ability's slot. */
    public int getAbilitySlot() {
        return (int) this.nbt.getLong("AbilitySlot");
    }

    public Named getCaughtBall() {
        return new Named(this.nbt.getString("CaughtBall"));
    }

    public String getOriginalTrainer() {
        return this.nbt.getString("OT");
    }

    public ItemStack getHeldItem() {
        return new ItemStack(this.nbt.getString("HeldItem"));
    }

    /** Flags are kept comma-separated under "Flags" and compared as given. */
    public boolean hasSpecFlag(String flag) {
        return Arrays.asList(this.nbt.getString("Flags").split(",")).contains(flag);
    }

    public int getForm() {
        return (int) this.nbt.getLong("Form");
    }

    public Named getFormEnum() {
        return new Named(this.nbt.getString("FormName"));
    }

    /** The Pokérus strain, or null. */
    public String getPokerus() {
        return this.nbt.has("Pokerus") ? this.nbt.getString("Pokerus") : null;
    }

    public String getCustomTexture() {
        return this.nbt.getString("CustomTexture");
    }

    public Moveset getMoveset() {
        return new Moveset();
    }

    /** A named value; the stand-in keeps a ball and its item, and an attack and its move, as one. */
    public static class Named {
        private final String name;

        Named(String name) {
            this.name = name;
        }

        public String getName() {
            return this.name;
        }

        public String getLocalizedName() {
            return this.name;
        }

        public Named getItem() {
            return this;
        }

        public Named getMove() {
            return this;
        }
    }

    /** The four moves, Move1 to Move4, null where there is none. */
    public class Moveset {
        public final Named[] attacks = new Named[4];

        Moveset() {
            for (int i = 0; i < 4; i++) {
                this.attacks[i] = Pokemon.this.nbt.has("Move" + (i + 1)) ? new Named(Pokemon.this.nbt.getString("Move" + (i + 1))) : null;
            }
        }
    }

    public class Stats {
        public final StatSet ivs = Pokemon.this.getIVs();
    }

    /** IVs or EVs, read from IVHP ... IVSpeed or EVHP ... EVSpeed. */
    public class StatSet {
        public final int hp, attack, defence, specialAttack, specialDefence, speed;

        StatSet(String prefix) {
            int[] stats = Arrays.stream(new String[] { "HP", "Attack", "Defence", "SpAttack", "SpDefence", "Speed" })
                    .mapToInt(stat -> (int) Pokemon.this.nbt.getLong(prefix + stat)).toArray();
            this.hp = stats[0];
            this.attack = stats[1];
            this.defence = stats[2];
            this.specialAttack = stats[3];
            this.specialDefence = stats[4];
            this.speed = stats[5];
        }

        public int[] getArray() {
            return new int[] { this.hp, this.attack, this.defence, this.specialAttack, this.specialDefence, this.speed };
        }
    }
}
