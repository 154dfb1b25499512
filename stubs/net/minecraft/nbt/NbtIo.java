// Stand-in for Minecraft: reads and writes gzip-compressed binary tag files (saves and structures).
package net.minecraft.nbt;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public final class NbtIo {
    private NbtIo() {
    }

    public static CompoundTag readCompressed(InputStream in) throws IOException {
        DataInputStream data = new DataInputStream(new GZIPInputStream(in));
        if (data.readByte() != 10) {
            throw new IOException("Root tag must be a compound");
        }
        data.readUTF();
        return (CompoundTag) read(data, (byte) 10);
    }

    public static CompoundTag readCompressed(Path file) throws IOException {
        try (InputStream in = Files.newInputStream(file)) {
            return readCompressed(in);
        }
    }

    /**
     * Creates missing parent folders first, which Minecraft's writer does not do.
     */
    public static void writeCompressed(CompoundTag tag, Path file) throws IOException {
        Files.createDirectories(file.toAbsolutePath().getParent());
        try (DataOutputStream out = new DataOutputStream(new GZIPOutputStream(Files.newOutputStream(file)))) {
            out.writeByte(10);
            out.writeUTF("");
            write(out, tag);
        }
    }

    /**
     * Only int, float, string, list and compound tags are read, and any other type id throws;
     * Minecraft's reader handles every tag type.
     */
    private static Object read(DataInputStream in, byte type) throws IOException {
        switch (type) {
            case 3: return in.readInt();
            case 5: return in.readFloat();
            case 8: return in.readUTF();
            case 9: {
                byte elementType = in.readByte();
                int size = in.readInt();
                ListTag list = new ListTag();
                for (int i = 0; i < size; i++) {
                    Object value = read(in, elementType);
                    list.add(value instanceof Integer number ? new IntTag(number) : (Tag) value);
                }
                return list;
            }
            case 10: {
                CompoundTag tag = new CompoundTag();
                for (byte next = in.readByte(); next != 0; next = in.readByte()) {
                    String key = in.readUTF();
                    tag.putRaw(key, read(in, next));
                }
                return tag;
            }
            default: throw new IOException("Unsupported tag type " + type);
        }
    }

    private static byte typeOf(Object value) {
        if (value instanceof Integer || value instanceof IntTag) return 3;
        if (value instanceof Float) return 5;
        if (value instanceof String) return 8;
        return ((Tag) value).getId();
    }

    private static void write(DataOutputStream out, Object value) throws IOException {
        if (value instanceof CompoundTag tag) {
            for (String key : tag.getAllKeys()) {
                Object child = tag.getRaw(key);
                out.writeByte(typeOf(child));
                out.writeUTF(key);
                write(out, child);
            }
            out.writeByte(0);
        } else if (value instanceof ListTag list) {
            out.writeByte(list.elementType());
            out.writeInt(list.size());
            for (Tag element : list) {
                write(out, element);
            }
        } else if (value instanceof IntTag number) {
            out.writeInt(number.value());
        } else if (value instanceof Integer number) {
            out.writeInt(number);
        } else if (value instanceof Float number) {
            out.writeFloat(number);
        } else {
            out.writeUTF((String) value);
        }
    }
}
