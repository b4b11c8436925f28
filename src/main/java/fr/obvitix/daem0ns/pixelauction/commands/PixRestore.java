/*
 * Gives the calling player a Pokemon rebuilt from NBT, where the single argument is either the NBT
 * text itself or a web address whose content holds it. In both cases the text is parsed with
 * JsonToNBT, turned into a Pokemon by Pixelmon's pokemon factory and added to the sender's party,
 * and the species name is reported back. Parse, address and read failures each send their own red
 * message and print a stack trace, and nothing is added.
 */
package fr.obvitix.daem0ns.pixelauction.commands;

import com.pixelmonmod.pixelmon.Pixelmon;
import com.pixelmonmod.pixelmon.api.pokemon.Pokemon;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import net.minecraft.command.CommandBase;
import net.minecraft.command.CommandException;
import net.minecraft.command.ICommandSender;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.nbt.JsonToNBT;
import net.minecraft.nbt.NBTException;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.util.text.TextFormatting;

public class PixRestore extends CommandBase {

	@Override
	public String func_71517_b() {
		return "parestore";
	}

	@Override
	public String func_71518_a(ICommandSender sender) {
		return TextFormatting.RED + "/parestore <nbt|link>";
	}

	@Override
	public List<String> func_71514_a() {
		return new ArrayList<>();
	}

	@Override
	public void func_184881_a(final MinecraftServer server, final ICommandSender sender, final String[] args) throws CommandException {
		if (!sender.func_70003_b(0, "pixelauction.command.restore")) {
			sender.func_145747_a(new TextComponentString("You don't have permission to execute this command."));
			return;
		}

		if (!(sender instanceof EntityPlayerMP)) {
			sender.func_145747_a(new TextComponentString("You need to be a player to execute this command."));
			return;
		}

		// Exactly one argument is accepted. Since command arguments are split on spaces, inline
		// NBT must contain no spaces, while a link avoids that limit.
		if (args.length != 1) {
			sender.func_145747_a(new TextComponentString(func_71518_a(sender)));
			return;
		}
		
		String s = args[0];
		if(!s.toLowerCase().startsWith("http") && !s.toLowerCase().startsWith("www.")) {
			// it's a nbt
			try {
				Pokemon pokemon = Pixelmon.pokemonFactory.create(JsonToNBT.func_180713_a(s));
				Pixelmon.storageManager.getParty((EntityPlayerMP) sender).add(pokemon);
				sender.func_145747_a(new TextComponentString(TextFormatting.GREEN + "You just restore to yourself a " + pokemon.getSpecies().name + "!"));
				return;
			} catch (NBTException e) {
				e.printStackTrace();
				sender.func_145747_a(new TextComponentString(TextFormatting.RED + "Malformed NBT! Use a  raw text website like https://pastebin.com/ or https://www.codepile.net/ ."));
				return;
			}
		} else {
			try {
				URL url = new URL(s.toLowerCase().startsWith("www.") ? "https://" + s : s);
				Scanner sc = new Scanner(url.openStream());
				StringBuffer sb = new StringBuffer();
				// Lines are joined with no separator, so the fetched text must still parse once
				// its line breaks are removed.
				while(sc.hasNextLine()) {
				    sb.append(sc.nextLine());
				}
				sc.close();
	            Pokemon pokemon = Pixelmon.pokemonFactory.create(JsonToNBT.func_180713_a(sb.toString()));
                Pixelmon.storageManager.getParty((EntityPlayerMP) sender).add(pokemon);
                sender.func_145747_a(new TextComponentString(TextFormatting.GREEN + "You just restore to yourself a " + pokemon.getSpecies().name + "!"));
	            return;
			} catch (MalformedURLException e) {
				e.printStackTrace();
				sender.func_145747_a(new TextComponentString(TextFormatting.RED + "Malformed URL! Use a raw text website like https://pastebin.com/ or https://www.codepile.net/ ."));
				return;
			} catch (IOException e) {
				e.printStackTrace();
				sender.func_145747_a(new TextComponentString(TextFormatting.RED + "Malformed Stream! Use a raw text website like https://pastebin.com/ or https://www.codepile.net/ ."));
				return;
			} catch (NBTException e) {
				e.printStackTrace();
				sender.func_145747_a(new TextComponentString(TextFormatting.RED + "Malformed NBT! Use a raw text website like https://pastebin.com/ or https://www.codepile.net/ ."));
				return;
			}
		}
	}

}
