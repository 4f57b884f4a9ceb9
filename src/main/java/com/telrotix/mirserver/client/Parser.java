/*
 * Reads parts of a search reply held in an Output: the top-level Code and Message, the Condition
 * block, the collection and field lists inside it, and each collection's counts and result rows.
 * Several methods cache what they read in the Output, and later ones depend on that, so calls must
 * follow an order: getCondition before getCollist, getFieldlist or getSearchmode, getCollist
 * before any lookup by collection number, and getFieldlist before any lookup by field number.
 * Errors are caught and logged to standard error; the methods return null, an unfilled Collection,
 * or a message string in place of a field value.
 */
package com.telrotix.mirserver.client;

import com.telrotix.mirserver.util.Collection;
import com.telrotix.mirserver.util.Output;

import net.sf.json.JSONArray;
import net.sf.json.JSONException;
import net.sf.json.JSONObject;

public class Parser {
    
    /**
     * JSON Parsing : Code
     * @param output
     * @return
     */
    public String getCode(Output output) {
        // Code is either the server's own value or one of the 10 to 13 codes getJson writes on
        // failure; a JSONException is logged and null is returned.
        String code=null;
        try {
            code = output.getJson().get("Code").toString();
        } catch (JSONException e) {
            System.err.println(e);
        }
        return code;
    }
    
    /**
     * JSON Parsing : Message
     * @param output
     * @return
     */
    public String getMessage(Output output) {
        String message =null;
        try {
            message = output.getJson().get("Message").toString();
        } catch (JSONException e) {
            System.err.println(e);
        }
        return message;
    }
    
    /**
     * JSON Parsing : Condition
     * @param output
     * @return
     */
    public JSONObject getCondition(Output output) {
        JSONObject jCondition = null;
        try {
            // The Condition object is stored in Output because getCollist, getFieldlist and
            // getSearchmode read it from there, not from the raw JSON.
            jCondition = JSONObject.fromObject(output.getJson().getJSONObject("Condition")); 
            output.setCondition(jCondition);
        } catch (JSONException e) {
            System.err.println(e);
        }
        return jCondition;
    }
    
    /**
     * JSON Parsing : Collection List
     * @param output
     * @return
     */
    public JSONArray getCollist(Output output) {
        JSONArray jCollist=null;
        try {
            // ColList is cached because the collection-number overloads index into it, e.g.
            // ColList ["news","blog"] makes collection number 1 mean "blog".
            jCollist = JSONArray.fromObject(output.getCondition().get("ColList"));
            output.setCollist(jCollist);
        } catch (JSONException e) {
            System.err.println(e);
        }
        return jCollist;
    }
    
    /**
     * JSON Parsing : Field List
     * @param output
     * @return
     */
    public JSONArray getFieldlist(Output output) {
        JSONArray jfieldlist = null;
        try {
            // FieldList is cached the same way for the field-number overloads of getFieldVal.
            jfieldlist = JSONArray.fromObject(output.getCondition().get("FieldList"));
            output.setFieldlist(jfieldlist);
        } catch (JSONException e) {
            System.err.println(e);
        }
        return jfieldlist;
    }
    
    /**
     * JSON Parsing : SearchMode
     * @param output
     * @return
     */
    public String getSearchmode(Output output) {
        String searchmode =null;
        try {
            // Unlike the two lists, SearchMode is only returned and not stored in Output.
            searchmode = output.getCondition().get("SearchMode").toString(); 
        } catch (JSONException e) {
            System.err.println(e);
        }
        return searchmode;
    }
    
