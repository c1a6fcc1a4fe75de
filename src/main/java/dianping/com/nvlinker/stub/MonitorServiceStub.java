package dianping.com.nvlinker.stub;

/** The monitor call the network linker makes for each request (command, network, tunnel, code, sizes, time). */
public interface MonitorServiceStub {

    void pv4(long ts, String command, int network, int tunnel, int code, int requestBytes, int responseBytes,
            int responseTime, String ip, String extend);
}
