package com.common.ranklist;

import androidx.annotation.Keep;

import com.google.gson.JsonObject;

import java.util.List;

/**
 * Reply to the two list queries. The entries of srList are handed on to the game as JSON, so they
 * are kept as the server sent them.
 */
@Keep
public class QueryRankListResponse extends NetResultBean {
    private List<JsonObject> srList;

    public List<JsonObject> getSrList() {
        return srList;
    }

    @Override
    public String toString() {
        return "QueryRankListResponse{code='" + getCode() + "', msg='" + getMsg() + "', srList=" + srList + "}";
    }
}
