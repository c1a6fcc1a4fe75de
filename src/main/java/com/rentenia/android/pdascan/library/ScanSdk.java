/*
 * Singleton that owns the active scan channel. initScanner gathers the built-in channels and the
 * vendor's channels, sorts them by priority from highest to lowest, and keeps the first one that
 * reports itself active. Failing that, it uses a new FallbackScanner, initializes the chosen
 * channel with the application and stores it for getScanner.
 */
package com.rentenia.android.pdascan.library;

import android.app.Application;

import com.rentenia.android.pdascan.library.chainway.ChainWayScanner;
import com.rentenia.android.pdascan.library.dongda.DongdaScannerInit;
import com.rentenia.android.pdascan.library.idata.IDataScannerInit;
import com.rentenia.android.pdascan.library.interfaces.ScanChannel;
import com.rentenia.android.pdascan.library.interfaces.ScanVendor;
import com.rentenia.android.pdascan.library.iwrist.IWristScanner;
import com.rentenia.android.pdascan.library.urovo.UrovoScanner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Description:
 * 用于维持扫码器的查找、加载和调用。
 */
public class ScanSdk {

    public ScanSdk() {
    }


    /**
     * The holder class creates the instance on the first call to getInstance.
     */
    public static final class SingletonHolder {
        public static final ScanSdk instance = new ScanSdk();
    }

    public static ScanSdk getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Null until initScanner runs; each later call replaces it.
     */
    public ScanChannel scanner;


    public void initScanner(Application application, ScanVendor vendor) {
        ArrayList<ScanChannel> scanChannels = new ArrayList<>();

        scanChannels.add(new DongdaScannerInit());

        scanChannels.add(new ChainWayScanner());

        scanChannels.add(new IWristScanner());

        scanChannels.add(new IDataScannerInit());

        scanChannels.add(new UrovoScanner());


        scanChannels.add(new FallbackScanner());
        // Vendor channels are added after the built-in ones and compete with them only through
        // priority.
        if (vendor != null && vendor.getChannels() != null && !vendor.getChannels().isEmpty()) {
            scanChannels.addAll(vendor.getChannels());
        }

        Collections.sort(scanChannels, new Comparator<ScanChannel>() {
            @Override
            public int compare(ScanChannel o1, ScanChannel o2) {
                // Null entries sort last: for o1 null and o2 non-null the result is 1 - 0 = 1.
                if (o1 == null || o2 == null) {
                    return (o1 == null ? 1 : 0) - (o2 == null ? 1 : 0);
                }
                // Descending order: priority 5 comes before 2, and the fallback's -1 comes after
                // both. Collections.sort is stable, so equal priorities keep the order in which
                // they were added.
                return o2.getPriority() - o1.getPriority();
            }
        });

        ScanChannel foundScanChannel = null;
        for (ScanChannel scanChannel : scanChannels) {
            if (scanChannel != null) {
                if (scanChannel.isActive()) {
                    foundScanChannel = scanChannel;
                    break;
                }
            }
        }

        // The FallbackScanner in the list is never active, so when no other channel is active this
        // new instance is the one used.
        if (foundScanChannel == null) {
            foundScanChannel = new FallbackScanner();
        }
        // The channel is initialized before it is published through the scanner field.
        foundScanChannel.init(application);
        this.scanner = foundScanChannel;
    }


    public ScanChannel getScanner() {
        return scanner;
    }


}
