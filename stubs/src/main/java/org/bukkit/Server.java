// Stand-in for the Paper server (not a Minecraft server): loads the plugin from plugin.yml, keeps the
// players, the world, the recipes and the tick scheduler, and turns one console line into what a player
// or the server console does; a protection plugin loaded before this one can guard blocks from breaking.
// The console and the tests drive it through execute.
package org.bukkit;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityShootBowEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.util.RayTraceResult;
import org.yaml.snakeyaml.Yaml;

/**
 * In Bukkit, Server is an interface that the server implements; here it is a concrete class that
 * also carries the console's actions, the player list and the tick scheduler.
 */
public class Server {

    /** What a protection plugin loaded before this one does: cancels every break of a protected block. */
    public final class Protection implements Listener {
        @EventHandler
        public void onBlockBreak(BlockBreakEvent event) {
            if (protectedBlocks.contains(event.getBlock())) event.setCancelled(true);
        }
    }

    /** A scheduled runnable; it runs at tick next, then every period ticks. */
    public final class Task {
        private final Runnable job;
        private final long period;
        private long next;
        private boolean cancelled;

        private Task(Runnable job, long next, long period) {
            this.job = job;
            this.next = next;
            this.period = period;
        }

        public void cancel() {
            cancelled = true;
        }
    }

    private final File pluginsFolder;
    private final PrintStream out;
    private final World world = new World(this);
    private final PluginManager pluginManager = new PluginManager();
    private final ConsoleCommandSender console = new ConsoleCommandSender(this);
    private final Map<String, Player> players = new LinkedHashMap<>();
    /** Players who left, as the server saved them; joining again brings them back. */
    private final Map<String, Player> saved = new HashMap<>();
    private final Set<Block> protectedBlocks = new HashSet<>();
    private final Map<NamespacedKey, ShapedRecipe> recipes = new LinkedHashMap<>();
    private final Map<String, Object> permissions = new HashMap<>();
    private final List<Task> tasks = new ArrayList<>();
    private JavaPlugin plugin;
    private long currentTick;

    public Server(File pluginsFolder, PrintStream out) {
        this.pluginsFolder = pluginsFolder;
        this.out = out;
        Bukkit.server = this;
    }

    public PrintStream getOut() { return out; }
    public World getWorld() { return world; }
    public PluginManager getPluginManager() { return pluginManager; }
    public List<Player> getOnlinePlayers() { return new ArrayList<>(players.values()); }
    public ShapedRecipe getRecipe(NamespacedKey key) { return recipes.get(key); }

    public void print(String line) {
        out.println(line);
    }

    public static String plain(Component text) {
        return PlainTextComponentSerializer.plainText().serialize(text);
    }

    /** Legacy § text as the player reads it. */
    public static String legacyToPlain(String text) {
        return plain(LegacyComponentSerializer.legacySection().deserialize(text));
    }

    public Player getPlayer(String name) {
        // Only a whole name matches here, ignoring case; Bukkit's getPlayer also accepts the start
        // of a name and picks the closest such online player.
        return players.values().stream().filter(p -> p.getName().equalsIgnoreCase(name)).findFirst().orElse(null);
    }

    /** Whether plugin.yml gives the permission to everyone. */
    public boolean isDefaultPermission(String permission) {
        // Only a default of true counts here; in plugin.yml a default may also be false, op or not
        // op, which the server applies by each sender's operator status.
        return permissions.get(permission) instanceof Map<?, ?> p && Boolean.TRUE.equals(p.get("default"));
    }

    /** As the server does, a second recipe under the same key is refused. */
    public boolean addRecipe(ShapedRecipe recipe) {
        if (recipes.containsKey(recipe.getKey())) {
            throw new IllegalStateException("Duplicate recipe ignored with ID " + recipe.getKey());
        }
        recipes.put(recipe.getKey(), recipe);
        return true;
    }

