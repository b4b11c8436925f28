/*
 * Runs /paloggive, which adds the Pokemon recorded in a logged auction to a party. A player who
 * gives one argument receives it; any sender who gives two arguments names the target player. That
 * player is looked up online first and then through the server's profile cache. Nothing in this
 * command removes the entry from the log, so the same id can be given more than once.
 */
package fr.obvitix.daem0ns.pixelauction.commands;

import com.pixelmonmod.pixelmon.Pixelmon;
import com.pixelmonmod.pixelmon.api.pokemon.Pokemon;

import fr.obvitix.daem0ns.pixelauction.PixelAuction;
import fr.obvitix.daem0ns.pixelauction.auctions.PokemonAuction;
import fr.obvitix.daem0ns.pixelauction.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.command.CommandBase;
import net.minecraft.command.CommandException;
import net.minecraft.command.ICommandSender;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.util.text.TextFormatting;
import net.minecraftforge.fml.common.FMLCommonHandler;

public class PixAuctionLogGiveCommand extends CommandBase {

    @Override
    public String func_71517_b() {
        return "paloggive";
    }

    @Override
    public String func_71518_a(final ICommandSender sender) {
        return TextFormatting.RED + "/paloggive <id> <player>";
    }

    @Override
    public List<String> func_71514_a() {
        return new ArrayList<String>();
    }

    @Override
    public void func_184881_a(final MinecraftServer server, final ICommandSender sender, final String[] args) throws CommandException {
        if (!sender.func_70003_b(0, "pixelauction.command.loggive")) {
            sender.func_145747_a(new TextComponentString("You don't have permission to execute this command."));
            return;
        }
        // Non-player senders, such as the console, can only use the two-argument form. Any other
        // argument count gets the "need to be a player" message.
        if (!(sender instanceof EntityPlayerMP)) {
            if (args.length != 2) {
                sender.func_145747_a(new TextComponentString("You need to be a player to execute this command."));
                return;
            }
            if (!PixelAuction.getInstance().getAuctionsList().containsKey(func_175755_a(args[0]))) {
                sender.func_145747_a(new TextComponentString(TextFormatting.RED + "This auction id doesn't exist!"));
                return;
            }
            // The id argument is parsed again at each use rather than once into a local variable.
            final Pokemon poke = PixelAuction.getInstance().getAuctionsList().get(func_175755_a(args[0])).getPokemonForSale();
            // An online player is found through the server's player list. Otherwise the name is
            // resolved through the server's profile cache to a UUID, and that party storage is
            // used. A name the cache doesn't hold gets a message.
            if (Utils.isOnline(args[1])) {
                Pixelmon.storageManager.getParty(FMLCommonHandler.instance().getMinecraftServerInstance().func_184103_al().func_152612_a(args[1])).add(poke);
            } else if (FMLCommonHandler.instance().getMinecraftServerInstance().func_152358_ax().func_152655_a(args[1]) != null) {
                Pixelmon.storageManager.getParty(FMLCommonHandler.instance().getMinecraftServerInstance().func_152358_ax().func_152655_a(args[1]).getId()).add(poke);
            } else {
                sender.func_145747_a(new TextComponentString(TextFormatting.RED + "This player doesn't exist!"));
            }
            return;
        }
        // With one argument, the player who sent the command is the recipient. The id must exist
        // in the log.
        if (args.length == 1) {
            final int id = func_175755_a(args[0]);
            if (!PixelAuction.getInstance().getAuctionsList().containsKey(id)) {
                sender.func_145747_a(new TextComponentString(TextFormatting.RED + "This auction id doesn't exist!"));
                return;
            }
            final EntityPlayerMP player = (EntityPlayerMP) sender;
            final PokemonAuction auct = PixelAuction.getInstance().getAuctionsList().get(id);
            Pixelmon.storageManager.getParty(player).add(auct.getPokemonForSale());
            // The message names the species, the auction id and the seller, whose name is read
            // through Utils.getStorage.
            player.func_145747_a(new TextComponentString(TextFormatting.RED + "You just receive a " + auct.getPokemonForSale().getSpecies().name + " from the auction n\ufffd" + id + " by " + Utils.getStorage(auct.getSeller()).getPlayerName() + " !"));
            return;
        }
        // For players, the two-argument form follows the same lookup as the non-player branch:
        // online player first, then the profile cache, otherwise a "doesn't exist" message.
        if (args.length == 2) {
            if (!PixelAuction.getInstance().getAuctionsList().containsKey(func_175755_a(args[0]))) {
                sender.func_145747_a(new TextComponentString(TextFormatting.RED + "This auction id doesn't exist!"));
                return;
            }
            final Pokemon poke = PixelAuction.getInstance().getAuctionsList().get(func_175755_a(args[0])).getPokemonForSale();
            if (Utils.isOnline(args[1])) {
                Pixelmon.storageManager.getParty(FMLCommonHandler.instance().getMinecraftServerInstance().func_184103_al().func_152612_a(args[1])).add(poke);
            }
            else if (FMLCommonHandler.instance().getMinecraftServerInstance().func_152358_ax().func_152655_a(args[1]) != null) {
                Pixelmon.storageManager.getParty(FMLCommonHandler.instance().getMinecraftServerInstance().func_152358_ax().func_152655_a(args[1]).getId()).add(poke);
            } else {
                sender.func_145747_a(new TextComponentString(TextFormatting.RED + "This player doesn't exist!"));
            }
            return;
        }
        // Any other argument count, including none, gets the usage text.
        sender.func_145747_a(new TextComponentString(this.func_71518_a(sender)));
    }
}
