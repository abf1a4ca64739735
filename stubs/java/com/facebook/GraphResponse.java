// Stand-in for the Facebook SDK's GraphResponse: carries nothing beyond the JSONObject handed beside it.
package com.facebook;

public class GraphResponse {
}
