/*
 * Task step that registers for the remote config key "MTVOD_DEVICE_PERSONA" through Horn and
 * copies three boolean flags from its body into PersonaSwitches. Those switches gate AbTestTask,
 * HwCapabilityTask and VodHwUploadTask. The values present when those tasks execute decide whether
 * they do any work. execute returns right after registering, and completion happens later inside
 * the callback.
 */
package com.sankuai.meituan.video.persona.task;

import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.video.persona.PersonaHost;
import com.sankuai.meituan.video.persona.PersonaSwitches;

import org.json.JSONObject;

public class HornConfigTask extends PersonaTask {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(4146686477699521362L);
    }

    public HornConfigTask(PersonaHost host) {
        super(host);
        Object[] objArr = {host};
        ChangeQuickRedirect changeQuickRedirect = HornConfigTask.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 7985128)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 7985128);
        }
    }

    @Override
    public void execute() {
        Object[] objArr = new Object[]{};
        ChangeQuickRedirect changeQuickRedirect = HornConfigTask.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 923112)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 923112);
            return;
        }
        Horn.register("MTVOD_DEVICE_PERSONA", new HornCallback() {
            @Override
            public void onChanged(boolean reboot, String body) {
                // Only a callback with reboot true is handled. Any other callback returns without
                // touching the switches and without completing the task.
                if (reboot) {
                    try {
                        // A body that is not valid JSON throws here, before any switch is written.
                        // The empty catch then leaves the task uncompleted.
                        JSONObject json = new JSONObject(body);
                        // optBoolean falls back to the switch's current value, so a key missing
                        // from the body keeps its old setting. For example, the body
                        // {"abtest_enable":false} turns off only abtestEnable.
                        boolean ksEnableAdd = json.optBoolean("ks_enable_add", PersonaSwitches.ksEnableAdd);
                        boolean mtEnableAdd = json.optBoolean("mt_enable_add", PersonaSwitches.mtEnableAdd);
                        boolean abtestEnable = json.optBoolean("abtest_enable", PersonaSwitches.abtestEnable);
                        PersonaSwitches.ksEnableAdd = ksEnableAdd;
                        PersonaSwitches.mtEnableAdd = mtEnableAdd;
                        PersonaSwitches.abtestEnable = abtestEnable;
                        // complete may run again if Horn delivers another callback with reboot
                        // true, since registration stays in place.
                        complete();
                    } catch (Exception ignore) { }
                }
            }
        });
    }
}
