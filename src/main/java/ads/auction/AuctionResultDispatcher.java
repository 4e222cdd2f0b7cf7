/*
 * Hands a BidMachine auction result to a handler, passing the success callback through and null as
 * the fourth onHandle argument.
 */
package ads.auction;

import com.google.ads.mediation.bidmachine.common.auction.AuctionResultHandler;

import io.bidmachine.models.AuctionResult;

public final class AuctionResultDispatcher {
    public static void dispatch(AuctionResultHandler target,
            Object param,
            AuctionResult result,
            AuctionResultHandler.SuccessCallback callback) {
        target.onHandle(param, result, callback, null);
    }
}
