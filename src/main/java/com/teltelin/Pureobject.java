/*
 * Holds one list entry as two strings, a display name and a URL, written and read through paired
 * accessors. Both fields are null until their setters run.
 */
package com.teltelin;

public class Pureobject {

    String productName;
    String storeData;

    public String getProductname() {
        return productName;
    }

    public String getStoredata() {
        return storeData;
    }

    public void setProductname(String productName) {
        this.productName = productName;
    }

    public void setStoredata(String url)
    {
        this.storeData = url;
    }

}
