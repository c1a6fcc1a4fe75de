/*
 * Deletes files and directories under a root whose absolute paths hit a black list of regexes or,
 * when cleanAll is set, any path not on a white list. clean walks the tree twice. First every
 * matching regular file is deleted on a pool with one thread per processor, and the call waits for
 * all of them. Then matching directories are removed, but only those that are empty when listed.
 * Debug logging, fixed at construction, prints each decision to standard output, and failures
 * never escape clean.
 */
package com.meituan.metrics;

import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

public class LaunchCleaner {
    public static ChangeQuickRedirect changeQuickRedirect;

    public List<Pattern> whitePatterns;
    public List<Pattern> blackPatterns;
    public boolean cleanAll;
    public boolean debug;

    /**
     * The first parameter is the white list. Both lists are copied, so later changes by the caller
     * do not affect matching, and a null list counts as empty.
     */
    public LaunchCleaner(List<Pattern> whetherPatterns, List<Pattern> blackPatterns, boolean cleanAll) {
        if (PatchProxy.isSupport(new Object[]{whetherPatterns, blackPatterns, new Byte(cleanAll ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 7693401)) {
            PatchProxy.accessDispatch(new Object[]{whetherPatterns, blackPatterns, new Byte(cleanAll ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 7693401);
            return;
        }

        this.whitePatterns = new ArrayList<>();
        this.blackPatterns = new ArrayList<>();
        this.cleanAll = false;
        debug = false;

        // debug is read once here, so a later change in LaunchDefender does not affect this
        // cleaner's logging.
        this.debug = LaunchDefender.getInstance().isDebug();
        this.cleanAll = cleanAll;

        if (whetherPatterns != null) {
            this.whitePatterns.addAll(whetherPatterns);
        }
        if (blackPatterns != null) {
            this.blackPatterns.addAll(blackPatterns);
        }
    }

    private void deleteFile(File file, String prefix) {
        if (PatchProxy.isSupport(new Object[]{file, prefix}, this, changeQuickRedirect, 10827605)) {
            PatchProxy.accessDispatch(new Object[]{file, prefix}, this, changeQuickRedirect, 10827605);
            return;
        }
        try {
            boolean result = file.delete();
            if (debug) {
                log((result
                        ? "Delete "
                        : "Failed Delete ")
                        + prefix + file.getAbsolutePath());
            }
        } catch (Throwable tr) {
            log("Delete Exception " + Log.getStackTraceString(tr));
        }
    }

    // 命中黑名单则删除；否则仅在 cleanAll 且未命中白名单时删除
    public final boolean matchesPatterns(String input) {

        if (PatchProxy.isSupport(new Object[]{input}, this, changeQuickRedirect, 15363648)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{input}, this, changeQuickRedirect, 15363648);
        }
        for (Pattern pattern : blackPatterns) {
            // matches() must cover the whole absolute path, and null patterns are skipped. With
            // cleanAll true and the white list /data/x/keep/.*, /data/x/keep/a.txt is kept and
            // /data/x/tmp/b.txt is deleted; with cleanAll false only black-list hits are deleted.
            if (pattern != null && pattern.matcher(input).matches()) {
                return true;
            }
        }

        boolean matches = false;
        for (Pattern pattern : whitePatterns) {
            if (pattern != null && pattern.matcher(input).matches()) {
                matches = true;
                break;
            }
        }
        return !matches && cleanAll;
    }

    /**
     * Files go first so that directories they emptied can be removed by cleanDirectory afterwards.
     * Every Throwable here is swallowed.
     */
    public void clean(File directory) {
        if (PatchProxy.isSupport(new Object[]{directory}, this, changeQuickRedirect, 12695174)) {
            PatchProxy.accessDispatch(new Object[]{directory}, this, changeQuickRedirect, 12695174);
            return;
        }
        try {
            ExecutorService deleteService = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());
            submitFiles(directory, deleteService);
            awaitService(deleteService);
            cleanDirectory(directory);
        } catch (Throwable ignored) {
        }
    }

    /**
     * Regular files are ignored here, and a non-matching directory stops the descent, so nothing
     * below it is removed by this pass. A matching directory with children is descended into and
     * then left in place; it is deleted only if it was empty when listed. So in a chain of nested
     * empty directories, one call removes only the innermost one.
     */
    public final void cleanDirectory(File file) {
        if (PatchProxy.isSupport(new Object[]{file}, this, changeQuickRedirect, 329894)) {
            PatchProxy.accessDispatch(new Object[]{file}, this, changeQuickRedirect, 329894);
            return;
        }

        if (file == null) {
            return;
        }
        boolean isDirectory = file.isDirectory();
        if (isDirectory) {
            String path = file.getAbsolutePath();
            boolean matches = matchesPatterns(path);
            if (matches) {
                File[] files = file.listFiles();
                if (files != null && files.length != 0) {
                    for (File file2 : files) {
                        cleanDirectory(file2);
                    }
                    return;
                }
                try {
                    boolean result = file.delete();
                    if (debug) {
                        log((result
                                ? "Delete Dir: "
                                : "Delete Dir Failed: ")
                                + file.getAbsolutePath());
                    }
                } catch (Throwable tr) {
                    log("Delete Exception " + Log.getStackTraceString(tr));
                }
            } else if (debug) {
                log("Not Delete Dir: " + path);
            }
        }
    }


    /**
     * Descends into every directory whether or not its own path matches, so files under an
     * unmatched directory can still be queued. Only non-directories are tested and queued, and a
     * null listing is skipped.
     */
    public final void submitFiles(File file, ExecutorService executorService) {
        if (PatchProxy.isSupport(new Object[]{file, executorService}, this, changeQuickRedirect, 5786728)) {
            PatchProxy.accessDispatch(new Object[]{file, executorService}, this, changeQuickRedirect, 5786728);
            return;
        }
        if (file == null) {
            return;
        }
        String path = file.getAbsolutePath();
        if (file.isDirectory()) {
            File[] fileArr = file.listFiles();
            if (fileArr != null) {
                for (File file2 : fileArr) {
                    submitFiles(file2, executorService);
                }
                return;
            }
            return;
        }
        if (matchesPatterns(path)) {
            submitDelete(executorService, file, "File: ");
            return;
        }
        if (debug) {
            log("Not Clean File:" + path);
        }
    }

    /**
     * Prints only when debug is on, so exception messages passed here are dropped too when it is
     * off.
     */
    public final void log(String s) {
        if (PatchProxy.isSupport(new Object[]{s}, this, changeQuickRedirect, 310796)) {
            PatchProxy.accessDispatch(new Object[]{s}, this, changeQuickRedirect, 310796);
            return;
        }
        if (debug) {
            System.out.println("LD Cleaner: " + s);
        }
    }

    /**
     * shutdown lets queued deletions finish while refusing new ones. Waiting Long.MAX_VALUE
     * seconds is effectively unbounded, so clean blocks until every deletion is done. On
     * interruption the thread's interrupt flag is restored.
     */
    public final void awaitService(ExecutorService executorService) {
        if (PatchProxy.isSupport(new Object[]{executorService}, this, changeQuickRedirect, 7674017)) {
            PatchProxy.accessDispatch(new Object[]{executorService}, this, changeQuickRedirect, 7674017);
            return;
        }
        if (executorService != null) {
            executorService.shutdown();
            try {
                if (executorService.awaitTermination(Long.MAX_VALUE, TimeUnit.SECONDS)) {
                    log("Clean Done");
                } else {
                    log("Clean Interrupt");
                }
            } catch (InterruptedException ex) {
                Thread.currentThread().interrupt();
                log("Clean Interrupt " + Log.getStackTraceString(ex));
            }
        }
    }

    /**
     * The deletion runs on a pool thread; prefix only labels the log line.
     */
    public final void submitDelete(ExecutorService executorService, File file, String prefix) {
        if (PatchProxy.isSupport(new Object[]{executorService, file, prefix}, this, changeQuickRedirect, 13217378)) {
            PatchProxy.accessDispatch(new Object[]{executorService, file, prefix}, this, changeQuickRedirect, 13217378);
            return;
        }
        if (executorService != null) {
            executorService.submit(() -> {
                deleteFile(file, prefix);
            });
        }
    }
}
