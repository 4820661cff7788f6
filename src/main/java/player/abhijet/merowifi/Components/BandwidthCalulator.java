/*
 * Estimates download speed in the background by fetching the same HTTPS resource three times and
 * reporting a running average, in bytes per second, to InfoFrag.discover. It first spins for up to
 * 2 seconds until that listener is set, and returns without measuring if it never appears. Each
 * round counts the body bytes plus the header names and values, divides by the elapsed
 * milliseconds, and folds the rate into the mean. A URL, protocol or I/O failure reports 0 and
 * ends the remaining rounds.
 */
package player.abhijet.merowifi.Components;

import android.os.AsyncTask;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import player.abhijet.merowifi.Fragments.InfoFrag;
import player.abhijet.merowifi.Helpers.Log;
import player.abhijet.merowifi.Helpers.Utils;

public class BandwidthCalulator extends AsyncTask<Void, Void, Void> {
    private static String LOG_TAG = "BAndwidthCalculator";
    /**
     * Mean of the per-round rates so far; sum holds their total so the mean can be recomputed
     * after each round.
     */
    private Long badwidth;
    private Long sum;
    private Long curr_millis;

    @Override
    protected Void doInBackground(Void... voids) {
        // The start of the wait for the listener; each fetch below is timed from its own start.
        curr_millis = System.currentTimeMillis();
        // wait up to 2 seconds for the info fragment listener
        while (true) {
            // The wait loop does not sleep, so it keeps a thread busy for up to the 2000 ms limit.
            if (InfoFrag.discover != null) {
                break;
            } else if (System.currentTimeMillis() - curr_millis > 2 * 1000) {
                return null;
            }
        }
        badwidth = 0l;
        sum = 0l;
        // Runs rounds i = 1, 2, 3, so that sum / i below is the mean of the rounds finished so
        // far.
        for (int i = 1; i < 4; i++) {
            // Reset per round so the time covers connecting, the response and the full read.
            curr_millis = System.currentTimeMillis();
            try {
                String url = "https://speedtest.example/wp-content/plugins/ah-prism-syntax-highlighter/inc/css/standard_theme.css";

                URL obj = new URL(url);
                HttpsURLConnection con = (HttpsURLConnection) obj.openConnection();


                con.setRequestMethod("GET");

                con.setRequestProperty("User-Agent", "Mozilla/5.0");

                int responseCode = con.getResponseCode();

                // A non-200 code is only logged; the body is still read and timed below.
                if (responseCode != HttpsURLConnection.HTTP_OK) {
                    Log.e(LOG_TAG, "response : " + responseCode);
                }
                int len = 0;
                int bufSize = 900;
                DataInputStream in = new DataInputStream(con.getInputStream());
                byte[] buf = new byte[bufSize];

                int read;
                do {
                    // Reads the whole file 900 bytes at a time; the -1 at end of stream is not
                    // counted.
                    read = in.read(buf);
                    if (read > 0) len += read;
                } while (read > 0);
                in.close();


                // The status-line entry of the header map has a null key, so getKey().length()
                // throws and the catch lets that entry add nothing.
                for (Map.Entry<String, List<String>> entry : con.getHeaderFields().entrySet()) {
                    Log.e(LOG_TAG, "header:" + entry);
                    try {
                        len += entry.getKey().length();
                        for (String prop : entry.getValue()) {
                            len += prop.length();
                        }
                    } catch (NullPointerException ignored) {

                    }
                }
                Long diff = System.currentTimeMillis() - curr_millis;
                // Bytes per second in integer maths, e.g. 1800 bytes over 1200 ms gives 1000 *
                // 1800 / 1200 = 1500. A fetch done within a millisecond counts as one.
                long new_banwdth = 1000 * len / Math.max(diff, 1);
                sum += new_banwdth;
                // Integer mean, e.g. rates 1500 and 2500 give sum 4000 and, with i = 2, an average
                // of 2000.
                badwidth = sum / i;
                try {
                    if (InfoFrag.discover != null)
                        InfoFrag.discover.onNewInternetBandWidth(badwidth);
                } catch (NullPointerException ignored) {

                }
                Log.d(LOG_TAG, " read : " + len + " time : " + diff);
                // The 200 ms pause is not counted, since the next round resets curr_millis.
                Utils.sleep(200);
            } catch (MalformedURLException e) {
                e.printStackTrace();
                // A failure after earlier rounds still reports 0, replacing the average already
                // sent.
                if (InfoFrag.discover != null)
                    InfoFrag.discover.onNewInternetBandWidth(0.0f);
                return null;
            } catch (ProtocolException e) {
                e.printStackTrace();
                if (InfoFrag.discover != null)
                    InfoFrag.discover.onNewInternetBandWidth(0.0f);
                return null;
            } catch (IOException e) {
                e.printStackTrace();
                if (InfoFrag.discover != null)
                    InfoFrag.discover.onNewInternetBandWidth(0.0f);
                return null;
            }
        }

        return null;
    }
}
