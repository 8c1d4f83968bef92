/*
 * One instance reads strings sequentially from a file loaded whole into memory, while the static
 * methods build a byte list and write it out.
 */
package main.opalyer.rbrs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.List;

/**
 * Reads and writes the game's binary files: each string is a 4-byte big-endian length followed by
 * its UTF-8 bytes.
 */
public class OWRFile {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * Starts empty, so a write-mode instance, or one whose file failed to load, returns "" from
     * read_string instead of throwing.
     */
    private ByteBuffer buffer = ByteBuffer.allocate(0);

    public OWRFile(String path) {
        this(path, false);
    }

    /**
     * @param isWrite true opens nothing to read; false loads the file for reading
     */
    public OWRFile(String path, boolean isWrite) {
        // The file length is cast to int, so files must be under 2 GB; a missing file only prints
        // a stack trace.
        if (!isWrite) {
            try (RandomAccessFile file = new RandomAccessFile(path, "r")) {
                byte[] data = new byte[(int) file.length()];
                file.readFully(data);
                buffer = ByteBuffer.wrap(data);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    //读取下一个字符串，没有时返回""
    public String read_string() {
        // Fewer than 4 bytes left cannot hold a length, so the end of the data reads as "".
        if (buffer.remaining() < 4) {
            return "";
        }
        // ByteBuffer defaults to big-endian, which matches writeString.
        int length = buffer.getInt();
        // A negative or oversized length means the data is corrupt. For example, 00 00 00 0A
        // followed by only 3 bytes gives 10 > 3. Moving to the limit makes every later read return
        // "" too.
        if (length < 0 || length > buffer.remaining()) {
            buffer.position(buffer.limit());
            return "";
        }
        byte[] bytes = new byte[length];
        buffer.get(bytes);
        return new String(bytes, UTF_8);
    }

    /**
     * The length counts UTF-8 bytes, not chars. "ab" appends 0,0,0,2,97,98, while one Chinese
     * character adds a length of 3.
     */
    public static void writeString(String s, List<Byte> list) {
        byte[] bytes = s.getBytes(UTF_8);
        int length = bytes.length;
        list.add((byte) (length >>> 24));
        list.add((byte) (length >>> 16));
        list.add((byte) (length >>> 8));
        list.add((byte) length);
        for (byte b : bytes) {
            list.add(b);
        }
    }

    /**
     * Creates missing parent folders, unboxes the list and overwrites the file; I/O failures are
     * printed, not thrown.
     */
    public static void writeFile(String path, List<Byte> list) {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        byte[] bytes = new byte[list.size()];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = list.get(i);
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
