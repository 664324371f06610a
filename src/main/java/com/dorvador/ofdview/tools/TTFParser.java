/*
 * Reads a TrueType file in place to collect the family and full names from its 'name' table. It
 * first walks the table directory to find where 'name' starts, then walks the name records and
 * decodes only the two wanted kinds. Each parse starts the list over, and getFontName hands that
 * list out.
 */
package com.dorvador.ofdview.tools;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the font names (family and full name records of the 'name' table) of a TrueType file.
 */
public class TTFParser {
    private static final int NAME_FAMILY = 1;
    private static final int NAME_FULL = 4;
    private final List<String> fontNames = new ArrayList<>();

    /** A file that can't be read as a font gives no names. */
    public void parse(String path) {
        fontNames.clear();
        try (RandomAccessFile f = new RandomAccessFile(path, "r")) {
            // Offset 4 holds the table count, and the table records start at 12, after the version
            // and three search fields.
            f.seek(4);
            int numTables = f.readUnsignedShort();
            f.seek(12);
            long nameOffset = -1;
            for (int i = 0; i < numTables; i++) {
                byte[] tag = new byte[4];
                f.readFully(tag);
                f.readInt();
                // Each 16-byte record is tag, checksum, offset and length; the mask reads the
                // offset as unsigned.
                long offset = f.readInt() & 0xffffffffL;
                f.readInt();
                if ("name".equals(new String(tag, StandardCharsets.ISO_8859_1))) nameOffset = offset;
            }
            if (nameOffset < 0) return;
            // The table opens with its format, its record count and its string-storage offset,
            // which is relative to the table start.
            f.seek(nameOffset + 2);
            int count = f.readUnsignedShort();
            long strings = nameOffset + f.readUnsignedShort();
            for (int i = 0; i < count; i++) {
                // Records are 12 bytes each, so record 3 starts at nameOffset + 6 + 36 =
                // nameOffset + 42.
                f.seek(nameOffset + 6 + i * 12L);
                int platform = f.readUnsignedShort();
                f.readUnsignedShort();
                f.readUnsignedShort();
                int nameId = f.readUnsignedShort();
                int length = f.readUnsignedShort();
                int offset = f.readUnsignedShort();
                if (nameId != NAME_FAMILY && nameId != NAME_FULL) continue;
                byte[] bytes = new byte[length];
                f.seek(strings + offset);
                f.readFully(bytes);
                // Platform 1 strings are decoded one byte per character, and every other platform
                // as UTF-16 big-endian.
                String name = platform == 1 ? new String(bytes, StandardCharsets.ISO_8859_1)
                        : new String(bytes, StandardCharsets.UTF_16BE);
                // A name repeated across platforms or languages is kept once.
                if (!fontNames.contains(name)) fontNames.add(name);
            }
        } catch (IOException e) {
            // Names added before the read failed stay in the list.
            Logger.e("TTFParser", path + ": " + e.getMessage());
        }
    }

    public List<String> getFontName() {
        return fontNames;
    }
}
