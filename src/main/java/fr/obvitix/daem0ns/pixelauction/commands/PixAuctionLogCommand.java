/*
 * Runs /palog, which shows or clears the log of finished auctions kept in the plugin's auctions
 * map, keyed by auction id. With no argument it shows every entry when there are fewer than ten,
 * otherwise the ten with the highest ids. With one argument it either clears the log or shows a
 * single entry by id. Utils.getAuctionLogMessage builds each line for the sender's name.
 */
package fr.obvitix.daem0ns.pixelauction.commands;

import fr.obvitix.daem0ns.pixelauction.PixelAuction;
import fr.obvitix.daem0ns.pixelauction.auctions.PokemonAuction;
import fr.obvitix.daem0ns.pixelauction.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TreeSet;

import net.minecraft.command.CommandBase;
import net.minecraft.command.CommandException;
import net.minecraft.command.ICommandSender;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.util.text.TextFormatting;

public class PixAuctionLogCommand extends CommandBase {

    @Override
    public String func_71517_b() {
        return "palog";
    }

    @Override
    public String func_71518_a(final ICommandSender sender) {
        return TextFormatting.RED + "/palog <id|purge>";
    }

    @Override
    public List<String> func_71514_a() {
        return new ArrayList<String>();
    }

    @Override
    public void func_184881_a(final MinecraftServer server, final ICommandSender sender, final String[] args) throws CommandException {
        if (!sender.func_70003_b(0, "pixelauction.command.log")) {
            sender.func_145747_a(new TextComponentString("You don't have permission to execute this command."));
            return;
        }
        if (!(sender instanceof EntityPlayerMP)) {
            sender.func_145747_a(new TextComponentString("You need to be a player to execute this command."));
            return;
        }
        // With fewer than ten entries, they are shown in the map's own iteration order, which is
        // not sorted by id.
        if (args.length == 0) {
            if (PixelAuction.getInstance().getAuctionsList().isEmpty()) {
                sender.func_145747_a(new TextComponentString(TextFormatting.RED + "There is not any finished auction."));
            } else if (PixelAuction.getInstance().getAuctionsList().size() < 10) {
                PixelAuction.getInstance().getAuctionsList().forEach((id, auct) -> sender.func_145747_a(Utils.getAuctionLogMessage(auct, sender.func_70005_c_())));
            } else {
                // The ids in order, as one can be missing: a queued auction can end before the running one.
                final List<Integer> ids = new ArrayList<Integer>(new TreeSet<Integer>(PixelAuction.getInstance().getAuctionsList().keySet()));
                // Starting at size - 10 shows exactly the last ten ids in sorted order. For
                // example, ids 1 to 14 show ids 5 to 14.
                for (int base = ids.size() - 10; base < ids.size(); ++base) {
                    sender.func_145747_a(Utils.getAuctionLogMessage(PixelAuction.getInstance().getAuctionsList().get(ids.get(base)), sender.func_70005_c_()));
                }
            }
        } else if (args.length == 1) {
            // "purge" and "reset" are matched without regard to case. Clearing replaces the map
            // with a new empty HashMap and sets the id counter back to 0.
            if (args[0].equalsIgnoreCase("purge") || args[0].equalsIgnoreCase("reset")) {
                PixelAuction.getInstance().setAuctionsList(new HashMap<Integer, PokemonAuction>());
                PixelAuction.getInstance().setId(0);
                sender.func_145747_a(new TextComponentString(TextFormatting.RED + "You correctly reset the log list of all auctions."));
            } else {
                // Any other single argument is read as an auction id. Calls with two or more
                // arguments fall through with no reply.
                final int id = func_175755_a(args[0]);
                if (PixelAuction.getInstance().getAuctionsList().containsKey(id)) {
                    sender.func_145747_a(Utils.getAuctionLogMessage(PixelAuction.getInstance().getAuctionsList().get(id), sender.func_70005_c_()));
                } else {
                    sender.func_145747_a(new TextComponentString(TextFormatting.RED + "This auction id doesn't exist!"));
                }
            }
        }
    }
}
