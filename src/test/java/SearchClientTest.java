/*
 * Runs Connector and Parser end to end against a SearchServer that startServer launches once, on a
 * free local port, with a collections data file. Each test builds an Input with setParam, sends it
 * with getJson, and checks the Output either as raw JSON or through the Parser getters. The helper
 * search fixes the collections, fields, page size and sort field, so only the query, search mode,
 * page number and order vary. searchAndReadCondition also reads the condition, collection list and
 * field list, which the collection and field getters rely on.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import com.telrotix.mirserver.client.Connector;
import com.telrotix.mirserver.client.Parser;
import com.telrotix.mirserver.util.Collection;
import com.telrotix.mirserver.util.Input;
import com.telrotix.mirserver.util.Output;

import java.io.IOException;
import java.net.ServerSocket;

import net.sf.json.JSONObject;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The client's jobs, against the stand-in search server of stubs/ on a free port
 */
public class SearchClientTest {

    private static String _port;
    private final Connector _connector = new Connector();
    private final Parser _parser = new Parser();

    @BeforeClass
    public static void startServer() throws IOException {
        _port = freePort();
        // SearchServer.main returns once the server has started, so the tests run while it keeps
        // listening; the data path is relative to the working directory.
        SearchServer.main(new String[] {_port, "stubs/collections.json"});
    }

    private static String freePort() throws IOException {
        // Port 0 asks the system for any free port; the number is still readable after close and
        // is handed back as a string, as setParam takes it.
        ServerSocket socket = new ServerSocket(0);
        socket.close();
        return String.valueOf(socket.getLocalPort());
    }

    /** Search "news" and "board" (and a collection that isn't there) for TITLE and DATE, 2 rows a page, sorted by DATE */
    private Output search(String query, String parser, String pagenum, String order) {
        // The collection "nothing" is not in the data, and the getJson test checks it is left out;
        // "2" is the page size, so every page holds at most two rows.
        Input input = _connector.setParam("127.0.0.1", _port, query, null, parser, "news,board,nothing", "TITLE,DATE", null, "2", pagenum, "DATE", order, null, null, null);
        return _connector.getJson(input);
    }

    /** search with the condition, the collection list and the field list read, as getCollection and getFieldVal need them */
    private Output searchAndReadCondition(String order) {
        Output output = search("검색", null, "1", order);
        _parser.getCondition(output);
        _parser.getCollist(output);
        _parser.getFieldlist(output);
        return output;
    }

    @Test
    public void setParamFallsBackToQueryAndDefaultCharsets() {
        // The expectations are that the empty and null unfilled parameters leave the query as qy,
        // give CP949 in and UTF-8 out, and join sort field and order with one space.
        Input input = _connector.setParam("127.0.0.1", "9090", "검색", "", "AND", "news", "TITLE", null, "10", "1", "DATE", "DESC", null, null, "");
        assertEquals("검색", input.getQy());
        assertEquals("CP949", input.getIncharset());
        assertEquals("UTF-8", input.getOutcharset());
        assertEquals("DATE DESC", input.getSortorder());
    }

    @Test
    public void getJsonAnswersBothCollectionsSortedAndPaged() {
        // Page 2 with two rows a page: news matches 2, so its page starts at row 2 and is empty,
        // while Total has 4 matches and its page 2 holds the third and fourth by descending DATE.
        JSONObject json = search("검색", null, "2", "DESC").getJson();
        assertEquals(2, json.getJSONObject("news").getInt("TotalCount"));
        assertEquals(0, json.getJSONObject("news").getJSONArray("Results").size());
        assertEquals(2, json.getJSONObject("board").getInt("TotalCount"));
        assertFalse(json.has("nothing"));
        JSONObject total = json.getJSONObject("Total");
        assertEquals(4, total.getInt("TotalCount"));
        assertEquals("[{\"TITLE\":\"검색 서버 새 버전 출시\",\"DATE\":\"2026-03-02\"},{\"TITLE\":\"검색 서버 점검 안내\",\"DATE\":\"2026-01-05\"}]", total.getString("Results"));
        // The server splits the body on '&' before decoding, so a count of 1 also checks that the
        // '&' inside this filter value arrives encoded.
        Input filtered = _connector.setParam("127.0.0.1", _port, "검색", null, null, "board", null, "SECTION:Q&A", null, null, null, null, null, null, null);
        assertEquals(1, _connector.getJson(filtered).getJson().getJSONObject("board").getInt("TotalCount"));
    }

