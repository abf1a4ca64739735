// Stand-in for the Facebook SDK's AccessToken: the id and name the stand-in login returned.
package com.facebook;

public class AccessToken {

    private static AccessToken current;

    private final String userId;
    private final String name;

    public AccessToken(String userId, String name) {
        this.userId = userId;
        this.name = name;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    /**
     * Only sets a field; the SDK also caches and broadcasts it.
     */
    public static void setCurrentAccessToken(AccessToken token) {
        current = token;
    }

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return "AccessToken{userId=" + userId + ", name=" + name + "}";
    }
}
