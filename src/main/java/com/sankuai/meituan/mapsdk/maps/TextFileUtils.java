package com.sankuai.meituan.mapsdk.maps;

import android.content.Context;
import android.content.res.Resources;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Utility class for handling file that is as text.
 */
public class TextFileUtils {
    static {
        com.meituan.android.paladin.PaladinFacade.recordId(7441789137012868501L);
    }

    /**
     * Read the String in the file.
     *
     * @param fileName file name.
     * @return file content
     */
    public static String getFileContent(String fileName) throws IOException {
        File file = new File(fileName);
        return getFileContent(file);
    }

    /**
     * Read string from local resource
     * @param inputStream resource inputstream
     * @return Resources's contents
     */
    public static String getString(InputStream inputStream) {
        // The reader uses the platform default charset.
        InputStreamReader inputStreamReader = null;
        try {
            inputStreamReader = new InputStreamReader(inputStream);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Each line is appended with a trailing "\n". For example, "a\r\nb" becomes "a\nb\n". Read
        // errors are printed, and whatever was read so far is returned.
        BufferedReader reader = new BufferedReader(inputStreamReader);
        StringBuffer sb = new StringBuffer("");
        String line;
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line);
                sb.append("\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    /**
     * Get local string resource from assets.
     * @param assets_style style resource name
     * @return Resources's contents
     */
    public static String getStringFromAsset(Context context, String assets_style) {
        // The asset name goes through PaladinFacade.recordLoadedFile before it is opened. Any failure is printed and returns
        // null, not an exception.
        try {
            return getString(context.getAssets().open(com.meituan.android.paladin.PaladinFacade.recordLoadedFile(assets_style)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Get local string resource from  Resource.
     * @param resources Resources
     * @param rawId resource's id
     * @return Resources's contents
     */
    public static String getStringFromResource(Resources resources, int rawId) {
        return getString(resources.openRawResource(rawId));
    }

    /**
     * Read the String in the file.
     *
     * @param file file.
     * @return file content
     */
    public static String getFileContent(File file) throws IOException {
        StringBuilder stringBuilder = new StringBuilder();
        String line;
        InputStream inputstream = null;
        InputStreamReader inputStreamReader = null;
        BufferedReader br = null;
        try {
            inputstream = new FileInputStream(file);
            inputStreamReader = new InputStreamReader(inputstream);
            br = new BufferedReader(inputStreamReader);

            while ((line = br.readLine()) != null) {
                stringBuilder.append(line);
                stringBuilder.append("\n");
            }
        } finally {
            if (br != null) {
                br.close();
            }
            if (inputStreamReader != null) {
                inputStreamReader.close();
            }
            if (inputstream != null) {
                inputstream.close();
            }
        }
        return stringBuilder.toString();
    }
}
