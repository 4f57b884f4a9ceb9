/*
 * Turns caller-supplied search settings into an Input and posts them to a search server over HTTP,
 * returning the server's JSON reply wrapped in an Output. setParam fills in fallbacks for the
 * secondary query and both charsets. getJson reads the values back, percent-encodes each one
 * through encode, writes them as the request body and parses the reply. Failures inside the
 * connection stage are not thrown; each one replaces the reply with a small JSON object holding a
 * Code and a Message, which Parser reads like a normal reply.
 */
package com.telrotix.mirserver.client;

import com.telrotix.mirserver.util.Input;
import com.telrotix.mirserver.util.Output;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

import net.sf.json.JSONObject;

public class Connector {
	
	/**
	 * Get Parameters from User and Set Them
	 * @param ip
	 * @param port
	 * @param query
	 * @param qy
	 * @param parser
	 * @param collist
	 * @param fieldlist
	 * @param filter
	 * @param pagemax
	 * @param pagenum
	 * @param sort
	 * @param order
	 * @param user
	 * @param incharset
	 * @param outcharset
	 * @return input
	 */
	public Input setParam(String ip, String port, String query, String qy, String parser, String collist, String fieldlist, String filter, String pagemax, String pagenum, String sort, String order, String user, String incharset, String outcharset) {
		// Values are stored as given, and only QY and the two charsets get fallbacks, so a null
		// port, page or sort value is later sent as the text null.
		Input input = new Input();
        input.setIp(ip);
        input.setPort(port);
        input.setQuery(query);
        // An empty or null qy falls back to the main query, e.g. query "apple" with qy "" sends
        // QY=apple.
        if (qy != null && !qy.isEmpty()) input.setQy(qy); else input.setQy(query);
        input.setParser(parser);
        input.setCollist(collist);
        input.setFieldlist(fieldlist);
        input.setFilter(filter);
        input.setPagemax(pagemax);
        input.setPagenum(pagenum);
        input.setSort(sort);
        input.setOrder(order);
        // sort and order are kept separately and also joined into the single SortOrder value that
        // getJson sends.
        input.setSortorder(sort, order);
        input.setUser(user);
        
        // Request values default to CP949 and the reply is decoded as UTF-8 unless the caller
        // names other charsets.
        if (incharset != null && !incharset.isEmpty()) input.setIncharset(incharset); else input.setIncharset("CP949");
        if (outcharset != null && !outcharset.isEmpty()) input.setOutcharset(outcharset); else input.setOutcharset("UTF-8");
        
        return input;
	}
	
	/**
	 * Connect With Search-Server and Receive 
	 * @param input
	 * @return output
	 */
	 public Output getJson(Input input) {
	     
	     // URL Setting
        String url = new StringBuilder()
                .append("http://")
                .append(input.getIp())
                .append(":")
                .append(input.getPort())
                .append("/search?").toString();
        // The address ends in an empty query string; every parameter goes in the request body
        // below.
        System.out.println("[ url : " + url + " ]");
	    
        // Param Setting
        String param = new StringBuilder()
                .append("Query=").append(encode(input.getQuery(), input.getIncharset()))
                .append("&QY=").append(encode(input.getQy(), input.getIncharset()))
                .append("&Parser=").append(encode(input.getParser(), input.getIncharset()))
                .append("&ColList=").append(encode(input.getCollist(), input.getIncharset()))
                .append("&PageNum=").append(encode(input.getPagenum(), input.getIncharset()))
                .append("&PageMax=").append(encode(input.getPagemax(), input.getIncharset()))
                .append("&FieldList=").append(encode(input.getFieldlist(), input.getIncharset()))
                .append("&Filter=").append(encode(input.getFilter(), input.getIncharset()))
                .append("&SortOrder=").append(encode(input.getSortorder(), input.getIncharset()))
                .append("&User=").append(encode(input.getuser(), input.getIncharset()))
                .toString();
        // Each value is percent-encoded in the input charset, so the body is plain ASCII whatever
        // that charset is.
        System.out.println("[ param : " + param + " ]");
	    
        // JSON
        Output output = new Output();
	    // The stage that fails sets its code: 10 for URL parsing and opening, 11 for writing the
	    // body, 12 for reading the reply, 13 for parsing it.
	    try {
	        URL Url = new URL(url);
	        // openConnection does not contact the server; the first network traffic happens at
	        // getOutputStream, so an unreachable host is reported as Code 11, not 10.
	        URLConnection urlConn = Url.openConnection();
	        System.out.println("[ url openConnection ok ]");
	        HttpURLConnection connection = (HttpURLConnection)urlConn;
	        connection.setDoInput(true);
	        connection.setUseCaches(false);
	        connection.setDefaultUseCaches(false);
            // With output enabled, HttpURLConnection sends a POST once the body stream is
            // requested.
            connection.setDoOutput(true);
            try {
                // An unknown input charset makes the OutputStreamWriter constructor throw here,
                // which also ends as Code 11.
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(urlConn.getOutputStream(), input.getIncharset()));
                writer.write(param);
                writer.flush();
                writer.close();
                System.out.println("[ post param ok ]");
                try {
                    // getInputStream throws on an HTTP error status, so a server error surfaces as
                    // Code 12 rather than as JSON.
                    BufferedReader br = new BufferedReader(new InputStreamReader(urlConn.getInputStream(), input.getOutcharset()));
                    String inputLine,JSON = "";
                    // readLine drops line breaks, so a multi-line reply is joined into one string
                    // before parsing.
                    while ((inputLine = br.readLine()) != null) {
                        JSON +=inputLine;      
                     }
                    br.close();
                    System.out.println("[ JSON result read ok ]");
                    try {
                        // A reply that is not a JSON object, such as an HTML page, fails here and
                        // becomes Code 13.
                        JSONObject JsonObject = JSONObject.fromObject(JSON);
                        output.setJson(JsonObject);
                        System.out.println("[ success] ");
                    } catch(Exception e) {
                        JSONObject obj = new JSONObject();
                        obj.put("Code","13");
                        obj.put("Message","JSON Error");
                        output.setJson(obj);
                    }
                    
                } catch(Exception e) {
                    JSONObject obj = new JSONObject();
                    obj.put("Code","12");
                    obj.put("Message","about BufferedReader Error");
                    output.setJson(obj);
                }
            } catch(Exception e) {	        
                JSONObject obj = new JSONObject();
                obj.put("Code","11");
                obj.put("Message","about BufferedWriter Error");
                output.setJson(obj);
            }
	    } catch(Exception e) {	        
            JSONObject obj = new JSONObject();
            obj.put("Code","10");
            obj.put("Message"," about HttpURLConnection Error");
            output.setJson(obj);
        }
        return output;
	}
	
	/**
	 * URL-Encode a Parameter Value in the Request's Charset (an unsupported charset fails at the writer, as Code 11)
	 * @param value
	 * @param charset
	 * @return encoded value
	 */
	private String encode(String value, String charset) {
		// String.valueOf turns a null value into the text null before encoding; if the charset is
		// unsupported the raw value is returned here.
		try {
			return URLEncoder.encode(String.valueOf(value), charset);
		} catch(UnsupportedEncodingException e) {
			return String.valueOf(value);
		}
	}
    
}
