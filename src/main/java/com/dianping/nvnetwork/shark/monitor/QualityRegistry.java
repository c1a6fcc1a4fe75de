/*
 * Holds OutputNetStatusData records in a SparseArray keyed by each record's sampleId, the network
 * id captured when the record was created. Adding a record whose sampleId is already present
 * replaces the earlier one. getRecord returns null for an unknown id, and removing an unknown id
 * does nothing. No method here locks and SparseArray is not synchronized, so callers must keep use
 * on one thread or lock around it.
 */
package com.dianping.nvnetwork.shark.monitor;

import android.support.annotation.NonNull;
import android.util.SparseArray;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class QualityRegistry {
    public static ChangeQuickRedirect changeQuickRedirect;
    public SparseArray<OutputNetStatusData> records;

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(-6216389916555647169L);
    }

    public QualityRegistry() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8320522)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8320522);
        } else {
            // The initial capacity of 8 only sizes the backing arrays, which grow as more ids are
            // added.
            this.records = new SparseArray<>(8);
        }
    }

    public OutputNetStatusData getRecord(int i) {
        Object[] objArr = {new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14191585) ? (OutputNetStatusData) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14191585) : this.records.get(i);
    }

    public void removeRecord(int i) {
        Object[] objArr = {new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8521886)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8521886);
        } else {
            this.records.remove(i);
        }
    }

    /**
     * sampleId is read when the record is inserted, so changing it afterwards leaves the record
     * under its old key.
     */
    public void addRecord(@NonNull OutputNetStatusData outputNetStatusData) {
        Object[] objArr = {outputNetStatusData};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1562238)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1562238);
        } else {
            this.records.put(outputNetStatusData.sampleId, outputNetStatusData);
        }
    }
}
