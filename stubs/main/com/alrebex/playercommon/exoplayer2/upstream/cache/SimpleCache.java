// Stand-in for ExoPlayer 2.8's com.google.android.exoplayer2.upstream.cache.SimpleCache: one file per key in the
// cache folder plus an index file (md5 of key, tab, key), least recently used files evicted over the limit.
package com.alrebex.playercommon.exoplayer2.upstream.cache;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class SimpleCache implements Cache {

    private static final String INDEX_FILE = "cached_content_index";

    private final File cacheDir;
    private final LeastRecentlyUsedCacheEvictor evictor;
    private final Map<String, File> files = new LinkedHashMap<>();

    public SimpleCache(File cacheDir, LeastRecentlyUsedCacheEvictor evictor) {
        this.cacheDir = cacheDir;
        this.evictor = evictor;
        cacheDir.mkdirs();
        File index = new File(cacheDir, INDEX_FILE);
        if (index.exists()) {
            try (BufferedReader reader = new BufferedReader(new FileReader(index))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    int tab = line.indexOf('\t');
                    if (tab > 0) {
                        File file = new File(cacheDir, line.substring(0, tab) + ".v");
                        if (file.exists()) files.put(line.substring(tab + 1), file);
                    }
                }
            } catch (IOException ignored) {
            }
        }
    }

    @Override
    public synchronized Set<String> getKeys() {
        return new HashSet<>(files.keySet());
    }

    @Override
    public synchronized File getCachedFile(String key) {
        File file = files.get(key);
        if (file == null || !file.exists()) return null;
        file.setLastModified(System.currentTimeMillis());
        return file;
    }

    @Override
    public synchronized File startFile(String key) {
        cacheDir.mkdirs();
        return new File(cacheDir, md5(key) + "." + System.nanoTime() + ".tmp");
    }

    @Override
    public synchronized void commitFile(String key, File file) {
        File dest = new File(cacheDir, md5(key) + ".v");
        dest.delete();
        if (!file.renameTo(dest)) {
            file.delete();
            return;
        }
        dest.setLastModified(System.currentTimeMillis());
        files.put(key, dest);
        evict();
        writeIndex();
    }

    private void evict() {
        long total = 0;
        for (File file : files.values()) total += file.length();
        while (total > evictor.maxBytes && !files.isEmpty()) {
            Map.Entry<String, File> oldest = null;
            for (Map.Entry<String, File> entry : files.entrySet()) {
                if (oldest == null || entry.getValue().lastModified() < oldest.getValue().lastModified()) oldest = entry;
            }
            total -= oldest.getValue().length();
            oldest.getValue().delete();
            files.remove(oldest.getKey());
        }
    }

    private void writeIndex() {
        try (Writer writer = new FileWriter(new File(cacheDir, INDEX_FILE))) {
            for (Iterator<String> it = files.keySet().iterator(); it.hasNext(); ) {
                String key = it.next();
                writer.write(md5(key) + "\t" + key + "\n");
            }
        } catch (IOException ignored) {
        }
    }

    private static String md5(String key) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
