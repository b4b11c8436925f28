/*
 * Builds the chat components, minimum prices and log records for Pixelmon auctions, and closes
 * open auctions on request or when the server stops. getHoverText and getHoverLogText each
 * assemble one clickable line: the seller name, a price tag, the species and bracketed sections
 * whose hover text lists the Pokémon's details. The first is for live auctions and its click runs
 * /pabid. The second is for log entries and its click runs /paloggive. Both read the plugin
 * configuration on every call, so which sections appear follows the current "Enable extras
 * category" value. The helpers reach the auction collections and configuration through
 * PixelAuction.getInstance(), and player parties through Pixelmon.storageManager.
 */
package fr.obvitix.daem0ns.pixelauction.utils;

import com.pixelmonmod.pixelmon.Pixelmon;
import com.pixelmonmod.pixelmon.api.pokemon.Pokemon;
import com.pixelmonmod.pixelmon.enums.EnumSpecies;
import com.pixelmonmod.pixelmon.storage.PlayerPartyStorage;

import fr.obvitix.daem0ns.pixelauction.PixelAuction;
import fr.obvitix.daem0ns.pixelauction.auctions.PokemonAuction;

import java.io.FileWriter;
import java.io.IOException;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.UUID;

import net.minecraft.command.ICommandSender;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.util.text.TextComponentTranslation;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.util.text.event.ClickEvent;
import net.minecraft.util.text.event.HoverEvent;
import net.minecraft.util.text.translation.I18n;
import net.minecraftforge.fml.common.FMLCommonHandler;

/**
 * Every member is static and the only state is the shared date formatter, so callers use the
 * methods without creating an instance.
 */
public class Utils {

    /**
     * Formats log timestamps as two-digit day, month and four-digit year, then 24-hour time with
     * seconds. logger puts one at the start of each record. A single instance is shared by all
     * calls, which works because DateTimeFormatter is immutable.
     */
    private static DateTimeFormatter dtf  = DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm:ss");

    /**
     * Cancels the current auction stored under player.func_110124_au(), if there is one. With no
     * matching key nothing happens. What the cancellation sends or returns is left to
     * PokemonAuction.cancelAuction.
     */
    public static void returnPlayerPokemon(EntityPlayerMP player) {
        if (PixelAuction.getInstance().getCurrentAuctions().containsKey(player.func_110124_au())) {
            // The containsKey test above guards this get, so cancelAuction is reached only for a
            // key that is present.
            PokemonAuction pokemonSale = PixelAuction.getInstance().getCurrentAuctions().get(player.func_110124_au());
            pokemonSale.cancelAuction();
        }

    }

    /**
     * Ends every open auction with no sale. The party under each key receives the Pokémon held by
     * its auction, an online key holder gets a red notice, and the keys are then dropped from the
     * current map. The finished-auctions collection serves as a scratch list for those keys, so
     * anything it already held is also removed from the current map and then discarded.
     */
    public static void handleServerStop() {
        PixelAuction.getInstance().getCurrentAuctions().entrySet().stream().forEach(e -> {

            // Keys are gathered here instead of being removed at once, so the current-auctions map
            // is not changed while its entry set is being streamed.
            PixelAuction.getInstance().getFinishedAuctions().add(e.getKey());
            // The party is fetched before the online check, so the return of the Pokémon below
            // does not depend on whether a player was found.
            PlayerPartyStorage storage = Pixelmon.storageManager.getParty(e.getKey());
            // the seller may be offline; the pokemon is returned either way
            EntityPlayerMP sellerPlayer = FMLCommonHandler.instance().getMinecraftServerInstance().func_184103_al().func_177451_a(e.getKey());
            // A null player only skips the chat notice. The Pokémon is still added to the party
            // fetched above.
            if (sellerPlayer != null) {
                sellerPlayer.func_145747_a(
                        new TextComponentString(TextFormatting.RED + "Your Pokemon sale has ended with no buyer!"));
            }
            // The auction's Pokémon is handed to the key's party as it is. The auction object
            // itself is dropped from the map once the stream has finished.
            storage.add(e.getValue().getPokemonForSale());
        });
        // Removal runs only after the whole stream has completed. The scratch list is cleared
        // afterwards so the next call starts empty.
        PixelAuction.getInstance().getFinishedAuctions().forEach(e -> PixelAuction.getInstance().getCurrentAuctions().remove(e));
        PixelAuction.getInstance().getFinishedAuctions().clear();

    }

