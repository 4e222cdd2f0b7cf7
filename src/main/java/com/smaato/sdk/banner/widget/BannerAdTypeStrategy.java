/*
 * Identifies a banner ad request by publisher id, ad space id and an optional banner size, adding
 * the size to what the core ad type strategy holds. equals and hashCode both use these three
 * values, so strategies built from the same ids and size compare equal and hash alike. getParams
 * hands the same values over as a list, with the size given by its ordinal, and
 * getAdPresenterClass names the banner presenter type.
 */
package com.smaato.sdk.banner.widget;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.smaato.sdk.banner.ad.BannerAdSize;
import com.smaato.sdk.core.ad.AdPresenter;
import com.smaato.sdk.core.ad.BannerAdPresenter;
import com.smaato.sdk.core.repository.CoreAdTypeStrategy;

import java.io.Serializable;
import java.util.Arrays;

final class BannerAdTypeStrategy extends CoreAdTypeStrategy {

    /**
     * Null means no size was given; equals, hashCode and getParams each handle that case.
     */
    @Nullable
    private final BannerAdSize bannerAdSize;

    BannerAdTypeStrategy(@NonNull String publisherId,
               @NonNull String adSpaceId,
               @Nullable BannerAdSize adSize) {
        super(publisherId, adSpaceId);
        this.bannerAdSize = adSize;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        // The exact class check means a subclass instance never equals a plain one, even with the
        // same values.
        if (obj == null || BannerAdTypeStrategy.class != obj.getClass()) {
            return false;
        }

        BannerAdTypeStrategy that = (BannerAdTypeStrategy) obj;

        if (!publisherId.equals(that.publisherId)) {
            return false;
        }
        if (!adSpaceId.equals(that.adSpaceId)) {
            return false;
        }
        // Sizes are compared by identity, so two null sizes count as equal.
        return this.bannerAdSize == that.bannerAdSize;
    }

    @Override
    @NonNull
    public Class<? extends AdPresenter> getAdPresenterClass() {
        return BannerAdPresenter.class;
    }

    @Override
    @NonNull
    protected Iterable getParams() {
        // With no size, the list holds only the two ids.
        if (bannerAdSize == null) {
            return Arrays.asList(new String[]{publisherId, adSpaceId});
        } else {
            // The size is added as its ordinal, so a size declared third adds 2.
            return Arrays.asList(new Serializable[]{publisherId, adSpaceId, bannerAdSize.ordinal()});
        }
    }

    @Override
    public int hashCode() {
        int result = publisherId.hashCode();
        result = 31 * result + adSpaceId.hashCode();
        // A null size adds 0, matching the null case in equals.
        result = 31 * result + (bannerAdSize != null ? bannerAdSize.hashCode() : 0);
        return result;
    }
}
