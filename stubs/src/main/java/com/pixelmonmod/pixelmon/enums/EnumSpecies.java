/*
 * Stand-in for Pixelmon's EnumSpecies: the species the mod names, one ultra beast and two
 * ordinary species.
 */
package com.pixelmonmod.pixelmon.enums;

import java.util.Arrays;
import java.util.List;

public enum EnumSpecies {
    Pikachu(false), Eevee(false), Mew(true), Meltan(true), Azelf(true), Uxie(true), Mesprit(true), Nihilego(false);

    public static final List<String> ultrabeasts = Arrays.asList("Nihilego");

    public final String name;
    private final boolean legendary;

    EnumSpecies(boolean legendary) {
        this.name = this.name();
        this.legendary = legendary;
    }

    public String getPokemonName() {
        return this.name;
    }

    public String getLocalizedName() {
        return this.name;
    }

    /** Legendary or mythical. */
    public boolean isLegendary() {
        return this.legendary;
    }
}
