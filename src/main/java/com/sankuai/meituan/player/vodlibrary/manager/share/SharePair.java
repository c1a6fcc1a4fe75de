package com.sankuai.meituan.player.vodlibrary.manager.share;

import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.Pair;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Objects;

public class SharePair<F, S> {

    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(-7787082964305357755L);
    }

    /**
     * Public mutable fields; in the player cache, first holds the player whose identity decides
     * whether the old one is released.
     */
    public F first;
    public S second;

    public SharePair(F first, S b) {
        if (PatchProxy.isSupport(new Object[]{first, b}, this, changeQuickRedirect, 4929615)) {
            PatchProxy.accessDispatch(new Object[]{first, b}, this, changeQuickRedirect, 4929615);
            return;
        }
        this.first = first;
        this.second = b;
    }

    /**
     * Checks the two objects for equality by delegating to their respective
     * {@link Object#equals(Object)} methods.
     *
     * @param o the {@link Pair} to which this one is to be checked for equality
     * @return true if the underlying objects of the Pair are both considered equal
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public boolean equals(Object o) {
        if (PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, 11583448)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{o}, this, changeQuickRedirect, 11583448);
        }
        // Equality is checked against android.util.Pair, not SharePair, so two SharePair instances
        // never compare equal even with the same contents.
        if (!(o instanceof Pair)) {
            return false;
        }
        Pair<?, ?> p = (Pair<?, ?>) o;
        return Objects.equals(p.first, first) && Objects.equals(p.second, second);
    }

    /**
     * Compute a hash code using the hash codes of the underlying objects
     *
     * @return a hash of the Pair
     */
    @Override
    public int hashCode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15955825)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15955825);
        }
        // XOR of the two hashes, with null counting as 0; swapping first and second gives the same
        // hash.
        return (first == null ? 0 : first.hashCode()) ^ (second == null ? 0 : second.hashCode());
    }

    /**
     * Return a String representation of this Pair.
     * <p>
     * The default representation uses only the first and second Object's
     * toString() representation.
     *
     * @return String representation of this Pair
     */
    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8705911)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8705911);
        }
        return "Pair{" + first + " " + second + "}";
    }
}
