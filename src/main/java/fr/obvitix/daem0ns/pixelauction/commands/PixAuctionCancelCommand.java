/*
 * Handles the /pacancel command. It checks permission, that the sender is a player and that no
 * arguments were given. If the sender has an entry in the current-auctions map, it takes the first
 * entry in the map's iteration order. When that entry is the sender's own, it returns the sender's
 * Pokemon only within the configured cancelling window after creation. When it belongs to someone
 * else, it returns the sender's Pokemon straight away through Utils.returnPlayerPokemon.
 */
package fr.obvitix.daem0ns.pixelauction.commands;

import fr.obvitix.daem0ns.pixelauction.PixelAuction;
import fr.obvitix.daem0ns.pixelauction.auctions.PokemonAuction;
import fr.obvitix.daem0ns.pixelauction.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.command.CommandBase;
import net.minecraft.command.ICommandSender;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.util.text.TextFormatting;

public class PixAuctionCancelCommand extends CommandBase {


    @Override
    public String func_71517_b() {
        return "pacancel";
    }

    @Override
    public String func_71518_a(ICommandSender sender) {
        return TextFormatting.RED + "/pacancel";
    }

    @Override
    public List<String> func_71514_a() {
        return new ArrayList<>();
    }


    @Override
    public void func_184881_a(MinecraftServer server, ICommandSender sender, String[] args) {

        // Permission is checked before the player check, so the console also needs this
        // permission.
        if (!sender.func_70003_b(0, "pixelauction.command.cancel")) {
            sender.func_145747_a(new TextComponentString("You don't have permission to execute this command."));
            return;
        }

        if (!(sender instanceof EntityPlayerMP)) {
            sender.func_145747_a(new TextComponentString("You need to be a player to execute this command."));
            return;
        }


        // Any argument at all just prints the usage text.
        if (args.length != 0) {
            sender.func_145747_a(new TextComponentString(func_71518_a(sender)));
            return;
        }

        EntityPlayerMP source = (EntityPlayerMP) sender;


        if (PixelAuction.getInstance().getCurrentAuctions().containsKey(source.func_110124_au())) {
            // Reads the value of the map's first entry in iteration order, not the entry stored
            // under the sender's key.
            PokemonAuction currentAuction = PixelAuction.getInstance().getCurrentAuctions().entrySet().iterator().next().getValue();


            // The first auction can only be cancelled within the configured duration
            if (currentAuction.getSeller().toString().equalsIgnoreCase(source.func_110124_au().toString())) {
                // Creation is compared in whole seconds, so it must be stored as epoch seconds.
                // For example, created at 1000, now 1025 and a limit of 30 gives 25 < 30, so the
                // cancel is allowed.
                if ((System.currentTimeMillis() / 1000) - currentAuction.getCreation() < PixelAuction.getInstance().getConfigurationNode().getNode("PixelAuction Configuration", "Maximum cancelling duration (seconds)").getInt()) {
                    Utils.returnPlayerPokemon(source);
                    source.func_145747_a(new TextComponentString(TextFormatting.GREEN + "You have cancelled your auction queue and your Pokemon has been returned."));
                } else {
                    source.func_145747_a(new TextComponentString(TextFormatting.RED + "You cannot cancel an auction after " + PixelAuction.getInstance().getConfigurationNode().getNode("PixelAuction Configuration", "Maximum cancelling duration (seconds)").getInt() + " seconds!"));
                }
                return;
            } else {
                // When that first entry belongs to another seller, no time limit is checked before
                // the Pokemon is returned.
                Utils.returnPlayerPokemon(source);
                source.func_145747_a(new TextComponentString(TextFormatting.GREEN + "You have cancelled your auction queue and your Pokemon has been returned."));
                return;
            }
        } else {
            source.func_145747_a(new TextComponentString(TextFormatting.RED + "You have no active Pokemon sales to cancel!"));
        }
    }
}