    /**
     * JSON Parsing : collection
     * @param output collection_name
     * @return Collection
     */
    public Collection getCollection(Output output, String collection_name) {
        // A new Collection is returned even when parsing fails, with its fields left unset, so
        // callers get an object rather than null.
        Collection collection = new Collection(); 
        try {
            JSONObject jCollection=JSONObject.fromObject(output.getJson().getJSONObject(collection_name));
            if(jCollection != null) {
                collection.setColname(collection_name);
                // TotalCount and ResultCount keep the server's text, while the current count is
                // the size of the Results array actually returned, e.g. 3 rows give 3 whatever the
                // two counts say.
                collection.setTotalcount(jCollection.get("TotalCount").toString());
                collection.setResultcount(jCollection.get("ResultCount").toString());
                JSONArray jResults = JSONArray.fromObject(jCollection.get("Results")); 
                collection.setCurresultcount(jResults.size());
                collection.setResults(jResults);     
            }
        } catch (JSONException e) {
            // Only JSONException is caught in this overload, while the number and Total overloads
            // catch any Exception.
            System.err.println(e);
        }
        return collection;
    }
    
    /**
     * JSON Parsing : collection
     * @param output collection_number
     * @return Collection
     */
    public Collection getCollection(Output output, int collection_number) {
        Collection collection = new Collection(); 
        try {
            // The number is a zero-based index into the cached ColList; a bad index or an unset
            // list is caught below and leaves the Collection unfilled.
            String collection_name = output.getCollist().get(collection_number).toString();
            JSONObject jCollection=JSONObject.fromObject(output.getJson().getJSONObject(collection_name));
            if(jCollection != null) {
                collection.setColname(collection_name);
                collection.setColnumber(collection_number);
                collection.setTotalcount(jCollection.get("TotalCount").toString());
                collection.setResultcount(jCollection.get("ResultCount").toString());
                JSONArray jResults = JSONArray.fromObject(jCollection.get("Results")); 
                collection.setCurresultcount(jResults.size());
                collection.setResults(jResults);     
            }
        } catch (Exception e) {
            System.err.println(e);
        }
        return collection;
    }
    
    /**
     * JSON Parsing : collection(Total)
     * @param output
     * @return Collection
     */
    public Collection getCollection(Output output) {
        Collection collection = new Collection(); 
        try {
            // Reads the reply's Total section, and the returned Collection is named Total.
            JSONObject jCollection=JSONObject.fromObject(output.getJson().getJSONObject("Total"));
            if(jCollection != null) {
                collection.setColname("Total");
                collection.setTotalcount(jCollection.get("TotalCount").toString());
                collection.setResultcount(jCollection.get("ResultCount").toString());
                JSONArray jResults = JSONArray.fromObject(jCollection.get("Results")); 
                collection.setCurresultcount(jResults.size());
                collection.setResults(jResults);     
            }
        } catch (Exception e) {
            System.err.println(e);
        }
        return collection;
    }
        
    /**
     * JSON Parsing : Get Value of Field
     * @param output collection_name
     * @param row
     * @param field_name
     * @return Value of Field
     */
    public String getFieldVal(Output output, String collection_name, int row, String field_name) {
        // getCollection returns an object even for an unknown name; its results stay unset, so the
        // row lookup below throws and the field-error text is returned.
        Collection collection = getCollection(output, collection_name);
        String fieldVal = null;
        try{
            if (collection != null) {
                try {
                    // row is a zero-based index into Results; an out-of-range row, a missing field
                    // or unset results all end in the catch, which returns a message string in
                    // place of a value.
                    fieldVal = (JSONObject.fromObject(collection.getResults().get(row))).get(field_name).toString();
                } catch (Exception e) {
                    fieldVal = "Field name is Invalid";
                }
            } else {
                fieldVal = "Collection name is Invalid";
            }
        } catch(Exception e) {
            System.err.println(e);
        }
        return fieldVal; 
    }
    
