/*
 * register and unregister pass this object's hashCode to the AudioFocusManager singleton as the
 * id, so request and abandon use the same id. Once setReleased(true) is called, both do nothing.
 */
package com.sankuai.meituan.mtplayer.streamlake;

import android.content.Context;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.player.vodlibrary.AudioFocusManager;

/**
 * 向 AudioFocusManager 请求和释放音频焦点
 */
public class PlayerRegistration {
    static {
        PaladinFacade.recordId(8235774867140922922L);
    }
    public static ChangeQuickRedirect changeQuickRedirect;
    public Context context;

    // 是否已经被销毁
    public boolean released;

    public PlayerRegistration(final Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect = PlayerRegistration.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 14285314)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 14285314);
            return;
        }
        // Only the application context is kept, so the caller's own context is not held here; a
        // null context throws NullPointerException at this call.
        this.context = context.getApplicationContext();
    }

    public synchronized void unregister() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = PlayerRegistration.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 1750121)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 1750121);
        } else if (!this.released) {
            // Uses the same hashCode id as register, so the abandon matches this instance's
            // earlier request.
            AudioFocusManager.getInstance().abandonFocus(hashCode());
        }
    }

    public synchronized void register() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = PlayerRegistration.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 9628147)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 9628147);
        } else if (!this.released) {
            AudioFocusManager.getInstance().requestFocus(this.context, hashCode());
        }
    }

    /**
     * Not synchronized, unlike register and unregister. Setting it back to false makes them act
     * again.
     */
    public void setReleased(final boolean released) {
        this.released = released;
    }
}
