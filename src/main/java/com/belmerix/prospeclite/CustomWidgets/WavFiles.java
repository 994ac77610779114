/*
 * Static helpers that move a whole file's bytes between disk and a byte array; each closes its
 * stream in a finally block even when reading or writing throws.
 */
package com.belmerix.prospeclite.CustomWidgets;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Reads a whole file into memory and writes bytes out to a file.
 */
public final class WavFiles {

    private WavFiles() { }

    public static byte[] read(String path) throws IOException {
        // The array is sized from the file length at the time of the call; if the file is shorter
        // by the time it is read, readFully throws EOFException.
        byte[] bytes = new byte[(int) new File(path).length()];
        DataInputStream in = new DataInputStream(new FileInputStream(path));
        try {
            in.readFully(bytes);
        } finally {
            in.close();
        }
        return bytes;
    }

    public static void write(byte[] bytes, String path) throws IOException {
        FileOutputStream out = new FileOutputStream(path);
        try {
            out.write(bytes);
        } finally {
            out.close();
        }
    }
}
