/*
 * Stand-in for Minecraft 1.12.2's JsonToNBT: reads the flat form that NBTTagCompound.toString
 * writes. A number takes its type from its suffix (b, s, L, none for int), true and false are
 * bytes, and any other word or quoted text is a string.
 */
package net.minecraft.nbt;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class JsonToNBT {
    private static final Pattern ENTRY = Pattern.compile("\\s*([\\w.+-]+)\\s*:\\s*(\"(?:[^\"\\\\]|\\\\.)*\"|[\\w.+-]+)\\s*(,|$)");

    /** Parses {key:value,...}; throws NBTException on malformed text. */
    public static NBTTagCompound func_180713_a(String json) throws NBTException {
        String text = json.trim();
        if (!text.startsWith("{") || !text.endsWith("}")) {
            throw new NBTException("Expected a compound in braces: " + json);
        }
        String body = text.substring(1, text.length() - 1);
        NBTTagCompound nbt = new NBTTagCompound();
        Matcher entry = ENTRY.matcher(body);
        for (int pos = 0; !body.trim().isEmpty(); pos = entry.end()) {
            if (!entry.find(pos) || entry.start() != pos) {
                throw new NBTException("Malformed entry at " + (pos + 1) + ": " + json);
            }
            nbt.put(entry.group(1), value(entry.group(2)));
            if (entry.group(3).isEmpty()) {
                break;
            }
        }
        return nbt;
    }

    private static Object value(String text) {
        if (text.startsWith("\"")) {
            return text.substring(1, text.length() - 1).replaceAll("\\\\(.)", "$1");
        }
        if (text.equals("true") || text.equals("false")) {
            return (byte) (text.equals("true") ? 1 : 0);
        }
        if (!text.matches("-?\\d+[bBsSlL]?")) {
            return text;
        }
        String digits = text.replaceAll("[bBsSlL]$", "");
        switch (Character.toLowerCase(text.charAt(text.length() - 1))) {
        case 'b':
            return Byte.parseByte(digits);
        case 's':
            return Short.parseShort(digits);
        case 'l':
            return Long.parseLong(digits);
        default:
            return Integer.parseInt(digits);
        }
    }
}
