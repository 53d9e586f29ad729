package com.garneno.transport.server;

import com.garneno.transport.model.request.FileVo;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in server: the app's uploaded log files (/app/logs.json), kept as sent and served back
 * under /files/logs/ by file name.
 */
public final class Logs {

    private static final String DIR = "logs";

    private Logs() {
    }

    static void routes(StandInServer s) {
        s.on("/app/logs.json", c -> {
            for (FileVo f : c.files()) {
                c.st.store(DIR, f.getFile_name(), f.getFile());
            }
            return null;
        });
    }

    /** The uploaded log files' text by file name, in no set order. */
    public static Map<String, String> uploaded(StandInServer s) {
        Map<String, String> logs = new LinkedHashMap<>();
        synchronized (s.state()) {
            for (Map.Entry<String, State.StoredFile> e : s.state().files.entrySet()) {
                if (e.getKey().startsWith(DIR + "/")) {
                    logs.put(e.getValue().name, new String(e.getValue().bytes, StandardCharsets.UTF_8));
                }
            }
        }
        return logs;
    }
}
