/*
 * Stand-in for Minecraft 1.12.2's dedicated server with Forge loading one mod; not the real server.
 * Its working folder is the server folder. It creates the @Mod class it is given, runs FML's
 * lifecycle, then ticks 20 times a second and runs the lines typed on standard input on the tick
 * thread:
 *   join <player> / leave <player>           a player connects / disconnects
 *   <player> /<command> [args]               that player types a command
 *   [/]<command> [args]                      the console types one of the mod's commands
 *   pokegive <player> <nbt>                  a Pokémon made from that NBT into the player's party
 *   givemoney <player> <amount>              money into the player's bank account
 *   party <player>                           the six slots, the PC and the balance
 *   stop                                     the server-stopping event, then the end
 * Each chat message is printed as "[<receiver>] <text>" without formatting codes, and under it the
 * hover text and the click command of each part that has them.
 */
package net.minecraft.server;

import com.mojang.authlib.GameProfile;
import com.pixelmonmod.pixelmon.Pixelmon;
import com.pixelmonmod.pixelmon.api.economy.IPixelmonBankAccount;
import com.pixelmonmod.pixelmon.api.pokemon.Pokemon;
import com.pixelmonmod.pixelmon.storage.PlayerPartyStorage;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.minecraft.command.CommandException;
import net.minecraft.command.ICommand;
import net.minecraft.command.ICommandSender;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.nbt.JsonToNBT;
import net.minecraft.server.management.PlayerList;
import net.minecraft.server.management.PlayerProfileCache;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.Style;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.util.text.TextComponentTranslation;
import net.minecraft.util.text.TextFormatting;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.FMLCommonHandler;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.event.FMLInitializationEvent;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;
import net.minecraftforge.fml.common.event.FMLServerStartedEvent;
import net.minecraftforge.fml.common.event.FMLServerStartingEvent;
import net.minecraftforge.fml.common.event.FMLServerStoppingEvent;
import net.minecraftforge.fml.common.eventhandler.EventBus;
import net.minecraftforge.fml.common.gameevent.PlayerEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;

public class MinecraftServer implements ICommandSender {
    private final PlayerList playerList = new PlayerList();
    private final PlayerProfileCache profileCache = new PlayerProfileCache();
    private final Map<String, ICommand> commands = new HashMap<>();
    private final Queue<String> input = new ConcurrentLinkedQueue<>();
    private final PrintStream out;
    private final Object mod;
    private volatile boolean running = true;

    /** Starts with the @Mod class: creates it, then FML's pre-init, init, server starting and server started. */
    public MinecraftServer(String modClass, PrintStream out) throws ReflectiveOperationException {
        this.out = out;
        new File("config").mkdirs();
        new File("logs").mkdirs();
        System.setProperty("log4j2.loggerContextFactory", "org.apache.logging.log4j.simple.SimpleLoggerContextFactory");
        FMLCommonHandler.instance().server = this;
        MinecraftForge.EVENT_BUS = new EventBus();
        Pixelmon.storageManager = new Pixelmon.StorageManager();
        Pixelmon.moneyManager = new Pixelmon.MoneyManager();
        Class<?> type = Class.forName(modClass);
        Mod info = type.getAnnotation(Mod.class);
        this.mod = type.getDeclaredConstructor().newInstance();
        for (Field field : type.getDeclaredFields()) {
            if (field.isAnnotationPresent(Mod.Instance.class)) {
                field.setAccessible(true);
                field.set(null, this.mod);
            }
        }
        this.fire(new FMLPreInitializationEvent(info.modid()));
        this.fire(new FMLInitializationEvent());
        this.fire(new FMLServerStartingEvent(this.commands));
        this.fire(new FMLServerStartedEvent());
        out.println("Done: " + info.name() + " " + info.version() + " started with " + this.commands.size() + " commands.");
    }

    public static void main(String[] args) throws Exception {
        MinecraftServer server = new MinecraftServer(args[0], System.out);
        Thread console = new Thread(() -> new BufferedReader(new InputStreamReader(System.in)).lines().forEach(server.input::add));
        console.setDaemon(true);
        console.start();
        for (long next = System.currentTimeMillis() + 50; server.running; next += 50) {
            server.tick();
            Thread.sleep(Math.max(0, next - System.currentTimeMillis()));
        }
    }