    /**
     * Builds the chat line for one live auction: seller name, a clickable price-and-time tag, the
     * species name, then bracketed Info, IV's, EV's and Moves sections, with an Extras section in
     * two of the three return paths. seller must resolve to a party, since its player name is read
     * in every path. bidder may be null, in which case the highest-bidder line reads N/A. price,
     * time, incrementation and id are only printed or placed into the /pabid command. viewHB
     * decides whether the bidder line appears at all.
     */
    public static ITextComponent getHoverText(Pokemon pokemon, UUID seller, UUID bidder, int price, int time, int incrementation, int id, boolean viewHB) {

        // The seller party is looked up without a guard, and every return path calls
        // getPlayerName() on it.
        PlayerPartyStorage sellerStorage = Utils.getStorage(seller);
        // The Pokémon is written into a fresh compound once, and only the Extras sections read it
        // back, for the Mew, Meltan, Azelf, Uxie and Mesprit counters.
        NBTTagCompound nbt = new NBTTagCompound();
        pokemon.writeToNBT(nbt);
        // buyer stays null when no bidder UUID was given, and the sell hover then prints N/A in
        // place of a name.
        PlayerPartyStorage buyer = null;
        if (bidder != null)
            buyer = Pixelmon.storageManager.getParty(bidder);
        // A null nickname falls back to the species name field. A non-null nickname is used
        // exactly as returned, even when it is empty.
        String name = pokemon.getNickname() == null ? pokemon.getSpecies().name : pokemon.getNickname();
        TextComponentTranslation info = new TextComponentTranslation("Info");
        // With the extras category enabled, the Info hover stops at OT and Breedable moves into
        // the Extras section. With it disabled, the else branch appends a Breedable line to Info
        // instead. Either way the flag is shown in one place only.
        if (PixelAuction.getInstance().getConfigurationNode().getNode("PixelAuction Configuration", "Enable extras category")
                .getBoolean()) {

            // The ability name is gold unless getAbilitySlot() returns 2, where it turns gray. The
            // same slot value adds the hidden-ability surcharge in checkPrice. The Item line reads
            // N/A when func_190926_b() on the held item is true.
            info.func_150256_b().func_150238_a(TextFormatting.YELLOW).func_150209_a((new HoverEvent(HoverEvent.Action.SHOW_TEXT,
                    new TextComponentString("" + TextFormatting.DARK_GREEN + TextFormatting.UNDERLINE + name
                            + (pokemon.isShiny() ? TextFormatting.GOLD + "★" : "") + "\n" + TextFormatting.AQUA + "Level: "
                            + pokemon.getLevel() + "\n" + TextFormatting.YELLOW + "Nature: "
                            + pokemon.getNature().getLocalizedName() + "\n" + TextFormatting.GOLD + "Ability: "
                            + (pokemon.getAbilitySlot() != 2 ? TextFormatting.GOLD : TextFormatting.GRAY)
                            + pokemon.getAbility().getName() + "\n" + TextFormatting.GREEN + "Growth: "
                            + pokemon.getGrowth().getLocalizedName() + "\n" + TextFormatting.RED + "Item: "
                            + (!pokemon.getHeldItem().func_190926_b()
                                    ? I18n.func_74838_a(pokemon.getHeldItem().func_77977_a() + ".name") : "N/A")
                            + "\n" + TextFormatting.BLUE + "Gender: " + pokemon.getGender().getLocalizedName() + "\n"
                            + TextFormatting.LIGHT_PURPLE + "Ball Type: " + pokemon.getCaughtBall().getItem().getLocalizedName() + "\n"
                            + TextFormatting.DARK_PURPLE + "OT: " + pokemon.getOriginalTrainer()))));
        } else
            info.func_150256_b().func_150238_a(TextFormatting.YELLOW).func_150209_a((new HoverEvent(HoverEvent.Action.SHOW_TEXT,
                    new TextComponentString("" + TextFormatting.DARK_GREEN + TextFormatting.UNDERLINE + name
                            + (pokemon.isShiny() ? TextFormatting.GOLD + "★" : "") + "\n" + TextFormatting.AQUA + "Level: "
                            + pokemon.getLevel() + "\n" + TextFormatting.YELLOW + "Nature: "
                            + pokemon.getNature().getLocalizedName() + "\n" + TextFormatting.GOLD + "Ability: "
                            + (pokemon.getAbilitySlot() != 2 ? TextFormatting.GOLD : TextFormatting.GRAY)
                            + pokemon.getAbility().getName() + "\n" + TextFormatting.GREEN + "Growth: "
                            + pokemon.getGrowth().getLocalizedName() + "\n" + TextFormatting.RED + "Item: "
                            + (!pokemon.getHeldItem().func_190926_b() ? I18n.func_74838_a(pokemon.getHeldItem().func_77977_a() + ".name")
                                    : "N/A")
                            + "\n" + TextFormatting.BLUE + "Gender: " + pokemon.getGender().getLocalizedName() + "\n"
                            + TextFormatting.LIGHT_PURPLE + "Ball Type: " + pokemon.getCaughtBall().getItem().getLocalizedName() + "\n"
                            + TextFormatting.DARK_PURPLE + "OT: " + pokemon.getOriginalTrainer() + "\n\n" + TextFormatting.GREEN
                            + "Breedable: " + (!pokemon.hasSpecFlag("unbreedable") ? TextFormatting.GREEN : TextFormatting.RED)
                            + (!pokemon.hasSpecFlag("unbreedable") ? "True" : "False")))));
        // The IV's and EV's sections list the same six stats in the same order and colours: HP,
        // Attack, Defence, Sp. Attack, Sp. Defence and Speed. The values are read straight from
        // getIVs() and getEVs(). The two sections differ only in their title colour and label.
        TextComponentTranslation ivs = new TextComponentTranslation("IV's");
        ivs.func_150256_b().func_150238_a(TextFormatting.LIGHT_PURPLE).func_150209_a((new HoverEvent(HoverEvent.Action.SHOW_TEXT,
                new TextComponentString(
                        "" + TextFormatting.LIGHT_PURPLE + TextFormatting.UNDERLINE + "IV's" + "\n" + TextFormatting.DARK_GREEN + "HP: "
                                + pokemon.getIVs().hp + "\n" + TextFormatting.RED + "Attack: " + pokemon.getIVs().attack + "\n"
                                + TextFormatting.GOLD + "Defence: " + pokemon.getIVs().defence + "\n" + TextFormatting.LIGHT_PURPLE
                                + "Sp. Attack: " + pokemon.getIVs().specialAttack + "\n" + TextFormatting.YELLOW + "Sp. Defence: "
                                + pokemon.getIVs().specialDefence + "\n" + TextFormatting.DARK_AQUA + "Speed: "
                                + pokemon.getIVs().speed))));
        TextComponentTranslation evs = new TextComponentTranslation("EV's");
        evs.func_150256_b().func_150238_a(TextFormatting.RED).func_150209_a((new HoverEvent(HoverEvent.Action.SHOW_TEXT,
                new TextComponentString(
                        "" + TextFormatting.GOLD + TextFormatting.UNDERLINE + "EV's" + "\n" + TextFormatting.DARK_GREEN + "HP: "
                                + pokemon.getEVs().hp + "\n" + TextFormatting.RED + "Attack: " + pokemon.getEVs().attack + "\n"
                                + TextFormatting.GOLD + "Defence: " + pokemon.getEVs().defence + "\n" + TextFormatting.LIGHT_PURPLE
                                + "Sp. Attack: " + pokemon.getEVs().specialAttack + "\n" + TextFormatting.YELLOW + "Sp. Defence: "
                                + pokemon.getEVs().specialDefence + "\n" + TextFormatting.DARK_AQUA + "Speed: "
                                + pokemon.getEVs().speed))));
        // Each of the four move slots is tested for null on its own, so an empty slot reads N/A
        // while the later slots still show. The attacks array must have at least four entries.
        TextComponentTranslation moveset = new TextComponentTranslation("Moves");
        moveset.func_150256_b().func_150238_a(TextFormatting.BLUE).func_150209_a((new HoverEvent(HoverEvent.Action.SHOW_TEXT,
                new TextComponentString(
                        "" + TextFormatting.BLUE + TextFormatting.UNDERLINE + "Moveset" + "\n" + TextFormatting.DARK_PURPLE + "Move 1: "
                                + (pokemon.getMoveset().attacks[0] != null ? pokemon.getMoveset().attacks[0].getMove().getLocalizedName()
                                        : "N/A")
                                + "\n" + TextFormatting.LIGHT_PURPLE + "Move 2: " + (pokemon.getMoveset().attacks[1] != null
                                        ? pokemon.getMoveset().attacks[1].getMove().getLocalizedName() : "N/A")
                                + "\n" + TextFormatting.AQUA + "Move 3: " + (pokemon.getMoveset().attacks[2] != null
                                        ? pokemon.getMoveset().attacks[2].getMove().getLocalizedName() : "N/A")
                                + "\n" + TextFormatting.DARK_AQUA + "Move 4: " + (pokemon.getMoveset().attacks[3] != null
                                        ? pokemon.getMoveset().attacks[3].getMove().getLocalizedName() : "N/A")))));
        // First of three return paths. With the extras category on, the line always carries six
        // sections. Here Extras lists every field: Untradeable is printed as true or false, and
        // Form is shown even for the base form.
        if (PixelAuction.getInstance().getConfigurationNode().getNode("PixelAuction Configuration", "Enable extras category")
                .getBoolean()) {
            TextComponentTranslation extras = new TextComponentTranslation("Extras");
            // The species line is chosen in order. Mew shows Cloning left as 3 minus the NumCloned
            // entry of nbt, so a NumCloned of 1 shows 2. Meltan shows OresSmelted. Azelf, Uxie and
            // Mesprit show NumEnchanted. Any other species adds nothing. Pokerus reads True
            // whenever getPokerus() is non-null, and Custom texture shows None for an empty
            // string.
            extras.func_150256_b().func_150238_a(TextFormatting.GOLD)
                    .func_150209_a((new HoverEvent(HoverEvent.Action.SHOW_TEXT,
                            new TextComponentString("" + TextFormatting.GOLD + TextFormatting.UNDERLINE + "Extras"
                                    + TextFormatting.DARK_GREEN + "\nBreedable: "
                                    + (!pokemon.hasSpecFlag("unbreedable") ? TextFormatting.GREEN : TextFormatting.RED)
                                    + (!pokemon.hasSpecFlag("unbreedable") ? "True" : "False") + TextFormatting.GOLD
                                    + "\nUntradeable: " + pokemon.hasSpecFlag("untradeable") + TextFormatting.RED + "\nForm: "
                                    + pokemon.getFormEnum().getLocalizedName()
                                    + (pokemon.getSpecies() == EnumSpecies.Mew
                                            ? TextFormatting.DARK_PURPLE + "\nCloning left: "
                                                    + (3 - nbt.func_74765_d("NumCloned")) // permet de récupérer le nbt du pokémon qui
                                                                                          // n'est pas affiché sur l'hover ou l'item
                                                                                          // potion.
                                            : pokemon.getSpecies() == EnumSpecies.Meltan
                                                    ? TextFormatting.DARK_PURPLE + "\nOre Smelted: " + nbt.func_74765_d("OresSmelted")
                                                    : (pokemon.getSpecies() == EnumSpecies.Azelf
                                                            || pokemon.getSpecies() == EnumSpecies.Uxie
                                                            || pokemon.getSpecies() == EnumSpecies.Mesprit)
                                                                    ? TextFormatting.DARK_PURPLE + "\nEnchanted Number: "
                                                                            + nbt.func_74765_d("NumEnchanted")
                                                                    : "")
                                    + TextFormatting.LIGHT_PURPLE + "\nPokerus: "
                                    + (pokemon.getPokerus() != null ? "True" : "False") + TextFormatting.YELLOW + "\nCustom texture: "
                                    + (pokemon.getCustomTexture().isEmpty() ? "None" : pokemon.getCustomTexture())))));
            // The tag shows the current price and the time with an "s" suffix. For example, price
            // 500 and time 30 give "[Auc: $500] [30s]" with colour codes in between. The click
            // command and the hover below are attached to this component.
            TextComponentTranslation sell = new TextComponentTranslation(TextFormatting.GRAY + " [" + TextFormatting.AQUA + "Auc"
                    + TextFormatting.GRAY + ": " + TextFormatting.GOLD + "$" + price + TextFormatting.GRAY + "] [" + TextFormatting.RED
                    + time + "s" + TextFormatting.GRAY + "] ");
            // The same bid-click choice is checked again in each of the three return paths.
            // Changing how the /pabid command is built therefore means changing all three.
            if (PixelAuction.getInstance().getConfigurationNode()
                    .getNode("PixelAuction Configuration", "Bid amount+bid (true) or just the bid (false)").getBoolean()) {
                // With the option true, the click sends only the increment, for example "/pabid
                // 50 7". With it false, the click sends the new total: a price of 500 and an
                // increment of 50 give "/pabid 550 7".
                sell.func_150256_b().func_150241_a(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/pabid " + incrementation + " " + id));
            } else {
                sell.func_150256_b()
                        .func_150241_a(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/pabid " + (price + incrementation) + " " + id));
            }
            // With viewHB true, the hover starts with "Highest bidder:" and the bidder party's
            // name when a bidder was given, or a bare "N/A" line when bidder was null. With viewHB
            // false that line is left out. The last line always names the increment, for example
            // "Click to increase bid by $50".
            sell.func_150256_b().func_150209_a((new HoverEvent(HoverEvent.Action.SHOW_TEXT,
                    new TextComponentString((viewHB ? (buyer != null
                            ? (TextFormatting.RED + "Highest bidder: " + TextFormatting.GOLD + buyer.getPlayerName() + "\n") : "N/A\n")
                            : "") + TextFormatting.RED + "Click to increase bid by $" + incrementation))));
            // The %s placeholders are filled in argument order: sell after the seller name, then
            // info, ivs, evs, moveset and extras inside the brackets. There are six placeholders
            // and six arguments, so adding or moving a section means changing both together.
            return new TextComponentTranslation(
                    TextFormatting.LIGHT_PURPLE + sellerStorage.getPlayerName() + "%s"
                            + TextFormatting.GREEN
                            + ((!pokemon.getCustomTexture().equals(null) && !pokemon.getCustomTexture().equals(""))
                                    ? TextFormatting.BLUE : (pokemon.isShiny() ? TextFormatting.GOLD : ""))
                            + pokemon.getSpecies().getLocalizedName() + TextFormatting.GRAY + " [%s" + TextFormatting.GRAY + "-%s"
                            + TextFormatting.GRAY + "-%s" + TextFormatting.GRAY + "-%s" + TextFormatting.GRAY + "-%s" + TextFormatting.GRAY
                            + "]",
                    sell, info, ivs, evs, moveset, extras);

        } else {
            // Second path, reached with the extras category off. extra is true when the Pokémon
            // has anything the compact Extras section would list: the untradeable flag, a form
            // other than 0 or -1, one of the five species with counters, Pokerus, or a non-empty
            // custom texture. With extra false, control falls through to the five-section line at
            // the end.
            boolean extra = pokemon.hasSpecFlag("untradeable") || (pokemon.getForm() != 0 && pokemon.getForm() != -1)
                    || pokemon.getSpecies() == EnumSpecies.Mew || pokemon.getSpecies() == EnumSpecies.Meltan
                    || pokemon.getSpecies() == EnumSpecies.Azelf || pokemon.getSpecies() == EnumSpecies.Uxie
                    || pokemon.getSpecies() == EnumSpecies.Mesprit || pokemon.getPokerus() != null
                    || !pokemon.getCustomTexture().isEmpty();
            // This path also needs the configuration lookup written on this line to return false.
            // When it returns true, control falls through to the five-section line as well.
            if (extra
                    && !PixelAuction.getInstance().getConfigurationNode().getNode("PixelAuction Configuation", "Enable extras category")
                            .getBoolean()) {
                TextComponentTranslation extras = new TextComponentTranslation("Extras");
                // Unlike the full Extras section, each line here appears only when its own
                // condition holds. A Pokémon with only Pokerus shows just the Extras title and a
                // Pokerus line. That line prints the getPokerus() object itself rather than True.
                // Breedable is not listed here because Info already carries it in this
                // configuration.
                extras.func_150256_b().func_150238_a(TextFormatting.GOLD)
                        .func_150209_a((new HoverEvent(HoverEvent.Action.SHOW_TEXT,
                                new TextComponentString(
                                        "" + TextFormatting.GOLD + TextFormatting.UNDERLINE + "Extras" + (pokemon.hasSpecFlag("untradeable")
                                                ? TextFormatting.DARK_GREEN + "\nUntradeable: " + pokemon.hasSpecFlag("untradeable") : "")
                                                + ((pokemon.getForm() != 0 && pokemon.getForm() != -1)
                                                        ? TextFormatting.RED + "\nForm : " + pokemon.getFormEnum().getLocalizedName() : "")
                                                + (pokemon.getSpecies() == EnumSpecies.Mew
                                                        ? TextFormatting.DARK_PURPLE + "\nCloning left: "
                                                                + (3 - nbt.func_74765_d("NumCloned")) // permet de récupérer le nbt du
                                                                                                      // pokémon qui n'est pas affiché sur
                                                                                                      // l'hover ou l'item potion.
                                                        : pokemon.getSpecies() == EnumSpecies.Meltan
                                                                ? TextFormatting.DARK_PURPLE + "\nOre Smelted: "
                                                                        + nbt.func_74765_d("OresSmelted")
                                                                : (pokemon.getSpecies() == EnumSpecies.Azelf
                                                                        || pokemon.getSpecies() == EnumSpecies.Uxie
                                                                        || pokemon.getSpecies() == EnumSpecies.Mesprit)
                                                                                ? TextFormatting.DARK_PURPLE + "\nEnchanted Number: "
                                                                                        + nbt.func_74765_d("NumEnchanted")
                                                                                : "")
                                                + ((pokemon.getPokerus() != null) ? TextFormatting.LIGHT_PURPLE + "\nPokerus: "
                                                        + pokemon.getPokerus() : "")
                                                + (!pokemon.getCustomTexture().isEmpty()
                                                        ? TextFormatting.YELLOW + "\nCustom texture: " + pokemon.getCustomTexture() : "")))));
                // The price tag, click command and hover are built exactly as in the first path.
                // Each path declares and builds its own sell component.
                TextComponentTranslation sell = new TextComponentTranslation(TextFormatting.GRAY + " [" + TextFormatting.AQUA + "Auc"
                        + TextFormatting.GRAY + ": " + TextFormatting.GOLD + "$" + price + TextFormatting.GRAY + "] [" + TextFormatting.RED
                        + time + "s" + TextFormatting.GRAY + "] ");
                if (PixelAuction.getInstance().getConfigurationNode()
                        .getNode("PixelAuction Configuration", "Bid amount+bid (true) or just the bid (false)").getBoolean()) {
                    sell.func_150256_b()
                            .func_150241_a(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/pabid " + incrementation + " " + id));
                } else {
                    sell.func_150256_b()
                            .func_150241_a(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/pabid " + (price + incrementation) + " " + id));
                }
                sell.func_150256_b().func_150209_a((new HoverEvent(HoverEvent.Action.SHOW_TEXT,
                        new TextComponentString((viewHB ? (buyer != null
                                ? (TextFormatting.RED + "Highest bidder: " + TextFormatting.GOLD + buyer.getPlayerName() + "\n") : "N/A\n")
                                : "") + TextFormatting.RED + "Click to increase bid by $" + incrementation))));
                // Same six-placeholder layout as the first path, with the compact Extras section
                // filling the last slot.
                return new TextComponentTranslation(
                        TextFormatting.LIGHT_PURPLE + sellerStorage.getPlayerName() + "%s"
                                + TextFormatting.GREEN
                                + ((!pokemon.getCustomTexture().equals(null) && !pokemon.getCustomTexture().equals(""))
                                        ? TextFormatting.BLUE : (pokemon.isShiny() ? TextFormatting.GOLD : ""))
                                + pokemon.getSpecies().getLocalizedName() + TextFormatting.GRAY + " [%s" + TextFormatting.GRAY + "-%s"
                                + TextFormatting.GRAY + "-%s" + TextFormatting.GRAY + "-%s" + TextFormatting.GRAY + "-%s"
                                + TextFormatting.GRAY + "]",
                        sell, info, ivs, evs, moveset, extras);

            }
        }

        // Third path: there is no Extras section, so the format has five %s slots and five
        // arguments, in the order sell, info, ivs, evs and moveset. It is reached when extras are
        // off and the Pokémon has none of the extra traits, or when the second lookup in the
        // second path returned true.
        TextComponentTranslation sell = new TextComponentTranslation(TextFormatting.GRAY + " [" + TextFormatting.AQUA + "Auc"
                + TextFormatting.GRAY + ": " + TextFormatting.GOLD + "$" + price + TextFormatting.GRAY + "] [" + TextFormatting.RED + time
                + "s" + TextFormatting.GRAY + "] ");
        if (PixelAuction.getInstance().getConfigurationNode()
                .getNode("PixelAuction Configuration", "Bid amount+bid (true) or just the bid (false)").getBoolean()) {

            sell.func_150256_b().func_150241_a(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/pabid " + incrementation + " " + id));
        } else {
            sell.func_150256_b().func_150241_a(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/pabid " + (price + incrementation) + " " + id));
        }
        sell.func_150256_b().func_150209_a((new HoverEvent(HoverEvent.Action.SHOW_TEXT,
                new TextComponentString((viewHB
                        ? (buyer != null ? (TextFormatting.RED + "Highest bidder: " + TextFormatting.GOLD + buyer.getPlayerName() + "\n")
                                : "N/A\n")
                        : "")
                        + TextFormatting.RED + "Click to increase bid by $" + incrementation))));
        // Title colour works as follows. After GREEN, the species name turns BLUE when the custom
        // texture is a non-empty string, else GOLD when shiny, and otherwise stays green because
        // an empty string is appended. A shiny Pokémon with texture "x" gets BLUE, since the
        // texture test comes first.
        return new TextComponentTranslation(
                TextFormatting.LIGHT_PURPLE + sellerStorage.getPlayerName() + "%s"
                        + TextFormatting.GREEN
                        + ((!pokemon.getCustomTexture().equals(null) && !pokemon.getCustomTexture().equals("")) ? TextFormatting.BLUE
                                : (pokemon.isShiny() ? TextFormatting.GOLD : ""))
                        + pokemon.getSpecies().getLocalizedName() + TextFormatting.GRAY + " [%s" + TextFormatting.GRAY + "-%s"
                        + TextFormatting.GRAY + "-%s" + TextFormatting.GRAY + "-%s" + TextFormatting.GRAY + "]",
                sell, info, ivs, evs, moveset);

    }

    /**
     * Reads the auction's Pokémon, seller, price, auction time, bid increment, id and highest
     * bidder, and passes them in the order getHoverLogText expects. player is only forwarded into
     * the /paloggive click command.
     */
    public static ITextComponent getAuctionLogMessage(PokemonAuction auct, String player) {

        return getHoverLogText(auct.getPokemonForSale(), auct.getSeller(), auct.getPrice(), auct.getAuctionTime(),
                auct.getBidIncrement(), auct.getId(), player, auct.getHighestBidder());
    }

    /**
     * Log counterpart of getHoverText. It builds the same Info, IV's, EV's, Moves and Extras
     * sections and chooses among the same three return paths. The price tag's click runs
     * "/paloggive <id> <player>" and its hover offers a copy of the Pokémon. Each line ends with "
     * - Bought by : " and the buyer's party name when that lookup produced a non-null party.
     */
    public static ITextComponent getHoverLogText(Pokemon pokemon, UUID seller, int price, int time, int incrementation, int id,
            String player, UUID buyer) {

        // As in getHoverText, the seller party must be non-null, because every return path reads
        // its player name.
        PlayerPartyStorage sellerStorage = Utils.getStorage(seller);
        PlayerPartyStorage buyerStorage = null;
        NBTTagCompound nbt = new NBTTagCompound();
        // The compound is filled once so the Extras sections can read the Mew, Meltan, Azelf, Uxie
        // and Mesprit counters.
        pokemon.writeToNBT(nbt);
        // A NullPointerException from this lookup is swallowed. buyerStorage then stays null and
        // the "Bought by" suffix is left off the line.
        try {
            buyerStorage = Utils.getStorage(buyer);
        } catch (NullPointerException ignored) {
        }

        // Same nickname rule as in getHoverText: only a null nickname falls back to the species
        // name field.
        String name = pokemon.getNickname() == null ? pokemon.getSpecies().name : pokemon.getNickname();
        TextComponentTranslation info = new TextComponentTranslation("Info");
        // Breedable goes into Extras when the category is enabled and into Info otherwise, the
        // same split as in getHoverText.
        if (PixelAuction.getInstance().getConfigurationNode().getNode("PixelAuction Configuration", "Enable extras category")
                .getBoolean()) {

            info.func_150256_b().func_150238_a(TextFormatting.YELLOW).func_150209_a((new HoverEvent(HoverEvent.Action.SHOW_TEXT,
                    new TextComponentString("" + TextFormatting.DARK_GREEN + TextFormatting.UNDERLINE + name
                            + (pokemon.isShiny() ? TextFormatting.GOLD + "★" : "") + "\n" + TextFormatting.AQUA + "Level: "
                            + pokemon.getLevel() + "\n" + TextFormatting.YELLOW + "Nature: "
                            + pokemon.getNature().getLocalizedName() + "\n" + TextFormatting.GOLD + "Ability: "
                            + (pokemon.getAbilitySlot() != 2 ? TextFormatting.GOLD : TextFormatting.GRAY)
                            + pokemon.getAbility().getName() + "\n" + TextFormatting.GREEN + "Growth: "
                            + pokemon.getGrowth().getLocalizedName() + "\n" + TextFormatting.RED + "Item: "
                            + (!pokemon.getHeldItem().func_190926_b()
                                    ? I18n.func_74838_a(pokemon.getHeldItem().func_77977_a() + ".name") : "N/A")
                            + "\n" + TextFormatting.BLUE + "Gender: " + pokemon.getGender().getLocalizedName() + "\n"
                            + TextFormatting.LIGHT_PURPLE + "Ball Type: " + pokemon.getCaughtBall().getItem().getLocalizedName() + "\n"
                            + TextFormatting.DARK_PURPLE + "OT: " + pokemon.getOriginalTrainer()))));
        } else
            info.func_150256_b().func_150238_a(TextFormatting.YELLOW).func_150209_a((new HoverEvent(HoverEvent.Action.SHOW_TEXT,
                    new TextComponentString("" + TextFormatting.DARK_GREEN + TextFormatting.UNDERLINE + name
                            + (pokemon.isShiny() ? TextFormatting.GOLD + "★" : "") + "\n" + TextFormatting.AQUA + "Level: "
                            + pokemon.getLevel() + "\n" + TextFormatting.YELLOW + "Nature: "
                            + pokemon.getNature().getLocalizedName() + "\n" + TextFormatting.GOLD + "Ability: "
                            + (pokemon.getAbilitySlot() != 2 ? TextFormatting.GOLD : TextFormatting.GRAY)
                            + pokemon.getAbility().getName() + "\n" + TextFormatting.GREEN + "Growth: "
                            + pokemon.getGrowth().getLocalizedName() + "\n" + TextFormatting.RED + "Item: "
                            + (!pokemon.getHeldItem().func_190926_b() ? I18n.func_74838_a(pokemon.getHeldItem().func_77977_a() + ".name")
                                    : "N/A")
                            + "\n" + TextFormatting.BLUE + "Gender: " + pokemon.getGender().getLocalizedName() + "\n"
                            + TextFormatting.LIGHT_PURPLE + "Ball Type: " + pokemon.getCaughtBall().getItem().getLocalizedName() + "\n"
                            + TextFormatting.DARK_PURPLE + "OT: " + pokemon.getOriginalTrainer() + "\n\n" + TextFormatting.GREEN + "Breedable"
                            + ": " + (!pokemon.hasSpecFlag("unbreedable") ? TextFormatting.GREEN : TextFormatting.RED)
                            + ((!pokemon.hasSpecFlag("unbreedable")) ? "True" : "False")))));
        TextComponentTranslation ivs = new TextComponentTranslation("IV's");
        ivs.func_150256_b().func_150238_a(TextFormatting.LIGHT_PURPLE).func_150209_a((new HoverEvent(HoverEvent.Action.SHOW_TEXT,
                new TextComponentString(
                        "" + TextFormatting.LIGHT_PURPLE + TextFormatting.UNDERLINE + "IV's" + "\n" + TextFormatting.DARK_GREEN + "HP: "
                                + pokemon.getIVs().hp + "\n" + TextFormatting.RED + "Attack: " + pokemon.getIVs().attack + "\n"
                                + TextFormatting.GOLD + "Defence: " + pokemon.getIVs().defence + "\n" + TextFormatting.LIGHT_PURPLE
                                + "Sp. Attack: " + pokemon.getIVs().specialAttack + "\n" + TextFormatting.YELLOW + "Sp. Defence: "
                                + pokemon.getIVs().specialDefence + "\n" + TextFormatting.DARK_AQUA + "Speed: "
                                + pokemon.getIVs().speed))));
        TextComponentTranslation evs = new TextComponentTranslation("EV's");
        evs.func_150256_b().func_150238_a(TextFormatting.RED).func_150209_a((new HoverEvent(HoverEvent.Action.SHOW_TEXT,
                new TextComponentString(
                        "" + TextFormatting.GOLD + TextFormatting.UNDERLINE + "EV's" + "\n" + TextFormatting.DARK_GREEN + "HP: "
                                + pokemon.getEVs().hp + "\n" + TextFormatting.RED + "Attack: " + pokemon.getEVs().attack + "\n"
                                + TextFormatting.GOLD + "Defence: " + pokemon.getEVs().defence + "\n" + TextFormatting.LIGHT_PURPLE
                                + "Sp. Attack: " + pokemon.getEVs().specialAttack + "\n" + TextFormatting.YELLOW + "Sp. Defence: "
                                + pokemon.getEVs().specialDefence + "\n" + TextFormatting.DARK_AQUA + "Speed: "
                                + pokemon.getEVs().speed))));
        TextComponentTranslation moveset = new TextComponentTranslation("Moves");
        moveset.func_150256_b().func_150238_a(TextFormatting.BLUE).func_150209_a((new HoverEvent(HoverEvent.Action.SHOW_TEXT,
                new TextComponentString(
                        "" + TextFormatting.BLUE + TextFormatting.UNDERLINE + "Moveset" + "\n" + TextFormatting.DARK_PURPLE + "Move 1: "
                                + (pokemon.getMoveset().attacks[0] != null ? pokemon.getMoveset().attacks[0].getMove().getLocalizedName()
                                        : "N/A")
                                + "\n" + TextFormatting.LIGHT_PURPLE + "Move 2: " + (pokemon.getMoveset().attacks[1] != null
                                        ? pokemon.getMoveset().attacks[1].getMove().getLocalizedName() : "N/A")
                                + "\n" + TextFormatting.AQUA + "Move 3: " + (pokemon.getMoveset().attacks[2] != null
                                        ? pokemon.getMoveset().attacks[2].getMove().getLocalizedName() : "N/A")
                                + "\n" + TextFormatting.DARK_AQUA + "Move 4: " + (pokemon.getMoveset().attacks[3] != null
                                        ? pokemon.getMoveset().attacks[3].getMove().getLocalizedName() : "N/A")))));

        // First return path of the log text. The bracketed time slot reads "Finished" here, while
        // the other two paths print time followed by "s".
        if (PixelAuction.getInstance().getConfigurationNode().getNode("PixelAuction Configuration", "Enable extras category")
                .getBoolean()) {
            TextComponentTranslation extras = new TextComponentTranslation("Extras");
            extras.func_150256_b().func_150238_a(TextFormatting.GOLD)
                    .func_150209_a((new HoverEvent(HoverEvent.Action.SHOW_TEXT,
                            new TextComponentString("" + TextFormatting.GOLD + TextFormatting.UNDERLINE + "Extras"
                                    + TextFormatting.DARK_GREEN + "\nBreedable: "
                                    + (!pokemon.hasSpecFlag("unbreedable") ? TextFormatting.GREEN : TextFormatting.RED)
                                    + (!pokemon.hasSpecFlag("unbreedable") ? "True" : "False") + TextFormatting.GOLD
                                    + "\nUntradeable: " + pokemon.hasSpecFlag("untradeable") + TextFormatting.RED + "\nForm: "
                                    + pokemon.getFormEnum().getLocalizedName()
                                    + (pokemon.getSpecies() == EnumSpecies.Mew
                                            ? TextFormatting.DARK_PURPLE + "\nCloning left: " + (3 - nbt.func_74765_d("NumCloned"))
                                            : pokemon.getSpecies() == EnumSpecies.Meltan
                                                    ? TextFormatting.DARK_PURPLE + "\nOre Smelted: " + nbt.func_74765_d("OresSmelted")
                                                    : (pokemon.getSpecies() == EnumSpecies.Azelf
                                                            || pokemon.getSpecies() == EnumSpecies.Uxie
                                                            || pokemon.getSpecies() == EnumSpecies.Mesprit)
                                                                    ? TextFormatting.DARK_PURPLE + "\nEnchanted Number: "
                                                                            + nbt.func_74765_d("NumEnchanted")
                                                                    : "")
                                    + TextFormatting.LIGHT_PURPLE + "\nPokerus: "
                                    + ((pokemon.getPokerus() != null) ? "True" : "False") + TextFormatting.YELLOW + "\nCustom texture: "
                                    + (pokemon.getCustomTexture().isEmpty() ? "None" : pokemon.getCustomTexture())))));
            TextComponentTranslation sell = new TextComponentTranslation(TextFormatting.GRAY + " [" + TextFormatting.AQUA + "Auc"
                    + TextFormatting.GRAY + ": " + TextFormatting.GOLD + "$" + price + TextFormatting.GRAY + "] [" + TextFormatting.RED
                    + "Finished" + TextFormatting.GRAY + "] ");
            // The click text is "/paloggive " + id + " " + player, so id 7 and player "abc" give
            // "/paloggive 7 abc". player is inserted exactly as given, and any space in it becomes
            // a further word of the command.
            sell.func_150256_b().func_150241_a(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/paloggive " + id + " " + player));

            sell.func_150256_b().func_150209_a((new HoverEvent(HoverEvent.Action.SHOW_TEXT,
                    new TextComponentString(TextFormatting.RED + "Click to get a copy of this pokemon."))));
            // The Bought by suffix sits after the closing bracket and outside every placeholder,
            // so it does not shift the six %s arguments.
            return new TextComponentTranslation(
                    TextFormatting.LIGHT_PURPLE + sellerStorage.getPlayerName() + "%s"
                            + TextFormatting.GREEN
                            + ((!pokemon.getCustomTexture().equals(null) && !pokemon.getCustomTexture().equals(""))
                                    ? TextFormatting.BLUE : (pokemon.isShiny() ? TextFormatting.GOLD : ""))
                            + pokemon.getSpecies().getLocalizedName() + TextFormatting.GRAY + " [%s" + TextFormatting.GRAY + "-%s"
                            + TextFormatting.GRAY + "-%s" + TextFormatting.GRAY + "-%s" + TextFormatting.GRAY + "-%s" + TextFormatting.GRAY
                            + "]" + (buyerStorage != null ? " - Bought by : " + TextFormatting.GREEN + buyerStorage.getPlayerName() : ""),
                    sell, info, ivs, evs, moveset, extras);

        } else {
            // Same extra flag as in getHoverText. When it is false, or when the lookup in the next
            // condition returns true, the five-section line at the end is used.
            boolean extra = pokemon.hasSpecFlag("untradeable") || (pokemon.getForm() != 0 && pokemon.getForm() != -1)
                    || pokemon.getSpecies() == EnumSpecies.Mew || pokemon.getSpecies() == EnumSpecies.Meltan
                    || pokemon.getSpecies() == EnumSpecies.Azelf || pokemon.getSpecies() == EnumSpecies.Uxie
                    || pokemon.getSpecies() == EnumSpecies.Mesprit || pokemon.getPokerus() != null
                    || !pokemon.getCustomTexture().isEmpty();
            if (extra
                    && !PixelAuction.getInstance().getConfigurationNode().getNode("PixelAuction Configuation", "Enable extras category")
                            .getBoolean()) {
                TextComponentTranslation extras = new TextComponentTranslation("Extras");
                // As in getHoverText, each compact Extras line appears only when its own condition
                // holds, and Pokerus prints the object rather than True.
                extras.func_150256_b().func_150238_a(TextFormatting.GOLD)
                        .func_150209_a((new HoverEvent(HoverEvent.Action.SHOW_TEXT,
                                new TextComponentString(
                                        "" + TextFormatting.GOLD + TextFormatting.UNDERLINE + "Extras" + (pokemon.hasSpecFlag("untradeable")
                                                ? TextFormatting.DARK_GREEN + "\nUntradeable: " + pokemon.hasSpecFlag("untradeable") : "")
                                                + ((pokemon.getForm() != 0 && pokemon.getForm() != -1)
                                                        ? TextFormatting.RED + "\nForm : " + pokemon.getFormEnum().getLocalizedName() : "")
                                                + (pokemon.getSpecies() == EnumSpecies.Mew
                                                        ? TextFormatting.DARK_PURPLE + "\nCloning left: "
                                                                + (3 - nbt.func_74765_d("NumCloned"))
                                                        : pokemon.getSpecies() == EnumSpecies.Meltan
                                                                ? TextFormatting.DARK_PURPLE + "\nOre Smelted: "
                                                                        + nbt.func_74765_d("OresSmelted")
                                                                : (pokemon.getSpecies() == EnumSpecies.Azelf
                                                                        || pokemon.getSpecies() == EnumSpecies.Uxie
                                                                        || pokemon.getSpecies() == EnumSpecies.Mesprit)
                                                                                ? TextFormatting.DARK_PURPLE + "\nEnchanted Number: "
                                                                                        + nbt.func_74765_d("NumEnchanted")
                                                                                : "")
                                                + ((pokemon.getPokerus() != null) ? TextFormatting.LIGHT_PURPLE + "\nPokerus: "
                                                        + pokemon.getPokerus() : "")
                                                + (!pokemon.getCustomTexture().isEmpty()
                                                        ? TextFormatting.YELLOW + "\nCustom texture: " + pokemon.getCustomTexture() : "")))));
                // This path prints time with an "s" suffix in the tag, like the third path.
                TextComponentTranslation sell = new TextComponentTranslation(TextFormatting.GRAY + " [" + TextFormatting.AQUA + "Auc"
                        + TextFormatting.GRAY + ": " + TextFormatting.GOLD + "$" + price + TextFormatting.GRAY + "] [" + TextFormatting.RED
                        + time + "s" + TextFormatting.GRAY + "] ");
                // The click and hover match the other log paths. The player string again goes into
                // the command unchanged.
                sell.func_150256_b().func_150241_a(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/paloggive " + id + " " + player));

                sell.func_150256_b().func_150209_a((new HoverEvent(HoverEvent.Action.SHOW_TEXT,
                        new TextComponentString(TextFormatting.RED + "Click to get a copy of this pokemon."))));
                return new TextComponentTranslation(
                        TextFormatting.LIGHT_PURPLE + sellerStorage.getPlayerName() + "%s"
                                + TextFormatting.GREEN
                                + ((!pokemon.getCustomTexture().equals(null) && !pokemon.getCustomTexture().equals(""))
                                        ? TextFormatting.BLUE : (pokemon.isShiny() ? TextFormatting.GOLD : ""))
                                + pokemon.getSpecies().getLocalizedName() + TextFormatting.GRAY + " [%s" + TextFormatting.GRAY + "-%s"
                                + TextFormatting.GRAY + "-%s" + TextFormatting.GRAY + "-%s" + TextFormatting.GRAY + "-%s"
                                + TextFormatting.GRAY + "]"
                                + (buyerStorage != null ? " - Bought by : " + TextFormatting.GREEN + buyerStorage.getPlayerName() : ""),
                        sell, info, ivs, evs, moveset, extras);

            }
        }

        // Third log path: five %s slots and no Extras, with the same /paloggive click and copy
        // hover as the other paths.
        TextComponentTranslation sell = new TextComponentTranslation(TextFormatting.GRAY + " [" + TextFormatting.AQUA + "Auc"
                + TextFormatting.GRAY + ": " + TextFormatting.GOLD + "$" + price + TextFormatting.GRAY + "] [" + TextFormatting.RED + time
                + "s" + TextFormatting.GRAY + "] ");
        sell.func_150256_b().func_150241_a(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/paloggive " + id + " " + player));

        sell.func_150256_b().func_150209_a((new HoverEvent(HoverEvent.Action.SHOW_TEXT,
                new TextComponentString(TextFormatting.RED + "Click to get a copy of this pokemon."))));
        // Whether the Bought by suffix appears depends on buyerStorage alone. It is null when
        // getStorage returned null for buyer, or when the lookup threw the caught
        // NullPointerException.
        return new TextComponentTranslation(
                TextFormatting.LIGHT_PURPLE + sellerStorage.getPlayerName() + "%s"
                        + TextFormatting.GREEN
                        + ((!pokemon.getCustomTexture().equals(null) && !pokemon.getCustomTexture().equals("")) ? TextFormatting.BLUE
                                : (pokemon.isShiny() ? TextFormatting.GOLD : ""))
                        + pokemon.getSpecies().getLocalizedName() + TextFormatting.GRAY + " [%s" + TextFormatting.GRAY + "-%s"
                        + TextFormatting.GRAY + "-%s" + TextFormatting.GRAY + "-%s" + TextFormatting.GRAY + "]"
                        + (buyerStorage != null ? " - Bought by : " + TextFormatting.GREEN + buyerStorage.getPlayerName() : ""),
                sell, info, ivs, evs, moveset);
    }

    /**
     * Computes a minimum price. It starts from min-pricing.base and adds a fixed surcharge for
     * each trait. With base 100, legends 500, shiny 200, min-iv 31 and ivs.price 50, a legendary
     * shiny with two IVs at 31 gets 100 + 500 + 200 + 2 × 50 = 900. min-pricing.hidden-ability is
     * added on top when getAbilitySlot() is 2.
     */
    public static int checkPrice(Pokemon pokemon) {
        int minpricingbase = PixelAuction.getInstance().getConfigurationNode().getNode("Pokemon Configuration", "min-pricing.base")
                .getInt();
        if (pokemon.isLegendary())
            minpricingbase = minpricingbase
                    + PixelAuction.getInstance().getConfigurationNode().getNode("Pokemon Configuration", "min-pricing.legends").getInt();
        // Ultra beast status is tested by looking up getPokemonName() in EnumSpecies.ultrabeasts.
        // A Pokémon that counts as both legendary and an ultra beast pays both surcharges.
        if (EnumSpecies.ultrabeasts.contains(pokemon.getSpecies().getPokemonName()))
            minpricingbase = minpricingbase + PixelAuction.getInstance().getConfigurationNode()
                    .getNode("Pokemon Configuration", "min-pricing.ultrabeast").getInt();
        if (pokemon.isShiny())
            minpricingbase = minpricingbase
                    + PixelAuction.getInstance().getConfigurationNode().getNode("Pokemon Configuration", "min-pricing.shiny").getInt();
        // Each IV at or above min-iv adds ivs.price once, so six qualifying IVs add six times that
        // price. The threshold and the price are read from configuration again on every pass.
        for (int iv : pokemon.getStats().ivs.getArray()) {
            if (iv >= PixelAuction.getInstance().getConfigurationNode().getNode("Pokemon Configuration", "min-pricing.ivs.min-iv")
                    .getInt()) {
                minpricingbase = minpricingbase + PixelAuction.getInstance().getConfigurationNode()
                        .getNode("Pokemon Configuration", "min-pricing.ivs.price").getInt();
            }
        }
        // Slot 2 is the same value that turns the ability name gray in the hover text.
        if (pokemon.getAbilitySlot() == 2)
            minpricingbase = minpricingbase + PixelAuction.getInstance().getConfigurationNode()
                    .getNode("Pokemon Configuration", "min-pricing.hidden-ability").getInt();
        // The total is a plain int sum with no upper bound applied here.
        return minpricingbase;
    }

    /**
     * Passes id straight to get on getAuctionsList() with no check here. For an unknown id, the
     * result is whatever that collection returns or throws.
     */
    public static PokemonAuction getAuctionById(int id) {
        return PixelAuction.getInstance().getAuctionsList().get(id);

    }

    /**
     * Appends one record for auction a to PixelAuction.pixelAuctionLog, with state choosing the
     * message. State 1 logs a sale with price, species, level, ability, IVs and EVs. State 2 logs
     * a purchase by the highest bidder, state 3 a return to the seller with no buyer, and state 4
     * a bid. Any other state writes no message line, but the auction id and NBT lines are still
     * appended. IOException from opening, writing or closing goes to the caller.
     */
    public static void logger(PokemonAuction a, int state) throws IOException {
        // The second argument true opens the file for appending, so earlier records are kept.
        // FileWriter creates the file when it does not exist.
        FileWriter writer = new FileWriter(PixelAuction.pixelAuctionLog, true);
        Pokemon p = a.getPokemonForSale();
        LocalDateTime now = LocalDateTime.now();
        switch (state) {
        // LOG SALE
        case 1:
            // An empty file gets its first record with no leading newline, and every later record
            // starts with "\n" so it begins on a new line. The length is read before anything is
            // written in this call.
            if (PixelAuction.pixelAuctionLog.length() == 0) {
                // Sale record layout: "[<time>] <seller uuid> (<name>) - Sell his pokemon - Price
                // : 500 - Shiny <species> - lvl: 50 - Ability: … - IVs: […] - EVs: […]". The IV
                // and EV lists follow the order HP, Attack, Defence, Sp. Attack, Sp. Defence,
                // Speed.
                writer.write("[" + dtf.format(now) + "] " + a.getSeller().toString() + " (" + getStorage(a.getSeller()).getPlayerName()
                        + ") - Sell his pokemon - Price : " + a.getPrice() + " - " + (p.isShiny() ? "Shiny " : "") + p.getSpecies().name
                        + " - lvl: " + p.getLevel() + " - Ability: " + p.getAbilityName() + " - IVs: [" + p.getIVs().hp + ", "
                        + p.getIVs().attack + ", " + p.getIVs().defence + ", " + p.getIVs().specialAttack + ", "
                        + p.getIVs().specialDefence + ", " + p.getIVs().speed + "] - EVs: [" + p.getEVs().hp + ", " + p.getEVs().attack
                        + ", " + p.getEVs().defence + ", " + p.getEVs().specialAttack + ", " + p.getEVs().specialDefence + ", "
                        + p.getEVs().speed + "]");
            } else {
                writer.write("\n" + "[" + dtf.format(now) + "] " + a.getSeller().toString() + " ("
                        + getStorage(a.getSeller()).getPlayerName() + ") - Sell his pokemon - Price : " + a.getPrice() + " - "
                        + (p.isShiny() ? "Shiny " : "") + p.getSpecies().name + " - lvl: " + p.getLevel() + " - Ability: "
                        + p.getAbilityName() + " - IVs: [" + p.getIVs().hp + ", " + p.getIVs().attack + ", " + p.getIVs().defence + ", "
                        + p.getIVs().specialAttack + ", " + p.getIVs().specialDefence + ", " + p.getIVs().speed + "] - EVs: [" + p.getEVs().hp
                        + ", " + p.getEVs().attack + ", " + p.getEVs().defence + ", " + p.getEVs().specialAttack + ", "
                        + p.getEVs().specialDefence + ", " + p.getEVs().speed + "]");
            }

            break;

        // LOG BUYOUT
        case 2:
            // Purchase records name the highest bidder first. a.getHighestBidder() must therefore
            // be non-null when state is 2, or its toString call throws.
            if (PixelAuction.pixelAuctionLog.length() == 0)
                writer.write("[" + dtf.format(now) + "] " + a.getHighestBidder().toString() + " ("
                        + getStorage(a.getHighestBidder()).getPlayerName() + ") - Buy the " + p.getSpecies().name + " to "
                        + a.getSeller().toString() + " (" + getStorage(a.getSeller()).getPlayerName() + "'s) pokemon.");
            else
                writer.write("\n" + "[" + dtf.format(now) + "] " + a.getHighestBidder().toString() + " ("
                        + getStorage(a.getHighestBidder()).getPlayerName() + ") - Buy the " + p.getSpecies().name + " to "
                        + a.getSeller().toString() + " (" + getStorage(a.getSeller()).getPlayerName() + "'s) pokemon.");

            break;
        // LOG GETBACK
        case 3:
            // Return records name only the seller and the species, with no price.
            if (PixelAuction.pixelAuctionLog.length() == 0)
                writer.write("[" + dtf.format(now) + "] " + a.getSeller().toString() + " (" + getStorage(a.getSeller()).getPlayerName()
                        + ") - Get his pokemon (" + p.getSpecies().name + ") returned. Nobody buyed it.");
            else
                writer.write("\n" + "[" + dtf.format(now) + "] " + a.getSeller().toString() + " ("
                        + getStorage(a.getSeller()).getPlayerName() + ") - Get his pokemon (" + p.getSpecies().name
                        + ") returned. Nobody buyed it.");

            break;
        // LOG BID
        case 4:
            // Bid records print getBidIncrement() as the amount, not the resulting price, and they
            // also need a non-null highest bidder.
            if (PixelAuction.pixelAuctionLog.length() == 0)
                writer.write("[" + dtf.format(now) + "] " + a.getHighestBidder().toString() + " ("
                        + getStorage(a.getHighestBidder()).getPlayerName() + ") - Bid " + a.getBidIncrement() + " on the "
                        + a.getSeller().toString() + " (" + getStorage(a.getSeller()).getPlayerName() + ") " + p.getSpecies().name
                        + " auction.");
            else
                writer.write("\n" + "[" + dtf.format(now) + "] " + a.getHighestBidder().toString() + " ("
                        + getStorage(a.getHighestBidder()).getPlayerName() + ") - Bid " + a.getBidIncrement() + " on the "
                        + a.getSeller().toString() + " (" + getStorage(a.getSeller()).getPlayerName() + ") " + p.getSpecies().name
                        + " auction.");

            break;
        }

        // Every call, whatever the state, ends by writing the auction id and the Pokémon's full
        // NBT, each on its own line. The writer is then closed so the text reaches the file.
        NBTTagCompound nbt = new NBTTagCompound();
        a.getPokemonForSale().writeToNBT(nbt);
        writer.write("\nAuction Id : " + a.getId() + "\n");
        writer.write("\nPokemon nbt : " + nbt.toString() + "\n");
        writer.close();
    }

    /**
     * Returns true when player matches an online entry. A string containing "-" is first compared
     * with the string form of func_110124_au() for each entry of func_181057_v(). If there is no
     * match, and for every string without "-", the result is whether the func_71213_z() array
     * contains the string.
     */
    public static boolean isOnline(String player) {
        // The "-" test only decides whether the loop runs; a string that fails it still gets the
        // array check. Both comparisons use equals, so case must match exactly.
        if (player.contains("-")) {
            for (EntityPlayerMP p : FMLCommonHandler.instance().getMinecraftServerInstance().func_184103_al().func_181057_v()) {
                if (p.func_110124_au().toString().equals(player)) {
                    return true;
                }
            }
        }
        return Arrays.asList(FMLCommonHandler.instance().getMinecraftServerInstance().func_71213_z()).contains(player);
    }

    /**
     * Thin wrapper over Pixelmon.storageManager.getParty. The seller name lookups in this class
     * call getPlayerName() on its result without a null check.
     */
    public static PlayerPartyStorage getStorage(UUID player) {

        return Pixelmon.storageManager.getParty(player);
    }

    /**
     * Does nothing unless PixelAuction.debug is set. When it is set, s is sent to c as chat text
     * and printed to standard output prefixed with clazz and " - ", so clazz "Bid" and s "ok"
     * print "Bid - ok".
     */
    public static void debug(ICommandSender c, String clazz, String s) {
        if (!PixelAuction.debug)
            return;
        c.func_145747_a(new TextComponentString(s));
        System.out.println(clazz + " - " + s);

    }

}
