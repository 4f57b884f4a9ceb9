/*
 * Stand-in for the search server: a small working replacement for the real one, for trying
 * and testing the client. It answers POST /search on 127.0.0.1 from a data file of
 * collections (collection name -> array of flat documents).
 * Usage : SearchServer <port> <data file>
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

public class SearchServer {

    private static JSONObject _data;

    public static void main(String[] args) throws IOException {
        _data = JSONObject.fromObject(new String(Files.readAllBytes(Paths.get(args[1])), "UTF-8"));
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/search", SearchServer::answer);
        server.start();
        System.out.println("SearchServer listening on 127.0.0.1:" + args[0]);
    }

    /**
     * Answer one request : the body is Connector's parameters, URL-encoded in CP949
     */
    private static void answer(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) body.write(buffer, 0, n);
        Map<String, String> params = new HashMap<String, String>();
        for (String pair : new String(body.toByteArray(), "CP949").split("&")) {
            int eq = pair.indexOf('=');
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "CP949").trim();
            if (!value.isEmpty() && !value.equals("null")) params.put(pair.substring(0, eq < 0 ? pair.length() : eq), value);
        }
        byte[] json = search(params).toString().getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(200, json.length);
        OutputStream out = exchange.getResponseBody();
        out.write(json);
        out.close();
    }

    private static JSONObject search(Map<String, String> params) {
        String[] terms = params.containsKey("QY") ? params.get("QY").split(" +") : new String[0];
        boolean or = "OR".equalsIgnoreCase(params.get("Parser"));
        String filter = params.get("Filter");
        JSONArray collist = new JSONArray();
        Set<String> fieldlist = new LinkedHashSet<String>();
        if (params.containsKey("FieldList")) Collections.addAll(fieldlist, params.get("FieldList").split(","));
        JSONObject result = new JSONObject();
        List<JSONObject> total = new ArrayList<JSONObject>();
        String names = params.containsKey("ColList") ? params.get("ColList") : "";
        for (String name : names.split(",")) {
            if (!_data.has(name)) continue;
            collist.add(name);
            List<JSONObject> matches = new ArrayList<JSONObject>();
            for (Object o : _data.getJSONArray(name)) {
                JSONObject document = (JSONObject) o;
                if (!params.containsKey("FieldList")) fieldlist.addAll(document.keySet());
                if (matches(document, terms, or, filter)) matches.add(document);
            }
            total.addAll(matches);
            result.put(name, page(matches, params, fieldlist));
        }
        JSONObject condition = new JSONObject();
        condition.put("ColList", collist);
        condition.put("FieldList", JSONArray.fromObject(fieldlist));
        condition.put("SearchMode", or ? "OR" : "AND");
        JSONObject answer = new JSONObject();
        answer.put("Code", "0");
        answer.put("Message", "Success");
        answer.put("Condition", condition);
        answer.putAll(result);
        answer.put("Total", page(total, params, fieldlist));
        return answer;
    }

    /**
     * A document matches when its values hold every term (any term for OR) and its filter field equals the filter value
     */
    private static boolean matches(JSONObject document, String[] terms, boolean or, String filter) {
        if (filter != null && filter.indexOf(':') > 0) {
            int colon = filter.indexOf(':');
            if (!document.optString(filter.substring(0, colon)).equals(filter.substring(colon + 1))) return false;
        }
        StringBuilder text = new StringBuilder();
        for (Iterator<?> it = document.values().iterator(); it.hasNext(); ) text.append(it.next()).append(' ');
        int found = 0;
        for (String term : terms) if (text.indexOf(term) >= 0) found++;
        return terms.length == 0 || (or ? found > 0 : found == terms.length);
    }

    /**
     * Sort by SortOrder ("FIELD ASC" or "FIELD DESC"), cut the page of PageNum and PageMax, keep the fields of FieldList
     */
    private static JSONObject page(List<JSONObject> matches, Map<String, String> params, Set<String> fieldlist) {
        List<JSONObject> sorted = new ArrayList<JSONObject>(matches);
        String[] sortorder = params.containsKey("SortOrder") ? params.get("SortOrder").split(" +") : new String[0];
        if (sortorder.length == 2 && sortorder[1].matches("(?i)ASC|DESC")) {
            final String field = sortorder[0];
            final int sign = sortorder[1].equalsIgnoreCase("DESC") ? -1 : 1;
            Collections.sort(sorted, (a, b) -> sign * a.optString(field).compareTo(b.optString(field)));
        }
        int pagenum = params.containsKey("PageNum") ? Integer.parseInt(params.get("PageNum")) : 1;
        int pagemax = params.containsKey("PageMax") ? Integer.parseInt(params.get("PageMax")) : 10;
        int from = Math.min((pagenum - 1) * pagemax, sorted.size());
        JSONArray results = new JSONArray();
        for (JSONObject document : sorted.subList(from, Math.min(from + pagemax, sorted.size()))) {
            JSONObject row = new JSONObject();
            for (String field : fieldlist) if (document.has(field)) row.put(field, document.get(field));
            results.add(row);
        }
        JSONObject collection = new JSONObject();
        collection.put("TotalCount", sorted.size());
        collection.put("ResultCount", results.size());
        collection.put("Results", results);
        return collection;
    }
}
