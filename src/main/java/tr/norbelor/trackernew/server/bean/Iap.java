/*
 * Read-only plan entry in AppInfo's iap list, filled by Gson from the server's answer.
 */
package tr.norbelor.trackernew.server.bean;

/**
 * One subscription plan: co is its length in months.
 */
public class Iap {
    private int co;
    private String productId;

    public int getCo() {
        return co;
    }

    public String getProductId() {
        return productId;
    }
}
