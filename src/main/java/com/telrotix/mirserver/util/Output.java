/*
 * Carries one search reply: the raw JSON stored by Connector.getJson, plus the Condition, ColList
 * and FieldList that Parser copies out of it. Those copies stay null until the matching Parser
 * method runs, and Parser's number-based lookups read them.
 */
package com.telrotix.mirserver.util;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

public class Output {

    /**
     * After getJson this always holds an object, either the reply or an error with a Code.
     */
    private JSONObject _json;
    private JSONObject _collection;
    private JSONObject _condition;
    private JSONArray _collist;
    private JSONArray _fieldlist;
    
    
    public JSONObject getJson() {
        return this._json;
    }
    public void setJson(JSONObject json) {
        this._json = json;
    }
    
    public JSONObject getCollection() {
        return this._collection;
    }
    public void setCollection(JSONObject collection){
        this._collection = collection;
    }
    
    public JSONObject getCondition() {
        return this._condition;
    }
    public void setCondition(JSONObject condition) {
        this._condition = condition;
    }
    
    public JSONArray getCollist() {
        return this._collist;
    }
    public void setCollist(JSONArray collist) {
        this._collist = collist;
    }
    
    public JSONArray getFieldlist() {
        return this._fieldlist;
    }
    public void setFieldlist(JSONArray fieldlist) {
        this._fieldlist = fieldlist;
    }

}
