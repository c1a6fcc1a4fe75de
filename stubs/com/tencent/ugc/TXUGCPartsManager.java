// Stand-in for the Tencent UGC (liteav) SDK, which no registry serves: the recorded part files of a session.
package com.tencent.ugc;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class TXUGCPartsManager {
    public final List<String> partPaths = new ArrayList<>();

    public void deleteAllParts() {
        for (String path : partPaths) {
            new File(path).delete();
        }
        partPaths.clear();
    }
}
