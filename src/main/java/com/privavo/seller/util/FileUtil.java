/*
 * Reads a named file from the app's assets as text and returns its lines joined into one string.
 * If opening or reading throws, the exception is swallowed and whatever was read so far is
 * returned, which may be an empty string.
 */
package com.privavo.seller.util;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class FileUtil {
    public static String ReadFromfile(String fileName, Context context) {
        StringBuilder returnString = new StringBuilder();
        InputStream fIn = null;
        InputStreamReader isr = null;
        BufferedReader input = null;
        try {
            AssetManager assetManager=context.getResources().getAssets();
            fIn = assetManager.open(fileName, Context.MODE_WORLD_READABLE);
            isr = new InputStreamReader(fIn);
            input = new BufferedReader(isr);
            String line = "";
            while ((line = input.readLine()) != null) {
                // readLine strips line terminators and nothing is added back, so a file holding
                // "a" and "b" on two lines comes back as "ab".
                returnString.append(line);
            }
        } catch (Exception e) {
            e.getMessage();
        } finally {
            try {
                if (isr != null) isr.close();
                if (fIn != null) fIn.close();
                if (input != null) input.close();
            } catch (Exception e2) {
                e2.getMessage();
            }
        }
        return returnString.toString();
    }
}
