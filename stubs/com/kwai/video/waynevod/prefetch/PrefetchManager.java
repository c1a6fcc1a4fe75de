// Stand-in for the Kuaishou/StreamLake player SDK (no registry serves it): the prefetch queue of the download engine (hodor, a native library). Jobs are kept in
// priority order and can be paused; downloading itself is the native engine's work.
package com.kwai.video.waynevod.prefetch;

import com.kwai.video.ksmediaplayerkit.manifest.KSManifest;
import com.kwai.video.ksmediaplayerkit.manifest.KSRepresentation;
import com.kwai.video.ksmediaplayerkit.manifest.ManifestRepository;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class PrefetchManager {
    private static final PrefetchManager INSTANCE = new PrefetchManager();
    private final List<PrefetchModel> tasks = new ArrayList<>();
    private boolean paused;

    public static PrefetchManager getInstance() {
        return INSTANCE;
    }

    /** Queues the job; 0 when queued, -1 when it is null. */
    public synchronized int addTask(PrefetchModel model) {
        if (model == null) {
            return -1;
        }
        int i = 0;
        while (i < tasks.size() && tasks.get(i).priority >= model.priority) {
            i++;
        }
        tasks.add(i, model);
        if (model instanceof VodPrefetchModel) {
            // the player kit finds a prefetched manifest by any of its quality urls
            KSManifest manifest = new KSManifest();
            manifest.parse(model.source);
            for (KSRepresentation rep : manifest.representationList) {
                if (rep.isValid()) {
                    ManifestRepository.put(rep.url, manifest);
                }
            }
        }
        return 0;
    }

    public synchronized void removeTask(PrefetchModel model) {
        tasks.remove(model);
    }

    public synchronized void removeAll() {
        tasks.clear();
    }

    public synchronized void pauseAll() {
        paused = true;
    }

    public synchronized void resumeAll() {
        paused = false;
    }

    /** JSON of the queued jobs for the video id. */
    public synchronized String getPrefetchInfo(String videoId) {
        JSONArray arr = new JSONArray();
        for (PrefetchModel m : tasks) {
            if (videoId != null && videoId.equals(m.key)) {
                try {
                    arr.put(new JSONObject().put("priority", m.priority).put("page", m.pageName).put("paused", paused));
                } catch (Exception ignored) {
                }
            }
        }
        return arr.toString();
    }
}