    /**
     * JSON Parsing : Get Value of Field
     * @param output collection_name
     * @param row
     * @param field_number
     * @return Value of Field
     */
    public String getFieldVal(Output output, String collection_name, int row, int field_number) {
        Collection collection = getCollection(output, collection_name);
        String fieldVal = null;
        try {
            if (collection != null) {
                try {
                    // field_number indexes the FieldList cached by getFieldlist, e.g.
                    // ["TITLE","DATE"] with 1 reads DATE from the row.
                    String field_name = output.getFieldlist().get(field_number).toString();
                    fieldVal = (JSONObject.fromObject(collection.getResults().get(row))).get(field_name).toString();
                } catch (Exception e) {
                    fieldVal = "Field number is Invalid";
                }
            } else {
                fieldVal = "Collection name is Invalid";
            }
        } catch(Exception e) {
            System.err.println(e);
        }
        return fieldVal;        
    }
    
    /**
     * JSON Parsing : Get Value of Field
     * @param output collection_number
     * @param row
     * @param field_name
     * @return Value of Field
     */
    public String getFieldVal(Output output, int collection_number, int row, String field_name) {
        // The collection is resolved through the cached ColList, so getCondition and getCollist
        // must have run first.
        Collection collection = getCollection(output, collection_number);
        String fieldVal = null;
        try{
            if (collection != null) {
                try {
                    fieldVal = (JSONObject.fromObject(collection.getResults().get(row))).get(field_name).toString();
                } catch (Exception e) {
                    fieldVal = "Field name is Invalid";
                }
            } else {
                fieldVal = "Collection number is Invalid";
            }
        } catch(Exception e) {
            System.err.println(e);
        }
        return fieldVal;
    }
    
    /**
     * JSON Parsing : Get Value of Field
     * @param output collection_number
     * @param row
     * @param field_number
     * @return Value of Field
     */
    public String getFieldVal(Output output, int collection_number, int row, int field_number) {
        Collection collection = getCollection(output, collection_number);
        String fieldVal = null;
        try {
            if (collection != null) {
                try {
                    // Both indexes go through cached lists: ColList for the collection and
                    // FieldList for the field name.
                    String field_name = output.getFieldlist().get(field_number).toString();
                    fieldVal = (JSONObject.fromObject(collection.getResults().get(row))).get(field_name).toString();
                } catch (Exception e) {
                    fieldVal = "Field number is Invalid";
                }
            } else {
                fieldVal = "Collection number is Invalid";
            }
        } catch(Exception e) {
            System.err.println(e);
        }
        return fieldVal;        
    }
    
    /**
     * JSON Parsing : Get Value of Field
     * @param output
     * @param row
     * @param field_name
     * @return Value of Field
     */
    public String getFieldVal(Output output, int row, String field_name) {
        // Uses the Total section; the row and field are resolved as for a named collection.
        Collection collection = getCollection(output);
        String fieldVal = null;
        try{
            if (collection != null) {
                try {
                    fieldVal = (JSONObject.fromObject(collection.getResults().get(row))).get(field_name).toString();
                } catch (Exception e) {
                    fieldVal = "Field name is Invalid";
                }
            } else {
                fieldVal = "Collection is Invalid";
            }
        } catch(Exception e) {
            System.err.println(e);
        }
        return fieldVal;
    }
    
    /**
     * JSON Parsing : Get Value of Field
     * @param output
     * @param row
     * @param field_number
     * @return Value of Field
     */
    public String getFieldVal(Output output, int row, int field_number) {
        Collection collection = getCollection(output);
        String fieldVal = null;
        try {
            if (collection != null) {
                try {
                    // The field number resolves through FieldList as in the other number
                    // overloads, so getFieldlist must have run first.
                    String field_name = output.getFieldlist().get(field_number).toString();
                    fieldVal = (JSONObject.fromObject(collection.getResults().get(row))).get(field_name).toString();
                } catch (Exception e) {
                    fieldVal = "Field number is Invalid";
                }
            } else {
                fieldVal = "Collection is Invalid";
            }
        } catch(Exception e) {
            System.err.println(e);
        }
        return fieldVal;        
    }
    
    
}
