/*
 * Static helpers that copy a raw resource, an asset or a disk file into a target directory, plus
 * small path and file-reading utilities. The three copy methods share one pattern. They build the
 * target path by plain concatenation of directory and name, and clear anything of the wrong kind
 * at the directory or file path. They then stream 1024-byte chunks and close every stream through
 * IOUtils.closeSilently. Each returns the target path on success or null when opening or copying
 * throws. getDataDir and fixLastSlash yield directory strings ending in a slash, which suits that
 * concatenation.
 */
package com.ks.starwartv.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileHelper {
    public FileHelper() {
    }

    /**
     * Copies the raw resource with the given id to distDirPath + distFileName and returns that
     * path, or null if the copy fails.
     */
    public static String copyRawFileToDist(Context ctx, int rawFileID, String distDirPath, String distFileName) {
        String distFilePath = null;
        byte[] buffer = new byte[1024];
        FileOutputStream fos = null;
        BufferedInputStream bis = null;
        InputStream is = null;

        try {
            try {
                // distDirPath must already end with a separator: "/data/x" + "a.so" gives
                // "/data/xa.so", while "/data/x/" + "a.so" gives "/data/x/a.so".
                distFilePath = distDirPath + distFileName;
                File distDirFile = new File(distDirPath);
                // A regular file sitting at the directory path is removed first so that mkdirs can
                // create the directory there.
                if (distDirFile.exists() && !distDirFile.isDirectory()) {
                    distDirFile.delete();
                }

                if (!distDirFile.exists()) {
                    distDirFile.mkdirs();
                }

                File distFile = new File(distFilePath);
                // A directory at the target file path is removed; delete fails on a non-empty
                // directory, and the FileOutputStream open below then throws, giving null.
                if (distFile.exists() && !distFile.isFile()) {
                    distFile.delete();
                }

                if (!distFile.exists()) {
                    distFile.createNewFile();
                }
            } catch (Exception ex) {
                Log.e("loadLib", String.valueOf(ex.getMessage()));
            }

            is = ctx.getResources().openRawResource(rawFileID);
            bis = new BufferedInputStream(is);
            // FileOutputStream truncates an existing file, so a previous copy is overwritten, not
            // appended to.
            fos = new FileOutputStream(distFilePath);

            int len;
            while ((len = bis.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
            }
        } catch (Exception ex) {
            Log.e("loadLib", String.valueOf(ex.getMessage()));
            // Null is the only failure signal callers get; bytes already written stay in the
            // target file.
            distFilePath = null;
        } finally {
            // Output is closed first; each close swallows its own error, so a failure on one
            // stream does not skip the others.
            IOUtils.closeSilently(fos);
            IOUtils.closeSilently(bis);
            IOUtils.closeSilently(is);
        }

        return distFilePath;
    }

    /**
     * Same steps as copyRawFileToDist, but reads the named file from the app's assets through
     * AssetManager.open.
     */
    public static String copyAssetFileToDist(Context ctx, String assetFileName, String distDirPath, String distFileName) {
        String distFilePath = null;
        byte[] buffer = new byte[1024];
        FileOutputStream fos = null;
        BufferedInputStream bis = null;
        InputStream is = null;

        try {
            try {
                distFilePath = distDirPath + distFileName;
                File distDirFile = new File(distDirPath);
                if (distDirFile.exists() && !distDirFile.isDirectory()) {
                    distDirFile.delete();
                }

                if (!distDirFile.exists()) {
                    distDirFile.mkdirs();
                }

                File distFile = new File(distFilePath);
                if (distFile.exists() && !distFile.isFile()) {
                    distFile.delete();
                }

                if (!distFile.exists()) {
                    distFile.createNewFile();
                }
            } catch (Exception ex) {
                Log.e("loadLib", String.valueOf(ex.getMessage()));
            }

            is = ctx.getResources().getAssets().open(assetFileName);
            bis = new BufferedInputStream(is);
            fos = new FileOutputStream(distFilePath);

            int len;
            while ((len = bis.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
            }
        } catch (Exception ex) {
            Log.e("loadLib", String.valueOf(ex.getMessage()));
            distFilePath = null;
        } finally {
            IOUtils.closeSilently(fos);
            IOUtils.closeSilently(bis);
            IOUtils.closeSilently(is);
        }

        return distFilePath;
    }

    /**
     * Wraps the path in a File and delegates to the File overload.
     */
    public static String copyFileToDist(Context ctx, String srcFilePath, String distDirPath, String distFileName) {
        return copyFileToDist(ctx, new File(srcFilePath), distDirPath, distFileName);
    }

    /**
     * Same steps as the other copy methods, reading from a file on disk; a missing source throws
     * FileNotFoundException after the empty target file has been created, and null is returned.
     */
    public static String copyFileToDist(Context ctx, File srcFile, String distDirPath, String distFileName) {
        String distFilePath = null;
        byte[] buffer = new byte[1024];
        FileOutputStream fos = null;
        BufferedInputStream bis = null;
        InputStream is = null;

        try {
            try {
                distFilePath = distDirPath + distFileName;
                File distDirFile = new File(distDirPath);
                if (distDirFile.exists() && !distDirFile.isDirectory()) {
                    distDirFile.delete();
                }

                if (!distDirFile.exists()) {
                    distDirFile.mkdirs();
                }

                File distFile = new File(distFilePath);
                if (distFile.exists() && !distFile.isFile()) {
                    distFile.delete();
                }

                if (!distFile.exists()) {
                    distFile.createNewFile();
                }
            } catch (Exception ex) {
                Log.e("loadLib", String.valueOf(ex.getMessage()));
            }

            is = new FileInputStream(srcFile);
            bis = new BufferedInputStream(is);
            fos = new FileOutputStream(distFilePath);

            int len;
            while ((len = bis.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
            }
        } catch (Exception ex) {
            Log.e("loadLib", String.valueOf(ex.getMessage()));
            distFilePath = null;
        } finally {
            IOUtils.closeSilently(fos);
            IOUtils.closeSilently(bis);
            IOUtils.closeSilently(is);
        }

        return distFilePath;
    }

    /**
     * Returns ApplicationInfo.dataDir with a trailing slash, or "/data/data/<packageName>/" when
     * dataDir is null.
     */
    public static String getDataDir(Context ctx) {
        ApplicationInfo appInfo = ctx.getApplicationInfo();
        String dataDir;
        if (appInfo.dataDir != null) {
            dataDir = fixLastSlash(appInfo.dataDir);
        } else {
            dataDir = "/data/data/" + appInfo.packageName + "/";
        }

        return dataDir;
    }

    /**
     * Normalises a directory string to end in a slash; null becomes "/".
     */
    public static String fixLastSlash(String dir) {
        String dataDir;
        if (dir == null) {
            dataDir = "/";
        } else {
            // Trims surrounding whitespace and always appends a slash; the check below removes it
            // again when the input already ended in one.
            dataDir = dir.trim() + "/";
        }

        // "/data/app/" becomes "/data/app//", whose second-to-last character is '/', so one slash
        // is dropped, giving "/data/app/"; "/data/app" simply becomes "/data/app/". Only one slash
        // is removed, so "a//" stays "a//", and "/" turns into "//" because the guard needs more
        // than two characters.
        if (dataDir.length() > 2 && dataDir.charAt(dataDir.length() - 2) == '/') {
            dataDir = dataDir.substring(0, dataDir.length() - 1);
        }

        return dataDir;
    }

    public static boolean fileExist(String filePath) {
        File file = new File(filePath);
        return file.exists();
    }

    /**
     * Returns the whole file as a string, or "" if it is missing or unreadable, so callers cannot
     * tell a failed read from an empty file.
     */
    public static String readFileToString(String filePath) {
        FileInputStream fin = null;

        try {
            fin = new FileInputStream(new File(filePath));
            // The buffer is sized from available(), which for a FileInputStream on a regular file
            // is the number of bytes left to read.
            int length = fin.available();
            byte[] buffer = new byte[length];
            fin.read(buffer);
            // new String(byte[]) decodes with the platform default charset, which is UTF-8 on
            // Android.
            return new String(buffer);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            IOUtils.closeSilently(fin);
        }

        return "";
    }
}
