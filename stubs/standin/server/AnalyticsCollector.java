// Stand-in for the analytics collector that frame/analytics posts its reports to, which can't be
// had here. ReportRequests posts JSON to <buried-point base URL>/buriedpoint_logs
// ({"user_id", "is_vip", "is_newuser", "points":{"<event id>":count}}) and, deprecated, to
// <base>/system/devicelog ({"imei"}); MyBackService reads "code" == 200 as taken.
package standin.server;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import static standin.server.StandInServer.obj;
import static standin.server.StandInServer.parse;
import static standin.server.StandInServer.put;

/** The collector: adds up each user's event counts and answers them back with the running totals. */
final class AnalyticsCollector {

    private final Map<String, JSONObject> totals = new HashMap<>();  // user id ("" = no user): event id -> count
    private final Set<String> devices = new HashSet<>();

    JSONObject answer(String path, String body) {
        JSONObject report;
        try {
            report = parse(body);
        } catch (StandInServer.Refused refused) {
            return obj("code", 400, "msg", refused.getMessage());
        }
        if (path.endsWith("/system/devicelog")) {
            if (report.optString("imei").isEmpty()) {
                return obj("code", 400, "msg", "imei missing");
            }
            return obj("code", 200, "msg", devices.add(report.optString("imei")) ? "ok" : "known device");
        }
        JSONObject points = report.optJSONObject("points");
        if (points == null) {
            return obj("code", 400, "msg", "points missing");
        }
        String user = report.optString("user_id");
        JSONObject total = totals.containsKey(user) ? totals.get(user) : new JSONObject();
        totals.put(user, total);
        for (Iterator<String> events = points.keys(); events.hasNext(); ) {
            String event = events.next();
            put(total, event, total.optLong(event) + points.optLong(event));
        }
        return obj("code", 200, "msg", "ok", "points", total);
    }
}
