package com.fenbetix.app.mibbrowser;

import java.io.Serializable;

/**
 * op 0 means GET and any other value GET-NEXT, as toString shows.
 */
class OidRequest implements Serializable, Cloneable {
    /**
     * name of requested node
     */
    String name;

    /**
     * OID of requested node
     */

    String oid;

    /**
     * 0 means GET request, any other value means GetNext request
     */
    int op;

    public OidRequest() {
    }

    public OidRequest(String name, String oid, int op) {
        this.name = name;
        this.oid = oid;
        this.op = op;
    }

    /**
     * @return a string representation of this OidRequest
     */
    public String toString() {
        // For name "a", oid "1.3", op 2 this gives "name: a; oid: 1.3; operation: GET-NEXT".
        String res = "name: " + name + "; " + "oid: " + oid + "; " + "operation: ";
        if (op == 0) {
            res += "GET";
        } else {
            res += "GET-NEXT";
        }
        return res;
    }
}
