/* Stand-in for Minecraft 1.12.2's ItemStack: an item known by its unlocalized name, "" for none. */
package net.minecraft.item;

public class ItemStack {
    private final String item;

    public ItemStack(String item) {
        this.item = item;
    }

    /** Whether the stack holds nothing. */
    public boolean func_190926_b() {
        return this.item.isEmpty();
    }

    /** The unlocalized name, such as item.leftovers. */
    public String func_77977_a() {
        return this.item;
    }
}
