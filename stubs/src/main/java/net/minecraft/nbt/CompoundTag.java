// Stand-in for Minecraft 1.20.1: the values are kept as text, the file as a properties file.
package net.minecraft.nbt;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

public class CompoundTag {
    private final Properties values = new Properties();

    public void m_128347_(String key, double value) {
        values.setProperty(key, String.valueOf(value));
    }

    public double m_128459_(String key) {
        // Text that is not a number, such as a stored boolean's "true", throws here; the game's
        // tag reads a boolean as 1 or 0.
        return Double.parseDouble(values.getProperty(key, "0"));
    }

    public void m_128379_(String key, boolean value) {
        values.setProperty(key, String.valueOf(value));
    }

    public boolean m_128471_(String key) {
        return Boolean.parseBoolean(values.getProperty(key));
    }

    public static CompoundTag read(Path file) {
        CompoundTag tag = new CompoundTag();
        try (Reader reader = Files.newBufferedReader(file)) {
            tag.values.load(reader);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return tag;
    }

    public void write(Path file) {
        try {
            Files.createDirectories(file.getParent());
            try (Writer writer = Files.newBufferedWriter(file)) {
                values.store(writer, null);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
