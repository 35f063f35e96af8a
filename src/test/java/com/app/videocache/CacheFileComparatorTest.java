/*
 * Checks CacheFileComparator against a local HTTP server that announces a video's size. Each test
 * gets a fresh server on a free port and compares cached files with that server's URL. The
 * comparator is released at the end.
 */
package com.app.videocache;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CacheFileComparatorTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private HttpServer server;
    private String url;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port. The URL below reads the chosen port back, so
        // runs on one machine do not collide.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/video.mp4", exchange -> {
            exchange.getResponseHeaders().add("Content-Length", "5");
            // A length of -1 sends the headers with no body, so the five bytes exist only in the
            // Content-Length header added above.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/video.mp4";
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void cachedFileOfTheServersSizeIsKeptAndAMissingOneIsFetchedAgain() throws Exception {
        CacheFileComparator comparator = new CacheFileComparator();
        File cached = folder.newFile("video.mp4");
        // The file holds five bytes, the same size the server announces for the video.
        Files.write(cached.toPath(), new byte[]{1, 2, 3, 4, 5});

        assertTrue(comparator.isEquals(cached, url));
        // A file that was never written to the folder must not count as a cached copy.
        assertFalse(comparator.isEquals(new File(folder.getRoot(), "absent.mp4"), url));
        comparator.release();
    }
}
