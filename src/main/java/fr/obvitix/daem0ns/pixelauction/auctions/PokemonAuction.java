/*
 * Runs one player's Pokemon sale from start to finish. setupAuction takes the chosen Pokemon out
 * of the seller's party, registers the auction in the plugin's current-auctions map under the
 * seller's UUID and gives it the next id. incrementBid checks each bid and records it, raising the
 * price and extending the timer. At expiry, sellPokemon moves the money between Pixelmon bank
 * accounts, applies any configured tax and hands the Pokemon to the buyer, or it falls back to
 * cancelAuction, which returns the Pokemon to the seller. Both endings move the auction from the
 * current map into the auctions list under its id and log an event code (1 setup, 2 sold, 3
 * cancelled, 4 bid).
 */
package fr.obvitix.daem0ns.pixelauction.auctions;

import com.pixelmonmod.pixelmon.Pixelmon;
import com.pixelmonmod.pixelmon.api.economy.IPixelmonBankAccount;
import com.pixelmonmod.pixelmon.api.pokemon.Pokemon;
import com.pixelmonmod.pixelmon.storage.PlayerPartyStorage;

import fr.obvitix.daem0ns.pixelauction.PixelAuction;
import fr.obvitix.daem0ns.pixelauction.utils.Utils;

import java.io.IOException;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.util.text.TextFormatting;
import net.minecraftforge.fml.common.FMLCommonHandler;

public class PokemonAuction {
    private UUID seller; // UUID of the player selling the Pokemon
    private long creation; // Creation time of the auction (used to limit how long it can be cancelled)
    private int price; // Current price of the auction
    private Pokemon pokemonForSale; // The Pokemon for sale
    /**
     * Read from the configuration once, when the object is built, and set one second above the
     * configured maximum duration; a maximum of 60 gives 61.
     */
    private int auctionTime = PixelAuction.getInstance().getConfigurationNode().getNode("PixelAuction Configuration", "Maximum auctions duration (seconds)").getInt() + 1; // Number of seconds left in the auction before it is sold
    private UUID highestBidder = null; // UUID of the current highest bidder of the auction
    /**
     * The only constructor always overwrites this configured default with its own argument.
     */
    private int bidIncrement = PixelAuction.getInstance().getConfigurationNode().getNode("PixelAuction Configuration", "Minimum bid increment").getInt(); // Amount that the bids of the auction should be incremented by
    private int id = 0; // ID of the auction
    /**
     * Set to the starting price and left unchanged by bids, so percentage tax "on base price"
     * ignores how high the bidding went.
     */
    private int basePrice; // Base price on which we calculate taxes


    /**
     * Both price and basePrice start from the given price. No Pokemon is attached until
     * setupAuction succeeds.
     */
    public PokemonAuction(UUID seller, long creation, int price, int bidIncrement) {
        this.seller = seller;
        this.creation = creation;
        this.price = price;
        this.bidIncrement = bidIncrement;
        this.basePrice = price;
    }


