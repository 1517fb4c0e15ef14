// Stand-in for the Google Mobile Ads SDK's search-ad request parameters (ServerRequestTask's ad mode).
package adrequest;

public class AdRequestParams {
    public Object query;
    public Object pubId;
    public Object appVersion;
    public Object extraParams;
}
