package unnamed;

import android.net.Uri;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/** Reads a server time given as an xs:dateTime on the first line (urn:mpeg:dash:utc:http-xsdate); UTC ms. */
public final class XsDateTimeParser implements UriLoader {
    @Override
    public Object load(Uri uri, DataSourceInputStream input) throws IOException {
        String firstLine = new BufferedReader(new InputStreamReader(input, StandardCharsets.UTF_8)).readLine();
        return Constants.parseXsDateTime(firstLine);
    }
}