    // Called when an auction time expires
    public boolean sellPokemon() {
        // Return the Pokemon if nobody bid on it
        if (this.highestBidder == null) {
            // With no bidder there is nothing to sell, so the Pokemon goes back to the seller and
            // false reports that no sale happened.
            cancelAuction();
            return false;
        }


        // getBankAccount returns an Optional, so get() throws NoSuchElementException if either
        // player has no account.
        IPixelmonBankAccount sellerAccount = Pixelmon.moneyManager.getBankAccount(this.seller).get();
        IPixelmonBankAccount bidderAccount = Pixelmon.moneyManager.getBankAccount(this.highestBidder).get();

        // Return the Pokemon if the bidder no longer has the money
        if (bidderAccount.getMoney() < this.price) {
            cancelAuction();
            return false;
        }

        // Remove the money from the player
        bidderAccount.setMoney(bidderAccount.getMoney() - this.price);
        sellerAccount.setMoney(sellerAccount.getMoney() + this.price);

        // If tax is enabled
        if(PixelAuction.getInstance().getConfigurationNode().getNode("PixelAuction Configuration", "tax", "enable").getBoolean()) {

            // Chooses which price a percentage tax is based on. The label it selects is used only
            // in the chat text.
            boolean base = PixelAuction.getInstance().getConfigurationNode().getNode("PixelAuction Configuration", "tax", "percentage", "on base price (true) or final price (false)").getBoolean();
            String type = base ? "base auction price" : "final auction price";

            // getPlayer() can be null when the seller is offline. The messages are then skipped,
            // but the tax is still deducted.
            EntityPlayerMP player = Pixelmon.storageManager.getParty(sellerAccount.getOwnerUUID()).getPlayer();

            // If tax is a percentage...
            if(PixelAuction.getInstance().getConfigurationNode().getNode("PixelAuction Configuration", "tax", "percentage", "enable").getBoolean()) {
                float percentage = PixelAuction.getInstance().getConfigurationNode().getNode("PixelAuction Configuration", "tax", "percentage", "percentage amount").getFloat();

                if(base) {
                    if (player != null) {
                        player.func_145747_a(new TextComponentString(TextFormatting.RED + "You've been taxed for auctioning this pokemon by " + percentage + "% of the " + type + " price. (" + basePrice * percentage / 100 + " $)"));
                    }
                    // The tax is computed in float and the balance is cast to int after
                    // subtracting, which truncates. For example, basePrice 1003 at 5% is 50.15, so
                    // a balance of 2000 becomes 1949.
                    sellerAccount.setMoney((int)(sellerAccount.getMoney() - (basePrice * percentage / 100)));
                } else {
                    if (player != null) {
                        player.func_145747_a(new TextComponentString(TextFormatting.RED + "You've been taxed for auctioning this pokemon by " + percentage + "% of the " + type + " price. ("+ price * percentage / 100 + " $)"));
                    }
                    // Same as the branch above, but based on the final bid price: a price of 1500
                    // at 10% removes 150.
                    sellerAccount.setMoney((int)(sellerAccount.getMoney() - (price * percentage / 100)));
                }
            } // ... or an amount
            else {
                // A flat tax taken no matter what the price is. It is also a float, and the result
                // is truncated when cast to int.
                float amount = PixelAuction.getInstance().getConfigurationNode().getNode("PixelAuction Configuration", "tax", "amount").getFloat();
                if (player != null) {
                    player.func_145747_a(new TextComponentString(TextFormatting.RED + "You've been taxed for auctioning this pokemon by " + amount + "$ on the " + type + "."));
                }
                sellerAccount.setMoney((int)(sellerAccount.getMoney() - amount));
            }
        }


        // The Pokemon is handed over only after the money has moved, and the sale is announced
        // after that.
        removeAndExecuteAuction(this.highestBidder);
        sendSaleMessage();

        return true;
    }


