/*
 * Stand-in for Bigo's bid (com.bigossp:bigo-ads): the price per thousand shows, and the auction's
 * outcome that the app reports back.
 */
package sg.bigo.ads.api;

public class AdBid {
    private final double price;
    private String outcome = "";

    AdBid(double price) {
        this.price = price;
    }

    public double getPrice() {
        return price;
    }

    public void notifyWin(Double secondPrice, String secondBidder) {
        outcome = "win";
    }

    public void notifyLoss(Double firstPrice, String firstBidder, int reason) {
        outcome = "loss " + reason;
    }
}
