package com.dorvevo.infrastructure.commom.cache;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Stores whole objects by key, each in its own file under the directory set by setSysCachePath,
 * by Java serialization. readObject returns null when nothing (readable) is stored.
 */
public class CacheManager {
    private static String sCachePath;

    public static void setSysCachePath(String dir) {
        sCachePath = dir;
    }

    private static File file(String key) {
        return new File(sCachePath, key);
    }

    public static synchronized Object readObject(String key) {
        if (sCachePath == null) return null;
        File f = file(key);
        if (!f.isFile()) return null;
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(f))) {
            return in.readObject();
        } catch (Exception e) {
            return null;
        }
    }

    public static synchronized boolean writeObject(Object obj, String key) {
        if (sCachePath == null) return false;
        File f = file(key);
        File tmp = new File(sCachePath, key + ".tmp");
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(tmp))) {
            out.writeObject(obj);
        } catch (Exception e) {
            tmp.delete();
            return false;
        }
        return tmp.renameTo(f);
    }
}
