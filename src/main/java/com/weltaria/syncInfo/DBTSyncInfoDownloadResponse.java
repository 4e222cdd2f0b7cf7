package com.weltaria.syncInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * The SyncInfo server's answer to a download: the values by key.
 */
public class DBTSyncInfoDownloadResponse {
    private Map<String, String> kvmap = new HashMap<>();

    public Map<String, String> getKvmap() {
        return kvmap;
    }
}
