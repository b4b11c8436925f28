/*
 * Stand-in for Pixelmon's main class: the party storage, the bank and the Pokémon factory that
 * the mod uses, kept in memory and renewed by each stand-in server that starts.
 */
package com.pixelmonmod.pixelmon;

import com.pixelmonmod.pixelmon.api.economy.IPixelmonBankAccount;
import com.pixelmonmod.pixelmon.api.pokemon.Pokemon;
import com.pixelmonmod.pixelmon.storage.PlayerPartyStorage;

import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.nbt.NBTTagCompound;

public class Pixelmon {
    public static StorageManager storageManager = new StorageManager();
    public static MoneyManager moneyManager = new MoneyManager();
    public static PokemonFactory pokemonFactory = new PokemonFactory();

    public static class StorageManager {
        private final Map<UUID, PlayerPartyStorage> parties = new ConcurrentHashMap<>();

        /** The party of a player, online or not; a null UUID throws, as there is no such party. */
        public PlayerPartyStorage getParty(UUID uuid) {
            return this.parties.computeIfAbsent(uuid, PlayerPartyStorage::new);
        }

        public PlayerPartyStorage getParty(EntityPlayerMP player) {
            return this.getParty(player.func_110124_au());
        }

        /** Parties live in memory here, so there is nothing to write. */
        public void onStorageSaved(PlayerPartyStorage storage) {
        }
    }

    public static class MoneyManager {
        private final Map<UUID, IPixelmonBankAccount> accounts = new ConcurrentHashMap<>();

        /** One balance per player, 0 at first. */
        public Optional<? extends IPixelmonBankAccount> getBankAccount(UUID uuid) {
            return Optional.of(this.accounts.computeIfAbsent(uuid, owner -> new IPixelmonBankAccount() {
                private int money;

                @Override
                public int getMoney() {
                    return this.money;
                }

                @Override
                public void setMoney(int money) {
                    this.money = money;
                }

                @Override
                public UUID getOwnerUUID() {
                    return owner;
                }
            }));
        }
    }

    public static class PokemonFactory {
        public Pokemon create(NBTTagCompound nbt) {
            return new Pokemon(nbt);
        }
    }
}
