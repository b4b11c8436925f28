/* Stand-in for Minecraft 1.12.2's I18n: the stand-in has no language files, so a key stays as it is. */
package net.minecraft.util.text.translation;

public class I18n {

    /** Translates a key to the server's language. */
    public static String func_74838_a(String key) {
        return key;
    }
}
