package unnamed;

import android.net.Uri;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads a server time given as an ISO 8601 timestamp on the first line (urn:mpeg:dash:utc:http-iso):
 * "2014-06-19T23:07:42Z" or with a "+hh:mm" / "-hhmm" / "-hh" offset. Gives the time in UTC ms.
 */
public final class IsoDateParser implements UriLoader {
    private static final Pattern TIMESTAMP_WITH_TIMEZONE = Pattern.compile("(.+?)(Z|((\\+|-|\u2212)(\\d\\d)(:?(\\d\\d))?))");

    @Override
    public Object load(Uri uri, DataSourceInputStream input) throws IOException {
        String firstLine = new BufferedReader(new InputStreamReader(input, StandardCharsets.UTF_8)).readLine();
        Matcher matcher = TIMESTAMP_WITH_TIMEZONE.matcher(firstLine == null ? "" : firstLine);
        if (!matcher.matches()) {
            throw new ParserException("Couldn't parse timestamp: " + firstLine, null, true, ParserException.DATA_TYPE_MANIFEST);
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        long timestampMs;
        try {
            timestampMs = format.parse(matcher.group(1)).getTime();
        } catch (ParseException e) {
            throw new ParserException(null, e, true, ParserException.DATA_TYPE_MANIFEST);
        }
        if (!"Z".equals(matcher.group(2))) {
            long sign = "+".equals(matcher.group(4)) ? 1 : -1;
            long hours = Long.parseLong(matcher.group(5));
            String minutes = matcher.group(7);
            // An offset ahead of UTC means the UTC time is earlier.
            timestampMs -= sign * ((hours * 60 + (TextUtils.isEmpty(minutes) ? 0 : Long.parseLong(minutes))) * 60 * 1000);
        }
        return timestampMs;
    }
}