    @Test
    public void getCodeAndMessageReadTheStatus() {
        Output output = search("검색", null, "1", "ASC");
        assertEquals("0", _parser.getCode(output));
        assertEquals("Success", _parser.getMessage(output));
    }

    @Test
    public void conditionReadsCollectionsFieldsAndSearchMode() {
        // Two terms with OR, so a document holding either one matches; the collection list
        // expected back has "nothing" dropped.
        Output output = search("품질 Server", "OR", "1", "ASC");
        assertNotNull(_parser.getCondition(output));
        assertEquals("[\"news\",\"board\"]", _parser.getCollist(output).toString());
        assertEquals("[\"TITLE\",\"DATE\"]", _parser.getFieldlist(output).toString());
        assertEquals("OR", _parser.getSearchmode(output));
    }

    @Test
    public void getCollectionByNameByNumberAndTotal() {
        Output output = searchAndReadCondition("ASC");
        Collection news = _parser.getCollection(output, "news");
        assertEquals("2", news.getTotalcount());
        // The total count comes back as a string, but the current result count comes back as an
        // int.
        assertEquals(2, news.getCurresultcount());
        // Number 1 is the position in the collection list read by searchAndReadCondition, here
        // board.
        Collection board = _parser.getCollection(output, 1);
        assertEquals("board", board.getColname());
        assertEquals("2026-01-05", board.getResults().getJSONObject(0).getString("DATE"));
        Collection total = _parser.getCollection(output);
        assertEquals("4", total.getTotalcount());
        // Four documents matched, but the result count is 2 because the page size caps the page.
        assertEquals("2", total.getResultcount());
    }

    @Test
    public void getFieldValByFieldNameAndByFieldNumber() {
        Output output = searchAndReadCondition("DESC");
        // Overloads take the collection by name or number and the field by name or number; field
        // number 1 is DATE in the list [TITLE, DATE].
        assertEquals("검색 품질 개선 사례", _parser.getFieldVal(output, "news", 0, "TITLE"));
        assertEquals("2026-03-02", _parser.getFieldVal(output, "news", 1, 1));
        assertEquals("검색 서버 점검 안내", _parser.getFieldVal(output, 1, 1, "TITLE"));
        assertEquals("2026-03-30", _parser.getFieldVal(output, 1, 0, 1));
        // Without a collection argument the value is read from Total, with the row first and then
        // the field.
        assertEquals("검색 결과가 이상해요", _parser.getFieldVal(output, 1, "TITLE"));
        assertEquals("2026-04-11", _parser.getFieldVal(output, 0, 1));
    }

    @Test
    public void getFieldValOfAFieldNotThereIsInvalid() {
        Output output = searchAndReadCondition("DESC");
        // Field number 2 is past the two-field list, and the expected result is a message string
        // rather than an exception.
        assertEquals("Field number is Invalid", _parser.getFieldVal(output, "news", 0, 2));
        assertEquals("Field name is Invalid", _parser.getFieldVal(output, "news", 0, "NOPE"));
    }

    @Test
    public void getJsonWhereNothingListensGivesCode11() throws IOException {
        // A second free port has nothing listening on it, so the request cannot be written and
        // code "11" is expected.
        Output output = _connector.getJson(_connector.setParam("127.0.0.1", freePort(), "검색", null, null, "news", null, null, null, null, null, null, null, null, null));
        assertEquals("11", _parser.getCode(output));
        assertEquals("about BufferedWriter Error", _parser.getMessage(output));
    }
}