    public boolean removeRecipe(NamespacedKey key) {
        return recipes.remove(key) != null;
    }

    public Task schedule(Runnable job, long delay, long period) {
        Task task = new Task(job, currentTick + Math.max(1, delay), period);
        tasks.add(task);
        return task;
    }

    public void tick(int ticks) {
        for (int t = 0; t < ticks; t++) {
            currentTick++;
            for (Task task : new ArrayList<>(tasks)) {
                if (!task.cancelled && task.next <= currentTick) {
                    task.next += task.period;
                    task.job.run();
                }
            }
            tasks.removeIf(task -> task.cancelled);
            world.getEntities().forEach(Entity::tick);
        }
    }

    /** Reads plugin.yml from the classpath, creates its main class and enables it. */
    @SuppressWarnings("unchecked")
    public JavaPlugin enablePlugin() throws IOException, ReflectiveOperationException {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        Map<String, Object> description;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            if (in == null) throw new IOException("No plugin.yml on the classpath");
            description = new Yaml().load(in);
        }
        String name = (String) description.get("name");
        permissions.putAll((Map<String, Object>) description.getOrDefault("permissions", Map.of()));
        plugin = (JavaPlugin) Class.forName((String) description.get("main"), true, loader)
                .getDeclaredConstructor().newInstance();
        plugin.init(this, name, new File(pluginsFolder, name),
                ((Map<String, Object>) description.getOrDefault("commands", Map.of())).keySet());
        pluginManager.addPlugin(plugin);
        pluginManager.registerEvents(new Protection(), null);
        plugin.onEnable();
        return plugin;
    }

    public void disablePlugin() {
        plugin.onDisable();
        tasks.forEach(Task::cancel);
        pluginManager.unregisterAll();
    }

    public Player join(String name, boolean op) {
        Player player = saved.remove(name);
        player = player != null ? world.spawn(player, name, player.getLocation())
                : world.spawn(new Player(op), name, new Location(world, 0.5, 64, 0.5));
        players.put(name, player);
        print(name + " joined the game" + (op ? " as an op" : ""));
        return player;
    }

    /** The player leaves: their view closes, the quit event fires, and the server keeps them for their next join. */
    private void quit(Player player) {
        player.closeInventory();
        pluginManager.callEvent(new PlayerQuitEvent(player));
        players.remove(player.getName());
        player.remove();
        saved.put(player.getName(), player);
        print(player.getName() + " left the game");
    }

    /** Runs a command line (without its slash) as the sender; unknown commands are answered as the server does. */
    public void dispatch(CommandSender sender, String commandLine) {
        String[] words = commandLine.split(" ");
        PluginCommand command = plugin.getCommand(words[0].toLowerCase(Locale.ROOT));
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return;
        }
        command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    /** Completions for the last word of a partly typed command line (without its slash). */
    public List<String> tabComplete(CommandSender sender, String commandLine) {
        String[] words = commandLine.split(" ", -1);
        PluginCommand command = plugin.getCommand(words[0].toLowerCase(Locale.ROOT));
        return command == null ? List.of() : command.tabComplete(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    private Entity entity(String name) {
        Player player = getPlayer(name);
        if (player != null) return player;
        return world.getEntities().stream().filter(e -> name.equals(e.getName())).findFirst().orElse(null);
    }

    /** One console line: see the README for the actions. */
    public void execute(String line) {
        String[] w = line.trim().split("\\s+");
        try {
            switch (w[0]) {
                case "" -> { }
                case "join" -> join(w[1], w.length > 2 && w[2].equals("op"));
                case "tick" -> tick(Integer.parseInt(w[1]));
                case "setblock" -> world.getBlockAt(block(w, 1)).setType(Material.valueOf(upper(w[4])));
                case "protect" -> protectedBlocks.add(world.getBlockAt(block(w, 1)));
                case "spawn" -> print("spawned " + world.spawn(new LivingEntity(), w[2], block(w, 3)));
                case "recipes" -> recipes.values().forEach(recipe -> print(recipe.toString()));
                case "tab" -> print("completions: " + tabComplete(w[1].startsWith("/") ? console : getPlayer(w[1]),
                        line.substring(line.indexOf('/') + 1)));
                default -> {
                    if (w[0].startsWith("/")) dispatch(console, line.trim().substring(1));
                    else act(entity(w[0]), w, line);
                }
            }
        } catch (RuntimeException e) {
            print("error: " + e);
        }
    }

    private void act(Entity actor, String[] w, String line) {
        if (actor == null) {
            print("No one is called " + w[0]);
            return;
        }
        if (w.length == 1) {
            print(status(actor));
            return;
        }
        if (w[1].startsWith("/")) {
            dispatch((Player) actor, line.substring(line.indexOf('/') + 1).trim());
            return;
        }
        Player player = actor instanceof Player p ? p : null;
        switch (w[1]) {
            case "tp" -> actor.teleport(new Location(world, Double.parseDouble(w[2]), Double.parseDouble(w[3]),
                    Double.parseDouble(w[4]), w.length > 5 ? Float.parseFloat(w[5]) : 0, w.length > 6 ? Float.parseFloat(w[6]) : 0));
            case "attack" -> ((LivingEntity) entity(w[2])).damage(Double.parseDouble(w[3]), actor);
            case "fall" -> ((LivingEntity) actor).damage(
                    new EntityDamageEvent(actor, EntityDamageEvent.DamageCause.FALL, Double.parseDouble(w[2])));
            case "hold" -> player.getInventory().setHeldItemSlot(Integer.parseInt(w[2]));
            case "equip" -> equip(player, Integer.parseInt(w[2]));
            case "give" -> player.getInventory().addItem(
                    new ItemStack(Material.valueOf(upper(w[2])), w.length > 3 ? Integer.parseInt(w[3]) : 1));
            case "gamemode" -> player.setGameMode(GameMode.valueOf(upper(w[2])));
            case "deny" -> player.deny(w[2]);
            case "quit" -> quit(player);
            case "right", "left" -> {
                ItemStack hand = player.getInventory().getItemInMainHand();
                pluginManager.callEvent(new PlayerInteractEvent(player, w[1].equals("right") ? Action.RIGHT_CLICK_AIR
                        : Action.LEFT_CLICK_AIR, hand.getType() == Material.AIR ? null : hand));
            }
            case "place" -> place(player);
            case "break" -> breakBlock(player, world.getBlockAt(block(w, 2)));
            case "shoot" -> shoot(player);
            case "block" -> player.setBlocking(w[2].equals("on"));
            case "click" -> {
                InventoryClickEvent click = new InventoryClickEvent(player.getOpenInventory(), Integer.parseInt(w[2]));
                pluginManager.callEvent(click);
                print(player.getName() + " clicked slot " + w[2] + (click.isCancelled() ? " (cancelled)" : ""));
            }
            case "close" -> player.closeInventory();
            case "tooltip" -> print(w[2].equals("inventory") ? tooltip(player.getInventory(), Integer.parseInt(w[3]))
                    : tooltip(player.getOpenInventory().getTopInventory(), Integer.parseInt(w[2])));
            default -> print("Unknown action: " + w[1]);
        }
    }

    private Location block(String[] w, int from) {
        return new Location(world, Integer.parseInt(w[from]), Integer.parseInt(w[from + 1]), Integer.parseInt(w[from + 2]));
    }

    private static String upper(String name) {
        return name.toUpperCase(Locale.ROOT);
    }

    private String status(Entity actor) {
        if (!(actor instanceof Player player)) return actor.toString();
        PlayerInventory inventory = player.getInventory();
        return player + ", " + player.getGameMode() + (player.isBlocking() ? ", blocking" : "") + ", holding slot " + inventory.getHeldItemSlot() + "\n inventory:"
                + inventory + "\n view \"" + plain(player.getOpenInventory().title()) + "\":"
                + player.getOpenInventory().getTopInventory();
    }

    /** What a player reads over the item in the slot: its name, each enchantment with its level, each lore line. */
    private static String tooltip(Inventory inventory, int slot) {
        ItemStack item = inventory.getItem(slot);
        if (item == null) return "slot " + slot + " is empty";
        ItemMeta meta = item.getItemMeta();
        StringBuilder text = new StringBuilder("slot " + slot + ": " + item);
        for (Enchantment enchantment : Enchantment.values()) {
            String name = enchantment.name().replace('_', ' ');
            int level = meta.getEnchantLevel(enchantment);
            // Levels are printed as digits here, whereas the game's tooltip writes them in Roman
            // numerals, such as Sharpness V.
            if (level > 0) text.append("\n  ").append(name.charAt(0) + name.substring(1).toLowerCase(Locale.ROOT) + " " + level);
        }
        if (meta.lore() != null) meta.lore().forEach(line -> text.append("\n  | ").append(legacyToPlain(plain(line))));
        return text.toString();
    }

    /** Wears the armour piece in the slot, swapping it with what was worn there. */
    private void equip(Player player, int slot) {
        PlayerInventory inventory = player.getInventory();
        ItemStack item = inventory.getItem(slot);
        String[] pieces = { "BOOTS", "LEGGINGS", "CHESTPLATE", "HELMET" };
        for (int i = 0; i < pieces.length; i++) {
            if (item != null && item.getType().name().endsWith(pieces[i])) {
                inventory.setItem(slot, inventory.getItem(36 + i));
                inventory.setItem(36 + i, item);
                print(player.getName() + " wears " + item);
                return;
            }
        }
        print(player.getName() + " cannot wear " + item);
    }

    /** Places the held block item against the face of the block the player looks at. */
    private void place(Player player) {
        ItemStack hand = player.getInventory().getItemInMainHand();
        RayTraceResult target = player.rayTraceBlocks(5);
        if (hand.getType() == Material.AIR || !hand.getType().isBlock() || target == null) {
            print(player.getName() + " cannot place " + hand.getType() + " here");
            return;
        }
        Block block = target.getHitBlock().getRelative(target.getHitBlockFace());
        BlockPlaceEvent event = new BlockPlaceEvent(block, player, hand);
        pluginManager.callEvent(event);
        if (event.isCancelled()) {
            print(player.getName() + " did not place " + hand.getType() + " (cancelled)");
        } else {
            // The held stack is not reduced here, while the game takes one item from it when a
            // survival player places a block.
            block.setType(hand.getType());
            print(player.getName() + " placed " + block);
        }
    }

    private void breakBlock(Player player, Block block) {
        if (block.getType() == Material.AIR) {
            print("There is no block at " + block.getLocation());
            return;
        }
        print(player.getName() + " breaks " + block);
        BlockBreakEvent event = new BlockBreakEvent(block, player);
        pluginManager.callEvent(event);
        if (event.isCancelled()) return;
        if (event.isDropItems()) block.breakNaturally(player.getInventory().getItemInMainHand());
        else block.setType(Material.AIR);
    }

    private void shoot(Player player) {
        ItemStack bow = player.getInventory().getItemInMainHand();
        if (bow.getType() != Material.BOW && bow.getType() != Material.CROSSBOW) {
            print(player.getName() + " holds no bow");
            return;
        }
        Arrow arrow = player.launchProjectile(Arrow.class);
        arrow.setVelocity(player.getLocation().getDirection().multiply(3));
        EntityShootBowEvent event = new EntityShootBowEvent(player, bow, arrow);
        pluginManager.callEvent(event);
        if (event.isCancelled()) arrow.remove();
        else print(player.getName() + " shoots an arrow");
    }
}
