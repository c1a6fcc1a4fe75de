package com.rentenia.android.sellermp.init;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.meituan.android.common.horn.Horn;
import com.meituan.met.mercury.load.download.Downloader;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The CDN fail-over set up by PhoenixInit and DownloaderInit: a download the CDN host refuses with 503 comes from the backup host. */
@RunWith(RobolectricTestRunner.class)
public class CdnFailOverTest {

    @Test
    public void refusedDownloadIsRetriedOnTheBackupHost() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/files/", ex -> {
            // The Host header tells which name the client used, since both names reach the same
            // socket.
            boolean backup = ex.getRequestHeaders().getFirst("Host").startsWith("127.0.0.1");
            byte[] body = (backup ? "from backup" : "busy").getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(backup ? 200 : 503, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            // Pushed before the init tasks run, so they see the rule.
            Horn.onConfigReceived("klseller_phoenix_android_config", "{\"enabled\":true,\"rules\":[{"
                    + "\"key\":\"klseller_cdn_ddd_config\",\"hosts\":[\"localhost\"],\"backups\":[\"127.0.0.1\"]}]}");
            Application app = RuntimeEnvironment.getApplication();
            new PhoenixInit().execute(app);
            new DownloaderInit().execute(app);

            File dest = new File(app.getCacheDir(), "cdn.txt");
            // The file reads "from backup" only if the 503 was followed by a second request
            // addressed to 127.0.0.1.
            Downloader.download("test", "http://localhost:" + server.getAddress().getPort() + "/files/cdn.txt", dest, null, false);
            assertEquals("from backup", new String(Files.readAllBytes(dest.toPath()), StandardCharsets.UTF_8));
        } finally {
            server.stop(0);
        }
    }
}
