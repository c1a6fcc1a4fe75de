/*
 * Builds in-memory zip archives of UTF-8 text files, the form in which the local package server in
 * these tests sends packages. APP_CONFIG is the usual single entry, naming one page.
 */
package com.meituan.msc;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Mini-program packages as a local package server sends them: zip archives of text files. */
public final class TestPackages {
    /** The one-page app config most tests' main package holds. */
    public static final String APP_CONFIG = "{\"pages\":[\"pages/index/index\"]}";

    private TestPackages() {
    }

    /** A zip archive of the given files: name, text, name, text... */
    public static byte[] zip(String... namesAndTexts) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            // The condition i + 1 < length pairs each name with the text after it. A trailing name
            // with no text is skipped, and no arguments give an archive with no entries.
            for (int i = 0; i + 1 < namesAndTexts.length; i += 2) {
                zip.putNextEntry(new ZipEntry(namesAndTexts[i]));
                zip.write(namesAndTexts[i + 1].getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
        }
        // The bytes are read only after try-with-resources has closed the stream, because closing
        // the zip stream is what writes the archive's central directory.
        return bytes.toByteArray();
    }
}
