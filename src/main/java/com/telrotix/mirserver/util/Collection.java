package com.telrotix.mirserver.util;

import net.sf.json.JSONArray;

/**
 * Holds one collection's page of results, filled by Parser.
 */
public class Collection {

    private String _colname;
    /**
     * Set only when the collection was fetched by number; otherwise it keeps the default 0.
     */
    private int _colnumber;
    private String _totalcount;
    private String _resultcount;
    private JSONArray _results;
    /**
     * Equals the size of the results array, unlike resultcount, which is the server's own figure.
     */
    private int _curresultcount;
    
    /**
     * @return the _colname
     */
    public String getColname() {
        return _colname;
    }
    /**
     * @param colname the _colname to set
     */
    public void setColname(String colname) {
        this._colname = colname;
    }
    /**
     * @return the _colnumber
     */
    public int getColnumber() {
        return _colnumber;
    }
    /**
     * @param colnumber the _colnumber to set
     */
    public void setColnumber(int colnumber) {
        this._colnumber = colnumber;
    }
    /**
     * @return the _totalcount
     */
    public String getTotalcount() {
        return _totalcount;
    }
    /**
     * @param totalcount the _totalcount to set
     */
    public void setTotalcount(String totalcount) {
        this._totalcount = totalcount;
    }
    /**
     * @return the _resultcount
     */
    public String getResultcount() {
        return _resultcount;
    }
    /**
     * @param resultcount the _resultcount to set
     */
    public void setResultcount(String resultcount) {
        this._resultcount = resultcount;
    }
    /**
     * @return the _results
     */
    public JSONArray getResults() {
        return _results;
    }
    /**
     * @param results the _results to set
     */
    public void setResults(JSONArray results) {
        this._results = results;
    }
    /**
     * @return the _curresultcount
     */
    public int getCurresultcount() {
        return _curresultcount;
    }
    /**
     * @param curresultcount the _curresultcount to set
     */
    public void setCurresultcount(int curresultcount) {
        this._curresultcount = curresultcount;
    }
    
}