    // Send proposed bid
    public boolean incrementBid(UUID bidder, int bid) {
        // The party storage is used here only to find the bidder's name and player entity for
        // feedback messages.
        PlayerPartyStorage bidderStorage = Pixelmon.storageManager.getParty(bidder);
        Optional<? extends IPixelmonBankAccount> bankAccount = Pixelmon.moneyManager.getBankAccount(bidder);
        // When justTheBid is true, the bid is the new total price. Otherwise the bid is added to
        // the current price.
        boolean justTheBid = !PixelAuction.getInstance().getConfigurationNode().getNode("PixelAuction Configuration", "Bid amount+bid (true) or just the bid (false)").getBoolean();

        // A bid must always raise the price (or match the starting price for the first bid)
        boolean validBid;
        // In additive mode any positive amount raises the price. In absolute mode the first bid
        // may equal the starting price and later bids must exceed it: with a price of 100, a first
        // bid of 100 is accepted, and after that 100 fails but 101 succeeds. bidIncrement is not
        // checked here.
        if (!justTheBid) {
            validBid = bid > 0;
        } else {
            validBid = this.highestBidder == null ? bid >= this.price : bid > this.price;
        }
        if (!validBid) {
            if(Utils.isOnline(bidderStorage.getPlayerName())) {
                bidderStorage.getPlayer().func_145747_a(new TextComponentString(TextFormatting.RED + "Unable to bid on the Pokemon, the bid amount is invalid!"));
            }
            return false;
        }

        // Bid amount+bid or just the bid
        if (!justTheBid) {
            if (bankAccount.isPresent()) {                  // Check if the bidder has enough money
                // The bidder must be able to cover the new total price, but no money is withdrawn.
                // For example, price 100, bid 20 and balance 120 passes, and the price becomes
                // 120.
                if (bankAccount.get().getMoney() - (this.getPrice() + bid) >= 0) {
                    this.setPrice(this.price + bid); // Add to bid price if there is enough money

                    // A bid that arrives with 15 or fewer seconds left resets the timer to 15.
                    // This never shortens a longer remaining time.
                    if (this.getAuctionTime() <= 15) { // Add to auction time to give others a chance to counterbid
                        this.setAuctionTime(15);
                    }

                    this.setHighestBidder(bidder);

                    if(Utils.isOnline(bidderStorage.getPlayerName())) {
                        bidderStorage.getPlayer().func_145747_a(new TextComponentString(TextFormatting.GREEN + "You are now the new highest bidder!"));
                    }
                    sendAuctionMessage();
                    try {
                        // A logging failure is printed only; the bid still counts.
                        Utils.logger(this, 4);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    return true;
                }
            }
        }else{
            if (bankAccount.isPresent()) {                  // Check if the bidder has enough money
                // In absolute mode the balance only has to cover the bid itself, since that is the
                // new price.
                if (bankAccount.get().getMoney() - bid >= 0) {
                    this.setPrice(bid); // Set the bid price if there is enough money

                    if (this.getAuctionTime() <= 15) { // Add to auction time to give others a chance to counterbid
                        this.setAuctionTime(15);
                    }

                    this.setHighestBidder(bidder);

                    if(Utils.isOnline(bidderStorage.getPlayerName())) {
                        bidderStorage.getPlayer().func_145747_a(new TextComponentString(TextFormatting.GREEN + "You are now the new highest bidder!"));
                    }
                    sendAuctionMessage();
                    try {
                        Utils.logger(this, 4);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    return true;
                }
            }
        }

        // Reached when the bidder has no bank account or cannot cover the amount.
        if(Utils.isOnline(bidderStorage.getPlayerName())) {
            bidderStorage.getPlayer().func_145747_a(new TextComponentString(TextFormatting.RED + "Unable to bid on the Pokemon, you do not have the funds!"));
        }
        return false;
    }


    // Remove the auction and execute the transfer of Pokemon, sell to the highest bidder
    private void removeAndExecuteAuction(UUID buyer) {
        // The buyer's party is refreshed with retrieveAll only when the buyer is online, before
        // the Pokemon is added to it.
        PlayerPartyStorage bStorage = Utils.getStorage(buyer);
        PlayerPartyStorage sStorage = Utils.getStorage(this.seller);

        if (Utils.isOnline(bStorage.getPlayerName())) {
            bStorage.retrieveAll();
        }

        bStorage.add(this.getPokemonForSale());


        if(Utils.isOnline(buyer.toString())) {
            bStorage.getPlayer().func_145747_a(new TextComponentString(TextFormatting.GREEN + "You bought " + sStorage.getPlayerName() + "'s " + this.getPokemonForSale().getSpecies().name + " for $" + getPrice()));
        }

        if (Utils.isOnline(sStorage.getPlayerName())) {
            sStorage.getPlayer().func_145747_a(new TextComponentString(TextFormatting.GREEN + bStorage.getPlayerName() + " bought your " + this.getPokemonForSale().getSpecies().name + " for $" + getPrice()));
        }
        // Removed by seller UUID, because that is the key setupAuction used, and then kept in the
        // auctions list under its id.
        PixelAuction.getInstance().getCurrentAuctions().remove(this.seller);
        PixelAuction.getInstance().getAuctionsList().put(this.id, this);
        try {
            Utils.logger(this, 2);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    // Start an auction for a Pokemon
    public boolean setupAuction(int pokemonSlot) {
        // Slots arrive 1-based from the player and are turned into array indexes here: slot 1
        // becomes index 0.
        pokemonSlot--;

        PlayerPartyStorage storage = Pixelmon.storageManager.getParty(this.seller);
        storage.retrieveAll();

        int num = storage.countPokemon();

        // A party holding a single Pokemon cannot start an auction, so after removal the seller
        // always still has at least one.
        if (num > 1) {
            Pokemon[] pokemons = storage.getAll();
            if (pokemonSlot >= 0 && pokemonSlot < pokemons.length && pokemons[pokemonSlot] != null) {
                Pokemon poke = pokemons[pokemonSlot];

                // Eggs are refused unless the configuration allows egg sales; the party is left
                // untouched in that case.
                if (poke.isEgg() && !PixelAuction.getInstance().getConfigurationNode().getNode("PixelAuction Configuration", "Allow Egg sales").getBoolean())
                    return false;
                // The slot is cleared and the storage saved before the auction is registered, so
                // the Pokemon exists only inside this auction.
                storage.set(pokemonSlot, null);
                this.setPokemonForSale(poke);

                Pixelmon.storageManager.onStorageSaved(storage);
                // Keyed by the seller's UUID. The cancel command and both completion paths look
                // the auction up by this key.
                PixelAuction.getInstance().getCurrentAuctions().put(this.seller, this);

                // The id comes from the plugin-wide counter, which is then advanced, so each
                // successful setup gets the next number.
                this.id = PixelAuction.getInstance().getId();
                PixelAuction.getInstance().setId(PixelAuction.getInstance().getId() + 1);

                try {
                    Utils.logger(this, 1);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return true;
            }
        }

        return false;
    }


    // Cancels an auction and returns the Pokemon to its owner
    public void cancelAuction() {
        PlayerPartyStorage storage = Pixelmon.storageManager.getParty(this.seller);
        // The Pokemon held by the auction is added back to the seller's party whether the seller
        // is online or not.
        storage.add(this.getPokemonForSale());

        if (Utils.isOnline(storage.getPlayerName())) {
            storage.getPlayer().func_145747_a(new TextComponentString(TextFormatting.RED + "Unfortunately your auction fell through, your Pokemon has been returned!"));
        }

        // The same bookkeeping as a completed sale, but logged with code 3 instead of 2.
        PixelAuction.getInstance().getCurrentAuctions().remove(this.seller);
        PixelAuction.getInstance().getAuctionsList().put(this.id, this);
        try {
            Utils.logger(this, 3);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // Send auction message to all players
    public void sendAuctionMessage() {
        // Builds two versions of the message: the general one (flag false), and a detailed one
        // (flag true) that is built only once someone has bid.
        ITextComponent chatMessage = Utils.getHoverText(this.getPokemonForSale(),this.getSeller(),this.highestBidder, this.getPrice(), this.getAuctionTime(), this.getBidIncrement(),this.id, false);
        ITextComponent chatMessageBidder = new TextComponentString("");
        if(this.getHighestBidder() != null) {
            chatMessageBidder = Utils.getHoverText(this.getPokemonForSale(), this.getSeller(),this.highestBidder, this.getPrice(), this.getAuctionTime(), this.getBidIncrement(),this.id, true);
        }

        for (EntityPlayerMP player : FMLCommonHandler.instance().getMinecraftServerInstance().func_184103_al().func_181057_v()) {
            // Players whose UUID is in the hide list get no bid updates.
            if(PixelAuction.getInstance().getHideMessages().contains(player.func_110124_au())){ // If the player has auction messages hidden, skip them
                continue;
            }
            if (this.getHighestBidder() != null) {
                // The detailed message goes to holders of the viewbidder permission, the current
                // highest bidder and the seller; everyone else gets the general one.
                if (player.func_70003_b(0, "pixelauction.viewbidder") || this.getHighestBidder().equals(player.func_110124_au()) || this.getSeller().equals(player.func_110124_au())){ // players with the viewbidder permission, the current highest bidder, and the auction seller see complete auction info
                    player.func_145747_a(chatMessageBidder);
                    continue;
                }
            }
            player.func_145747_a(chatMessage);
        }
    }

    // Send message when Pokemon sold
    public void sendSaleMessage() {
        PlayerPartyStorage sellerStorage = Utils.getStorage(this.seller);
        PlayerPartyStorage bidderStorage = Utils.getStorage(this.highestBidder);

        // A nickname is shown when set; otherwise the species name is used.
        String name = this.getPokemonForSale().getNickname() == null ? this.getPokemonForSale().getSpecies().name : this.getPokemonForSale().getNickname();

        // The sale notice goes to every online player, including those in the hide list.
        for (EntityPlayerMP player : FMLCommonHandler.instance().getMinecraftServerInstance().func_184103_al().func_181057_v()){
            player.func_145747_a(new TextComponentString(TextFormatting.GREEN + sellerStorage.getPlayerName() + "'s " + name + " was sold to " + bidderStorage.getPlayerName() + " for $" + this.getPrice()));
        }
    }


    public UUID getSeller() {
        return seller;
    }

    public void setSeller(UUID seller) {
        this.seller = seller;
    }

    public long getCreation() {
        return creation;
    }

    public void setCreation(long creation) {
        this.creation = creation;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public Pokemon getPokemonForSale() {
        return pokemonForSale;
    }

    public void setPokemonForSale(Pokemon pokemonForSale) {
        this.pokemonForSale = pokemonForSale;
    }

    public int getAuctionTime() {
        return auctionTime;
    }

    public void setAuctionTime(int auctionTime) {
        this.auctionTime = auctionTime;
    }

    public UUID getHighestBidder() {
        return highestBidder;
    }

    public void setHighestBidder(UUID highestBidder) {
        this.highestBidder = highestBidder;
    }

    public int getBidIncrement() {
        return bidIncrement;
    }

    public void setBidIncrement(int bidIncrement) {
        this.bidIncrement = bidIncrement;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
