/*
 * Declares the rank-list calls: adding a user's entry and querying ranks by game, area, time
 * section and rank property. No call returns a value, so each result arrives only through its
 * IRanklistCallback.
 */
package com.common.route.ranklist;

import service.BaseService;

/**
 * The rank-list service the app registers in registry.ServiceRegistry. Each call reports its
 * result to the callback.
 */
public interface RankListProvider extends BaseService {

    void addRankData(String gameId, String rankProp, String userId, String area, String rankPropertyName,
                     String customName, int timeSection, IRanklistCallback callback);

    void queryRank(String gameId, String area, IRanklistCallback callback);

    /**
     * rank and size are plain ints, with no range set here.
     */
    void queryRankList(String gameId, String userId, String customName, int rank, int size, int timeSection,
                       String rankPropertyName, String area, IRanklistCallback callback);

    void queryUserRankList(String gameId, String userId, String customName, int timeSection,
                           String rankPropertyName, String area, IRanklistCallback callback);
}
