package bidding;

import com.facebook.biddingkit.bidbean.BidMediaBean;

/**
 * The bid server's answer: the price, the creative (payLoad, adm or bidMediaBean) and the win
 * (nurl), loss (lurl) and display (burl) notice addresses.
 */
public class BidResult {
    private double price;
    private String payLoad;
    private String adm;
    private String nurl;
    private String lurl;
    private String burl;
    private String bidId;
    private BidMediaBean bidMediaBean;

    public double getPrice() { return price; }

    public String getPayLoad() { return payLoad; }

    public String getAdm() { return adm; }

    public String getNurl() { return nurl; }

    public String getLurl() { return lurl; }

    public String getBurl() { return burl; }

    public String getBidId() { return bidId; }

    public BidMediaBean getBidMediaBean() { return bidMediaBean; }
}
