/* Stand-in for Minecraft 1.12.2's NBTTagCompound: a flat compound of bytes, shorts, ints, longs and strings. */
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Collectors;

public class NBTTagCompound {
    private final Map<String, Object> tags = new LinkedHashMap<>();

    /** The number under the key as a short, 0 when it is missing. */
    public short func_74765_d(String key) {
        return (short) this.getLong(key);
    }

    /** Sets a Byte, Short, Integer, Long or String. */
    public void put(String key, Object value) {
        this.tags.put(key, value);
    }

    public boolean has(String key) {
        return this.tags.containsKey(key);
    }

    public long getLong(String key) {
        Object value = this.tags.get(key);
        return value instanceof Number ? ((Number) value).longValue() : 0;
    }

    public String getString(String key) {
        Object value = this.tags.get(key);
        return value instanceof String ? (String) value : "";
    }

    public void merge(NBTTagCompound other) {
        this.tags.putAll(other.tags);
    }

    /** The text form {key:value,...} that JsonToNBT reads back. */
    @Override
    public String toString() {
        return this.tags.entrySet().stream().map(e -> e.getKey() + ":" + format(e.getValue())).collect(Collectors.joining(",", "{", "}"));
    }

    private static String format(Object value) {
        if (value instanceof String) {
            return "\"" + ((String) value).replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
        }
        return value + (value instanceof Byte ? "b" : value instanceof Short ? "s" : value instanceof Long ? "L" : "");
    }
}