    /** Calls the mod's @Mod.EventHandler methods that take this event. */
    private void fire(Object event) throws ReflectiveOperationException {
        for (Method method : this.mod.getClass().getDeclaredMethods()) {
            if (method.isAnnotationPresent(Mod.EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) {
                method.setAccessible(true);
                method.invoke(this.mod, event);
            }
        }
    }

    /** One tick: the queued input lines, then a server tick event in phase START and one in END. */
    public void tick() {
        for (String line; (line = this.input.poll()) != null;) {
            this.run(line);
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START));
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END));
    }

    /** Runs one input line now. */
    public void run(String line) {
        String text = line.trim();
        String[] words = text.split("\\s+", 3);
        String name = words.length > 1 ? words[1] : "";
        try {
            if (name.startsWith("/")) {
                EntityPlayerMP player = this.online(words[0]);
                this.execute(player, text.substring(text.indexOf('/') + 1));
                return;
            }
            switch (words[0].replaceFirst("^/", "")) {
            case "join":
                this.join(name);
                break;
            case "leave":
                EntityPlayerMP player = this.online(name);
                MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
                this.playerList.func_181057_v().remove(player);
                this.out.println(name + " left the game");
                break;
            case "pokegive":
                Pokemon pokemon = Pixelmon.pokemonFactory.create(JsonToNBT.func_180713_a(words[2]));
                Pixelmon.storageManager.getParty(this.known(name)).add(pokemon);
                this.out.println("Gave " + name + " a " + pokemon.getSpecies().name);
                break;
            case "givemoney":
                IPixelmonBankAccount account = Pixelmon.moneyManager.getBankAccount(this.known(name)).get();
                account.setMoney(account.getMoney() + Integer.parseInt(words[2]));
                this.out.println(name + " now has $" + account.getMoney());
                break;
            case "party":
                this.printParty(name, this.known(name));
                break;
            case "stop":
                this.fire(new FMLServerStoppingEvent());
                this.running = false;
                this.out.println("Stopped.");
                break;
            default:
                this.execute(this, text.replaceFirst("^/", ""));
            }
        } catch (Exception e) {
            this.out.println("Cannot run \"" + text + "\": " + (e instanceof InvocationTargetException ? e.getCause() : e));
        }
    }

    private EntityPlayerMP online(String name) {
        EntityPlayerMP player = this.playerList.func_152612_a(name);
        if (player == null) {
            throw new IllegalArgumentException(name + " is not online");
        }
        return player;
    }

    /** The UUID of a player who has joined at least once. */
    private UUID known(String name) {
        GameProfile profile = this.profileCache.func_152655_a(name);
        if (profile == null) {
            throw new IllegalArgumentException(name + " has never joined");
        }
        return profile.getId();
    }

    private void join(String name) {
        if (this.playerList.func_152612_a(name) != null) {
            this.out.println(name + " is already online.");
            return;
        }
        EntityPlayerMP player = new EntityPlayerMP(this, name);
        this.profileCache.addEntry(new GameProfile(player.func_110124_au(), name));
        this.playerList.func_181057_v().add(player);
        this.out.println(name + " joined the game");
    }

    private void printParty(String name, UUID uuid) {
        PlayerPartyStorage party = Pixelmon.storageManager.getParty(uuid);
        this.out.println(name + "'s party:");
        for (int slot = 0; slot < 6; slot++) {
            this.out.println("  " + (slot + 1) + ": " + describe(party.get(slot)));
        }
        party.pc.forEach(pokemon -> this.out.println("  PC: " + describe(pokemon)));
        this.out.println("  balance: $" + Pixelmon.moneyManager.getBankAccount(uuid).get().getMoney());
    }

    private static String describe(Pokemon pokemon) {
        return pokemon == null ? "empty" : pokemon.getSpecies().name + " lvl " + pokemon.getLevel() + (pokemon.isShiny() ? " shiny" : "")
                + (pokemon.isEgg() ? " egg" : "") + (pokemon.getNickname() != null ? " \"" + pokemon.getNickname() + "\"" : "");
    }

    /** The command handler: a command that throws gives its sender its message or an error line, and the server goes on. */
    private void execute(ICommandSender sender, String commandLine) {
        String[] words = commandLine.split(" ");
        ICommand command = this.commands.get(words[0]);
        if (command == null) {
            sender.func_145747_a(new TextComponentString(TextFormatting.RED + "Unknown command: /" + words[0]));
            return;
        }
        try {
            command.func_184881_a(this, sender, Arrays.copyOfRange(words, 1, words.length));
        } catch (CommandException e) {
            TextComponentTranslation message = new TextComponentTranslation(e.getMessage(), e.getErrorObjects());
            message.func_150256_b().func_150238_a(TextFormatting.RED);
            sender.func_145747_a(message);
        } catch (Exception e) {
            sender.func_145747_a(new TextComponentString(TextFormatting.RED + "An unknown error occurred while attempting to perform this command"));
            System.err.println("Couldn't process command /" + commandLine + ": " + e);
        }
    }

    /** Prints a chat message that the receiver gets. */
    public void printChat(String receiver, ITextComponent message) {
        this.out.println("[" + receiver + "] " + strip(message.getUnformattedText()));
        this.printEvents(message);
    }

    private void printEvents(ITextComponent part) {
        Style style = part.func_150256_b();
        String label = strip(part.getUnformattedText()).trim();
        if (style.hoverEvent != null) {
            this.out.println("    hover on \"" + label + "\":");
            for (String line : strip(style.hoverEvent.value.getUnformattedText()).split("\n")) {
                this.out.println("      " + line);
            }
        }
        if (style.clickEvent != null) {
            this.out.println("    click on \"" + label + "\": " + style.clickEvent.value);
        }
        if (part instanceof TextComponentTranslation) {
            Arrays.stream(((TextComponentTranslation) part).getFormatArgs()).filter(ITextComponent.class::isInstance)
                    .forEach(arg -> this.printEvents((ITextComponent) arg));
        }
    }

    private static String strip(String text) {
        return text.replaceAll("\u00a7.", "");
    }

    /** The players online. */
    public PlayerList func_184103_al() {
        return this.playerList;
    }

    /** The names of the players online. */
    public String[] func_71213_z() {
        return this.playerList.func_181057_v().stream().map(EntityPlayerMP::func_70005_c_).toArray(String[]::new);
    }

    /** Every player who ever joined, by name. */
    public PlayerProfileCache func_152358_ax() {
        return this.profileCache;
    }

    @Override
    public String func_70005_c_() {
        return "Server";
    }

    @Override
    public void func_145747_a(ITextComponent component) {
        this.printChat(this.func_70005_c_(), component);
    }

    /** The console holds every permission. */
    @Override
    public boolean func_70003_b(int permLevel, String node) {
        return true;
    }
}
