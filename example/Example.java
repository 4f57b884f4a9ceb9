/**
 * Example : search with Connector, then read the answer with Parser
 * Usage : Example <ip> <port> <query> <collections> <fields> <sort> <order>
 */
import com.telrotix.mirserver.client.Connector;
import com.telrotix.mirserver.client.Parser;
import com.telrotix.mirserver.util.Collection;
import com.telrotix.mirserver.util.Input;
import com.telrotix.mirserver.util.Output;

import net.sf.json.JSONArray;

public class Example {

    /**
     * Reads seven arguments by position (ip, port, query, collections, fields, sort field, order),
     * so with fewer than seven it throws ArrayIndexOutOfBoundsException before anything is sent.
     */
    public static void main(String[] args) {
        Connector connector = new Connector();
        Parser parser = new Parser();
        // Only seven of setParam's fifteen positional arguments come from the command line and the
        // rest are null; the collections and fields go in as the comma-separated strings given.
        Input input = connector.setParam(args[0], args[1], args[2], null, null, args[3], args[4], null, null, null, args[5], args[6], null, null, null);
        Output output = connector.getJson(input);
        System.out.println("Code : " + parser.getCode(output) + ", Message : " + parser.getMessage(output));
        // The status is printed first, so a failed search still shows its code and message before
        // main stops on any code other than "0".
        if (!"0".equals(parser.getCode(output))) return;

        // The condition, collection list and field list are read before any getCollection or
        // getFieldVal call, the order the test helper searchAndReadCondition also keeps.
        parser.getCondition(output);
        JSONArray collist = parser.getCollist(output);
        JSONArray fieldlist = parser.getFieldlist(output);
        System.out.println("ColList : " + collist + ", FieldList : " + fieldlist + ", SearchMode : " + parser.getSearchmode(output));

        // each collection by number, then the Total
        for (int c = 0; c <= collist.size(); c++) {
            // The loop runs one step past the last index so that step reads the Total: with two
            // collections, c takes 0 and 1 for them and 2 for Total.
            boolean total = c == collist.size();
            Collection collection = total ? parser.getCollection(output) : parser.getCollection(output, c);
            System.out.println("[" + collection.getColname() + "] TotalCount : " + collection.getTotalcount() + ", ResultCount : " + collection.getResultcount());
            // Rows run to the count on the current page, not to the total count, so only the rows
            // actually returned are read.
            for (int row = 0; row < collection.getCurresultcount(); row++) {
                StringBuilder line = new StringBuilder("  ");
                for (int f = 0; f < fieldlist.size(); f++) {
                    // Field number f is the position in fieldlist, so each name printed lines up
                    // with its value; Total uses the getFieldVal overload without a collection
                    // number.
                    line.append(fieldlist.get(f)).append('=').append(total ? parser.getFieldVal(output, row, f) : parser.getFieldVal(output, c, row, f)).append("  ");
                }
                System.out.println(line);
            }
        }
    }
}
