/*
 * Holds the settings of one search request as strings, filled by Connector.setParam and read back
 * by Connector.getJson, which encodes each one as a POST parameter. Apart from the combined sort
 * value, every setter stores its argument unchanged, and no value is checked.
 */
package com.telrotix.mirserver.util;

public class Input {
    
    private String _ip;
    private String _port;
    private String _query;
    private String _qy;
    private String _parser;
    private String _collist;
    private String _pagenum;
    private String _pagemax;
    private String _fieldlist;
    private String _filter;
    private String _sort;
    private String _order;
    /**
     * Set only through setSortorder, which joins sort and order with a space, e.g. "date" and
     * "desc" give "date desc"; a null part appears as the text null, and setSort or setOrder alone
     * leave it as it was.
     */
    private String _sortorder;
    private String _user;
    /**
     * The input charset is used both to percent-encode request values and to write the body; the
     * output charset decodes the reply.
     */
    private String _incharset;
    private String _outcharset;
    
    public String getIp() {
        return _ip;
    }
    public void setIp(String ip) {
        this._ip = ip;
    }
    public String getPort() {
        return _port;
    }
    public void setPort(String port) {
        this._port = port;
    }
    public String getQuery() {
        return _query;
    }
    public void setQuery(String query) {
        this._query = query;
    }
    public String getParser() {
        return _parser;
    }
    public void setParser(String parser) {
        this._parser = parser;
    }
    public String getQy() {
        return _qy;
    }
    public void setQy(String qy) {
        this._qy = qy;
    }
    public String getCollist() {
        return _collist;
    }
    public void setCollist(String collist) {
        this._collist = collist;
    }
    public String getPagenum() {
        return _pagenum;
    }
    public void setPagenum(String pagenum) {
        this._pagenum = pagenum;
    }
    public String getPagemax() {
        return _pagemax;
    }
    public void setPagemax(String pagemax) {
        this._pagemax = pagemax;
    }
    public String getFieldlist() {
        return _fieldlist;
    }
    public void setFieldlist(String fieldlist) {
        this._fieldlist = fieldlist;
    }
    public String getFilter() {
        return _filter;
    }
    public void setFilter(String filter) {
        this._filter = filter;
    }
    public String getSort() {
        return _sort;
    }
    public void setSort(String sort) {
        this._sort = sort;
    }
    public String getOrder() {
        return _order;
    }
    public void setOrder(String order) {
        this._order = order;
    }
    public String getSortorder() {
        return _sortorder;
    }
    public void setSortorder(String sort, String order) {
        this._sortorder = sort+" "+order;
    }
    /**
     * getJson reads the user value through this lower-case getter name.
     */
    public String getuser() {
        return _user;
    }
    public void setUser(String user) {
        this._user=user;
    }
    public String getIncharset() {
        return _incharset;
    }
    public void setIncharset(String incharset) {
        this._incharset = incharset;
    }
    public String getOutcharset() {
        return _outcharset;
    }
    public void setOutcharset(String outcharset) {
        this._outcharset = outcharset;
    }
    
    
}
