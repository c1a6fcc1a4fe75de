// Stand-in for the Urovo PDA scanner service API (android.device.ScanManager of Urovo devices,
// served by no registry). This host has no scanner: parameter reads return null and writes and
// mode switches report failure, so callers skip their configuration.
package android.device;

public class ScanManager {
    public boolean switchOutputMode(int mode) {
        return false;
    }

    public int[] getParameterInts(int[] ids) {
        return null;
    }

    public int setParameterInts(int[] ids, int[] values) {
        return -1;
    }

    public String[] getParameterString(int[] ids) {
        return null;
    }

    public boolean setParameterString(int[] ids, String[] values) {
        return false;
    }
}
