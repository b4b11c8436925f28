/* Stand-in for Pixelmon's PlayerPartyStorage: six slots, and the player's PC behind them. */
package com.pixelmonmod.pixelmon.storage;

import com.mojang.authlib.GameProfile;
import com.pixelmonmod.pixelmon.api.pokemon.Pokemon;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraftforge.fml.common.FMLCommonHandler;

public class PlayerPartyStorage {
    private final UUID uuid;
    private final Pokemon[] party = new Pokemon[6];
    /** The player's PC, where add puts a Pokémon when the party is full. */
    public final List<Pokemon> pc = new ArrayList<>();

    public PlayerPartyStorage(UUID uuid) {
        this.uuid = uuid;
    }

    /** Puts the Pokémon in the first free slot, or in the PC when the party is full. */
    public boolean add(Pokemon pokemon) {
        for (int slot = 0; slot < this.party.length; slot++) {
            if (this.party[slot] == null) {
                this.party[slot] = pokemon;
                return true;
            }
        }
        return this.pc.add(pokemon);
    }

    public Pokemon get(int slot) {
        return this.party[slot];
    }

    public void set(int slot, Pokemon pokemon) {
        this.party[slot] = pokemon;
    }

    public Pokemon[] getAll() {
        return this.party.clone();
    }

    public int countPokemon() {
        return (int) Arrays.stream(this.party).filter(Objects::nonNull).count();
    }

    /** The stand-in sends no Pokémon out of its ball, so there is none to call back. */
    public void retrieveAll() {
    }

    /** The name the server knows for this player, or null. */
    public String getPlayerName() {
        GameProfile profile = FMLCommonHandler.instance().getMinecraftServerInstance().func_152358_ax().getProfileByUUID(this.uuid);
        return profile == null ? null : profile.getName();
    }

    /** The player while online, else null. */
    public EntityPlayerMP getPlayer() {
        return FMLCommonHandler.instance().getMinecraftServerInstance().func_184103_al().func_177451_a(this.uuid);
    }
}
