package com.quadetec.acc;

import android.util.Log;

import java.io.File;

public class CommonUtils {
    //Logs Tag
    private final static String TAG = "mCube";

    //Check is string a integer type.
    public static boolean isInteger(String str) {
        // Null, empty or out-of-int-range text all give false, e.g. "2147483648".
        boolean result = true;
        try {
            Integer.parseInt(str);
        }catch (Exception e) {
            result = false;
        }
        return result;
    }

    //Create default dir if it's not exist.
    static public void createDefDir(String defDir) {
        // Failure is only logged; the method returns nothing, so callers cannot tell failure from
        // success.
        try {
            File defDirFile = new File(defDir);

            //Check if the dir is existed, else try to create it.
            boolean exist = defDirFile.exists();
            if(!exist) {
                // mkdirs also creates any missing parent directories.
                boolean createResult = defDirFile.mkdirs();
                if (createResult)
                    Log.d(TAG, "Success when create directory: " + defDir);
                else
                    Log.d(TAG, "Failed when create directory: " + defDir);
            }
        }
        catch (Exception e) {
            Log.e(TAG, "Exception failed when create directory: " + defDir);
        }
    }

    //Check if the filePath is exist.
    public static boolean isFileExisted(String filePath) {
        // True for a directory as well as a file.
        File f = new File(filePath);
        boolean result = false;
        if (f.exists()) {
            Log.d(TAG, filePath +" is existed");
            result = true;
        }
        return result;
    }
}
